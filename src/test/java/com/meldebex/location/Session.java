package com.meldebex.location;

import static com.meldebex.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.meldebex.activity.home.HomeActivity;
import com.meldebex.bean.LoginBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

/** Helpers of the location, navigation and voice tests: screen reads, the hint dialog, and a logged-in member with a car (login). */
public final class Session {
    private Session() {
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.mMapView)).getMap();
    }

    /** Waits for the hint dialog (a showing dialog with buttons) and presses its left button. */
    public static void clickDialog(String hint) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_left) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(hint, ((TextView) d.findViewById(R.id.tv_hint)).getText().toString());
        d.findViewById(R.id.bt_left).performClick();
    }

    public static String row(ListView lv, int i) {
        View v = lv.getAdapter().getView(i, null, lv);
        return ((TextView) v.findViewById(R.id.tv_item_title)).getText().toString();
    }

    public static String login() {
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        final String[] reply = new String[1];
        HttpApi.getInstance().regist(phone, "123456", (tag, result, p) -> reply[0] = result);
        waitFor(() -> reply[0] != null);
        reply[0] = null;
        HttpApi.getInstance().login(phone, "123456", "dev", (tag, result, p) -> reply[0] = result);
        waitFor(() -> reply[0] != null);
        SPAccounts.putLoginInfo(GsonUtils.jsonToBean(reply[0], LoginBean.class));
        reply[0] = null;
        HttpApi.getInstance().addCar((tag, result, p) -> reply[0] = result, "粤A" + phone.substring(6), "t111", "奥迪", "D" + phone, "");
        waitFor(() -> reply[0] != null);
        SPAccounts.put(SPAccounts.KEY_CAR_DID, "D" + phone);
        SPAccounts.put(SPAccounts.KEY_CAR_NUM, "粤A" + phone.substring(6));
        SPAccounts.put(SPAccounts.KEY_CAR_BRAND_ID, "1");
        return phone;
    }

    /** Home after login, once it has loaded the member's car. */
    public static HomeActivity home() {
        login();
        SPAccounts.put(SPAccounts.KEY_CAR_DID, "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !SPAccounts.getString(SPAccounts.KEY_CAR_DID, "").isEmpty());
        return home;
    }

    /** Taps a control of a screen until it starts the next screen (Home's tiles wait for the car's feature flags). */
    public static Intent tap(Activity from, int id) {
        waitFor(() -> {
            from.findViewById(id).performClick();
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }
}
