// Stand-in data for the Baidu search/location SDK: the small place list (stubs/baidu-places.json, path overridable with the
// system property "baidu.places", read relative to the working directory) that POI search, geocoding and location use.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    public static final class Place {
        public final String uid, name, address, city, type;
        public final LatLng location;

        Place(String uid, JSONObject o) {
            this.uid = uid;
            name = o.optString("name");
            address = o.optString("address");
            city = o.optString("city");
            type = o.optString("type");
            location = new LatLng(o.optDouble("lat"), o.optDouble("lng"));
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.uid = uid;
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = location;
            return info;
        }
    }

    /**
     * A missing or unreadable file only logs a warning and gives an empty list, so searches and
     * geocoding then find nothing. The file is read again on every call.
     */
    public static List<Place> all() {
        List<Place> list = new ArrayList<>();
        try {
            String path = System.getProperty("baidu.places", "stubs/baidu-places.json");
            JSONArray array = new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) list.add(new Place("place" + i, array.getJSONObject(i)));
        } catch (Exception e) {
            android.util.Log.w("Places", "place list not readable: " + e);
        }
        return list;
    }

    // 关键字匹配名称、地址或类型，也匹配包含名称或类型的关键字（如“附近汽修”）
    public static boolean matches(Place p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        String k = keyword.trim();
        return p.name.contains(k) || p.address.contains(k) || p.type.contains(k)
                || (!p.name.isEmpty() && k.contains(p.name)) || (!p.type.isEmpty() && k.contains(p.type));
    }

    public static boolean inCity(Place p, String city) {
        if (city == null || city.trim().isEmpty()) return true;
        String c = city.trim().replaceAll("市$", ""), own = p.city.replaceAll("市$", "");
        return !c.isEmpty() && (own.contains(c) || c.contains(own) || p.address.startsWith(c));
    }

    public static Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : all()) {
            double d = DistanceUtil.getDistance(point, p.location);
            if (d >= 0 && d < bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }
}
