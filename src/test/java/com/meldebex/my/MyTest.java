package com.meldebex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meldebex.AppTest;
import com.meldebex.activity.car.ProvinceActivity;
import com.meldebex.activity.home.IntegralDetailsActivity;
import com.meldebex.activity.my.AboutActivity;
import com.meldebex.activity.my.AddDeliveryAddressActivity;
import com.meldebex.activity.my.DeliveryAddressActivity;
import com.meldebex.activity.my.IntegralTaskActivity;
import com.meldebex.activity.my.MyActivity;
import com.meldebex.activity.my.PersonalInfoActivity;
import com.meldebex.activity.safesetup.ReviseNserPasswordActivity;
import com.meldebex.main.R;
import com.meldebex.service.UpdateService;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.sharedPreferences.SPSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.StandIn;

/** Personal centre, profile and avatar, password, points and sign-in, addresses, about/update. */
public class MyTest extends AppTest {

    @Test
    public void centreShowsAccountAndSignInEarnsPoints() {
        // The phone number returned by newLoggedIn is the one the centre must display.
        String phone = newLoggedIn();
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(phone, text(my.getWindow().getDecorView(), R.id.tv_cellPhone));

        // 积分任务 (reached from MainActivity's 我 tab): sign in once a day
        IntegralTaskActivity task = Robolectric.buildActivity(IntegralTaskActivity.class).setup().get();
        // Waiting for this row's text shows that the task list has loaded before the sign button
        // is used.
        waitFor(() -> "+10积分".equals(text(task.getWindow().getDecorView(), R.id.tv_drivingLicence)));
        assertEquals("签到", text(task.getWindow().getDecorView(), R.id.tv_sign));
        task.findViewById(R.id.tv_sign).performClick();
        waitFor(() -> "已签到".equals(text(task.getWindow().getDecorView(), R.id.tv_sign)));
        // A successful sign-in is worth 2 points, which is also the balance checked later.
        assertEquals("+2积分", text(task.getWindow().getDecorView(), R.id.tv_hint));

        // a sign-in the server rejects (already signed today) must not show 已签到
        SPSettings.put("signTime" + phone, 0L);
        // Resetting the stored sign time makes this fresh screen offer the sign button again. The
        // server has already recorded today's sign-in, so it rejects the request, and the button
        // must keep its unsigned label.
        IntegralTaskActivity again = Robolectric.buildActivity(IntegralTaskActivity.class).setup().get();
        again.findViewById(R.id.tv_sign).performClick();
        waitFor(() -> "今天已签到".equals(toast()));
        assertEquals("签到", text(again.getWindow().getDecorView(), R.id.tv_sign));

        // My → 积分: balance and the 收入 / 支出 tabs
        MyActivity my2 = Robolectric.buildActivity(MyActivity.class).setup().get();
        // After the points-account request is seen, a fixed 300 ms pause on the wall clock follows
        // before the points row is opened.
        waitFor(() -> last("selectPointAccount.json") != null);
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        my2.findViewById(R.id.rl_integralTask).performClick();
        IntegralDetailsActivity details = next(my2, IntegralDetailsActivity.class);
        // The balance is the 2 points from the single accepted sign-in.
        assertEquals("2", text(details.getWindow().getDecorView(), R.id.tv_integral));
        java.util.List<Fragment> tabs = details.getSupportFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        // The income tab has the sign-in entry, so its no-data view is gone; the expense tab has
        // nothing and shows it.
        waitFor(() -> tabs.get(0).getView().findViewById(R.id.ll_noData).getVisibility() == View.GONE
                && tabs.get(1).getView().findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);
        assertTrue(screen(tabs.get(0).getView()).contains("\"+ 2\""));
        assertTrue(screen(tabs.get(0).getView()).contains("每日签到"));
    }

