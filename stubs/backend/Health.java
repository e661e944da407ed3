// Stand-in backend: the endpoints of car health (check score, state, fault codes, battery, insurance, licences, safe driving).
// The device's values (OBD, fault codes, voltage, driving counts) come from device.json; the rest is what the app saved.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Health {

    /** carId -> insurance {id, insuranceOverdue, insuranceCompany, insuranceCity, insuranceBuyDate} */
    static final Map<String, JSONObject> INSURANCE = new HashMap<>();
    /** memberId -> driving licence {id, name, firstLicensingDate, expiryDateEnd} */
    static final Map<String, JSONObject> DRIVE = new HashMap<>();
    /** memberId|carNumber -> vehicle licence {id, carOwner, ..., expireDate} */
    static final Map<String, JSONObject> TRAVEL = new HashMap<>();
    /** deviceId -> the fault codes cleared by command (they show again when the device reports others) */
    static final Map<String, String> CLEARED = new HashMap<>();
    private static final Map<String, Integer> SEEN = new HashMap<>();
    private static final List<String> CLEAN = java.util.Arrays.asList("YL-DTC-CLEAN", "cdtc", "OBD-DTC-CLEAN");
    /** deviceId -> the voltages the device reported, {odbBV, time}, oldest first */
    static final Map<String, List<JSONObject>> BV_HISTORY = new HashMap<>();
    /** 省 -> 市 -> 区 */
    private static final String[][] REGIONS = {
            {"广东省", "广州市", "天河区", "海珠区", "番禺区"}, {"广东省", "深圳市", "南山区", "福田区"},
            {"北京市", "北京市", "东城区", "海淀区", "朝阳区"}, {"湖南省", "长沙市", "岳麓区", "芙蓉区"}};

    /** The member's car with this id (or with this device when byDevice), or null. */
    static JSONObject car(Map<String, String> f, String key, boolean byDevice) {
        JSONObject m = Accounts.member(f);
        List<JSONObject> cars = m == null || key == null ? null : Cars.CARS.get(m.optString("id"));
        if (cars != null) for (JSONObject c : cars) if (key.equals(c.optString(byDevice ? "dId" : "id"))) return c;
        return null;
    }

    static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** 证件/保险到期：未填 1，已过期或不足30天 2，不足90天 1，其余 0 */
    private static int dateStatus(JSONObject o, String key) {
        String date = o == null ? "" : o.optString(key);
        if (date.isEmpty()) return 1;
        try {
            long left = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() - System.currentTimeMillis();
            return left < 30 * 86400000L ? 2 : left < 90 * 86400000L ? 1 : 0;
        } catch (Exception e) {
            return 1;
        }
    }

    private static boolean out(JSONObject d, String key, double min, double max) {
        double v = d.optDouble(key, min);
        return v < min || v > max;
    }

    /** The device's fault codes not yet cleared, "A,B" or "". A clear command (sendCommonCommand, kept in the device's
     *  command history by Recharge) clears the codes the device reports at that time. */
    private static String faults(StandIn s, String dId) throws Exception {
        String codes = s.device().optString("faultCodes");
        JSONObject dev = Cars.DEVICES.get(dId);
        JSONArray cmds = dev == null ? null : dev.optJSONArray("commands");
        int n = 0;
        for (int i = 0; cmds != null && i < cmds.length(); i++) {
            if (CLEAN.contains(cmds.getJSONObject(i).getJSONObject("command").optString("name"))) n++;
        }
        if (n > SEEN.getOrDefault(dId, 0)) {
            SEEN.put(dId, n);
            CLEARED.put(dId, codes);
        }
        return codes.equals(CLEARED.get(dId)) ? "" : codes;
    }

    private static String require(Map<String, String> f, String... keys) {
        for (int i = 0; i < keys.length; i += 2) {
            String v = f.get(keys[i]);
            if (v == null || v.trim().isEmpty()) return StandIn.fail(keys[i + 1]);
        }
        return null;
    }

    static void register(StandIn s) {
        // 一键检测：六项状态（发动机、电瓶、保险、驾照、年审、保养）与总分
        s.route("/carapp/travel/getScanScore", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            JSONObject car = car(f, f.get("deviceId"), true);
            if (car == null) return StandIn.fail("请先绑定设备");
            JSONObject d = s.device(), p = d.optJSONObject("position");
            int engine = p != null && (p.optInt("acc") == 0 || p.optInt("online") == 0) || !faults(s, car.optString("dId")).isEmpty() ? 2
                    : out(d, "obdRmp", 0, 6000) || out(d, "obdTemp", -40, 80) || out(d, "obdCTA", 0, 100)
                    || out(d, "obdEngRunTime", 0, 120) || out(d, "obdEngLoad", 0, 100) ? 1 : 0;
            int battery = !d.has("batteryVoltage") ? 1 : out(d, "batteryVoltage", 11.5, 15) ? 2 : 0;
            String member = Accounts.member(f).optString("id");
            int[] st = {engine, battery, dateStatus(INSURANCE.get(car.optString("id")), "insuranceOverdue"),
                    dateStatus(DRIVE.get(member), "expiryDateEnd"), dateStatus(TRAVEL.get(member + "|" + car.optString("carNumber")), "expireDate"),
                    Maintenance.checkStatus(car.optString("id"))};
            JSONArray list = new JSONArray();
            int score = 100;
            for (int v : st) {
                list.put(v);
                score -= v == 2 ? 20 : v == 1 ? 8 : 0;
            }
            return StandIn.ok(new JSONObject().put("count", score).put("list", list));
        });
        s.route("/carapp/travel/getFaultCode.json", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            return car(f, f.get("deviceId"), true) == null ? StandIn.fail("请先绑定设备") : StandIn.ok(faults(s, f.get("deviceId")));
        });
        // 电瓶电压：设备每次报的新电压记一条，按月返回（旧的在前）
        s.route("/carapp/obdHistory/getMonthObdBvHistory", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            String dId = f.get("deviceId");
            if (car(f, dId, true) == null) return StandIn.fail("请先绑定设备");
            List<JSONObject> history = BV_HISTORY.computeIfAbsent(dId, k -> new ArrayList<>());
            JSONObject d = s.device();
            if (d.has("batteryVoltage") && (history.isEmpty()
                    || history.get(history.size() - 1).optDouble("odbBV") != d.optDouble("batteryVoltage"))) {
                history.add(new JSONObject().put("odbBV", d.optDouble("batteryVoltage")).put("time", now("yyyy-MM-dd HH:mm:ss")));
            }
            JSONArray month = new JSONArray();
            for (JSONObject h : history) if (h.optString("time").startsWith(String.valueOf(f.get("queryDate")))) month.put(h);
            return StandIn.ok(month);
        });
        s.route("/carapp/travel/getDayTotelTravel.json", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            if (car(f, f.get("deviceId"), true) == null) return StandIn.fail("请先绑定设备");
            JSONObject day = s.device().optJSONObject("securityDrive");
            return StandIn.ok(day == null ? new JSONArray() : new JSONArray().put(new JSONObject(day.toString()).put("dayTime", f.get("dayTime"))));
        });
        s.route("/carapp/carInf/appLoadInsurance", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            if (car(f, f.get("id"), false) == null) return StandIn.fail("请先添加车辆");
            JSONObject ins = INSURANCE.get(f.get("id"));
            return StandIn.ok(ins != null ? ins : new JSONObject().put("id", f.get("id")));
        });
        s.route("/carapp/carInf/udInsurance", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            if (car(f, f.get("id"), false) == null) return StandIn.fail("请先添加车辆");
            String err = require(f, "insuranceOverdue", "请选择到期时间", "insuranceCompany", "请填写保险公司",
                    "insuranceCity", "请选择投保城市", "insuranceBuyDate", "请选择购保时间");
            if (err != null) return err;
            INSURANCE.put(f.get("id"), new JSONObject().put("id", f.get("id")).put("insuranceOverdue", f.get("insuranceOverdue"))
                    .put("insuranceCompany", f.get("insuranceCompany")).put("insuranceCity", f.get("insuranceCity"))
                    .put("insuranceBuyDate", f.get("insuranceBuyDate")));
            My.taskDone(f, "完善保险信息");
            return StandIn.ok(null, "保存成功");
        });
        s.route("/papersapp/drivingLicence/select.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return Cars.LOGIN_PAGE;
            JSONObject dl = DRIVE.get(m.optString("id"));
            return StandIn.ok(dl != null ? dl : new JSONObject());
        });
        s.route("/papersapp/drivingLicence/addOrUpdate.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return Cars.LOGIN_PAGE;
            String err = require(f, "name", "请填写姓名", "firstLicensingDate", "请选择初始领证时间", "expiryDateEnd", "请选择驾照到期时间");
            if (err != null) return err;
            JSONObject old = DRIVE.get(m.optString("id"));
            DRIVE.put(m.optString("id"), new JSONObject().put("id", old != null ? old.optString("id") : s.newId()).put("name", f.get("name"))
                    .put("firstLicensingDate", f.get("firstLicensingDate")).put("expiryDateEnd", f.get("expiryDateEnd")));
            My.taskDone(f, "完善驾驶执照");
            return StandIn.ok(null, "保存成功");
        });
        s.route("/papersapp/drivingPermit/select.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return Cars.LOGIN_PAGE;
            JSONObject dp = TRAVEL.get(m.optString("id") + "|" + f.get("carNumber"));
            return StandIn.ok(dp != null ? dp : new JSONObject());
        });
        s.route("/papersapp/drivingPermit/addOrUpdate.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return Cars.LOGIN_PAGE;
            String err = require(f, "carNumber", "请先添加车辆", "carOwner", "请填写车辆所有人", "carIdentificationNum", "请填写车辆识别号",
                    "engineNumber", "请填写发动机号", "registerDate", "请选择车辆注册时间", "examineDate", "请选择最近年审时间",
                    "expireDate", "请选择年审到期时间");
            if (err != null) return err;
            String key = m.optString("id") + "|" + f.get("carNumber");
            JSONObject dp = new JSONObject().put("id", TRAVEL.containsKey(key) ? TRAVEL.get(key).optString("id") : s.newId())
                    .put("carNumber", f.get("carNumber"));
            for (String k : new String[]{"carOwner", "carIdentificationNum", "engineNumber", "registerDate", "examineDate", "expireDate"}) {
                dp.put(k, f.get(k));
            }
            TRAVEL.put(key, dp);
            My.taskDone(f, "完善行驶证信息");
            return StandIn.ok(null, "保存成功");
        });
        // 省市区：省 id "p<i>"，市 id "c<i>"，区 id "a<i>_<j>"
        s.route("/shopapp/area/provinceList.json", f -> {
            JSONArray rows = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (String[] r : REGIONS) {
                if (seen.contains(r[0])) continue;
                seen.add(r[0]);
                rows.put(new JSONObject().put("id", "p" + (seen.size() - 1)).put("name", r[0]));
            }
            return StandIn.ok(rows);
        });
        s.route("/shopapp/area/cityList.json", f -> {
            String id = String.valueOf(f.get("id"));
            JSONArray rows = new JSONArray();
            List<String> provinces = new ArrayList<>();
            for (int i = 0; i < REGIONS.length; i++) {
                String[] r = REGIONS[i];
                if (!provinces.contains(r[0])) provinces.add(r[0]);
                if (id.equals("p" + provinces.indexOf(r[0]))) rows.put(new JSONObject().put("id", "c" + i).put("name", r[1]));
                for (int j = 2; id.equals("c" + i) && j < r.length; j++) rows.put(new JSONObject().put("id", "a" + i + "_" + j).put("name", r[j]));
            }
            return StandIn.ok(rows);
        });
    }
}
