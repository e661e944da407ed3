/*
 * Reuses the package recharge screen but creates orders with RateOfPayOrder and pays through
 * separate Alipay and WeChat calls chosen by mPayType.
 */
package com.meldebex.activity.recharge;

import com.meldebex.net.HttpApi;
import com.meldebex.sharedPreferences.SPAccounts;

/**
 * 流量套餐包充值（旧流程）：RateOfPayOrder 生成订单，支付宝 ZfbPay / 微信 WXPay 支付
 */
public class RateOfFlowBlockActivity extends RechargeActivity {

    @Override
    protected void createOrder() {
        HttpApi.getInstance().RateOfPayOrder(this, SPAccounts.getString("userId", ""), mPackage.optString("id"),
                SPAccounts.getString("carDId", ""), "0");
    }

    @Override
    protected void pay(String orderNo) {
        // Any pay type other than "ALIPAY" goes to WXPay, which takes the price before the name.
        if ("ALIPAY".equals(mPayType)) {
            HttpApi.getInstance().ZfbPay(this, orderNo, mPackage.optString("name"), mPackage.optString("price"), mPayType, "APP", null);
        } else {
            HttpApi.getInstance().WXPay(this, orderNo, mPackage.optString("price"), mPackage.optString("name"));
        }
    }
}
