/*
 * Paged member list: obj wraps rows, and each row pairs a join time and an activity count with a
 * member's account and image path.
 */
package com.meldebex.bean;

import java.util.List;

public class MemberBean {
    private ObjBean obj;
    public ObjBean getObj() { return obj; }
    public static class ObjBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String createTime;
            private int joinActivityCount;
            private MemberBean2 member;
            public String getCreateTime() { return createTime; }
            public int getJoinActivityCount() { return joinActivityCount; }
            public MemberBean2 getMember() { return member; }
            /**
             * Java forbids a nested class from sharing its name with an enclosing class, so this
             * type cannot be called MemberBean.
             */
            public static class MemberBean2 {
                private String account;
                private String imgPath;
                public String getAccount() { return account; }
                public String getImgPath() { return imgPath; }
            }
        }
    }
}
