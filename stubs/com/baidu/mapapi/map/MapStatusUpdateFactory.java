// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (centre, zoom, fit-to-bounds updates).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, -1);
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status.target, status.zoom);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom);
    }

    // 缩放到能容纳整个范围的级别（每级比例尺减半，21级约对应0.0001度）
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        // Unlike Baidu, which fits the bounds to the map view's size, the zoom comes from the span
        // alone: a span of 0.0064 degrees gives 21 - log2(64) = 15.
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, bounds.northeast.longitude - bounds.southwest.longitude);
        float zoom = span <= 0 ? -1 : (float) Math.floor(21 - Math.log(span / 0.0001) / Math.log(2));
        return new MapStatusUpdate(bounds.getCenter(), zoom);
    }
}
