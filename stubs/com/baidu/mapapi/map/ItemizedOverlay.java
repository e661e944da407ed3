// Stand-in for the Baidu map SDK's ItemizedOverlay: a group of markers added to (and removed from) a MapView's map together.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay {
    private final MapView mapView;
    private final List<Overlay> items = new ArrayList<>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.mapView = mapView;
    }

    public void addItem(MarkerOptions options) {
        Overlay item = mapView != null ? mapView.getMap().addOverlay(options) : options.build();
        items.add(item);
    }

    public void removeAll() {
        for (Overlay item : items) item.remove();
        items.clear();
    }
}
