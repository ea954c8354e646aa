/*
 * Connects ResetPasswordActivity's eight view fields to the views of its inflated layout, and
 * clears them again later. bind looks up each view by id in the source, casts it to the field's
 * declared type and stores it on the target. It then returns an InnerUnbinder holding that target.
 * The unbinder nulls the same eight fields and drops its own reference, so it can run only once
 * per bind.
 */
package com.brarino.axiba.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarino.axiba.R;

public class ResetPasswordActivity$$ViewBinder<T extends com.brarino.axiba.activity.ResetPasswordActivity> implements ViewBinder<T> {
  /**
   * Each description string names the field in ButterKnife's error when a required id is absent
   * from the source or has the wrong type, so binding stops at the first such view.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ResetPasswordActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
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
    view = finder.findRequiredView(source, R.id.ll_clause, "field 'llClause'");
    target.llClause = finder.castView(view, R.id.ll_clause, "field 'llClause'");
    view = finder.findRequiredView(source, R.id.tv_get_verity, "field 'tvGetVerity'");
    target.tvGetVerity = finder.castView(view, R.id.tv_get_verity, "field 'tvGetVerity'");
    view = finder.findRequiredView(source, R.id.tool_title, "field 'toolTitle'");
    target.toolTitle = finder.castView(view, R.id.tool_title, "field 'toolTitle'");
    return unbinder;
  }

  /**
   * The unbinder is made before any lookup so it refers to the same target that is filled in
   * below; it is protected so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.brarino.axiba.activity.ResetPasswordActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws instead of nulling the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind set so the activity's views can be released; it runs before this
     * unbinder's own target is cleared.
     */
    protected void unbind(T target) {
      target.back = null;
      target.etRegisterPhone = null;
      target.etVerify = null;
      target.etRegisterPassword = null;
      target.btRegister = null;
      target.llClause = null;
      target.tvGetVerity = null;
      target.toolTitle = null;
    }
  }
}
