// Stand-in for the Baidu map SDK's MKOLSearchRecord (a city, or a province with its cities, of the offline map list).
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int size;
    public int cityType; // 0 全国 1 省份 2 城市
    public ArrayList<MKOLSearchRecord> childCities;

    MKOLSearchRecord(int cityID, String cityName, int size, int cityType, MKOLSearchRecord... children) {
        this.cityID = cityID;
        this.cityName = cityName;
        this.cityType = cityType;
        if (children.length > 0) {
            childCities = new ArrayList<>();
            for (MKOLSearchRecord c : children) {
                childCities.add(c);
                size += c.size;
            }
        }
        this.size = size;
    }
}
