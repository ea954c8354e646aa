/*
 * Binds SexActivity's widgets from a view source into its fields and routes clicks on the back
 * icon, the save text and the three option rows to the activity's onClick. The label text views
 * and tick images are bound as plain fields with no listener, so the unbinder keeps references
 * only to the five clickable views. bind returns an InnerUnbinder. A single unbind call on it
 * removes those listeners and nulls every bound field, and a second call throws.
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

public class SexActivity$$ViewBinder<T extends SexActivity> implements ViewBinder<T> {
  /**
   * Fields are filled in declaration order. If a required id is missing, findRequiredView throws
   * with the given description, and fields set before it stay set on target. Each click listener
   * is debounced, so quick repeat taps reach onClick once.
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
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    unbinder.tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // SexActivity compares the incoming value with these label views and stores their text on row
    // clicks, so they must exist even though they take no clicks.
    view = finder.findRequiredView(source, R.id.tv_man, "field 'tvMan'");
    target.tvMan = finder.castView(view, R.id.tv_man, "field 'tvMan'");
    // SexActivity toggles the tick images to mark the chosen row; they need no listener.
    view = finder.findRequiredView(source, R.id.iv_man_tick, "field 'ivManTick'");
    target.ivManTick = finder.castView(view, R.id.iv_man_tick, "field 'ivManTick'");
    view = finder.findRequiredView(source, R.id.rl_man, "field 'rlMan' and method 'onClick'");
    target.rlMan = finder.castView(view, R.id.rl_man, "field 'rlMan'");
    unbinder.rlManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_woman, "field 'tvWoman'");
    target.tvWoman = finder.castView(view, R.id.tv_woman, "field 'tvWoman'");
    view = finder.findRequiredView(source, R.id.iv_woman_tick, "field 'ivWomanTick'");
    target.ivWomanTick = finder.castView(view, R.id.iv_woman_tick, "field 'ivWomanTick'");
    view = finder.findRequiredView(source, R.id.rl_woman, "field 'rlWoman' and method 'onClick'");
    target.rlWoman = finder.castView(view, R.id.rl_woman, "field 'rlWoman'");
    unbinder.rlWomanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_asexual, "field 'tvAsexual'");
    target.tvAsexual = finder.castView(view, R.id.tv_asexual, "field 'tvAsexual'");
    view = finder.findRequiredView(source, R.id.iv_asexual_tick, "field 'ivAsexualTick'");
    target.ivAsexualTick = finder.castView(view, R.id.iv_asexual_tick, "field 'ivAsexualTick'");
    view = finder.findRequiredView(source, R.id.rl_asexual, "field 'rlAsexual' and method 'onClick'");
    target.rlAsexual = finder.castView(view, R.id.rl_asexual, "field 'rlAsexual'");
    unbinder.rlAsexualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass can return an unbinder that clears more state.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SexActivity> implements Unbinder {
    private T target;

    View backView;

    View tvSaveView;

    View rlManView;

    View rlWomanView;

    View rlAsexualView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is nulled after the first unbind, so a repeat call throws IllegalStateException
     * instead of touching the views again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each label and tick field is nulled next to the row it belongs to; the order has no effect
     * beyond that grouping.
     */
    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.back = null;

      tvSaveView.setOnClickListener(null);
      target.tvSave = null;
      target.tvMan = null;
      target.ivManTick = null;

      rlManView.setOnClickListener(null);
      target.rlMan = null;
      target.tvWoman = null;
      target.ivWomanTick = null;

      rlWomanView.setOnClickListener(null);
      target.rlWoman = null;
      target.tvAsexual = null;
      target.ivAsexualTick = null;

      rlAsexualView.setOnClickListener(null);
      target.rlAsexual = null;
    }
  }
}
