// Stand-in for ShareSDK's Platform: showUser "authorises" with the account kept for this platform
// in the accounts file (system property sharesdk.accounts, else stubs/sharesdk-accounts.properties)
// and reports to the listener on the main thread; a platform with no account there reports onError.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Properties;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isValid() {
        // Only checks for a stored user id; ShareSDK's check also looks at the stored token.
        return db.getUserId() != null;
    }

    /**
     * removeCookie is ignored and only the four stored account values are cleared, whereas
     * ShareSDK also drops the authorisation cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null, null);
    }

    /**
     * account is ignored: the reply is always the accounts-file user for this platform, and
     * onCancel is never called.
     */
    public void showUser(String account) {
        final Properties accounts = new Properties();
        Throwable error = null;
        try {
            Reader in = new InputStreamReader(new FileInputStream(
                    System.getProperty("sharesdk.accounts", "stubs/sharesdk-accounts.properties")), "UTF-8");
            try {
                accounts.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            error = e;
        }
        final Throwable loadError = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String userId = accounts.getProperty(name + ".userId");
                if (userId == null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR,
                            loadError != null ? loadError : new Throwable("no " + name + " account"));
                    return;
                }
                db.set(userId, accounts.getProperty(name + ".userName"),
                        accounts.getProperty(name + ".userIcon"), accounts.getProperty(name + ".gender"));
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("province", accounts.getProperty(name + ".province", ""));
                res.put("city", accounts.getProperty(name + ".city", ""));
                listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        });
    }

    /** 分享内容 */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "title=" + title + ", text=" + text + ", url=" + url;
        }
    }
}
