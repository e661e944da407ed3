package com.meldebex.bean;

/**
 * Read-only holder of a version code and a download URL; with no setters, values arrive through
 * reflective filling.
 */
public class AppVersionBean {
    private int versionCode;
    private String downloadUrl;
    public int getVersionCode() { return versionCode; }
    public String getDownloadUrl() { return downloadUrl; }
}
