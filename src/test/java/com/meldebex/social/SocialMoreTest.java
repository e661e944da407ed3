/*
 * Walks the remaining social flows across several activities under Robolectric. A test signs in
 * one or more members and seeds the server through HttpApi or through the screens. It then builds
 * each screen from the Intent the previous one started and hands results back with receiveResult,
 * as the framework would. Checks land on views, toasts and the requests the test server recorded,
 * read through sent() and last(). use() switches the acting member between stretches of one test.
 * Gallery answers MediaStore image queries from a static file list so the photo wall has files to
 * show.
 */
package com.meldebex.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.google.gson.Gson;
import com.meldebex.AppTest;
import com.meldebex.activity.car.CarBrandActivity;
import com.meldebex.activity.home.SocialCFriendActivity;
import com.meldebex.activity.navigation.BaiduNavigatorActivity;
import com.meldebex.activity.photo.PhotoView;
import com.meldebex.activity.photo.PhotoWallActivity;
import com.meldebex.activity.social.*;
import com.meldebex.bean.social.FriendInfo;
import com.meldebex.bean.social.UploadImage;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;

/** The social jobs SocialTest leaves: finding a friend, groups, group members, friends on the map and posting with photos, from the screens the app reaches them from. */
public class SocialMoreTest extends AppTest {

    @Test
    public void findFriendWithFiltersThenAskFromTheirSpace() {
        String[] b = member();
        // Builds the plate from b's account from index 6 on; the account must have at least six
        // characters or substring throws.
        addCar("粤B" + b[0].substring(6), "t211", "D" + b[0]);
        // The result is discarded: the screens that follow act as this newer member, and b stays
        // the one to be found.
        member();
        AddFriendActivity1 add = open(AddFriendActivity1.class, null);
        add.findViewById(R.id.rl_series).performClick();
        // Choosing a series before a brand only raises this toast.
        assertEquals("请选择品牌", toast());
        add.findViewById(R.id.rl_brand).performClick();
        Intent toBrand = next(add);
        // 不限 comes first, and every brand follows it
        ListView brands = (ListView) open(CarBrandActivity.class, toBrand).findViewById(R.id.lv_brand);
        // Three rows means 不限 plus two brands, with 奥迪 in row 1.
        waitFor(() -> count(brands) == 3);
        assertEquals("奥迪", text(row(brands, 1), R.id.tv_brand));
        // Delivers onActivityResult to the search screen as if the brand list had returned 大众 with
        // id b2.
        shadowOf(add).receiveResult(toBrand, Activity.RESULT_OK, new Intent().putExtra("brandId", "b2").putExtra("brandName", "大众"));
        assertEquals("大众", text(add, R.id.tv_brand));
        add.findViewById(R.id.rl_series).performClick();
        // The series picker gets the chosen brand's id.
        assertEquals("b2", next(add).getStringExtra("brandId"));

        type(add, R.id.et_search, b[0]);
        // the chosen sex is searched for: b has set none
        add.findViewById(R.id.rl_sex).performClick();
        choose("女");
        add.findViewById(R.id.bt_search).performClick();
        // The result screen may be started only after the search reply, hence the wait.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        // Zero rows, since b has no sex set and 女 is searched for.
        assertEquals(0, count((ListView) open(SearchFriendResultActivity.class, next(add)).findViewById(R.id.lv_list)));
        add.findViewById(R.id.rl_sex).performClick();
        choose("不限");
        add.findViewById(R.id.bt_search).performClick();
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Activity found = open(SearchFriendResultActivity.class, next(add));
        ListView lv = (ListView) found.findViewById(R.id.lv_list);
        assertEquals(1, count(lv));
        assertEquals("账号：" + b[0], text(row(lv, 0), R.id.tv_item_sub));
        // The brand id b2 goes out as carModelId in the search request.
        assertEquals("b2", last("appSelectNearbyMember.json").get("carModelId"));
        lv.performItemClick(row(lv, 0), 0, 0);
        OwnerSpaceActivity space = open(OwnerSpaceActivity.class, next(found));
        // b has posted nothing, so the space shows 0条动态.
        waitFor(() -> text(space, R.id.tv_name).equals(b[0]) && "0条动态".equals(text(space, R.id.tv_num)));
        space.findViewById(R.id.btn_ok).performClick();
        Activity verify = open(VerifyFriendActivity.class, next(space));
        verify.findViewById(R.id.bt_ok).performClick();
        waitFor(() -> "好友申请已发送".equals(toast()));
        // sent(0, ...) scans every recorded request from the first one.
        assertTrue(sent(0, "appFriendApply", "friendId", b[1]));
    }

