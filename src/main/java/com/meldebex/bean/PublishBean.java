/*
 * Generic reply of status, message and obj Strings, the same shape as MapBean; obj stays unparsed
 * text.
 */
package com.meldebex.bean;

public class PublishBean {
    private String status;
    private String message;
    private String obj;
    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getObj() { return obj; }
}
