/*
 * Read-only set of six String values, from time to score; numeric-looking ones such as mileage and
 * oil stay text, so callers must parse them and handle null.
 */
package com.meldebex.bean;

public class FinalDrivingBean {
    private String time;
    private String accOffTime;
    private String mileage;
    private String oil;
    private String averageOil;
    private String score;
    public String getTime() { return time; }
    public String getAccOffTime() { return accOffTime; }
    public String getMileage() { return mileage; }
    public String getOil() { return oil; }
    public String getAverageOil() { return averageOil; }
    public String getScore() { return score; }
}
