/*
 * Robolectric tests of the device card screen and the renewal flows that start from it. opened()
 * goes from Home to the card screen, and buyFirstPlan takes any plan screen through its pay dialog
 * up to the unpaid answer. Each test then checks text views, toasts and the requests the fake
 * server recorded. Two tests change the shared server's device record (simNo, monthUsedTransfer)
 * and put the usual values back in finally blocks, because every other test expects the SIM
 * "1064812345678" and 365 days left.
 */
package com.meldebex.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.AppTest;
import com.meldebex.activity.home.HomeActivity;
import com.meldebex.activity.recharge.RateOfFlowBlockActivity;
import com.meldebex.activity.recharge.RechargeActivity;
import com.meldebex.activity.recharge.RechargeBigActivity;
import com.meldebex.activity.recharge.RechargeBigNewActivity;
import com.meldebex.activity.recharge.SetUpWifi;
import com.meldebex.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Recharge;

public class RechargeTest extends AppTest {

    /**
     * Clicks the card-info row on a Home screen built for an account with a car, checks that the
     * started intent targets RechargeBigNewActivity, and builds that screen from the same intent.
     * It returns the controller rather than the activity so a caller can pause and resume it to
     * force a reload. The wait on tv_carNum2 holds every later assertion until the card data has
     * been filled in.
     */
    static ActivityController<RechargeBigNewActivity> opened() {
        HomeActivity home = home(accountWithCar());
        home.findViewById(R.id.ll_card_info).performClick();
        Intent i = next(home);
        assertEquals(RechargeBigNewActivity.class.getName(), i.getComponent().getClassName());
        ActivityController<RechargeBigNewActivity> c = Robolectric.buildActivity(RechargeBigNewActivity.class, i).setup();
        waitFor(() -> !text(c.get(), R.id.tv_carNum2).isEmpty());
        return c;
    }

    static RechargeBigNewActivity card() {
        return opened().get();
    }

