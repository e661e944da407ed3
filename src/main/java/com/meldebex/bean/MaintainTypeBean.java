/*
 * Maintenance type with a read-only id and name and an int status that callers may change through
 * setStatus.
 */
package com.meldebex.bean;

public class MaintainTypeBean {
    private int id;
    private String name;
    private int status;
    public int getId() { return id; }
    public String getName() { return name; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
