package com.meldebex.bean;

import java.io.Serializable;

/**
 * Car record that is Serializable so it can travel in Bundles and Intent extras. The nested Device
 * must also be Serializable, because serializing a CarBean writes its device field too and would
 * otherwise fail. Every field except showDel is read-only through its getter.
 */
public class CarBean implements Serializable {
    private String id;
    private String carNumber;
    private String dId;
    private String cpId;
    private String cpName;
    private String cxId;
    private String cxName;
    private String cxgId;
    private String cxgName;
    private String logoPath;
    /**
     * Written along with the car during serialization, which is why Device implements
     * Serializable.
     */
    private Device device;
    /**
     * The only field with a setter; it toggles the delete control in list rows.
     */
    private boolean showDel;
    public String getId() { return id; }
    public String getCarNumber() { return carNumber; }
    public String getdId() { return dId; }
    public String getCpId() { return cpId; }
    public String getCpName() { return cpName; }
    public String getCxId() { return cxId; }
    public String getCxName() { return cxName; }
    public String getCxgId() { return cxgId; }
    public String getCxgName() { return cxgName; }
    public String getLogoPath() { return logoPath; }
    public Device getDevice() { return device; }
    public boolean isShowDel() { return showDel; }
    public void setShowDel(boolean showDel) { this.showDel = showDel; }
    public static class Device implements Serializable {
        private String categoryId;
        private String controller;
        private String versionNo;
        private String newVersionNo;
        private String newRemark;
        public String getCategoryId() { return categoryId; }
        public String getController() { return controller; }
        public String getVersionNo() { return versionNo; }
        public String getNewVersionNo() { return newVersionNo; }
        public String getNewRemark() { return newRemark; }
    }
}
