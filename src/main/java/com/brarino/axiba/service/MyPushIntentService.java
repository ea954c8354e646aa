/*
 * Handles an incoming push message: it parses the JSON body into a UMessage and broadcasts a
 * red-dot signal on the app's message action. It then posts a notification built from the
 * message's ticker, title and text, and tapping it opens CommentActivity.
 */
package com.brarino.axiba.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.brarino.axiba.R;
import com.brarino.axiba.activity.CommentActivity;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明: 自定义友盟服务
 */
public class MyPushIntentService extends UmengBaseIntentService {

    private UMessage msg;

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        String message = intent.getStringExtra("body");
        Log.i("8888",message);
        try {
            // If the body is not valid JSON, msg keeps the value from the previous message (null
            // before any has parsed), and that value is still used below.
            msg = new UMessage(new JSONObject(message));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent1 = new Intent();
        intent1.setAction("com.brarino.axiba.message");
        intent1.putExtra("redDot","1");
        // Receivers listening for this action get redDot "1" before the notification is posted.
        sendBroadcast(intent1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setTicker(msg.ticker);
        mBuilder.setContentTitle(msg.title);
        mBuilder.setContentText(msg.text);
        mBuilder.setSmallIcon(R.mipmap.axiba);
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);

        Intent i = new Intent(this, CommentActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the current time as request code keeps PendingIntents from different messages from
        // matching one another; the int cast keeps only the low 32 bits of the millisecond count.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), i, 0);
        mBuilder.setContentIntent(contentIntent);
        Notification notification = mBuilder.build();
        // The fixed id 1000 makes each new message replace the previous notification instead of
        // stacking.
        manager.notify(1000, notification);

    }

}
