package com.meldebex.bean;

import java.io.Serializable;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One vehicle check item. The name, icon and target screen class are set by the caller.
 * jsonToCarCheckBeans then fills status and count into an existing list of these items, matching
 * entries by index. Status starts at -1 until a result is written.
 */
public class CarCheckBean implements Serializable {
    private String name;
    private int icon;
    /**
     * -1 means no result yet, and it is also used when an entry has no status.
     */
    private int status = -1;
    private double count;
    private Class<?> cls;
    /** 车辆检测：obj 为 {"count":总分,"list":[各项状态,...]}（顺序同检测项；元素可为数字或 {"status":n}），逐项写入已有列表 */
    public static void jsonToCarCheckBeans(String json, List<CarCheckBean> carCheckBeens) {
        try {
            Object obj = new JSONObject(json).opt("obj");
            // obj is either the array itself or an object holding "list"; in the array form there
            // is no total, so count is 0.
            JSONArray list = obj instanceof JSONArray ? (JSONArray) obj : ((JSONObject) obj).optJSONArray("list");
            double count = obj instanceof JSONObject ? ((JSONObject) obj).optDouble("count", 0) : 0;
            // Stops at the shorter of the two lists; for example, 5 beans and 3 entries leave the
            // last two beans unchanged.
            for (int i = 0; i < carCheckBeens.size() && list != null && i < list.length(); i++) {
                Object item = list.get(i);
                CarCheckBean bean = carCheckBeens.get(i);
                if (item instanceof JSONObject) {
                    bean.status = ((JSONObject) item).optInt("status", -1);
                    // A per-item count overrides the total, with the total as the fallback.
                    bean.count = ((JSONObject) item).optDouble("count", count);
                } else {
                    // A plain entry is read as a number; a non-numeric entry gives -1.
                    bean.status = list.optInt(i, -1);
                    bean.count = count;
                }
            }
        } catch (Exception e) {
            // A parse error stops the loop, and beans already written keep their new values.
            e.printStackTrace();
        }
    }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public int getStatus() { return status; }
    public double getCount() { return count; }
    public Class<?> getCls() { return cls; }
    public void setCls(Class<?> cls) { this.cls = cls; }
}
