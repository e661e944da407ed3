/*
 * List of command orders, each with a status, a status message and a time as Strings and a nested
 * command giving its name; getCommand returns null when no command was filled.
 */
package com.meldebex.bean;

import java.util.List;

public class OrderListBean {
    private List<ObjBean> obj;
    public List<ObjBean> getObj() { return obj; }
    public static class ObjBean {
        private String status;
        private String statuMsg;
        private String createTime;
        private CommandBean command;
        public String getStatus() { return status; }
        public String getStatuMsg() { return statuMsg; }
        public String getCreateTime() { return createTime; }
        public CommandBean getCommand() { return command; }
        public static class CommandBean {
            private String name;
            public String getName() { return name; }
        }
    }
}
