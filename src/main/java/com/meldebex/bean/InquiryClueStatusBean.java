/*
 * Wrapper over one status object that carries an int status and a nested club profile with two
 * counts and with image and code URLs as Strings.
 */
package com.meldebex.bean;

import java.io.Serializable;

/**
 * Only the nested ObjBean and ClubBean implement Serializable, so an ObjBean can go through Java
 * serialization on its own, while serializing this outer wrapper would throw
 * NotSerializableException.
 */
public class InquiryClueStatusBean {
    private ObjBean obj;
    public ObjBean getObj() { return obj; }
    public static class ObjBean implements Serializable {
        private int status;
        private ClubBean club;
        public int getStatus() { return status; }
        public ClubBean getClub() { return club; }
        public static class ClubBean implements Serializable {
            private String id;
            private String enterpriseName;
            private String introduction;
            private String headPortrait;
            private String qrCodeUrl;
            private int activityCount;
            private int activityMemberCount;
            public String getId() { return id; }
            public String getEnterpriseName() { return enterpriseName; }
            public String getIntroduction() { return introduction; }
            public String getHeadPortrait() { return headPortrait; }
            public String getQrCodeUrl() { return qrCodeUrl; }
            public int getActivityCount() { return activityCount; }
            public int getActivityMemberCount() { return activityMemberCount; }
        }
    }
}
