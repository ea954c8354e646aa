package com.brarino.axiba.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarino.axiba.R;

/**
 * Connects HomeFragment's annotated fields and click handlers to views found in a source layout.
 * bind looks up each required view by id and casts it into the matching field. For the two tab
 * labels and the search bar it also installs a DebouncingOnClickListener that calls back into the
 * fragment: the tabs call onClick(View) and the search bar calls onClick(). Those clicked views
 * are kept in the unbinder, so unbind can remove their listeners and set every bound field to
 * null.
 */
public class HomeFragment$$ViewBinder<T extends com.brarino.axiba.fragment.HomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is not in the layout; the description string names the
    // field and method that needed the view.
    view = finder.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend' and method 'onClick'");
    target.tvRecommend = finder.castView(view, R.id.tv_recommend, "field 'tvRecommend'");
    unbinder.view2131493096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_best, "field 'tvBest' and method 'onClick'");
    target.tvBest = finder.castView(view, R.id.tv_best, "field 'tvBest'");
    unbinder.view2131493097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onClick'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    unbinder.view2131493098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The pager only fills a field and gets no listener, so the unbinder keeps no reference to it.
    view = finder.findRequiredView(source, R.id.vp_home, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_home, "field 'viewPager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.brarino.axiba.fragment.HomeFragment> implements Unbinder {
    private T target;

    View view2131493096;

    View view2131493097;

    View view2131493098;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind is rejected, because target is set to null at the end of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      view2131493096.setOnClickListener(null);
      target.tvRecommend = null;
      view2131493097.setOnClickListener(null);
      target.tvBest = null;
      view2131493098.setOnClickListener(null);
      target.rlSearch = null;
      target.viewPager = null;
    }
  }
}
