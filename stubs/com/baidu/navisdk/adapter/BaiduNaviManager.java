// Stand-in for the Baidu navi SDK's BaiduNaviManager (a navigation engine: nothing is routed here). init reports success
// on the main looper; launchNavigator keeps the planned nodes and reports a jump to the navigator when the engine is ready
// and at least a start and an end are given, else a failed plan.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManager {
    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    public interface TTSPlayStateListener {
        void playEnd();

        void playStart();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static boolean sInited;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<BNRoutePlanNode> route = new ArrayList<>();

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public static boolean isNaviInited() {
        return sInited;
    }

    public static boolean isNaviSoLoadSuccess() {
        return true;
    }

    public void init(Activity activity, String sdcardRootPath, String appFolderName, final NaviInitListener listener,
                     Object ttsCallback, Handler ttsStateHandler, TTSPlayStateListener ttsPlayStateListener) {
        handler.post(() -> {
            if (listener != null) {
                listener.initStart();
                listener.onAuthResult(0, null);
            }
            sInited = true;
            if (listener != null) listener.initSuccess();
        });
    }

    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav,
                                   final RoutePlanListener listener) {
        final boolean ok = sInited && nodes != null && nodes.size() >= 2;
        if (ok) route = new ArrayList<>(nodes);
        handler.post(() -> {
            if (listener == null) return;
            if (ok) listener.onJumpToNavigator();
            else listener.onRoutePlanFailed();
        });
        return ok;
    }

    public List<BNRoutePlanNode> getRoutePlanNodes() {
        return new ArrayList<>(route);
    }
}
