/*
 * Robolectric tests of car maintenance: the settings form and the points it earns, the manual with
 * its periods, mileage calibration and shown item types, and the add, edit and delete cycle of
 * records. Two local helpers click a list entry once it has loaded and read a row's two texts;
 * everything else comes from AppTest. The expected distances follow from the saved interval and
 * the current mileage. HttpApi is called directly where the test needs server state or a result
 * without going through the UI.
 */
package com.meldebex.maintain;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.meldebex.AppTest;
import com.meldebex.activity.car.*;
import com.meldebex.activity.my.IntegralTaskActivity;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Maintenance settings, manual and item types, records. */
public class MaintainTest extends AppTest {

    /**
     * Waits until the adapter is set and holds more than position entries, since the lists fill
     * after their requests return.
     */
    static void item(Activity a, int listId, int position) {
        AdapterView<?> list = a.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(null, position, position);
    }

    /**
     * Binds a fresh row view through the adapter, passing null as convertView, and joins its title
     * and subtitle with " / ".
     */
    static String row(Activity a, int listId, int position) {
        ListView lv = a.findViewById(listId);
        View v = lv.getAdapter().getView(position, null, lv);
        return ((android.widget.TextView) v.findViewById(R.id.tv_item_title)).getText() + " / "
                + ((android.widget.TextView) v.findViewById(R.id.tv_item_sub)).getText();
    }

    @Test
    public void settingsNeedEveryChoiceThenSave() {
        member();
        MaintainInfoActivity none = Robolectric.buildActivity(MaintainInfoActivity.class).setup().get();
        // A member with no car gets the "请先添加车辆" toast, and the form must not save even after a
        // choice is made.
        waitFor(() -> "请先添加车辆".equals(toast()));
        none.findViewById(R.id.rl_intervalMil).performClick();
        choose("5000");
        none.findViewById(R.id.bt_ok).performClick();
        // No request matching appSaveMaintainSet may have been sent for the car-less member.
        assertEquals(0, sent(0, ".*appSaveMaintainSet"));
        memberWithCar();
        MaintainInfoActivity info = Robolectric.buildActivity(MaintainInfoActivity.class).setup().get();
        // tv_tipsValue showing 0% marks the form as loaded for the car.
        waitFor(() -> text(info, R.id.tv_tipsValue).equals("0%"));
        // points task 完善保养信息: settings only read are not done
        assertTrue(call(cb -> HttpApi.getInstance().getIntegralTaskStatus(cb)).contains("\"maintainPeriodSet\":0"));
        // Validation runs in a fixed order: interval mileage, then interval time, then total
        // mileage; tap returns each toast.
        assertEquals("请选择间隔里程", tap(info, R.id.bt_ok));
        info.findViewById(R.id.rl_intervalMil).performClick();
        choose("5000");
        assertEquals("请选择间隔时间", tap(info, R.id.bt_ok));
        info.findViewById(R.id.rl_intervalMonth).performClick();
        choose("6");
        type(info, R.id.et_mileage, "");
        assertEquals("请填写行驶总里程", tap(info, R.id.bt_ok));
        type(info, R.id.et_mileage, "8000");
        info.findViewById(R.id.rl_tipsValue).performClick();
        choose("10");
        info.findViewById(R.id.rl_periodSum).performClick();
        choose("10");
        // The OBD mileage row becomes visible once these choices are made.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_obdmileage).getVisibility());
        type(info, R.id.et_obdmileage, "8200");
        assertEquals("保存成功", tap(info, R.id.bt_ok));
        MaintainInfoActivity again = Robolectric.buildActivity(MaintainInfoActivity.class).setup().get();
        waitFor(() -> text(again, R.id.tv_intervalMil).equals("5000"));
        // The saved 8200 comes back as the decimal text 8200.0.
        assertEquals("8200.0", text(again, R.id.et_obdmileage));
        IntegralTaskActivity task = Robolectric.buildActivity(IntegralTaskActivity.class).setup().get();
        waitFor(() -> "已完善".equals(text(task, R.id.tv_maintainPeriodSet)));
        // Saving the settings completes the task and earns 10 points, with a 完善保养信息 entry in the
        // details.
        assertTrue(call(cb -> HttpApi.getInstance().queryIntegral(cb)).contains("\"totalPoint\":10"));
        assertTrue(call(cb -> HttpApi.getInstance().getIntegralDetails(cb, 1, 1)).contains("完善保养信息"));
    }

