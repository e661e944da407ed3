// Stand-in for the Alibaba media service: only the switches the app turns on.
package com.alibaba.sdk.android.media;

public class MediaService {
    public static boolean httpDNS, log;

    public static void enableHttpDNS() {
        httpDNS = true;
    }

    public static void enableLog() {
        log = true;
    }
}
