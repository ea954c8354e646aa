// Stand-in for WKVideoPlayer's MediaController: only its page type (full screen or in the page).
package com.android.tedcoder.wkvideoplayer.view;

public class MediaController {

    public enum PageType {
        EXPAND, SHRINK
    }
}
