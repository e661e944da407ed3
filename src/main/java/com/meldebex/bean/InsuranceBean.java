/*
 * Read-only insurance record: company, city, buy date and overdue value, all Strings the class
 * never parses, so date format and order go unchecked.
 */
package com.meldebex.bean;

public class InsuranceBean {
    private String id;
    private String insuranceCompany;
    private String insuranceCity;
    private String insuranceBuyDate;
    private String insuranceOverdue;
    public String getId() { return id; }
    public String getInsuranceCompany() { return insuranceCompany; }
    public String getInsuranceCity() { return insuranceCity; }
    public String getInsuranceBuyDate() { return insuranceBuyDate; }
    public String getInsuranceOverdue() { return insuranceOverdue; }
}
