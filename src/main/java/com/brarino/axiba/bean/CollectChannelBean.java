/*
 * Parses a paged list of collected channels: the envelope code and message, then the page
 * counters, go into the statics, and each element of rspObject.channels becomes a ChannelBean
 * inside a returned ListBean.
 */
package com.brarino.axiba.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectChannelBean {

    public static int rspCode;//响应码

    public static String  rspMsg;//响应信息

    public static int pageNumber;//当前页数

    public static int totalPage;//总页数


    /**
     * Returns null on malformed JSON or a non-200 code. The page statics are written before the
     * channels array is fetched, so a response missing channels still updates pageNumber and
     * totalPage yet returns null.
     */
    public static ListBean parseCollectChannelJson(Context context,String json){
        try {
            JSONObject jsonObject=new JSONObject(json);
            rspCode=jsonObject.optInt("rspCode");
            rspMsg=jsonObject.optString("rspMsg");
            if(rspCode==200)
            {
                JSONObject rspObject=jsonObject.getJSONObject("rspObject");
                JSONObject pageObj=rspObject.getJSONObject("page");
                pageNumber=pageObj.optInt("pageNumber");
                totalPage=pageObj.optInt("totalPage");
                ListBean bean=new ListBean();
                JSONArray channelArray=rspObject.getJSONArray("channels");
                List<ChannelBean> channelBeans=new ArrayList<ChannelBean>();
                for(int j=0;j<channelArray.length();j++)
                {
                    JSONObject object=channelArray.getJSONObject(j);
                    ChannelBean channelBean=new ChannelBean();
                    // Only id, name and photo are filled; summary, classify name and the other
                    // ChannelBean fields stay null and videoNumber stays 0.
                    channelBean.ChannelID=object.optString("ids");
                    channelBean.ChannelName=object.optString("name");
                    channelBean.ChannelPhoto=object.optString("photo");
                    channelBeans.add(channelBean);
                }
                bean.channelBeanList=channelBeans;
                return bean;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }






}
