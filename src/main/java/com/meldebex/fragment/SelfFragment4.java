/*
 * Reuses SelfFragment1 unchanged except that the query sends status 3.
 */
package com.meldebex.fragment;

/**
 * 自驾游活动列表"已结束"页
 */
public class SelfFragment4 extends SelfFragment1 {

    @Override
    protected int getStatus() {
        return 3;
    }
}
