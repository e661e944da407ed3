/*
 * Runs the one-tap car check end to end against the test server and checks the result screen: its
 * score, its hint, the grouped items and where tapping them leads. check() drives a check activity
 * until it starts the result screen, then builds that screen from the captured intent. groups()
 * flattens the result adapter into one string, so a whole layout can be compared in one assertion.
 * Tests first change server data through HttpApi calls, or by editing the device JSON or the route
 * table, and restore these changes in finally blocks so that later tests see the defaults.
 */
package com.meldebex.health;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.*;

import com.meldebex.AppTest;
import com.meldebex.activity.car.*;
import com.meldebex.adapter.CarCheckResultAdapter;
import com.meldebex.bean.CarCheckBean;
import com.meldebex.bean.CarCheckResultBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;

import backend.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Supplier;

/** One-tap check, its score bands, the interrupt dialog and the engine not started. */
public class CarCheckTest extends AppTest {

    /** Opens the check and runs it until it opens the result; shows the result. Replies land in real time but the rows
     *  animate on the looper's clock, which runs far ahead here: the clock waits until the screen has counted its six
     *  replies (the car's status comes last, after a timestamp). Each finished row adds a random 15-24%, so in 0.5% of
     *  checks six rows stay under 100% and the check never ends: then it is interrupted and run again, as a user would. */
    static CarCheckResultActivity check(Supplier<CarCheckActivity> open) throws Exception {
        // mThreadNum is private; reflection reads how many replies the screen has counted.
        Field replies = CarCheckActivity.class.getDeclaredField("mThreadNum");
        replies.setAccessible(true);
        // There are at most two rounds: only the first attempt may be interrupted and retried; the
        // second must finish or fail.
        for (int attempt = 0; ; attempt++) {
            CarCheckActivity check = open.get();
            waitFor(() -> {
                try {
                    return replies.getInt(check) == 6;
                } catch (IllegalAccessException e) {
                    // An inaccessible field is a setup error, so it is rethrown unchecked from
                    // inside the lambda.
                    throw new IllegalStateException(e);
                }
            });
            Intent result = null;
            // Up to 80 steps of 500 ms on the looper clock, 40 s in all, looking for the started
            // result intent after each step.
            for (int i = 0; i < 80 && result == null; i++) {
                run(500);
                result = next(check);
            }
            // The stuck case is recognised by progress in the nineties, such as "96%", with no
            // result. Tapping back and confirming the dialog interrupts the check.
            if (result == null && attempt == 0 && text(check, R.id.tv_progress).matches("9\\d%")) {
                check.findViewById(R.id.iv_back).performClick();
                hint(true);
                continue;
            }
            assertNotNull("check never finished at " + text(check, R.id.tv_progress), result);
            assertEquals("100%", text(check, R.id.tv_progress));
            // rows finishing after 100% post the opening again: take those too
            run(3000);
            while (next(check) != null) ;
            // The result screen is built from the first result intent captured.
            return Robolectric.buildActivity(CarCheckResultActivity.class, result).setup().get();
        }
    }

    static CarCheckResultActivity check() throws Exception {
        return check(() -> Robolectric.buildActivity(CarCheckActivity.class).setup().get());
    }

