// Stand-in for ShareSDK's entry class: hands out one Platform per name; no network, no cookies.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    public static void removeCookieOnAuthorize(boolean remove) {
        // 替身没有网页授权, 也就没有Cookie
    }

    public static void logDemoEvent(int event, Platform platform) {
        Log.i("ShareSDK", "event " + event + " on " + platform.getName());
    }
}
