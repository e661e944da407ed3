/*
 * Robolectric tests of the security gesture and the screens it guards. openSafeSetUp logs in a car
 * owner and opens 安防设置 from My. Most tests then run firstSetUp, which binds the phone and stores
 * gesture 0-1-2-5 with the answer "宝马"; they go on to verify, change or reset it, or use it for
 * the privacy page and car control. draw turns dot numbers into touch events on the gesture pad.
 * forResult finds the next screen started for result and keeps its request, so relay can later be
 * called on each opener, innermost screen first. The @Before method gives the app phone state and
 * registers media data for the car-control sounds.
 */
package com.meldebex.safesetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.meldebex.AppTest;
import com.meldebex.activity.home.CarControlActivity;
import com.meldebex.activity.home.OrderListActivity;
import com.meldebex.activity.main.WebActivity;
import com.meldebex.activity.my.MyActivity;
import com.meldebex.activity.safesetup.BindingPhoneActivity;
import com.meldebex.activity.safesetup.ConcealSetUpActivity;
import com.meldebex.activity.safesetup.DeleteLocusActivity;
import com.meldebex.activity.safesetup.PhoneAttestationActivity;
import com.meldebex.activity.safesetup.ReviseEntryPasswordActivity;
import com.meldebex.activity.safesetup.ReviseEntryPasswordToActivity;
import com.meldebex.activity.safesetup.SafePasswordSetUpActivity;
import com.meldebex.activity.safesetup.SafeSetUpActivity;
import com.meldebex.activity.safesetup.SetUpPpreventActivity;
import com.meldebex.main.R;
import com.meldebex.sharedPreferences.SPAccounts;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Security gesture set-up, verify and manage, forgotten gesture, privacy page, remote car control. */
public class SafeSetUpTest extends AppTest {

