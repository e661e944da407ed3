/*
 * Drives the car-management screens through Robolectric: it opens the car list from the personal
 * page, walks the add form through its validation messages and the three-level model picker, and
 * then covers deleting a car in edit mode and confirming a device upgrade. Moving between screens
 * works by reading the intent the previous activity started, through next, and building the target
 * activity from it. Picker results are therefore handed back by hand with receiveResult, innermost
 * first. Each test starts from a newly logged-in account and relies on what the server returns:
 * the model lists, bound devices and firmware versions.
 */
package com.meldebex.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.AppTest;
import com.meldebex.activity.car.AddCarActivity;
import com.meldebex.activity.car.CarBrandActivity;
import com.meldebex.activity.car.CarSeriesActivity;
import com.meldebex.activity.car.CarTypeActivity;
import com.meldebex.activity.car.EditCarActivity;
import com.meldebex.activity.car.MyCarActivity;
import com.meldebex.activity.my.MyActivity;
import com.meldebex.main.R;
import com.meldebex.sharedPreferences.SPAccounts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyCarTest extends AppTest {

    /**
     * Opens the car list the way a user does: a tap on the car row of the personal page, then
     * building whatever activity that tap started.
     */
    static MyCarActivity myCars() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.rl_myCar).performClick();
        return next(my, MyCarActivity.class);
    }

    /** Picks the row with this name in a brand/series/type list once it has loaded, and returns what it started. */
    static Intent pick(Activity a, int list, String name) {
        ListView lv = a.findViewById(list);
        // The list fills from a network reply, so a count of zero only means it has not loaded
        // yet.
        waitFor(() -> lv.getCount() > 0);
        for (int i = 0; i < lv.getCount(); i++) {
            // Each row is inflated fresh from the adapter, with no convertView, to read its name
            // label; the brand, series and type lists all use the same list id and label id.
            if (name.equals(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_brand)).getText().toString())) {
                // The view argument is null and the position is also passed as the id.
                lv.performItemClick(null, i, i);
                return next(a);
            }
        }
        // Failing with the name shows which entry was missing from the list.
        throw new AssertionError(name);
    }

    // 添加 → province, plate, brand → series → type, device → 添加成功 → listed; the form's checks; a bound device
    @Test
    public void carIsAddedThroughTheModelPickers() {
        // The last digits of the phone number make the plate and device numbers differ from run to
        // run.
        String phone = newLoggedIn();
        MyCarActivity cars = myCars();
        cars.findViewById(R.id.iv_carAdd).performClick();
        AddCarActivity add = next(cars, AddCarActivity.class);
        // Waits until the form shows its default province before changing it.
        waitFor(() -> text(add, R.id.tv_province).equals("京"));
        add.findViewById(R.id.tv_province).performClick();
        choose("浙");
        add.findViewById(R.id.bt_ok).performClick();
        assertEquals("请输入车牌号", toast());
        // The toasts show the order of the checks: plate number first, then model, then device
        // number. Each click stops at the first empty field.
        type(add, R.id.et_num, "a" + phone.substring(6));
        add.findViewById(R.id.bt_ok).performClick();
        assertEquals("请选择车型", toast());

        add.findViewById(R.id.ll_model).performClick();
        Intent toBrand = next(add);
        // The pickers are built from the captured intents rather than started, so nothing returns
        // their results unless the test delivers them.
        CarBrandActivity brand = Robolectric.buildActivity(CarBrandActivity.class, toBrand).setup().get();
        Intent toSeries = pick(brand, R.id.lv_brand, "大众");
        CarSeriesActivity series = Robolectric.buildActivity(CarSeriesActivity.class, toSeries).setup().get();
        Intent toType = pick(series, R.id.lv_brand, "帕萨特");
        CarTypeActivity type = Robolectric.buildActivity(CarTypeActivity.class, toType).setup().get();
        pick(type, R.id.lv_brand, "2016款 1.8TSI");
        // Results go back innermost first (type to series, series to brand, brand to form), so
        // each screen has received the choice below it before its own result intent is read.
        shadowOf(series).receiveResult(toType, Activity.RESULT_OK, shadowOf(type).getResultIntent());
        shadowOf(brand).receiveResult(toSeries, Activity.RESULT_OK, shadowOf(series).getResultIntent());
        shadowOf(add).receiveResult(toBrand, Activity.RESULT_OK, shadowOf(brand).getResultIntent());
        // The form joins brand, series and type with single spaces.
        assertEquals("大众 帕萨特 2016款 1.8TSI", text(add, R.id.tv_model));
        add.findViewById(R.id.bt_ok).performClick();
        assertEquals("请输入设备号", toast());
        type(add, R.id.et_device, "D" + phone);
        add.findViewById(R.id.bt_ok).performClick();
        // Success closes the form, and the toast is read after that.
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());

        ListView lv = myCars().findViewById(R.id.lv_car);
        waitFor(() -> lv.getCount() == 1);
        // A typed "a" plus digits is listed as the chosen province followed by "A" plus the same
        // digits, so the number is upper-cased.
        assertEquals("浙A" + phone.substring(6), ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_carNum)).getText());

        // The second form reuses the brand result from the first add, which sets the same model
        // without walking the pickers again.
        AddCarActivity again = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        waitFor(() -> text(again, R.id.tv_province).equals("京"));
        type(again, R.id.et_num, "B" + phone.substring(6));
        shadowOf(again).receiveResult(toBrand, Activity.RESULT_OK, shadowOf(brand).getResultIntent());
        type(again, R.id.et_device, "D" + phone);
        again.findViewById(R.id.bt_ok).performClick();
        // Binding an already bound device number is refused. The reply is asynchronous, hence the
        // wait on the toast.
        waitFor(() -> "该设备已被绑定".equals(toast()));
    }

    // edit mode → delete → "是否删除车辆？" → 删除成功; deleting the chosen car clears the choice
    @Test
    public void deletingTheChosenCarClearsIt() {
        String phone = newLoggedIn();
        addCar("粤A" + phone.substring(6), "t111", "D" + phone);
        addCar("粤B" + phone.substring(6), "t121", "E" + phone);
        MyCarActivity cars = myCars();
        ListView lv = cars.findViewById(R.id.lv_car);
        waitFor(() -> lv.getCount() == 2);
        // The first car added holds the chosen device id in preferences.
        assertEquals("D" + phone, SPAccounts.getString("carDId", ""));
        cars.findViewById(R.id.iv_carEdit).performClick();
        // Row 0 is the first car, the one whose device is chosen.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_deleteCar).getVisibility());
        row.findViewById(R.id.iv_deleteCar).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否删除车辆？", ((TextView) d.findViewById(R.id.tv_hint)).getText().toString());
        // bt_left is the button that confirms the deletion in this dialog.
        d.findViewById(R.id.bt_left).performClick();
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(1, lv.getCount());
        // Deleting the chosen car leaves the stored device id empty.
        assertEquals("", SPAccounts.getString("carDId", ""));
        // After the deletion the list is out of edit mode, so the remaining row hides its delete
        // icon.
        assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_deleteCar).getVisibility());
    }

    // a device with newer firmware → 升级 → 继续升级 → "升级进行中…" and the screen closes; the badge goes
    @Test
    public void deviceUpgradeIsConfirmed() {
        String phone = newLoggedIn();
        addCar("粤A" + phone.substring(6), "t111", "D" + phone);
        MyCarActivity cars = myCars();
        ListView lv = cars.findViewById(R.id.lv_car);
        waitFor(() -> lv.getCount() == 1);
        // tv_new1 is visible when the server offers firmware newer than the device has.
        assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_new1).getVisibility());
        lv.performItemClick(null, 0, 0);
        EditCarActivity edit = next(cars, EditCarActivity.class);
        assertEquals("奥迪", text(edit, R.id.tv_brand));
        // The version offered is the one the server reports for the device.
        assertEquals("WIFI-OBD180301-02", text(edit, R.id.tv_newVersionNo));
        edit.findViewById(R.id.bt_ok).performClick();
        // tv_update is the dialog's button that goes on with the upgrade.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
        waitFor(edit::isFinishing);
        assertEquals("升级进行中，稍后将推送提示升级状况", toast());
        ListView again = myCars().findViewById(R.id.lv_car);
        waitFor(() -> again.getCount() == 1);
        // A reopened list shows the badge's tv_new0 state instead of tv_new1.
        assertEquals(View.VISIBLE, again.getAdapter().getView(0, null, again).findViewById(R.id.tv_new0).getVisibility());
    }
}
