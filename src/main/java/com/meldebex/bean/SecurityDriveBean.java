/*
 * Integer counts for driving events: acceleration, slowdown, turns, speeding, tired driving and
 * night driving. No field has a setter, and a count never filled stays 0.
 */
package com.meldebex.bean;

public class SecurityDriveBean {
    private int accelerateNum;
    private int slowdownNum;
    private int turnNum;
    private int overSpeed;
    private int tiredTravel;
    private int nightTravel;
    public int getAccelerateNum() { return accelerateNum; }
    public int getSlowdownNum() { return slowdownNum; }
    public int getTurnNum() { return turnNum; }
    public int getOverSpeed() { return overSpeed; }
    public int getTiredTravel() { return tiredTravel; }
    public int getNightTravel() { return nightTravel; }
}