    @Test
    public void profileIsEditedAndAvatarUploaded() {
        String phone = newLoggedIn();
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.ll_userInfo).performClick();
        PersonalInfoActivity info = next(my, PersonalInfoActivity.class);
        waitFor(() -> phone.equals(text(info.getWindow().getDecorView(), R.id.et_cellPhone)));
        // The save checks run in a fixed order: name, nickname, sex, phone format, then QQ. Each
        // failure stops the save with its own toast, and the steps below fill one field at a time
        // to reach the next check.
        info.findViewById(R.id.bt_save).performClick();
        assertEquals("请输入姓名", toast());
        type(info, R.id.et_name, "张三");
        // The nickname is cleared explicitly so its check fires even if the form was prefilled.
        type(info, R.id.et_nickName, "");
        info.findViewById(R.id.bt_save).performClick();
        assertEquals("请输入昵称", toast());
        type(info, R.id.et_nickName, "小张");
        info.findViewById(R.id.bt_save).performClick();
        assertEquals("请选择性别", toast());
        info.findViewById(R.id.ll_sex).performClick();
        choose("男");
        // A 7-digit number fails the phone-format check.
        type(info, R.id.et_cellPhone, "1380000");
        info.findViewById(R.id.bt_save).performClick();
        assertEquals("手机号码格式错误", toast());
        type(info, R.id.et_cellPhone, phone);
        info.findViewById(R.id.bt_save).performClick();
        assertEquals("请输入QQ号码", toast());
        type(info, R.id.et_qq, "10001");
        info.findViewById(R.id.bt_save).performClick();
        waitFor(() -> "修改成功".equals(toast()));
        // With the cached nickname blanked, the name shown on the new centre screen can only come
        // from the profile the server now holds.
        SPAccounts.put("nickName", "");
        MyActivity shown = Robolectric.buildActivity(MyActivity.class).setup().get();
        waitFor(() -> "小张".equals(text(shown.getWindow().getDecorView(), R.id.tv_nickName)));
        PersonalInfoActivity reopened = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        waitFor(() -> "张三".equals(text(reopened.getWindow().getDecorView(), R.id.et_name)));
        assertEquals("男", text(reopened.getWindow().getDecorView(), R.id.tv_sex));
        assertEquals("10001", text(reopened.getWindow().getDecorView(), R.id.et_qq));

        // avatar: 相册 → crop (the host's picker and crop answer) → upload → profile reloaded
        reopened.findViewById(R.id.rl_header).performClick();
        choose("相册");
        // The album picker is started for a result; the reply carries a media content URI, and the
        // app follows it by starting a crop.
        Intent album = shadowOf(reopened).getNextStartedActivityForResult().intent;
        shadowOf(reopened).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(reopened).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap picked = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // The crop returns a 20x20 bitmap under the "data" extra. The app uploads it and stores
        // the server path under "header".
        shadowOf(reopened).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        waitFor(() -> SPAccounts.getString("header", "").startsWith("upload/header/"));
        // The uploaded file field carries the fixed name temp_image.jpg.
        assertEquals("temp_image.jpg", last("/sysapp/member/upLoadImg").get("file"));

        // 照相机: the camera and then the crop get content URIs they may use (file URIs throw on Android 7+)
        reopened.findViewById(R.id.rl_header).performClick();
        choose("照相机");
        Intent camera = shadowOf(reopened).getNextStartedActivityForResult().intent;
        assertEquals("content", ((Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getScheme());
        // The camera reply has no intent, so the app must rely on the output URI it passed in
        // EXTRA_OUTPUT.
        shadowOf(reopened).receiveResult(camera, Activity.RESULT_OK, null);
        Intent cropPhoto = shadowOf(reopened).getNextStartedActivityForResult().intent;
        assertEquals("content", cropPhoto.getData().getScheme());
    }

    @Test
    public void passwordIsChangedThenSignedOut() {
        String phone = newLoggedIn();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.ll_modifyPassword).performClick();
        ReviseNserPasswordActivity pw = next(info, ReviseNserPasswordActivity.class);
        // "999999" is not the account's password, while "123456" is accepted below as the current
        // one. A new password of 5 characters is rejected by the 6 to 16 length rule, and
        // mismatched confirmations are rejected before any request.
        type(pw, R.id.edt_xg_password, "999999");
        pw.findViewById(R.id.bt_xg_password).performClick();
        assertEquals("原密码不正确", toast());
        type(pw, R.id.edt_xg_password, "123456");
        type(pw, R.id.edt_xd_password, "abc12");
        pw.findViewById(R.id.bt_xg_password).performClick();
        assertEquals("设置密码字数请在6—16之间", toast());
        type(pw, R.id.edt_xd_password, "abc123");
        type(pw, R.id.edt_xd2_password, "abc124");
        pw.findViewById(R.id.bt_xg_password).performClick();
        assertEquals("新密码俩次输入不一致", toast());
        type(pw, R.id.edt_xd2_password, "abc123");
        pw.findViewById(R.id.bt_xg_password).performClick();
        waitFor(pw::isFinishing);
        // A successful change clears the session id, and the screen finishes after starting
        // HomeActivity with the "logout" action.
        assertEquals("", SPAccounts.getString("appSid", ""));
        assertEquals("logout", started(pw, com.meldebex.activity.home.HomeActivity.class).getAction());
        // Logging in with the new password shows the change was stored on the server.
        login(phone, "abc123");
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() {
        newLoggedIn();
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.rl_address).performClick();
        // The list is built from the intent MyActivity actually started. The controller is kept so
        // that pause and resume can be driven later.
        org.robolectric.android.controller.ActivityController<DeliveryAddressActivity> lc =
                Robolectric.buildActivity(DeliveryAddressActivity.class, started(my, DeliveryAddressActivity.class)).setup();
        DeliveryAddressActivity list = lc.get();
        list.findViewById(R.id.rl_add).performClick();
        AddDeliveryAddressActivity add = next(list, AddDeliveryAddressActivity.class);
        type(add, R.id.et_name, "李四");
        type(add, R.id.et_cellPhone, "13812345678");
        add.findViewById(R.id.bt_save).performClick();
        assertEquals("请选择省市区", toast());
        add.findViewById(R.id.ll_area).performClick();
        Intent area = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(ProvinceActivity.class.getName(), area.getComponent().getClassName());
        // Stands in for ProvinceActivity returning the chosen province, city and district as
        // extras.
        shadowOf(add).receiveResult(area, Activity.RESULT_OK, new Intent().putExtra("provinceName", "广东省")
                .putExtra("cityName", "广州市").putExtra("areaName", "天河区"));
        add.findViewById(R.id.bt_save).performClick();
        assertEquals("请输入详细地址", toast());
        type(add, R.id.et_address, "体育西路1号");
        add.findViewById(R.id.bt_save).performClick();
        waitFor(add::isFinishing);
        assertEquals("保存成功", toast());
        // Pausing and resuming the list screen is what makes it show the saved address.
        lc.pause().resume();
        waitFor(() -> ((android.widget.ListView) list.findViewById(R.id.lv_address)).getCount() == 1);
        android.widget.ListView lv = list.findViewById(R.id.lv_address);
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 800);
        View row = lv.getChildAt(0);
        // The phone is masked to its first three and last two digits: 13812345678 becomes
        // 138******78.
        assertEquals("138******78", text(row, R.id.tv_cellPhone));
        // a row that is not the default offers its icon to be made the default
        View icon = row.findViewById(R.id.iv_default);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertFalse(icon.isSelected());
        icon.performClick();
        // Tapping the icon sends the set-default request, which is awaited by its path.
        waitFor(() -> last("/shopapp/address/updateIsdef.json") != null);

