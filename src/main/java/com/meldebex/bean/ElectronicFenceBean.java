/*
 * Read-only named circle: lat and lon doubles for the centre and an int radius, none of them
 * range-checked.
 */
package com.meldebex.bean;

public class ElectronicFenceBean {
    private String name;
    private double lat;
    private double lon;
    private int radius;
    public String getName() { return name; }
    public double getLat() { return lat; }
    public double getLon() { return lon; }
    public int getRadius() { return radius; }
}
