// Stand-in for the Baidu search SDK's GeoCoder over the place list (see search.core.Places): reverse geocoding names the
// nearest listed place within 50 km, forward geocoding finds a listed place by address or name; results arrive
// asynchronously on the main looper like the real SDK's.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
    private static final double MAX_DISTANCE = 50000, SAME_PLACE = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    // 距最近地点200米内用其地址，否则为“某地址附近”
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option.location == null) return false;
        Places.Place p = Places.nearest(option.location);
        double d = p == null ? -1 : DistanceUtil.getDistance(option.location, p.location);
        String address = p == null || d > MAX_DISTANCE ? null : d <= SAME_PLACE ? p.address : p.address + "附近";
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address, option.location);
        handler.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public boolean geocode(GeoCodeOption option) {
        Places.Place found = null;
        for (Places.Place p : Places.all()) {
            if (found == null && Places.inCity(p, option.city) && option.address != null && !option.address.trim().isEmpty()
                    && (p.address.contains(option.address.trim()) || option.address.contains(p.address) || p.name.equals(option.address.trim()))) {
                found = p;
            }
        }
        final GeoCodeResult result = found == null ? new GeoCodeResult(option.address, null) : new GeoCodeResult(found.address, found.location);
        handler.post(() -> {
            if (listener != null) listener.onGetGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
