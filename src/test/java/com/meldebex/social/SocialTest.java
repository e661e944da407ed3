/*
 * Drives the social screens under Robolectric against the StandIn server recorded in `server`.
 * Each test builds an activity, clicks its views, takes the Intent it started with next(...) to
 * build the following screen, and polls with waitFor until the asynchronous replies have changed
 * the UI. Calling member() again or use(...) switches who is acting, so one test can have A post
 * while B likes and comments, and then have A read the messages. Requests are checked by noting
 * server.received.size() before an action and asking sent(...) about what came after. The private
 * helpers at the end wrap repeated gestures: posting, finding a row by title, tapping past list
 * headers, holding a server route, choosing a filter and pulling to refresh.
 */
package com.meldebex.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldebex.AppTest;
import com.meldebex.activity.home.SocialCFriendActivity;
import com.meldebex.activity.home.SocialInformationActivity;
import com.meldebex.activity.main.WebInformationActivity;
import com.meldebex.activity.social.AddFriendActivity;
import com.meldebex.activity.social.AddNewPostActivity;
import com.meldebex.activity.social.AuthoritySetActivity;
import com.meldebex.activity.social.CarFriendDetailActivity;
import com.meldebex.activity.social.MsgActivity;
import com.meldebex.activity.social.MyFriendsActivity;
import com.meldebex.activity.social.NewFriendsActivity;
import com.meldebex.activity.social.OwnerSpaceActivity;
import com.meldebex.activity.social.VerifyFriendActivity;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import backend.StandIn;

/** News, the car-friend circle, post detail, messages and friends, from the screens the app reaches them from. */
public class SocialTest extends AppTest {

