// Stand-in for the Baidu search SDK's PoiSearch: searches the place list (see search.core.Places) by keyword in a city or
// around a point, and looks a place up by uid; results arrive asynchronously on the main looper like the real SDK's.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            if (Places.inCity(p, option.city) && Places.matches(p, option.keyword)) found.add(p.toPoiInfo());
        }
        deliver(page(found, option.pageNum, option.pageCapacity));
        return true;
    }

    // 按距离由近到远排序
    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (option.location == null) return false;
        List<PoiInfo> found = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            if (Places.matches(p, option.keyword) && DistanceUtil.getDistance(option.location, p.location) <= option.radius) found.add(p.toPoiInfo());
        }
        found.sort((a, b) -> Double.compare(dist(option.location, a), dist(option.location, b)));
        deliver(page(found, option.pageNum, option.pageCapacity));
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        PoiInfo info = null;
        for (Places.Place p : Places.all()) {
            if (p.uid.equals(option.uid)) info = p.toPoiInfo();
        }
        final PoiDetailResult result = new PoiDetailResult(info);
        handler.post(() -> {
            if (listener != null) listener.onGetPoiDetailResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static double dist(LatLng from, PoiInfo info) {
        return DistanceUtil.getDistance(from, info.location);
    }

    /**
     * Pages are cut here from the full local match list, where the SDK gets each page from its
     * server. With 23 matches and capacity 10, pageNum 2 gives items 20 to 22, and pageNum 3 gives
     * an empty page that is reported as RESULT_NOT_FOUND while the total stays 23.
     */
    private static PoiResult page(List<PoiInfo> found, int pageNum, int capacity) {
        int from = Math.min(found.size(), pageNum * capacity);
        return new PoiResult(new ArrayList<>(found.subList(from, Math.min(found.size(), from + capacity))), found.size());
    }

    private void deliver(final PoiResult result) {
        handler.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
    }
}
