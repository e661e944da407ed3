/*
 * Maintenance settings record mixing ints with one double, obdmileage; nothing here relates or
 * validates the values.
 */
package com.meldebex.bean;

public class MaintainBean {
    private String id;
    private int frontMil;
    private double obdmileage;
    private int intervalMil;
    private int intervalMonth;
    private int tipsValue;
    private int periodSum;
    public String getId() { return id; }
    public int getFrontMil() { return frontMil; }
    public double getObdmileage() { return obdmileage; }
    public int getIntervalMil() { return intervalMil; }
    /**
     * Only the interval, tips and period fields have setters, so id, frontMil and obdmileage stay
     * read-only once filled.
     */
    public void setIntervalMil(int intervalMil) { this.intervalMil = intervalMil; }
    public int getIntervalMonth() { return intervalMonth; }
    public void setIntervalMonth(int intervalMonth) { this.intervalMonth = intervalMonth; }
    public int getTipsValue() { return tipsValue; }
    public void setTipsValue(int tipsValue) { this.tipsValue = tipsValue; }
    public int getPeriodSum() { return periodSum; }
    public void setPeriodSum(int periodSum) { this.periodSum = periodSum; }
}
