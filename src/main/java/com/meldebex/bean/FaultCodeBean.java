/*
 * Serializable wrapper around one mutable code String; the setter stores any value, null included.
 */
package com.meldebex.bean;

import java.io.Serializable;

public class FaultCodeBean implements Serializable {
    private String code;
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
