/*
 * Reuses SelfFragment1 unchanged except that the query sends status 2.
 */
package com.meldebex.fragment;

/**
 * 自驾游活动列表"出发中"页
 */
public class SelfFragment2 extends SelfFragment1 {

    @Override
    protected int getStatus() {
        return 2;
    }
}
