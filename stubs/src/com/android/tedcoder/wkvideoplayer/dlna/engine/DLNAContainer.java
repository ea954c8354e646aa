// Stand-in for WKVideoPlayer's DLNAContainer: the list of screens found for casting, always empty here.
package com.android.tedcoder.wkvideoplayer.dlna.engine;

public class DLNAContainer {
    private static final DLNAContainer instance = new DLNAContainer();

    public static DLNAContainer getInstance() {
        return instance;
    }

    public void clear() {
        // 替身找不到投屏设备, 没有可清的
    }
}