    @Before
    public void phone() {
        // Grants READ_PHONE_STATE and sets the device id that TelephonyManager reports inside the
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        for (int raw : new int[]{R.raw.close, R.raw.start, R.raw.success, R.raw.unblanking}) { // the sounds CarControl plays
            // ShadowMediaPlayer needs media info registered for a data source before a player
            // using it can prepare. Each raw sound URI gets a 300 ms duration and no preparation
            // delay.
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                    "android.resource://com.meldebex.main/" + raw), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300, 0));
        }
    }

    /** Draws through the dots (0..8, row by row) on the screen's gesture pad. */
    static void draw(Activity a, int... dots) {
        View lock = a.findViewById(R.id.lckview);
        // A pad that has never been laid out has width 0, so it is laid out at 900x900 to give the
        // taps real cells.
        if (lock.getWidth() == 0) lock.layout(0, 0, 900, 900);
        // A cell is a third of the shorter side, and the 3x3 grid is centred in the view. At
        // 900x900 the cell is 300 and both offsets are 0, so dot 5 (row 1, column 2) is touched at
        // (750, 450).
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        float ox = (lock.getWidth() - cell * 3) / 2f, oy = (lock.getHeight() - cell * 3) / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = ox + cell * (dots[i] % 3 + 0.5f), y = oy + cell * (dots[i] / 3 + 0.5f);
            // The first dot is a DOWN and every later dot a MOVE. The last dot also sends an UP at
            // the same point, which ends the gesture there. All events share one timestamp.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** The screen a started for result, with that request. */
    static <T extends Activity> T forResult(Activity a, Class<T> cls, Intent[] request) {
        // Entries for other screens are skipped and consumed until one targets cls. request[0] is
        // left holding the matching intent, which the caller uses later as the request to relay.
        do request[0] = shadowOf(a).getNextStartedActivityForResult().intent; // one list for the whole app
        while (!cls.getName().equals(request[0].getComponent().getClassName()));
        return Robolectric.buildActivity(cls, request[0]).setup().get();
    }

    /**
     * Controller of the SafeSetUp screen opened by openSafeSetUp; tests pause and resume it to
     * make the screen reload its security state.
     */
    private ActivityController<SafeSetUpActivity> safe;

    /** Logged in with a car; My → 安防设置. */
    private SafeSetUpActivity openSafeSetUp() {
        String phone = carOwner();
        // carNum is "粤A" plus the phone from index 6 onward; for an 11-digit phone that is its
        // last five digits.
        SPAccounts.put("carDId", "D" + phone); // the car chosen in Home's car list
        SPAccounts.put("carNum", "粤A" + phone.substring(6));
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.rl_sageSetting).performClick();
        safe = Robolectric.buildActivity(SafeSetUpActivity.class, started(my, SafeSetUpActivity.class)).setup();
        // The wait also requires a getSecurityInfo request, so the screen has asked for its
        // security state before any row is clicked.
        waitFor(() -> !safe.get().isFinishing() && server.received.stream().anyMatch(r -> r.get("_path").endsWith("getSecurityInfo")));
        return safe.get();
    }

    /** From SafeSetUp: bind this phone, gesture 1-2-3-6 twice, question and answer "宝马". */
    private void firstSetUp(SafeSetUpActivity s) {
        s.findViewById(R.id.rlt_sz_aqmm).performClick();
        // With no gesture stored yet, the security row asks to bind this phone first; but_quding
        // accepts.
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("绑定本手机作为常用手机以使用隐私功能?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.but_quding).performClick();
        BindingPhoneActivity bind = next(s, BindingPhoneActivity.class);
        assertEquals("确定绑定", text(bind, R.id.bt_binding));
        bind.findViewById(R.id.bt_binding).performClick();
        ReviseEntryPasswordActivity set = next(bind, ReviseEntryPasswordActivity.class);
        assertEquals("设定安全密码", text(set, R.id.tv_title));
        // A three-dot gesture is refused with the four-dot toast. 0-1-2-5 is accepted and opens
        // the confirm screen for result.
        draw(set, 0, 1, 2);
        assertEquals("请设置四个点的手势密码", toast());
        draw(set, 0, 1, 2, 5);
        Intent[] r1 = new Intent[1], r2 = new Intent[1];
        ReviseEntryPasswordToActivity confirm = forResult(set, ReviseEntryPasswordToActivity.class, r1);
        // A different second gesture, 0-1-2-4, shows the mismatch text in the confirm screen's
        // subtitle; repeating 0-1-2-5 moves on to the question screen.
        draw(confirm, 0, 1, 2, 4);
        assertEquals("俩次安全密码输入不一致，请重新输入", text(confirm, R.id.tv_chishu_biaoti));
        draw(confirm, 0, 1, 2, 5);
        SetUpPpreventActivity q = forResult(confirm, SetUpPpreventActivity.class, r2);
        // Submitting with an empty answer is refused by a toast before any answer is typed.
        q.findViewById(R.id.tv_rightMenu).performClick();
        assertEquals("密保答案为空", toast());
        type(q, R.id.edt_setup_daan, "宝马");
        q.findViewById(R.id.tv_rightMenu).performClick();
        waitFor(q::isFinishing);
        assertEquals("成功！", toast());
        // Results go back innermost first, from the question screen to confirm and then from
        // confirm to the set screen. Only after that does the set screen open the
        // SafePasswordSetUp menu.
        relay(confirm, r2[0], q);
        relay(set, r1[0], confirm);
        assertNotNull(started(set, SafePasswordSetUpActivity.class));
    }

    @Test
    public void firstSecurityGestureShowsPrivacyRow() {
        SafeSetUpActivity s = openSafeSetUp();
        // The privacy row stays hidden while no gesture exists.
        assertEquals(View.GONE, s.findViewById(R.id.rlt_sz_ys).getVisibility());
        firstSetUp(s);
        // After the set-up, a pause and resume reloads the security state, and the privacy row
        // must then appear.
        safe.pause().resume();
        waitFor(() -> s.findViewById(R.id.rlt_sz_ys).getVisibility() == View.VISIBLE);
    }

    @Test
    public void verifiedGestureManagesPasswordQuestionAndPhone() {
        SafeSetUpActivity s = openSafeSetUp();
        firstSetUp(s);
        safe.pause().resume();
        waitFor(() -> s.findViewById(R.id.rlt_sz_ys).getVisibility() == View.VISIBLE);
        s.findViewById(R.id.rlt_sz_aqmm).performClick();
        ReviseEntryPasswordActivity verify = next(s, ReviseEntryPasswordActivity.class);
        assertEquals("验证安全密码", text(verify, R.id.tv_title));
        // 8-7-6-3 is not the stored gesture, so the screen answers "wrong password" and stays
        // open. The stored 0-1-2-5 closes it and opens the menu.
        draw(verify, 8, 7, 6, 3);
        waitFor(() -> "安全密码错误".equals(toast()));
        draw(verify, 0, 1, 2, 5);
        waitFor(verify::isFinishing);
        SafePasswordSetUpActivity menu = next(verify, SafePasswordSetUpActivity.class);

        // 安全密码修改: new gesture 6-7-8-5 twice
        menu.findViewById(R.id.rlt_xg_mm).performClick();
        Intent[] r = new Intent[2];
        ReviseEntryPasswordActivity change = forResult(menu, ReviseEntryPasswordActivity.class, r);
        // The change asks for the new gesture 6-7-8-5 twice, on the set screen and then on the
        // confirm screen.
        draw(change, 6, 7, 8, 5);
        ReviseEntryPasswordToActivity again = forResult(change, ReviseEntryPasswordToActivity.class, new Intent[1]);
        draw(again, 6, 7, 8, 5);
        waitFor(again::isFinishing);
        assertEquals("成功！", toast());

        // 重置密保问题 with the old gesture the menu still holds: the server refuses
        menu.findViewById(R.id.rlt_sz_aqmm).performClick();
        // The question screen opened from the menu has the "new question" title.
        SetUpPpreventActivity q = next(menu, SetUpPpreventActivity.class);
        assertEquals("设置新密保问题", text(q, R.id.tv_title));
        // Submitting the new answer must fail with the "old password incorrect" toast.
        type(q, R.id.edt_setup_daan, "奔驰");
        q.findViewById(R.id.tv_rightMenu).performClick();
        waitFor(() -> "原安全密码不正确".equals(toast()));
    }

    @Test
    public void forgottenGestureIsResetWithAnswerAndSms() throws Exception {
        SafeSetUpActivity s = openSafeSetUp();
        firstSetUp(s);
        safe.pause().resume();
        waitFor(() -> s.findViewById(R.id.rlt_sz_ys).getVisibility() == View.VISIBLE);
        s.findViewById(R.id.rlt_sz_aqmm).performClick();
        ReviseEntryPasswordActivity verify = next(s, ReviseEntryPasswordActivity.class);
        // tv_wj_psd leads to the question screen as step 1 of 2 of the reset.
        verify.findViewById(R.id.tv_wj_psd).performClick();
        SetUpPpreventActivity q = next(verify, SetUpPpreventActivity.class);
        assertEquals("重置安全密码（1/2）", text(q, R.id.tv_title));
        // "奥迪" is not the answer stored by firstSetUp, so it gets the wrong-answer toast. "宝马"
        // passes and opens the SMS screen for result.
        type(q, R.id.edt_setup_daan, "奥迪");
        q.findViewById(R.id.tv_rightMenu).performClick();
        assertEquals("答案不正确，请从新输入", toast());
        type(q, R.id.edt_setup_daan, "宝马");
        q.findViewById(R.id.tv_rightMenu).performClick();
        Intent[] r = new Intent[3];
        PhoneAttestationActivity sms = forResult(q, PhoneAttestationActivity.class, r);
        // The code sits in a private field, so it is read by reflection. Polling until the field
        // is non-null waits for the code to arrive.
        java.lang.reflect.Field code = PhoneAttestationActivity.class.getDeclaredField("result1"); // the SMS the user receives
        code.setAccessible(true);
        waitFor(() -> {
            try {
                return code.get(sms) != null;
            } catch (IllegalAccessException e) {
                // setAccessible(true) was already called, but IllegalAccessException is checked,
                // so it is wrapped to fit the lambda.
                throw new IllegalStateException(e);
            }
        });
        // "000000x" contains a letter, so it cannot equal the code and must give the "code wrong"
        // toast.
        type(sms, R.id.edt_phone_news, "000000x");
        sms.findViewById(R.id.bt_phone_tj).performClick();
        assertEquals("验证码输入有误", toast());
        type(sms, R.id.edt_phone_news, (String) code.get(sms));
        sms.findViewById(R.id.bt_phone_tj).performClick();
        Intent[] r2 = new Intent[1], r3 = new Intent[1];
        ReviseEntryPasswordActivity draw1 = forResult(sms, ReviseEntryPasswordActivity.class, r2);
        // The new gesture 3-4-5-8 is drawn twice, on the set screen and then on the confirm
        // screen.
        draw(draw1, 3, 4, 5, 8);
        ReviseEntryPasswordToActivity draw2 = forResult(draw1, ReviseEntryPasswordToActivity.class, r3);
        draw(draw2, 3, 4, 5, 8);
        waitFor(draw2::isFinishing);
        assertEquals("成功！", toast());
        // Results are handed back innermost first: confirm to set, set to the SMS screen, and SMS
        // to the question screen, which must then finish.
        relay(draw1, r3[0], draw2);
        relay(sms, r2[0], draw1);
        relay(q, r[0], sms);
        assertTrue(q.isFinishing());
    }

    @Test
    public void privacyOpensTheTrailPageAfterVerifying() {
        SafeSetUpActivity s = openSafeSetUp();
        firstSetUp(s);
        safe.pause().resume();
        waitFor(() -> s.findViewById(R.id.rlt_sz_ys).getVisibility() == View.VISIBLE);
        // Tapping the privacy row first asks for the stored gesture; only after 0-1-2-5 does the
        // privacy screen open.
        s.findViewById(R.id.rlt_sz_ys).performClick();
        ReviseEntryPasswordActivity verify = next(s, ReviseEntryPasswordActivity.class);
        draw(verify, 0, 1, 2, 5);
        waitFor(verify::isFinishing);
        ConcealSetUpActivity privacy = next(verify, ConcealSetUpActivity.class);
        assertEquals("删除轨迹", text(privacy, R.id.tv_xg_mm));
        privacy.findViewById(R.id.rlt_xg_mm).performClick();
        // The trail URL must carry the stored carDId as deviceId and end with "&cs=1".
        String url = started(privacy, WebActivity.class).getStringExtra("url");
        assertTrue(url, url.contains("deviceId=" + SPAccounts.getString("carDId", "")) && url.endsWith("&cs=1"));
        // DeleteLocusActivity is built without an intent; its WebView must have last loaded a URL
        // ending in zjyIndex.html.
        DeleteLocusActivity page = Robolectric.buildActivity(DeleteLocusActivity.class).setup().get();
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.atv_webview)).getLastLoadedUrl().endsWith("zjyIndex.html"));
    }

    @Test
    public void carControlSendsCommandsAndAsksTheGestureFirst() {
        SafeSetUpActivity s = openSafeSetUp();
        CarControlActivity car = Robolectric.buildActivity(CarControlActivity.class).setup().get();
        // 锁车 is sent at once
        car.findViewById(R.id.iv_carControl4).performClick();
        waitFor(() -> "成功".equals(toast()));
        // The data row becomes visible once the lock command has been answered.
        waitFor(() -> car.findViewById(R.id.llt_car_control_shuju).getVisibility() == View.VISIBLE);
        // 开锁 needs the security gesture: none yet → the binding dialog
        car.findViewById(R.id.iv_carControl2).performClick();
        // The dialog may appear only after the security check returns, so the wait first checks
        // that any dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && dialogText(ShadowDialog.getLatestDialog()).contains("绑定本手机作为常用手机以使用隐私功能?"));
        firstSetUp(s);
        car.findViewById(R.id.iv_carControl2).performClick();
        Intent[] r = new Intent[1];
        // After the second tap, the wait first lets the app's getSecurityInfo request be the
        // latest one received. It then waits 300 ms more of wall-clock time before the verify
        // screen is looked for.
        waitFor(() -> server.received.get(server.received.size() - 1).get("_path").endsWith("getSecurityInfo"));
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        ReviseEntryPasswordActivity verify = forResult(car, ReviseEntryPasswordActivity.class, r);
        draw(verify, 0, 1, 2, 5);
        waitFor(verify::isFinishing);
        // The request count before relay marks where to look, so only requests made after the
        // gesture was accepted are searched for the unlock command.
        int before = server.received.size();
        relay(car, r[0], verify);
        waitFor(() -> server.received.subList(before, server.received.size()).stream()
                .anyMatch(f -> "OBD-UNLOCK".equals(f.get("commandCode"))));
        // The data row opens the order list.
        car.findViewById(R.id.llt_car_control_shuju).performClick();
        assertNotNull(started(car, OrderListActivity.class));
    }
}
