/*
 * Picks a phone number from the contacts in two steps. getLinkman opens the picker over
 * phone-number rows for a result, and the caller passes the returned Intent from onActivityResult
 * to setData to read the number. A failure to open the picker or read the row shows a toast.
 */
package com.meldebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.meldebex.widget.CommonToast;

/**
 * 从通讯录选择联系人电话
 */
public class LinkmanUtils {

    public static void getLinkman(Activity activity, int requestCode) {
        // Picking from Phone.CONTENT_URI makes the result Uri point at one phone row, which is
        // what setData's NUMBER query expects.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            CommonToast.show("无法打开通讯录");
        }
    }

    // 选中联系人的电话号码，没有时返回null
    public static String setData(Intent data, Context context) {
        // data must not be null, because getData runs outside the try.
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Returns the NUMBER column of the first row; try-with-resources closes the cursor
                // on every path.
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            CommonToast.show("无法读取联系人");
        }
        return null;
    }
}
