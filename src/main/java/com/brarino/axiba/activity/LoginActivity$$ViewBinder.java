/*
 * Binds LoginActivity's view fields and later releases them. bind looks up each view id in source,
 * casts it to its field's type and assigns it to the target. It returns an Unbinder that holds the
 * target, and unbind sets the same ten fields back to null. Every lookup is required, so source
 * must already contain all ten ids before bind is called. After the first unbind the target is
 * cleared, so the Unbinder can be used only once.
 */
package com.brarino.axiba.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarino.axiba.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each required lookup passes a description naming the field, which appears in the error
    // raised when the id is absent from source. Casting into the declared field type makes a
    // layout whose view type differs from the field fail here rather than later.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    view = finder.findRequiredView(source, R.id.my_awesome_toolbar, "field 'myAwesomeToolbar'");
    target.myAwesomeToolbar = finder.castView(view, R.id.my_awesome_toolbar, "field 'myAwesomeToolbar'");
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.bt_login, "field 'btLogin'");
    target.btLogin = finder.castView(view, R.id.bt_login, "field 'btLogin'");
    view = finder.findRequiredView(source, R.id.tv_findpassword, "field 'tvFindpassword'");
    target.tvFindpassword = finder.castView(view, R.id.tv_findpassword, "field 'tvFindpassword'");
    view = finder.findRequiredView(source, R.id.ib_wechatLogin, "field 'ibWechatLogin'");
    target.ibWechatLogin = finder.castView(view, R.id.ib_wechatLogin, "field 'ibWechatLogin'");
    view = finder.findRequiredView(source, R.id.ib_sinaLogin, "field 'ibSinaLogin'");
    target.ibSinaLogin = finder.castView(view, R.id.ib_sinaLogin, "field 'ibSinaLogin'");
    view = finder.findRequiredView(source, R.id.ib_qqLogin, "field 'ibQQLogin'");
    target.ibQQLogin = finder.castView(view, R.id.ib_qqLogin, "field 'ibQQLogin'");
    return unbinder;
  }

  /**
   * A subclass can override this to supply its own InnerUnbinder, for example one that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Marked final so the null check and the clearing of target cannot be skipped. A second call
     * finds target null and throws IllegalStateException instead of touching the activity again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigns. A field added to bind needs a matching line
     * here.
     */
    protected void unbind(T target) {
      target.back = null;
      target.tvRegister = null;
      target.myAwesomeToolbar = null;
      target.etUsername = null;
      target.etPassword = null;
      target.btLogin = null;
      target.tvFindpassword = null;
      target.ibWechatLogin = null;
      target.ibSinaLogin = null;
      target.ibQQLogin = null;
    }
  }
}
