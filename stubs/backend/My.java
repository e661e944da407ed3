// Stand-in backend: the endpoints of my centre (profile, avatar, password, points, addresses, messages, reminders),
// the QQ/WeChat login and binding, IM registration. Kept in memory per member account.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class My {

    /** "type:thirdpartyId" -> account */
    static final Map<String, String> THIRD = new HashMap<>();
    /** account -> point records {remarkFrom, createTime, pointNum, pointType} (newest first) */
    static final Map<String, List<JSONObject>> POINTS = new HashMap<>();
    /** account -> day of the last sign-in */
    static final Map<String, String> SIGNED = new HashMap<>();
    /** "account|task": points tasks already credited */
    static final Set<String> TASKS = new HashSet<>();
    static final Map<String, List<JSONObject>> ADDRESSES = new HashMap<>();
    /** account -> messages {id, categoryId, content, createTime} (newest first) */
    static final Map<String, List<JSONObject>> MESSAGES = new HashMap<>();
    /** account -> reminder type -> app flag */
    static final Map<String, Map<String, Integer>> FLAGS = new HashMap<>();
    static final Map<String, List<JSONObject>> CONTACTS = new HashMap<>();
    static final String EXPIRED = "<html><body>login</body></html>";
    private static final String[] CATEGORIES = {"其他提醒", "电子围栏", "车辆提醒", "公告通知"};
    /** reminder groups: id, name, then type:name pairs; group "4" is one the app hides */
    private static final String[][] GROUPS = {
            {"1", "电子围栏", "101:驶入围栏", "102:驶出围栏"},
            {"2", "车辆提醒", "201:车辆点火", "202:车辆熄火", "203:碰撞报警", "204:故障提醒"},
            {"3", "公告通知", "301:系统公告"},
            {"4", "内部消息", "401:内部消息"}};
    private static StandIn sServer;

    static void register(StandIn s) {
        sServer = s;
        // ---- 第三方登录 ----
        s.route("/sysapp/appRegister/queryMemberByThirdAndAppType.json", f -> {
            String account = THIRD.get(f.get("thirdpartyType") + ":" + f.get("thirdpartyId"));
            return StandIn.ok(account == null ? new JSONObject() : login(account), "操作成功");
        });
        s.route("/sysapp/appRegister/queryBindThridByMember.json", f ->
                THIRD.containsValue(f.get("account")) ? StandIn.fail("此账号已绑定其他第三方账号") : StandIn.ok(null));
        s.route("/sysapp/appRegister/bindingThirdByAppType.json", f -> {
            JSONObject m = Accounts.MEMBERS.get(f.get("account"));
            if (m == null) return StandIn.fail("手机号未注册");
            if (!m.optString("password").equals(f.get("password"))) return StandIn.fail("密码错误");
            String third = f.get("thirdpartyType") + ":" + f.get("thirdpartyId"), account = m.getString("account");
            if (THIRD.containsValue(account) && !account.equals(THIRD.get(third))) return StandIn.fail("此账号已绑定其他第三方账号，请返回登录页面进行登录");
            THIRD.put(third, account);
            return StandIn.ok(login(m.getString("account")), "绑定成功");
        });
        s.route("/sysapp/applogin/memberThird.json", f -> {
            String account = THIRD.get("qq:" + f.get("thirdpartyId"));
            if (account == null) account = THIRD.get("wx:" + f.get("thirdpartyId"));
            return account == null ? StandIn.fail("未绑定") : StandIn.ok(login(account));
        });
        s.route("/sysapp/member/registerIM", f -> StandIn.ok(null, "注册成功"));
        // 微信开放平台的两个接口（原样的微信JSON，不是信封）: code -> openid "wx_" + code
        s.route("/sns/oauth2/access_token", f -> new JSONObject().put("access_token", "wxtoken_" + f.get("code"))
                .put("openid", "wx_" + f.get("code")).toString());
        // Answers only with the openid it was given, the fixed nickname 微信用户 and a bundled asset
        // as headimgurl, and ignores access_token. WeChat's real /sns/userinfo checks that token,
        // answers an errcode JSON when it is invalid, and on success also returns sex, province,
        // city, country and privilege, plus unionid when one applies.
        s.route("/sns/userinfo", f -> new JSONObject().put("openid", f.get("openid"))
                .put("nickname", "微信用户").put("headimgurl", "file:///android_asset/wx_header.png").toString());

        // ---- 个人信息 ----
        s.route("/sysapp/member/queryMemberData.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            JSONObject o = new JSONObject();
            for (String k : new String[]{"name", "nickName", "phone", "email", "imgPath", "clubStatus"}) o.put(k, m.optString(k));
            o.put("sex", m.optInt("sex"));
            return StandIn.ok(o);
        });
        s.route("/sysapp/member/updMember.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            for (String k : new String[]{"name", "nickName", "phone", "email"}) if (f.containsKey(k)) m.put(k, f.get(k));
            m.put("sex", StandIn.parseInt(f.get("sex"), 0));
            return StandIn.ok(null, "修改成功");
        });
        s.route("/sysapp/member/upLoadImg", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            if (f.get("file") == null) return StandIn.fail("请选择图片");
            m.put("imgPath", "upload/header/" + m.getString("id") + "_" + f.get("file"));
            return StandIn.ok(m.getString("imgPath"), "上传成功");
        });

        // ---- 积分 ----
        s.route("/pointapp/pointAccount/selectPointAccount.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            int total = 0;
            for (JSONObject r : list(POINTS, m)) total += r.getInt("pointNum");
            return StandIn.ok(new JSONObject().put("totalPoint", total));
        });
        s.route("/pointapp/pointRecord/listPointRecord.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : list(POINTS, m)) if (r.getString("pointType").equals(f.get("pointType"))) rows.add(r);
            return StandIn.ok(StandIn.page(rows, f, "page", "pageSize"));
        });
        s.route("/pointapp/point/dailyAttendance.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            String today = now().substring(0, 10);
            if (today.equals(SIGNED.get(m.getString("account")))) return StandIn.fail("今天已签到");
            SIGNED.put(m.getString("account"), today);
            addPoints(m.getString("account"), 2, "每日签到");
            return StandIn.ok(null, "签到成功");
        });
        s.route("/papersapp/idCardInfo/checkAll.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            // 积分任务：驾驶证、行驶证、保险、保养设置是否已在各自的页面保存（只读取时建的空保养设置不算）
            String id = m.getString("id"), carId = null;
            for (JSONObject car : Cars.cars(f)) if (car.optString("carNumber").equals(f.get("carNumber"))) carId = car.optString("id");
            return StandIn.ok(new JSONObject().put("drivingLicence", Health.DRIVE.containsKey(id) ? 1 : 0)
                    .put("drivingPermit", Health.TRAVEL.containsKey(id + "|" + f.get("carNumber")) ? 1 : 0)
                    .put("insuranceNo", carId != null && Health.INSURANCE.containsKey(carId) ? 1 : 0)
                    .put("maintainPeriodSet", carId != null && Maintenance.SETTINGS.containsKey(carId)
                            && Maintenance.SETTINGS.get(carId).optInt("intervalMil") > 0 ? 1 : 0));
        });

        // ---- 收货地址 ----
        s.route("/shopapp/address/getlist.json", f -> {
            JSONObject m = Accounts.member(f);
            return m == null ? EXPIRED : StandIn.ok(new JSONArray(list(ADDRESSES, m)));
        });
        s.route("/shopapp/address/insert.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            JSONObject a = new JSONObject().put("id", s.newId());
            list(ADDRESSES, m).add(address(m, a, f));
            return StandIn.ok(null, "保存成功");
        });
        s.route("/shopapp/address/update.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            JSONObject a = find(list(ADDRESSES, m), f.get("id"));
            if (a == null) return StandIn.fail("地址不存在");
            address(m, a, f);
            return StandIn.ok(null, "保存成功");
        });
        s.route("/shopapp/address/delete.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            return remove(list(ADDRESSES, m), f.get("ids")) ? StandIn.ok(null, "删除成功") : StandIn.fail("地址不存在");
        });
        s.route("/shopapp/address/updateIsdef.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            JSONObject a = find(list(ADDRESSES, m), f.get("id"));
            if (a == null) return StandIn.fail("地址不存在");
            for (JSONObject o : list(ADDRESSES, m)) o.put("isDef", o == a ? 1 : 0);
            return StandIn.ok(null, "设置成功");
        });

        // ---- 消息中心 ----
        s.route("/sysapp/appMessage/queryOrgMesCategory.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            JSONArray arr = new JSONArray();
            for (int i = 0; i < CATEGORIES.length; i++) {
                JSONArray newest = new JSONArray();
                for (JSONObject msg : messages(m)) {
                    if (msg.getInt("categoryId") == i) {
                        newest.put(msg);
                        break;
                    }
                }
                arr.put(new JSONObject().put("id", i).put("name", CATEGORIES[i]).put("messages", newest));
            }
            return StandIn.ok(arr);
        });
        s.route("/sysapp/appMessage/queryMemMessage.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject msg : messages(m)) if (String.valueOf(msg.getInt("categoryId")).equals(f.get("categoryId"))) rows.add(msg);
            return StandIn.ok(StandIn.page(rows, f, "page", "pageSize"));
        });
        s.route("/shopapp/member/deleteMessageHistory", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            return remove(messages(m), f.get("id")) ? StandIn.ok(null, "删除成功") : StandIn.fail("消息不存在");
        });
        s.route("/shopapp/member/deleteMessageHistoryList", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            return remove(messages(m), f.get("ids")) ? StandIn.ok(null, "删除成功") : StandIn.fail("消息不存在");
        });

        // ---- 提醒设置与紧急联系人 ----
        s.route("/sysapp/appMessage/queryMessageSet.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            JSONArray arr = new JSONArray();
            for (String[] g : GROUPS) {
                JSONArray types = new JSONArray();
                for (int i = 2; i < g.length; i++) {
                    String type = g[i].substring(0, g[i].indexOf(':'));
                    types.put(new JSONObject().put("type", type).put("name", g[i].substring(type.length() + 1))
                            .put("memberMsgSet", new JSONObject().put("appFlag", flag(m, type))));
                }
                arr.put(new JSONObject().put("id", g[0]).put("name", g[1]).put("messageCategoryTypes", types));
            }
            return StandIn.ok(arr);
        });
        s.route("/sysapp/appMessage/messageSet.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            if (f.get("type") == null) return StandIn.fail("参数错误");
            flags(m).put(f.get("type"), StandIn.parseInt(f.get("appFlag"), 0));
            return StandIn.ok(null, "设置成功");
        });
        s.route("/sysapp/appMessage/querySpeechSet.json", f -> {
            JSONObject m = Accounts.member(f);
            return m == null ? EXPIRED : StandIn.ok(String.valueOf(flag(m, "1999999")));
        });
        s.route("/carapp/contact/queryContact.json", f -> {
            JSONObject m = Accounts.member(f);
            return m == null ? EXPIRED : StandIn.ok(new JSONArray(list(CONTACTS, m)));
        });
        s.route("/carapp/contact/alarmContactSet.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            List<JSONObject> contacts = list(CONTACTS, m);
            String id = f.get("id");
            if (id == null || id.isEmpty()) {
                if (contacts.size() >= 2) return StandIn.fail("最多设置两个紧急联系人");
                contacts.add(new JSONObject().put("id", s.newId()).put("phone", f.get("phone")));
                return StandIn.ok(null, "添加成功");
            }
            JSONObject c = find(contacts, id);
            if (c == null) return StandIn.fail("联系人不存在");
            c.put("phone", f.get("phone"));
            return StandIn.ok(null, "修改成功");
        });
        s.route("/carapp/contact/deleteContact.json", f -> {
            JSONObject m = Accounts.member(f);
            if (m == null) return EXPIRED;
            list(CONTACTS, m).clear();
            return StandIn.ok(null, "删除成功");
        });
    }

    /** A points task done for the first time credits its 10 points. */
    static void taskDone(Map<String, String> f, String task) throws Exception {
        String account = Accounts.member(f).getString("account");
        if (TASKS.add(account + "|" + task)) addPoints(account, 10, task);
    }

    /** Adds a point record (n < 0 is spending) to the account; other stand-ins may call it. */
    static void addPoints(String account, int n, String remark) throws Exception {
        List<JSONObject> l = POINTS.computeIfAbsent(account, k -> new ArrayList<>());
        l.add(0, new JSONObject().put("remarkFrom", remark).put("createTime", now())
                .put("pointNum", n).put("pointType", n >= 0 ? "1" : "2"));
    }

    /** Adds a message to the account's message centre; other stand-ins (fences, device alarms) may call it. */
    static void addMessage(String account, int categoryId, String content) throws Exception {
        MESSAGES.computeIfAbsent(account, k -> new ArrayList<>()).add(0, new JSONObject().put("id", sServer.newId())
                .put("categoryId", categoryId).put("content", content).put("createTime", now()));
    }

    /** The member's messages; on first use, those the device reports in device.json "messages" [{categoryId, content}]. */
    private static List<JSONObject> messages(JSONObject m) throws Exception {
        String account = m.getString("account");
        if (!MESSAGES.containsKey(account)) {
            MESSAGES.put(account, new ArrayList<>());
            JSONArray seed = sServer.device().optJSONArray("messages");
            for (int i = 0; seed != null && i < seed.length(); i++) {
                addMessage(account, seed.getJSONObject(i).optInt("categoryId"), seed.getJSONObject(i).optString("content"));
            }
        }
        return MESSAGES.get(account);
    }

    private static JSONObject login(String account) throws Exception {
        JSONObject m = Accounts.MEMBERS.get(account);
        String sid = "sid-" + sServer.newId();
        Accounts.SESSIONS.put(sid, account);
        JSONObject obj = new JSONObject(m.toString());
        obj.remove("password");
        return obj.put("appSid", sid);
    }

    private static List<JSONObject> list(Map<String, List<JSONObject>> map, JSONObject m) throws Exception {
        return map.computeIfAbsent(m.getString("account"), k -> new ArrayList<>());
    }

    private static Map<String, Integer> flags(JSONObject m) throws Exception {
        return FLAGS.computeIfAbsent(m.getString("account"), k -> new HashMap<>());
    }

    private static int flag(JSONObject m, String type) throws Exception {
        Integer v = flags(m).get(type);
        return v == null ? 1 : v;
    }

    private static JSONObject address(JSONObject m, JSONObject a, Map<String, String> f) throws Exception {
        for (String k : new String[]{"name", "phone", "province", "city", "region", "address"}) a.put(k, f.get(k));
        int def = StandIn.parseInt(f.get("isDef"), 0);
        if (def == 1) for (JSONObject o : list(ADDRESSES, m)) o.put("isDef", 0);
        return a.put("isDef", def);
    }

    private static JSONObject find(List<JSONObject> l, String id) {
        for (JSONObject o : l) if (o.optString("id").equals(id)) return o;
        return null;
    }

    /** Removes the rows whose id is in the comma-separated ids; false when none matched. */
    private static boolean remove(List<JSONObject> l, String ids) {
        if (ids == null) return false;
        List<String> wanted = java.util.Arrays.asList(ids.split(","));
        boolean any = false;
        for (Iterator<JSONObject> it = l.iterator(); it.hasNext(); ) {
            if (wanted.contains(it.next().optString("id"))) {
                it.remove();
                any = true;
            }
        }
        return any;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
