/*
 * Holds one int total of points, which reads 0 until filled.
 */
package com.meldebex.bean;

public class IntegralBean {
    private int totalPoint;
    public int getTotalPoint() { return totalPoint; }
}