        // edit as default, then delete
        lv.performItemClick(row, 0, 0);
        AddDeliveryAddressActivity edit = next(list, AddDeliveryAddressActivity.class);
        assertEquals("广东省 广州市 天河区", text(edit.getWindow().getDecorView(), R.id.tv_area));
        ((android.widget.CheckBox) edit.findViewById(R.id.cb_defautl)).setChecked(true);
        type(edit, R.id.et_address, "体育西路2号");
        edit.findViewById(R.id.bt_edit).performClick();
        waitFor(edit::isFinishing);
        // The sent address must end with the edited text. Characters 0 to 3 are 体育西路, so
        // substring(4, 5) of "体育西路2号" is "2".
        assertEquals("2", last("/shopapp/address/update.json").get("address").substring(4, 5));
        // The delete screen is built directly with the list's first item passed as the
        // DeliveryAddressBean extra, the same extra an edit receives.
        AddDeliveryAddressActivity del = Robolectric.buildActivity(AddDeliveryAddressActivity.class,
                new Intent().putExtra("DeliveryAddressBean", (android.os.Parcelable) lv.getAdapter().getItem(0))).setup().get();
        del.findViewById(R.id.bt_del).performClick();
        waitFor(del::isFinishing);
        assertEquals("删除成功", toast());
    }

    @Test
    public void aboutTellsAboutUpdatesAndSurvivesOffline() throws Exception {
        newLoggedIn();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        waitFor(() -> "已是最新版本".equals(text(about.getWindow().getDecorView(), R.id.tv_hint)));
        assertEquals("400-000-0000", text(about.getWindow().getDecorView(), R.id.tv_phone));
        java.lang.reflect.Method publish = Class.forName("backend.Home").getMethod("publish", int.class);
        publish.invoke(null, 99);
        try {
            AboutActivity newer = Robolectric.buildActivity(AboutActivity.class).setup().get();
            waitFor(() -> "发现新版本，点击更新".equals(text(newer.getWindow().getDecorView(), R.id.tv_hint)));
            newer.findViewById(R.id.rl_update).performClick();
            assertEquals("正在后台更新", toast());
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
            // the downloaded apk goes to the installer as a content URI it may read
            Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("content", install.getData().getScheme());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // restarted by the system after its process was killed, the service gets no intent
            UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
            // Called directly with a null intent, onStartCommand must return START_NOT_STICKY so
            // the service is not kept restarting.
            assertEquals(android.app.Service.START_NOT_STICKY, restarted.onStartCommand(null, 0, 1));
        } finally {
            publish.invoke(null, 0);
        }
        // With the server stopped, the about screen must report a network error. Clicking update
        // must not throw. The server is then restarted into the shared server field for the tests
        // that follow.
        StandIn.stop();
        try {
            AboutActivity offline = Robolectric.buildActivity(AboutActivity.class).setup().get();
            waitFor(() -> "网络异常~~".equals(toast()));
            offline.findViewById(R.id.rl_update).performClick();
        } finally {
            server = StandIn.start();
        }
    }
}
