package com.meldebex.bean;

/**
 * Battery voltage reading with its time string; getters only.
 */
public class BatteryBean {
    private double odbBV;
    private String time;
    public double getOdbBV() { return odbBV; }
    public String getTime() { return time; }
}
