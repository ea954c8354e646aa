/*
 * Turns a JSON response into a list of banner entries: the envelope's rspCode and rspMsg go into
 * the shared statics first, and only a code of 200 leads to reading the rspObject array, with one
 * bean built per element.
 */
package com.brarino.axiba.bean;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerBean implements Serializable{
    
    public String id; //编号
    public String name;//名称
    public String photo;//图片地址
    public String link;//链接
    public String type;
                               

    /**
     * Static, so every call overwrites it; read it right after parseBannerJson returns.
     */
    public static int rspCode;//响应码
    public static String  rspMsg;//响应信息
    
    /**
     * Returns null when the text is not valid JSON, when rspCode is not 200 (a missing code reads
     * as 0), or when rspObject is missing or not an array. An empty array yields an empty list,
     * and a missing key inside an element gives "" rather than null.
     */
    public static List<BannerBean> parseBannerJson( Context context, String json) {
    	try {
			JSONObject jsonObject = new JSONObject(json);
			rspCode=jsonObject.optInt("rspCode");
			rspMsg=jsonObject.optString("rspMsg");
			if(rspCode==200)
			{
				JSONArray jsonArray=jsonObject.getJSONArray("rspObject");
	    		List<BannerBean> list=new ArrayList<BannerBean>();
	    		//解析相应的字段属性
	    		for(int i=0;i<jsonArray.length();i++)
	    		{ 
	    			JSONObject object=jsonArray.getJSONObject(i);
	    			BannerBean bean=new BannerBean();
	    			bean.id=object.optString("ids");
	    			bean.name=object.optString("name");
	    			bean.photo=object.optString("photo");
	    			bean.link=object.optString("link");
	    			bean.type=object.optString("type");
	    			list.add(bean);
	    		}
	    		return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return null;
    }
   
}
