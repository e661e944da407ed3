/*
 * Fills and saves the three document forms (insurance, driving licence and vehicle licence)
 * through their info screens. Each test opens the summary screen, follows its button to the info
 * screen and waits for that screen's load request. It then presses save again and again, filling
 * one field at a time and checking the toast that names the next missing field. Saved values are
 * checked by opening a fresh info screen, which loads them from the server.
 */
package com.meldebex.health;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.*;

import com.meldebex.AppTest;
import com.meldebex.activity.car.*;
import com.meldebex.bean.ProvincBean;
import com.meldebex.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Insurance (with the city pick), driving licence, vehicle licence: load, fill, save, each empty field's message. */
public class PapersTest extends AppTest {

    static void pick(Activity list, String name) {
        // The province and city screens share this list id and the ProvincBean item type.
        ListView lv = list.findViewById(R.id.lv_province);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Items are matched by the bean's name, not by the row's text.
            if (((ProvincBean) lv.getAdapter().getItem(i)).getName().equals(name)) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void insuranceSavesEachFieldInTurn() {
        memberWithCar();
        InsuranceActivity ins = Robolectric.buildActivity(InsuranceActivity.class,
                new android.content.Intent().putExtra("insuranceTime", 0L)).setup().get();
        ins.findViewById(R.id.bt_ok).performClick();
        int from = server.received.size();
        InsuranceInfoActivity info = next(ins, InsuranceInfoActivity.class);
        // Waits for the load request, then runs 500 ms so that its reply has been applied before
        // the test fills any fields.
        waitFor(() -> sent(from, ".*appLoadInsurance") > 0);
        run(500);
        info.findViewById(R.id.bt_ok).performClick();
        assertEquals("请选择到期时间", toast());
        // Months are passed 1-based: 2031, 3, 5 shows as "2031-03-05".
        date(info, R.id.rl_insuranceOverdue, 2031, 3, 5);
        assertEquals("2031-03-05", text(info, R.id.tv_insuranceOverdue));
        info.findViewById(R.id.bt_ok).performClick();
        assertEquals("请填写保险公司", toast());
        type(info, R.id.et_insuranceCompany, "平安保险");
        info.findViewById(R.id.bt_ok).performClick();
        assertEquals("请选择投保城市", toast());
        info.findViewById(R.id.rl_insuranceCity).performClick();
        ProvinceActivity province = next(info, ProvinceActivity.class);
        pick(province, "广东省");
        // Picking a province opens its city list, titled with the province name.
        CityActivity city = next(province, CityActivity.class);
        assertEquals("广东省", text(city, R.id.tv_title));
        pick(city, "深圳市");
        // Results go back from city to province and from province to the form, after which the
        // form shows the city.
        returnTo(province, city);
        returnTo(info, province);
        assertEquals("深圳市", text(info, R.id.tv_insuranceCity));
        info.findViewById(R.id.bt_ok).performClick();
        assertEquals("请选择购保时间", toast());
        date(info, R.id.rl_insuranceBuyDate, 2030, 3, 6);
        // This tap is AppTest's: it clicks and returns the toast it produced.
        assertEquals("保存成功", tap(info, R.id.bt_ok));
        InsuranceInfoActivity again = Robolectric.buildActivity(InsuranceInfoActivity.class).setup().get();
        waitFor(() -> text(again, R.id.tv_insuranceCity).equals("深圳市"));
        assertEquals("平安保险", text(again, R.id.et_insuranceCompany));
        assertEquals("2030-03-06", text(again, R.id.tv_insuranceBuyDate));
    }

    @Test
    public void drivingLicenceSavesAndExplains() {
        memberWithCar();
        DriveActivity drive = Robolectric.buildActivity(DriveActivity.class, new android.content.Intent()
                .putExtra("driveTime", 1900000000000L)).setup().get();
        // The expiry time passed in the extra is shown as a date.
        assertEquals("2030-03-17", text(drive, R.id.tv_dataTime));
        drive.findViewById(R.id.bt_change).performClick();
        assertEquals("驾照换证", text(next(drive, CarCheckExplainActivity.class), R.id.tv_title));
        drive.findViewById(R.id.bt_update).performClick();
        int from = server.received.size();
        DriveInfoActivity info = next(drive, DriveInfoActivity.class);
        // The dot in the path is escaped, so it matches only a literal dot.
        waitFor(() -> sent(from, ".*drivingLicence/select\\.json") > 0);
        run(500);
        info.findViewById(R.id.bt_ok).performClick();
        assertEquals("请填写姓名", toast());
        type(info, R.id.et_name, "李四");
        info.findViewById(R.id.bt_ok).performClick();
        assertEquals("请选择初始领证时间", toast());
        date(info, R.id.rl_firstLicensingDate, 2012, 7, 1);
        // Only the first licensing date and the end of validity are set, and save succeeds, so no
        // other date is required.
        date(info, R.id.rl_expiryDateEnd, 2028, 7, 1);
        assertEquals("保存成功", tap(info, R.id.bt_ok));
        info.findViewById(R.id.bt_lose).performClick();
        assertEquals("驾驶执照", text(next(info, CarCheckExplainActivity.class), R.id.tv_title));
    }

    @Test
    public void vehicleLicenceSavesAndExplains() {
        memberWithCar();
        TravelActivity travel = Robolectric.buildActivity(TravelActivity.class).setup().get();
        travel.findViewById(R.id.bt_overdue).performClick();
        assertEquals("年审超期后果", text(next(travel, CarCheckExplainActivity.class), R.id.tv_title));
        travel.findViewById(R.id.bt_ok).performClick();
        int from = server.received.size();
        TravelInfoActivity info = next(travel, TravelInfoActivity.class);
        waitFor(() -> sent(from, ".*drivingPermit/select\\.json") > 0);
        run(500);
        type(info, R.id.et_carOwner, "王五");
        type(info, R.id.et_carIdentificationNum, "LSVAA4180E2012345");
        info.findViewById(R.id.bt_ok).performClick();
        // A missing engine number is reported by a toast holding only the field name.
        assertEquals("发动机号", toast());
        type(info, R.id.et_engineNumber, "E778899");
        date(info, R.id.rl_registerDate, 2014, 5, 20);
        date(info, R.id.rl_examineDate, 2024, 5, 20);
        // With the register and examine dates set, save still stops until the annual-check expiry
        // is chosen.
        info.findViewById(R.id.bt_ok).performClick();
        assertEquals("请选择年审到期时间", toast());
        date(info, R.id.rl_expireDate, 2026, 5, 31);
        assertEquals("保存成功", tap(info, R.id.bt_ok));
        TravelInfoActivity again = Robolectric.buildActivity(TravelInfoActivity.class).setup().get();
        // The reopened screen loads the saved annual-check expiry.
        waitFor(() -> text(again, R.id.tv_expireDate).equals("2026-05-31"));
    }
}
