/*
 * Parses a paged list of recommended videos. The envelope code and message go into the statics,
 * and for code 200 the rspObject.content array and page counters are read. Each element's
 * channelInfo, contentInfo, commentInfo and praiseInfo objects are then copied into one
 * RecommendVideoBean, which is appended to the returned ListBean's beanList, with the embedded
 * comments and praises becoming CommentBean and PariseBean lists on that bean. Any missing nested
 * object or array aborts the whole parse with null instead of skipping the item.
 */
package com.brarino.axiba.bean;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recommended video with its channel, embedded comments and praises. The statics hold the
 * outcome of the last parseRecommendJson call.
 */
public class RecommendVideoBean {

    /**
     * 视频相关信息
     */
    public String videoID;//视频编号
    public String videoPhoto;//视频地址
    public String videoLink;//视频链接
    public String videoTitle;//视频标题
    public String videoSummary;//视频简介

    public int views;//视频的播放量
    public int addView ;//虚拟播放量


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
     * Returns null on malformed JSON, a non-200 code, or any missing required object or array;
     * rspCode and rspMsg keep what was read.
     */
    public static ListBean parseRecommendJson(Context context,String json){

        try {
            JSONObject jsonObject=new JSONObject(json);
            rspCode=jsonObject.optInt("rspCode");
            rspMsg=jsonObject.optString("rspMsg");
            if(rspCode==200)
            {
                JSONObject rspObject=jsonObject.getJSONObject("rspObject");
                // content is fetched before page, so unlike the comment and praise parsers, a
                // missing content array leaves pageNumber and totalPage untouched.
                JSONArray jsonArray=rspObject.getJSONArray("content");
                JSONObject pageObj=rspObject.getJSONObject("page");
                pageNumber=pageObj.optInt("pageNumber");
                totalPage=pageObj.optInt("totalPage");

                ListBean bean=new ListBean();
                // Each iteration builds a fresh bean, so items do not share lists; an empty
                // content array returns a ListBean with an empty beanList.
                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONObject itemObject=jsonArray.getJSONObject(i);
                    //解析channelinfo
                    JSONObject channelObject=itemObject.getJSONObject("channelInfo");
                    //创建RecommendVideoBean对象
                    RecommendVideoBean rvBean=new RecommendVideoBean();
                    rvBean.ChannelID=channelObject.optString("ids");
                    rvBean.ChannelName=channelObject.optString("name");
                    rvBean.ChannelPhoto=channelObject.optString("photo");

                    //解析contentINfo数据
                    JSONObject videoObject=itemObject.getJSONObject("contentInfo");

                    rvBean.videoID=videoObject.optString("ids");
                    // added_views and views are kept apart; a missing key gives 0 for either.
                    rvBean.addView=videoObject.optInt("added_views");
                    rvBean.videoLink=videoObject.optString("link");
                    rvBean.videoPhoto=videoObject.optString("photo");
                    rvBean.videoTitle=videoObject.optString("title");
                    rvBean.videoSummary=videoObject.optString("summary");
                    rvBean.praised=videoObject.optString("praised");
                    rvBean.collected=videoObject.optString("collected");
                    rvBean.views=videoObject.optInt("views");

                    //解析commentInfo数据
                    JSONObject commentInfoObject=itemObject.getJSONObject("commentInfo");
                    JSONArray commentArray=commentInfoObject.getJSONArray("comment");
                    // commentTotal is the server's total, not commentArray.length(), so the two
                    // can differ.
                    rvBean.commentTotal=commentInfoObject.optInt("total"); //评论的总数

                    List<CommentBean> commentBeans=new ArrayList<CommentBean>();

                    for(int j=0;j<commentArray.length();j++)
                    {
                        JSONObject commentObject=commentArray.getJSONObject(j);
                        CommentBean commentBean=new CommentBean();
                        // A millisecond timestamp, 0 when missing.
                        commentBean.setTime(commentObject.optLong("create_time"));
                        commentBean.setMessage(commentObject.optString("message"));
                        // my_info is re-read as JSON text; a missing key yields "", which the
                        // constructor rejects, so one comment without my_info makes the whole call
                        // return null.
                        String myInfo=commentObject.optString("my_info");
                        JSONObject myInfoObj=new JSONObject(myInfo);
                        commentBean.setMyID(myInfoObj.optString("ids"));
                        commentBean.setMyNickName(myInfoObj.optString("nickname"));
                        commentBean.setMyAvator(myInfoObj.optString("avator"));
                        commentObject.optString("other_info");
                        // Each embedded comment carries only time, message and the commenter's id,
                        // nickname and avatar; the other* fields, photo and videoID stay null.
                        commentBeans.add(commentBean);
                    }
                    rvBean.commentBeanList=commentBeans;

                    //解析praiseInfo数据
                    JSONObject pariseInfoObject=itemObject.getJSONObject("praiseInfo");
                    JSONArray pariseArray=pariseInfoObject.getJSONArray("praise");
                    // praiseTotal is stored as sent and is not checked against the praise array's
                    // length.
                    rvBean.pariseTotal= pariseInfoObject.optInt("praiseTotal");

                    List<PariseBean> pariseBeans=new ArrayList<PariseBean>();

                    for(int z=0;z<pariseArray.length();z++)
                    {
                        JSONObject parisobj=pariseArray.getJSONObject(z);
                        PariseBean pariseBean=new PariseBean();
                        pariseBean.setId(parisobj.optString("ids"));
                        pariseBean.setAvator(parisobj.optString("avator"));
                        pariseBean.setNickName(parisobj.optString("nickname"));
                        // summary is not read here, so each embedded PariseBean's summary stays
                        // null.
                        pariseBeans.add(pariseBean);
                    }
                    rvBean.pariseBeanList=pariseBeans;

                    bean.beanList.add(rvBean);

                }
                // The message holds the default Object.toString of the ListBean, not its contents.
                Log.i("5555",
                        "video"+bean.toString());
                return bean;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on every failure path: a non-200 code, or a JSONException after its stack trace
        // is printed.
        Log.i("5555", "videolistBeannull");
        return null;
    }



}
