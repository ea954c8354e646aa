package com.brarino.axiba.common;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理打开的Activity（栈）
 */
public class AppMessage {

    private static AppMessage instance;
    private static Stack<Activity> activityStack = new Stack<Activity>();

    private AppMessage() {
    }

    public static AppMessage getInstance() {
        if (instance == null) {
            instance = new AppMessage();
        }
        return instance;
    }

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束并移除栈顶的Activity
     */
    public static void removeCurrent() {
        if (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            activity.finish();
        }
    }

    /**
     * 结束所有Activity
     */
    public void clear() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
