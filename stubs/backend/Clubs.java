// Stand-in backend: the endpoints of self-driving clubs (clubs and their members, club activities and sign-ups,
// activity groups with their managers and fleet numbers, group notices and who read them, activity comments).
// Keeps in memory what the app posts; an activity's group is kept among Social's groups (so appSetAdmin serves it).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Clubs {

    /** club id -> {id, owner, name, enterpriseName, headPortrait, introduction, telephone, type, ...} */
    static final Map<String, JSONObject> CLUBS = new LinkedHashMap<>();
    /** club members {id, club, member, createTime} (the owner is not among them) */
    static final List<JSONObject> MEMBERS = new ArrayList<>();
    /** activity id -> activity record (RowsBean shape plus club id, owner, cutoffTime, frequency, ...) */
    static final Map<String, JSONObject> ACTIVITIES = new LinkedHashMap<>();
    /** sign-ups {id, activity, member, joinNum, userName, userPhone, idCard, fleetNo, createTime} */
    static final List<JSONObject> SIGNUPS = new ArrayList<>();
    /** group notices {id, groupNo, author, title, content, modifyTime, reads: {member id: time}} */
    static final List<JSONObject> NOTICES = new ArrayList<>();
    /** activity comments {id, activity, member, content, type, replyId, createTime} */
    static final List<JSONObject> COMMENTS = new ArrayList<>();

    static void register(StandIn s) {
        // ---- 俱乐部 ----
        s.route("/selfDrivingapp/club/uploadClubImg.json", f -> StandIn.ok("/upload/club/" + s.newId() + "_" + f.get("file")));
        s.route("/selfDrivingapp/club/queryClub.json", f -> {
            JSONObject me = Accounts.member(f);
            return me == null ? StandIn.fail("请先登录") : StandIn.ok(owned(me.getString("id")));
        });
        s.route("/selfDrivingapp/club/saveClub.json", f -> {
            JSONObject me = Accounts.member(f);
            if (me == null) return StandIn.fail("请先登录");
            if (empty(f.get("name")) || empty(f.get("telephone"))) return StandIn.fail("请填写俱乐部名称和联系电话");
            JSONObject c = owned(me.getString("id"));
            if (f.containsKey("id") && (c == null || !c.getString("id").equals(f.get("id")))) return StandIn.fail("只能修改自己的俱乐部");
            if (c == null) {
                if (role(me.getString("id"), null) == 1) return StandIn.fail("您已加入其他俱乐部");
                String id = s.newId();
                c = new JSONObject().put("id", id).put("owner", me.getString("id")).put("type", "1")
                        .put("qrCodeUrl", "/selfDrivingapp/club/qrCode?clubId=" + id).put("createTime", now());
                CLUBS.put(id, c);
            }
            for (String k : new String[]{"name", "headPortrait", "introduction", "telephone", "type", "enterpriseName", "enterpriseCode", "legalPerson", "photo"}) {
                if (f.containsKey(k)) c.put(k, f.get(k));
            }
            if (!f.containsKey("enterpriseName") && !"2".equals(c.optString("type"))) c.put("enterpriseName", f.get("name"));
            return StandIn.ok(c.getString("id"), f.containsKey("type") ? "提交成功" : "保存成功");
        });
        s.route("/selfDrivingapp/clubMember/queryJoinClubStatus.json", f -> {
            JSONObject me = Accounts.member(f);
            if (me == null) return StandIn.fail("请先登录");
            String club = clubOf(me.getString("id"));
            int status = club == null ? 0 : CLUBS.get(club).getString("owner").equals(me.getString("id")) ? 2 : 1;
            return StandIn.ok(new JSONObject().put("status", status).put("club", club == null ? null : clubJson(CLUBS.get(club))));
        });
        s.route("/selfDrivingapp/clubMember/joinClub.json", f -> {
            JSONObject me = Accounts.member(f);
            if (me == null) return StandIn.fail("请先登录");
            if (!CLUBS.containsKey(f.get("id"))) return StandIn.fail("俱乐部不存在");
            if (clubOf(me.getString("id")) != null) return StandIn.fail("您已加入俱乐部");
            MEMBERS.add(new JSONObject().put("id", s.newId()).put("club", f.get("id")).put("member", me.getString("id")).put("createTime", now()));
            return StandIn.ok(null, "加入成功");
        });
        s.route("/selfDrivingapp/clubMember/appListPage.json", f -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : MEMBERS) {
                if (!m.getString("club").equals(f.get("club.id"))) continue;
                int joined = 0;
                for (JSONObject u : SIGNUPS) if (u.getString("member").equals(m.getString("member"))) joined++;
                rows.add(new JSONObject().put("createTime", m.get("createTime")).put("joinActivityCount", joined).put("member", person(m.getString("member"))));
            }
            return StandIn.ok(StandIn.page(rows, f, "page", "pageSize"));
        });

        // ---- 俱乐部活动 ----
        s.route("/selfDrivingapp/clubActivity/uploadClubActivityImg.json", f -> {
            // 每张图一个路径，逗号分隔
            List<String> paths = new ArrayList<>();
            for (String name : f.getOrDefault("file", "").split(",")) if (!name.isEmpty()) paths.add("/upload/activity/" + s.newId() + "_" + name);
            return StandIn.ok(String.join(",", paths));
        });
        s.route("/selfDrivingapp/clubActivity/addClubActivity.json", f -> {
            JSONObject me = Accounts.member(f);
            JSONObject c = CLUBS.get(f.get("club.id"));
            if (me == null || c == null) return StandIn.fail("俱乐部不存在");
            if (!c.getString("owner").equals(me.getString("id"))) return StandIn.fail("只有俱乐部创建者可以发起活动");
            if (empty(f.get("title")) || empty(f.get("startTime")) || empty(f.get("endTime"))) return StandIn.fail("请填写活动标题和时间");
            String id = s.newId(), groupNo = s.newId();
            JSONObject a = new JSONObject().put("id", id).put("groupNo", groupNo).put("clubId", c.getString("id")).put("owner", me.getString("id"))
                    .put("club", new JSONObject().put("id", c.getString("id")).put("enterpriseName", c.optString("enterpriseName")))
                    .put("browseCount", 0).put("shareCount", 0).put("idCard", "0").put("createTime", now());
            ACTIVITIES.put(id, a);
            update(a, f);
            Social.Group g = new Social.Group();
            g.id = groupNo;
            g.owner = me.getString("id");
            g.name = a.getString("title");
            g.members.add(g.owner);
            Social.GROUPS.add(g);
            // 发起人也是活动成员：他的车队编号记在这条记录上（不计报名人数）
            SIGNUPS.add(new JSONObject().put("id", s.newId()).put("activity", id).put("member", g.owner).put("joinNum", "0").put("fleetNo", "").put("createTime", now()));
            return StandIn.ok(id, "发布成功");
        });
        s.route("/selfDrivingapp/clubActivity/updClubActivity.json", f -> {
            JSONObject me = Accounts.member(f);
            JSONObject a = ACTIVITIES.get(f.get("id"));
            if (me == null || a == null) return StandIn.fail("活动不存在");
            if (!a.getString("owner").equals(me.getString("id")) && role(me.getString("id"), a.getString("groupNo")) != 2) return StandIn.fail("没有权限");
            update(a, f);
            return StandIn.ok(null, "修改成功");
        });
        s.route("/selfDrivingapp/clubActivity/appListPage.json", f -> {
            JSONObject me = Accounts.member(f);
            String viewer = !empty(f.get("activityMemberId")) ? f.get("activityMemberId") : me == null ? "" : me.getString("id");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : ACTIVITIES.values()) {
                if (!empty(f.get("club.id")) && !a.getString("clubId").equals(f.get("club.id"))) continue;
                JSONObject r = row(a, viewer);
                // 状态筛选 1 是"待出行"：报名中(0)和报名截止(1)都算，与 App 的分组一致
                if (!empty(f.get("status")) && !String.valueOf(Math.max(1, r.getInt("status"))).equals(f.get("status"))) continue;
                rows.add(r);
            }
            return StandIn.ok(StandIn.page(rows, f, "page", "pageSize"));
        });
        s.route("/selfDrivingapp/clubActivity/getClubActivityInfo.json", f -> {
            JSONObject a = ACTIVITIES.get(f.get("id"));
            if (a == null) return StandIn.fail("活动不存在");
            a.put("browseCount", a.getInt("browseCount") + 1);
            JSONObject me = Accounts.member(f);
            return StandIn.ok(row(a, me == null ? "" : me.getString("id")));
        });
        s.route("/selfDrivingapp/clubActivity/addShareCount.json", f -> {
            JSONObject a = ACTIVITIES.get(f.get("id"));
            if (a == null) return StandIn.fail("活动不存在");
            a.put("shareCount", a.getInt("shareCount") + 1);
            return StandIn.ok(null);
        });
        s.route("/selfDrivingapp/clubActivity/delClubActivity.json", f -> {
            JSONObject me = Accounts.member(f);
            JSONObject a = ACTIVITIES.get(f.get("ids"));
            if (me == null || a == null) return StandIn.fail("活动不存在");
            if (!a.getString("owner").equals(me.getString("id"))) return StandIn.fail("只有俱乐部创建者可以删除活动");
            ACTIVITIES.remove(a.getString("id"));
            SIGNUPS.removeIf(u -> u.optString("activity").equals(a.optString("id")));
            Social.GROUPS.removeIf(g -> g.id.equals(a.optString("groupNo")));
            return StandIn.ok(null, "删除成功");
        });
        s.route("/selfDrivingapp/clubActivity/exportActivityMember.json", f -> {
            JSONObject a = ACTIVITIES.get(f.get("clubActivity.id"));
            return a == null ? StandIn.fail("活动不存在") : StandIn.ok("/selfDrivingapp/clubActivity/download?id=" + a.getString("id"));
        });
        s.route("/selfDrivingapp/clubActivity/listByMIdForJoinGroup.json", f -> {
            JSONObject last = null;
            for (JSONObject a : ACTIVITIES.values()) {
                if (role(f.get("memberId"), a.getString("groupNo")) > 0 && row(a, "").getInt("status") < 3) last = a;
            }
            return StandIn.ok(last == null ? null : new JSONObject().put("id", last.get("id")).put("groupNo", last.get("groupNo"))
                    .put("startTime", last.get("startTime")).put("endTime", last.get("endTime")));
        });

        // ---- 活动报名 ----
        s.route("/selfDrivingapp/activityMember/addActivityMember.json", f -> {
            JSONObject me = Accounts.member(f);
            JSONObject a = ACTIVITIES.get(f.get("clubActivity.id"));
            if (me == null || a == null) return StandIn.fail("活动不存在");
            String mid = me.getString("id");
            if (!a.getString("clubId").equals(clubOf(mid))) return StandIn.fail("请先加入该俱乐部");
            if (row(a, mid).getInt("status") != 0) return StandIn.fail("活动报名已截止");
            if (role(mid, a.getString("groupNo")) > 0) return StandIn.fail("您已报名该活动");
            if (StandIn.parseInt(f.get("joinNum"), 0) <= 0) return StandIn.fail("请输入参加活动人数");
            if ("1".equals(a.optString("idCard")) && empty(f.get("idCard"))) return StandIn.fail("请输入身份证号");
            SIGNUPS.add(new JSONObject().put("id", s.newId()).put("activity", a.getString("id")).put("member", mid).put("joinNum", f.get("joinNum"))
                    .put("userName", f.get("userName")).put("userPhone", f.get("userPhone")).put("idCard", f.get("idCard")).put("fleetNo", "").put("createTime", now()));
            Social.Group g = group(a.getString("groupNo"));
            if (g != null) g.members.add(mid);
            return StandIn.ok(null, "报名成功");
        });
        s.route("/selfDrivingapp/activityMember/delActivityMember.json", f -> {
            JSONObject me = Accounts.member(f);
            for (JSONObject u : new ArrayList<>(SIGNUPS)) {
                JSONObject a = ACTIVITIES.get(u.getString("activity"));
                if (!u.getString("id").equals(f.get("ids")) || me == null) continue;
                if (!u.getString("member").equals(me.getString("id")) && !a.getString("owner").equals(me.getString("id"))) return StandIn.fail("没有权限");
                SIGNUPS.remove(u);
                Social.Group g = group(a.getString("groupNo"));
                if (g != null) { g.members.remove(u.getString("member")); g.admins.remove(u.getString("member")); }
                return StandIn.ok(null, "退出成功");
            }
            return StandIn.fail("报名记录不存在");
        });
        s.route("/selfDrivingapp/activityMember/appListPage.json", f -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : SIGNUPS) {
                if (!empty(f.get("clubActivity.id")) && !u.getString("activity").equals(f.get("clubActivity.id"))) continue;
                rows.add(new JSONObject().put("id", u.get("id")).put("fleetNo", u.get("fleetNo")).put("clubActivity", new JSONObject().put("id", u.get("activity"))));
            }
            return StandIn.ok(StandIn.page(rows, f, "page", "pageSize"));
        });
        s.route("/selfDrivingapp/activityMember/updActivityMember.json", f -> {
            JSONArray list = new JSONArray(f.get("activityMembers"));
            int n = 0;
            for (int i = 0; i < list.length(); i++) {
                for (JSONObject u : SIGNUPS) {
                    if (!u.getString("id").equals(list.getJSONObject(i).optString("id"))) continue;
                    u.put("fleetNo", list.getJSONObject(i).optString("fleetNo"));
                    n++;
                }
            }
            return n == 0 ? StandIn.fail("报名记录不存在") : StandIn.ok(null, "修改成功");
        });

        // ---- 活动群成员 ----
        s.route("/easemobapp/groupMember/appSelectGroupMemberList.json", f -> {
            Social.Group g = group(f.get("groupId"));
            if (g == null) return StandIn.fail("群组不存在");
            JSONArray out = new JSONArray();
            for (String mid : g.members) {
                JSONObject u = signup(mid, f.get("groupId"));
                List<JSONObject> cars = Cars.CARS.get(mid);
                out.put(new JSONObject().put("id", u == null ? mid : u.get("id")).put("createTime", u == null ? "" : u.get("createTime"))
                        .put("memberRole", role(mid, g.id)).put("member", person(mid))
                        .put("memberCar", new JSONObject().put("carNumber", cars == null || cars.isEmpty() ? "" : cars.get(0).optString("carNumber")))
                        .put("activityMember", u == null ? null : new JSONObject().put("id", u.get("id")).put("fleetNo", u.get("fleetNo"))));
            }
            return StandIn.ok(out);
        });

        // ---- 群公告 ----
        s.route("/selfDrivingapp/groupNotice/appListPage.json", f -> StandIn.ok(notices(f.get("groupNo"))));
        s.route("/selfDrivingapp/groupNoticeRead/appListPage.json", f -> StandIn.ok(notices(f.get("groupNo"))));
        s.route("/selfDrivingapp/groupNotice/saveGroupNotice.json", f -> {
            JSONObject me = Accounts.member(f);
            if (me == null || group(f.get("groupNo")) == null) return StandIn.fail("群组不存在");
            int r = role(me.getString("id"), f.get("groupNo"));
            if (r != 1 && r != 2) return StandIn.fail("只有群主或管理员可以发布公告");
            if (empty(f.get("title")) || empty(f.get("content"))) return StandIn.fail("标题和正文不能为空");
            JSONObject n = null;
            for (JSONObject o : NOTICES) if (o.getString("id").equals(f.get("id"))) n = o;
            if (n == null && !empty(f.get("id"))) return StandIn.fail("公告不存在");
            if (n == null) NOTICES.add(n = new JSONObject().put("id", s.newId()).put("groupNo", f.get("groupNo")).put("reads", new JSONObject()));
            n.put("author", me.getString("id")).put("title", f.get("title")).put("content", f.get("content")).put("modifyTime", now());
            return StandIn.ok(n.getString("id"), empty(f.get("id")) ? "发布成功" : "修改成功");
        });
        s.route("/selfDrivingapp/groupNotice/deleteGroupNotice.json", f -> {
            JSONObject me = Accounts.member(f);
            for (JSONObject n : NOTICES) {
                if (!n.getString("id").equals(f.get("id")) || me == null) continue;
                int r = role(me.getString("id"), n.getString("groupNo"));
                if (r != 1 && r != 2) return StandIn.fail("只有群主或管理员可以删除公告");
                NOTICES.remove(n);
                return StandIn.ok(null, "删除成功");
            }
            return StandIn.fail("公告不存在");
        });
        s.route("/selfDrivingapp/groupNoticeRead/saveGroupNoticeRead.json", f -> {
            JSONObject me = Accounts.member(f);
            for (JSONObject n : NOTICES) {
                if (me != null && n.getString("id").equals(f.get("noticeId")) && !n.getJSONObject("reads").has(me.getString("id"))) {
                    n.getJSONObject("reads").put(me.getString("id"), now());
                }
            }
            return StandIn.ok(null);
        });
        s.route("/selfDrivingapp/groupNoticeRead/getNoticeReadMemberMap.json", f -> {
            JSONObject n = null;
            for (JSONObject o : NOTICES) if (o.getString("id").equals(f.get("noticeId"))) n = o;
            Social.Group g = group(f.get("groupNo"));
            if (n == null || g == null) return StandIn.fail("公告不存在");
            JSONArray read = new JSONArray(), noRead = new JSONArray();
            for (String mid : g.members) {
                JSONObject p = person(mid);
                if (p != null && !p.has("name")) p.put("name", p.optString("nickName"));
                if (n.getJSONObject("reads").has(mid)) read.put(new JSONObject().put("createTime", n.getJSONObject("reads").get(mid)).put("member", p));
                else noRead.put(new JSONObject().put("member", p));
            }
            return StandIn.ok(new JSONObject().put("lstRead", read).put("lstNoRead", noRead));
        });
        s.route("/selfDrivingapp/groupNoticeRead/countNoRead.json", f -> {
            JSONObject me = Accounts.member(f);
            int count = 0;
            for (JSONObject n : NOTICES) {
                if (me != null && n.getString("groupNo").equals(f.get("groupNo")) && !n.getJSONObject("reads").has(me.getString("id"))) count++;
            }
            return StandIn.ok(count);
        });

        // ---- 活动评论 ----
        s.route("/selfDrivingapp/activityComment/appListPage.json", f -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : COMMENTS) {
                if (c.getString("activity").equals(f.get("clubActivity.id"))) rows.add(new JSONObject(c.toString()).put("member", person(c.getString("member"))));
            }
            return StandIn.ok(StandIn.page(rows, f, "page", "pageSize"));
        });
        s.route("/selfDrivingapp/activityComment/saveComment.json", f -> {
            JSONObject me = Accounts.member(f);
            JSONObject a = ACTIVITIES.get(f.get("clubActivity.id"));
            if (me == null || a == null) return StandIn.fail("活动不存在");
            if (role(me.getString("id"), a.getString("groupNo")) == 0) return StandIn.fail("报名后才能评论");
            if (empty(f.get("content"))) return StandIn.fail("评论内容为空");
            COMMENTS.add(new JSONObject().put("id", s.newId()).put("activity", a.getString("id")).put("member", me.getString("id"))
                    .put("content", f.get("content")).put("type", f.get("type")).put("replyId", f.get("replyId")).put("createTime", now()));
            return StandIn.ok(null, "评论成功");
        });
        s.route("/selfDrivingapp/activityComment/deleteComment.json", f -> {
            JSONObject me = Accounts.member(f);
            for (JSONObject c : COMMENTS) {
                if (!c.getString("id").equals(f.get("id")) || me == null) continue;
                if (!c.getString("member").equals(me.getString("id")) && !ACTIVITIES.get(c.getString("activity")).getString("owner").equals(me.getString("id"))) {
                    return StandIn.fail("没有权限");
                }
                COMMENTS.remove(c);
                return StandIn.ok(null, "删除成功");
            }
            return StandIn.fail("评论不存在");
        });
    }

    /** Copies the posted activity fields; a bare date gets the day's start or end time. */
    private static void update(JSONObject a, Map<String, String> f) throws Exception {
        for (String k : new String[]{"title", "cost", "detail", "telephone", "idCard", "remark", "frequency", "stopTime", "image"}) {
            if (f.containsKey(k)) a.put(k, f.get(k));
        }
        if (f.containsKey("startTime")) a.put("startTime", time(f.get("startTime"), " 00:00:00"));
        if (f.containsKey("endTime")) a.put("endTime", time(f.get("endTime"), " 23:59:59"));
        if (f.containsKey("cutoffTime")) a.put("cutoffTime", time(f.get("cutoffTime"), " 23:59:59"));
        if (f.containsKey("image")) a.put("subject", f.get("image"));
        if (f.containsKey("imageFile")) a.put("subject", "/upload/activity/" + f.get("imageFile"));
        if (f.containsKey("gather.address")) {
            a.put("gather", new JSONObject().put("address", f.get("gather.address")).put("latitude", f.get("gather.latitude")).put("longitude", f.get("gather.longitude")));
        }
        if (f.containsKey("approachList[0].address")) {
            JSONArray list = new JSONArray();
            for (int i = 0; f.containsKey("approachList[" + i + "].address"); i++) {
                list.put(new JSONObject().put("sequence", i).put("address", f.get("approachList[" + i + "].address"))
                        .put("latitude", f.get("approachList[" + i + "].latitude")).put("longitude", f.get("approachList[" + i + "].longitude")));
            }
            a.put("approachList", list);
        }
    }

    /** The RowsBean the app lists: status 0 sign-up open, 1 sign-up closed, 2 under way, 3 ended; joinStatus for the viewer. */
    private static JSONObject row(JSONObject a, String viewer) throws Exception {
        JSONObject r = new JSONObject(a.toString());
        String now = now(), start = a.optString("startTime"), end = a.optString("endTime"), cutoff = a.optString("cutoffTime", start);
        r.put("status", now.compareTo(end) > 0 ? 3 : now.compareTo(start) >= 0 ? 2 : now.compareTo(cutoff) > 0 ? 1 : 0);
        r.put("cost", StandIn.parseInt(a.optString("cost"), 0));
        int count = 0;
        for (JSONObject u : SIGNUPS) if (u.getString("activity").equals(a.getString("id"))) count += StandIn.parseInt(u.optString("joinNum"), 1);
        r.put("memberCount", count);
        r.put("joinStatus", role(viewer, a.getString("groupNo")) > 0 ? 1 : 0);
        return r;
    }

    /** 1 owner, 2 manager, 3 member of the activity group; 0 not in it. With a null group: 1 if the member is in any club. */
    private static int role(String member, String groupNo) {
        if (groupNo == null) return clubOf(member) != null ? 1 : 0;
        Social.Group g = group(groupNo);
        if (g == null || member == null || !g.members.contains(member)) return 0;
        return g.owner.equals(member) ? 1 : g.admins.contains(member) ? 2 : 3;
    }

    private static Social.Group group(String id) {
        for (Social.Group g : Social.GROUPS) if (g.id.equals(id)) return g;
        return null;
    }

    private static JSONObject signup(String member, String groupNo) {
        for (JSONObject u : SIGNUPS) {
            JSONObject a = ACTIVITIES.get(u.optString("activity"));
            if (a != null && a.optString("groupNo").equals(groupNo) && u.optString("member").equals(member)) return u;
        }
        return null;
    }

    private static JSONObject owned(String member) {
        for (JSONObject c : CLUBS.values()) if (c.optString("owner").equals(member)) return c;
        return null;
    }

    /** The club the member owns or joined, or null. */
    private static String clubOf(String member) {
        JSONObject c = owned(member);
        if (c != null) return c.optString("id");
        for (JSONObject m : MEMBERS) if (m.optString("member").equals(member)) return m.optString("club");
        return null;
    }

    private static JSONObject clubJson(JSONObject c) throws Exception {
        JSONObject j = new JSONObject(c.toString());
        int activities = 0, people = 0;
        for (JSONObject a : ACTIVITIES.values()) {
            if (!a.getString("clubId").equals(c.getString("id"))) continue;
            activities++;
            people += row(a, "").getInt("memberCount");
        }
        return j.put("activityCount", activities).put("activityMemberCount", people);
    }

    private static JSONArray notices(String groupNo) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject n : NOTICES) {
            if (!n.getString("groupNo").equals(groupNo)) continue;
            JSONObject p = person(n.getString("author"));
            out.put(new JSONObject().put("id", n.get("id")).put("groupNo", groupNo).put("title", n.get("title")).put("content", n.get("content"))
                    .put("modifyTime", n.get("modifyTime")).put("readCount", n.getJSONObject("reads").length())
                    .put("member", new JSONObject().put("account", p == null ? "" : p.optString("account")).put("name", p == null ? "" : p.optString("nickName"))));
        }
        return out;
    }

    private static JSONObject person(String id) throws Exception {
        for (JSONObject m : Accounts.MEMBERS.values()) {
            if (!m.optString("id").equals(id)) continue;
            JSONObject p = new JSONObject();
            for (String k : new String[]{"id", "account", "nickName", "imgPath"}) p.put(k, m.opt(k));
            return p;
        }
        return null;
    }

    private static String time(String t, String dayPart) {
        return t != null && t.length() == 10 ? t + dayPart : t;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
