package com.brarino.axiba.utils;

import android.os.Handler;
import android.os.Looper;

public class UIUtils {

    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 主线程的Handler
     */
    public static Handler getHandler() {
        return handler;
    }
}
