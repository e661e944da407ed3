// Stand-in for the Alibaba SDK entry point: init succeeds on the main looper; services are plain local objects.
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.InitResultCallback;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSDK {
    private static final Map<Class<?>, Object> sServices = new HashMap<>();

    /**
     * Init always succeeds here, posted to the main looper; the real SDK can report onFailure.
     */
    public static void asyncInit(Context context, final InitResultCallback callback) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        Object s = sServices.get(type);
        if (s == null) {
            try {
                s = type.getDeclaredConstructor().newInstance();
                sServices.put(type, s);
            } catch (Exception e) {
                return null;
            }
        }
        return (T) s;
    }
}
