// Stand-in backend: the endpoints of car location (position, electronic fences, nearby rescue / car beauty).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class Location {

    /** deviceId -> the car's one fence {name, lat, lon, radius, rangeIn, rangeOut} */
    static final Map<String, JSONObject> FENCES = new HashMap<>();

    static void register(StandIn s) {
        s.route("/carapp/command/getTimestamp.json", f -> StandIn.ok(String.valueOf(System.currentTimeMillis())));
        // Car dynamics (and getCarState's values): the device file's top-level values and its "position" object.
        s.route("/carapp/travel/queryCarCurrentStatus.json", f -> {
            if (Accounts.member(f) == null) return StandIn.fail("请先登录");
            if (isEmpty(f.get("deviceId")) || isEmpty(f.get("sign"))) return StandIn.fail("设备号或签名为空");
            JSONObject device = s.device(), obj = new JSONObject();
            for (Iterator<String> it = device.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!(device.get(k) instanceof JSONObject) && !(device.get(k) instanceof JSONArray)) obj.put(k, device.get(k));
            }
            JSONObject p = device.optJSONObject("position");
            if (p != null) for (Iterator<String> it = p.keys(); it.hasNext(); ) {
                String k = it.next();
                obj.put(k, p.get(k));
            }
            obj.put("onlineText", obj.optInt("online") == 1 ? "在线" : "离线");
            obj.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return StandIn.ok(obj);
        });
        s.route("/carapp/electronpen/appShowElectronPen", f -> {
            if (Accounts.member(f) == null) return StandIn.fail("请先登录");
            JSONObject fence = FENCES.get(f.get("deviceId"));
            return StandIn.ok(fence != null ? fence : new JSONObject());
        });
        s.route("/carapp/electronpen/appAddElectronPen", f -> {
            if (Accounts.member(f) == null) return StandIn.fail("请先登录");
            if (isEmpty(f.get("deviceId"))) return StandIn.fail("请先绑定设备");
            if (isEmpty(f.get("name"))) return StandIn.fail("请输入围栏名称");
            int radius = StandIn.parseInt(f.get("radius"), 0);
            if (radius < 500 || radius > 20000) return StandIn.fail("围栏半径应在0.5-20公里之间");
            JSONObject fence = new JSONObject().put("id", s.newId()).put("name", f.get("name")).put("radius", radius)
                    .put("lat", Double.parseDouble(f.get("lat"))).put("lon", Double.parseDouble(f.get("lon")))
                    .put("rangeIn", StandIn.parseInt(f.get("rangeIn"), 0)).put("rangeOut", StandIn.parseInt(f.get("rangeOut"), 0));
            FENCES.put(f.get("deviceId"), fence);
            return StandIn.ok(null, "添加成功");
        });
        s.route("/carapp/electronpen/appDelElectronPen", f -> {
            if (Accounts.member(f) == null) return StandIn.fail("请先登录");
            if (FENCES.remove(f.get("deviceId")) == null) return StandIn.fail("没有电子围栏");
            return StandIn.ok(null, "删除成功");
        });
        s.route("/sysapp/apporg/listRescue.json", f -> near(f, "汽修"));
        s.route("/sysapp/apporg/listCarBeauty.json", f -> near(f, "汽车美容"));
    }

    /** The listed places of a type within 50 km of lat/lon, nearest first, as {name, address, telephone, lat, lon, distance}. */
    private static String near(Map<String, String> f, String type) throws Exception {
        if (Accounts.member(f) == null) return StandIn.fail("请先登录");
        double lat = Double.parseDouble(f.get("lat")), lon = Double.parseDouble(f.get("lon"));
        JSONArray places = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("baidu.places", "stubs/baidu-places.json"))), StandardCharsets.UTF_8));
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < places.length(); i++) {
            JSONObject p = places.getJSONObject(i);
            double d = distance(lat, lon, p.getDouble("lat"), p.getDouble("lng"));
            if (p.optString("type").contains(type) && d <= 50000) {
                found.add(new JSONObject().put("name", p.optString("name")).put("address", p.optString("address"))
                        .put("telephone", p.optString("telephone")).put("lat", p.getDouble("lat")).put("lon", p.getDouble("lng")).put("distance", Math.round(d)));
            }
        }
        found.sort((a, b) -> Long.compare(a.optLong("distance"), b.optLong("distance")));
        return StandIn.ok(new JSONArray(found));
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lon2 - lon1) * r / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
