// Stand-in for WKVideoPlayer's DLNAService: the casting search service, which finds no devices here.
package com.android.tedcoder.wkvideoplayer.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DLNAService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
