/*
 * A process-wide singleton keeping two lists: every tracked activity, and a temporary subset.
 * Removal drops an activity from both lists, and finishing all activities also empties the temp
 * list. The lists are not synchronized, so calls have to come from one thread, as lifecycle
 * callbacks on the main thread do.
 */
package com.meldebex.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理：所有BaseActivity在创建时加入、销毁时移除；
 * addTemp加入的临时页面（一个流程中的几个页面）可以用finishAllTemp一起关闭
 */
public class ActivityManager {

    private static final ActivityManager sInstance = new ActivityManager();
    private final List<Activity> mActivities = new ArrayList<>();
    private final List<Activity> mTemps = new ArrayList<>();

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public void addAtivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeAtivity(Activity activity) {
        mActivities.remove(activity);
        mTemps.remove(activity);
    }

    // 关闭所有页面（退出应用）
    public void finishAllActivity() {
        finishAll(mActivities);
        mTemps.clear();
    }

    public void addTemp(Activity activity) {
        if (!mTemps.contains(activity)) {
            mTemps.add(activity);
        }
    }

    // 关闭所有临时页面
    public void finishAllTemp() {
        finishAll(mTemps);
    }

    private void finishAll(List<Activity> list) {
        // Copies and clears first, so a finish() that leads to removeAtivity cannot change the
        // list being iterated.
        List<Activity> copy = new ArrayList<>(list);
        list.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
