package com.brarino.axiba.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarino.axiba.R;

/**
 * Connects MeFragment's annotated fields and click handlers to views found in a source layout.
 * bind finds each required view by id and casts seven of them into fields. Six views get a
 * DebouncingOnClickListener: the photo and the four rows call onClick(View), and the share icon
 * calls onClick(). Every view that received a listener is stored in the unbinder, whose unbind
 * removes those listeners and sets the fields to null.
 */
public class MeFragment$$ViewBinder<T extends com.brarino.axiba.fragment.MeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onClick'");
    target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
    unbinder.view2131492978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The nickname and introduction views are for display only, so they get no listener and the
    // unbinder keeps no reference to them.
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_introduction, "field 'tvIntroduction'");
    target.tvIntroduction = finder.castView(view, R.id.tv_introduction, "field 'tvIntroduction'");
    view = finder.findRequiredView(source, R.id.rl_favorite_content, "field 'rlFavoriteContent' and method 'onClick'");
    target.rlFavoriteContent = finder.castView(view, R.id.rl_favorite_content, "field 'rlFavoriteContent'");
    unbinder.view2131493024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_favorite_channel, "field 'rlFavoriteChannel' and method 'onClick'");
    target.rlFavoriteChannel = finder.castView(view, R.id.rl_favorite_channel, "field 'rlFavoriteChannel'");
    unbinder.view2131493025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onClick'");
    target.rlFeedback = finder.castView(view, R.id.rl_feedback, "field 'rlFeedback'");
    unbinder.view2131493106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set, "field 'rlSet' and method 'onClick'");
    target.rlSet = finder.castView(view, R.id.rl_set, "field 'rlSet'");
    unbinder.view2131493107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The share icon has no field in the fragment. It is looked up only to attach the listener,
    // and the unbinder keeps it only so that listener can be cleared.
    view = finder.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    unbinder.view2131493070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.brarino.axiba.fragment.MeFragment> implements Unbinder {
    /**
     * Set to null after the first unbind, which marks the bindings as released.
     */
    private T target;

    View view2131492978;

    View view2131493024;

    View view2131493025;

    View view2131493106;

    View view2131493107;

    View view2131493070;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is already null by then.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Each listener is cleared before its field is set to null; the share icon has only its
      // listener cleared, since it has no field.
      view2131492978.setOnClickListener(null);
      target.ivPhoto = null;
      target.tvNickname = null;
      target.tvIntroduction = null;
      view2131493024.setOnClickListener(null);
      target.rlFavoriteContent = null;
      view2131493025.setOnClickListener(null);
      target.rlFavoriteChannel = null;
      view2131493106.setOnClickListener(null);
      target.rlFeedback = null;
      view2131493107.setOnClickListener(null);
      target.rlSet = null;
      view2131493070.setOnClickListener(null);
    }
  }
}
