/*
 * Robolectric tests of the home dashboard, its car picker, device-gated tiles, web pages, position
 * sharing, tile ordering, audio and purifier entries, the update prompt and the tab host. Each
 * test first logs in an account with an AppTest helper, usually starts HomeActivity through
 * home(...), then checks texts, toasts, started intents and the requests the server recorded.
 * Values that arrive over the network are awaited with waitFor instead of being read at once.
 * Tests that change the shared device record or the published version restore it in finally, so
 * later tests in the run see the defaults.
 */
package com.meldebex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldebex.AppTest;
import com.meldebex.activity.accounts.LoginActivity;
import com.meldebex.activity.car.AddCarActivity;
import com.meldebex.activity.car.SetShareTimeActivity;
import com.meldebex.activity.home.HomeActivity;
import com.meldebex.activity.home.MOreFunctionActivity;
import com.meldebex.activity.main.MainActivity;
import com.meldebex.activity.main.WebActivity;
import com.meldebex.bean.CarBean;
import com.meldebex.main.R;
import com.meldebex.service.UpdateService;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.sharedPreferences.SPSettings;
import com.tencent.tauth.Tencent;
import com.zs.mobile.xmly.XmlyMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Home;

public class HomeTest extends AppTest {

    // plate, trip, banner, notice line, menu; the news list (it was never requested)
    @Test
    public void dashboardShowsTheChosenCarAndItsLastTrip() {
        String plate = accountWithCar();
        HomeActivity home = home(plate);
        // The score comes from the network, so the test waits for it before reading the trip
        // fields of the last trip.
        waitFor(() -> text(home, R.id.tv_score).equals("92分"));
        assertEquals("2024-05-01 18:30", text(home, R.id.tv_time));
        assertEquals("12.5KM", text(home, R.id.tv_mileage));
        // Average fuel is shown on two lines, value then unit, which is why the expected text has
        // an embedded newline.
        assertEquals("9.6\nL/100KM", text(home, R.id.tv_averageOil));
        assertEquals("暂无最新消息", text(home, R.id.tv_notifyContent));
        ListView news = home.findViewById(R.id.no_listview);
        // The news list fills on its own request, so its two entries are awaited separately from
        // the dashboard fields.
        waitFor(() -> news.getAdapter().getCount() == 2);
        // sent scans every recorded request form; _path holds the request path, so this proves
        // create.json was called during start-up.
        assertTrue(sent(f -> f.get("_path").endsWith("/sysapp/mobile/create.json")));
    }

    // an expired service card must not crash Home
    @Test
    public void expiredCardShowsNoDaysLeft() throws Exception {
        // Zero remaining service days is the edge case here: the label must fall back to "--"
        // instead of a number.
        server.device().put("serviceDays", 0);
        try {
            HomeActivity home = home(accountWithCar());
            waitFor(() -> text(home, R.id.tv_louliang).equals("剩余天数:--"));
        } finally {
            // Restored to 365 because server.device() is shared by every test in the run.
            server.device().put("serviceDays", 365);
        }
    }

