/*
 * List of offers, each an id, a name and a price kept as a String, so any price arithmetic needs
 * parsing first.
 */
package com.meldebex.bean;

import java.util.List;

public class RateofFlowBean {
    private List<ObjBean> obj;
    public List<ObjBean> getObj() { return obj; }
    public static class ObjBean {
        private String id;
        private String name;
        private String price;
        public String getId() { return id; }
        public String getName() { return name; }
        public String getPrice() { return price; }
    }
}
