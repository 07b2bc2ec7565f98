/*
 * Turns one speech dictation result JSON into plain text.
 */
package com.brilara.tianyu.tycustomer.tool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞听写结果解析。
 */
public class JsonParser {

    /**
     * 结果形如 {"sn":1,"ws":[{"cw":[{"w":"你好"}]},{"cw":[{"w":"。"}]}]}，
     * 取每个 ws 的第一个候选词连起来，上例得到 "你好。"。解析失败返回已拼好的部分。
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only candidate 0 is taken for each word. An empty cw array throws here and ends
                // the loop at that word.
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
