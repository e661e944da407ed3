/*
 * Splits members into those who have read something, in lstRead, and those who have not, in
 * lstNoRead. The two nested member classes have the same three fields but are separate types, so
 * code that handles both lists cannot share one member type.
 */
package com.meldebex.bean;

import java.util.List;

public class member1Bean {
    private ObjBean obj;
    public ObjBean getObj() { return obj; }
    public static class ObjBean {
        /**
         * Either list is null when the reply omits it, so check each one before iterating.
         */
        private List<LstReadBean> lstRead;
        private List<LstNoReadBean> lstNoRead;
        public List<LstReadBean> getLstRead() { return lstRead; }
        public List<LstNoReadBean> getLstNoRead() { return lstNoRead; }
        public static class LstReadBean {
            /**
             * Only read entries carry a time; unread entries have just the member.
             */
            private String createTime;
            private MemberBeanX member;
            public String getCreateTime() { return createTime; }
            public MemberBeanX getMember() { return member; }
            public static class MemberBeanX {
                private String account;
                private String name;
                private String imgPath;
                public String getAccount() { return account; }
                public String getName() { return name; }
                public String getImgPath() { return imgPath; }
            }
        }
        public static class LstNoReadBean {
            private MemberBean member;
            public MemberBean getMember() { return member; }
            public static class MemberBean {
                private String account;
                private String name;
                private String imgPath;
                public String getAccount() { return account; }
                public String getName() { return name; }
                public String getImgPath() { return imgPath; }
            }
        }
    }
}
