/*
 * Robolectric tests of the live car page, electronic fences, and the rescue and gas-station lists.
 * The car's position sits in the server's device record, and the test keeps that JSON object so it
 * can change what the next refresh reports. Helpers from AppTest start activities, read views and
 * dialogs, and query the server's request log. mine() keeps only the current account's requests,
 * so accounts logged in earlier in the same run do not affect the checks.
 */
package com.meldebex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.meldebex.AppTest;
import com.meldebex.activity.car.CarDynamicActivity;
import com.meldebex.activity.car.ElectronicFenceActivity;
import com.meldebex.activity.car.ElectronicFenceAddActivity;
import com.meldebex.activity.car.ElectronicFenceSetActivity;
import com.meldebex.activity.car.NavigationServiceActivity;
import com.meldebex.activity.car.NearStoreActivity;
import com.meldebex.activity.home.HomeActivity;
import com.meldebex.main.R;
import com.meldebex.sharedPreferences.SPAccounts;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

public class LocationTest extends AppTest {
    /**
     * Used both as the fence centre tapped on the map and as the expected navigation destination.
     */
    private static final LatLng CAR = new LatLng(23.139814, 113.328623);
    /**
     * This is the server's own position object, since getJSONObject returns the stored instance,
     * so every put changes what the device reports.
     */
    private JSONObject mPosition;

    /**
     * Runs before and after each test, so every test starts with the car online, ignition on and
     * moving at 36, and leaves it in that state.
     */
    @Before
    @After
    public void carRunningAtTiyudong() throws Exception {
        mPosition = server.device().getJSONObject("position");
        mPosition.put("lat", CAR.latitude).put("lon", CAR.longitude).put("acc", 1).put("online", 1).put("speed", 36);
    }

    /**
     * Advances the main looper by five seconds of simulated time so the page's delayed tasks, such
     * as its refresh, run.
     */
    private void poll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    // 启动 / 熄火 / 离线 with speed and address, polled; traffic toggle; navigate-to-car hand-off
    @Test
    public void carDynamicShowsTheDevicesPositionAndStatus() throws Exception {
        CarDynamicActivity a = carDynamic();
        assertEquals("36KM/H", text(a, R.id.tv_speed));
        assertEquals("广州市天河区体育东路108号", text(a, R.id.tv_address));
        // With acc at 0 the status becomes 熄火 and the speed field shows "---".
        mPosition.put("acc", 0);
        poll();
        waitFor(() -> "熄火".equals(text(a, R.id.tv_status)));
        assertEquals("---", text(a, R.id.tv_speed));
        // With online at 0 the status becomes 离线.
        mPosition.put("online", 0);
        poll();
        waitFor(() -> "离线".equals(text(a, R.id.tv_status)));

        a.findViewById(R.id.iv_condition).performClick();
        assertTrue(map(a).isTrafficEnabled());
        a.findViewById(R.id.iv_nav).performClick();
        // Choosing Baidu produces an ACTION_VIEW intent whose destination is CAR's coordinates.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_baidu).performClick();
        Intent baidu = next(a);
        assertEquals(Intent.ACTION_VIEW, baidu.getAction());
        assertTrue(baidu.getDataString().contains("destination=latlng:23.139814,113.328623"));
    }

    // no fence -> add by map tap, radius +0.5 km, name and alarm -> circle and name; delete
    @Test
    public void fenceIsAddedShownAndDeleted() {
        ActivityController<ElectronicFenceActivity> fc = Robolectric.buildActivity(ElectronicFenceActivity.class,
                open(carDynamic(), R.id.iv_enc)).setup();
        ElectronicFenceActivity fence = fc.get();
        // With no fence yet, the page offers to add one, and bt_left accepts.
        assertEquals("是否添加电子围栏？", hint(R.id.bt_left));
        ElectronicFenceAddActivity add = Robolectric.buildActivity(ElectronicFenceAddActivity.class,
                next(fence)).setup().get();
        map(add).performMapClick(CAR);
        // One + click takes the radius from 5.0 to 5.5 KM, which is a 0.5 km step.
        add.findViewById(R.id.iv_add).performClick();
        assertEquals("5.5 KM", text(add, R.id.tv_radius));
        add.findViewById(R.id.tv_rightMenu).performClick();
        ElectronicFenceSetActivity set = Robolectric.buildActivity(ElectronicFenceSetActivity.class,
                next(add)).setup().get();
        type(set, R.id.et_name, "公司");
        ((Switch) set.findViewById(R.id.swi_in)).setChecked(true);
        set.findViewById(R.id.bt_ok).performClick();
        waitFor(() -> "添加成功".equals(toast()));
        assertTrue(set.isFinishing() && add.isFinishing());
        Map<String, String> sent = mine("/android/carapp/electronpen/appAddElectronPen");
        // The radius is sent in metres, so 5.5 KM becomes 5500; rangeIn is 1 from the checked
        // switch and rangeOut stays 0.
        assertEquals("5500", sent.get("radius"));
        assertEquals("1", sent.get("rangeIn"));
        assertEquals("0", sent.get("rangeOut"));

        // Pause then resume makes the fence list reload and show the new fence.
        fc.pause().resume();
        waitFor(() -> "公司".equals(text(fence, R.id.tv_name)));
        Circle circle = null;
        // The last Circle overlay found is the one whose 5500 m radius is checked.
        for (Overlay o : map(fence).getOverlays()) if (o instanceof Circle) circle = (Circle) o;
        assertEquals(5500, circle.getRadius());
        fence.findViewById(R.id.iv_delete).performClick();
        assertEquals("是否删除电子围栏？", hint(R.id.bt_left));
        waitFor(() -> "删除成功".equals(toast()));
        // After deleting, the fence row rl_fence is hidden.
        assertEquals(View.GONE, fence.findViewById(R.id.rl_fence).getVisibility());
    }

