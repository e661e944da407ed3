// Stand-in backend: the endpoints of security password, phone binding, privacy, remote car control.
// Keeps each member's security question, answer, bound phone (serialNo) and gesture. (Commands and their history: Cars, Home.)
package backend;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

class Security {

    /** account -> {question, answer, serialNo, securityPwd} */
    static final Map<String, JSONObject> SAFE = new HashMap<>();
    private static final String OK = "成功！";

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
    }

    private static JSONObject safe(JSONObject m) throws Exception {
        return SAFE.computeIfAbsent(m.getString("account"), k -> new JSONObject());
    }
}
