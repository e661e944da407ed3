/*
 * Reuses SelfFragment1 unchanged except that the query sends status 1.
 */
package com.meldebex.fragment;

/**
 * 自驾游活动列表"待出发"页
 */
public class SelfFragment3 extends SelfFragment1 {

    @Override
    protected int getStatus() {
        return 1;
    }
}
