/*
 * Holds only an id String, read through getId and null until filled.
 */
package com.meldebex.bean;

public class OrgBean {
    private String id;
    public String getId() { return id; }
}
