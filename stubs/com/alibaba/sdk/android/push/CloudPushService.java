// Stand-in for the Alibaba CloudPushService: registration gives a device id (system property "push.deviceId" or one derived from the package name) on the main looper; no network.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class CloudPushService {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDeviceId;

    public void register(Context context, final CommonCallback callback) {
        final String id = System.getProperty("push.deviceId",
                UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString().replace("-", ""));
        mHandler.post(() -> {
            mDeviceId = id;
            if (callback != null) callback.onSuccess("success");
        });
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void removeAlias(final String alias, final CommonCallback callback) {
        if (callback != null) mHandler.post(() -> callback.onSuccess(alias));
    }
}
