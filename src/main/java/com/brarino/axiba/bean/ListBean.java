/*
 * Shared result container for the list parsers: each parser fills one of these lists, and the rest
 * stay as the empty lists created here, so a caller reading an unfilled list gets an empty one
 * rather than null.
 */
package com.brarino.axiba.bean;

import java.util.ArrayList;
import java.util.List;

public class ListBean {
    public List<RecommendVideoBean> beanList=new ArrayList<RecommendVideoBean>();//推荐
    public List<CommentBean> commentBeanList=new ArrayList<CommentBean>();//评论
    public List<PariseBean> pariseBeanList=new ArrayList<PariseBean>();//点赞
    public List<SearchResultBean> searchResultBeanList=new ArrayList<SearchResultBean>();//搜索
    public List<ChannelBean>  channelBeanList=new ArrayList<ChannelBean>();//收藏频道
    public List<CollectVideoBean>  collectVideoList=new ArrayList<CollectVideoBean>();//收藏视频

}
