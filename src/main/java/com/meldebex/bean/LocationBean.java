/*
 * Mutable point with an address String and latitude and lontitude doubles; the doubles default to
 * 0.0, so an unset location reads as 0,0 rather than as missing.
 */
package com.meldebex.bean;

public class LocationBean {
    private String address;
    private double latitude;
    private double lontitude;
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLontitude() { return lontitude; }
    public void setLontitude(double lontitude) { this.lontitude = lontitude; }
}
