// Stand-in for the Baidu map SDK's offline map event callback (type, and the city id for download updates).
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
