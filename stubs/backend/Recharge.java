// Stand-in backend: the endpoints of service card, data plans, orders (payment answers unpaid) and device WiFi.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class Recharge {

    /** The plans on sale: id -> {id, name, price, days}. */
    static final Map<String, JSONObject> PLANS = new LinkedHashMap<>();
    /** orderNo -> {orderNo, deviceId, planId, price, payType, paid}. */
    static final Map<String, JSONObject> ORDERS = new LinkedHashMap<>();

    static {
        plan("p1", "一年服务费", "120", 365);
        plan("p2", "半年服务费", "68", 182);
    }

    private static void plan(String id, String name, String price, int days) {
        try {
            PLANS.put(id, new JSONObject().put("id", id).put("name", name).put("price", price).put("days", days));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Marks an order paid, as the payment provider's notice would, and extends the device's service period
     * by the plan's days. Only a test calls this; the app's own payment requests always find an order unpaid.
     */
    public static synchronized boolean pay(String orderNo) throws Exception {
        JSONObject o = ORDERS.get(orderNo);
        JSONObject d = o == null ? null : Cars.DEVICES.get(o.optString("deviceId"));
        if (d == null || o.optBoolean("paid")) return false;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long end = Math.max(System.currentTimeMillis(), fmt.parse(d.getString("endTime")).getTime());
        d.put("endTime", fmt.format(new Date(end + PLANS.get(o.getString("planId")).getLong("days") * 86400000L)));
        o.put("paid", true);
        return true;
    }

    /** The member's bound device by device id or SIM number. */
    private static JSONObject card(Map<String, String> f, String idOrSim) {
        for (JSONObject d : Cars.DEVICES.values()) {
            if (idOrSim != null && !idOrSim.isEmpty() && (idOrSim.equals(d.optString("dId")) || idOrSim.equals(d.optString("simNo")))
                    && Cars.device(f, d.optString("dId")) != null) return d;
        }
        return null;
    }

    private static String order(StandIn s, JSONObject d, JSONObject plan, String price, String payType) throws Exception {
        if (d == null) return StandIn.fail("流量卡不存在");
        if (plan == null || d.optString("simNo").isEmpty()) return StandIn.fail("套餐不存在");
        if (price != null && Double.parseDouble(price) != plan.getDouble("price")) return StandIn.fail("订单金额错误");
        String no = "CD" + s.newId();
        ORDERS.put(no, new JSONObject().put("orderNo", no).put("deviceId", d.optString("dId")).put("planId", plan.getString("id"))
                .put("price", plan.getString("price")).put("payType", payType == null ? "" : payType).put("paid", false));
        return StandIn.ok(new JSONObject().put("orderNo", no));
    }

    /** Payment requests: answer unpaid unless the order was marked paid. */
    private static String payment(Map<String, String> f) throws Exception {
        if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
        JSONObject o = ORDERS.get(f.get("orderNo"));
        if (o == null || Cars.device(f, o.optString("deviceId")) == null) return StandIn.fail("订单不存在");
        if (o.optBoolean("paid")) return StandIn.ok(new JSONObject().put("orderNo", o.getString("orderNo")).put("paid", true), "支付成功");
        return StandIn.envelope("unpaid", "订单未支付", new JSONObject().put("orderNo", o.getString("orderNo")).put("paid", false), null);
    }

    static void register(StandIn s) {
        s.route("/carapp/card/cardInfo", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            JSONObject d = Cars.device(f, f.get("deviceId"));
            if (d == null) return StandIn.fail("流量卡不存在");
            JSONObject dev = s.device();
            long left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(d.getString("endTime")).getTime() - System.currentTimeMillis();
            return StandIn.ok(new JSONObject().put("simNo", d.optString("simNo")).put("startTime", d.optString("startTime").substring(0, 10))
                    .put("endTime", d.optString("endTime").substring(0, 10)).put("days", left <= 0 ? 0 : (left + 86399999L) / 86400000L)
                    .put("expireTime", d.optString("endTime").substring(0, 10))
                    .put("monthTotalTransfer", dev.optString("monthTotalTransfer")).put("monthUsedTransfer", dev.optString("monthUsedTransfer"))
                    .put("packageTotalTransfer", dev.optString("packageTotalTransfer")));
        });
        // 没有SIM卡的设备没有充值套餐（obj为null）
        s.route("/carapp/card/appLoadPrepaidCard", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            JSONObject d = Cars.device(f, f.get("id"));
            if (d == null || d.optString("simNo").isEmpty()) return StandIn.ok(null, "暂无套餐");
            JSONArray rows = new JSONArray();
            for (JSONObject p : PLANS.values()) rows.put(p);
            return StandIn.ok(rows);
        });
        s.route("/order/orderHandle/saveOrder.json", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            JSONObject extra = new JSONObject(f.containsKey("extra") && !f.get("extra").isEmpty() ? f.get("extra") : "{}");
            return order(s, card(f, extra.optString("simNo")), PLANS.get(extra.optString("prepaidCardId")), f.get("totalPrice"), f.get("payType"));
        });
        s.route("/carapp/card/appAddCardOrder", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            return order(s, card(f, f.get("simNo")), PLANS.get(f.get("prepaidCard.id")), null, null);
        });
        s.route("/order/orderHandle/payOrder.json", Recharge::payment);
        s.route("/carapp/cardWechat/unifiedorder", Recharge::payment);
        // 通用指令：WiFi开关、WiFi密码、净化器定时及其他设备指令
        s.route("/carapp/command/sendCommonCommand.json", f -> {
            if (Accounts.member(f) == null) return Cars.LOGIN_PAGE;
            JSONObject d = Cars.device(f, f.get("deviceId"));
            if (d == null) return StandIn.fail("设备不存在");
            String code = f.get("commandCode"), args = f.get("args");
            String msg = "指令下发成功";
            JSONObject obj = null;
            if (code != null && code.startsWith("YL-WIFI-")) {
                if (!"WIFI-OBD".equals(d.optString("categoryId"))) return StandIn.fail("该设备不支持WiFi");
                if ("YL-WIFI-OPEN".equals(code)) {
                    d.put("wifi", true);
                    msg = "WiFi开启成功";
                } else if ("YL-WIFI-CLOSE".equals(code)) {
                    d.put("wifi", false);
                    msg = "WiFi关闭成功";
                } else if ("YL-WIFI-SECURITY".equals(code)) {
                    if (args == null || !args.matches("[0-9A-Za-z]{8,16}")) return StandIn.fail("密码为8-16位数字或字母");
                    d.put("wifiPassword", args);
                    msg = "WiFi密码修改成功";
                }
            } else if ("OBD-T-OPEN-AP".equals(code)) {
                // 设备回复的串口数据：第5字节e7为净化器，第6字节00为成功
                int min = StandIn.parseInt(args, -1);
                boolean ok = min > 0 && s.device().optBoolean("purifier", true);
                obj = new JSONObject().put("reply", String.format("55aa0a00e7%s%02x", ok ? "00" : "01", Math.max(0, min) & 0xff));
            }
            d.getJSONArray("commands").put(new JSONObject().put("status", "2").put("statuMsg", "成功").put("createTime", Cars.today())
                    .put("command", new JSONObject().put("name", code)));
            return StandIn.ok(obj, msg);
        });
    }
}