    // The popup switches the car; the default stays chosen on the next start; 添加 opens AddCar
    @Test
    public void carListSwitchesAndKeepsTheDefaultCar() {
        String first = accountWithCar();
        // Builds the second plate by replacing the first plate's first three characters with 粤B,
        // so the two plates always differ.
        String second = "粤B" + first.substring(3);
        // The second car is registered with device id "E" + first, which is the value carDId must
        // hold once that car is picked.
        addCar(second, "t111", "E" + first);
        HomeActivity home = home(first);
        home.findViewById(R.id.ll_carNum).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The arrow turns 180 degrees while the car list popup is open.
        assertEquals(180f, home.findViewById(R.id.iv_arrow).getRotation(), 0);
        ListView lv = popup.getContentView().findViewById(R.id.lv_car);
        assertEquals(2, lv.getCount());
        lv.performItemClick(null, 1, 1);
        waitFor(() -> text(home, R.id.tv_carNum).equals(second));
        // carDId in preferences follows the picked car at once, while the default-car request to
        // the server is only awaited afterwards.
        assertEquals("E" + first, SPAccounts.getString("carDId", ""));
        waitFor(() -> sent(f -> f.get("_path").endsWith("appUpdateDefaultCar")
                && f.get("id").equals(SPAccounts.getString("carId", ""))));
        // Clearing the saved car simulates a fresh login, and the car list must still open and
        // offer 添加.
        SPAccounts.putChooseCar(new CarBean());   // 重新登录后没有保存的车辆
        // The activity returned here is not used; the clicks below still go to the first
        // HomeActivity.
        home(second);
        home.findViewById(R.id.ll_carNum).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add).performClick();
        assertEquals(AddCarActivity.class.getName(), next(home).getComponent().getClassName());
    }

    // no car → "未添加车辆,是否添加？" → 是 → AddCarActivity
    @Test
    public void withoutACarGatedTilesOfferToAddOne() {
        newLoggedIn();
        HomeActivity home = home();
        // Without a car the plate field shows "---".
        waitFor(() -> text(home, R.id.tv_carNum).equals("---"));
        home.findViewById(R.id.peccancy_query).performClick();
        // In this dialog bt_left is 是, and pressing it leads on to AddCarActivity.
        assertEquals("未添加车辆,是否添加？", hint(R.id.bt_left));
        assertEquals(AddCarActivity.class.getName(), next(home).getComponent().getClassName());
    }

    // flags not loaded yet → "请稍后再试！"; flag "0" → "该车辆暂不支持该功能"
    @Test
    public void deviceFlagsGateTheFeatures() throws Exception {
        // Every device flag is set to "0", so once the flags load each gated tile is refused.
        server.device().put("cardFunctions", "00000000000000000");
        try {
            String plate = accountWithCar();
            synchronized (server) {   // the stand-in answers nothing until the block ends: flags not loaded yet
                home().findViewById(R.id.car_report).performClick();
                assertEquals("请稍后再试！", toast());
            }
            // Builds another Home for the same plate; its flags can load now that the synchronized
            // block has been left.
            HomeActivity home = home(plate);
            // The click is repeated inside waitFor because, until the flags arrive, it still
            // answers "请稍后再试！" instead of the refusal.
            waitFor(() -> {
                home.findViewById(R.id.ll_location_share).performClick();
                return "该车辆暂不支持该功能".equals(toast());
            });
            // A refused tile starts no activity.
            assertNull(next(home));
        } finally {
            // All flags are set back to "1" for the tests that follow.
            server.device().put("cardFunctions", "11111111111111111");
        }
    }

    // report, trail, trip replay, violation query and lottery pages get the URLs the code builds
    @Test
    public void webTilesOpenTheirPages() {
        String plate = accountWithCar();
        HomeActivity home = home(plate);
        // The device id and session id saved at login are the values each page URL must embed.
        String dId = SPAccounts.getString("carDId", ""), sid = SPAccounts.getString("appSid", "");
        // The report URL must end with deviceId, carId and app_member_sid in exactly this order.
        assertTrue(open(home, R.id.car_report).getStringExtra("url").endsWith("/carh5/carInf/toDrIndex?deviceId=" + dId
                + "&carId=" + SPAccounts.getString("carId", "") + "&app_member_sid=" + sid));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(open(home, R.id.ll_car_trail).getStringExtra("url").contains("toDrGuideIndex?one=iOS&deviceId=" + dId + "&app_member_sid=" + sid + "&dateTime=" + today));
        // Trip replay uses the last trip's date rather than today, so the trip must be loaded
        // first: tv_time 2024-05-01 18:30 gives dateTime=2024-05-01.
        waitFor(() -> text(home, R.id.tv_time).length() > 0);
        assertTrue(open(home, R.id.ll_trip).getStringExtra("url").endsWith("&dateTime=2024-05-01"));
        Intent query = open(home, R.id.peccancy_query);
        assertEquals("违章查询", query.getStringExtra("title"));
        // The violation page carries the current account's userId, followed by & as the next
        // parameter separator.
        assertTrue(query.getStringExtra("url").contains("?user_id=" + SPAccounts.getString("userId", "") + "&"));
        Intent lottery = open(home, R.id.iv_banner);
        assertTrue(lottery.getStringExtra("url").contains("lottery/toLottery?app_member_sid=" + sid));
        assertEquals(0xFFFF423A, lottery.getIntExtra("color", 0));
        // another account logged in later in the same run gets its own page
        memberWithCar();
        // SPAccounts now holds the new account's userId, so the expected user_id differs from the
        // one checked above.
        assertTrue(open(home(), R.id.peccancy_query).getStringExtra("url").contains("?user_id=" + SPAccounts.getString("userId", "") + "&"));
    }

    // share by QQ for the picked time, then manage: list the share and close it
    @Test
    public void positionIsSharedAndTheShareClosed() {
        HomeActivity home = home(accountWithCar());
        // Location share is device-gated, so the click is retried until the share sheet dialog is
        // actually showing.
        waitFor(() -> {
            home.findViewById(R.id.ll_location_share).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_manager).performClick();
        // Before any share exists, the manager answers with the "没有分享记录" toast.
        waitFor(() -> "没有分享记录".equals(toast()));
        sheet.findViewById(R.id.ll_qq).performClick();
        Intent i = next(home);
        // The QQ entry starts SetShareTimeActivity with EXTRA_SHARE set to 2.
        assertEquals(2, i.getIntExtra(SetShareTimeActivity.EXTRA_SHARE, -1));
        SetShareTimeActivity set = Robolectric.buildActivity(SetShareTimeActivity.class, i).setup().get();
        assertTrue(text(set, R.id.tv_time).startsWith("停止时间："));
        // The count of QQ shares made so far is taken so the new share can be read by index once
        // the picker is confirmed.
        int shares = Tencent.getShares().size();
        set.findViewById(R.id.bt_ok).performClick();
        waitFor(set::isFinishing);
        String url = Tencent.getShares().get(shares).getString("targetUrl");
        assertTrue(url, url.contains("toShowShare?shareId="));
        // The share request's time field must carry the picked stop time exactly in this form.
        assertTrue(sent(f -> "0:1:0:00".equals(f.get("time"))));

        // Reopening the sheet on the same dialog; this time the manager loads the one share just
        // created.
        home.findViewById(R.id.ll_location_share).performClick();
        sheet.findViewById(R.id.tv_manager).performClick();
        ListView records = sheet.findViewById(R.id.lv_record);
        waitFor(() -> sheet.findViewById(R.id.ll_content0).getVisibility() == View.VISIBLE);
        assertEquals(1, records.getCount());
        // Binds row 0 through the adapter to read its remaining-time text, which ends with 分.
        View row = records.getAdapter().getView(0, null, records);
        assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().endsWith("分"));
        row.findViewById(R.id.tv_close).performClick();
        waitFor(() -> sheet.findViewById(R.id.ll_content1).getVisibility() == View.VISIBLE);
        // Closing the record switches the sheet to ll_content1 and sends appCloseShareTime.
        assertTrue(sent(f -> f.get("_path").endsWith("appCloseShareTime")));
    }

    // "+" opens 更多应用; a drag reorders the tiles and the order persists; a tap opens its feature
    @Test
    public void moreFunctionsKeepTheDraggedOrder() {
        HomeActivity home = home(accountWithCar());
        // A one-slot array holds the intent because a lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        waitFor(() -> {   // "+" opens at once; the tiles' device flags it passes on arrive later
            home.findViewById(R.id.img_home_add).performClick();
            return (started[0] = next(home)) != null && started[0].getStringArrayExtra("pose_title") != null;
        });
        Intent i = started[0];
        assertEquals(MOreFunctionActivity.class.getName(), i.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<MOreFunctionActivity> c = Robolectric.buildActivity(MOreFunctionActivity.class, i).setup();
        android.widget.GridView gv = c.get().findViewById(R.id.gv_function);
        View from = gv.getChildAt(0), to = gv.getChildAt(2);
        // The drag is replayed in order: press on tile 0, long-click it, then move to and release
        // over tile 2.
        gv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, from.getLeft() + 1, from.getTop() + 1, 0));
        gv.getOnItemLongClickListener().onItemLongClick(gv, from, 0, 0);
        gv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, to.getLeft() + 1, to.getTop() + 1, 0));
        gv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, to.getLeft() + 1, to.getTop() + 1, 0));
        // The first instance is destroyed so that the order read next must come from saved state,
        // not from the live adapter.
        c.pause().stop().destroy();
        MOreFunctionActivity again = Robolectric.buildActivity(MOreFunctionActivity.class, i).setup().get();
        android.widget.GridView gv2 = again.findViewById(R.id.gv_function);
        // After tile 0 is dropped on slot 2, slot 0 holds 位置分享 and slot 2 holds 行车报告.
        assertEquals("位置分享", ((java.util.Map) gv2.getAdapter().getItem(0)).get("mTitles"));
        assertEquals("行车报告", ((java.util.Map) gv2.getAdapter().getItem(2)).get("mTitles"));
        gv2.performItemClick(null, 2, 2);
        // Tapping slot 2 opens the report page, the same toDrIndex URL that the car_report tile
        // builds.
        assertTrue(next(again).getStringExtra("url").contains("toDrIndex"));
    }

    // the Ximalaya column opens the audio module; the purifier page sends its OBD command
    @Test
    public void audioColumnAndPurifierTimer() {
        HomeActivity home = home(accountWithCar());
        assertEquals(XmlyMainActivity.class.getName(), open(home, R.id.iv_column0).getComponent().getClassName());
        android.widget.GridView gv = home.findViewById(R.id.gv_menu);
        // Menu position 8 opens the purifier's time picker as a WebActivity titled 时间选择.
        gv.performItemClick(null, 8, 8);
        Intent i = next(home);
        assertEquals("时间选择", i.getStringExtra("title"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, i).setup().get();
        WebView wv = web.findViewById(R.id.wv_content);
        // The WebView client is given the page URL plus &min=30, and the page must turn that into
        // an OBD-T-OPEN-AP command with args 30.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, i.getStringExtra("url") + "&min=30");
        waitFor(() -> sent(f -> "OBD-T-OPEN-AP".equals(f.get("commandCode")) && "30".equals(f.get("args"))));
        waitFor(web::isFinishing);
        assertEquals("净化器开启成功", toast());
    }

    // a newer version → 是 downloads to the install step; 否 keeps quiet on the next start
    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        // publish(1000) makes the version check offer an update; the finally block resets it with
        // 0.
        Home.publish(1000);
        try {
            String plate = accountWithCar();
            HomeActivity home = home(plate);
            // updateDialogs counts every update dialog shown so far, so it reads 1 after this
            // start and 2 after the next.
            waitFor(() -> updateDialogs() == 1);
            // bt_left is 是: it shows "正在后台更新" and starts UpdateService.
            assertEquals("发现新版本，是否更新？", hint(R.id.bt_left));
            assertEquals("正在后台更新", toast());
            Intent service = shadowOf(home).getNextStartedService();
            assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
            // Robolectric only records started services, so the service is created and run here by
            // hand.
            Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
            Intent[] install = new Intent[1];
            // The download ends with an installer intent typed as an Android package.
            waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertFalse(UpdateService.sIsUpdating);

            home(plate);
            waitFor(() -> updateDialogs() == 2);
            // bt_right is 否, and choosing it stores hintUpdateTimeMillis.
            assertEquals("发现新版本，是否更新？", hint(R.id.bt_right));
            assertTrue(SPSettings.getLong("hintUpdateTimeMillis", 0) > 0);
            // Counts the version checks made before the third start, so the wait below can tell
            // when a new one has been made.
            long asked = count(f -> f.get("_path").endsWith("appversions.json"));
            home(plate);
            waitFor(() -> count(f -> f.get("_path").endsWith("appversions.json")) > asked);
            // Idling the main looper runs any dialog the check would post; the count staying at 2
            // shows 否 silenced the offer.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, updateDialogs());
        } finally {
            Home.publish(0);
        }
    }

    /**
     * Counts every dialog shown in the run whose tv_hint holds the update question; the null check
     * skips dialogs without that view.
     */
    static long updateDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_hint) != null
                && "发现新版本，是否更新？".equals(((TextView) d.findViewById(R.id.tv_hint)).getText().toString())).count();
    }

    // MainActivity (by intent) hosts HomeFragment, the news tab and the "my" tab
    @Test
    public void mainActivityHostsTheThreeTabs() {
        String plate = accountWithCar();
        // MainActivity is built without extras and must still show the chosen car's plate and
        // score in its home tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(main, R.id.tv_carNum).equals(plate));
        waitFor(() -> text(main, R.id.tv_score).equals("92分"));
        main.findViewById(R.id.radio_btn3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After switching to the third tab, two fragments are attached: the first hidden and the
        // second shown.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isHidden());
        assertFalse(main.getSupportFragmentManager().getFragments().get(1).isHidden());
        // 退出 -> 是: no Home is running; the Home it starts closes the tabs and opens login
        main.findViewById(R.id.rl_exit).performClick();
        // hint(true) answers 是 to the logout question.
        assertEquals("是否退出登录？", hint(true));
        // The Home intent that main launched is built here; that step finishes main and starts
        // LoginActivity.
        Robolectric.buildActivity(HomeActivity.class, started(main, HomeActivity.class)).setup();
        assertTrue(main.isFinishing());
        assertNotNull(started(main, LoginActivity.class));
    }
}
