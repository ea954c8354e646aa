// Stand-in for ShareSDK's OnekeyShare panel: a plain dialog listing the platforms and the custom
// logos by label; a custom logo calls its listener, a platform gets the customised share params.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
    private static final String[] PLATFORMS = {Wechat.NAME, SinaWeibo.NAME, QQ.NAME};

    private boolean ssoDisabled;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private ShareContentCustomizeCallback callback;
    private final List<String> logoLabels = new ArrayList<String>();
    private final List<View.OnClickListener> logoListeners = new ArrayList<View.OnClickListener>();

    public void disableSSOWhenAuthorize() {
        // Only recorded and never read, so authorisation behaves the same either way, unlike
        // OnekeyShare, which then skips the installed client app.
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    /** 自定义图标; 列表只显示文字, 不显示图标 */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        logoLabels.add(label);
        logoListeners.add(listener);
    }

    public void show(Context context) {
        List<String> items = new ArrayList<String>();
        for (String name : PLATFORMS) {
            items.add(name);
        }
        items.addAll(logoLabels);
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < PLATFORMS.length) {
                            Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
                            // Only title, text and url reach the params; the image, title URL,
                            // comment and site values set above are dropped, whereas OnekeyShare
                            // shares them too.
                            Platform.ShareParams params = new Platform.ShareParams();
                            params.setTitle(title);
                            params.setText(text);
                            params.setUrl(url);
                            callback.onShare(platform, params);
                            // Nothing is sent: the params are only logged, unlike OnekeyShare,
                            // which shares them to the chosen platform.
                            Log.i("OnekeyShare", "share to " + platform.getName() + ": " + params);
                        } else {
                            logoListeners.get(which - PLATFORMS.length)
                                    .onClick(((AlertDialog) dialog).getListView());
                        }
                    }
                })
                .show();
    }
}
