/*
 * Robolectric tests for navigation. They cover searching a place and planning a route to it,
 * setting home and company addresses from the map or the current position, spoken destinations and
 * their failure path, error cases with no input or no location fix, and offline city maps.
 * SpeechUnderstander.setText and LocationClient.setTestLocation are static hooks that tests set to
 * fix what speech recognition hears and where the device is. The @After method clears both so one
 * test's values cannot reach the next. Screens are built from the intent the previous screen
 * started, so each step runs on what the app actually sent.
 */
package com.meldebex.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.iflytek.cloud.SpeechUnderstander;
import com.meldebex.AppTest;
import com.meldebex.activity.car.NavigationServiceActivity;
import com.meldebex.activity.my.MyActivity;
import com.meldebex.activity.navigation.BaiduNavigatorActivity;
import com.meldebex.activity.navigation.CommonAddressActivity;
import com.meldebex.activity.navigation.NavVoiceDistinguishActivity;
import com.meldebex.activity.navigation.NavigationActivity;
import com.meldebex.activity.navigation.OfflineMapActivity;
import com.meldebex.bean.NavVoiceBean;
import com.meldebex.main.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class NavigationTest extends AppTest {

    @After
    public void noSpeech() {
        // Both hooks are static, so they are reset after every test whether it passed or failed.
        SpeechUnderstander.setText(null);
        LocationClient.setTestLocation(null);
    }

    /** Home -> 导航服务 */
    private static ActivityController<NavigationActivity> navigation() {
        // open(...) gives the intent started by clicking the navigation-service entry on the car
        // home screen, and the activity is built from it.
        return Robolectric.buildActivity(NavigationActivity.class, open(carHome(), R.id.ll_service4)).setup();
    }

    /**
     * Checks that the intent targets the guidance screen and returns the destination it carries.
     */
    private static LatLng end(Intent i) {
        assertEquals(NavigationServiceActivity.class.getName(), i.getComponent().getClassName());
        return i.getParcelableExtra(NavigationServiceActivity.EXTRA_END_LATLNG);
    }

    // search a destination, pick it, 开始导航 -> route from my position planned -> navigator screen
    @Test
    public void searchedPlaceIsGuidedTo() {
        NavigationActivity nav = navigation().get();
        type(nav, R.id.et_search, "故宫");
        nav.findViewById(R.id.tv_search).performClick();
        ListView lv = nav.findViewById(R.id.lv_poi);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        assertEquals("故宫博物院", title(lv, 0));
        shadowOf(lv).performItemClick(0);
        NavigationServiceActivity guide = Robolectric.buildActivity(NavigationServiceActivity.class,
                next(nav)).setup().get();
        guide.findViewById(R.id.tv_rightMenu).performClick();
        // Route planning finishes later, so the test waits until the navigator screen has been
        // started.
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertEquals(BaiduNavigatorActivity.class.getName(), next(guide).getComponent().getClassName());
        // Route node 1 is the destination; its latitude must match the search result that was
        // picked.
        assertEquals(39.924091, BaiduNaviManager.getInstance().getRoutePlanNodes().get(1).getLatitude(), 1e-6);
    }

    // home by a map tap, company by 我的位置; both shown on the navigation screen and navigated to
    @Test
    public void homeAndCompanyAddressesAreSetAndUsed() {
        ActivityController<NavigationActivity> nc = navigation();
        NavigationActivity nav = nc.get();
        assertEquals("点击设置家的地址", text(nav, R.id.tv_home));
        nav.findViewById(R.id.ll_home).performClick();
        CommonAddressActivity home = Robolectric.buildActivity(CommonAddressActivity.class, next(nav)).setup().get();
        // A map tap at this coordinate asks whether to save it as home; after that dialog the
        // address screen finishes.
        map(home).performMapClick(new LatLng(23.112383, 113.330704));
        assertEquals("是否设置为家庭地址？", hint(R.id.bt_left));
        assertTrue(home.isFinishing());

        nav.findViewById(R.id.ll_company).performLongClick();
        CommonAddressActivity company = Robolectric.buildActivity(CommonAddressActivity.class, next(nav)).setup().get();
        waitFor(() -> true);
        // The first menu entry takes the current position as the company address.
        company.findViewById(R.id.ll_menu0).performClick();
        assertEquals("是否设置为公司地址？", hint(R.id.bt_left));

        nc.pause().resume();
        assertEquals("广州市海珠区阅江西路222号", text(nav, R.id.tv_home));
        assertEquals("广州市天河区天河路299号", text(nav, R.id.tv_company));
        nav.findViewById(R.id.ll_home).performClick();
        // Tapping a set address no longer opens the editor; it starts guidance to the stored
        // coordinate.
        assertEquals(23.112383, end(next(nav)).latitude, 1e-5);
        nav.findViewById(R.id.ll_company).performClick();
        assertEquals(113.329811, end(next(nav)).longitude, 1e-5);
    }

    // a spoken destination comes back to the navigation screen's list; an unknown one answers 未搜索到结果
    @Test
    public void spokenDestinationIsReturned() {
        NavigationActivity nav = navigation().get();
        nav.findViewById(R.id.iv_voice).performClick();
        // The request is kept so the voice screen's result can be fed back with the same request
        // code.
        ShadowActivity.IntentForResult ask = shadowOf(nav).getNextStartedActivityForResult();
        SpeechUnderstander.setText("导航去故宫。");
        NavVoiceDistinguishActivity voice = Robolectric.buildActivity(NavVoiceDistinguishActivity.class, ask.intent).setup().get();
        waitFor(voice::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(voice).getResultCode());
        // The voice screen's result is passed back by hand, standing in for the system delivering
        // it to the navigation screen.
        shadowOf(nav).callOnActivityResult(ask.requestCode, Activity.RESULT_OK, shadowOf(voice).getResultIntent());
        ListView lv = nav.findViewById(R.id.lv_poi);
        assertEquals("故宫博物院", title(lv, 0));

        SpeechUnderstander.setText("我要去火星。");
        NavVoiceDistinguishActivity miss = Robolectric.buildActivity(NavVoiceDistinguishActivity.class, ask.intent).setup().get();
        ListView chat = miss.findViewById(R.id.lv_content);
        // On a miss the conversation grows to three entries. Entry 1 is what was heard and entry 2
        // is the reply, and the screen stays open.
        waitFor(() -> chat.getAdapter().getCount() == 3);
        assertEquals("我要去火星。", ((NavVoiceBean) chat.getAdapter().getItem(1)).getContent());
        assertEquals("未搜索到结果", ((NavVoiceBean) chat.getAdapter().getItem(2)).getContent());
        assertTrue(!miss.isFinishing());
    }

    // Error paths: an empty search, and the guidance screen opened without a destination
    @Test
    public void emptySearchAndMissingDestination() {
        memberWithCar();
        // Built without the service-entry intent, after memberWithCar has set up the account.
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        nav.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入目的地", toast());
        // Without a destination extra the guidance screen shows a toast and finishes at once.
        NavigationServiceActivity guide = Robolectric.buildActivity(NavigationServiceActivity.class).setup().get();
        assertEquals("数据异常", toast());
        assertTrue(guide.isFinishing());
        // no location fix: no route is planned from the failed position
        LocationClient.setTestLocation(new BDLocation(4.9E-324, 4.9E-324, null, null, 0f));
        NavigationServiceActivity noFix = Robolectric.buildActivity(NavigationServiceActivity.class, new Intent()
                .putExtra(NavigationServiceActivity.EXTRA_END_LATLNG, new LatLng(39.924091, 116.403414))).setup().get();
        noFix.findViewById(R.id.tv_rightMenu).performClick();
        waitFor(() -> "定位失败".equals(toast()));
        // With no fix, no navigator screen is started.
        assertEquals(null, shadowOf(noFix).peekNextStartedActivity());
    }

    // download a city from the list -> progress in 下载管理 -> long press deletes it
    @Test
    public void offlineCityIsDownloadedAndDeleted() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class, open(carHome(), R.id.iv_my)).setup().get();
        OfflineMapActivity off = Robolectric.buildActivity(OfflineMapActivity.class, open(my, R.id.rl_offMap)).setup().get();
        ExpandableListView elv = off.findViewById(R.id.elv_area);
        // Group 1, child 0 is the first city in the second group, whose button reads download
        // until a task exists.
        TextView ok = elv.getExpandableListAdapter().getChildView(1, 0, false, null, elv).findViewById(R.id.tv_ok);
        assertEquals("下载", ok.getText().toString());
        ok.performClick();
        assertEquals("已添加任务", toast());
        off.findViewById(R.id.tv_tab1).performClick();
        // Advancing the main looper by four seconds lets the download run to completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Switching to the other tab and back makes the download list refresh, with the looper
        // idled after each click.
        for (int tab : new int[]{R.id.tv_tab0, R.id.tv_tab1}) {
            off.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView lv = off.findViewById(R.id.lv_area);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("北京市", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("已下载", ((TextView) row.findViewById(R.id.tv_ok)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_size)).getText().toString().contains("100%"));
        // A long press asks for confirmation, and the row is gone two looper seconds later.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
        assertEquals("是否删除离线地图", hint(R.id.bt_left));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, lv.getAdapter().getCount());
    }
}
