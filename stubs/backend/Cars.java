// Stand-in backend: the endpoints of my cars (brands, add, delete, edit, device upgrade).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Cars {

    /** member id -> that member's cars (CarBean shape), the default car first. */
    static final Map<String, List<JSONObject>> CARS = new HashMap<>();
    /** device id -> the server's record of a bound device: owner, card, firmware, WiFi, sent commands. */
    static final Map<String, JSONObject> DEVICES = new HashMap<>();
    /** The model tree: id -> {id, name, logoPath, parent}; brands have parent "0". */
    static final Map<String, JSONObject> MODELS = new java.util.LinkedHashMap<>();
    /** Newest firmware per device category: {version, remark}. */
    static final Map<String, String[]> FIRMWARE = new HashMap<>();
    static final String LOGIN_PAGE = "<html><body>请登录</body></html>";

    static {
        model("b1", "0", "奥迪", "/upload/logo/audi.png");
        model("s11", "b1", "A4L", null);
        model("t111", "s11", "2017款 35 TFSI", null);
        model("t112", "s11", "2017款 40 TFSI", null);
        model("s12", "b1", "Q5", null);
        model("t121", "s12", "2018款 45 TFSI", null);
        model("b2", "0", "大众", "/upload/logo/vw.png");
        model("s21", "b2", "帕萨特", null);
        model("t211", "s21", "2016款 1.8TSI", null);
        FIRMWARE.put("WIFI-OBD", new String[]{"180301-02", "修复WiFi热点断连"});
        FIRMWARE.put("V-OBD", new String[]{"180301-01", "提升定位精度"});
    }

    private static void model(String id, String parent, String name, String logo) {
        try {
            MODELS.put(id, new JSONObject().put("id", id).put("name", name).put("logoPath", logo == null ? "" : logo).put("parent", parent));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The member's cars (created empty), or null without a session. */
    static List<JSONObject> cars(Map<String, String> f) {
        JSONObject m = Accounts.member(f);
        if (m == null) return null;
        List<JSONObject> list = CARS.get(m.optString("id"));
        if (list == null) CARS.put(m.optString("id"), list = new ArrayList<>());
        return list;
    }

    /** The bound device the member owns, or null. */
    static JSONObject device(Map<String, String> f, String dId) {
        JSONObject m = Accounts.member(f);
        JSONObject d = dId == null ? null : DEVICES.get(dId);
        return m == null || d == null || !m.optString("id").equals(d.optString("owner")) ? null : d;
    }

    /** The CarBean JSON of a car, with the device's current firmware. */
    static JSONObject bean(JSONObject car) throws Exception {
        JSONObject c = new JSONObject(car.toString());
        JSONObject d = DEVICES.get(car.optString("dId"));
        if (d != null) {
            String[] fw = FIRMWARE.get(d.optString("categoryId"));
            c.put("device", new JSONObject().put("categoryId", d.optString("categoryId")).put("controller", d.optString("controller"))
                    .put("versionNo", d.optString("versionNo")).put("newVersionNo", fw == null ? d.optString("versionNo") : fw[0])
                    .put("newRemark", fw == null ? "" : fw[1]));
        }
        return c;
    }

    static void register(StandIn s) {
        // 车牌省份简称（外部接口，直接返回数组）
        s.route("/plates/loadChePaiCodeList.do", f -> {
            JSONArray rows = new JSONArray();
            String[] codes = {"京", "津", "沪", "渝", "冀", "粤", "苏", "浙"};
            String[] names = {"北京", "天津", "上海", "重庆", "河北", "广东", "江苏", "浙江"};
            for (int i = 0; i < codes.length; i++) rows.put(new JSONObject().put("code", codes[i]).put("name", names[i]));
            return rows.toString();
        });
        s.route("/carapp/carModel/queryCarModel", f -> {
            String parent = "1".equals(f.get("type")) ? "0" : f.get("id");
            JSONArray rows = new JSONArray();
            for (JSONObject m : MODELS.values()) if (m.optString("parent").equals(parent)) rows.put(m);
            return StandIn.ok(rows);
        });
        s.route("/carapp/carInf/addCar", f -> {
            List<JSONObject> cars = cars(f);
            if (cars == null) return LOGIN_PAGE;
            String num = f.get("carNumber"), dId = f.get("dId");
            JSONObject type = MODELS.get(f.get("carModel.id"));
            if (num == null || num.length() < 3) return StandIn.fail("车牌号格式错误");
            if (type == null) return StandIn.fail("请选择车型");
            if (dId == null || dId.isEmpty()) return StandIn.fail("请输入设备号");
            for (List<JSONObject> l : CARS.values())
                for (JSONObject c : l) if (num.equals(c.optString("carNumber"))) return StandIn.fail("该车牌已被添加");
            if (DEVICES.containsKey(dId)) return StandIn.fail("该设备已被绑定");
            JSONObject series = MODELS.get(type.optString("parent")), brand = MODELS.get(series.optString("parent"));
            JSONObject car = new JSONObject().put("id", s.newId()).put("carNumber", num).put("dId", dId)
                    .put("cpId", brand.optString("id")).put("cpName", brand.optString("name"))
                    .put("cxId", series.optString("id")).put("cxName", series.optString("name"))
                    .put("cxgId", type.optString("id")).put("cxgName", type.optString("name"))
                    .put("logoPath", brand.optString("logoPath"));
            // 设备上报的数据（类别、固件、SIM卡、卡功能）在绑定时记下
            JSONObject dev = s.device();
            long days = dev.optLong("serviceDays", 365);
            DEVICES.put(dId, new JSONObject().put("dId", dId).put("owner", Accounts.member(f).optString("id"))
                    .put("serialNo", f.containsKey("serialNo") ? f.get("serialNo") : "")
                    .put("categoryId", dev.optString("categoryId", "V-OBD")).put("controller", dev.optString("controller", "0"))
                    .put("versionNo", dev.optString("versionNo", "170801-01")).put("simNo", dev.optString("simNo", ""))
                    .put("cardFunctions", dev.optString("cardFunctions", "11111111111111111"))
                    .put("startTime", today())
                    .put("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L)))
                    .put("wifi", false).put("commands", new JSONArray()));
            cars.add(car);
            return StandIn.ok(null, "添加成功");
        });
        s.route("/carapp/carInf/updCar", f -> {
            List<JSONObject> cars = cars(f);
            if (cars == null) return LOGIN_PAGE;
            JSONObject type = MODELS.get(f.get("carModel.id"));
            for (JSONObject c : cars) {
                if (c.optString("carNumber").equals(f.get("carNumber"))) {
                    if (type == null) return StandIn.fail("请选择车型");
                    JSONObject series = MODELS.get(type.optString("parent")), brand = MODELS.get(series.optString("parent"));
                    c.put("cpId", brand.optString("id")).put("cpName", brand.optString("name")).put("cxId", series.optString("id"))
                            .put("cxName", series.optString("name")).put("cxgId", type.optString("id")).put("cxgName", type.optString("name"))
                            .put("logoPath", brand.optString("logoPath"));
                    return StandIn.ok(null, "修改成功");
                }
            }
            return StandIn.fail("车辆不存在");
        });
        s.route("/carapp/carInf/delCar", f -> {
            List<JSONObject> cars = cars(f);
            if (cars == null) return LOGIN_PAGE;
            for (JSONObject c : cars) {
                if (c.optString("carNumber").equals(f.get("carNumber"))) {
                    cars.remove(c);
                    DEVICES.remove(c.optString("dId"));
                    return StandIn.ok(null, "删除成功");
                }
            }
            return StandIn.fail("车辆不存在");
        });
        // 下发给设备的指令（远程车控、固件升级）：记入设备的指令历史
        s.route("/carapp/command/sendObdCommand.json", f -> {
            if (Accounts.member(f) == null) return LOGIN_PAGE;
            JSONObject d = device(f, f.get("deviceId"));
            if (d == null) return StandIn.fail("设备不存在");
            String code = f.get("commandCode");
            if ("OBD-OTA-ASK".equals(code)) {
                String[] fw = FIRMWARE.get(d.optString("categoryId"));
                if (fw == null || !fw[0].equals(f.get("args"))) return StandIn.fail("没有可升级的版本");
                d.put("versionNo", fw[0]);
            }
            d.getJSONArray("commands").put(new JSONObject().put("status", "2").put("statuMsg", "成功").put("createTime", today())
                    .put("command", new JSONObject().put("name", code)));
            return StandIn.ok(null, "指令下发成功");
        });
    }
}
