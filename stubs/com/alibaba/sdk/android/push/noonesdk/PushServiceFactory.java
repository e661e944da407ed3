// Stand-in for the Alibaba PushServiceFactory: hands out the one in-process CloudPushService.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService sService;

    /**
     * The context is ignored, and no push channel is set up.
     */
    public static synchronized void init(Context context) {
        if (sService == null) sService = new CloudPushService();
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (sService == null) sService = new CloudPushService();
        return sService;
    }
}
