/*
 * Binds the views of a ChangePasswordActivity to its fields and sends taps on the back and OK
 * views to the activity's onClick. bind looks up each required view by id, casts it into the
 * matching field, and records the two clickable views in an InnerUnbinder. unbind later detaches
 * those listeners and nulls every field. The unbinder works once: it forgets its target after the
 * first unbind, so a second call throws.
 */
package com.brarino.axiba.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarino.axiba.R;

public class ChangePasswordActivity$$ViewBinder<T extends com.brarino.axiba.activity.ChangePasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is a protected hook, so a subclass can return its own InnerUnbinder subclass
    // that clears extra state.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The raw view is kept apart from target.back so unbind can still reach it to remove the click
    // listener.
    unbinder.backView = view;
    // Both clickable views forward to the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'etOldPassword'");
    target.etOldPassword = finder.castView(view, R.id.et_old_password, "field 'etOldPassword'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.et_new_password, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.et_repeat_password, "field 'etRepeatPassword'");
    target.etRepeatPassword = finder.castView(view, R.id.et_repeat_password, "field 'etRepeatPassword'");
    view = finder.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onClick'");
    target.btOk = finder.castView(view, R.id.bt_ok, "field 'btOk'");
    // Recorded for the same reason as backView: unbind needs this view to clear its listener.
    unbinder.btOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.brarino.axiba.activity.ChangePasswordActivity> implements Unbinder {
    private T target;

    View backView;

    View btOkView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so a second call fails here instead of clearing
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed before its field is nulled, and every bound field is cleared, so
     * the view hierarchy no longer points back into the activity.
     */
    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.back = null;
      target.etOldPassword = null;
      target.etNewPassword = null;
      target.etRepeatPassword = null;
      btOkView.setOnClickListener(null);
      target.btOk = null;
    }
  }
}
