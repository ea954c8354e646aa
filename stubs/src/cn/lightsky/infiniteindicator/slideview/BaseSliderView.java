// Stand-in for InfiniteIndicator's BaseSliderView: one banner page; subclasses build the view and
// call bindEventAndShow, which makes a tap call the listener and loads the image (universal-image-loader).
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseSliderView {
    private final Context context;
    private final Bundle bundle = new Bundle();
    private String url;
    private ScaleType scaleType;
    private OnSliderClickListener onSliderClickListener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract View getView();

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        onSliderClickListener = listener;
        return this;
    }

    /** 附加信息 */
    public Bundle getBundle() {
        return bundle;
    }

    protected void bindEventAndShow(View v, ImageView target) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        if (scaleType != null) {
            target.setScaleType(scaleType.imageScaleType);
        }
        ImageLoader.getInstance().displayImage(url, target);
    }

    public enum ScaleType {
        /**
         * Only CenterCrop exists in this stub; the library's enum offers further scale types.
         */
        CenterCrop(ImageView.ScaleType.CENTER_CROP);

        final ImageView.ScaleType imageScaleType;

        ScaleType(ImageView.ScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
        }
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
