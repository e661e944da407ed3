/*
 * Same typed put/get pattern as the accounts store, applied to the private "settings" file.
 * setDataList and getDataList store a list of maps as one Gson JSON string under a tag and parse
 * it back.
 */
package com.meldebex.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldebex.base.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :设置相关的简单数据保存
 */
public class SPSettings {

    private static final String FILE_SETTINGS = "settings";

    public static final String KEY_PASSWORD = "password";
    public static final String KEY_SIGN_TIME = "signTime";
    public static final String KEY_MORE_FUNCTION = "moreFunction";
    public static final String KEY_OBD_GUIDE = "guide";
    public static final String KEY_ACCOUNTS = "accounts";
    public static final String KEY_HINT_UPDATE_TIME_Millis = "hintUpdateTimeMillis";

    public static final String KEY_COUNT_DOWN = "countDown";

    /**
     * The file and one shared editor are created at class load, which needs
     * BaseApplication.getContext to return a context by then.
     */
    private static SharedPreferences sSharedPreference = BaseApplication.getContext()
            .getSharedPreferences(FILE_SETTINGS, Context.MODE_PRIVATE);
    private static SharedPreferences.Editor mEditor = sSharedPreference.edit();

    /**
     * A null value is stored as an empty string; unsupported types are skipped, but commit still
     * runs.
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

        mEditor.commit();
    }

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

    public static void setDataList(String tag, List<HashMap<String, Object>> datalist) {
        // A null or empty list returns without writing, so any earlier JSON under tag stays and
        // getDataList keeps returning it.
        if (null == datalist || datalist.size() <= 0) {
            return;
        }
        Gson gson = new Gson();

        String strJson = gson.toJson(datalist);
        // Stored as a String, so it must be read back with getDataList or getString.
        put(tag, strJson);
    }

    public static List<HashMap<String, Object>> getDataList(String tag) {
        List<HashMap<String, Object>> datalist = new ArrayList<>();

        // Reads with a null default directly, skipping getString's substitution, so a missing tag
        // yields an empty list.
        String strJson = sSharedPreference.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        // Gson parses numbers held in Object values as Double, so an Integer 3 saved in a map
        // comes back as 3.0.
        datalist = gson.fromJson(strJson, new TypeToken<List<HashMap<String,
                Object>>>() {
        }.getType());
        return datalist;
    }

    public static Map<String, ?> getAll() {
        return sSharedPreference.getAll();
    }

    /**
     * 删除当前类里所有的数据*/
    public static void clearAll() {
        // Removes every setting in this file, including any saved data lists.
        mEditor.clear();
        mEditor.commit();
    }

}
