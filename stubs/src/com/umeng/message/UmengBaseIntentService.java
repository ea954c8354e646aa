// Stand-in for Umeng's UmengBaseIntentService: each intent it is started with is a push message
// (JSON in the "body" extra) handed to onMessage on the service's worker thread.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    protected void onMessage(Context context, Intent intent) {
        Log.i("UmengBaseIntentService", "message " + intent.getStringExtra("body"));
    }
}
