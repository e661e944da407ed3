// Stand-in for the Baidu map demo's PoiOverlay helper: puts one marker per place of a PoiResult on a BaiduMap, fits the map
// to them, and turns a tap on one of its markers into onPoiClick(index).
package mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows at most the first 10 places that have a location, each with a stock Android icon;
 * onPoiClick does nothing unless a subclass overrides it.
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
    private static final int MAX_POI = 10;
    private final BaiduMap baiduMap;
    private final List<Overlay> markers = new ArrayList<>();
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    public void addToMap() {
        removeFromMap();
        if (poiResult == null || poiResult.getAllPoi() == null) return;
        List<PoiInfo> pois = poiResult.getAllPoi();
        for (int i = 0; i < pois.size() && i < MAX_POI; i++) {
            if (pois.get(i).location == null) continue;
            Bundle bundle = new Bundle();
            // The index stored is the place's position in getAllPoi, so skipped places leave gaps
            // and onPoiClick still gets a valid list index.
            bundle.putInt("index", i);
            markers.add(baiduMap.addOverlay(new MarkerOptions().position(pois.get(i).location).extraInfo(bundle).zIndex(i)
                    .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation))));
        }
    }

    public void removeFromMap() {
        for (Overlay o : markers) o.remove();
        markers.clear();
    }

    public void zoomToSpan() {
        if (markers.isEmpty()) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay o : markers) builder.include(((Marker) o).getPosition());
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return markers.contains(marker) && marker.getExtraInfo() != null && onPoiClick(marker.getExtraInfo().getInt("index"));
    }
}
