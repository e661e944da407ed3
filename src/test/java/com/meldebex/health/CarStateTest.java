/*
 * Covers the car-state screen and the screens it leads to: fault codes and clearing them, battery
 * detail with nearby repair, the case with no device, and safe-driving counts. The values come
 * from the test server's device JSON. Some tests change that JSON for a single read and restore it
 * in finally. state() returns only once the network readings have replaced the "--" placeholders.
 * Text colours are compared with the red colour resource to check which values are flagged.
 */
package com.meldebex.health;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.*;

import com.meldebex.AppTest;
import com.meldebex.activity.car.*;
import com.meldebex.main.R;
import com.meldebex.sharedPreferences.SPAccounts;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** Car state and fault codes, battery, safe driving. */
public class CarStateTest extends AppTest {

    static CarStateActivity state() {
        CarStateActivity a = Robolectric.buildActivity(CarStateActivity.class).setup().get();
        // The battery voltage and the fault-code count must both have loaded; each shows "--"
        // until its reply arrives.
        waitFor(() -> !text(a, R.id.tv_value0).equals("--") && !text(a, R.id.tv_value1).equals("--"));
        return a;
    }

    static int color(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void stateShowsDeviceValuesAndClearsFaultCodes() throws Exception {
        memberWithCar();
        JSONObject device = server.device();
        // A temperature of 95 is read once and then reset to 65 in finally, so later tests see the
        // default.
        device.put("obdTemp", 95);
        CarStateActivity state;
        try {
            state = state();
        } finally {
            device.put("obdTemp", 65);
        }
        // The battery shows as 12.62, the temperature as "95.0" in red, and the fault count as "2"
        // in red.
        assertEquals("12.62", text(state, R.id.tv_value0));
        assertEquals("95.0", text(state, R.id.tv_value3));
        int red = state.getResources().getColor(R.color.txt_red);
        assertEquals(red, color(state, R.id.tv_value3));
        // The value in tv_value2 is not coloured red.
        assertTrue(color(state, R.id.tv_value2) != red);
        assertEquals("2", text(state, R.id.tv_value1));
        assertEquals(red, color(state, R.id.tv_value1));
        state.findViewById(R.id.ll_value1).performClick();
        FaultCodeActivity codes = next(state, FaultCodeActivity.class);
        // screen() gathers the text of the view tree; P0420 is one of the codes the server
        // reports.
        assertTrue(AppTest.screen(codes.getWindow().getDecorView()).contains("P0420"));
        codes.findViewById(R.id.tv_rightMenu).performClick();
        ClearFaultCodeActivity clear = next(codes, ClearFaultCodeActivity.class);
        clear.findViewById(R.id.bt_clear).performClick();
        assertEquals("确定清除故障码？", hint(true));
        waitFor(clear::isFinishing);
        assertEquals("清除成功", toast());
        // The most recent request the server received carries the clear command.
        Map<String, String> sent = server.received.get(server.received.size() - 1);
        assertEquals("YL-DTC-CLEAN", sent.get("commandCode"));
        // Handing back the clear screen's result closes the code list, and handing that back makes
        // the state screen show 0 codes.
        returnTo(codes, clear);
        assertTrue(codes.isFinishing());
        returnTo(state, codes);
        assertEquals("0", text(state, R.id.tv_value1));
        // the stand-in no longer reports them either
        assertEquals("0", text(state(), R.id.tv_value1));
    }

    @Test
    public void withoutADeviceNothingIsShownToOpen() {
        memberWithCar();
        // An empty stored device id stands for a car with no device.
        SPAccounts.put("carDId", "");
        int from = server.received.size();
        // The toast count is noted before opening, so only this screen's toasts are counted.
        int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
        CarStateActivity state = Robolectric.buildActivity(CarStateActivity.class).setup().get();
        // Both requests are still sent, counted from the size noted before the screen opened.
        waitFor(() -> sent(from, ".*(getFaultCode|queryCarCurrentStatus).json") == 2);
        // both replies have been shown before the rows are tapped
        waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() >= shown + 2);
        // Either reply's message may be the last toast, depending on which reply arrives second.
        assertTrue(toast(), toast().matches("请先绑定设备|设备号或签名为空"));
        state.findViewById(R.id.ll_value0).performClick();
        // Tapping each row shows a toast and opens nothing, as the null from next confirms.
        assertEquals("没有检测到电瓶电压", toast());
        state.findViewById(R.id.ll_value1).performClick();
        assertEquals("没有检测到故障码", toast());
        assertEquals(null, next(state));
    }

    @Test
    public void unknownDeviceTypeCannotClear() {
        memberWithCar();
        // A device type that the clear screen has no command for.
        SPAccounts.put("obdType", "X-OBD");
        ClearFaultCodeActivity clear = Robolectric.buildActivity(ClearFaultCodeActivity.class).setup().get();
        int sent = server.received.size();
        clear.findViewById(R.id.bt_clear).performClick();
        // After confirming, no request goes out and the screen stays open.
        hint(true);
        assertEquals("暂不支持改设备类别", toast());
        assertEquals(sent, server.received.size());
        assertTrue(!clear.isFinishing());
    }

    @Test
    public void batteryShowsTheLatestReadingThenNearbyRepair() throws Exception {
        memberWithCar();
        CarStateActivity state = state();
        // The battery screen is only built after the voltage changes, so it loads its own fresh
        // reading.
        state.findViewById(R.id.ll_value0).performClick();
        JSONObject device = server.device();
        // the device reports a new voltage after the state screen read 12.62
        device.put("batteryVoltage", 9.8);
        BatteryActivity battery;
        try {
            battery = next(state, BatteryActivity.class);
            waitFor(() -> text(battery, R.id.tv_battery).equals("9.8V"));
        } finally {
            device.put("batteryVoltage", 12.62);
        }
        // A reading of 9.8 V is labelled as low charge.
        assertEquals("亏电", text(battery, R.id.tv_batteryHint));
        assertTrue(text(battery, R.id.tv_dataTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        battery.findViewById(R.id.bt_near).performClick();
        NearStoreActivity near = next(battery, NearStoreActivity.class);
        // The nearby screen gets its search term as an extra.
        assertEquals("附近汽修", near.getIntent().getStringExtra("search"));
        // the reply lands within this test: the rescue list or its empty note
        waitFor(() -> ((android.widget.ListView) near.findViewById(R.id.lv_list)).getCount() > 0
                || near.findViewById(R.id.tv_empty).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void safeDrivingCountsAboveZeroAreRed() {
        memberWithCar();
        SecurityDriveActivity a = Robolectric.buildActivity(SecurityDriveActivity.class).setup().get();
        waitFor(() -> !text(a, R.id.tv_slowdownNum).equals("--"));
        // A slowdown count of 2 is shown in red, while a turn count of 0 keeps the normal colour.
        assertEquals("2", text(a, R.id.tv_slowdownNum));
        assertEquals("0", text(a, R.id.tv_turnNum));
        int red = a.getResources().getColor(R.color.txt_red);
        assertEquals(red, color(a, R.id.tv_slowdownNum));
        assertTrue(color(a, R.id.tv_turnNum) != red);
    }
}
