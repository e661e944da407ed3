// Stand-in for the Baidu location SDK's BDLocation (one location fix in bd09ll).
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final String city, addrStr;
    private final float radius;

    public BDLocation(double latitude, double longitude, String city, String addrStr, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public float getRadius() {
        return radius;
    }
}
