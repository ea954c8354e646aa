/*
 * Generated binding code that fills RegisterActivity's annotated view fields from a view source
 * and returns an Unbinder that clears them later. bind looks up each required view by resource id,
 * casts it to the field's declared type and assigns it, and unbind sets the same seven fields back
 * to null.
 */
package com.brarino.axiba.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarino.axiba.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // in that error. castView then converts the view to the field's type, so a layout view of the
    // wrong class fails here rather than later.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.et_register_phone, "field 'etRegisterPhone'");
    target.etRegisterPhone = finder.castView(view, R.id.et_register_phone, "field 'etRegisterPhone'");
    view = finder.findRequiredView(source, R.id.et_verify, "field 'etVerify'");
    target.etVerify = finder.castView(view, R.id.et_verify, "field 'etVerify'");
    view = finder.findRequiredView(source, R.id.et_register_password, "field 'etRegisterPassword'");
    target.etRegisterPassword = finder.castView(view, R.id.et_register_password, "field 'etRegisterPassword'");
    view = finder.findRequiredView(source, R.id.bt_register, "field 'btRegister'");
    target.btRegister = finder.castView(view, R.id.bt_register, "field 'btRegister'");
    view = finder.findRequiredView(source, R.id.tv_clause, "field 'tvClause'");
    target.tvClause = finder.castView(view, R.id.tv_clause, "field 'tvClause'");
    view = finder.findRequiredView(source, R.id.tv_get_verity, "field 'tvGetVerity'");
    target.tvGetVerity = finder.castView(view, R.id.tv_get_verity, "field 'tvGetVerity'");
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can return an unbinder that clears additional fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: target is nulled after clearing, so a second call throws
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.back = null;
      target.etRegisterPhone = null;
      target.etVerify = null;
      target.etRegisterPassword = null;
      target.btRegister = null;
      target.tvClause = null;
      target.tvGetVerity = null;
    }
  }
}
