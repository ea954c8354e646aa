/*
 * Holds one user who praised a video and parses a paged list of them. parsePariseJson stores the
 * envelope code, message and page counters in the statics, then turns each element of
 * rspObject.praise into a bean with id, avatar, nickname and summary, returned in a ListBean.
 */
package com.brarino.axiba.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PariseBean {

    private String summary;//个性签名

    /**
     * 点过赞的用户id
     */
    private String id;
    /**
     * 点过赞的用户昵称
     */
    private String nickName;
    /**
     * 点过赞的用户头像地址
     */
    private String avator;
    /**
     * 服务器返回 请求成功的响应码、响应信息
     */
    public static int rspCode;
    public static String  rspMsg;

    public static int pageNumber;//当前页数

    public static int totalPage  ;//总页数

    /**
     * Leaves all four fields null; the parsers fill them through the setters.
     */
    public PariseBean(){

    }

    /**
     * summary is left null.
     */
    public PariseBean(String id,String nickName,String avator) {

        this.id=id;
        this.nickName = nickName;
        this.avator = avator;
    }

    /**
     * Returns null on malformed JSON, a non-200 code, or a missing rspObject, page or praise
     * entry; statics read before the failure keep their new values.
     */
    public static ListBean parsePariseJson(Context context, String json) {

        try {
            JSONObject jsonObject=new JSONObject(json);
            rspCode=jsonObject.optInt("rspCode");
            rspMsg=jsonObject.optString("rspMsg");
            if(rspCode==200)
            {
                //解析page
                JSONObject rspObject=jsonObject.getJSONObject("rspObject");
                // page is read before the praise array, so pageNumber and totalPage can change
                // even when null is returned.
                JSONObject pageObj=rspObject.getJSONObject("page");
                pageNumber=pageObj.optInt("pageNumber");
                totalPage=pageObj.optInt("totalPage");

                //解析praise
                JSONArray pariseArray=rspObject.getJSONArray("praise");

                ListBean bean=new ListBean();
                List<PariseBean> pariseBeans=new ArrayList<PariseBean>();

                for(int z=0;z<pariseArray.length();z++)
                {
                    JSONObject parisobj=pariseArray.getJSONObject(z);
                    PariseBean pariseBean=new PariseBean();
                    pariseBean.setId(parisobj.optString("ids"));
                    pariseBean.setAvator(parisobj.optString("avator"));
                    pariseBean.setNickName(parisobj.optString("nickname"));
                    // Only this parser reads summary; the embedded praise lists built by the video
                    // parsers leave it null.
                    pariseBean.setSummary(parisobj.optString("summary"));
                    pariseBeans.add(pariseBean);
                }
                // Replaces the ListBean's initial empty list; its other lists stay empty.
                bean.pariseBeanList=pariseBeans;
                return bean;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



        return null;
    }


    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }
}
