/*
 * Response wrapper whose single obj holds an id, a group number and start and end times as
 * Strings; getObj returns null when obj was never filled.
 */
package com.meldebex.bean;

public class GoCrowdBean {
    private ObjBean obj;
    public ObjBean getObj() { return obj; }
    public static class ObjBean {
        private String id;
        private String groupNo;
        private String startTime;
        private String endTime;
        public String getId() { return id; }
        public String getGroupNo() { return groupNo; }
        public String getStartTime() { return startTime; }
        public String getEndTime() { return endTime; }
    }
}
