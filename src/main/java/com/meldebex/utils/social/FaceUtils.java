/*
 * Replaces the emoticon codes "[@01]" to "[@20]" in a message with HTML img tags whose src is the
 * matching drawable resource id. face[i] pairs with faceDrawable[i], so the two arrays must keep
 * the same order and length.
 */
package com.meldebex.utils.social;

import com.meldebex.main.R;

public class FaceUtils {
    private static String[] face = new String[]{
            "[@01]", "[@02]", "[@03]", "[@04]", "[@05]",
            "[@06]", "[@07]", "[@08]", "[@09]", "[@10]",
            "[@11]", "[@12]", "[@13]", "[@14]", "[@15]",
            "[@16]", "[@17]", "[@18]", "[@19]", "[@20]",
    };
    private static int[] faceDrawable = new int[]{
            R.mipmap.face_1, R.mipmap.face_2, R.mipmap.face_3, R.mipmap.face_4, R.mipmap.face_5,
            R.mipmap.face_6, R.mipmap.face_7, R.mipmap.face_8, R.mipmap.face_9, R.mipmap.face_10,
            R.mipmap.face_11, R.mipmap.face_12, R.mipmap.face_13, R.mipmap.face_14, R.mipmap.face_15,
            R.mipmap.face_16, R.mipmap.face_17, R.mipmap.face_18, R.mipmap.face_19, R.mipmap.face_20,
    };

    public static String TextToFace(String content) {
        if (content != null) {
            for (int i = 0; i < face.length; i++) {
                // Every occurrence of each code is replaced. For example, "hi[@03]" becomes
                // "hi<img src='N'>", where N is the int value of R.mipmap.face_3. A null content
                // is returned unchanged as null.
                content = content.replace(face[i], "<img src='" + faceDrawable[i] + "'>");
            }
        }
        return content;
    }
}
