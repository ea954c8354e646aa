/*
 * Looks up each widget SettingActivity marks for binding in a view source and stores it in the
 * activity's field. Clicks on the back icon, the change-password, clear-cache and about rows, and
 * the quit text all go to the activity's single onClick method. bind fills the fields in a fixed
 * order, records every clickable view in an InnerUnbinder and returns it. Calling unbind on that
 * object once detaches those listeners and nulls the fields; a second call fails.
 */
package com.brarino.axiba.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarino.axiba.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView throws if the id is absent from source, and uses the description string
   * in its message. A layout lacking any of these ids therefore fails here, not later with a null
   * field. Every listener is a DebouncingOnClickListener, which drops rapid repeat clicks before
   * passing the click on.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_change_password, "field 'rlChangePassword' and method 'onClick'");
    target.rlChangePassword = finder.castView(view, R.id.rl_change_password, "field 'rlChangePassword'");
    unbinder.rlChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clear_cache, "field 'rlClearCache' and method 'onClick'");
    target.rlClearCache = finder.castView(view, R.id.rl_clear_cache, "field 'rlClearCache'");
    unbinder.rlClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onClick'");
    target.rlAbout = finder.castView(view, R.id.rl_about, "field 'rlAbout'");
    unbinder.rlAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvCache only displays text, so it gets no listener and no slot in the unbinder.
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tvCache'");
    target.tvCache = finder.castView(view, R.id.tv_cache, "field 'tvCache'");
    // The view with id tv_quit goes into the field named tvLogin, while the unbinder keeps it as
    // tvQuitView.
    view = finder.findRequiredView(source, R.id.tv_quit, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_quit, "field 'tvLogin'");
    unbinder.tvQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this hook to supply an unbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    private T target;

    View backView;

    View rlChangePasswordView;

    View rlClearCacheView;

    View rlAboutView;

    View tvQuitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target doubles as the bound flag: it is non-null only between bind and the first unbind.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared through the views held here, because the activity fields are nulled
     * alongside them.
     */
    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.back = null;

      rlChangePasswordView.setOnClickListener(null);
      target.rlChangePassword = null;

      rlClearCacheView.setOnClickListener(null);
      target.rlClearCache = null;

      rlAboutView.setOnClickListener(null);
      target.rlAbout = null;
      target.tvCache = null;

      tvQuitView.setOnClickListener(null);
      target.tvLogin = null;
    }
  }
}
