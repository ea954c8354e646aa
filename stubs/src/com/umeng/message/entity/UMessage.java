// Stand-in for Umeng's UMessage: the notification texts of a push message.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String ticker;
    public String title;
    public String text;

    public UMessage(JSONObject json) throws JSONException {
        // 推送消息把通知文字放在 body 对象里
        JSONObject body = json.getJSONObject("body");
        ticker = body.getString("ticker");
        title = body.getString("title");
        text = body.getString("text");
    }
}
