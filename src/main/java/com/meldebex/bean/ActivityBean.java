package com.meldebex.bean;

/**
 * Holder whose nested ObjBean declares no fields.
 */
public class ActivityBean {
    public static class ObjBean {
    }
}
