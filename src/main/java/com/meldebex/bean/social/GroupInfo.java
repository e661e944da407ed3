/*
 * Links one member to one group. The outer id belongs to that link, while group and member each
 * carry their own id. GroupBean has the same four fields as GroupSearchBean but is a separate
 * class, so a search result cannot be used as a GroupBean directly.
 */
package com.meldebex.bean.social;

public class GroupInfo {
    private String id;
    private GroupBean group;
    private MemberBean member;
    public String getId() { return id; }
    public GroupBean getGroup() { return group; }
    public MemberBean getMember() { return member; }
    public static class GroupBean {
        private String id;
        private String groupNo;
        private String name;
        private String imgPath;
        public String getId() { return id; }
        public String getGroupNo() { return groupNo; }
        public String getName() { return name; }
        public String getImgPath() { return imgPath; }
    }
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
