package com.meldebex.bean;

import java.util.List;

/**
 * Wraps a list of group notices. Each notice holds the group's id and name, the content, an apply
 * status, a create time and the member it concerns. Unlike the announcement bean, these classes
 * are not Serializable, so they cannot go into a Bundle as Serializable extras.
 */
public class CrowdNoticeBean {
    private List<ObjBean> obj;
    public List<ObjBean> getObj() { return obj; }
    public static class ObjBean {
        private String id;
        private String groupId;
        private String groupName;
        private String content;
        /**
         * Kept as a string, so callers compare it as text rather than as a number.
         */
        private String applyStatus;
        private String createTime;
        private MemberBean member;
        public String getId() { return id; }
        public String getGroupId() { return groupId; }
        public String getGroupName() { return groupName; }
        public String getContent() { return content; }
        public String getApplyStatus() { return applyStatus; }
        public String getCreateTime() { return createTime; }
        public MemberBean getMember() { return member; }
        /**
         * Member the notice concerns, with the id, account, nickname and head image path for
         * display.
         */
        public static class MemberBean {
            private String id;
            private String account;
            private String nickName;
            private String imgPath;
            public String getId() { return id; }
            public String getAccount() { return account; }
            public String getNickName() { return nickName; }
            public String getImgPath() { return imgPath; }
        }
    }
}
