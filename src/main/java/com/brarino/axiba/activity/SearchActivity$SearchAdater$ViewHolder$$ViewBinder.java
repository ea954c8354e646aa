/*
 * Fills the two view fields of a search-tip row holder from the row's inflated view and returns an
 * unbinder that nulls them. The holder's constructor triggers this binding and passes the row view
 * as the source. Each lookup fails through ButterKnife if its id is missing from the row layout.
 */
package com.brarino.axiba.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarino.axiba.R;

public class SearchActivity$SearchAdater$ViewHolder$$ViewBinder<T extends com.brarino.axiba.activity.SearchActivity.SearchAdater.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    SearchActivity$SearchAdater$ViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.search_tv_tips, "field 'searchTvTips'");
    target.searchTvTips = finder.castView(view, R.id.search_tv_tips, "field 'searchTvTips'");
    view = finder.findRequiredView(source, R.id.recodrd_iv_cancle, "field 'recodrdIvCancle'");
    target.recodrdIvCancle = finder.castView(view, R.id.recodrd_iv_cancle, "field 'recodrdIvCancle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.brarino.axiba.activity.SearchActivity.SearchAdater.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind: once target is cleared, any further call throws rather
      // than quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.searchTvTips = null;
      target.recodrdIvCancle = null;
    }
  }
}
