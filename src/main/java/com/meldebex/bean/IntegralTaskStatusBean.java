/*
 * Four read-only ints, one per task from drivingLicence to maintainPeriodSet, each 0 until filled;
 * the class gives their values no meaning.
 */
package com.meldebex.bean;

public class IntegralTaskStatusBean {
    private int drivingLicence;
    private int drivingPermit;
    private int insuranceNo;
    private int maintainPeriodSet;
    public int getDrivingLicence() { return drivingLicence; }
    public int getDrivingPermit() { return drivingPermit; }
    public int getInsuranceNo() { return insuranceNo; }
    public int getMaintainPeriodSet() { return maintainPeriodSet; }
}
