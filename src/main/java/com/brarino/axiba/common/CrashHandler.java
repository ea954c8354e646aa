/*
 * Process-wide handler for uncaught exceptions: init stores a Context and installs the singleton
 * as the default handler. On a crash it shows a toast on a helper thread and, from another thread,
 * posts the error message as feedback along with app version, device model, OS release, phone and
 * nickname. It then waits three seconds, clears AppMessage and kills the process.
 */
package com.brarino.axiba.common;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.SpUtil;
import com.brarino.axiba.utils.Utils;
import com.loopj.android.http.RequestParams;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler crashHandler = null;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;
    //使用单例模式
    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (crashHandler == null) {
            crashHandler = new CrashHandler();
        }
        return crashHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Toast needs a Looper on the thread that shows it, so this new thread prepares
                // one; loop() then blocks that thread until the process dies.
                Looper.prepare();
                Toast.makeText(context, "很抱歉,程序出现异常,3秒后即将退出", Toast.LENGTH_SHORT).show();
                Looper.loop();

            }
        }).start();
        collect(ex);

        try {
            // The 3000 ms pause gives the toast and the feedback thread time to run before the
            // kill; if the sleep is interrupted, the clear and kill steps are skipped and the
            // method returns.
            Thread.sleep(3000);
            AppMessage.getInstance().clear();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void collect(Throwable ex) {
        final String erroInfo = ex.getMessage();
        getDeviceInfo();


        new Thread(new Runnable() {
            @Override
            public void run() {
                String nickName = SpUtil.getNickname(context);
                String versionCode = Utils.getVersionCode(context);
                String deviceModel = Build.MODEL;
                String deviceVersion = Build.VERSION.RELEASE;
                String phone = SpUtil.getMobile(context);
                String url = "http://app.example:8080/jf/app/appfeedback/save";
                RequestParams params = new RequestParams();
                params.put("appver", versionCode);
                params.put("device", deviceModel);
                params.put("devicever", deviceVersion);
                params.put("otherusername", "");
                params.put("phone", phone);
                params.put("summary", erroInfo);
                params.put("usernames", nickName);
                TwitterRestClient.post(url, params, null);
                Log.e("zb", "deviceInfo:" + erroInfo);
            }
        }).start();

    }

    /**
     * Must run with a Context before any crash, because uncaughtException and collect use the
     * stored one.
     */
    public void init(Context context) {
        this.context = context;
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Joins Build fields, each after a label, with no separator between entries.
     */
    private String getDeviceInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append("主板:" + Build.BOARD);
        sb.append("系统启动程序版本号：" + Build.BOOTLOADER);
        sb.append("系统定制商：" + Build.BRAND);
        sb.append("设置参数：" + Build.DEVICE);
        sb.append("显示屏参数：" + Build.DISPLAY);
        sb.append("无线电固件版本：" + Build.getRadioVersion());
        sb.append("硬件识别码：" + Build.FINGERPRINT);
        sb.append("硬件名称：" + Build.HARDWARE);
        sb.append("HOST:" + Build.HOST);
        sb.append("修订版本列表：" + Build.ID);
        sb.append(" 硬件制造商：" + Build.MANUFACTURER);
        sb.append("版本：" + Build.MODEL);
        sb.append("硬件序列号:" + Build.SERIAL);
        sb.append("手机制造商：" + Build.PRODUCT);
        sb.append("描述Build的标签：" + Build.TAGS);
        sb.append("TIME:" + Build.TIME);
        sb.append("builder类型：" + Build.TYPE);
        sb.append("USER:" + Build.USER);
        return sb.toString();
    }
}
