/*
 * Wrapper whose ObjBean has no fields, so getObj only tells whether obj was filled.
 */
package com.meldebex.bean;

public class Recharge2GBean {
    private ObjBean obj;
    public ObjBean getObj() { return obj; }
    public static class ObjBean {
    }
}
