/*
 * Builds share sheets with the OnekeyShare library. showShare makes a share link from a video or
 * channel id, records an analytics event and posts a view count with op "4". It also adds two
 * custom buttons to the sheet: collect calls putCollect, or opens LoginActivity when the user is
 * not logged in, and report only shows a thank-you toast. putCollect posts the add or remove
 * request, then shows the result as a toast; a new favourite also records an analytics event.
 * showH5Share shares a given link, or builds a personal page link from a user id when the link is
 * empty.
 */
package com.brarino.axiba.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.brarino.axiba.R;
import com.brarino.axiba.activity.LoginActivity;
import com.brarino.axiba.network.AppNetConfig;
import com.brarino.axiba.network.TwitterRestClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明: 第三方分享
 */
public class ShareUtils {

    /**
     * 一键分享，使用OnekeyShare
     *
     * @param context     上下文
     * @param id          视频或频道的id
     * @param collectd    是否已经被收藏
     * @param type        视频或频道的标识
     * @param imageUrl    图片的地址
     */
    public static void showShare(final Context context, final String id,final String collectd, final String type, final String imageUrl) {

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // This map carries the analytics event parameters; the id goes under videoID for channels
        // too.
        HashMap<String,String> map = new HashMap<String, String>();
        // url stays null when type is neither "1" nor "2"; the constant-first equals also copes
        // with a null type, which likewise ends with a null url passed to every link setter below.
        String url = null;
        map.put("videoID",id);
        if ("1".equals(type)) {
            url = AppNetConfig.BASEURL + "/H5/share/index.html?#/detail?=1&contentids=" + id + "&pageNumber=1";
            MobclickAgent.onEvent(context,"video_share_count", map);
        }else if ("2".equals(type)){
            url = AppNetConfig.BASEURL + "/H5/share/index.html?#/?=1&channelids=" + id + "&pageNumber=1";
            MobclickAgent.onEvent(context,"channel_share_count",map);
        }

        oks.setTitle("阿西吧");
        oks.setTitleUrl(url);                   // titleUrl是标题的网络链接
        oks.setText("看欧巴，就上阿西吧。");      // text是分享文本
        oks.setImageUrl(imageUrl);                     // imageUrl是图片的网络地址
        oks.setUrl(url);                        // url是分享的链接
        oks.setComment("我是测试评论文本");      // comment是我对这条分享的评论
        oks.setSite("看欧巴，就上阿西吧。");      // site是分享此内容的网站名称
        oks.setSiteUrl(url);         // siteUrl是分享此内容的网站地址
        // The anonymous callback can only capture effectively final locals, and url is assigned in
        // more than one place, so a final copy is taken.
        final String finalUrl = url;
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only WeChat Moments and Sina Weibo get overrides; the QQ, QZone and WeChat
                // branches keep the values already set on oks.
                if ("QQ".equalsIgnoreCase(platform.getName())) {

                } else if ("QZone".equalsIgnoreCase(platform.getName())) {

                } else if ("Wechat".equalsIgnoreCase(platform.getName())) {

                } else if ("WechatMoments".equalsIgnoreCase(platform.getName())) {
                    paramsToShare.setText("看欧巴，就上阿西吧。");        //设置分享内容
                    paramsToShare.setTitle("阿西吧");                   //设置主题
                    paramsToShare.setUrl(finalUrl);                   //设置连接
                } else if ("SinaWeibo".equalsIgnoreCase(platform.getName())) {
                    // Weibo gets no separate URL field; the link is appended to the text instead.
                    paramsToShare.setUrl(null);
                    paramsToShare.setText("看欧巴，就上阿西吧。"+finalUrl);    //设置分享的文本和链接
                }
            }
        });
        // The view-count request is sent with a null handler, so its result is not looked at, and
        // it fires as the sheet is built, before any platform is chosen.
        RequestParams params = new RequestParams();
        String url1 = AppNetConfig.BASEURL + "/jf/app/content/setContentViews";
        params.put("sessionid", SpUtil.getSessionid(context));
        params.put("imei",Utils.getIMEI(context));
        params.put("contentids", id);
        params.put("op","4");
        TwitterRestClient.post(url1, params, null);

        Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.collected);
        String label = "收藏";
        View.OnClickListener listener = new View.OnClickListener() {

            public void onClick(View v) {
                if (SpUtil.getLogin(context)) {
                    // An empty collectd or id shows the network prompt and sends no request.
                    if (TextUtils.isEmpty(collectd) || TextUtils.isEmpty(id)){
                        Toast.makeText(context, Msg.getMsg(Msg.MISSING_NETWORK),Toast.LENGTH_SHORT).show();
                    } else {
                        // collectd "1" means already collected, so op "2" removes it; any other
                        // value sends op "1" to add. collectd is captured when the sheet is built
                        // and a successful request does not change it, so every tap in the same
                        // sheet sends the same op.
                        if (collectd.equals("1")){
                            putCollect(context,id, "2", type, collectd);
                        }else {
                            putCollect(context,id, "1", type,collectd);
                        }

                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }

        };
        oks.setCustomerLogo(enableLogo, label, listener);

        Bitmap enableLogo2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.report);
        String label2 = "举报";
        View.OnClickListener listener2 = new View.OnClickListener() {

            public void onClick(View v) {
                // Reporting sends no request; it only shows the thank-you text.
                Toast.makeText(context, Msg.getMsg(Msg.THANKS_FOR_REPORT), Toast.LENGTH_SHORT).show();
            }

        };
        oks.setCustomerLogo(enableLogo2, label2, listener2);
        oks.show(context);
    }

    /**
     *
     * @param context  上下文
     * @param id       视频或频道id
     * @param op       判断是收藏或取消
     * @param type     收藏的类型
     * @param collectd 是否已收藏
     */
    private static void putCollect(final Context context, final String id, final String op, final String type, final String collectd) {
        final RequestParams params = new RequestParams();
        final String url = AppNetConfig.BASEURL + "/jf/app/appcollection/update";
        params.put("op", op);
        params.put("type", type);
        params.put("collectedids", id);
        params.put("sessionid", SpUtil.getSessionid(context));
        // Which success toast appears depends on collectd, not on op or the response body:
        // collectd "1" shows the removal text and every other value shows the added text.
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("8888", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int rspCode = jsonObject.optInt("rspCode");
                    final String result = jsonObject.optString("rspMsg");
                    if (rspCode == 200) {
                        if (collectd.equals("1")){
                            Toast.makeText(context,"取消收藏",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context,"成功收藏",Toast.LENGTH_SHORT).show();
                            HashMap<String,String> map = new HashMap<String, String>();
                            map.put("videoID",id);
                            // Only types "1" and "2" record a favourite event; any other type just
                            // shows the toast.
                            if (type.equals("1")){
                                MobclickAgent.onEvent(context,"video_fav_count", map);
                            }else if(type.equals("2")){
                                MobclickAgent.onEvent(context,"channel_fav_count", map);

                            }
                        }
                    } else {
                        // Non-200 codes go through Msg.getMsg, so codes outside 100 and 401–431
                        // show the network prompt.
                        Toast.makeText(context, Msg.getMsg(rspCode), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Every transport failure shows the network prompt, whatever the error or body.
                Toast.makeText(context, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     *
     * H5分享
     * @param context 上下文
     * @param url     分享链接，为空时分享个人主页
     * @param id      图片地址，或个人主页的用户id
     */
    public static void showH5Share(Context context,String url,String id) {

        OnekeyShare oks = new OnekeyShare();
        // A non-empty url is shared as given, with id used as the image address; otherwise id is
        // read as a user id.
        if (!TextUtils.isEmpty(url)) {
            oks.setTitle("阿西吧");
            oks.setTitleUrl(url);                   // titleUrl是标题的网络链接
            oks.setText("看欧巴，就上阿西吧。");      // text是分享文本
            oks.setImageUrl(id);                     // imageUrl是图片的网络地址
            oks.setUrl(url);                        // url是分享的链接
            oks.setComment("我是测试评论文本");      // comment是我对这条分享的评论
            oks.setSite("看欧巴，就上阿西吧。");      // site是分享此内容的网站名称
            oks.setSiteUrl(url);         // siteUrl是分享此内容的网站地址
            final String finalUrl = url;
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // Only Sina Weibo is customised: its URL field is cleared and the link is
                    // moved into the text.
                    if ("SinaWeibo".equalsIgnoreCase(platform.getName())) {
                        paramsToShare.setUrl(null);
                        paramsToShare.setText("看欧巴，就上阿西吧。" + finalUrl);    //设置分享的文本和链接
                    }
                }
            });
        }else {
            // Puts the user id after uid= on the personal H5 page; this branch shares a fixed
            // image from the server, since id is not an image here.
            url = AppNetConfig.BASEURL + "/H5/share/index.html?#/personal?=1&&uid=" + id;
            oks.setTitle("阿西吧");
            oks.setTitleUrl(url);                   // titleUrl是标题的网络链接
            oks.setText("看欧巴，就上阿西吧。");      // text是分享文本
            oks.setImageUrl(AppNetConfig.BASEURL+"/files/images/axibar.jpg");                     // imageUrl是图片的网络地址
            oks.setUrl(url);                        // url是分享的链接
            oks.setComment("我是测试评论文本");      // comment是我对这条分享的评论
            oks.setSite("看欧巴，就上阿西吧。");      // site是分享此内容的网站名称
            oks.setSiteUrl(url);         // siteUrl是分享此内容的网站地址
            // url is a reassigned parameter, so the callback needs this final copy to capture it.
            final String finalUrl = url;
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    if ("SinaWeibo".equalsIgnoreCase(platform.getName())) {
                        paramsToShare.setUrl(null);
                        paramsToShare.setText("看欧巴，就上阿西吧。" + finalUrl);    //设置分享的文本和链接
                    }
                }
            });
        }
        oks.show(context);
    }
}
