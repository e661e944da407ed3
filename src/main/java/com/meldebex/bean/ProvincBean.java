/*
 * Region entry with an id, a name and a settable letter, plus a parser that builds a list of
 * entries from a response String.
 */
package com.meldebex.bean;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProvincBean {
    private String id;
    private String name;
    private String letter;
    /** 省/市/区列表：obj 为数组（或分页 {"rows":[...]}）；解析失败返回空列表 */
    public static List<ProvincBean> jsonToProvincBeans(String json) {
        List<ProvincBean> beans = new ArrayList<>();
        try {
            Object obj = new JSONObject(json).opt("obj");
            // obj may be an array itself or an object holding a rows array. When obj is absent,
            // JSON null or a string, the cast or the call on null throws, and the caught exception
            // leaves the list empty.
            JSONArray rows = obj instanceof JSONArray ? (JSONArray) obj : ((JSONObject) obj).optJSONArray("rows");
            if (rows != null) {
                List<ProvincBean> list = new Gson().fromJson(rows.toString(), new TypeToken<List<ProvincBean>>() {}.getType());
                beans.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }
    public String getId() { return id; }
    public String getName() { return name; }
    public String getLetter() { return letter; }
    public void setLetter(String letter) { this.letter = letter; }
}
