package com.meldebex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.AppTest;
import com.meldebex.activity.my.MsgCenterActivity;
import com.meldebex.activity.my.MyActivity;
import com.meldebex.activity.my.RemindActivity;
import com.meldebex.activity.my.RemindSettingActivity;
import com.meldebex.main.R;
import com.meldebex.sharedPreferences.SPAccounts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Messages and reminder settings with emergency contacts. */
public class MessagesTest extends AppTest {

    /** The phone's contacts, as the host's contacts app answers a pick. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true marks the provider as ready for queries.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Answers any query with one row in the caller's projection: a spaced phone number ending
         * in the URI's last segment. The pick URI .../data/0 gives "138 0013 8000", which the test
         * expects to be stored as 13800138000. The row has one value, so a projection with more or
         * fewer columns makes MatrixCursor.addRow throw.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{"138 0013 800" + uri.getLastPathSegment()});
            return c;
        }
        /**
         * Only query supplies data; the remaining operations return null or zero.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The click order matters. The empty carDId must be in place for the first click to raise the
     * add-car dialog instead of opening the centre. Only after the id is set does the second click
     * start MsgCenterActivity, which next() builds from the started intent.
     */
    private MsgCenterActivity openCentre() {
        newLoggedIn();
        SPAccounts.put("carDId", ""); // no car chosen yet
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.rl_msgCenter).performClick();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("未添加车辆,是否添加？"));
        SPAccounts.put("carDId", "dev-msg"); // the car chosen in Home's car list
        my.findViewById(R.id.rl_msgCenter).performClick();
        return next(my, MsgCenterActivity.class);
    }

    @Test
    public void messagesAreReadAndDeleted() {
        MsgCenterActivity centre = openCentre();
        ListView lv = centre.findViewById(R.id.lv_msg);
        waitFor(() -> lv.getCount() == 4);
        // A ListView with no size creates no child rows, so it is laid out before its visible text
        // is read.
        lv.layout(0, 0, 480, 1600);
        assertTrue(screen(lv).contains("车辆已点火"));
        // Position 2 is the category that opens the vehicle-reminder screen asserted below.
        lv.performItemClick(null, 2, 2);
        RemindActivity remind = next(centre, RemindActivity.class);
        assertEquals("车辆提醒", ((TextView) remind.findViewById(R.id.tv_title)).getText().toString());
        // "(0/2)" reads as none selected out of the two messages loaded.
        waitFor(() -> ((TextView) remind.findViewById(R.id.tv_num)).getText().toString().equals("(0/2)"));
        remind.findViewById(R.id.tv_rightMenu).performClick();
        // Deleting with nothing selected is confirmed on the dialog and still refused with a
        // toast, so the list is left untouched.
        remind.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick();
        assertEquals("请选择要删除的消息", toast());
        remind.findViewById(R.id.iv_allSelect).performClick();
        assertEquals("(2/2)", ((TextView) remind.findViewById(R.id.tv_num)).getText().toString());
        remind.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick();
        // The empty-list hint is shown once both messages are gone.
        waitFor(() -> remind.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void remindersAndEmergencyContactsAreSet() {
        // Registered under the authority of the URI returned from the pick at step 104.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        MsgCenterActivity centre = openCentre();
        centre.findViewById(R.id.tv_rightMenu).performClick();
        RemindSettingActivity set = next(centre, RemindSettingActivity.class);
        ExpandableListView elv = set.findViewById(R.id.elv_setting);
        waitFor(() -> elv.getExpandableListAdapter().getGroupCount() == 3);
        int last = elv.getExpandableListAdapter().getChildrenCount(0) - 1;
        // The last child of group 0 is the voice-broadcast switch row.
        View voice = elv.getExpandableListAdapter().getChildView(0, last, true, null, elv);
        assertEquals("语音播报", ((TextView) voice.findViewById(R.id.w_tv_name)).getText().toString());
        View first = elv.getExpandableListAdapter().getChildView(0, 0, false, null, elv);
        CheckBox sw = first.findViewById(R.id.w_cb_switch);
        assertTrue(sw.isChecked());
        sw.performClick();
        // The child view is fetched again from the adapter, so the assertion checks the state the
        // adapter now holds rather than the clicked view.
        waitFor(() -> !((CheckBox) elv.getExpandableListAdapter().getChildView(0, 0, false, null, elv).findViewById(R.id.w_cb_switch)).isChecked());

        View head = set.findViewById(R.id.rlt_add_linkman);
        head.performClick();
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Stands in for the contacts app returning a picked entry; the app resolves this URI
        // through the Contacts provider above.
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/0")));
        waitFor(() -> "13800138000".equals(((TextView) set.findViewById(R.id.tv_num1)).getText().toString()));
        assertEquals("添加成功", toast());
        set.findViewById(R.id.rlt_null_linkman).performClick();
        waitFor(() -> "删除成功".equals(toast()));
        // Removing the contact leaves the first number slot empty.
        assertEquals("", ((TextView) set.findViewById(R.id.tv_num1)).getText().toString());
    }
}
