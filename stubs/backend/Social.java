// Stand-in backend: the endpoints of social (news, car-friend circle, friends, groups, messages).
// Keeps in memory what the app posts (posts, comments, likes, messages, friends, requests, groups, hide settings);
// news articles come from the "news" list of stubs/backend/device.json, friends' car positions from its "position".
package backend;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Social {

    /** A comment or a like on a post; "read"/"gone" concern the author's message list only. */
    static class Act { String id, member, text, time; int read; boolean gone; }

    static class Topic {
        String id, author, content, time; int clicks; double lat, lon;
        List<String> imgs = new ArrayList<>(); List<Act> comments = new ArrayList<>(), likes = new ArrayList<>();
    }

    static class Group { String id, owner, name, remark, notice, img; Set<String> members = new LinkedHashSet<>(), admins = new HashSet<>(); }

    static final List<Topic> TOPICS = new ArrayList<>();
    static List<JSONObject> sNews;
    /** member id -> friend ids */
    static final Map<String, Set<String>> FRIENDS = new HashMap<>();
    /** "me>friend": me hides my car's position from friend */
    static final Set<String> HIDDEN = new HashSet<>();
    /** friend requests {id, from, to, status 1/2/3, remark, read} */
    static final List<JSONObject> REQUESTS = new ArrayList<>();
    /** member id -> enableSearch (0 = others may find me, the default) */
    static final Map<String, String> SEARCH = new HashMap<>();
    static final List<Group> GROUPS = new ArrayList<>();
    /** group join requests {id, groupId, memberId, applyStatus, createTime, gone} */
    static final List<JSONObject> APPLIES = new ArrayList<>();

    static void register(StandIn s) {
        // ---- 资讯 ----
        s.route("/socialApp/information/list.json", f -> StandIn.ok(StandIn.page(news(s), f, "page", "pageSize")));
        // 首页资讯：直接返回数组（首页按列表读取，只留前 5 条）
        s.route("/socialApp/information/top.json", f -> StandIn.ok(new JSONArray(news(s))));
        s.route("/socialApp/information/infoLikeOrRead.json", f -> {
            for (JSONObject n : news(s)) {
                if (!n.optString("id").equals(f.get("infoId"))) continue;
                String key = "1".equals(f.get("type")) ? "likeNum" : "readNum";
                n.put(key, n.optInt(key) + 1);
                return StandIn.ok(String.valueOf(n.getInt(key)));
            }
            return StandIn.fail("资讯不存在");
        });

        // ---- 车友圈 ----
        s.route("/socialApp/topic/listPage.json", f -> {
            JSONObject me = Accounts.member(f);
            if (me == null) return StandIn.fail("请重新登录");
            List<Topic> list = new ArrayList<>(TOPICS);
            String type = f.get("type");
            if ("2".equals(type)) list.sort(Comparator.comparingInt((Topic t) -> t.likes.size() + t.comments.size()).reversed());
            if ("4".equals(type)) {
                double lat = parse(f.get("lat")), lon = parse(f.get("lon"));
                list.sort(Comparator.comparingDouble(t -> Math.hypot(t.lat - lat, t.lon - lon)));
            }
            return StandIn.ok(StandIn.page(rows(list, me), f, "page", "pageSize"));
        });
        s.route("/socialApp/topic/queryMemberTopic.json", f -> {
            JSONObject me = Accounts.member(f);
            if (me == null) return StandIn.fail("请重新登录");
            List<Topic> list = new ArrayList<>();
            for (Topic t : TOPICS) if (t.author.equals(f.get("memberId"))) list.add(t);
            JSONObject jo = StandIn.page(rows(list, me), f, "page", "pageSize");
            return jo.put("status", "success").put("message", "操作成功").toString();
        });
        s.route("/socialApp/topic/pubTopicNoImg.json", f -> post(s, f, false));
        s.route("/socialApp/topic/pubTopicImgs.json", f -> post(s, f, true));
        s.route("/socialApp/topic/deleteTopic.json", f -> {
            JSONObject me = Accounts.member(f);
            Topic t = topic(f.get("id"));
            if (me == null || t == null) return StandIn.fail("动态不存在");
            if (!t.author.equals(me.getString("id"))) return StandIn.fail("只能删除自己的动态");
            TOPICS.remove(t);
            return StandIn.ok(null, "删除成功");
        });
        s.route("/socialApp/topic/topicLike.json", f -> {
            JSONObject me = Accounts.member(f);
            Topic t = topic(f.get("topicId"));
            if (me == null || t == null) return StandIn.fail("动态不存在");
            for (Act a : t.likes) if (a.member.equals(me.getString("id"))) return StandIn.fail("已赞过");
            t.likes.add(act(s, me, null));
            return StandIn.ok(t.likes.size());
        });
        s.route("/socialApp/topic/topicComment.json", f -> {
            JSONObject me = Accounts.member(f);
            Topic t = topic(f.get("topicId"));
            if (me == null || t == null) return StandIn.fail("动态不存在");
            String text = f.get("commentContent");
            if (text == null || text.trim().isEmpty()) return StandIn.fail("评论不能为空");
            t.comments.add(act(s, me, text));
            return StandIn.ok(null, "评论成功");
        });
        s.route("/socialApp/topic/deleteTopicComment.json", f -> {
            JSONObject me = Accounts.member(f);
            for (Topic t : TOPICS) for (Act a : t.comments) {
                if (me == null || !a.id.equals(f.get("topicCommentId"))) continue;
                if (!a.member.equals(me.getString("id")) && !t.author.equals(me.getString("id"))) return StandIn.fail("只能删除自己的评论");
                t.comments.remove(a);
                return StandIn.ok(null, "删除成功");
            }
            return StandIn.fail("评论不存在");
        });
        s.route("/socialApp/topic/topicDetail.json", f -> {
            JSONObject me = Accounts.member(f);
            Topic t = topic(f.get("topicId"));
            if (me == null || t == null) return StandIn.fail("动态不存在");
            t.clicks++;
            JSONObject jo = row(t, me);
            JSONArray comments = new JSONArray();
            for (Act a : t.comments) comments.put(new JSONObject().put("id", a.id).put("commentContent", a.text)
                    .put("commentTime", a.time).put("member", person(a.member)));
            return StandIn.ok(jo.put("topicComments", comments));
        });
        // 我的帖子收到的评论和赞（消息）
        s.route("/socialApp/topic/listCommentAndLike.json", f -> {
            JSONObject me = Accounts.member(f);
            if (me == null) return StandIn.fail("请重新登录");
            JSONArray out = new JSONArray();
            for (Topic t : TOPICS) {
                if (!t.author.equals(me.getString("id"))) continue;
                JSONArray cs = msgs(t.comments, me, 1), ls = msgs(t.likes, me, 2);
                if (cs.length() + ls.length() == 0) continue;
                out.put(new JSONObject().put("id", t.id).put("topicContent", t.content)
                        .put("imageOne", t.imgs.isEmpty() ? JSONObject.NULL : t.imgs.get(0)).put("topicComments", cs).put("topicLikes", ls));
            }
            return StandIn.ok(out);
        });
        s.route("/socialApp/topic/updateByRead.json", f -> {
            for (String id : split(f.get("ids"))) { Act a = findAct(id); if (a != null) a.read = 1; }
            return StandIn.ok(null);
        });
        s.route("/socialApp/topic/deleteMessage.json", f -> {
            JSONObject me = Accounts.member(f);
            if (me == null) return StandIn.fail("请重新登录");
            if ("1".equals(f.get("all"))) {
                for (Topic t : TOPICS) if (t.author.equals(me.getString("id"))) {
                    for (Act a : t.comments) a.gone = true;
                    for (Act a : t.likes) a.gone = true;
                }
                return StandIn.ok(null, "清空成功");
            }
            Act a = findAct(f.get("id"));
            if (a == null) return StandIn.fail("消息不存在");
            a.gone = true;
            return StandIn.ok(null, "删除成功");
        });

        // ---- 好友 ----
        s.route("/easemobapp/huanxin/appFindHXAll.json", f -> StandIn.ok(find(f.get("account"))));
        s.route("/easemobapp/huanxin/appFindIMAll.json", f -> StandIn.ok(find(f.get("account"))));
        s.route("/easemobapp/huanxin/appSelectNearbyMember.json", f -> StandIn.ok(nearby(s, f)));
        s.route("/easemobapp/huanxin/appSelectEnableSearch.json", f -> {
            JSONObject me = Accounts.member(f);
            return me == null ? StandIn.fail("请重新登录") : StandIn.ok(Integer.parseInt(SEARCH.getOrDefault(me.getString("id"), "0")));
        });
        s.route("/easemobapp/huanxin/appUpdateEnableSearch.json", f -> {
            JSONObject me = Accounts.member(f);
            if (me == null) return StandIn.fail("请重新登录");
            SEARCH.put(me.getString("id"), "1".equals(f.get("enableSearch")) ? "1" : "0");
            return StandIn.ok(null, "设置成功");
        });
        s.route("/easemobapp/friendApply/appFriendApply", f -> {
            String from = f.get("memberId"), to = f.get("friendId"), status = f.get("status");
            if (byId(from) == null || byId(to) == null) return StandIn.fail("用户不存在");
            if ("1".equals(status)) {
                if (from.equals(to)) return StandIn.fail("不允许添加自己为好友");
                if (friends(from).contains(to)) return StandIn.fail("你们已经是好友");
                REQUESTS.removeIf(r -> r.optString("from").equals(from) && r.optString("to").equals(to));
                REQUESTS.add(new JSONObject().put("id", s.newId()).put("from", from).put("to", to).put("status", "1")
                        .put("remark", f.getOrDefault("remark", "")).put("read", 0));
                return StandIn.ok(null, "申请已发送");
            }
            for (JSONObject r : REQUESTS) {
                if (!r.optString("from").equals(from) || !r.optString("to").equals(to) || !"1".equals(r.optString("status"))) continue;
                r.put("status", "2".equals(status) ? "2" : "3");
                if ("2".equals(status)) { friends(from).add(to); friends(to).add(from); }
                return StandIn.ok(null, "操作成功");
            }
            return StandIn.fail("没有该好友申请");
        });
        s.route("/easemobapp/friendApply/appFriendApplyList", f -> {
            JSONArray out = new JSONArray();
            for (int i = REQUESTS.size() - 1; i >= 0; i--) {
                JSONObject r = REQUESTS.get(i);
                if (!r.optString("to").equals(f.get("memberId"))) continue;
                out.put(new JSONObject().put("applyStatus", r.getString("status")).put("remark", r.optString("remark"))
                        .put("tipMessage", "请求添加你为好友").put("friend", person(r.getString("from"))).put("self", person(r.getString("to"))));
            }
            return StandIn.ok(out);
        });
        s.route("/easemobapp/friendApply/queryUnreadApplyCount.json", f -> {
            JSONObject me = Accounts.member(f);
            int n = 0;
            for (JSONObject r : REQUESTS) if (me != null && r.optString("to").equals(me.getString("id")) && r.optInt("read") == 0) n++;
            return StandIn.ok(n);
        });
        s.route("/easemobapp/friendApply/updateUnreadApply.json", f -> {
            JSONObject me = Accounts.member(f);
            for (JSONObject r : REQUESTS) if (me != null && r.optString("to").equals(me.getString("id"))) r.put("read", 1);
            return StandIn.ok(null);
        });
        s.route("/easemobapp/friend/appFriendList", f -> {
            String me = f.get("memberId");
            JSONArray out = new JSONArray();
            for (String id : friends(me)) out.put(new JSONObject().put("id", id).put("carNumber", "")
                    .put("positionStatus", HIDDEN.contains(me + ">" + id) ? "0" : "1").put("friend", person(id)));
            return StandIn.ok(out);
        });
        s.route("/easemobapp/friend/appDeleteFriend", f -> {
            String me = f.get("memberId"), other = f.get("friendId");
            if (!friends(me).remove(other)) return StandIn.fail("你们还不是好友");
            friends(other).remove(me);
            return StandIn.ok(null, "删除成功");
        });
        s.route("/easemobapp/friend/appFriendInfo.json", f -> {
            JSONObject p = person(f.get("memberId"));
            return p == null ? StandIn.fail("用户不存在") : StandIn.ok(p);
        });
        s.route("/easemobapp/friend/listFriendCarDeviceInfo", f -> {
            JSONObject d = s.device().optJSONObject("position");
            if (d == null) d = new JSONObject();
            JSONArray out = new JSONArray();
            for (String id : friends(f.get("memberId"))) {
                if (HIDDEN.contains(id + ">" + f.get("memberId"))) continue;
                JSONObject m = byId(id);
                out.put(new JSONObject().put("account", m.optString("account")).put("carNumber", m.optString("carNumber"))
                        .put("logoPath", "").put("acc", d.optString("acc", "1")).put("speed", d.optString("speed", "0"))
                        .put("lat", d.optDouble("lat", 39.915)).put("lon", d.optDouble("lon", 116.404)));
            }
            return StandIn.ok(out);
        });
        s.route("/easemobapp/friend/saveFriedPostionStatus.json", f -> {
            String me = f.get("memberId");
            for (String id : split(f.get("hideIds"))) HIDDEN.add(me + ">" + id);
            for (String id : split(f.get("notHideIds"))) HIDDEN.remove(me + ">" + id);
            return StandIn.ok(null, "设置成功");
        });

        // ---- 群组 ----
        s.route("/easemobapp/group/appCreateGroup", f -> {
            if (empty(f.get("name"))) return StandIn.fail("请填写群名称");
            Group g = new Group();
            g.id = s.newId(); g.owner = f.get("memberId"); g.name = f.get("name"); g.remark = f.get("remark"); g.notice = f.get("notice");
            g.img = f.containsKey("imgFile") ? "upload/group/" + f.get("imgFile") : "";
            g.members.add(g.owner);
            g.members.addAll(split(f.get("friends")));
            GROUPS.add(g);
            return StandIn.ok(new JSONObject().put("id", g.id), "创建成功");
        });
        s.route("/easemobapp/group/appUpdateGroup", f -> {
            Group g = group(f.get("groupId"));
            if (g == null || !g.owner.equals(f.get("memberId"))) return StandIn.fail("只有群主可以修改");
            g.name = f.get("name"); g.remark = f.get("remark"); g.notice = f.get("notice");
            if (f.containsKey("imgFile")) g.img = "upload/group/" + f.get("imgFile");
            return StandIn.ok(null, "修改成功");
        });
        s.route("/easemobapp/group/appSelectGroup", f -> {
            JSONArray out = new JSONArray();
            for (Group g : GROUPS) if (g.id.equals(f.get("id")) || (!empty(f.get("name")) && (g.name.contains(f.get("name")) || g.id.equals(f.get("name"))))) out.put(groupJson(g));
            return StandIn.ok(out);
        });
        s.route("/easemobapp/groupMember/appSelectGroupList", f -> {
            JSONArray out = new JSONArray();
            for (Group g : GROUPS) if (g.members.contains(f.get("memberId"))) out.put(new JSONObject().put("id", g.id).put("group", groupJson(g)).put("member", person(f.get("memberId"))));
            return StandIn.ok(out);
        });
        s.route("/easemobapp/groupMember/appSelectGroupMemberList", f -> {
            Group g = group(f.get("groupId"));
            JSONArray out = new JSONArray();
            for (String id : g == null ? new HashSet<String>() : g.members) out.put(new JSONObject().put("id", id).put("group", groupJson(g)).put("member", person(id)));
            return StandIn.ok(out);
        });
        s.route("/easemobapp/groupApply/appGroupFriendApply", f -> {
            JSONObject me = Accounts.member(f);
            Group g = group(f.get("groupId"));
            String member = f.get("memberId"), status = f.get("applyStatus");
            if (me == null || g == null) return StandIn.fail("群组不存在");
            if ("1".equals(status)) {
                if (g.members.contains(member)) return StandIn.fail("你已经是群成员");
                APPLIES.add(new JSONObject().put("id", s.newId()).put("groupId", g.id).put("memberId", member).put("applyStatus", "1").put("createTime", now()));
                return StandIn.ok(null, "申请已发送");
            }
            if (!g.owner.equals(me.getString("id")) && !g.admins.contains(me.getString("id"))) return StandIn.fail("只有群主或管理员可以审核");
            for (JSONObject a : APPLIES) {
                if (!a.getString("groupId").equals(g.id) || !a.getString("memberId").equals(member) || !"1".equals(a.getString("applyStatus"))) continue;
                a.put("applyStatus", "2".equals(status) ? "2" : "3");
                if ("2".equals(status)) g.members.add(member);
                return StandIn.ok(null, "操作成功");
            }
            return StandIn.fail("没有该申请");
        });
        s.route("/easemobapp/group/queryMemMessage.json", f -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : APPLIES) {
                Group g = group(a.getString("groupId"));
                if (g == null || a.optBoolean("gone") || (!g.owner.equals(f.get("memberId")) && !g.admins.contains(f.get("memberId")))) continue;
                out.put(new JSONObject().put("id", a.get("id")).put("groupId", g.id).put("groupName", g.name).put("content", "申请加入群：" + g.name)
                        .put("applyStatus", a.get("applyStatus")).put("createTime", a.get("createTime")).put("member", person(a.getString("memberId"))));
            }
            return StandIn.ok(out);
        });
        s.route("/easemobapp/group/delMemMessage.json", f -> {
            for (JSONObject a : APPLIES) { Group g = group(a.getString("groupId")); if (g != null && g.owner.equals(f.get("memberId"))) a.put("gone", true); }
            return StandIn.ok(null, "删除成功");
        });
        s.route("/easemobapp/groupMember/appAddGroupMember", f -> {
            Group g = group(f.get("groupId"));
            if (g == null || !g.owner.equals(f.get("memberId")) && !g.admins.contains(f.get("memberId"))) return StandIn.fail("没有权限");
            g.members.addAll(split(f.get("friends")));
            return StandIn.ok(null, "添加成功");
        });
        s.route("/easemobapp/groupMember/appDeleteGroupMember", f -> {
            Group g = group(f.get("groupId"));
            if (g == null || !g.owner.equals(f.get("memberId")) && !g.admins.contains(f.get("memberId"))) return StandIn.fail("没有权限");
            for (String id : split(f.get("friends"))) if (!id.equals(g.owner)) { g.members.remove(id); g.admins.remove(id); }
            return StandIn.ok(null, "删除成功");
        });
        s.route("/easemobapp/groupMember/appSetAdmin", f -> {
            Group g = group(f.get("groupId"));
            if (g == null || !g.owner.equals(f.get("admin"))) return StandIn.fail("只有群主可以设置管理员");
            for (String id : split(f.get("addList"))) if (g.members.contains(id)) g.admins.add(id);
            g.admins.removeAll(split(f.get("delList")));
            return StandIn.ok(null, "设置成功");
        });
        s.route("/easemobapp/groupMember/appExitGroup", f -> {
            Group g = group(f.get("groupId"));
            if (g == null || !g.members.contains(f.get("memberId"))) return StandIn.fail("你不是群成员");
            if (g.owner.equals(f.get("memberId"))) return StandIn.fail("群主不能退出，请解散群");
            g.members.remove(f.get("memberId"));
            g.admins.remove(f.get("memberId"));
            return StandIn.ok(null, "退出成功");
        });
        s.route("/easemobapp/group/appDeleteGroup", f -> {
            Group g = group(f.get("groupId"));
            if (g == null || !g.owner.equals(f.get("memberId"))) return StandIn.fail("只有群主可以解散群");
            GROUPS.remove(g);
            return StandIn.ok(null, "解散成功");
        });
    }

    // ---- helpers ----

    private static String post(StandIn s, Map<String, String> f, boolean withImages) throws Exception {
        JSONObject me = Accounts.member(f);
        if (me == null) return StandIn.fail("请重新登录");
        Topic t = new Topic();
        for (int i = 1; f.containsKey("file" + i); i++) t.imgs.add("upload/topic/" + f.get("file" + i));
        if (withImages && t.imgs.isEmpty()) return StandIn.fail("请选择图片");
        if (empty(f.get("topicContent")) && t.imgs.isEmpty()) return StandIn.fail("请输入内容");
        t.id = s.newId(); t.author = me.getString("id"); t.content = f.getOrDefault("topicContent", ""); t.time = now();
        t.lat = parse(f.get("lat")); t.lon = parse(f.get("lon"));
        TOPICS.add(0, t);
        return StandIn.ok(null, "发布成功");
    }

    private static List<JSONObject> rows(List<Topic> list, JSONObject me) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (Topic t : list) rows.add(row(t, me));
        return rows;
    }

    private static JSONObject row(Topic t, JSONObject me) throws Exception {
        int liked = 0;
        for (Act a : t.likes) if (a.member.equals(me.getString("id"))) liked = 1;
        JSONObject author = byId(t.author);
        JSONArray cars = new JSONArray();
        if (author != null && !author.optString("carNumber").isEmpty()) cars.put(author.optString("carNumber"));
        return new JSONObject().put("id", t.id).put("topicContent", t.content).put("pubTime", t.time).put("clickNum", t.clicks)
                .put("commentNum", t.comments.size()).put("likeNum", t.likes.size()).put("isLike", liked).put("lat", t.lat).put("lon", t.lon)
                .put("imgList", new JSONArray(t.imgs)).put("carInfs", cars).put("member", person(t.author));
    }

    private static JSONArray msgs(List<Act> acts, JSONObject me, int type) throws Exception {
        JSONArray out = new JSONArray();
        for (Act a : acts) {
            if (a.gone || a.member.equals(me.getString("id"))) continue;
            JSONObject jo = new JSONObject().put("id", a.id).put(type == 1 ? "commentTime" : "likeTime", a.time).put("read", a.read)
                    .put("topicType", type).put("member", person(a.member));
            out.put(type == 1 ? jo.put("commentContent", a.text) : jo);
        }
        return out;
    }

    private static Act act(StandIn s, JSONObject me, String text) throws Exception {
        Act a = new Act();
        a.id = s.newId(); a.member = me.getString("id"); a.text = text; a.time = now();
        return a;
    }

    private static Act findAct(String id) {
        for (Topic t : TOPICS) {
            for (Act a : t.comments) if (a.id.equals(id)) return a;
            for (Act a : t.likes) if (a.id.equals(id)) return a;
        }
        return null;
    }

    private static Topic topic(String id) {
        for (Topic t : TOPICS) if (t.id.equals(id)) return t;
        return null;
    }

    private static Group group(String id) {
        for (Group g : GROUPS) if (g.id.equals(id)) return g;
        return null;
    }

    private static JSONObject groupJson(Group g) throws Exception {
        return new JSONObject().put("id", g.id).put("groupNo", g.id).put("name", g.name).put("imgPath", g.img);
    }

    /** Members found by account (part of it), skipping those who turned search off. */
    private static JSONArray find(String account) throws Exception {
        JSONArray out = new JSONArray();
        if (empty(account)) return out;
        for (JSONObject m : Accounts.MEMBERS.values()) {
            if (!m.optString("account").contains(account) || "1".equals(SEARCH.get(m.optString("id")))) continue;
            out.put(person(m.getString("id")));
        }
        return out;
    }

    /** 按条件查找：账号（可空）、性别（男/女）、车型（品牌、车系或车型的 id）、距离（如 "5KM以内"，按车辆所在位置）。 */
    private static JSONArray nearby(StandIn s, Map<String, String> f) throws Exception {
        JSONArray out = new JSONArray();
        String account = f.getOrDefault("account", ""), sex = f.get("sex"), model = f.get("carModelId");
        JSONObject at = s.device().optJSONObject("position");
        double km = f.containsKey("distance") ? Double.parseDouble(f.get("distance").replaceAll("[^0-9.]", "")) : -1;
        LatLng me = null;
        try {
            me = new LatLng(Double.parseDouble(f.get("latitude")), Double.parseDouble(f.get("longitude")));
        } catch (RuntimeException e) {
            // 没有定位：有距离条件时谁也不在范围内
        }
        for (JSONObject m : Accounts.MEMBERS.values()) {
            if (!m.optString("account").contains(account) || "1".equals(SEARCH.get(m.optString("id")))) continue;
            if (sex != null && m.optInt("sex") != ("男".equals(sex) ? 1 : 2)) continue;
            List<JSONObject> cars = Cars.CARS.getOrDefault(m.optString("id"), new ArrayList<>());
            boolean hasModel = model == null;
            for (JSONObject c : cars) hasModel |= model.equals(c.optString("cpId")) || model.equals(c.optString("cxId")) || model.equals(c.optString("cxgId"));
            if (!hasModel) continue;
            if (km >= 0 && (cars.isEmpty() || at == null || me == null
                    || DistanceUtil.getDistance(me, new LatLng(at.optDouble("lat"), at.optDouble("lon"))) > km * 1000)) continue;
            out.put(person(m.getString("id")));
        }
        return out;
    }

    static JSONObject byId(String id) {
        for (JSONObject m : Accounts.MEMBERS.values()) if (m.optString("id").equals(id)) return m;
        return null;
    }

    /** A member as the app's FriendInfo: id, account, name, nickName, imgPath, sex, huanxin. */
    private static JSONObject person(String id) throws Exception {
        JSONObject m = byId(id);
        if (m == null) return null;
        JSONObject p = new JSONObject();
        for (String k : new String[]{"id", "account", "name", "nickName", "imgPath", "sex", "huanxin"}) if (m.has(k)) p.put(k, m.get(k));
        return p;
    }

    private static Set<String> friends(String id) {
        return FRIENDS.computeIfAbsent(String.valueOf(id), k -> new LinkedHashSet<>());
    }

    private static synchronized List<JSONObject> news(StandIn s) throws Exception {
        if (sNews == null) {
            sNews = new ArrayList<>();
            JSONArray a = s.device().optJSONArray("news");
            for (int i = 0; a != null && i < a.length(); i++) sNews.add(new JSONObject(a.getJSONObject(i).toString()));
        }
        return sNews;
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        if (csv != null) for (String p : csv.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
