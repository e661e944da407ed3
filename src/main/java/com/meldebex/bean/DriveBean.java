/*
 * Read-only holder of an id, a name and two date fields kept as plain Strings that the class never
 * parses or assigns.
 */
package com.meldebex.bean;

public class DriveBean {
    private String id;
    private String name;
    private String firstLicensingDate;
    private String expiryDateEnd;
    public String getId() { return id; }
    public String getName() { return name; }
    public String getFirstLicensingDate() { return firstLicensingDate; }
    public String getExpiryDateEnd() { return expiryDateEnd; }
}
