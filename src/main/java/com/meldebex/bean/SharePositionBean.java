/*
 * Holds only an id string, read through its getter.
 */
package com.meldebex.bean;

public class SharePositionBean {
    private String id;
    public String getId() { return id; }
}
