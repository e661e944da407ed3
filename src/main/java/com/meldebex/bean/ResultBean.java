/*
 * Carries a server reply's status, message and result text, all read through getters with no
 * setters.
 */
package com.meldebex.bean;

public class ResultBean {
    private String status;
    private String message;
    private String result;
    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getResult() { return result; }
}
