/*
 * Robolectric tests of the self-driving club screens, named s1 to s12 after the steps they cover.
 * Work that belongs to the backend, such as founding a club, posting an activity or joining, goes
 * straight through HttpApi with call. club and activity return the ids and rows that screens later
 * get by intent. Screen steps mostly start from clubEntry, which taps Home's 自驾游 item and builds
 * whichever screen Home starts. Users are switched with newLoggedIn, carOwner and login, so the
 * order of these calls decides who owns a club and who is only a member.
 */
package com.meldebex.selfdriving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldebex.AppTest;
import com.meldebex.activity.clue.ClueAttestationActivity;
import com.meldebex.activity.home.HomeActivity;
import com.meldebex.activity.selfdriving.*;
import com.meldebex.bean.CrowdAnnounCementBean;
import com.meldebex.bean.FoundNewBean;
import com.meldebex.bean.SelfFragmentBean1;
import com.meldebex.fragment.SelfFragment3;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.sharedPreferences.SPAccounts;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Self-driving clubs: from Home's club entry, or by intent where no first-commit screen starts one. */
public class ClubsTest extends AppTest {

    /** The manifest names no versionName, and Home reports it (HttpApi.uploadMobileInfo refuses a null). */
    @org.junit.Before
    public void versionName() {
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        // Writes versionName into the package info Robolectric holds for the app, so Home can read
        // a non-null value.
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).versionName = "1.0";
    }

    // ---- helpers: setup through HttpApi (the backend's side of a job), and screen steps ----

    static String obj(String reply) throws Exception {
        // optString gives "" when the reply has no obj. An array obj comes back as its JSON text,
        // so an empty list reads "[]", as checked at the end of s12.
        return new JSONObject(reply).optString("obj");
    }

    /** The logged-in user founds a club (what the certification screen sends); returns its id. */
    static String club(String name) throws Exception {
        // The club name is passed twice, with logo path "/h.png" and contact phone 13900001111;
        // the id comes back as the reply's obj.
        return obj(call(cb -> HttpApi.getInstance().CertificationBody(cb, null, name, "/h.png", "周末自驾", "13900001111", "1", name, "", "", "")));
    }

    /** The club owner posts an activity starting in 10 days; returns its row as the list gives it. */
    static SelfFragmentBean1.ObjBean.RowsBean activity(String clubId, String title, String idCard) throws Exception {
        // The start day is 10 × 86,400,000 ms from now, formatted as a date only; start and end
        // fall on that same day.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 10L * 86400000));
        // The anonymous FoundNewBean overrides only the fields this call needs; every other getter
        // keeps the base class's value.
        call(cb -> HttpApi.getInstance().AddClueActivity(cb, new FoundNewBean() {
            public String getClub_id() { return clubId; }
            public String getTitle() { return title; }
            public String getStartTime() { return day; }
            public String getEndTime() { return day; }
            public String getIdCard() { return idCard; }
            public String getTelephone() { return "13900001111"; }
        }));
        // The posted row is read back from the club's list (second argument null, page 0) and
        // matched by title. If no row has that title, the method fails with "activity not listed".
        SelfFragmentBean1 list = new Gson().fromJson(call(cb -> HttpApi.getInstance().InquiryClue(cb, clubId, null, 0)), SelfFragmentBean1.class);
        for (SelfFragmentBean1.ObjBean.RowsBean r : list.getObj().getRows()) if (title.equals(r.getTitle())) return r;
        throw new AssertionError("activity not listed");
    }

    /** Taps Home's "自驾游" menu item and returns the screen it leads to. */
    static Activity clubEntry() {
        HomeActivity home = home();
        // The wait holds the menu tap until Home has stored a carDId.
        waitFor(() -> !SPAccounts.getString("carDId", "").isEmpty());
        AdapterView<?> grid = home.findViewById(R.id.gv_menu);
        // Every menu item titled 自驾游 is clicked. If none matches, no screen starts and the wait
        // for next(home) keeps polling.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("自驾游".equals(((com.meldebex.bean.MenuBean) grid.getAdapter().getItem(i)).getTitle())) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = next(home)) != null);
        // The screen class is read from the intent because Home starts different screens:
        // ScanActivity for a user in no club, and the club page otherwise (see s1).
        return Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent i) {
        try {
            // A class name that cannot be loaded becomes an AssertionError, so the test fails
            // instead of the exception having to be declared.
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static View row(RecyclerView rv, int position) {
        // Measuring and then laying out at a fixed 1000x5000 makes the RecyclerView bind its child
        // views. findViewByPosition can then return a row; it gives null for a position that was
        // not laid out.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** Picks a logo file in the gallery and waits until its upload has answered. */
    static void uploadLogo(ClueAttestationActivity cert) throws Exception {
        // Three bytes are enough content for the picked file. The gallery request is answered with
        // RESULT_OK and the file's URI, and the wait ends when the private mHeadPortrait field is
        // set by the upload's answer.
        File logo = File.createTempFile("logo", ".png");
        Files.write(logo.toPath(), new byte[]{1, 2, 3});
        cert.findViewById(R.id.iv_logo).performClick();
        shadowOf(cert).receiveResult(next(cert), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
        waitFor(() -> field(cert, "mHeadPortrait") != null);
    }

    static void toastIs(String expected) {
        try {
            waitFor(() -> expected.equals(toast()));
        } catch (AssertionError e) {
            // If the wait gives up, assertEquals repeats the check so the failure message shows
            // the expected and the actual toast.
            assertEquals(expected, toast());
        }
    }

    // ---- join a club from Home; a member gets the club page without the owner's buttons ----
    @Test
    public void s1_noClubScansToJoinThenOpensClubPage() throws Exception {
        // A new user founds the club, then carOwner switches to a different user. That user is in
        // no club, so Home leads to ScanActivity.
        newLoggedIn();
        String clubId = club("越野俱乐部");
        carOwner();
        Activity scan = clubEntry();
        assertTrue(scan instanceof ScanActivity);
        // The scanned text is typed by hand; it carries the club id as its clubId parameter.
        type(scan, R.id.et_content, "https://app.example/android/selfDrivingapp/clubActivity/toShare?clubId=" + clubId);
        scan.findViewById(R.id.bt_ok).performClick();
        toastIs("加入成功");
        assertTrue(scan.isFinishing());

        // After joining, the same entry leads to the club page. As a member the user sees no
        // manage buttons but does see the trip-list icon.
        Activity page = clubEntry();
        assertTrue(page instanceof SelfParadeActivity);
        assertEquals("越野俱乐部", text(page.getWindow().getDecorView(), R.id.tv_title_self));
        assertEquals(View.GONE, page.findViewById(R.id.llt_button).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_self_list).getVisibility());
    }

    @Test
    public void s1_unknownClubCodeShowsServerMessage() {
        carOwner();
        Activity scan = clubEntry();
        // Text that names no club gets the server's message as a toast, and the scan screen stays
        // open.
        type(scan, R.id.et_content, "no-such-club");
        scan.findViewById(R.id.bt_ok).performClick();
        toastIs("俱乐部不存在");
        assertFalse(scan.isFinishing());
    }

    // ---- the owner's club page: manage buttons, QR dialog with the club name ----
    @Test
    public void s2_ownerClubPageShowsManageButtonsAndQrDialog() throws Exception {
        carOwner();
        // The user who enters is the one who founded the club, so the owner's buttons are shown.
        club("海岸线车队");
        Activity page = clubEntry();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llt_button).getVisibility());
        page.findViewById(R.id.img_right_map2).performClick();
        // img_right_map2 opens the QR dialog, whose name field must show the club name.
        assertEquals("海岸线车队", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_name));
    }

    // ---- certify a club (logo upload + data), then edit its profile from the club page ----
    @Test
    public void s3_certifyClubThenEditProfile() throws Exception {
        carOwner();
        ClueAttestationActivity cert = Robolectric.buildActivity(ClueAttestationActivity.class).setup().get();
        // Submitting before any logo is uploaded is refused first.
        cert.findViewById(R.id.bt_ok).performClick();
        assertEquals("请上传俱乐部图标", toast());
        uploadLogo(cert);
        type(cert, R.id.et_name, "山野俱乐部");
        type(cert, R.id.et_phone, "13900002222");
        cert.findViewById(R.id.bt_ok).performClick();
        // Certifying gives this user a club, so clubEntry now leads to its page.
        toastIs("提交成功，请等待审核");

        Activity page = clubEntry();
        assertEquals("山野俱乐部", text(page.getWindow().getDecorView(), R.id.tv_title_self));
        page.findViewById(R.id.rlt_self_title).performClick();
        SelfSetActivity set = next(page, SelfSetActivity.class);
        // The profile form is loaded asynchronously, so the wait lets the current name arrive
        // before it is overwritten.
        waitFor(() -> text(set.getWindow().getDecorView(), R.id.et_name).equals("山野俱乐部"));
        type(set, R.id.et_name, "山野车友会");
        set.findViewById(R.id.bt_ok).performClick();
        toastIs("保存成功");
        // A fresh club entry loads the name again, so the new name must have been saved on the
        // server.
        assertEquals("山野车友会", text(clubEntry().getWindow().getDecorView(), R.id.tv_title_self));
    }

    /** A member may open the profile screen from the club page, but the server refuses the change. */
    @Test
    public void s3_memberCannotEditClubProfile() throws Exception {
        newLoggedIn();
        String clubId = club("峡谷俱乐部");
        carOwner();
        // The car owner joins through AddClue and so is a member, not the founder.
        call(cb -> HttpApi.getInstance().AddClue(cb, clubId));
        Activity page = clubEntry();
        page.findViewById(R.id.rlt_self_title).performClick();
        SelfSetActivity set = next(page, SelfSetActivity.class);
        // Logo, name and phone are all filled so that only the server's ownership check can refuse
        // the save.
        uploadLogo(set);
        type(set, R.id.et_name, "我的俱乐部");
        type(set, R.id.et_phone, "13900006666");
        set.findViewById(R.id.bt_ok).performClick();
        toastIs("只能修改自己的俱乐部");
        assertFalse(set.isFinishing());
    }

    // ---- create an activity from the owner's club page ----
    @Test
    public void s4_createActivity() throws Exception {
        carOwner();
        String clubId = club("沙漠俱乐部");
        Activity page = clubEntry();
        page.findViewById(R.id.tv_self_found_activity).performClick();
        FoundNewActivity found = next(page, FoundNewActivity.class);
        // An empty title is checked before anything else on the form.
        found.findViewById(R.id.bt_ok).performClick();
        assertEquals("请输入活动标题", toast());
        type(found, R.id.et_title, "国庆穿越沙漠");
        for (int id : new int[]{R.id.tv_start_time, R.id.tv_end_time}) {
            found.findViewById(id).performClick();
            DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months start at 0, so month 9 is October: the start is 2030-10-01 and the
            // end 2030-10-05, which matches the start time asserted at the end. Idling the main
            // looper runs the work the dialog posted.
            d.updateDate(2030, 9, id == R.id.tv_start_time ? 1 : 5);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        found.findViewById(R.id.tv_gather).performClick();
        Intent pick = next(found);
        // The meeting-place picker is answered with the result code
        // GatherPlaceActivity.DESCRODE_OK and the place's name and coordinates as string extras.
        shadowOf(found).receiveResult(pick, GatherPlaceActivity.DESCRODE_OK,
                new Intent().putExtra("mTitle1", "天安门").putExtra("latitude", "39.9").putExtra("longitude", "116.4"));
        found.findViewById(R.id.tv_signup).performClick();
        Intent toSignUp = next(found);
        SignUpSetUpActivity signUp = Robolectric.buildActivity(SignUpSetUpActivity.class, toSignUp).setup().get();
        type(signUp, R.id.edt_signup_phone, "13900003333");
        signUp.findViewById(R.id.s_signup_sfz).performClick();
        signUp.findViewById(R.id.llt_jiezi_time).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The cutoff shown after the time dialog is kept to compare with the cutoffTime the
        // publish request sends.
        String cutoff = text(signUp, R.id.tv_jiezi_time);
        signUp.findViewById(R.id.tv_xiayibu).performClick();
        relay(found, toSignUp, signUp);
        // 详细信息 with two photos from the album, each cropped
        found.findViewById(R.id.tv_detail).performClick();
        Intent toDetail = next(found);
        DetailedInformationActivity detail = Robolectric.buildActivity(DetailedInformationActivity.class, toDetail).setup().get();
        // Each round opens the photo dialog, picks the album, answers the gallery with content URI
        // number i, and answers the crop with a 30x30 bitmap in "data". Two rounds give two
        // images.
        for (int i = 0; i < 2; i++) {
            detail.findViewById(R.id.img_xuanzhe).performClick();
            dialogView(R.id.tv_clue_take).performClick();
            shadowOf(detail).receiveResult(next(detail), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + i)));
            shadowOf(detail).receiveResult(next(detail), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
            Thread.sleep(5);
        }
        // 拍照: the camera and the crop get content URIs (file URIs throw on Android 7+)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        detail.findViewById(R.id.img_xuanzhe).performClick();
        dialogView(R.id.tv_take).performClick();
        Intent camera = next(detail);
        // The camera request must carry a content URI in EXTRA_OUTPUT. After it returns RESULT_OK
        // with no data, the crop that follows must also get a content URI.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("content", next(detail).getData().getScheme());
        type(detail, R.id.et_content, "沿途风景很美，欢迎大家参加");
        detail.findViewById(R.id.tv_xiayibu).performClick();
        waitFor(detail::isFinishing);
        relay(found, toDetail, detail);
        found.findViewById(R.id.bt_ok).performClick();
        toastIs("发布成功");
        assertEquals(cutoff, last("addClubActivity.json").get("cutoffTime"));
        // The camera photo's crop is never answered, so only the two album images are expected in
        // the comma-separated image field.
        assertEquals(2, last("addClubActivity.json").get("image").split(",").length);
        SelfFragmentBean1 list = new Gson().fromJson(call(cb -> HttpApi.getInstance().InquiryClue(cb, clubId, null, 0)), SelfFragmentBean1.class);
        SelfFragmentBean1.ObjBean.RowsBean r = list.getObj().getRows().get(0);
        assertEquals("国庆穿越沙漠", r.getTitle());
        // The server lists the start time with the time of day, so 2030-10-01 comes back as
        // "2030-10-01 00:00:00". The expected idCard of "1" is what the sign-up step is meant to
        // have set.
        assertEquals("2030-10-01 00:00:00", r.getStartTime());
        assertEquals("1", r.getIdCard());
    }

    // ---- manage activities: list, open one, copy the export link, delete ----
    @Test
    public void s5s6_manageActivitiesExportAndDelete() throws Exception {
        carOwner();
        String clubId = club("湖畔俱乐部");
        // The activity starts 10 days ahead, so the manage list shows it as not yet departed
        // (待出行).
        activity(clubId, "环湖骑行", "0");
        Activity page = clubEntry();
        page.findViewById(R.id.tv_self_activity_manage).performClick();
        SelectActivity select = next(page, SelectActivity.class);
        RecyclerView rv = select.findViewById(R.id.lv_selfct);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        View item = row(rv, 0);
        assertEquals("环湖骑行", text(item, R.id.tv_self_title));
        assertEquals("待出行", text(item, R.id.tv_status));

        item.performClick();
        SelfManageActivity manage = next(select, SelfManageActivity.class);
        manage.findViewById(R.id.llt_baogaoguanli).performClick();
        LeadingOutNameActivity export = next(manage, LeadingOutNameActivity.class);
        export.findViewById(R.id.tv_dian).performClick();
        // tv_clue_take in the export dialog copies the download link; the clipboard is then read
        // back and checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clue_take).performClick();
        toastIs("复制成功");
        String link = ((ClipboardManager) export.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.contains("/selfDrivingapp/clubActivity/download?id="));

        // The right menu puts the list into edit mode, where each row shows its delete button.
        select.findViewById(R.id.tv_rightMenu).performClick();
        waitFor(() -> row(rv, 0) != null && row(rv, 0).findViewById(R.id.w_tv_delete).getVisibility() == View.VISIBLE);
        row(rv, 0).findViewById(R.id.w_tv_delete).performClick();
        toastIs("删除成功");
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
    }

    // ---- the club's followers ----
    @Test
    public void s7_memberListCountsFollowers() throws Exception {
        // One new user founds the club and a second new user follows it. The member screen, opened
        // by intent with the club id, must count one follower.
        newLoggedIn();
        String clubId = club("星空俱乐部");
        newLoggedIn();
        call(cb -> HttpApi.getInstance().AddClue(cb, clubId));
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class, new Intent().putExtra("id", clubId)).setup().get();
        waitFor(() -> text(members.getWindow().getDecorView(), R.id.tv_clue_number).equals("共1人关注了我"));
    }

    // ---- my trips tab → join an activity (ID number required) ----
    @Test
    public void s8_joinActivityFromMyTrips() throws Exception {
        newLoggedIn();
        String clubId = club("高原俱乐部");
        // The activity is posted with idCard "1", so signing up for it needs an ID number.
        activity(clubId, "川藏线", "1");
        carOwner();
        call(cb -> HttpApi.getInstance().AddClue(cb, clubId));
        Activity page = clubEntry();
        page.findViewById(R.id.img_self_list).performClick();
        MySelfDrivingActivity trips = next(page, MySelfDrivingActivity.class);
        RecyclerView rv = trips.findViewById(R.id.w_rv_self);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // Tapping chat before signing up shows a prompt, and confirming it opens the sign-up form.
        row(rv, 0).findViewById(R.id.llt_chat).performClick();
        assertEquals("亲~赶紧报名加入群组聊天吧！", ((TextView) dialogView(R.id.tv_pop_content)).getText().toString());
        dialogView(R.id.but_quding).performClick();
        AddActivity add = next(trips, AddActivity.class);
        // The form checks the ID number before the agreement box: first the ID toast, then the
        // agreement toast, then success.
        type(add, R.id.dt_add_shulian, "2");
        type(add, R.id.dt_add_name, "张三");
        type(add, R.id.dt_add_phone, "13900004444");
        add.findViewById(R.id.bt_next).performClick();
        assertEquals("请输入身份证号", toast());
        type(add, R.id.dt_add_sfz, "110101199001011234");
        add.findViewById(R.id.bt_next).performClick();
        assertEquals("请阅读并同意协议", toast());
        ((android.widget.CheckBox) add.findViewById(R.id.cb_agree)).setChecked(true);
        add.findViewById(R.id.bt_next).performClick();
        toastIs("添加成功");
        assertTrue(add.isFinishing());
        // the 待出发 tab lists the activity signed up for, which has not set out
        ((ViewPager) trips.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment waiting = null;
        for (Fragment f : trips.getSupportFragmentManager().getFragments()) if (f instanceof SelfFragment3) waiting = f;
        RecyclerView toGo = waiting.getView().findViewById(R.id.w_rv_self);
        waitFor(() -> toGo.getAdapter().getItemCount() == 1);

        // a second sign-up is refused by the server: the form says so and stays open
        AddActivity again = Robolectric.buildActivity(AddActivity.class, add.getIntent()).setup().get();
        type(again, R.id.dt_add_shulian, "1");
        type(again, R.id.dt_add_name, "张三");
        type(again, R.id.dt_add_phone, "13900004444");
        type(again, R.id.dt_add_sfz, "110101199001011234");
        ((android.widget.CheckBox) again.findViewById(R.id.cb_agree)).setChecked(true);
        again.findViewById(R.id.bt_next).performClick();
        toastIs("您已报名该活动");
        assertFalse(again.isFinishing());
    }

    // ---- activity group: add and remove a manager, set a fleet number ----
    @Test
    public void s9s10_groupManagersAndFleetNumbers() throws Exception {
        // The owner founds a club and posts an activity. A second user joins the club and signs up
        // through JoinActivity. The owner then logs back in with password "123456".
        String owner = newLoggedIn();
        String clubId = club("草原俱乐部");
        SelfFragmentBean1.ObjBean.RowsBean a = activity(clubId, "草原自驾", "0");
        newLoggedIn();
        call(cb -> HttpApi.getInstance().AddClue(cb, clubId));
        call(cb -> HttpApi.getInstance().JoinActivity(cb, a.getId(), a.getGroupNo(), "1", "李四", "13900005555", null));
        login(owner, "123456");

        // The manager list is opened by the activity's group number and starts empty.
        ConservatorActivity managers = Robolectric.buildActivity(ConservatorActivity.class, new Intent().putExtra("id", a.getGroupNo())).setup().get();
        ListView lv = managers.findViewById(R.id.lv_conservator);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(0, lv.getAdapter().getCount());
        managers.findViewById(R.id.tv_add_mager).performClick();
        MemberMagerActivity pick = next(managers, MemberMagerActivity.class);
        ListView plain = pick.findViewById(R.id.lv_member_shengy);
        waitFor(() -> plain.getAdapter() != null && plain.getAdapter().getCount() == 1);
        // The only plain member is picked, and bt_left confirms making them a manager.
        row(plain, 0).performClick();
        dialogView(R.id.bt_left).performClick();
        toastIs("设置成功");
        waitFor(pick::isFinishing);

        // A new instance built from the same intent reloads the list, which must now hold one
        // manager.
        ConservatorActivity again = Robolectric.buildActivity(ConservatorActivity.class, managers.getIntent()).setup().get();
        ListView lv2 = again.findViewById(R.id.lv_conservator);
        waitFor(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 1);
        // tv_xiayibu shows the delete button on each row; deleting the one manager empties the
        // list again.
        again.findViewById(R.id.tv_xiayibu).performClick();
        waitFor(() -> row(lv2, 0).findViewById(R.id.w_tv_delete).getVisibility() == View.VISIBLE);
        row(lv2, 0).findViewById(R.id.w_tv_delete).performClick();
        toastIs("设置成功");
        waitFor(() -> lv2.getAdapter().getCount() == 0);

        // The member screen is opened with extra BS set to "50". Tapping a row's tv_member_time
        // opens a dialog that edits that row's number.
        MemberMagerActivity fleet = Robolectric.buildActivity(MemberMagerActivity.class,
                new Intent().putExtra("id", a.getGroupNo()).putExtra("BS", "50")).setup().get();
        ListView plain2 = fleet.findViewById(R.id.lv_member_shengy);
        waitFor(() -> plain2.getAdapter() != null && plain2.getAdapter().getCount() == 1);
        row(plain2, 0).findViewById(R.id.tv_member_time).performClick();
        ((EditText) dialogView(R.id.edt_member_dolag)).setText("3");
        dialogView(R.id.tv_member_pd).performClick();
        toastIs("修改成功");
        // The row is looked up again on each poll, because the list is rebuilt after the change.
        waitFor(() -> text(row((ListView) fleet.findViewById(R.id.lv_member_shengy), 0), R.id.tv_member_time).equals("3"));
        // the owner's (群主) row has its own number too
        row((ListView) fleet.findViewById(R.id.lv_member_mager), 0).findViewById(R.id.tv_member_time).performClick();
        ((EditText) dialogView(R.id.edt_member_dolag)).setText("1");
        dialogView(R.id.tv_member_pd).performClick();
        waitFor(() -> text(row((ListView) fleet.findViewById(R.id.lv_member_mager), 0), R.id.tv_member_time).equals("1"));
        // Changing the owner's number to 1 must leave the member's 3 untouched.
        assertEquals("3", text(row((ListView) fleet.findViewById(R.id.lv_member_shengy), 0), R.id.tv_member_time));
    }

    // ---- walkie-talkie frequency ----
    @Test
    public void s11_frequencyLengthCheckedThenSaved() throws Exception {
        newLoggedIn();
        SelfFragmentBean1.ObjBean.RowsBean a = activity(club("山地俱乐部"), "盘山公路", "0");
        RewriteNameActivity rw = Robolectric.buildActivity(RewriteNameActivity.class, new Intent().putExtra("id", a.getId())).setup().get();
        // "4" is one character, below the 2–10 rule. "433.50" has six characters and is accepted.
        type(rw, R.id.edt_xg_kainame, "4");
        rw.findViewById(R.id.bt_tijiao).performClick();
        assertEquals("字数请在（2-10）之间", toast());
        type(rw, R.id.edt_xg_kainame, "433.50");
        rw.findViewById(R.id.bt_tijiao).performClick();
        // The wait ends once the latest request received carries a frequency field.
        waitFor(() -> server.received.get(server.received.size() - 1).containsKey("frequency"));
        toastIs("修改成功");
        assertTrue(rw.isFinishing());
    }

    // ---- group notices: publish (length checks), open, who read, edit, delete ----
    @Test
    public void s12_publishReadEditDeleteNotice() throws Exception {
        newLoggedIn();
        SelfFragmentBean1.ObjBean.RowsBean a = activity(club("丛林俱乐部"), "雨林探险", "0");
        PublishNewActivity pub = Robolectric.buildActivity(PublishNewActivity.class, new Intent().putExtra("qunhaoId", a.getGroupNo())).setup().get();
        type(pub, R.id.edt_publish_title, "明早集合");
        // The title "明早集合" has four characters and fits the 4–15 rule, while the content has two,
        // below 15, so the content toast comes first. With the title cut to one character and the
        // content still short, the title toast is shown, so the title is checked before the
        // content.
        type(pub, R.id.edt_publish_content, "太短");
        pub.findViewById(R.id.tv_xiayibu).performClick();
        assertEquals("正文字数在15-500之间", toast());
        type(pub, R.id.edt_publish_title, "集");
        pub.findViewById(R.id.tv_xiayibu).performClick();
        assertEquals("标题字数在4-15之间", toast());
        type(pub, R.id.edt_publish_title, "明早集合通知");
        // This content has 24 characters, inside the 15–500 range.
        type(pub, R.id.edt_publish_content, "明天早上七点在天安门东侧停车场集合，请准时到达。");
        pub.findViewById(R.id.tv_xiayibu).performClick();
        toastIs("发布成功");

        // The published notice is fetched through HttpApi and given to the detail screen as the
        // Serializable extra "date", together with memberRole "1".
        CrowdAnnounCementBean notices = new Gson().fromJson(call(cb -> HttpApi.getInstance().InquiryCrowdList(cb, a.getGroupNo())), CrowdAnnounCementBean.class);
        Bundle b = new Bundle();
        b.putSerializable("date", notices.getObj().get(0));
        AnnouncementEditActivity detail = Robolectric.buildActivity(AnnouncementEditActivity.class,
                new Intent().putExtras(b).putExtra("memberRole", "1")).setup().get();
        assertEquals("0人阅读", text(detail.getWindow().getDecorView(), R.id.tv_crow_announcement_lenshu));
        detail.findViewById(R.id.tv_crow_announcement_lenshu).performClick();
        ReadAnnouncementListActivity readers = next(detail, ReadAnnouncementListActivity.class);
        android.support.design.widget.TabLayout tabs = readers.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 2);
        // The readers screen must show two tabs: 0 read and 1 unread.
        assertEquals("0人已读", tabs.getTabAt(0).getText().toString());
        assertEquals("1人未读", tabs.getTabAt(1).getText().toString());

        detail.findViewById(R.id.img_right_map2).performClick();
        PublishNewActivity edit = next(detail, PublishNewActivity.class);
        assertEquals("明早集合通知", text(edit.getWindow().getDecorView(), R.id.edt_publish_title));
        type(edit, R.id.edt_publish_title, "改为八点集合");
        edit.findViewById(R.id.tv_xiayibu).performClick();
        toastIs("修改成功");

        // A second detail screen is built from the same intent to delete the notice. Afterwards
        // the group's notice list must come back as "[]".
        AnnouncementEditActivity del = Robolectric.buildActivity(AnnouncementEditActivity.class, detail.getIntent()).setup().get();
        del.findViewById(R.id.img_right_map).performClick();
        toastIs("删除成功");
        assertTrue(del.isFinishing());
        assertEquals("[]", obj(call(cb -> HttpApi.getInstance().InquiryCrowdList(cb, a.getGroupNo()))));
    }
}
