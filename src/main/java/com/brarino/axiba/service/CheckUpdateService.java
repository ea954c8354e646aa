/*
 * A bound service that asks the server whether a newer app version exists and, if it does, opens
 * an install dialog. A client binds, gets the service instance through MsgBinder.getService, then
 * calls checkUpdate. The reply to that POST is parsed in the handler's onSuccess. The dialog opens
 * only when rspCode is 200 and isUpdate is "1", and it gets the parsed info as an intent extra.
 */
package com.brarino.axiba.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.brarino.axiba.activity.InstallDialogActivity;
import com.brarino.axiba.bean.VersionUpdateBkInfo;
import com.brarino.axiba.network.AppNetConfig;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明: 检查版本更新的Service
 */
public class CheckUpdateService extends Service {

    private NotificationManager manager = null;
    private static final int NOTIFICATION_ID = 18;
    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new MsgBinder, which only hands back this service instance, so
        // callers must run in the same process to use checkUpdate directly.
        return new MsgBinder();
    }

    public void checkUpdate(){
        final String url = AppNetConfig.BASEURL +  "/jf/app/appVersion/getAppUpload";
        final RequestParams params = new RequestParams();
        params.put("app_channel","1");
        params.put("number", Utils.getVersionCode(this));
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler(){
            // One info object per request, filled in onSuccess and passed through putExtra, so
            // VersionUpdateBkInfo has to be Serializable or Parcelable for that call to compile.
            VersionUpdateBkInfo info = new VersionUpdateBkInfo();
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("2222",content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optInt("rspCode") == 200){
                        // getJSONObject throws if rspObject is absent, which lands in the catch
                        // and opens no dialog; optString yields "" for missing fields, so a
                        // missing isUpdate never equals "1".
                        JSONObject rspObject = jsonObject.getJSONObject("rspObject");
                        info.setIsUpdate(rspObject.optString("isUpdate"));
                        info.setLink(rspObject.optString("link"));
                        if (info.getIsUpdate().equals("1")) {
                            Intent intent = new Intent(CheckUpdateService.this, InstallDialogActivity.class);
                            intent.putExtra("info", info);
                            // A service has no task of its own, so NEW_TASK is needed to start an
                            // activity from here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    public class MsgBinder extends Binder {
        public CheckUpdateService getService() {
            return CheckUpdateService.this;
        }
    }
}
