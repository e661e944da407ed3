/*
 * Mutable set of device facts, from imei to pixelDensity, each a String with a plain getter and
 * setter. Nothing is read from the device here, so every value is whatever a caller last set, or
 * null.
 */
package com.meldebex.bean;

public class MoblieSystemBean {
    private String imei;
    private String mobileModel;
    private String sysVersion;
    private String sysSoftVersion;
    private String appVersion;
    /**
     * Screen size and pixel density are kept as text, so any number format passes through
     * unchanged and callers must agree on it.
     */
    private String screenSize;
    private String pixelDensity;
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getMobileModel() { return mobileModel; }
    public void setMobileModel(String mobileModel) { this.mobileModel = mobileModel; }
    public String getSysVersion() { return sysVersion; }
    public void setSysVersion(String sysVersion) { this.sysVersion = sysVersion; }
    public String getSysSoftVersion() { return sysSoftVersion; }
    public void setSysSoftVersion(String sysSoftVersion) { this.sysSoftVersion = sysSoftVersion; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getScreenSize() { return screenSize; }
    public void setScreenSize(String screenSize) { this.screenSize = screenSize; }
    public String getPixelDensity() { return pixelDensity; }
    public void setPixelDensity(String pixelDensity) { this.pixelDensity = pixelDensity; }
}
