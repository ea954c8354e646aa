/*
 * Reads one channel from a response whose rspObject is a single object, after storing the
 * envelope's rspCode and rspMsg in the statics that callers check once the call returns.
 */
package com.brarino.axiba.bean;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single channel. The statics hold the outcome of the last parseChannelJson call.
 */
public class ChannelBean {

    public String ChannelID;
    public String ChannelName;
    public String ChannelPhoto;
    public String ChannelSummary;
    public String classifyName;
    public String collected;
    public int videoNumber;

    /**
     * 返回的响应码、响应信息
     */
    public static int rspCode;
    public static String rspMsg;


    /**
     * Returns null for malformed JSON, for any rspCode other than 200, or when rspObject is absent
     * or not an object; in every case rspCode and rspMsg keep whatever was read before the
     * failure.
     */
    public static ChannelBean parseChannelJson(Context context,String json) {
        try {
            JSONObject jsonObject=new JSONObject(json);
            rspCode=jsonObject.optInt("rspCode");
            rspMsg=jsonObject.optString("rspMsg");
            if(rspCode==200)
            {
                JSONObject rspObject=jsonObject.getJSONObject("rspObject");
                ChannelBean bean=new ChannelBean();
                bean.ChannelID=rspObject.optString("ids");
                bean.ChannelName=rspObject.optString("name");
                bean.ChannelPhoto=rspObject.optString("photo");
                bean.ChannelSummary=rspObject.optString("summary");
                bean.classifyName=rspObject.optString("classify_name");
                // optInt gives 0 when total_content is missing or not numeric.
                bean.videoNumber=rspObject.optInt("total_content");
                bean.collected=rspObject.optString("collected");

                return bean;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }





}
