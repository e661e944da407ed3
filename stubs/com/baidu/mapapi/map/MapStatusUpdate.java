// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom applied by BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom; // < 0: keep the current zoom

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(target != null ? target : current.target, zoom >= 0 ? Math.max(3, Math.min(21, zoom)) : current.zoom);
    }
}
