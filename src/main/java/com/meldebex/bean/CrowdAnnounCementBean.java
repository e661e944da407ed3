package com.meldebex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of group announcements. ObjBean and its MemberBean are Serializable, so one
 * announcement can be put into a Bundle. ReadAnnouncementAdapter's fragments read id and groupNo
 * from their host's bean to request the read records.
 */
public class CrowdAnnounCementBean {
    private List<ObjBean> obj;
    public List<ObjBean> getObj() { return obj; }
    public static class ObjBean implements Serializable {
        private String id;
        private String groupNo;
        private String title;
        private String content;
        private String modifyTime;
        /**
         * Count as given by the server; the read and unread lists are fetched separately.
         */
        private int readCount;
        private MemberBean member;
        public String getId() { return id; }
        public String getGroupNo() { return groupNo; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getModifyTime() { return modifyTime; }
        public int getReadCount() { return readCount; }
        public MemberBean getMember() { return member; }
        /**
         * Must be Serializable because it is a field of the Serializable ObjBean.
         */
        public static class MemberBean implements Serializable {
            private String account;
            private String name;
            public String getAccount() { return account; }
            public String getName() { return name; }
        }
    }
}
