/*
 * Turns a search response JSON string into a ListBean holding the matched channels and one
 * SearchResultBean per content item, each with its channel, video fields, comments and praise
 * users. The static parser first records the response code and message in shared static fields. It
 * then reads the channel array and walks the content array, building one bean per entry with
 * nested comment and praise lists. Callers get null for a non-200 code or any JSON error, and can
 * read rspCode and rspMsg for the reason.
 */
package com.brarino.axiba.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One content item from a search result; its channel fields come from the item's own channelInfo,
 * not from the top-level channel list.
 */
public class SearchResultBean {

    public String ChannelID;
    public String ChannelName;
    public String ChannelPhoto;
    public String videoID;
    public int addView;

    public String videoLink;
    public String videoPhoto;
    public String videoTitle;
    public String videoSummary;
    public String praised;
    public String collected;
    public int views;

    /**
     * Read from the response's total field separately from the comment array, so it need not equal
     * commentBeanList.size().
     */
    public int commentTotal;  //评论总数
    public int pariseTotal;  //点赞总数

    public List<CommentBean> commentBeanList = new ArrayList<>();   //评论集合
    public List<PariseBean> pariseBeanList = new ArrayList<>();     //点赞人集合

    /**
     * Shared by every parse call and overwritten on each one, so they describe only the latest
     * response; this parser never sets totalPage or pageNumber.
     */
    public static int rspCode;
    public static String rspMsg;
    public static int totalPage;
    public static int pageNumber;

    public static ListBean parseSearchResultJson(Context context, String json) {
        try {
            JSONObject jb = new JSONObject(json);
            rspCode = jb.optInt("rspCode");
            rspMsg = jb.optString("rspMsg");

            // Any code other than 200 skips parsing and falls through to return null, with rspCode
            // and rspMsg still set.
            if (rspCode == 200) {
                // getJSONObject and getJSONArray throw JSONException when a key is missing, so a
                // response lacking rspObject, channel, content or any nested info object yields
                // null for the whole result, not a partial list.
                JSONObject rspObj = jb.getJSONObject("rspObject");
                ListBean mListBean = new ListBean();
                JSONArray channelArr = rspObj.getJSONArray("channel");
                List<ChannelBean> channelBeanList = new ArrayList<>();
                for (int j = 0; j < channelArr.length(); j++) {
                    JSONObject obj = channelArr.getJSONObject(j);
                    ChannelBean mChannelBean = new ChannelBean();
                    // optString gives an empty string for an absent key, and optInt gives 0, so
                    // missing scalar fields do not fail the parse.
                    mChannelBean.ChannelID = obj.optString("ids");
                    mChannelBean.ChannelName = obj.optString("name");
                    mChannelBean.ChannelPhoto = obj.optString("photo");
                    channelBeanList.add(mChannelBean);
                }
                mListBean.channelBeanList = channelBeanList;
                JSONArray jsonArray = rspObj.getJSONArray("content");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JSONObject channelInfo = jsonObject.getJSONObject("channelInfo");
                    SearchResultBean mSearchResultBean = new SearchResultBean();

                    mSearchResultBean.ChannelID = channelInfo.optString("ids");
                    mSearchResultBean.ChannelName = channelInfo.optString("name");
                    mSearchResultBean.ChannelPhoto = channelInfo.optString("photo");

                    JSONObject contentInfo = jsonObject.getJSONObject("contentInfo");
                    mSearchResultBean.videoID = contentInfo.optString("ids");
                    mSearchResultBean.addView = contentInfo.optInt("added_views");
                    mSearchResultBean.videoLink = contentInfo.optString("link"); // 视频播放地址
                    mSearchResultBean.videoPhoto = contentInfo.optString("photo");  // 视频图片
                    mSearchResultBean.videoTitle = contentInfo.optString("title");
                    mSearchResultBean.videoSummary = contentInfo.optString("summary");
                    mSearchResultBean.praised = contentInfo.optString("praised");   // 是否点赞
                    mSearchResultBean.collected = contentInfo.optString("collected"); // 是否收藏
                    mSearchResultBean.views = contentInfo.optInt("views"); // 视频被播放的总次数

                    JSONObject commentInfo = jsonObject.getJSONObject("commentInfo");
                    JSONArray comment = commentInfo.getJSONArray("comment");
                    mSearchResultBean.commentTotal = commentInfo.optInt("total");
                    List<CommentBean> commentBeanList = new ArrayList<>();  //评论集合
                    for (int j1 = 0; j1 < comment.length(); j1++) {
                        JSONObject obj = comment.getJSONObject(j1);
                        CommentBean mCommentBean = new CommentBean();
                        mCommentBean.setTime(obj.optLong("create_time"));
                        mCommentBean.setMessage(obj.optString("message"));
                        // my_info arrives as a string holding JSON and is parsed a second time; if
                        // the key is absent, optString returns an empty string, the JSONObject
                        // constructor throws, and the whole parse returns null.
                        String my_info = obj.optString("my_info");
                        JSONObject mInfoObj = new JSONObject(my_info);
                        mCommentBean.setMyID(mInfoObj.optString("ids"));
                        mCommentBean.setMyNickName(mInfoObj.optString("nickname"));
                        mCommentBean.setMyAvator(mInfoObj.optString("avator"));
                        commentBeanList.add(mCommentBean);
                    }
                    mSearchResultBean.commentBeanList = commentBeanList;

                    JSONObject praiseInfo = jsonObject.getJSONObject("praiseInfo");
                    JSONArray praise = praiseInfo.getJSONArray("praise");
                    // The praise total is read from praiseTotal, whereas the comment total comes
                    // from total.
                    mSearchResultBean.pariseTotal = praiseInfo.optInt("praiseTotal");
                    List<PariseBean> pariseBeanList = new ArrayList<>(); //点赞人集合
                    for (int i2 = 0; i2 < praise.length(); i2++) {
                        JSONObject parisobj = praise.getJSONObject(i2);
                        PariseBean mPariseBean = new PariseBean();
                        mPariseBean.setId(parisobj.optString("ids"));
                        mPariseBean.setAvator(parisobj.optString("avator"));
                        mPariseBean.setNickName(parisobj.optString("nickname"));
                        pariseBeanList.add(mPariseBean);
                    }
                    mSearchResultBean.pariseBeanList = pariseBeanList;

                    // Items keep the order of the content array.
                    mListBean.searchResultBeanList.add(mSearchResultBean);

                }
                return mListBean;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
