package com.meldebex.bean;

/**
 * Latest car position and state: ignition, heading, coordinates, online code with its text, speed
 * and time. Getters only.
 */
public class CarDynamicBean {
    private int acc;
    private float azimuth;
    private double lat;
    private double lon;
    private int online;
    private String onlineText;
    private int speed;
    private String time;
    public int getAcc() { return acc; }
    public float getAzimuth() { return azimuth; }
    public double getLat() { return lat; }
    public double getLon() { return lon; }
    public int getOnline() { return online; }
    public String getOnlineText() { return onlineText; }
    public int getSpeed() { return speed; }
    public String getTime() { return time; }
}
