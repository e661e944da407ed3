// Stand-in for the Baidu search SDK's PoiDetailResult (name, address and position of one place).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private final PoiInfo info;

    PoiDetailResult(PoiInfo info) {
        this.info = info;
        error = info == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public String getName() {
        return info == null ? null : info.name;
    }

    public String getAddress() {
        return info == null ? null : info.address;
    }

    public LatLng getLocation() {
        return info == null ? null : info.location;
    }

    // 地点表中没有评分，未评分时为0
    public float getServiceRating() {
        return 0f;
    }

    /**
     * This is fixed at 0 too, where the SDK returns the place's environment rating.
     */
    public float getEnvironmentRating() {
        return 0f;
    }
}
