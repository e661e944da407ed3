/*
 * Gives names an index letter and sorts beans by letter. getFirstLetter trims the name and
 * upper-cases a leading ASCII letter. Otherwise it encodes the leading character in GB2312 and
 * finds which GB_CODES range its two-byte code falls in, returning "#" for anything else.
 * letterSort does not call it: it reads each bean's own getLetter() by reflection and orders A–Z
 * with "#" last.
 */
package com.meldebex.utils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 拼音首字母：英文取大写字母，汉字按GB2312一级汉字（按拼音排列）的区间取首字母，其他为"#"
 */
public class LetterUtils {

    // GB2312一级汉字中各声母第一个字的编码，最后一个为一级汉字结束
    private static final int[] GB_CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
            0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * 23 letters, one per range between consecutive GB_CODES entries (24 bounds), so LETTERS[i]
     * belongs to range i; I, U and V have no entry.
     */
    private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    public static String getFirstLetter(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "#";
        }
        char c = name.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            // Characters outside GB2312 are replaced by a single byte, and ASCII digits or
            // punctuation encode to one byte, so both fail the length check and give "#".
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length == 2) {
                // The high byte goes first; masking with 0xff stops bytes above 0x7F from
                // sign-extending.
                int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
                for (int i = 0; i < LETTERS.length; i++) {
                    // Ranges are half-open: a code equal to GB_CODES[0] gives 'A' and one equal to
                    // GB_CODES[1] gives 'B'. Codes below the first bound, or at or above the last,
                    // give "#".
                    if (code >= GB_CODES[i] && code < GB_CODES[i + 1]) {
                        return String.valueOf(LETTERS[i]);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "#";
    }

    /**
     * 按getLetter()排序，"#"排在最后，同一字母保持原顺序
     */
    public static <T> void letterSort(List<T> list) {
        // Collections.sort is stable, so returning 0 for equal letters keeps the original order
        // within a letter. compareTo is case-sensitive, so bean letters should be upper case as
        // getFirstLetter produces.
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                String l1 = getLetter(o1);
                String l2 = getLetter(o2);
                if (l1.equals(l2)) {
                    return 0;
                }
                if ("#".equals(l1)) {
                    return 1;
                }
                if ("#".equals(l2)) {
                    return -1;
                }
                return l1.compareTo(l2);
            }
        });
    }

    /**
     * 取bean的getLetter()（CarBrandBean、ProvincBean、FriendInfo等），没有时为"#"
     */
    public static String getLetter(Object bean) {
        try {
            // Only a public no-argument getLetter is found. A null bean, a missing method, a
            // thrown exception, or a null or empty result all map to "#".
            Method method = bean.getClass().getMethod("getLetter");
            Object letter = method.invoke(bean);
            return letter == null || letter.toString().isEmpty() ? "#" : letter.toString();
        } catch (Exception e) {
            return "#";
        }
    }
}
