/*
 * Holds one comment and parses a paged comment list. parseCommentJson records the envelope code,
 * message and page counters in the statics, then builds one CommentBean per element of
 * rspObject.comment. It fills the commenter from my_info and, when present, the person replied to
 * from other_info, and returns the beans in a ListBean. CollectVideoBean and RecommendVideoBean
 * also build instances through the no-argument constructor and setters.
 */
package com.brarino.axiba.bean;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One comment: the my* fields describe the commenter and the other* fields the person commented
 * on, if any. photo and videoID are set only by parseCommentJson.
 */
public class CommentBean {

    //=========================评论==================================
    /**
     * 请求的视频id
     */
    private String videoID;
    /**
     * 视频图片
     */
    private String photo;
    /**
     * 评论内容
     */
    private String message;
    /**
     * 评论时间
     */
    private long time;

    /**
     * 自己的id
     */
    private String myID;
    /**
     * 自己的昵称
     */
    private String myNickName;
    /**
     * 自己的评论头像
     */
    private String myAvator;
    /**
     * 自己的简介
     */
    private String mySummary;

    /**
     * 被评论人的id
     */
    private String otherID;
    /**
     * 被评论人的昵称
     */
    private String otherNickName;
    /**
     * 被评论人的评论头像
     */
    private String otherAvator;
    /**
     * 被评论人的简介
     */
    private String otherSummary;

    public String getMySummary() {
        return mySummary;
    }

    public void setMySummary(String mySummary) {
        this.mySummary = mySummary;
    }

    public String getOtherSummary() {
        return otherSummary;
    }

    public void setOtherSummary(String otherSummary) {
        this.otherSummary = otherSummary;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    /**
     * 服务器返回的请求成功标志、信息、当前页号
     */
    public static int rspCode;
    public static String  rspMsg;

    public static int pageNumber;//当前页数

    public static int totalPage  ;//总页数

    /**
     * Leaves every field null and time 0; the parsers fill it through the setters.
     */
    public CommentBean(){

    }

    /**
     * Sets only the two nicknames, message, the commenter's avatar and time; ids, summaries,
     * photo, videoID and the other avatar stay null.
     */
    public CommentBean(String myNickName, String otherNickName, String message, String myAvator, long time) {
        this.myNickName = myNickName;
        this.otherNickName = otherNickName;
        this.message = message;
        this.myAvator = myAvator;
        this.time = time;
    }


    /**
     * Returns null on malformed JSON, a non-200 code, a missing rspObject, page or comment entry,
     * or a my_info that is missing or not an object. The statics keep what was read before the
     * failure.
     */
    public static ListBean parseCommentJson(Context context,String json) {
        try {
            JSONObject jsonObject=new JSONObject(json);
            rspCode=jsonObject.optInt("rspCode");
            rspMsg=jsonObject.optString("rspMsg");
            if(rspCode==200)
            {
                //解析page
                JSONObject rspObject=jsonObject.getJSONObject("rspObject");
                // page is read before the comment array, so pageNumber and totalPage change even
                // when the array is missing and null is returned.
                JSONObject pageObj=rspObject.getJSONObject("page");
                pageNumber=pageObj.optInt("pageNumber");
                totalPage=pageObj.optInt("totalPage");

                //解析comment
                JSONArray commentArray=rspObject.getJSONArray("comment");

                ListBean bean=new ListBean();
                List<CommentBean> commentBeans=new ArrayList<CommentBean>();

                for(int j=0;j<commentArray.length();j++)
                {
                    JSONObject commentObject=commentArray.getJSONObject(j);
                    CommentBean commentBean=new CommentBean();
                    // optLong yields 0 when create_time is missing or not numeric.
                    commentBean.setTime(commentObject.optLong("create_time"));
                    commentBean.setPhoto(commentObject.optString("content_photo"));
                    commentBean.setVideoID(commentObject.optString("contentids"));
                    commentBean.setMessage(commentObject.optString("message"));
                    // my_info is re-read as JSON text, so both a nested object and a string
                    // holding JSON parse. A missing key gives "", which makes the constructor
                    // throw and ends the whole parse.
                    String myInfo=commentObject.optString("my_info");
                    JSONObject myInfoObj=new JSONObject(myInfo);
                    commentBean.setMyID(myInfoObj.optString("ids"));
                    commentBean.setMyNickName(myInfoObj.optString("nickname"));
                    commentBean.setMyAvator(myInfoObj.optString("avator"));
                    commentBean.setMySummary(myInfoObj.optString("summary"));

                    // other_info is optional: TextUtils.isEmpty is true for the "" a missing key
                    // gives, so the parse is skipped and the other* fields stay null. A value that
                    // is not JSON object text still throws.
                    String otherInfo=commentObject.optString("other_info");

                    if(!TextUtils.isEmpty(otherInfo)) {
                        JSONObject otherInfoObj=new JSONObject(otherInfo);
                        commentBean.setOtherID(otherInfoObj.optString("ids"));
                        commentBean.setOtherNickName(otherInfoObj.optString("nickname"));
                        commentBean.setOtherAvator(otherInfoObj.optString("avator"));
                        commentBean.setOtherSummary(otherInfoObj.optString("summary"));
                    }

                    commentBeans.add(commentBean);
                }




                // Replaces the empty list the new ListBean starts with; the ListBean's other lists
                // stay empty.
                bean.commentBeanList=commentBeans;

                return bean;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }



    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOtherID() {
        return otherID;
    }

    public void setOtherID(String otherID) {
        this.otherID = otherID;
    }

    public String getMyID() {
        return myID;
    }

    public void setMyID(String myID) {
        this.myID = myID;
    }

    public String getMyNickName() {
        return myNickName;
    }

    public void setMyNickName(String myNickName) {
        this.myNickName = myNickName;
    }

    public String getOtherNickName() {
        return otherNickName;
    }

    public void setOtherNickName(String otherNickName) {
        this.otherNickName = otherNickName;
    }

    public String getMyAvator() {
        return myAvator;
    }

    public void setMyAvator(String myAvator) {
        this.myAvator = myAvator;
    }

    public String getOtherAvator() {
        return otherAvator;
    }

    public void setOtherAvator(String otherAvator) {
        this.otherAvator = otherAvator;
    }
}
