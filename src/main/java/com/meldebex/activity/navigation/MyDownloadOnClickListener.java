/*
 * Callback contract for offline-map list buttons: a click with the city and its update state, or a
 * delete.
 */
package com.meldebex.activity.navigation;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

/**
 * 离线地图下载、暂停、删除按钮点击事件监听
 */

public interface MyDownloadOnClickListener {

    void onClick(View v, int cityId, MKOLUpdateElement updateInfo);

    void onDelete(int cityId);

}
