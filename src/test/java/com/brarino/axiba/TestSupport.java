package com.brarino.axiba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.service.CheckUpdateService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brarino.axiba.utils.SpUtil;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** Shared test steps: waiting for loopj replies, setting up accounts on the stand-in server. */
public final class TestSupport {
    public static final String SERVER = "http://api.example:8080";
    private static final AtomicInteger SEQ = new AtomicInteger();

    private TestSupport() {
    }

    /** Runs the main looper (where loopj posts its replies) until cond holds, for up to 30 s. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Moves the main looper's clock on, running what was posted with a delay. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits until a toast with this text shows. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Waits until activity starts an activity of class cls, and returns that intent. */
    public static Intent waitForStarted(final Activity activity, final Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent i = shadowOf(activity).getNextStartedActivity();
                while (i != null && (i.getComponent() == null
                        || !i.getComponent().getClassName().equals(cls.getName()))) {
                    i = shadowOf(activity).getNextStartedActivity();
                }
                found[0] = i;
                return i != null;
            }
        });
        return found[0];
    }

    /** Form post straight to the stand-in server: test setup only, not a path of the app. */
    public static JSONObject post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** A mobile number no earlier test has used. */
    public static String newMobile() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000L);
    }

    /** The captcha the stand-in SMS gateway holds for this mobile. */
    public static String smsCode(String mobile) throws Exception {
        return post("/sms?mobile=" + mobile).getJSONObject("rspObject").getString("code");
    }

    /** Registers a new account on the server and returns its user object (with sessionid). */
    public static JSONObject register(String mobile, String pwd) throws Exception {
        post("/jf/app/user/getCaptcha", "mobile", mobile, "type", "register");
        JSONObject r = post("/jf/app/user/register", "authcode", smsCode(mobile), "mobile", mobile,
                "pwd", pwd, "imei", "");
        return r.getJSONObject("rspObject").getJSONObject("user");
    }

    /** A new account, logged in on this device as LoginActivity stores it. Returns its user. */
    public static JSONObject loggedIn() throws Exception {
        JSONObject user = register(newMobile(), "secret1");
        Context c = app();
        SpUtil.putID(c, user.getString("ids"));
        SpUtil.putLogin(c, true);
        SpUtil.putMobile(c, user.getString("mobile"));
        SpUtil.putNickname(c, user.getString("nickname"));
        SpUtil.putSessionid(c, user.getString("sessionid"));
        SpUtil.putSex(c, user.optString("sex"));
        return user;
    }

    /** Makes bindService hand out CheckUpdateService's real binder, as Android does. */
    public static void realUpdateService() {
        CheckUpdateService service = Robolectric.buildService(CheckUpdateService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), CheckUpdateService.class), service.onBind(null));
    }


    /** Taps v and returns the toast it brings. */
    public static String tap(View v) throws Exception {
        advance(100); // taps are apart: a butterknife click target drops a tap before its reset ran
        final int before = ShadowToast.shownToastCount();
        v.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > before;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** A pull up (or down) released on a pull-to-refresh view: its refresh listener runs. */
    public static void pull(PullToRefreshBase view, boolean up) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(view);
        view.setRefreshing(false);
        if (up) {
            l.onPullUpToRefresh(view);
        } else {
            l.onPullDownToRefresh(view);
        }
    }

    /** The first visible view under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** How many times a video player loaded a video to play it from its start. */
    public static int videoLoads() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SuperVideoPlayer")) {
            n += item.msg.startsWith("play ") ? 1 : 0;
        }
        return n;
    }

    /** Until closed, the network answers every request of the app with 503. */
    public static AutoCloseable failingNetwork() throws Exception {
        final HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", x -> {
            x.sendResponseHeaders(503, -1);
            x.close();
        });
        down.start();
        final HttpParams params = TwitterRestClient.getClient().getHttpClient().getParams();
        params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", down.getAddress().getPort()));
        return () -> {
            params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
            down.stop(0);
        };
    }
}
