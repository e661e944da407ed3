/*
 * Vehicle registration details: owner, identification number, engine number, and registration,
 * inspection and expiry dates. Every date stays a string, so a date check has to parse it first.
 */
package com.meldebex.bean;

public class TravelBean {
    private String id;
    private String carOwner;
    private String carIdentificationNum;
    private String engineNumber;
    private String registerDate;
    private String examineDate;
    private String expireDate;
    public String getId() { return id; }
    public String getCarOwner() { return carOwner; }
    public String getCarIdentificationNum() { return carIdentificationNum; }
    public String getEngineNumber() { return engineNumber; }
    public String getRegisterDate() { return registerDate; }
    public String getExamineDate() { return examineDate; }
    public String getExpireDate() { return expireDate; }
}
