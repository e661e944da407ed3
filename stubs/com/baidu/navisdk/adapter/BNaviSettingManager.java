// Stand-in for the Baidu navi SDK's BNaviSettingManager: records the guidance settings the app chooses.
package com.baidu.navisdk.adapter;

import android.os.Bundle;

/**
 * Each setter only stores its value in a static field in this stub, so guidance never changes; the
 * Baidu navi SDK applies these settings to its navigation.
 */
public class BNaviSettingManager {
    static int showTotalRoadConditionBar, voiceMode, realRoadCondition;
    static boolean autoQuitWhenArrived;
    static Bundle naviSdkParam;

    public static void setShowTotalRoadConditionBar(int mode) {
        showTotalRoadConditionBar = mode;
    }

    public static void setVoiceMode(int mode) {
        voiceMode = mode;
    }

    public static void setRealRoadCondition(int mode) {
        realRoadCondition = mode;
    }

    public static void setIsAutoQuitWhenArrived(boolean autoQuit) {
        autoQuitWhenArrived = autoQuit;
    }

    public static void setNaviSdkParam(Bundle bundle) {
        naviSdkParam = bundle;
    }
}
