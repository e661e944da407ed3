/*
 * Position of a friend's car: account, plate, logo path, acc and speed as strings, with lat and
 * lon as doubles. Speed is a string, so numeric use needs parsing.
 */
package com.meldebex.bean.social;

import java.io.Serializable;

public class FriendsLatLngBean implements Serializable {
    private String account;
    private String carNumber;
    private String logoPath;
    private String acc;
    private String speed;
    private double lat;
    private double lon;
    public String getAccount() { return account; }
    public String getCarNumber() { return carNumber; }
    public String getLogoPath() { return logoPath; }
    public String getAcc() { return acc; }
    public String getSpeed() { return speed; }
    public double getLat() { return lat; }
    public double getLon() { return lon; }
}
