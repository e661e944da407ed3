/*
 * Wrapper over a list of id and phone pairs; getObj hands back the stored list itself, or null if
 * it is unset.
 */
package com.meldebex.bean;

import java.util.List;

public class InquireLinkmanBean {
    private List<ObjBean> obj;
    public List<ObjBean> getObj() { return obj; }
    public static class ObjBean {
        private String id;
        private String phone;
        public String getId() { return id; }
        public String getPhone() { return phone; }
    }
}
