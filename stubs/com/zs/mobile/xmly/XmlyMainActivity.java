// Stand-in for the Ximalaya demo module's main screen: shows the current track and a play/pause switch (no audio).
package com.zs.mobile.xmly;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.zs.mobile.xmly.widget.XmlyManager;

/**
 * The title and the pause button's state are read once in onCreate; the button is enabled only
 * while the player reports playing and disables itself after one tap.
 */
public class XmlyMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("喜马拉雅");
        final XmlyManager manager = XmlyManager.getInstance(this);
        Track track = manager.getCurrPlayTrack();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(track == null ? "暂无播放" : track.getTrackTitle());
        final Button pause = new Button(this);
        pause.setText("暂停");
        pause.setEnabled(manager.getPlayManager().isPlaying());
        pause.setOnClickListener(v -> {
            manager.pause();
            pause.setEnabled(false);
        });
        root.addView(title);
        root.addView(pause);
        setContentView(root);
    }
}