    /** group name -> item names, in order, e.g. "需处理项[检测到OBD故障，请及时处理]" */
    static String groups(CarCheckResultActivity r) {
        // The cast to CarCheckResultAdapter assumes the expandable list uses that adapter class.
        CarCheckResultAdapter a = (CarCheckResultAdapter) ((ExpandableListView) r.findViewById(R.id.elv_result)).getExpandableListAdapter();
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < a.getGroupCount(); g++) {
            sb.append(((CarCheckResultBean) a.getGroup(g)).getName()).append('[');
            // Children are joined with "|", with no separator before the first.
            for (int c = 0; c < a.getChildrenCount(g); c++) sb.append(c > 0 ? "|" : "").append(((CarCheckBean) a.getChild(g, c)).getName());
            sb.append(']');
        }
        return sb.toString();
    }

    static void tap(CarCheckResultActivity r, int group, int child) {
        // Calls the activity's child-click handler directly, passing null for the child view and 0
        // for the id.
        r.onChildClick(r.findViewById(R.id.elv_result), null, group, child, 0);
    }

    static String inDays(int days) {
        // The day count is multiplied by a long constant, so large offsets cannot overflow int.
        // For example, inDays(-165) is the date 165 days ago, in yyyy-MM-dd in the default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    @Test
    public void checkOfANewCarIsRedAndLeadsToItsScreens() throws Exception {
        memberWithCar();
        CarCheckResultActivity r = check(() -> fromHome(R.id.car_check, CarCheckActivity.class));
        // OBD 故障 (20) + 保险/驾照/年审/保养未填 (4 x 8)
        assertEquals("48分", text(r, R.id.tv_integral));
        // A new car gets the red hint: the OBD fault must be handled, the four empty documents
        // need attention, and the battery is normal.
        assertEquals("警告！紧急事项，请尽快处理", text(r, R.id.tv_hint));
        assertEquals("需处理项[检测到OBD故障，请及时处理]需注意项[请完善保险信息，行车安全有保障|请完善驾照信息，驾照换证有提醒|"
                + "请完善行驶证信息，按时年审好习惯|请完善车辆保养信息，爱车保养陪伴长]正常项[电池健康]", groups(r));
        tap(r, 0, 0);
        assertNotNull(started(r, CarStateActivity.class));
        // Group 1, child 3 is the maintenance item, the last of the four attention items.
        tap(r, 1, 3);
        assertNotNull(started(r, MaintainInfoActivity.class));
    }

    @Test
    public void scoreBandsFollowTheSavedDates() throws Exception {
        memberWithCar();
        // Clears the device's fault codes so that the OBD item no longer counts against the score.
        call(cb -> HttpApi.getInstance().sendObdCommand(cb, "YL-DTC-CLEAN", "WIFI-OBD", null));
        // Insurance runs out in 200 days, the licence in 400 and the annual check in 300, so all
        // are more than three months away; with maintenance set too, nothing is flagged and the
        // score is 100.
        call(cb -> HttpApi.getInstance().setInsuranceData(cb, com.meldebex.sharedPreferences.SPAccounts.getString("carId", ""),
                inDays(200), "平安", "广州市", inDays(-165)));
        call(cb -> HttpApi.getInstance().setDriveData(cb, null, "张三", "2010-01-01", inDays(400)));
        call(cb -> HttpApi.getInstance().setTravelData(cb, null, "张三", "LSV123", "E123", "2015-01-01", inDays(-300), inDays(300)));
        call(cb -> HttpApi.getInstance().uploadMaintainSet(cb, "", 5000, 6, 3000, 10, 5, 3000));
        CarCheckResultActivity green = check();
        assertEquals("100分", text(green, R.id.tv_integral));
        assertEquals("车辆一切正常，请继续保持哟", text(green, R.id.tv_hint));
        // Moving the licence expiry to 70 days and the annual check to 75 days puts both within
        // three months.
        call(cb -> HttpApi.getInstance().setDriveData(cb, null, "张三", "2010-01-01", inDays(70)));
        call(cb -> HttpApi.getInstance().setTravelData(cb, null, "张三", "LSV123", "E123", "2015-01-01", inDays(-300), inDays(75)));
        CarCheckResultActivity orange = check();
        // 84 is 100 minus two attention items at 8 each, the same rate as in the 48-point case.
        assertEquals("84分", text(orange, R.id.tv_integral));
        assertEquals("注意！隐患事项，请及时处理", text(orange, R.id.tv_hint));
        assertTrue(groups(orange), groups(orange).startsWith("需注意项[距离驾照到期不足三个月，赶快去换证吧|距离年审到期不足三个月，赶快去年审吧]"));
        // Child 2 of the second group opens insurance, which shows the expiry saved above.
        tap(orange, 1, 2);
        InsuranceActivity ins = next(orange, InsuranceActivity.class);
        assertEquals(inDays(200), text(ins, R.id.tv_dataTime));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void twoFailedRepliesStillEndTheCheck() throws Exception {
        memberWithCar();
        // Reads the server's private route table so that the original handlers can be put back.
        java.util.Map<String, StandIn.Route> routes = (java.util.Map<String, StandIn.Route>) field(server, "mRoutes");
        String[] paths = {"/papersapp/drivingLicence/select.json", "/papersapp/drivingPermit/select.json"};
        StandIn.Route[] kept = {routes.get(paths[0]), routes.get(paths[1])};
        try {
            // Both licence lookups now reply with a "server busy" failure.
            for (String p : paths) server.route(p, f -> StandIn.fail("服务器繁忙"));
            // The check must still reach its result screen, so failed replies count toward the
            // six.
            assertNotNull(check());
        } finally {
            // Restored in finally, so a failing assertion does not leave the routes broken for
            // later tests.
            for (int i = 0; i < 2; i++) routes.put(paths[i], kept[i]);
        }
    }

    @Test
    public void backAsksBeforeInterrupting() {
        memberWithCar();
        CarCheckActivity check = Robolectric.buildActivity(CarCheckActivity.class).setup().get();
        check.findViewById(R.id.iv_back).performClick();
        // The first back tap only asks the question. Answering with hint(false) keeps the screen
        // open, while hint(true) below confirms and closes it.
        assertEquals("是否中断本次检测？", hint(false));
        assertTrue(!check.isFinishing());
        check.findViewById(R.id.iv_back).performClick();
        hint(true);
        assertTrue(check.isFinishing());
    }

    @Test
    public void carNotStartedLeadsToObdHelpAndRecheck() throws Exception {
        memberWithCar();
        // acc 0 in the device position makes the check report that the engine is not started. The
        // shared device JSON is edited in place, so finally puts back 1.
        JSONObject position = server.device().getJSONObject("position");
        position.put("acc", 0);
        try {
            CarCheckResultActivity r = check();
            assertTrue(groups(r), groups(r).startsWith("需处理项[尚未启动车辆，请启动车辆后重新检测]"));
            tap(r, 0, 0);
            ObdFaultActivity help = next(r, ObdFaultActivity.class);
            help.findViewById(R.id.bt_ok).performClick();
            // The help screen's button starts a new check.
            assertNotNull(started(help, CarCheckActivity.class));
        } finally {
            position.put("acc", 1);
        }
    }
}
