/*
 * Binds seven views of a ChannelInfoActivity to its fields and sends taps on the back and share
 * views to the activity's onClick. bind finds each required view by id, casts it into its field,
 * and records the two clickable views in an InnerUnbinder. unbind detaches their listeners and
 * nulls all seven fields, and it works only once.
 */
package com.brarino.axiba.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarino.axiba.R;

public class ChannelInfoActivity$$ViewBinder<T extends com.brarino.axiba.activity.ChannelInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is a protected hook that lets a subclass supply a different InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The clickable view is stored in the unbinder so its listener can be removed later, after
    // target.back is nulled.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    // The share view is both assigned to tvShare and wired to onClick, which picks the share
    // branch by view id.
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
    // Stored as shareView so unbind can clear this listener as well.
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The image and text views have no listeners, so they are only assigned and never recorded in
    // the unbinder.
    view = finder.findRequiredView(source, R.id.iv_channel, "field 'ivChannel'");
    target.ivChannel = finder.castView(view, R.id.iv_channel, "field 'ivChannel'");
    view = finder.findRequiredView(source, R.id.tv_channel, "field 'tvChannel'");
    target.tvChannel = finder.castView(view, R.id.tv_channel, "field 'tvChannel'");
    view = finder.findRequiredView(source, R.id.tv_channel_Category, "field 'tvChannelCategory'");
    target.tvChannelCategory = finder.castView(view, R.id.tv_channel_Category, "field 'tvChannelCategory'");
    view = finder.findRequiredView(source, R.id.tv_channel_info, "field 'tvChannelInfo'");
    target.tvChannelInfo = finder.castView(view, R.id.tv_channel_info, "field 'tvChannelInfo'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.brarino.axiba.activity.ChannelInfoActivity> implements Unbinder {
    private T target;

    View backView;

    View shareView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind nulls target after its first run, so a second call throws here rather than clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed before their fields are nulled, and all seven bound fields are
     * cleared.
     */
    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.back = null;
      target.tvTitleName = null;
      shareView.setOnClickListener(null);
      target.tvShare = null;
      target.ivChannel = null;
      target.tvChannel = null;
      target.tvChannelCategory = null;
      target.tvChannelInfo = null;
    }
  }
}
