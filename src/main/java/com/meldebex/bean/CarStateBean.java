package com.meldebex.bean;

/**
 * Readings from the car's diagnostic port, including battery voltage, engine load, run time, rpm
 * and temperature. Getters only.
 */
public class CarStateBean {
    private double batteryVoltage;
    private double obdCTA;
    private double obdEngLoad;
    private int obdEngRunTime;
    private double obdRmp;
    private double obdTemp;
    public double getBatteryVoltage() { return batteryVoltage; }
    public double getObdCTA() { return obdCTA; }
    public double getObdEngLoad() { return obdEngLoad; }
    public int getObdEngRunTime() { return obdEngRunTime; }
    public double getObdRmp() { return obdRmp; }
    public double getObdTemp() { return obdTemp; }
}
