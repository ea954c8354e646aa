/*
 * Checks the crash path end to end: a thread throws, the default uncaught-exception handler posts
 * a feedback form, and then the process is killed and exits. A response interceptor on the shared
 * HTTP client records each appfeedback/save request body together with its status. A
 * SecurityManager turns System.exit into a recorded SecurityException, so the assertions can still
 * run after the exit. Both hooks are process-wide, so they are installed before the thread starts
 * and removed in finally, keeping them from leaking into other tests.
 */
package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;

import android.os.Process;

import com.brarino.axiba.common.CrashHandler;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.SpUtil;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An uncaught exception makes CrashHandler report it to appfeedback/save, then end the process. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    /** Blocks System.exit (CrashHandler's last step) so the test JVM lives on, and records it. */
    static class NoExit extends SecurityManager {
        /**
         * Exit statuses in call order. CopyOnWriteArrayList is used because checkExit runs on the
         * crashing thread while the test thread reads the list.
         */
        final List<Integer> exits = new CopyOnWriteArrayList<>();

        /**
         * Allowing every other permission keeps the installed manager from blocking anything but
         * exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            exits.add(status);
            // Throwing is what stops the exit; the exception is raised inside the handler on the
            // crashing thread, not on the test thread.
            throw new SecurityException("exit blocked by test");
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionIsReportedThenProcessEnds() throws Exception {
        JSONObject user = loggedIn();
        // The Application installed the handler for all threads.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // nanoTime makes the message unique, so a report from another run cannot satisfy the
        // summary check.
        final String error = "boom " + System.nanoTime();
        // Replies the server gave to appfeedback/save, keyed by the form the app sent.
        final List<String> reports = new CopyOnWriteArrayList<>();
        HttpResponseInterceptor seen = (response, context) -> {
            // The interceptor is only handed the response, so the request is taken from the
            // execution context to match the URI and read the form.
            HttpRequest req = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
            if (req.getRequestLine().getUri().endsWith("/jf/app/appfeedback/save")) {
                // The body is URL-encoded form data; decoding it lets the checks below match plain
                // key=value pairs.
                String form = URLDecoder.decode(EntityUtils.toString(
                        ((HttpEntityEnclosingRequest) req).getEntity()), "UTF-8");
                reports.add(form + " -> " + response.getStatusLine().getStatusCode());
            }
        };
        // The cast gives access to addResponseInterceptor on the client TwitterRestClient hands
        // out.
        AbstractHttpClient http = (AbstractHttpClient) TwitterRestClient.getClient().getHttpClient();
        http.addResponseInterceptor(seen);
        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException(error);
            });
            crashing.start();
            // Waits until the first save response is seen; get(0) below relies on it.
            waitFor(() -> !reports.isEmpty());
            String report = reports.get(0);
            assertTrue(report, report.contains("summary=" + error));
            assertTrue(report, report.contains("phone=" + user.getString("mobile")));
            assertTrue(report, report.contains("usernames=" + SpUtil.getNickname(app())));
            assertTrue(report, report.endsWith(" -> 200"));
            // After its 3 s wait the handler kills the process and exits.
            crashing.join(10000);
            // Exactly one exit attempt, with status 0.
            assertEquals(List.of(0), noExit.exits);
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            assertTrue(ShadowToast.showedToast("很抱歉,程序出现异常,3秒后即将退出"));
        } finally {
            // Reset first so the JVM can exit normally again.
            System.setSecurityManager(null);
            http.removeResponseInterceptorByClass(seen.getClass());
        }
    }
}
