// Stand-in for the Ximalaya demo module's XmlyManager: gives the (silent) player, its current track and pause.
package com.zs.mobile.xmly.widget;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/**
 * Track lookup and pause go to the one shared XmPlayerManager, so every screen sees the same
 * player state.
 */
public class XmlyManager {
    private static XmlyManager sInstance;
    private final XmPlayerManager mPlayer;

    private XmlyManager(Context context) {
        mPlayer = XmPlayerManager.getInstance(context);
    }

    public static synchronized XmlyManager getInstance(Context context) {
        if (sInstance == null) sInstance = new XmlyManager(context);
        return sInstance;
    }

    public XmPlayerManager getPlayManager() {
        return mPlayer;
    }

    public Track getCurrPlayTrack() {
        return mPlayer.getCurrSound();
    }

    public void pause() {
        mPlayer.pause();
    }
}
