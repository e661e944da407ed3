/*
 * Reads the server's JSON envelope with one shared Gson. Every public method goes through
 * parseObject, which turns null, empty, malformed or non-object text into null. jsonToBean and
 * jsonToBeans then take the "obj" member, jsonToList takes a caller-named member, and
 * jsonToResultBean takes the top-level simple fields. Missing data gives null for a single bean,
 * an empty list for lists and an empty ResultBean for the envelope. Only the text parse is
 * guarded: an element that parses but doesn't fit cls makes Gson throw out of the bean and list
 * methods.
 */
package com.meldebex.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldebex.bean.ResultBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 服务器返回 {"status":..,"message":..,"obj":..,"result":..}，这里解析其中的数据
 */
public class GsonUtils {

    private static final Gson sGson = new Gson();

    /**
     * 解析obj对象，没有obj或不是JSON时返回null
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        JsonElement obj = getObj(json);
        // An absent "obj", a JSON null or an array all give null here.
        if (obj == null || !obj.isJsonObject()) {
            return null;
        }
        return sGson.fromJson(obj, cls);
    }

    /**
     * 解析obj数组，没有数据时返回空列表
     */
    public static <T> List<T> jsonToBeans(String json, Class<T> cls) {
        JsonElement obj = getObj(json);
        return obj != null && obj.isJsonArray() ? toList(obj.getAsJsonArray(), cls) : new ArrayList<T>();
    }

    /**
     * 解析json对象中key对应的数组（如"rows"）
     */
    public static <T> List<T> jsonToList(String key, String json, Class<T> cls) {
        JsonObject object = parseObject(json);
        // get returns null when the key is absent, which leads to the empty list.
        JsonElement array = object == null ? null : object.get(key);
        return array != null && array.isJsonArray() ? toList(array.getAsJsonArray(), cls) : new ArrayList<T>();
    }

    /**
     * 解析status/message/result，空串或非JSON时返回空的ResultBean，不返回null
     */
    public static ResultBean jsonToResultBean(String json) {
        ResultBean resultBean = null;
        JsonObject object = parseObject(json);
        if (object != null) {
            // 只取简单值，obj等数据不影响解析
            JsonObject simple = new JsonObject();
            // Example: {"status":1,"message":"ok","obj":{"id":2}} becomes
            // {"status":1,"message":"ok"}; nested objects, arrays and JSON nulls are left out so
            // they can't clash with ResultBean's field types.
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    simple.add(entry.getKey(), entry.getValue());
                }
            }
            try {
                // A primitive of the wrong kind, such as text in a numeric field, still throws
                // here; it is printed and an empty ResultBean is returned.
                resultBean = sGson.fromJson(simple, ResultBean.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return resultBean != null ? resultBean : new ResultBean();
    }

    private static <T> List<T> toList(JsonArray array, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // Elements are converted one by one with the same cls, and list order follows the array.
        for (JsonElement element : array) {
            list.add(sGson.fromJson(element, cls));
        }
        return list;
    }

    private static JsonElement getObj(String json) {
        JsonObject object = parseObject(json);
        return object == null ? null : object.get("obj");
    }

    private static JsonObject parseObject(String json) {
        if (VerifyUtils.isNull(json)) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            // A top-level array or primitive counts as no object.
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
