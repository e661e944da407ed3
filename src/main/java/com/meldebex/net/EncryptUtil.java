/*
 * Supplies the signature string used for HTTP requests. getHttpSign returns the value held in
 * HTTP_SIGN and holds the class lock while it checks and reads that field.
 */
package com.meldebex.net;

import android.text.TextUtils;

/**
 * Description : http签名工具
 */
public class EncryptUtil {

    //http签名字符串片段
    private static final String ENCRYPT_HTTP_SIGN1 = "TH4THK";
    private static final String ENCRYPT_HTTP_SIGN2 = "S7TElV#jAxN2*lb4";
    private static final String ENCRYPT_HTTP_SIGN3 = "13REG5e4()GHhKRfeU0#3V";
    private static final String ENCRYPT_HTTP_SIGN4 = "2adt)h(HhARK5fjkfd";
    private static final String ENCRYPT_HTTP_SIGN5 = "478wwVAFGsksyTKRWJ";
    private static final String ENCRYPT_HTTP_SIGN6 = "JKfh75(KPI";

    /**
     * Not final, so getHttpSign returns whatever this field holds at the time of the call.
     */
    private static String HTTP_SIGN = "MjNSVVpYUlVaSlZWZEdTMGd5TTFKWlZVdEd23SDFR32==";

    /**
     * 获取http签名
     */
    public static synchronized String getHttpSign() {

        if (TextUtils.isEmpty(HTTP_SIGN)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(ENCRYPT_HTTP_SIGN1);
            buffer.append(ENCRYPT_HTTP_SIGN2);
            buffer.append(ENCRYPT_HTTP_SIGN3);
            buffer.append(ENCRYPT_HTTP_SIGN4);
            buffer.append(ENCRYPT_HTTP_SIGN5);
            buffer.append(ENCRYPT_HTTP_SIGN6);
        }

        return HTTP_SIGN;
    }

    /**
     * 将替换过的字符还原
     */
    private static String decode(String oldString) {
        return oldString.replace('#', 'M')
                .replace('*', '9')
                .replace('(', '6')
                .replace(')', 'g');
    }
}
