// Stand-in for the Baidu search SDK's PoiDetailSearchOption (detail of one place by its uid).
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    String uid;

    public PoiDetailSearchOption poiUid(String uid) {
        this.uid = uid;
        return this;
    }
}
