/*
 * Stores the signed-in account's details in the private "accounts" SharedPreferences file. These
 * cover login data, profile fields, the chosen car with its device, and keys for notifications and
 * locations. put picks a typed setter from the value's runtime class and commits at once, and each
 * getter reads back with a caller default. The put helpers copy bean fields into fixed keys, so a
 * key written with one type must be read with the matching getter.
 */
package com.meldebex.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldebex.base.BaseApplication;
import com.meldebex.bean.CarBean;
import com.meldebex.bean.LoginBean;
import com.meldebex.bean.OrgBean;
import com.meldebex.bean.PersonalInfoBean;

import java.util.Map;

public class SPAccounts {

    private static final String FILE_SETTINGS = "accounts";

    public static final String KEY_APP_SID = "appSid";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_ORG_ID = "orgId";
    public static final String KEY_HUAN_XIN = "huanxin";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_CELL_PHONE = "cellPhone";
    public static final String KEY_HEADER = "header";

    public static final String KEY_CAR_ID = "carId";
    public static final String KEY_CAR_NUM = "carNum";
    public static final String KEY_CAR_DID = "carDId";//设备编号
    public static final String KEY_CAR_BRAND = "carBrand";//车品牌
    public static final String KEY_CAR_BRAND_ID = "carBrandId";
    public static final String KEY_CAR_SERIES = "carSeries";//车系列
    public static final String KEY_CAR_SERIES_ID = "carSeriesId";
    public static final String KEY_CAR_TYPE = "carType";//车型号
    public static final String KEY_CAR_TYPE_ID = "carTypeId";
    public static final String KEY_CAR_LOGO = "carLogo";

    public static final String KEY_OBD_TYPE = "obdType";
    public static final String KEY_OBD_OPERATE = "obdOperate";

    public static final String KEY_NEW_NOTIFY_TIME = "newNotifyTime";
    public static final String KEY_NEW_NOTIFY_TYPE = "newNotifyType";
    public static final String KEY_NEW_NOTIFY_CONTENT = "newNotifyContent";

    public static final String KEY_NAME = "name";
    public static final String KEY_QQ = "qq";
    public static final String KEY_CLUB_STATUS = "clubStatus";

    public static final String KEY_LON = "locationLon";
    public static final String KEY_LAT = "locationLat";

    public static final String KEY_COMPANY_ADDR = "companyAddr";
    public static final String KEY_COMPANY_LAT = "companyLat";
    public static final String KEY_COMPANY_LON = "companyLon";

    public static final String KEY_HOME_ADDR = "homeAddr";
    public static final String KEY_HOME_LAT= " homeLat";
    public static final String KEY_HOME_LON = "homeLon";

    /**
     * Opened when the class first loads, which needs BaseApplication.getContext to return a
     * context by then.
     */
    private static SharedPreferences sSharedPreference = BaseApplication.getContext()
            .getSharedPreferences(FILE_SETTINGS, Context.MODE_PRIVATE);
    /**
     * A single editor shared by every put and clear call, each of which commits immediately.
     */
    private static SharedPreferences.Editor mEditor = sSharedPreference.edit();

    /**
     * A null value is stored as an empty string. A type not listed, such as a Double, matches no
     * branch, so nothing is written but commit still runs.
     */
    public static void put(String key, Object obj) {
        if (obj == null)
            obj = "";

        if (obj instanceof String) {
            mEditor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            mEditor.putInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            mEditor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            mEditor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            mEditor.putLong(key, (Long) obj);
        }

        // commit writes synchronously on the calling thread; its boolean result is ignored here.
        mEditor.commit();
    }

    /**
     * A null default is replaced with an empty string, so this never returns null. Reading a key
     * stored with another type throws ClassCastException.
     */
    public static String getString(String key, String defValue) {
        if (defValue == null)
            defValue = "";

        return sSharedPreference.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sSharedPreference.getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sSharedPreference.getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return sSharedPreference.getFloat(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sSharedPreference.getLong(key, defValue);
    }

    public static Map<String, ?> getAll() {
        return sSharedPreference.getAll();
    }

    /**
     * 删除当前类里所有的数据*/
    public static void clear() {
        // Removes every key in this file, not only the account keys listed above.
        mEditor.clear();
        mEditor.commit();
    }

    /**
     * 保存登录的信息*/
    public static void putLoginInfo(LoginBean loginBean) {
        // A null bean writes nothing. A null org skips only KEY_ORG_ID, which leaves any earlier
        // org ID in place.
        if (loginBean != null) {
            OrgBean orgBean = loginBean.getOrg();
            if (orgBean != null) {
                put(SPAccounts.KEY_ORG_ID, orgBean.getId());
            }

            // Each put commits on its own, so these fields are written one by one rather than as
            // one atomic update.
            put(SPAccounts.KEY_USER_ID, loginBean.getId());
            put(SPAccounts.KEY_APP_SID, loginBean.getAppSid());
            put(SPAccounts.KEY_HUAN_XIN, loginBean.getHuanxin());
            put(SPAccounts.KEY_NICK_NAME, loginBean.getNickName());
            put(SPAccounts.KEY_CELL_PHONE, loginBean.getPhone());
            put(SPAccounts.KEY_HEADER, loginBean.getImgPath());
        }
    }

    public static void putPersonalInfo(PersonalInfoBean personalInfoBean) {
        if (personalInfoBean != null) {
            put(SPAccounts.KEY_NAME, personalInfoBean.getName());
            // KEY_NICK_NAME, KEY_CELL_PHONE and KEY_HEADER are also written by putLoginInfo, so
            // whichever of the two runs last sets their values.
            put(SPAccounts.KEY_NICK_NAME, personalInfoBean.getNickName());
            put(SPAccounts.KEY_CELL_PHONE, personalInfoBean.getPhone());
            put(SPAccounts.KEY_HEADER, personalInfoBean.getImgPath());
            put(SPAccounts.KEY_QQ, personalInfoBean.getEmail());
            put(SPAccounts.KEY_CLUB_STATUS, personalInfoBean.getClubStatus());
        }
    }

    /**
     * A null car writes nothing, so the previously chosen car stays stored.
     */
    public static void putChooseCar(CarBean carBean) {
        if(carBean != null){
            put(SPAccounts.KEY_CAR_ID, carBean.getId());
            put(SPAccounts.KEY_CAR_NUM, carBean.getCarNumber());
            put(SPAccounts.KEY_CAR_DID, carBean.getdId());
            put(SPAccounts.KEY_CAR_BRAND, carBean.getCpName());
            put(SPAccounts.KEY_CAR_BRAND_ID, carBean.getCpId());
            put(SPAccounts.KEY_CAR_SERIES, carBean.getCxName());
            put(SPAccounts.KEY_CAR_SERIES_ID, carBean.getCxId());
            put(SPAccounts.KEY_CAR_TYPE, carBean.getCxgName());
            put(SPAccounts.KEY_CAR_TYPE_ID, carBean.getCxgId());
            put(SPAccounts.KEY_CAR_LOGO, carBean.getLogoPath());

            // Device fields are written only when a device exists; a car without one keeps the
            // previous car's OBD type and operate values.
            CarBean.Device device = carBean.getDevice();
            if(device != null){
                put(SPAccounts.KEY_OBD_TYPE, device.getCategoryId());
                put(SPAccounts.KEY_OBD_OPERATE, device.getController());
            }
        }
    }
}
