// Stand-in for the Baidu map SDK's MKOfflineMap: a small city list and the download records (kept for the process, like the
// SDK's files); start() downloads in steps on the main looper (a quarter of the size every 500 ms) and reports each step
// to the listener as TYPE_DOWNLOAD_UPDATE with the city id.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    private static final long STEP_MS = 500;
    private static final Map<Integer, MKOLUpdateElement> RECORDS = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    private static List<MKOLSearchRecord> cities() {
        List<MKOLSearchRecord> list = new ArrayList<>();
        list.add(new MKOLSearchRecord(1, "全国基础包", 5_242_880, 0));
        list.add(new MKOLSearchRecord(131, "北京市", 80_740_352, 2));
        list.add(new MKOLSearchRecord(289, "上海市", 72_351_744, 2));
        list.add(new MKOLSearchRecord(332, "天津市", 41_943_040, 2));
        list.add(new MKOLSearchRecord(7, "广东省", 0, 1,
                new MKOLSearchRecord(257, "广州市", 65_011_712, 2),
                new MKOLSearchRecord(340, "深圳市", 58_720_256, 2),
                new MKOLSearchRecord(138, "佛山市", 31_457_280, 2)));
        list.add(new MKOLSearchRecord(16, "江苏省", 0, 1,
                new MKOLSearchRecord(315, "南京市", 45_088_768, 2),
                new MKOLSearchRecord(224, "苏州市", 42_991_616, 2)));
        return list;
    }

    private static MKOLSearchRecord city(int cityID) {
        for (MKOLSearchRecord r : cities()) {
            if (r.cityID == cityID) return r;
            if (r.childCities != null) for (MKOLSearchRecord c : r.childCities) if (c.cityID == cityID) return c;
        }
        return null;
    }

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    // 销毁时停止下载，未完成的记录变为暂停
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
        for (MKOLUpdateElement e : RECORDS.values()) if (e.status == MKOLUpdateElement.DOWNLOADING) e.status = MKOLUpdateElement.SUSPENDED;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<>(cities());
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        MKOLUpdateElement e = RECORDS.get(cityID);
        return e == null ? null : e.copy();
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        if (RECORDS.isEmpty()) return null;
        ArrayList<MKOLUpdateElement> list = new ArrayList<>();
        for (MKOLUpdateElement e : RECORDS.values()) list.add(e.copy());
        return list;
    }

    public boolean start(int cityID) {
        MKOLSearchRecord city = city(cityID);
        if (city == null || city.cityType == 1) return false;
        MKOLUpdateElement e = RECORDS.get(cityID);
        if (e == null) {
            e = new MKOLUpdateElement();
            e.cityID = cityID;
            e.cityName = city.cityName;
            e.serversize = city.size;
            RECORDS.put(cityID, e);
        }
        if (e.status == MKOLUpdateElement.FINISHED || e.status == MKOLUpdateElement.DOWNLOADING) return false;
        e.status = MKOLUpdateElement.DOWNLOADING;
        step(cityID);
        return true;
    }

    public boolean pause(int cityID) {
        MKOLUpdateElement e = RECORDS.get(cityID);
        if (e == null || e.status != MKOLUpdateElement.DOWNLOADING) return false;
        e.status = MKOLUpdateElement.SUSPENDED;
        notifyState(cityID);
        return true;
    }

    // 重新下载该城市的最新数据
    public boolean update(int cityID) {
        MKOLUpdateElement e = RECORDS.get(cityID);
        if (e == null) return false;
        e.size = 0;
        e.ratio = 0;
        e.update = false;
        e.status = MKOLUpdateElement.DOWNLOADING;
        step(cityID);
        return true;
    }

    public boolean remove(int cityID) {
        return RECORDS.remove(cityID) != null;
    }

    /**
     * Progress is simulated rather than downloaded. For Beijing's serversize of 80,740,352, each
     * step adds 20,185,088, so ratio goes 25, 50, 75 and 100, and the record turns FINISHED on the
     * fourth step, two seconds after start.
     */
    private void step(final int cityID) {
        handler.postDelayed(() -> {
            MKOLUpdateElement e = RECORDS.get(cityID);
            if (e == null || e.status != MKOLUpdateElement.DOWNLOADING) return;
            e.size = Math.min(e.serversize, e.size + Math.max(1, e.serversize / 4));
            e.ratio = (int) (e.size * 100L / Math.max(1, e.serversize));
            if (e.size >= e.serversize) e.status = MKOLUpdateElement.FINISHED;
            else step(cityID);
            notifyState(cityID);
        }, STEP_MS);
    }

    private void notifyState(int cityID) {
        if (listener != null) listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
    }
}
