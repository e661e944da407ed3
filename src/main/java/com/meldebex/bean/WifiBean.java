/*
 * Status and message pair for a reply with no other payload.
 */
package com.meldebex.bean;

public class WifiBean {
    private String status;
    private String message;
    public String getStatus() { return status; }
    public String getMessage() { return message; }
}
