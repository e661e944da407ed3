package com.meldebex.bean;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single point entry with a source remark, a time and an int count, plus a parser from a response
 * String to a list of entries.
 */
public class IntegralDetailsBean {
    private String remarkFrom;
    private String createTime;
    private int pointNum;
    /** 积分明细：obj 为分页 {"rows":[...]}，或直接为数组 */
    public static List<IntegralDetailsBean> jsonToIntegralDetailsBean(String json) {
        List<IntegralDetailsBean> beans = new ArrayList<>();
        try {
            Object obj = new JSONObject(json).opt("obj");
            // obj may be a bare array or an object whose rows key is an array. When obj is absent,
            // JSON null or a string, the cast or the call on null throws, and the catch returns
            // the list still empty.
            JSONArray rows = obj instanceof JSONArray ? (JSONArray) obj : ((JSONObject) obj).optJSONArray("rows");
            if (rows != null) {
                List<IntegralDetailsBean> list = new Gson().fromJson(rows.toString(), new TypeToken<List<IntegralDetailsBean>>() {}.getType());
                beans.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }
    public String getRemarkFrom() { return remarkFrom; }
    public String getCreateTime() { return createTime; }
    public int getPointNum() { return pointNum; }
}
