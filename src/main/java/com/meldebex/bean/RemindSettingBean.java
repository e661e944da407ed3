/*
 * Reminder setting group with an id, a name, a settable imgtype flag and a list of category types.
 * Each category type has a name, a type and an optional MemberMsgSet holding an int appFlag.
 */
package com.meldebex.bean;

import java.util.List;

public class RemindSettingBean {
    private String id;
    private String name;
    private boolean imgtype;
    private List<MessageCategoryTypeBean> messageCategoryTypes;
    public String getId() { return id; }
    public String getName() { return name; }
    public boolean isImgtype() { return imgtype; }
    public void setImgtype(boolean imgtype) { this.imgtype = imgtype; }
    public List<MessageCategoryTypeBean> getMessageCategoryTypes() { return messageCategoryTypes; }
    public static class MemberMsgSet {
        private int appFlag;
        public int getAppFlag() { return appFlag; }
        public void setAppFlag(int appFlag) { this.appFlag = appFlag; }
    }
    public static class MessageCategoryTypeBean {
        private String name;
        private String type;
        /**
         * getMemberMsgSet returns null until a set is filled or stored, so callers must check it
         * before calling getAppFlag.
         */
        private MemberMsgSet memberMsgSet;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public MemberMsgSet getMemberMsgSet() { return memberMsgSet; }
        public void setMemberMsgSet(MemberMsgSet memberMsgSet) { this.memberMsgSet = memberMsgSet; }
    }
}
