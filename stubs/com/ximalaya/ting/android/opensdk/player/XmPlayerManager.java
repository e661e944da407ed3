// Stand-in for the Ximalaya XmPlayerManager: plays no audio; keeps the play list, current track and playing state.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide singleton that plays nothing; playList only copies the list and index, and
 * playing is true only for an index inside it.
 */
public class XmPlayerManager {
    private static XmPlayerManager sInstance;
    private final List<Track> mList = new ArrayList<>();
    private int mIndex = -1;
    private boolean mPlaying;

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (sInstance == null) sInstance = new XmPlayerManager();
        return sInstance;
    }

    public void playList(List<Track> list, int index) {
        mList.clear();
        mList.addAll(list);
        mIndex = index;
        mPlaying = index >= 0 && index < mList.size();
    }

    public Track getCurrSound() {
        return mIndex >= 0 && mIndex < mList.size() ? mList.get(mIndex) : null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void pause() {
        mPlaying = false;
    }
}
