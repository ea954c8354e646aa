/*
 * Parses a paged list of collected videos. After the envelope code, message and page counters are
 * stored in the statics, each element of rspObject.contents is read through four nested objects,
 * channelInfo, contentInfo, commentInfo and praiseInfo, into one CollectVideoBean, and the beans
 * are appended to the returned ListBean's collectVideoList. Every nested lookup uses getJSONObject
 * or getJSONArray, so one item missing a section makes the whole call return null rather than
 * skipping that item.
 */
package com.brarino.axiba.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is one collected video with its channel, embedded comments and praises. The
 * statics hold the outcome of the last parseCollectJson call.
 */
public class CollectVideoBean {

    /**
     * 请求的响应码、信息
     */
    public static int rspCode;
    public static String  rspMsg;
    public static int pageNumber;//当前页数
    public static int totalPage  ;//总页数

    // 频道相关的属性
    public String ChannelID;//频道ID
    public String ChannelPhoto;//频道地址
    public String ChannelName;//频道名称


    // 赞相关属性
    public int pariseTotal;  //收到的赞总数
    //赞PariseBean集合
    public List<PariseBean> pariseBeanList=new ArrayList<PariseBean>();


    // 视频相关的属性
    public String videoID;//视频编号
    public String videoPhoto;//视频地址
    public String videoLink;//视频链接
    public String videoTitle;//视频标题
    public String videoSummary;//视频简介

    public int views;//视频的播放量
    public int addView ;//虚拟播放量
    public int commentTotal; //评论的总数
    //评论CommentBeans集合
    public List<CommentBean> commentBeanList=new ArrayList<CommentBean>();

    public String praised;//点赞/踩
    public String collected;//收藏/不收藏



    /**
     * Returns null on malformed JSON, on any rspCode other than 200, or on any missing required
     * object or array. Statics written before the failure keep their new values, so rspCode can
     * read 200 while the result is null.
     */
    public static ListBean parseCollectJson(Context context,String json){

        try {
            JSONObject jsonObject=new JSONObject(json);
            rspCode=jsonObject.optInt("rspCode");
            rspMsg=jsonObject.optString("rspMsg");
            if(rspCode==200)
            {
                JSONObject rspObject=jsonObject.getJSONObject("rspObject");
                // page is read before contents, so a response without contents still moves
                // pageNumber and totalPage.
                JSONObject pageObj=rspObject.getJSONObject("page");
                pageNumber=pageObj.optInt("pageNumber");
                totalPage=pageObj.optInt("totalPage");


                ListBean bean=new ListBean();
                JSONArray jsonArray=rspObject.getJSONArray("contents");
                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONObject itemObject=jsonArray.getJSONObject(i);
                    //解析channelinfo
                    JSONObject channelObject=itemObject.getJSONObject("channelInfo");
                    //创建CollectVideoBean对象
                    CollectVideoBean rvBean=new CollectVideoBean();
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
                    // praised and collected stay as the server's strings, "" when absent.
                    rvBean.praised=videoObject.optString("praised");
                    rvBean.collected=videoObject.optString("collected");
                    rvBean.views=videoObject.optInt("views");

                    //解析commentInfo数据
                    JSONObject commentInfoObject=itemObject.getJSONObject("commentInfo");
                    JSONArray commentArray=commentInfoObject.getJSONArray("comment");
                    // commentTotal is taken from the server's total, not from
                    // commentArray.length(), so the two can differ.
                    rvBean.commentTotal=commentInfoObject.optInt("total"); //评论的总数

                    List<CommentBean> commentBeans=new ArrayList<CommentBean>();

                    for(int j=0;j<commentArray.length();j++)
                    {
                        JSONObject commentObject=commentArray.getJSONObject(j);
                        CommentBean commentBean=new CommentBean();
                        // A millisecond timestamp, 0 when missing.
                        commentBean.setTime(commentObject.optLong("create_time"));
                        commentBean.setMessage(commentObject.optString("message"));
                        // my_info is read as text and parsed again: a nested object comes back as
                        // its JSON text, while a missing key yields "", which the JSONObject
                        // constructor rejects, failing the whole call.
                        String myInfo=commentObject.optString("my_info");
                        JSONObject myInfoObj=new JSONObject(myInfo);
                        commentBean.setMyID(myInfoObj.optString("ids"));
                        commentBean.setMyNickName(myInfoObj.optString("nickname"));
                        // Only id, nickname and avatar are kept for the commenter; the other*
                        // fields of each CommentBean stay null.
                        commentBean.setMyAvator(myInfoObj.optString("avator"));
                        commentBeans.add(commentBean);
                    }
                    rvBean.commentBeanList=commentBeans;

                    //解析praiseInfo数据
                    JSONObject pariseInfoObject=itemObject.getJSONObject("praiseInfo");
                    JSONArray pariseArray=pariseInfoObject.getJSONArray("praise");
                    // praiseTotal is stored as the server sends it, independent of how many praise
                    // elements follow.
                    rvBean.pariseTotal= pariseInfoObject.optInt("praiseTotal");

                    List<PariseBean> pariseBeans=new ArrayList<PariseBean>();

                    for(int z=0;z<pariseArray.length();z++)
                    {
                        JSONObject parisobj=pariseArray.getJSONObject(z);
                        PariseBean pariseBean=new PariseBean();
                        pariseBean.setId(parisobj.optString("ids"));
                        pariseBean.setAvator(parisobj.optString("avator"));
                        pariseBean.setNickName(parisobj.optString("nickname"));
                        pariseBeans.add(pariseBean);
                    }
                    rvBean.pariseBeanList=pariseBeans;

                    // collectVideoList starts empty in each new ListBean, so the result holds one
                    // bean per contents element, in order.
                    bean.collectVideoList.add(rvBean);

                }
                return bean;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



        return null;
    }



}