    // rules: the radius stays within 0.5–20 km, no centre no confirm, a name is required
    @Test
    public void fenceRadiusBoundsAndNameRequired() {
        memberWithCar();
        ElectronicFenceAddActivity add = Robolectric.buildActivity(ElectronicFenceAddActivity.class).setup().get();
        // Without a centre on the map, confirming starts nothing.
        add.findViewById(R.id.tv_rightMenu).performClick();
        assertNull(next(add));
        map(add).performMapClick(CAR);
        // Twelve − clicks from 5.0 would reach −1.0, but the radius stops at 0.5 KM.
        for (int i = 0; i < 12; i++) add.findViewById(R.id.iv_minus).performClick();
        assertEquals("0.5 KM", text(add, R.id.tv_radius));
        // Forty-five + clicks from 0.5 would reach 23.0, but the radius stops at 20.0 KM, passed
        // on as 20000 metres.
        for (int i = 0; i < 45; i++) add.findViewById(R.id.iv_add).performClick();
        assertEquals("20.0 KM", text(add, R.id.tv_radius));
        add.findViewById(R.id.tv_rightMenu).performClick();
        Intent next = next(add);
        assertEquals(20000, next.getIntExtra(ElectronicFenceSetActivity.EXTRA_RADIUS, 0));

        ElectronicFenceSetActivity set = Robolectric.buildActivity(ElectronicFenceSetActivity.class, next).setup().get();
        set.findViewById(R.id.bt_ok).performClick();
        assertEquals("请输入围栏名称", toast());
        // An empty name only shows a toast, so no add request is recorded for this session.
        assertNull(mine("/android/carapp/electronpen/appAddElectronPen"));
    }

    // A session the server doesn't know: the server's message is shown and no add dialog opens
    @Test
    public void fenceFetchErrorShowsServerMessage() {
        memberWithCar();
        // A session id the server does not recognise makes the fence fetch fail.
        SPAccounts.put(SPAccounts.KEY_APP_SID, "expired");
        Robolectric.buildActivity(ElectronicFenceActivity.class).setup();
        waitFor(() -> "请先登录".equals(toast()));
        // After the error, the add-fence dialog is either never created or not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    // CarDynamic's nearby popup -> gas stations around the phone; Home's 救援 -> the server's repair list
    @Test
    public void nearbyPlacesAreListedAndLeadToNavigation() {
        HomeActivity home = carHome();
        NearStoreActivity rescue = Robolectric.buildActivity(NearStoreActivity.class, open(home, R.id.ll_service3)).setup().get();
        ListView lv2 = rescue.findViewById(R.id.lv_list);
        waitFor(() -> lv2.getAdapter().getCount() > 0);
        assertEquals("珠江新城汽修中心", title(lv2, 0));
        // The rescue request's lat must not start with "0", so the phone's real position is sent
        // rather than a zero coordinate.
        assertFalse(mine("/android/sysapp/apporg/listRescue.json").get("lat").startsWith("0"));

        CarDynamicActivity car = Robolectric.buildActivity(CarDynamicActivity.class, open(home, R.id.true_time_monitor)).setup().get();
        car.findViewById(R.id.iv_near).performClick();
        // iv_near1 in the nearby popup opens the gas-station list.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_near1).performClick();
        NearStoreActivity gas = Robolectric.buildActivity(NearStoreActivity.class, next(car)).setup().get();
        assertEquals("加油站", text(gas, R.id.tv_title));
        ListView lv = gas.findViewById(R.id.lv_list);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("中石化加油站(天河北路站)", title(lv, 0));
        shadowOf(lv).performItemClick(0);
        Intent nav = next(gas);
        assertEquals(NavigationServiceActivity.class.getName(), nav.getComponent().getClassName());
        // The station's longitude is passed on as the route end, compared within 1e-6.
        assertEquals(113.336617, ((LatLng) nav.getParcelableExtra(NavigationServiceActivity.EXTRA_END_LATLNG)).longitude, 1e-6);
    }

    /** Home -> 实时监控, once the car's state and address have arrived. */
    private CarDynamicActivity carDynamic() {
        CarDynamicActivity a = Robolectric.buildActivity(CarDynamicActivity.class, open(carHome(), R.id.true_time_monitor)).setup().get();
        // Waits until the car reports 启动 and an address, so callers start from a fully loaded
        // page.
        waitFor(() -> "启动".equals(text(a, R.id.tv_status)) && text(a, R.id.tv_address).length() > 0);
        return a;
    }

    /**
     * Returns the last recorded request with this path made with the current session id, or null
     * if there is none.
     */
    private Map<String, String> mine(String path) {
        Map<String, String> found = null;
        // Holds the lock on server.received so that the list is not changed while it is being
        // scanned.
        synchronized (server.received) {
            for (Map<String, String> m : server.received) {
                if (path.equals(m.get("_path")) && SPAccounts.getString(SPAccounts.KEY_APP_SID, "").equals(m.get("app_member_sid"))) found = m;
            }
        }
        return found;
    }
}
