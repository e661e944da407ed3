// Stand-in backend: the account endpoints (verify phone, SMS codes, register, log in, find password).
package backend;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class Accounts {

    /** account (phone) -> member record {id, account, password, nickName, phone, appSid, ...} */
    static final Map<String, JSONObject> MEMBERS = new HashMap<>();
    /** appSid -> account */
    static final Map<String, String> SESSIONS = new HashMap<>();
    private static final Random RANDOM = new Random();

    static void register(StandIn s) {
        s.route("/sysapp/appRegister/checkAccount.json", f ->
                MEMBERS.containsKey(f.get("account")) ? StandIn.fail("手机号已注册") : StandIn.ok(null));
        s.route("/sysapp/appRegister/smsValdate.json", f -> code());
        s.route("/sysapp/appRegister/forgetPwd.json", f ->
                MEMBERS.containsKey(f.get("phone")) ? code() : StandIn.fail("手机号未注册"));
        s.route("/sysapp/appRegister/insert.json", f -> {
            String account = f.get("account");
            if (account == null || account.isEmpty() || MEMBERS.containsKey(account)) return StandIn.fail("手机号已注册");
            JSONObject m = new JSONObject();
            m.put("id", s.newId());
            m.put("account", account);
            m.put("phone", account);
            m.put("password", f.get("password"));
            m.put("nickName", account);
            m.put("imgPath", "");
            m.put("huanxin", account);
            m.put("org", new JSONObject().put("id", f.containsKey("org.id") ? f.get("org.id") : "cs"));
            MEMBERS.put(account, m);
            return StandIn.ok(null, "注册成功");
        });
        s.route("/sysapp/applogin/memberByAppType.json", f -> {
            JSONObject m = MEMBERS.get(f.get("account"));
            if (m == null) return StandIn.fail("账号不存在");
            if (!m.optString("password").equals(f.get("password"))) return StandIn.fail("密码错误");
            String sid = "sid-" + s.newId();
            SESSIONS.put(sid, m.getString("account"));
            JSONObject obj = new JSONObject(m.toString());
            obj.remove("password");
            obj.put("appSid", sid);
            return StandIn.ok(obj, "登录成功");
        });
        s.route("/sysapp/appRegister/updatePwd.json", f -> {
            JSONObject m = MEMBERS.get(f.get("account"));
            if (m == null) return StandIn.fail("手机号未注册");
            m.put("password", f.get("password"));
            return StandIn.ok(null, "成功！");
        });
    }

    /** The member of the session the app sends as app_member_sid, or null. */
    static JSONObject member(Map<String, String> form) {
        String account = SESSIONS.get(form.get("app_member_sid"));
        return account == null ? null : MEMBERS.get(account);
    }

    private static String code() {
        return StandIn.envelope("success", "发送成功", null, String.format("%06d", RANDOM.nextInt(1000000)));
    }
}
