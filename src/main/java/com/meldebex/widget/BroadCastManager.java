/*
 * Singleton wrapper over the support library's LocalBroadcastManager, so broadcasts stay inside
 * the app process. Register and unregister forward to the manager for the given activity, and a
 * receiver must be unregistered with the same instance it was registered with.
 */
package com.meldebex.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播（LocalBroadcastManager）
 */
public class BroadCastManager {

    private static final BroadCastManager sInstance = new BroadCastManager();

    public static BroadCastManager getInstance() {
        return sInstance;
    }

    public void registerReceiver(Activity activity, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(Activity activity, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }
}
