/*
 * Parses the detail response for a single video. Once the envelope code and message are in the
 * statics and the code equals 200, rspObject's channelInfo, contentInfo and praiseInfo objects are
 * copied into one new DetailVideoBean, with each praise element becoming a PariseBean. That bean
 * is returned directly rather than inside a ListBean.
 */
package com.brarino.axiba.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details for one video, parsed from a single rspObject rather than an array. The statics hold the
 * outcome of the last parseDetailJson call.
 */
public class DetailVideoBean {

    /**
     * 视频相关信息
     */
    public String videoID;//视频编号
    public String videoPhoto;//视频地址
    public String videoLink;//视频链接
    public String videoTitle;//视频标题
    public String videoSummary;//视频简介
    public int views;//视频的播放量
    public int addView ;//播放量


    public String praised;//点赞/踩
    public String collected;//收藏/不收藏

    // 频道相关的属性
    public String ChannelID;//频道ID
    public String ChannelPhoto;//频道地址
    public String ChannelName;//频道名称

    public int commentTotal; //评论的总数

    //Pariseinfo==========================================
    public int pariseTotal;
    //Pariseinfo集合
    public List<PariseBean> pariseBeanList=new ArrayList<PariseBean>();

    //Commentinfo===================================
    //评论CommentBeans集合
    public List<CommentBean> commentBeanList=new ArrayList<CommentBean>();

    /**
     * 返回的响应码、响应信息
     */
    public static int rspCode;
    public static String rspMsg;
    public static int pageNumber;//当前页数
    public static int totalPage  ;//总页数


    /**
     * Returns null on malformed JSON, a non-200 code, or a missing rspObject, channelInfo,
     * contentInfo, praiseInfo or praise array. rspCode and rspMsg keep their new values in every
     * case, so read them together with the result.
     */
    public static DetailVideoBean parseDetailJson(Context context,String json){

        try {
            JSONObject jsonObject=new JSONObject(json);
            rspCode=jsonObject.optInt("rspCode");
            rspMsg=jsonObject.optString("rspMsg");
            // rspCode comes from optInt, so a missing code reads as 0 and a numeric string such as
            // "200" is coerced and passes.
            if(rspCode==200)
            {
                JSONObject rspObject=jsonObject.getJSONObject("rspObject");

                //解析channel info
                JSONObject channelObject=rspObject.getJSONObject("channelInfo");
                //创建DetailVideoBean对象
                DetailVideoBean bean=new DetailVideoBean();
                bean.ChannelID=channelObject.optString("ids");
                bean.ChannelName=channelObject.optString("name");
                bean.ChannelPhoto=channelObject.optString("photo");



                //解析contentInfo数据
                JSONObject videoObject=rspObject.getJSONObject("contentInfo");

                bean.videoID=videoObject.optString("ids");
                // added_views and views are stored separately; each is 0 when its key is absent.
                bean.addView=videoObject.optInt("added_views");
                bean.videoLink=videoObject.optString("link");
                bean.videoPhoto=videoObject.optString("photo");
                bean.videoTitle=videoObject.optString("title");
                bean.videoSummary=videoObject.optString("summary");
                // praised and collected keep the server's raw strings, "" when absent.
                bean.praised=videoObject.optString("praised");
                bean.collected=videoObject.optString("collected");
                bean.views=videoObject.optInt("views");

                //解析Pariseinfo
                JSONObject pariseInfoObject=rspObject.getJSONObject("praiseInfo");
                JSONArray pariseArray=pariseInfoObject.getJSONArray("praise");
                // praiseTotal is the server's count and is not checked against the length of the
                // praise array.
                bean.pariseTotal= pariseInfoObject.optInt("praiseTotal");
                List<PariseBean> pariseBeans=new ArrayList<PariseBean>();

                for(int z=0;z<pariseArray.length();z++)
                {
                    JSONObject parisobj=pariseArray.getJSONObject(z);
                    PariseBean pariseBean=new PariseBean();
                    // Only id, avatar and nickname are set; each PariseBean's summary stays null.
                    pariseBean.setId(parisobj.optString("ids"));
                    pariseBean.setAvator(parisobj.optString("avator"));
                    pariseBean.setNickName(parisobj.optString("nickname"));
                    pariseBeans.add(pariseBean);
                }
                // Replaces the empty list built at field initialisation.
                bean.pariseBeanList=pariseBeans;

                return bean;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }



        return null;
    }





}
