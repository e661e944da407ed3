/*
 * Shape of the activity-list reply that SelfFragment1 parses with Gson: obj holds rows, and each
 * row is one activity with its times, counters, club and addresses. Gson fills the private fields
 * directly, since none has a setter, and a key missing from the JSON leaves the field null or 0.
 * The row class and its two nested classes are Serializable, so a row can be written out together
 * with its club and address list as one object graph.
 */
package com.meldebex.bean;

import java.io.Serializable;
import java.util.List;

public class SelfFragmentBean1 {
    private ObjBean obj;
    public ObjBean getObj() { return obj; }
    public static class ObjBean {
        /**
         * Null when the reply has no rows key; SelfFragment1 hands null on and treats it as an
         * empty list.
         */
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        /**
         * Serializing a row also serializes club and approachList, so both element types must stay
         * Serializable.
         */
        public static class RowsBean implements Serializable {
            private String id;
            private String groupNo;
            private String title;
            private String subject;
            private String detail;
            /**
             * Start and end times stay as the strings sent, so any comparison or formatting has to
             * parse them first.
             */
            private String startTime;
            private String endTime;
            private int cost;
            private String idCard;
            private int status;
            private int joinStatus;
            private int memberCount;
            private int browseCount;
            private int shareCount;
            private ClubBean club;
            private List<ApproachListBean> approachList;
            public String getId() { return id; }
            public String getGroupNo() { return groupNo; }
            public String getTitle() { return title; }
            public String getSubject() { return subject; }
            public String getDetail() { return detail; }
            public String getStartTime() { return startTime; }
            public String getEndTime() { return endTime; }
            public int getCost() { return cost; }
            public String getIdCard() { return idCard; }
            public int getStatus() { return status; }
            public int getJoinStatus() { return joinStatus; }
            public int getMemberCount() { return memberCount; }
            public int getBrowseCount() { return browseCount; }
            public int getShareCount() { return shareCount; }
            public ClubBean getClub() { return club; }
            public List<ApproachListBean> getApproachList() { return approachList; }
            public static class ClubBean implements Serializable {
                private String id;
                private String enterpriseName;
                public String getId() { return id; }
                public String getEnterpriseName() { return enterpriseName; }
            }
            public static class ApproachListBean implements Serializable {
                private String address;
                public String getAddress() { return address; }
            }
        }
    }
}
