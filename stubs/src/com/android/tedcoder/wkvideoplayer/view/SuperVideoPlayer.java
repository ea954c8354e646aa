// Stand-in for WKVideoPlayer's SuperVideoPlayer view: there is no decoder here, so it only keeps
// the loaded video URL, whether it is playing and the position the screens read back.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class SuperVideoPlayer extends View {
    private String videoUrl;
    private boolean playing;
    private int position;
    private MediaController.PageType pageType;
    private VideoPlayCallbackImpl videoPlayCallback;

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** 从头播放 */
    public void loadLocalVideo(String url) {
        loadLocalVideo1(url, 0);
    }

    /** 从position(毫秒)处播放 */
    public void loadLocalVideo1(String url, int position) {
        videoUrl = url;
        this.position = position;
        playing = true;
        Log.i("SuperVideoPlayer", "play " + url + " at " + position);
    }

    /** 继续播放已加载的视频 */
    public void goOnPlay() {
        playing = videoUrl != null;
    }

    public void goOnSeekTo(int position) {
        this.position = position;
        goOnPlay();
    }

    public void pausePlay(boolean isShowController) {
        playing = false;
    }

    public int getCurrentPosition() {
        // Returns the last position set, since nothing plays, while WKVideoPlayer reports live
        // playback.
        return position;
    }

    public boolean isOnPlay() {
        return playing;
    }

    /** 停止并卸下视频 */
    public void close() {
        playing = false;
        videoUrl = null;
    }

    public void setPageType(MediaController.PageType pageType) {
        this.pageType = pageType;
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        // Kept but never called, so none of its callbacks fire here.
        this.videoPlayCallback = videoPlayCallback;
    }

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }
}
