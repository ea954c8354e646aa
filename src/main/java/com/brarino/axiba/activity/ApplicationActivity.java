/*
 * Initializes app-wide singletons when the Application is created: the image loader gets a default
 * configuration, then the crash handler is installed with this context.
 */
package com.brarino.axiba.activity;

import android.app.Application;

import com.brarino.axiba.common.CrashHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口，初始化全局单例
 */
public class ApplicationActivity extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 图片加载器必须在displayImage之前配置
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 捕获未处理的异常并上报
        CrashHandler.getInstance().init(this);
    }
}