    @Test
    public void newsFromHomeLikeOpenAndShare() {
        member();
        Activity news = Robolectric.buildActivity(SocialInformationActivity.class).setup().get();
        ListView lv = list(news);
        // The news list loads asynchronously, so the test waits for rows before it reads row 0.
        waitFor(() -> count(lv) > 1);
        View row = row(lv, 0);
        assertEquals("冬季用车保养小贴士", text(row, R.id.m_s_title));
        // The current like count is parsed so that later checks can expect exactly one more, then
        // two more. For example, 5 becomes 6 after the list like and 7 after the like on the
        // detail page.
        int likes = Integer.parseInt(text(row, R.id.m_s_good));
        row.findViewById(R.id.m_s_good).performClick();
        // The row is looked up again on every poll rather than reusing `row`, so the check reads
        // whatever view the list shows once the like reply has arrived.
        waitFor(() -> text(row(lv, 0), R.id.m_s_good).equals("" + (likes + 1)));

        tap(lv, 0);
        Intent detail = next(news);
        assertEquals("资讯详情", detail.getStringExtra("title"));
        // The request count is taken before the detail opens, so only requests that opening it
        // produces are searched for the read report (infoLikeOrRead with type 2).
        int sent = server.received.size();
        Activity web = Robolectric.buildActivity(WebInformationActivity.class, detail).setup().get();
        waitFor(() -> sent(sent, "infoLikeOrRead", "type", "2"));
        // The detail page starts at likes + 1 because the like given from the list has already
        // been counted.
        assertEquals("" + (likes + 1), text(web, R.id.tv_dianzhang));
        web.findViewById(R.id.tv_dianzhang).performClick();
        waitFor(() -> text(web, R.id.tv_dianzhang).equals("" + (likes + 2)));
        // The right menu starts a chooser. The text of the intent wrapped in it must end with the
        // article's page path.
        web.findViewById(R.id.iv_rightMenu).performClick();
        Intent share = next(web);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("info/n1.html"));
    }

    @Test
    public void postLikeCommentAndReadMessages() {
        // a is kept so the test can act as A again with use(a). a[0] makes the post text unique to
        // this member.
        String[] a = member();
        String mine = "自驾去海边 " + a[0];
        post(mine);

        // From here on a second member acts on A's post.
        String[] b = member();
        SocialCFriendActivity circle = Robolectric.buildActivity(SocialCFriendActivity.class).setup().get();
        ListView lv = list(circle);
        int pos = waitRow(lv, mine);
        View row = row(lv, pos);
        // B is not the author, so the row must not offer delete.
        assertEquals(View.GONE, row.findViewById(R.id.l_delete).getVisibility());
        row.findViewById(R.id.l_good).performClick();
        // A new post starts with no likes, so one like from B shows as "1".
        waitFor(() -> text(row(lv, pos), R.id.l_good).equals("1"));

        // the row opens the detail; comment "hi" and the list reloads from the server
        row(lv, pos).findViewById(R.id.l_ll_content).performClick();
        Intent in = next(circle);
        CarFriendDetailActivity detail = Robolectric.buildActivity(CarFriendDetailActivity.class, in).setup().get();
        waitFor(() -> text(detail, R.id.l_title).equals(mine));
        // An empty comment is refused with a toast, and the list does not change.
        type(detail, R.id.input_et, "");
        detail.findViewById(R.id.tv_send).performClick();
        assertEquals("评论不能为空！", toast());
        type(detail, R.id.input_et, "hi");
        detail.findViewById(R.id.tv_send).performClick();
        ListView comments = (ListView) detail.findViewById(R.id.listview);
        // After "hi" is sent, the comment list must hold exactly that one comment, and the comment
        // counter must show 1.
        waitFor(() -> count(comments) == 1);
        assertEquals("1", text(detail, R.id.l_comment));
        assertEquals(View.GONE, detail.findViewById(R.id.l_delete).getVisibility());

        // A sees the unread badge (a like and a comment), opens the messages: tap marks read, long press deletes one
        use(a);
        SocialCFriendActivity own = Robolectric.buildActivity(SocialCFriendActivity.class).setup().get();
        waitFor(() -> own.findViewById(R.id.tv_noReadNum).getVisibility() == View.VISIBLE);
        // "2" counts B's like and B's comment on A's post.
        assertEquals("2", text(own, R.id.tv_noReadNum));
        own.findViewById(R.id.iv_rightMenu).performClick();
        MsgActivity msgs = Robolectric.buildActivity(MsgActivity.class, next(own)).setup().get();
        ListView lm = (ListView) msgs.findViewById(R.id.lv_msg);
        // The message list holds as many rows as the badge showed.
        assertEquals(2, count(lm));
        int sent = server.received.size();
        tap(lm, 0);
        // Tapping a message reports it as read through updateByRead, with topicTypes 1.
        waitFor(() -> sent(sent, "updateByRead", "topicTypes", "1"));
        // The long-click listener is called directly for data row 1. It opens the popup that
        // msgDelete then uses.
        lm.getOnItemLongClickListener().onItemLongClick(lm, row(lm, 1), 1, 1);
        msgDelete(msgs);
        waitFor(() -> count(lm) == 1);
        Activity again = Robolectric.buildActivity(SocialCFriendActivity.class).setup().get();
        // The request count is part of the condition so the badge is checked only after the
        // reopened circle has made further requests past the tap. A badge that is merely not yet
        // shown therefore cannot pass.
        waitFor(() -> server.received.size() > sent + 3 && again.findViewById(R.id.tv_noReadNum).getVisibility() == View.GONE);

        // A likes and deletes own posts from the circle ("我发表的话题") while replies are still on their way
        post("再去海边 " + a[0]);
        post("第三次去海边 " + a[0]);
        choose(own, "我发表的话题");
        waitFor(() -> count(list(own)) == 3);
        likeAndDeleteWhileRepliesWait(server, list(own));
        assertEquals("删除成功！", toast());
    }

    @Test
    public void postWithoutTextOrPhotoIsRefusedAndTextOnlyGoesToTheTextEndpoint() {
        member();
        AddNewPostActivity add = openNewPost();
        // Sending with neither text nor photo shows "请输入内容", and the screen must stay open.
        add.findViewById(R.id.tv_rightMenu).performClick();
        waitFor(() -> "请输入内容".equals(toast()));
        assertFalse(add.isFinishing());
        type(add, R.id.et_content, "只有文字");
        int sent = server.received.size();
        add.findViewById(R.id.tv_rightMenu).performClick();
        waitFor(() -> "成功！".equals(toast()));
        // Text without a photo must go to pubTopicNoImg, carrying the typed text as topicContent.
        assertTrue(sent(sent, "pubTopicNoImg", "topicContent", "只有文字"));
    }

    @Test
    public void filterAllAfterScrollReplacesTheListAndRefreshStaysOnAll() {
        String[] a = member();
        // Twelve posts are more than the ten rows the first page shows, so scrolling can load a
        // second page.
        for (int i = 0; i < 12; i++) post("帖子" + i + " " + a[0]);
        member();
        SocialCFriendActivity circle = Robolectric.buildActivity(SocialCFriendActivity.class).setup().get();
        waitFor(() -> count(list(circle)) >= 10);
        // onScroll is called directly with first 0, 10 visible and 11 in total. The test expects
        // this to load more rows, so the list grows past 10.
        circle.onScroll(list(circle), 0, 10, 11);
        waitFor(() -> count(list(circle)) > 10);
        choose(circle, "全部");
        // Choosing 全部 must replace the grown list with a fresh first page of exactly 10 rather
        // than append to it.
        waitFor(() -> count(list(circle)) == 10);
        int sent = server.received.size();
        pull((PullToRefreshListView) circle.findViewById(R.id.list));
        waitFor(() -> sent(sent, "listPage", "page", "1"));
        // The refresh must ask listPage for page 1, and must not ask queryMemberTopic.
        assertFalse(sent(sent, "queryMemberTopic", "page", "1"));
        // 取消 keeps the chosen type for the next refresh
        int hot = server.received.size();
        choose(circle, "热门话题");
        waitFor(() -> sent(hot, "listPage", "type", "2"));
        choose(circle, "取消");
        int again = server.received.size();
        pull((PullToRefreshListView) circle.findViewById(R.id.list));
        // The first wait makes sure a listPage request has arrived at all, so the assertion below
        // checks a request that exists rather than passing or failing early.
        waitFor(() -> sent(again, ".*listPage.*") > 0);
        assertTrue(sent(again, "listPage", "type", "2"));
    }

    @Test
    public void failedClearAllThenSingleDeleteRemovesOnlyThatMessage() {
        String[] a = member();
        String text = "清空测试 " + a[0];
        post(text);
        // The post's id is read from the circle so other members can like it without the UI.
        String id = topicId(text);
        for (int i = 0; i < 2; i++) {
            member();
            // Each new member likes the post through HttpApi directly. The callback is left empty
            // because the wait below watches the server instead.
            HttpApi.getInstance().doGoodCarFriend(id, (t, r, p) -> { });
        }
        // Requests are matched on the `_path` entry of each recorded request map. Two likes must
        // arrive before A looks at the badge.
        waitFor(() -> server.received.stream().filter(m -> String.valueOf(m.get("_path")).endsWith("topicLike.json")).count() >= 2);
        use(a);
        SocialCFriendActivity own = Robolectric.buildActivity(SocialCFriendActivity.class).setup().get();
        waitFor(() -> "2".equals(text(own, R.id.tv_noReadNum)));
        own.findViewById(R.id.iv_rightMenu).performClick();
        MsgActivity msgs = Robolectric.buildActivity(MsgActivity.class, next(own)).setup().get();
        ListView lm = (ListView) msgs.findViewById(R.id.lv_msg);
        // With the server stopped, clear-all (the right menu, then the dialog's left button) must
        // fail with "网络异常~~" and leave both messages in the list.
        StandIn.stop();
        msgs.findViewById(R.id.tv_rightMenu).performClick();
        dialogView(R.id.bt_left).performClick();
        waitFor(() -> "网络异常~~".equals(toast()));
        assertEquals(2, count(lm));
        // The restarted server is assigned back to `server`, so later checks read its record
        // rather than the stopped one's.
        server = StandIn.start();
        lm.getOnItemLongClickListener().onItemLongClick(lm, row(lm, 0), 0, 0);
        msgDelete(msgs);
        waitFor(() -> count(lm) == 1);
        // The single delete must be sent as deleteMessage with all set to 0, not as a clear-all.
        assertTrue(sent(0, "deleteMessage", "all", "0"));
        Activity again = Robolectric.buildActivity(SocialCFriendActivity.class).setup().get();
        // After one of the two messages is deleted, the reopened circle's badge shows 1.
        waitFor(() -> "1".equals(text(again, R.id.tv_noReadNum)));
    }

    @Test
    public void addFriendAcceptThenDelete() {
        // b is created first so that a, the last member created, is the one searching. The test
        // switches to b later.
        String[] b = member();
        String[] a = member();
        // The extra type 1 opens the member search. applyToGroupAndOwnerApproves opens the same
        // screen with 2 to search groups.
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, new Intent().putExtra("type", 1)).setup().get();
        search(add, a[0]);
        ListView lv = ((PullToRefreshListView) add.findViewById(R.id.mPullToRefreshListView)).getRefreshableView();
        row(lv, 0).findViewById(R.id.w_tv_add).performClick();
        // A member's search finds their own account, and adding it is refused with a toast.
        assertEquals("不允许添加自己为好友", toast());
        search(add, b[0]);
        row(lv, 0).findViewById(R.id.w_tv_add).performClick();
        Activity verify = Robolectric.buildActivity(VerifyFriendActivity.class, next(add)).setup().get();
        verify.findViewById(R.id.bt_ok).performClick();
        waitFor(() -> "好友申请已发送".equals(toast()));

        use(b);
        NewFriendsActivity nf = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
        ListView ln = list(nf);
        waitFor(() -> count(ln) == 1);
        // The request shows on B's new-friends list as 接受. Tapping it accepts, and the status
        // changes to 已添加.
        assertEquals("接受", text(row(ln, 0), R.id.tv_status));
        row(ln, 0).findViewById(R.id.tv_status).performClick();
        waitFor(() -> "操作成功".equals(toast()) && "已添加".equals(text(row(ln, 0), R.id.tv_status)));

        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        ListView lf = (ListView) friends.findViewById(R.id.listView);
        waitFor(() -> count(lf) == 1);
        tap(lf, 0);
        // Tapping the friend opens their space. Waiting for the 条动态 count means the space has
        // loaded before its right menu deletes the friend.
        OwnerSpaceActivity space = Robolectric.buildActivity(OwnerSpaceActivity.class, next(friends)).setup().get();
        waitFor(() -> text(space, R.id.tv_num).endsWith("条动态"));
        space.findViewById(R.id.iv_rightMenu).performClick();
        dialogView(R.id.bt_left).performClick();
        waitFor(() -> "删除成功！".equals(toast()));
        Activity none = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        // The delete must send A's a[1] as friendId. Only after that request arrives is the
        // reopened friend list expected to be empty.
        waitFor(() -> sent(0, "appDeleteFriend", "friendId", a[1]));
        assertEquals(0, ((ListView) none.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void searchSwitchedOffHidesMe() {
        String[] a = member();
        AuthoritySetActivity set = Robolectric.buildActivity(AuthoritySetActivity.class).setup().get();
        android.widget.Switch sw = (android.widget.Switch) set.findViewById(R.id.s_ok);
        // The switch reflects the setting loaded from the server, so the test waits for it to be
        // on before turning it off.
        waitFor(sw::isChecked);
        sw.setChecked(false);
        // Turning the switch off sends enableSearch "1", and never "0".
        waitFor(() -> sent(0, "appUpdateEnableSearch", "enableSearch", "1"));
        assertFalse(sent(0, "appUpdateEnableSearch", "enableSearch", "0"));
        member();
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, new Intent().putExtra("type", 1)).setup().get();
        // Another member searching A's account must get the no-data hint.
        search(add, a[0]);
        assertEquals(View.VISIBLE, add.findViewById(R.id.tv_hint).getVisibility());
    }

    @Test
    public void applyToGroupAndOwnerApproves() {
        String[] owner = member();
        String name = "自驾群" + owner[0];
        String[] done = new String[1];
        // The group is created through HttpApi directly. done[0] receives the reply, so the wait
        // below ends once the server has answered.
        HttpApi.getInstance().createGroup(null, owner[1], name, "周末出游", "", "", "1", (t, r, p) -> done[0] = r);
        waitFor(() -> done[0] != null);
        String[] b = member();
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, new Intent().putExtra("type", 2)).setup().get();
        type(add, R.id.et_key, name);
        add.findViewById(R.id.tv_search).performClick();
        ListView lv = ((PullToRefreshListView) add.findViewById(R.id.mPullToRefreshListView)).getRefreshableView();
        // Searching with type 2 by the unique group name must find exactly that group.
        waitFor(() -> count(lv) == 1);
        assertEquals(name, text(row(lv, 0), R.id.w_tv_name));
        row(lv, 0).findViewById(R.id.w_tv_add).performClick();
        Activity apply = Robolectric.buildActivity(com.meldebex.activity.social.GroupApplyActivity.class, next(add)).setup().get();
        apply.findViewById(R.id.btn_apply).performClick();
        // A successful application closes the apply screen.
        waitFor(apply::isFinishing);

        use(owner);
        Activity notices = Robolectric.buildActivity(com.meldebex.activity.social.CrowdNoticeListActivity.class).setup().get();
        ListView ln = (ListView) notices.findViewById(R.id.lv_crowd_notice_list);
        waitFor(() -> ln.getAdapter() != null && count(ln) == 1);
        // The current adapter is kept so the wait below can tell when the list has been replaced
        // after agreeing.
        ListAdapter asked = ln.getAdapter();
        row(ln, 0).findViewById(R.id.w_tv_agree).performClick();
        waitFor(() -> ln.getAdapter() != asked);   // the list is asked again; until its new adapter is set the old rows are cleared off the main thread
        assertEquals("已同意", text(row(ln, 0), R.id.w_tv_status));
        // Agreeing must send appGroupFriendApply with applyStatus 2.
        assertTrue(sent(0, "appGroupFriendApply", "applyStatus", "2"));
    }

    // ---- helpers ----

    private AddNewPostActivity openNewPost() {
        SocialCFriendActivity circle = Robolectric.buildActivity(SocialCFriendActivity.class).setup().get();
        // The new-post screen is reached the way a user reaches it, from the circle's post button.
        // Its Intent comes from next(circle).
        circle.findViewById(R.id.iv_new_posted).performClick();
        return Robolectric.buildActivity(AddNewPostActivity.class, next(circle)).setup().get();
    }

    /** 发帖 from the circle, text only. */
    private void post(String text) {
        AddNewPostActivity add = openNewPost();
        type(add, R.id.et_content, text);
        add.findViewById(R.id.tv_rightMenu).performClick();
        // The post screen finishes once the send has gone through, so later steps can expect the
        // post to exist on the server.
        waitFor(add::isFinishing);
    }

    private String topicId(String text) {
        SocialCFriendActivity circle = Robolectric.buildActivity(SocialCFriendActivity.class).setup().get();
        int pos = waitRow(list(circle), text);
        // pos is a data index, so the item is read from the list's data, not by view position, and
        // cast to the circle's item type to get the id.
        return ((com.meldebex.bean.social.CarFriendInfo) data(list(circle)).getItem(pos)).getId();
    }

    /** The data index of the row showing the text. */
    private static int waitRow(ListView lv, String text) {
        int[] pos = {-1};
        waitFor(() -> {
            // Every row is scanned on each poll. With duplicate titles the last match wins, and
            // the wait lasts until some row matches, so -1 is never returned.
            for (int i = 0; i < count(lv); i++) if (text.equals(text(row(lv, i), R.id.l_title))) pos[0] = i;
            return pos[0] >= 0;
        });
        return pos[0];
    }

    /** A tap on data row i (the list's position counts its header). */
    private static void tap(ListView lv, int i) {
        // performItemClick takes a list position, which includes header views. With one header,
        // data row 0 is position 1, and its id is passed as 0.
        lv.performItemClick(row(lv, i), i + lv.getHeaderViewsCount(), i);
    }

    /** 搜索; waits for the rows of the key or the no-data hint. */
    private void search(AddFriendActivity add, String key) {
        type(add, R.id.et_key, key);
        add.findViewById(R.id.tv_search).performClick();
        ListView lv = ((PullToRefreshListView) add.findViewById(R.id.mPullToRefreshListView)).getRefreshableView();
        // The wait also requires the first row to show "账号：" plus this key. Rows still showing an
        // earlier search's result therefore do not end it.
        waitFor(() -> add.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE
                || count(lv) > 0 && text(row(lv, 0), R.id.w_tv_message).equals("账号：" + key));
    }

    /**
     * Own posts in rows 0-2: row 2 is liked and row 1 deleted while their replies are held back, then
     * row 0 is deleted; when the held replies land they still act on their own posts, not on rows.
     */
    static void likeAndDeleteWhileRepliesWait(StandIn server, ListView lv) {
        // Rows 0 to 2 hold three own posts. Row 2 is the one that should survive, so its title and
        // like count are kept.
        String kept = text(row(lv, 2), R.id.l_title);
        int likes = Integer.parseInt(text(row(lv, 2), R.id.l_good));
        // Each hold is set up before its click, so the first like request and the first delete
        // request wait on their latches.
        CountDownLatch like = hold(server, "/socialApp/topic/topicLike.json");
        row(lv, 2).findViewById(R.id.l_good).performClick();
        CountDownLatch del = hold(server, "/socialApp/topic/deleteTopic.json");
        int sent = server.received.size();
        row(lv, 1).findViewById(R.id.l_delete).performClick();
        dialogView(R.id.bt_left).performClick();
        // The wait confirms that the delete of row 1 has reached the server and is held there
        // before row 0 is deleted.
        waitFor(() -> sent(sent, ".*deleteTopic.*") == 1);
        row(lv, 0).findViewById(R.id.l_delete).performClick();
        dialogView(R.id.bt_left).performClick();
        // Only the first deleteTopic request is held. The second one is answered at once, so row 0
        // disappears and two rows remain.
        waitFor(() -> count(lv) == 2);
        del.countDown();
        like.countDown();
        // Rows [P0, P1, P2] become [P1, P2], then [P2] when the held delete lands. The held like
        // must then add one to P2's count, even though P2 is now at row 0.
        waitFor(() -> count(lv) == 1 && text(row(lv, 0), R.id.l_good).equals("" + (likes + 1)));
        assertEquals(kept, text(row(lv, 0), R.id.l_title));
    }

    /** The first request to the path waits for the latch; wait() lets the stand-in answer others meanwhile. */
    @SuppressWarnings("unchecked")
    private static CountDownLatch hold(StandIn server, String path) {
        // The existing handler is read by reflection from the server's mRoutes map, so the wrapper
        // can answer just as it would.
        StandIn.Route route = ((Map<String, StandIn.Route>) field(server, "mRoutes")).get(path);
        CountDownLatch latch = new CountDownLatch(1);
        server.route(path, f -> {
            // The original route is put back at once, so a second request to the same path is
            // answered without waiting.
            server.route(path, route);
            while (latch.getCount() > 0) server.wait(20);
            return route.answer(f);
        });
        return latch;
    }

    private static void choose(Activity a, String item) {
        // The type chooser is opened from ll_type before the item is picked.
        a.findViewById(R.id.ll_type).performClick();
        choose(item);
    }

    private static void msgDelete(MsgActivity msgs) {
        // The popup opened by the long click is found as the latest popup window of the
        // application.
        android.widget.PopupWindow w = shadowOf(msgs.getApplication()).getLatestPopupWindow();
        w.getContentView().findViewById(R.id.tv_delete).performClick();
    }

    static void pull(PullToRefreshListView p) {
        long t = SystemClock.uptimeMillis();
        // The press at y 10 and the release at y 600, 50 ms apart, make a downward drag on the
        // list.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 600, 0));
    }
}
