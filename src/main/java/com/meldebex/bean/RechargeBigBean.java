/*
 * Wrapper over an expiry time and three transfer amounts (month total, month used and package
 * total), all Strings that the class never compares or subtracts.
 */
package com.meldebex.bean;

public class RechargeBigBean {
    private ObjBean obj;
    public ObjBean getObj() { return obj; }
    public static class ObjBean {
        private String expireTime;
        private String monthTotalTransfer;
        private String monthUsedTransfer;
        private String packageTotalTransfer;
        public String getExpireTime() { return expireTime; }
        public String getMonthTotalTransfer() { return monthTotalTransfer; }
        public String getMonthUsedTransfer() { return monthUsedTransfer; }
        public String getPackageTotalTransfer() { return packageTotalTransfer; }
    }
}
