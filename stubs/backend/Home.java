// Stand-in backend: the endpoints of home screen (car list, trips, banner, notices, position sharing, versions).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Home {

    /** member id -> the phone info it uploaded last. */
    static final Map<String, JSONObject> MOBILES = new HashMap<>();
    /** Position shares: {id, deviceId, endTime, closed}. */
    static final List<JSONObject> SHARES = new ArrayList<>();
    /** The app version the server publishes (0: none newer than any install). */
    private static int sVersionCode = Integer.getInteger("backend.appVersionCode", 0);

    /** Publishes a new app version, as the server's operator would. */
    public static void publish(int versionCode) {
        sVersionCode = versionCode;
    }

    static void register(StandIn s) {
        s.route("/carapp/carInf/queryCarInf", f -> {
            List<JSONObject> cars = Cars.cars(f);
            if (cars == null) return Cars.LOGIN_PAGE;
            JSONArray rows = new JSONArray();
            for (JSONObject c : cars) rows.put(Cars.bean(c));
            return StandIn.ok(rows);
        });
        // 默认车辆排在列表第一位，重新登录后仍被选中
        s.route("/insureapp/carInf/appUpdateDefaultCar", f -> {
            List<JSONObject> cars = Cars.cars(f);
            if (cars == null) return Cars.LOGIN_PAGE;
            for (JSONObject c : cars) {
                if (c.optString("id").equals(f.get("id"))) {
                    cars.remove(c);
                    cars.add(0, c);
                    return StandIn.ok(null, "设置成功");
                }
            }
            return StandIn.fail("车辆不存在");
        });
        s.route("/carapp/travel/getLatelyTravel.json", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            if (Cars.device(f, f.get("deviceId")) == null) return StandIn.fail("设备不存在");
            return StandIn.ok(s.device().optJSONObject("lastTrip"));
        });
        s.route("/carapp/cardFunction/appGetCardFunctions", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            JSONObject d = Cars.device(f, f.get("deviceId"));
            if (d == null) return StandIn.fail("设备不存在");
            return StandIn.ok(new JSONObject().put("cardFunctions", d.optString("cardFunctions")));
        });
        s.route("/shopapp/adPosition/getAdPosition.json", f -> {
            String h5 = System.getProperty("meldebex.h5", "");
            JSONArray ads = new JSONArray();
            for (int i = 1; i <= 2; i++) {
                ads.put(new JSONObject().put("name", "活动" + i).put("path", "/upload/ad/" + f.get("id") + "-" + i + ".png")
                        .put("type", 5).put("url", h5 + "/shopapp/ad/detail?id=" + i));
            }
            return StandIn.ok(new JSONObject().put("adList", ads));
        });
        s.route("/sysapp/mobile/create.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return Cars.LOGIN_PAGE;
            MOBILES.put(m.optString("id"), new JSONObject(f));
            return StandIn.ok(null);
        });
        s.route("/download/app/appversions.json", f -> StandIn.ok(new JSONObject().put("versionCode", sVersionCode)
                .put("downloadUrl", System.getProperty("meldebex.h5", "") + "/download/app/meldebex.apk")));
        s.route("/download/app/meldebex.apk", f -> apk());
        // 位置分享：time为"天:时:分:00"
        s.route("/carh5/carShareLocation/shareLocationSet.json", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            if (Cars.device(f, f.get("deviceId")) == null) return StandIn.fail("设备不存在");
            long min = -1;
            try {
                String[] t = f.get("time").split(":");
                min = Long.parseLong(t[0]) * 1440 + Long.parseLong(t[1]) * 60 + Long.parseLong(t[2]);
            } catch (Exception e) {
                // 没有选择时间
            }
            if (min <= 0) return StandIn.fail("请选择分享时间");
            JSONObject share = new JSONObject().put("id", s.newId()).put("deviceId", f.get("deviceId"))
                    .put("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + min * 60000)))
                    .put("closed", false);
            SHARES.add(share);
            return StandIn.ok(new JSONObject().put("id", share.getString("id")));
        });
        s.route("/carh5/carShareLocation/appSelectShareList", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            String now = Cars.today();
            JSONArray rows = new JSONArray();
            for (JSONObject sh : SHARES) {
                if (sh.optString("deviceId").equals(f.get("deviceId")) && !sh.optBoolean("closed") && sh.optString("endTime").compareTo(now) > 0) {
                    rows.put(new JSONObject().put("id", sh.optString("id")).put("endTime", sh.optString("endTime")));
                }
            }
            return StandIn.ok(rows);
        });
        s.route("/carh5/carShareLocation/appCloseShareTime", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            for (JSONObject sh : SHARES) {
                if (sh.optString("id").equals(f.get("id")) && Cars.device(f, sh.optString("deviceId")) != null) {
                    sh.put("closed", true);
                    return StandIn.ok(null, "关闭成功");
                }
            }
            return StandIn.fail("分享不存在");
        });
        // 操作历史：设备收到的指令，按commandCodes过滤
        s.route("/carapp/commandHistory/appSelectCommandHistoryList", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            JSONObject d = Cars.device(f, f.get("deviceId"));
            if (d == null) return StandIn.fail("设备不存在");
            String codes = "," + f.get("commandCodes") + ",";
            JSONArray all = d.getJSONArray("commands"), rows = new JSONArray();
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject c = all.getJSONObject(i);
                if (f.get("commandCodes") == null || codes.contains("," + c.getJSONObject("command").optString("name") + ",")) rows.put(c);
            }
            return StandIn.ok(rows);
        });
    }

    /** The installer file the update downloads (content is filler of a realistic size). */
    private static String apk() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 64 * 1024; i++) sb.append((char) ('a' + i % 26));
        return sb.toString();
    }
}
