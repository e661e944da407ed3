/*
 * Serializable list of member entries, each carrying an id, a time, an int role and three optional
 * parts: the member profile, the member's car number and the activity membership with its fleetNo.
 * Each getter for a part returns null when that part was not filled, so callers must check before
 * reading nested values.
 */
package com.meldebex.bean;

import java.io.Serializable;
import java.util.List;

public class MemderHeadBean implements Serializable {
    private List<ObjBean> obj;
    public List<ObjBean> getObj() { return obj; }
    public static class ObjBean implements Serializable {
        private String id;
        private String createTime;
        private int memberRole;
        private MemberBean member;
        private MemberCarBean memberCar;
        private ActivityMemberBean activityMember;
        public String getId() { return id; }
        public String getCreateTime() { return createTime; }
        public int getMemberRole() { return memberRole; }
        public MemberBean getMember() { return member; }
        public MemberCarBean getMemberCar() { return memberCar; }
        public ActivityMemberBean getActivityMember() { return activityMember; }
        /**
         * Inside ObjBean this nested MemberBean hides the top-level MemberBean of the same
         * package, so the member field and getMember use this type, not the paged one.
         */
        public static class MemberBean implements Serializable {
            private String id;
            private String account;
            private String nickName;
            private String imgPath;
            public String getId() { return id; }
            public String getAccount() { return account; }
            public String getNickName() { return nickName; }
            public String getImgPath() { return imgPath; }
        }
        public static class MemberCarBean implements Serializable {
            private String carNumber;
            public String getCarNumber() { return carNumber; }
        }
        public static class ActivityMemberBean implements Serializable {
            private String id;
            private String fleetNo;
            public String getId() { return id; }
            public String getFleetNo() { return fleetNo; }
        }
    }
}