    /** Picks the first plan and pays with the given option of the choose dialog; returns the order number sent. */
    static String buyFirstPlan(RechargeActivity buy, int option) {
        ListView lv = buy.findViewById(R.id.lv_list);
        // The fake server's plan list is expected to give two rows. Tapping OK before any row is
        // chosen must give the "choose a plan" toast, which exercises the empty-selection check.
        waitFor(() -> lv.getCount() == 2);
        buy.findViewById(R.id.bt_ok).performClick();
        assertEquals("请选择充值套餐", toast());
        lv.performItemClick(null, 0, 0);
        buy.findViewById(R.id.bt_ok).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_choose)).getChildAt(option * 2).performClick();
        waitFor(() -> toasted("订单未支付"));
        assertFalse(buy.isFinishing());
        // RechargeActivity itself is read back through the last payOrder.json request; any
        // subclass, such as RateOfFlowBlockActivity, is read through the last unifiedorder
        // request.
        return buy.getClass() == RechargeActivity.class ? last("payOrder.json").get("orderNo") : last("unifiedorder").get("orderNo");
    }

    // device, SIM, dates and days left; WiFi on for a WIFI-OBD device; the WiFi password and its length rule
    @Test
    public void servicePeriodAndDeviceWifi() {
        RechargeBigNewActivity card = card();
        assertTrue(text(card, R.id.tv_carNum1).startsWith("D139"));
        assertEquals("1064812345678", text(card, R.id.tv_carNum2));
        // The start date is expected to be today, formatted at run time as yyyy-MM-dd.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), text(card, R.id.tv_carNum3));
        assertEquals("365", text(card, R.id.power));
        // iv_go5 first asks for confirmation; bt_left is the confirming button of that dialog.
        card.findViewById(R.id.iv_go5).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定开启WiFi吗？", ((TextView) d.findViewById(R.id.tv_hint)).getText().toString());
        d.findViewById(R.id.bt_left).performClick();
        waitFor(() -> "WiFi开启成功".equals(toast()));
        card.findViewById(R.id.rl_myCar6).performClick();
        SetUpWifi wifi = next(card, SetUpWifi.class);
        // "abc123" has six characters, below the 8–16 rule, so submitting gives the length toast
        // and the screen stays open. "abcd1234" has eight characters and is accepted.
        type(wifi, R.id.edt_setup_wifi_mm, "abc123");
        wifi.findViewById(R.id.tv_rightMenu).performClick();
        assertEquals("密码为8-16位数字或字母", toast());
        type(wifi, R.id.edt_setup_wifi_mm, "abcd1234");
        wifi.findViewById(R.id.tv_rightMenu).performClick();
        waitFor(wifi::isFinishing);
        assertEquals("WiFi密码修改成功", toast());
    }

    // 续费: plans → order → pay answers unpaid; the period grows only once the order is paid
    @Test
    public void renewalStaysUnpaidUntilPaid() throws Exception {
        ActivityController<RechargeBigNewActivity> c = opened();
        RechargeBigNewActivity card = c.get();
        card.findViewById(R.id.but_recharge_big).performClick();
        Intent[] i = new Intent[1];
        // next(card) may still be null when the click returns, so the intent is polled for and
        // captured in a one-element array from inside the lambda.
        waitFor(() -> (i[0] = next(card)) != null);
        assertEquals("1064812345678", i[0].getStringExtra("simNo"));
        String orderNo = buyFirstPlan(Robolectric.buildActivity(RechargeActivity.class, i[0]).setup().get(), 0);
        // Pausing and resuming makes the card screen ask for cardInfo again; while the order is
        // unpaid the days left must stay at 365.
        c.pause().resume();
        waitFor(() -> last("cardInfo") != null && text(card, R.id.power).equals("365"));
        // Recharge.pay settles the order on the backend side. After the next reload the period
        // grows by one plan, from 365 to 730 days.
        assertTrue(Recharge.pay(orderNo));
        c.pause().resume();
        waitFor(() -> text(card, R.id.power).equals("730"));
    }

    // A device without a SIM card has no plans
    @Test
    public void noPlansWithoutASimCard() throws Exception {
        // An empty simNo stands for a device without a SIM; the finally block puts back the number
        // the other tests expect.
        server.device().put("simNo", "");
        try {
            RechargeBigNewActivity card = card();
            // With no SIM the number field shows "--", and the renew button gives the no-plans
            // toast instead of opening a plan screen.
            assertEquals("--", text(card, R.id.tv_carNum2));
            card.findViewById(R.id.but_recharge_big).performClick();
            waitFor(() -> "暂时没有充值套餐".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.device().put("simNo", "1064812345678");
        }
    }

    // The older flow screen: an empty month field shows "--" (it crashed on parseDouble); its plans pay by WeChat, unpaid
    @Test
    public void olderFlowScreenWithAnEmptyMonthField() throws Exception {
        // An empty monthUsedTransfer reaches the older flow screen; the finally block restores
        // "256" for the other tests.
        server.device().put("monthUsedTransfer", "");
        try {
            // Building Home logs in an account with a car; the flow screen below is built without
            // an intent.
            home(accountWithCar());
            RechargeBigActivity flow = Robolectric.buildActivity(RechargeBigActivity.class).setup().get();
            waitFor(() -> text(flow, R.id.recharge_time).startsWith("当前流量有效期："));
            // The remaining-flow text must read "--" where the month value would be.
            assertEquals("剩余流量\n -- M", text(flow, R.id.power));
            flow.findViewById(R.id.but_recharge_big).performClick();
            Intent i = next(flow);
            // Option 1 of the choose dialog is used here, so buyFirstPlan clicks child 2 of
            // ll_choose.
            buyFirstPlan(Robolectric.buildActivity(RateOfFlowBlockActivity.class, i).setup().get(), 1);
        } finally {
            server.device().put("monthUsedTransfer", "256");
        }
    }
}
