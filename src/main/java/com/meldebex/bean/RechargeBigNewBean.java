/*
 * Wrapper over a simNo, start and end times as Strings and an int days count; days is stored on
 * its own and not derived from the two times.
 */
package com.meldebex.bean;

public class RechargeBigNewBean {
    private ObjBean obj;
    public ObjBean getObj() { return obj; }
    public static class ObjBean {
        private String simNo;
        private String startTime;
        private String endTime;
        private int days;
        public String getSimNo() { return simNo; }
        public String getStartTime() { return startTime; }
        public String getEndTime() { return endTime; }
        public int getDays() { return days; }
    }
}
