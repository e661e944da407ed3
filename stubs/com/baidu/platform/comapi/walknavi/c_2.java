// Stand-in for an internal of the Baidu walk-navi SDK: the engine singleton whose t() gives the map holder (a() = MapView).
package com.baidu.platform.comapi.walknavi;

import com.baidu.mapapi.map.MapView;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private final MapHolder mapHolder = new MapHolder();

    public static c_2 a() {
        return INSTANCE;
    }

    public MapHolder t() {
        return mapHolder;
    }

    public static class MapHolder {
        private MapView mapView;

        public MapView a() {
            return mapView;
        }
    }
}