    @Test
    public void manualTicksPeriodsCalibratesAndChoosesItems() {
        memberWithCar();
        // The asserted distances fit an interval of 5000 KM and 3000 KM driven: the first service
        // is due at 5000, so 2000 remain.
        call(cb -> HttpApi.getInstance().uploadMaintainSet(cb, "", 5000, 6, 3000, 10, 3, 3000));
        MaintainManualActivity manual = fromHome(R.id.ll_keep_fit_notebook, MaintainManualActivity.class);
        waitFor(() -> ((ListView) manual.findViewById(R.id.lv_manual)).getCount() == 3);
        assertEquals("距下次保养2000KM", text(manual, R.id.tv_distanceMile));
        // Row 1 is the second service, at 2 × 5000 = 10000 KM.
        assertTrue(row(manual, R.id.lv_manual, 1).startsWith("第2次保养 / 10000KM  机油、机油滤清器"));
        item(manual, R.id.lv_manual, 0);
        // Ticking period 0 moves the target to 10000, so 10000 − 3000 = 7000 remain.
        waitFor(() -> "距下次保养7000KM".equals(text(manual, R.id.tv_distanceMile)));
        assertEquals("设置成功", toast());
        assertEquals("请输入仪表盘里程", tap(manual, R.id.bt_mileage));
        type(manual, R.id.et_mileage, "4000");
        manual.findViewById(R.id.bt_mileage).performClick();
        waitFor(() -> "行驶总里程4000KM".equals(text(manual, R.id.tv_mileage)));
        // Calibrating the mileage to 4000 gives 10000 − 4000 = 6000 remaining.
        assertEquals("距下次保养6000KM", text(manual, R.id.tv_distanceMile));
        manual.findViewById(R.id.bt_type).performClick();
        MaintainTypeActivity types = next(manual, MaintainTypeActivity.class);
        AdapterView<?> grid = types.findViewById(R.id.gv_content);
        waitFor(() -> grid.getAdapter().getCount() == 15);
        // The toast that follows shows that tapping all 15 types leaves none shown, which the save
        // refuses.
        for (int i = 0; i < 15; i++) grid.performItemClick(null, i, i);
        types.findViewById(R.id.tv_rightMenu).performClick();
        assertEquals("至少展示一项", toast());
        // Re-selecting type 12 leaves exactly one item, so the save succeeds.
        grid.performItemClick(null, 12, 12);
        assertEquals("保存成功", tap(types, R.id.tv_rightMenu));
        assertTrue(types.isFinishing());
        returnTo(manual, types);
        // Row 2 is the third service, at 15000 KM, and now lists only the item that was kept.
        waitFor(() -> row(manual, R.id.lv_manual, 2).endsWith("15000KM  蓄电池"));
    }

    @Test
    public void recordsAddEditAndDelete() {
        memberWithCar();
        // The distance and mileage come in as extras, 300 and 4700, and are shown without any
        // request.
        MaintainActivity maintain = Robolectric.buildActivity(MaintainActivity.class, new Intent()
                .putExtra("maintainDistanceMile", 300).putExtra("maintainMileage", 4700)).setup().get();
        assertEquals("300KM", text(maintain, R.id.tv_distanceMile));
        maintain.findViewById(R.id.bt_look).performClick();
        // bt_look opens NearStoreActivity with the search 汽车保养.
        assertEquals("汽车保养", started(maintain, NearStoreActivity.class).getStringExtra("search"));
        maintain.findViewById(R.id.bt_update).performClick();
        MaintainRecordActivity list = next(maintain, MaintainRecordActivity.class);
        assertEquals("当前里程：4700KM", text(list, R.id.tv_head));
        waitFor(() -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.bt_ok).performClick();
        AddMaintainRecordActivity add = next(list, AddMaintainRecordActivity.class);
        // Validation order for a record: time, mileage, cost, then at least one item.
        assertEquals("请选择时间", tap(add, R.id.tv_rightMenu));
        date(add, R.id.ll_maintainTime, 2024, 4, 18);
        assertEquals("请填写保养时里程数", tap(add, R.id.tv_rightMenu));
        type(add, R.id.et_maintainMil, "4600");
        assertEquals("请填写保养费用", tap(add, R.id.tv_rightMenu));
        type(add, R.id.et_money, "380");
        assertEquals("至少选择一项保养项目", tap(add, R.id.tv_rightMenu));
        item(add, R.id.gv_maintainType, 0);
        item(add, R.id.gv_maintainType, 1);
        assertEquals("添加成功", tap(add, R.id.tv_rightMenu));
        returnTo(list, add);
        waitFor(() -> ((ListView) list.findViewById(R.id.lv_list)).getCount() == 1);
        // The row shows date, mileage, cost and the two picked items, types 0 and 1.
        assertEquals("2024-04-18  4600KM / 费用：380元  机油 机油滤清器", row(list, R.id.lv_list, 0));
        item(list, R.id.lv_list, 0);
        MaintainRecordDetailsActivity details = next(list, MaintainRecordDetailsActivity.class);
        assertEquals("4600公里", text(details, R.id.tv_maintainMil));
        details.findViewById(R.id.tv_edit).performClick();
        EditMaintainRecordActivity edit = next(details, EditMaintainRecordActivity.class);
        // All 15 types are awaited before the cost is changed; the earlier picks remain, as the
        // row checked later shows.
        waitFor(() -> ((AdapterView<?>) edit.findViewById(R.id.gv_maintainType)).getCount() == 15);
        type(edit, R.id.et_money, "420");
        assertEquals("修改成功", tap(edit, R.id.tv_rightMenu));
        returnTo(details, edit);
        // A successful edit also finishes the details page.
        assertTrue(details.isFinishing());
        returnTo(list, details);
        waitFor(() -> row(list, R.id.lv_list, 0).contains("费用：420元  机油 机油滤清器"));
        item(list, R.id.lv_list, 0);
        MaintainRecordDetailsActivity again = next(list, MaintainRecordDetailsActivity.class);
        again.findViewById(R.id.tv_delete).performClick();
        // hint(true) confirms the delete question.
        assertEquals("确定删除该记录？", hint(true));
        waitFor(again::isFinishing);
        assertEquals("删除成功", toast());
        returnTo(list, again);
        // With the only record deleted, the list falls back to its empty view.
        waitFor(() -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }
}
