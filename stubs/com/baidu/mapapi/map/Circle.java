// Stand-in for the Baidu map SDK's Circle overlay (centre, radius in metres, fill and outline).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {
    LatLng center;
    int radius, fillColor;
    Stroke stroke;

    public int getRadius() {
        return radius;
    }
}
