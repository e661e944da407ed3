/*
 * Wrapper whose obj carries one reply String, or is null when absent.
 */
package com.meldebex.bean;

public class ObdCommandBean {
    private ObjBean obj;
    public ObjBean getObj() { return obj; }
    public static class ObjBean {
        private String reply;
        public String getReply() { return reply; }
    }
}
