// Stand-in for the Baidu location SDK's LocationClient (a device: there is no positioning here). It delivers, on the main
// looper, the fix a test set with setTestLocation, else the system property "baidu.location" = "lat,lng,city,address",
// else the first place of the place list; once per start(), or every scanSpan ms (>= 1000) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final float ACCURACY = 30f;
    private static BDLocation sTestLocation;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public static void setTestLocation(BDLocation location) {
        sTestLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only scanSpan is read; the coordinate type, mode and address wish are ignored, so fixes are
     * not converted and carry city and address whenever their source has them, unlike the Baidu
     * client.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = current();
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    static BDLocation current() {
        if (sTestLocation != null) return sTestLocation;
        String spec = System.getProperty("baidu.location");
        if (spec != null && !spec.trim().isEmpty()) {
            String[] f = spec.split(",", 4);
            return new BDLocation(Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()),
                    f.length > 2 ? f[2].trim() : null, f.length > 3 ? f[3].trim() : null, ACCURACY);
        }
        List<Places.Place> places = Places.all();
        if (places.isEmpty()) return new BDLocation(4.9E-324, 4.9E-324, null, null, 0f);
        Places.Place p = places.get(0);
        return new BDLocation(p.location.latitude, p.location.longitude, p.city, p.address, ACCURACY);
    }
}