    @Test
    public void createGroupWithAvatarAndAChosenFriend() throws Exception {
        String[] b = member();
        String[] a = member();
        befriend(a, b);
        CreateGroupActivity create = open(CreateGroupActivity.class, null);
        create.findViewById(R.id.tv_rightMenu).performClick();
        // Saving without an avatar stops at this toast.
        assertEquals("请选择上传头像~", toast());
        // 照相机: the camera and the crop get content URIs (file URIs throw on Android 7+)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        create.findViewById(R.id.rlt_quzu_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take).performClick();
        Intent camera = next(create);
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // A camera result with null data makes the screen start the crop, whose data must also be
        // a content URI.
        shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("content", next(create).getData().getScheme());
        // 相册选图，再裁剪：两步的结果由宿主按 Android 的方式交回
        create.findViewById(R.id.rlt_quzu_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clue_take).performClick();
        // The gallery pick returns a file URI and the screen then starts the crop, whose result is
        // a 150×150 bitmap under "data".
        shadowOf(create).receiveResult(next(create), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("head"))));
        shadowOf(create).receiveResult(next(create), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        type(create, R.id.et_name, "周末自驾");
        type(create, R.id.et_remark, "一起去海边");
        create.findViewById(R.id.tv_rightMenu).performClick();

        Intent choose = next(create);
        GroupChoiceFriendActivity pickFriends = open(GroupChoiceFriendActivity.class, choose);
        ListView lv = (ListView) pickFriends.findViewById(R.id.listView);
        waitFor(() -> count(lv) == 1);
        pickFriends.findViewById(R.id.tv_rightMenu).performClick();
        // Confirming with no friend ticked only toasts.
        assertEquals("请选择群成员", toast());
        row(lv, 0).findViewById(R.id.checkBox).performClick();
        pickFriends.findViewById(R.id.tv_rightMenu).performClick();
        Intent result = shadowOf(pickFriends).getResultIntent();
        // Chosen ids are joined with a trailing comma, so one friend gives "id,".
        assertEquals(b[1] + ",", result.getStringExtra("friends"));
        // The picker's result goes back through the Intent that started it, so the create screen
        // can match it to its request.
        shadowOf(create).receiveResult(choose, Activity.RESULT_OK, result);
        waitFor(() -> "创建成功!".equals(toast()));
        assertTrue(create.isFinishing());
        assertTrue(sent(0, "appCreateGroup", "name", "周末自驾"));
        assertEquals(b[1] + ",", last("appCreateGroup").get("friends"));
        // last("") reads the most recent request of any kind; the avatar is uploaded as a .jpg
        // file part.
        assertTrue(last("").get("imgFile").endsWith(".jpg"));
    }

    @Test
    public void friendsCarOnTheMapUntilHiddenFromMe() {
        String[] b = member();
        String[] a = member();
        befriend(a, b);
        // Acting as b, whose map should show friend a's car as the only overlay.
        use(b);
        FriendsCircleActivity circle = open(FriendsCircleActivity.class, null);
        BaiduMap map = map(circle);
        waitFor(() -> map.getOverlays().size() == 1);
        // the minute's refresh draws the friend again in place of the old marker
        Object old = map.getOverlays().get(0);
        // Advances the clock one minute; the wait then looks for a new last overlay, and the count
        // check shows the old marker was removed, not kept.
        run(60000);
        waitFor(() -> map.getOverlays().get(map.getOverlays().size() - 1) != old);
        assertEquals(1, map.getOverlays().size());
        // The marker click opens the info window holding a's phone, speed and distance.
        assertTrue(map.performMarkerClick((Marker) map.getOverlays().get(0)));
        View info = map.getInfoWindow().getView();
        assertEquals(a[0], text(info, R.id.tv_phone));
        assertEquals("速度：36km/h", text(info, R.id.tv_friend_shudu));
        // The distance is computed, so only its shape is checked.
        assertTrue(text(info, R.id.tv_distance).matches("距我：[0-9.]+km"));
        info.findViewById(R.id.iv_navi).performClick();
        waitFor(() -> shadowOf(circle).peekNextStartedActivity() != null);
        assertEquals(BaiduNavigatorActivity.class.getName(), next(circle).getComponent().getClassName());
        assertTrue(toasted("广州市天河区体育东路108号"));

        // Back as a, who hides a's own position from b in the settings list.
        use(a);
        FriendsCircleActivity mine = open(FriendsCircleActivity.class, null);
        mine.findViewById(R.id.iv_rightMenu).performClick();
        Activity set = open(FriendsCircleSettingActivity.class, next(mine));
        ListView lv = (ListView) set.findViewById(R.id.listView);
        waitFor(() -> count(lv) == 1);
        row(lv, 0).findViewById(R.id.iv_status).performClick();
        waitFor(() -> "设置成功".equals(toast()));
        // The hidden friend's id goes out in hideIds.
        assertTrue(sent(0, "saveFriedPostionStatus", "hideIds", b[1]));

        use(b);
        BaiduMap again = map(open(FriendsCircleActivity.class, null));
        // Waits for the loading dialog to close, so zero overlays is read after the load and not
        // before it.
        android.app.Dialog load = ShadowDialog.getLatestDialog();
        waitFor(() -> !load.isShowing());
        assertEquals(0, again.getOverlays().size());
    }

    @Test
    public void friendDynamicLikeOnceAndDeleteOwn() {
        String[] a = member();
        String[] done = new String[1];
        // Posts as a with one image, so a's space counts one post.
        HttpApi.getInstance().doSubmitPost(RuntimeEnvironment.getApplication(), "山路风景 " + a[0], "", "",
                Collections.singletonList(new UploadImage("tile")), true, (t, r, p) -> done[0] = r);
        waitFor(() -> done[0] != null);
        // Only id and account are filled; the space screen receives it as the "friend" extra.
        FriendInfo who = new Gson().fromJson("{id:'" + a[1] + "',account:'" + a[0] + "'}", FriendInfo.class);
        // A new member becomes the viewer who likes a's post.
        member();
        OwnerSpaceActivity space = open(OwnerSpaceActivity.class, new Intent().putExtra("friend", who).putExtra("type", 0));
        waitFor(() -> "1条动态".equals(text(space, R.id.tv_num)));
        space.findViewById(R.id.ll_dynamic).performClick();
        Intent in = next(space);
        ListView lv = list(open(FriendDynamicActivity.class, in));
        waitFor(() -> count(lv) == 1);
        row(lv, 0).findViewById(R.id.l_good).performClick();
        waitFor(() -> "成功！".equals(toast()));
        int n = server.received.size();
        View liked = row(lv, 0);
        assertEquals("1", text(liked, R.id.l_good));
        liked.findViewById(R.id.l_good).performClick();
        // A second like on an already liked row sends no request, so the count is unchanged.
        assertEquals(n, server.received.size());

        // Back as a, the author, who can delete the post; bt_left confirms the dialog.
        use(a);
        ListView lo = list(open(FriendDynamicActivity.class, in));
        waitFor(() -> count(lo) == 1);
        row(lo, 0).findViewById(R.id.l_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick();
        waitFor(() -> "删除成功！".equals(toast()));
        assertEquals(0, count(lo));
    }

    // ---- posting with photos, the photo viewer ----

    /** The device's gallery: MediaStore's image table over the files a test puts there. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself; tests fill the list
         * before registering it, and it is shared across tests, hence the clear before use.
         */
        static final List<String> FILES = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            // Each row carries one value, so the query must ask for exactly one column;
            // MatrixCursor rejects rows whose length differs from the column count.
            MatrixCursor c = new MatrixCursor(cols);
            for (String f : FILES) c.addRow(new Object[]{f});
            return c;
        }
        public String getType(Uri u) { return "image/jpeg"; }
        /**
         * Writes are ignored: insert returns null, delete and update report zero rows.
         */
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void postNinePhotosFromTheGalleryAndViewThem() throws Exception {
        String[] a = member();
        Gallery.FILES.clear();
        // Ten images, one more than the nine a post may take.
        for (int i = 0; i < 10; i++) Gallery.FILES.add(image("g" + i).getPath());
        // Registered under MediaStore's authority, so the app's media queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        SocialCFriendActivity circle = open(SocialCFriendActivity.class, null);
        circle.findViewById(R.id.iv_new_posted).performClick();
        Intent request = next(circle);
        AddNewPostActivity add = open(AddNewPostActivity.class, request);
        GridView grid = (GridView) add.findViewById(R.id.main_gridView);
        // 拍照: the camera gets a content URI to write to (a file URI throws on Android 7+)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Position 0 is the add cell while no photo is chosen.
        grid.performItemClick(null, 0, 0);
        choose("拍照");
        assertEquals("content", ((Uri) next(add).getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        grid.performItemClick(null, 0, 0);
        choose("从相册中选取");
        Intent wall = next(add);
        // With nothing chosen yet, the wall may pick all nine.
        assertEquals(9, wall.getIntExtra("NeedCount", 0));

        PhotoWallActivity photos = open(PhotoWallActivity.class, wall);
        GridView gv = (GridView) photos.findViewById(R.id.gv_photo);
        // Builds each cell from the adapter and ticks it; the tenth tick is refused with the toast
        // below.
        for (int i = 0; i < 10; i++) gv.getAdapter().getView(i, null, gv).findViewById(R.id.photo_wall_item_cb).performClick();
        assertEquals("选择图片不能超过9张", toast());
        assertEquals("(9/9)完成", text(photos, R.id.bt_ok));
        photos.findViewById(R.id.bt_ok).performClick();
        Intent paths = shadowOf(photos).getResultIntent();
        assertEquals(9, paths.getStringArrayListExtra("paths").size());
        shadowOf(add).receiveResult(wall, Activity.RESULT_OK, paths);
        // With nine photos, position 9 is the add cell, and it refuses more.
        grid.performItemClick(null, 9, 9);
        assertEquals("限制最多只能上传9张，请长按图片删除！", toast());

        type(add, R.id.et_content, "九张照片 " + a[0]);
        add.findViewById(R.id.tv_rightMenu).performClick();
        waitFor(() -> "成功！".equals(toast()));
        assertTrue(sent(0, "pubTopicImgs", "topicContent", "九张照片 " + a[0]));
        // The upload carries a file9 part for the ninth photo.
        assertTrue(last("").containsKey("file9"));

        // back in the circle, the new post is listed
        relay(circle, request, add);
        ListView lv = list(circle);
        // The new post is expected in row 0.
        waitFor(() -> count(lv) > 0 && text(row(lv, 0), R.id.l_title).equals("九张照片 " + a[0]));
        row(lv, 0).findViewById(R.id.l_ll_content).performClick();
        CarFriendDetailActivity detail = open(CarFriendDetailActivity.class, next(circle));
        GridView pics = (GridView) detail.findViewById(R.id.gridView);
        waitFor(() -> pics.getAdapter() != null && pics.getAdapter().getCount() == 9);
        // Position 2 is the third photo, shown 1-based as (3/9).
        pics.performItemClick(null, 2, 2);
        PhotoviewListActivity viewer = open(PhotoviewListActivity.class, next(detail));
        assertEquals("(3/9)", text(viewer, R.id.curr_select));
        assertTrue(viewer.findViewById(R.id.photoview) instanceof PhotoView);
    }

    // ---- helpers ----
    /** a asks, b accepts. */
    private void befriend(String[] a, String[] b) {
        // Snapshot before the two requests, so the wait counts only these.
        int n = server.received.size();
        // Type "1" applies from a to b; the accept, type "2", is sent only from the apply's
        // callback, so it follows the apply's reply.
        HttpApi.getInstance().doFriendRequests(a[1], b[1], "1", "1", "", 1, (t, r, p) ->
                HttpApi.getInstance().doFriendRequests(a[1], b[1], "2", "1", "", 2, (t2, r2, p2) -> { }));
        // Returns once the server has handled both requests.
        waitFor(() -> server.handled.get() >= n + 2);
    }

    private static <T extends Activity> T open(Class<T> c, Intent in) {
        // setup() runs create, start and resume; the Intent may be null for screens that need no
        // extras.
        return Robolectric.buildActivity(c, in).setup().get();
    }

    private static File image(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a real 8×8 JPEG at quality 90 so the file decodes as an image; the same name
            // overwrites the earlier file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

}
