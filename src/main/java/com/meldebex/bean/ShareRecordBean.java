/*
 * Pairs a record id with its end time, both as strings.
 */
package com.meldebex.bean;

public class ShareRecordBean {
    private String id;
    private String endTime;
    public String getId() { return id; }
    public String getEndTime() { return endTime; }
}
