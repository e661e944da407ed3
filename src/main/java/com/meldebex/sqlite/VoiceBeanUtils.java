/*
 * Stores voice assistant lines in a single SQLite table and returns them in insertion order by
 * sorting on the autoincrement _id. The helper is created lazily under the class lock and kept for
 * the life of the process, and each call gets the writable database from it. VoiceBean.id goes
 * into side and is read back from side, so no row _id ever reaches a bean.
 */
package com.meldebex.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldebex.base.BaseApplication;
import com.meldebex.bean.VoiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音助手的对话记录（VoiceBean），保存在本地数据库，按添加顺序读取
 */
public class VoiceBeanUtils {

    private static final String TABLE = "voice";
    private static VoiceDbHelper sHelper;

    private static synchronized SQLiteDatabase getDb() {
        if (sHelper == null) {
            sHelper = new VoiceDbHelper(BaseApplication.getContext());
        }
        // Opens the database on first use, which runs onCreate and creates the table.
        return sHelper.getWritableDatabase();
    }

    public static void add(VoiceBean bean) {
        ContentValues values = new ContentValues();
        values.put("side", bean.getId());
        values.put("type", bean.getType());
        values.put("content", bean.getContent());
        getDb().insert(TABLE, null, values);
    }

    public static List<VoiceBean> get() {
        List<VoiceBean> list = new ArrayList<>();
        // Sorting on _id returns the lines in the order add stored them; the cursor closes even if
        // reading throws.
        try (Cursor cursor = getDb().query(TABLE, new String[]{"side", "type", "content"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                VoiceBean bean = new VoiceBean();
                bean.setId(cursor.getInt(0));
                bean.setType(cursor.getInt(1));
                bean.setContent(cursor.getString(2));
                list.add(bean);
            }
        }
        return list;
    }

    public static void clear() {
        // Deletes every row; AUTOINCREMENT keeps new _id values above old ones, so order still
        // holds after clearing.
        getDb().delete(TABLE, null, null);
    }

    private static class VoiceDbHelper extends SQLiteOpenHelper {

        VoiceDbHelper(Context context) {
            super(context, "voice.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // side: 1用户 2回复；type: 回复附带的图标 1位置 2轨迹
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, side INTEGER, type INTEGER, content TEXT)");
        }

        /**
         * Empty: raising the version passed to the constructor would run this and leave the
         * existing table unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
