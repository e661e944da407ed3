// Stand-in for the OpenIM sample NotificationInitSampleHelper: no IM notifications are shown here.
package com.taobao.openimui.sample;

public class NotificationInitSampleHelper {
    public static void init() {
    }
}
