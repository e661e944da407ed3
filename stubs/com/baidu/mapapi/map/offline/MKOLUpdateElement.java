// Stand-in for the Baidu map SDK's MKOLUpdateElement (the download record of one city; status as an int).
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int DOWNLOADING = 1;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    public int size;
    public int serversize;
    public int ratio;
    public int status;
    public boolean update;

    MKOLUpdateElement copy() {
        MKOLUpdateElement e = new MKOLUpdateElement();
        e.cityID = cityID;
        e.cityName = cityName;
        e.size = size;
        e.serversize = serversize;
        e.ratio = ratio;
        e.status = status;
        e.update = update;
        return e;
    }
}
