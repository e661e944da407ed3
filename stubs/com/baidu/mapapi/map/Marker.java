// Stand-in for the Baidu map SDK's Marker overlay (position, icon and extra info of a point on the map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX, anchorY, rotate;
    boolean draggable;

    public LatLng getPosition() {
        return position;
    }
}
