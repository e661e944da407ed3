// Stand-in backend: the endpoints of maintenance (settings, manual, item types, records).
// Kept per car: settings, the shown item types, the periods ticked off and the records; the next due
// mileage is computed from them.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class Maintenance {

    static final String[] TYPES = {"机油", "机油滤清器", "空气滤清器", "汽油滤清器", "空调滤清器", "火花塞", "刹车油", "变速箱油",
            "防冻液", "正时皮带", "刹车片", "轮胎", "蓄电池", "雨刮片", "助力转向油"};
    /** carId -> {id, intervalMil, intervalMonth, frontMil, tipsValue, periodSum, obdmileage} */
    static final Map<String, JSONObject> SETTINGS = new HashMap<>();
    /** carId -> ids of the item types shown (all until the owner chooses) */
    static final Map<String, Set<Integer>> SHOWN = new HashMap<>();
    /** carId -> periods ticked off in the manual */
    static final Map<String, Set<Integer>> TICKED = new HashMap<>();
    /** carId -> records {id, maintainTime, maintainMil, money, remark, proList:[{maintainPro:{id,name}}]} */
    static final Map<String, List<JSONObject>> RECORDS = new HashMap<>();

    private static StandIn sServer;

    static JSONObject settings(String carId) throws Exception {
        JSONObject set = SETTINGS.get(carId);
        if (set == null) {
            SETTINGS.put(carId, set = new JSONObject().put("id", sServer.newId()).put("intervalMil", 0).put("intervalMonth", 0)
                    .put("frontMil", 0).put("tipsValue", 0).put("periodSum", 0).put("obdmileage", 0));
        }
        return set;
    }

    private static Set<Integer> shown(String carId) {
        Set<Integer> set = SHOWN.get(carId);
        if (set == null) {
            SHOWN.put(carId, set = new TreeSet<>());
            for (int i = 1; i <= TYPES.length; i++) set.add(i);
        }
        return set;
    }

    private static List<JSONObject> records(String carId) {
        return RECORDS.computeIfAbsent(carId, k -> new ArrayList<>());
    }

    /** 保养数据：下次保养 = max(最近记录里程, 最后勾选一期里程) + 间隔里程；超里程或超间隔月数为过期(maintainStatus 0) */
    static JSONObject data(String carId) throws Exception {
        JSONObject set = settings(carId);
        int interval = set.optInt("intervalMil");
        long mileage = Math.max(set.optLong("frontMil"), (long) set.optDouble("obdmileage", 0));
        JSONObject obj = new JSONObject().put("id", set.optString("id")).put("mileage", mileage).put("maintainStatus", 1)
                .put("distanceMile", 0).put("tipsValue", set.optInt("tipsValue")).put("intervalMil", interval);
        JSONArray periods = new JSONArray();
        obj.put("periodList", periods);
        if (interval <= 0) return obj;
        long base = 0;
        String lastTime = "";
        for (JSONObject r : records(carId)) {
            base = Math.max(base, (long) r.optDouble("maintainMil", 0));
            if (r.optString("maintainTime").compareTo(lastTime) > 0) lastTime = r.optString("maintainTime");
        }
        Set<Integer> ticked = TICKED.computeIfAbsent(carId, k -> new TreeSet<>());
        for (int n : ticked) base = Math.max(base, (long) n * interval);
        long distance = base + interval - mileage;
        boolean late = false;
        if (!lastTime.isEmpty() && set.optInt("intervalMonth") > 0) {
            Calendar due = Calendar.getInstance();
            due.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(lastTime.substring(0, 10)));
            due.add(Calendar.MONTH, set.optInt("intervalMonth"));
            late = due.getTimeInMillis() < System.currentTimeMillis();
        }
        obj.put("distanceMile", distance).put("maintainStatus", distance <= 0 || late ? 0 : 1);
        StringBuilder items = new StringBuilder();
        for (int id : shown(carId)) items.append(items.length() == 0 ? "" : "、").append(TYPES[id - 1]);
        for (int n = 1; n <= set.optInt("periodSum"); n++) {
            periods.put(new JSONObject().put("maintainId", set.optString("id")).put("periodNo", n).put("mileage", (long) n * interval)
                    .put("items", items.toString()).put("flag", ticked.contains(n) ? 1 : 0));
        }
        return obj;
    }

    /** 检测中的保养项：未设置 1，过期 2，剩余不足提醒比例 1，其余 0 */
    static int checkStatus(String carId) throws Exception {
        JSONObject d = data(carId);
        if (d.optInt("intervalMil") <= 0) return 1;
        if (d.optInt("maintainStatus") == 0) return 2;
        return d.optLong("distanceMile") * 100 < (long) d.optInt("intervalMil") * d.optInt("tipsValue") ? 1 : 0;
    }

    /** Session and car check: null when fine, else the reply. */
    private static String denied(Map<String, String> f) {
        if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
        return Health.car(f, f.get("carId"), false) == null ? StandIn.fail("请先添加车辆") : null;
    }

    /** The record fields from the form; null when one is missing or no item is chosen (then the message is in err[0]). */
    private static JSONObject record(Map<String, String> f, JSONObject r, String[] err) throws Exception {
        if (isEmpty(f.get("maintainTime"))) err[0] = "请选择时间";
        else if (isEmpty(f.get("maintainMil"))) err[0] = "请填写保养时里程数";
        else if (isEmpty(f.get("money"))) err[0] = "请填写保养费用";
        else if (isEmpty(f.get("mIds"))) err[0] = "至少选择一项保养项目";
        if (err[0] != null) return null;
        JSONArray pros = new JSONArray();
        for (String id : f.get("mIds").split(",")) {
            int i = StandIn.parseInt(id, 0);
            if (i >= 1 && i <= TYPES.length) pros.put(new JSONObject().put("maintainPro", new JSONObject().put("id", i).put("name", TYPES[i - 1])));
        }
        return r.put("maintainTime", f.get("maintainTime")).put("maintainMil", f.get("maintainMil")).put("money", f.get("money"))
                .put("remark", f.containsKey("remark") ? f.get("remark") : "").put("proList", pros);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static void register(StandIn s) {
        sServer = s;
        s.route("/carapp/maintainManual/appLoadMaintainManual", f -> {
            String no = denied(f);
            return no != null ? no : StandIn.ok(data(f.get("carId")));
        });
        s.route("/carapp/maintainManual/appLoadMaintainSet", f -> {
            String no = denied(f);
            return no != null ? no : StandIn.ok(settings(f.get("carId")));
        });
        s.route("/carapp/maintainManual/appSaveMaintainSet", f -> {
            String no = denied(f);
            if (no != null) return no;
            JSONObject set = settings(f.get("carId"));
            for (String k : new String[]{"intervalMil", "intervalMonth", "frontMil", "tipsValue", "periodSum"}) {
                if (StandIn.parseInt(f.get(k), -1) < ("frontMil".equals(k) ? 0 : 1)) return StandIn.fail("保养设置不完整");
                set.put(k, StandIn.parseInt(f.get(k), 0));
            }
            double obd;
            try {
                obd = Double.parseDouble(f.get("obdmileage"));
            } catch (Exception e) {
                return StandIn.fail("请填写仪表盘里程数");
            }
            set.put("obdmileage", obd);
            My.taskDone(f, "完善保养信息");
            return StandIn.ok(null, "保存成功");
        });
        // 里程校准：设备所在车辆的仪表盘里程
        s.route("/carapp/activity/setMileage.json", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            JSONObject car = Health.car(f, f.get("deviceId"), true);
            if (car == null) return StandIn.fail("请先绑定设备");
            int mile = StandIn.parseInt(f.get("mile"), -1);
            if (mile < 0) return StandIn.fail("里程格式错误");
            settings(car.optString("id")).put("obdmileage", mile);
            return StandIn.ok(null, "设置成功");
        });
        s.route("/carapp/maintainManual/appPeriodCheck", f -> {
            String no = denied(f);
            if (no != null) return no;
            JSONObject set = settings(f.get("carId"));
            int n = StandIn.parseInt(f.get("periodNo"), 0);
            if (!set.optString("id").equals(f.get("maintainId")) || n < 1 || n > set.optInt("periodSum")) return StandIn.fail("保养周期不存在");
            Set<Integer> ticked = TICKED.computeIfAbsent(f.get("carId"), k -> new TreeSet<>());
            if ("1".equals(f.get("flag"))) ticked.add(n);
            else ticked.remove(n);
            return StandIn.ok(null, "设置成功");
        });
        s.route("/carapp/maintainManual/appLoadMaintain", f -> {
            String no = denied(f);
            if (no != null) return no;
            Set<Integer> shown = shown(f.get("carId"));
            JSONArray rows = new JSONArray();
            for (int i = 1; i <= TYPES.length; i++) rows.put(new JSONObject().put("id", i).put("name", TYPES[i - 1]).put("status", shown.contains(i) ? 1 : 0));
            return StandIn.ok(rows);
        });
        s.route("/carapp/maintainManual/appSaveOption", f -> {
            String no = denied(f);
            if (no != null) return no;
            Set<Integer> shown = new TreeSet<>();
            for (String id : String.valueOf(f.get("maintainId")).split(",")) {
                int i = StandIn.parseInt(id, 0);
                if (i >= 1 && i <= TYPES.length) shown.add(i);
            }
            if (shown.isEmpty()) return StandIn.fail("至少展示一项");
            SHOWN.put(f.get("carId"), shown);
            return StandIn.ok(null, "保存成功");
        });
        s.route("/carapp/maintainManual/appHistoryList", f -> {
            String no = denied(f);
            if (no != null) return no;
            List<JSONObject> list = new ArrayList<>(records(f.get("carId")));
            list.sort((a, b) -> b.optString("maintainTime").compareTo(a.optString("maintainTime")));
            return StandIn.ok(new JSONArray(list));
        });
        s.route("/carapp/maintainManual/appAddHistory", f -> {
            String no = denied(f);
            if (no != null) return no;
            String[] err = new String[1];
            JSONObject r = record(f, new JSONObject().put("id", s.newId()), err);
            if (r == null) return StandIn.fail(err[0]);
            records(f.get("carId")).add(r);
            return StandIn.ok(null, "添加成功");
        });
        s.route("/carapp/maintainManual/appUpdateHistory", f -> {
            String no = denied(f);
            if (no != null) return no;
            for (JSONObject r : records(f.get("carId"))) {
                if (r.optString("id").equals(f.get("id"))) {
                    String[] err = new String[1];
                    return record(f, r, err) == null ? StandIn.fail(err[0]) : StandIn.ok(null, "修改成功");
                }
            }
            return StandIn.fail("记录不存在");
        });
        // 删除只带记录 id：在本人的车辆里找
        s.route("/carapp/maintainManual/appDelHistory", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return Cars.LOGIN_PAGE;
            List<JSONObject> cars = Cars.CARS.get(m.optString("id"));
            for (int i = 0; cars != null && i < cars.size(); i++) {
                List<JSONObject> list = records(cars.get(i).optString("id"));
                for (JSONObject r : list) {
                    if (r.optString("id").equals(f.get("id"))) {
                        list.remove(r);
                        return StandIn.ok(null, "删除成功");
                    }
                }
            }
            return StandIn.fail("记录不存在");
        });
    }
}
