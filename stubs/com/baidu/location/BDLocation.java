// Stand-in for the Baidu location SDK's BDLocation (one location fix in bd09ll).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61, TypeCacheLocation = 65, TypeOffLineLocation = 66, TypeNetWorkLocation = 161;
    /** A failed fix carries 4.9E-324 for both coordinates and a server-error type. */
    private static final double NO_FIX = 4.9E-324;
    private static final int TYPE_SERVER_ERROR = 167;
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

    public int getLocType() {
        return latitude == NO_FIX && longitude == NO_FIX ? TYPE_SERVER_ERROR : TypeNetWorkLocation;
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
