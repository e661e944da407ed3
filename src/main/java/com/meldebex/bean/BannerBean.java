package com.meldebex.bean;

import java.util.List;

/**
 * Parsed banner data nested as obj, then adList, then entries with name, path, type and url. It
 * has getters only, and each level stays null until filled.
 */
public class BannerBean {
    private ObjBean obj;
    public ObjBean getObj() { return obj; }
    public static class ObjBean {
        private List<AdListBean> adList;
        public List<AdListBean> getAdList() { return adList; }
        public static class AdListBean {
            private String name;
            private String path;
            private int type;
            private String url;
            public String getName() { return name; }
            public String getPath() { return path; }
            public int getType() { return type; }
            public String getUrl() { return url; }
        }
    }
}
