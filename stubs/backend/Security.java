// Stand-in backend: the endpoints of security password, phone binding, privacy, remote car control.
// Keeps each member's security question, answer, bound phone (serialNo) and gesture, and logs commands per device.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Security {

    /** account -> {question, answer, serialNo, securityPwd} */
    static final Map<String, JSONObject> SAFE = new HashMap<>();
    /** deviceId -> command history {status, statuMsg, createTime, command{code, name}} (newest first) */
    static final Map<String, List<JSONObject>> COMMANDS = new HashMap<>();
    private static final String OK = "成功！";
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        String[] n = {"OBD-START-CAR", "启动", "OBD-FIND-CAR", "找车", "OBD-UNLOCK", "开锁", "OBD-OPEN-TRUNK", "开尾箱",
                "OBD-LOCK", "锁车", "OBD-OPEN-WIN", "开窗", "OBD-CLOSE-WIN", "关窗"};
        for (int i = 0; i < n.length; i += 2) NAMES.put(n[i], n[i + 1]);
    }

    static void register(StandIn s) {
        s.route("/shopapp/member/getSecurityInfo", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return My.EXPIRED;
            JSONObject o = safe(m);
            return StandIn.ok(new JSONObject().put("serialNo", o.optString("serialNo"))
                    .put("question", o.optString("question")).put("answer", o.optString("answer")));
        });
        s.route("/shopapp/member/setSecurityInfo", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return My.EXPIRED;
            JSONObject o = safe(m);
            if (f.containsKey("oldPassword") && !f.get("oldPassword").equals(o.optString("securityPwd")))
                return StandIn.fail("原安全密码不正确");
            if (f.containsKey("oldAnswer") && !f.get("oldAnswer").equals(o.optString("answer")))
                return StandIn.fail("密保答案不正确");
            if (!o.has("securityPwd") && !f.containsKey("securityPwd")) return StandIn.fail("请先设置安全密码");
            for (String k : new String[]{"question", "answer", "serialNo", "securityPwd"}) if (f.containsKey(k)) o.put(k, f.get(k));
            return StandIn.ok(null, OK);
        });
        s.route("/shopapp/member/checkSecurityPwd", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return My.EXPIRED;
            String pwd = safe(m).optString("securityPwd", null);
            return pwd != null && pwd.equals(f.get("securityPwd")) ? StandIn.ok(null, OK) : StandIn.fail("安全密码错误");
        });
        // 下发命令：设备在线（device.json "online"，缺省在线）时执行，记入该设备的命令历史
        s.route("/carapp/command/sendObdCommand.json", f -> {
            if (Accounts.member(f) == null) return My.EXPIRED;
            String code = f.get("commandCode");
            if (code == null || f.get("deviceId") == null || f.get("deviceId").isEmpty()) return StandIn.fail("参数错误");
            boolean online = s.device().optInt("online", 1) == 1;
            String name = NAMES.containsKey(code) ? NAMES.get(code) : code;
            COMMANDS.computeIfAbsent(f.get("deviceId"), k -> new ArrayList<>()).add(0, new JSONObject()
                    .put("status", online ? "2" : "4").put("statuMsg", online ? "执行成功" : "设备离线")
                    .put("createTime", My.now()).put("command", new JSONObject().put("code", code).put("name", name)));
            return online ? StandIn.ok(null, "指令下发成功") : StandIn.fail("设备不在线");
        });
        s.route("/carapp/commandHistory/appSelectCommandHistoryList", f -> {
            if (Accounts.member(f) == null) return My.EXPIRED;
            List<String> codes = f.get("commandCodes") == null ? null : Arrays.asList(f.get("commandCodes").split(","));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : COMMANDS.getOrDefault(f.get("deviceId"), new ArrayList<>())) {
                if (codes == null || codes.contains(c.getJSONObject("command").getString("code"))) rows.add(c);
            }
            JSONObject page = StandIn.page(rows, f, "page", "pageSize");
            return StandIn.ok(page.getJSONArray("rows"));
        });
    }

    private static JSONObject safe(JSONObject m) throws Exception {
        return SAFE.computeIfAbsent(m.getString("account"), k -> new JSONObject());
    }
}
