/*
 * Drives each of the four social tab fragments inside a bare BaseActivity under Robolectric. Each
 * test signs in a fresh member and, where the screen needs data, seeds it over HttpApi and waits
 * for the reply. It then adds the fragment with host() and polls until the asynchronous load shows
 * in the views. Finally it clicks rows or buttons and checks the class and extras of the Intent
 * the host starts next, without launching that screen.
 */
package com.meldebex.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldebex.AppTest;
import com.meldebex.activity.main.WebActivity;
import com.meldebex.activity.social.AddFriendActivity1;
import com.meldebex.activity.social.AddNewPostActivity;
import com.meldebex.activity.social.AuthoritySetActivity;
import com.meldebex.activity.social.CarFriendDetailActivity;
import com.meldebex.activity.social.MyFriendsActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.fragment.social.SocialABookFragment;
import com.meldebex.fragment.social.SocialCFriendFragment;
import com.meldebex.fragment.social.SocialFragment;
import com.meldebex.fragment.social.SocialInformationFragment;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.taobao.openimui.sample.LoginSampleHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** The four social fragments hosted in a plain BaseActivity, their rows lead to their screens. */
public class SocialFragmentsTest extends AppTest {

    @Test
    public void messagesTabShowsImConversationsAndLeadsToAddFriendAndAuthority() {
        member();
        // Asks the IM kit's conversation service for the custom conversation "会话c1" before the
        // fragment is hosted; the wait below then looks for that id anywhere in the window's view
        // tree.
        LoginSampleHelper.getInstance().getIMKit().getConversationService().getCustomConversationByConversationId("会话c1");
        FragmentActivity a = host(new SocialFragment());
        waitFor(() -> screen(a.getWindow().getDecorView()).contains("会话c1"));
        // The add button starts hidden on the default tab, so the tv_table1 click below must come
        // before iv_add is clicked.
        assertEquals(View.GONE, a.findViewById(R.id.iv_add).getVisibility());
        a.findViewById(R.id.iv_rightMenu).performClick();
        // next(a) gives the Intent the host started; comparing the component class name checks the
        // target screen without building it.
        assertEquals(AuthoritySetActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.tv_table1).performClick();
        a.findViewById(R.id.iv_add).performClick();
        assertEquals(AddFriendActivity1.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void addressBookShowsOwnGroupsAndLeadsToFriends() {
        String[] me = member();
        // Ending the group name with the member's account keeps it apart from groups made by other
        // members, so row 0 can be matched exactly.
        String name = "车友群" + me[0];
        // A one-element array lets the callback lambda store the reply, because a lambda may only
        // capture effectively final locals; null means no reply yet.
        String[] done = new String[1];
        HttpApi.getInstance().createGroup(null, me[1], name, "周末出游", "", "", "1", (t, r, p) -> done[0] = r);
        waitFor(() -> done[0] != null);
        FragmentActivity a = host(new SocialABookFragment());
        ListView lv = (ListView) a.findViewById(R.id.listView);
        // Waiting for the group count to read "1" proves the list has loaded before row 0 is read.
        waitFor(() -> "1".equals(text(a.getWindow().getDecorView(), R.id.tv_group_count)));
        assertEquals(name, text(row(lv, 0), R.id.w_tv_name));
        a.findViewById(R.id.rl_my_friend).performClick();
        assertEquals(MyFriendsActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void carFriendCircleShowsPostsAndRowOpensDetail() {
        String[] me = member();
        String mine = "周末自驾 " + me[0];
        String[] done = new String[1];
        HttpApi.getInstance().doSubmitPost(null, mine, "", "", new ArrayList<>(), true, (t, r, p) -> done[0] = r);
        waitFor(() -> done[0] != null);
        FragmentActivity a = host(new SocialCFriendFragment());
        ListView lv = list(a);
        // Holds the found row index for the lambda; -1 means the post is not listed yet.
        int[] pos = {-1};
        waitFor(() -> {
            // Every poll rescans all adapter rows, since other posts can be listed too and the new
            // post's position is not fixed.
            for (int i = 0; i < data(lv).getCount(); i++) if (mine.equals(text(row(lv, i), R.id.l_title))) pos[0] = i;
            return pos[0] >= 0;
        });
        row(lv, pos[0]).findViewById(R.id.l_ll_content).performClick();
        Intent detail = next(a);
        assertEquals(CarFriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen needs the post's id under "EXTRA_ID".
        assertTrue(detail.getStringExtra("EXTRA_ID") != null);
        a.findViewById(R.id.iv_new_posted).performClick();
        assertEquals(AddNewPostActivity.class.getName(), next(a).getComponent().getClassName());
        // 取消 keeps the chosen type for the next refresh
        int hot = server.received.size();
        a.findViewById(R.id.ll_type).performClick();
        choose("热门话题");
        waitFor(() -> sent(hot, "listPage", "type", "2"));
        a.findViewById(R.id.ll_type).performClick();
        choose("取消");
        // A second snapshot, so only the refresh triggered by the pull below is inspected.
        int sent = server.received.size();
        SocialTest.pull((PullToRefreshListView) a.findViewById(R.id.list));
        waitFor(() -> sent(sent, ".*listPage.*") > 0);
        assertTrue(sent(sent, "listPage", "type", "2"));
        // 我发表的话题: a like and deletes whose replies are held back still act on their own posts
        String[] more = new String[2];
        // Two more own posts plus the first one give the three rows the 我发表的话题 filter must show.
        for (int i = 0; i < 2; i++) {
            // Copies the loop index into an effectively final local for the lambda.
            int n = i;
            HttpApi.getInstance().doSubmitPost(null, "再去 " + i + me[0], "", "", new ArrayList<>(), true, (t, r, p) -> more[n] = r);
        }
        waitFor(() -> more[0] != null && more[1] != null);
        a.findViewById(R.id.ll_type).performClick();
        choose("我发表的话题");
        waitFor(() -> count(lv) == 3);
        SocialTest.likeAndDeleteWhileRepliesWait(server, lv);
    }

    @Test
    public void newsShowsRowsAndRowOpensWebPage() {
        member();
        FragmentActivity a = host(new SocialInformationFragment());
        ListView lv = list(a);
        // Polls the adapter count rather than visible views, since rows load asynchronously.
        waitFor(() -> data(lv).getCount() > 1);
        View first = row(lv, 0);
        assertEquals("冬季用车保养小贴士", text(first, R.id.m_s_title));
        // ListView item positions include header views, so the first data row sits at
        // getHeaderViewsCount(), not at 0.
        lv.performItemClick(first, lv.getHeaderViewsCount(), 0);
        Intent web = next(a);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The row's title travels to the web page as the "title" extra.
        assertEquals("冬季用车保养小贴士", web.getStringExtra("title"));
    }

    // ---- helpers ----

    /** Hosts the fragment as an Android host would; BaseFragment needs its host to be a BaseActivity. */
    private static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so the fragment's views exist when host()
        // returns; android.R.id.content is the activity's root content container.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

}
