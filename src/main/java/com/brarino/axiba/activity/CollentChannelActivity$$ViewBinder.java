/*
 * Wires views into CollentChannelActivity: bind finds the required lv_liked_user view and casts it
 * into refreshListView, and gives the back view a debouncing click listener that calls
 * target.onClick. It returns an InnerUnbinder holding the target and the back view; unbind clears
 * the field and the listener and then drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.brarino.axiba.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarino.axiba.R;
import com.brarino.axiba.widget.CustomCollectionView;

public class CollentChannelActivity$$ViewBinder<T extends CollentChannelActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is absent from the layout; the text names the field
        // in that error.
        view = finder.findRequiredView(source, R.id.lv_liked_user, "field 'refreshListView'");
        target.refreshListView = finder.castView(view, R.id.lv_liked_user, "field 'refreshListView'");
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        // The back view is kept in the unbinder because unbind must later remove its listener.
        unbinder.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return its own unbinder type.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends CollentChannelActivity> implements Unbinder {
        private T target;

        View backView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.refreshListView = null;

            // Removing the listener stops it from holding the target through the anonymous class.
            backView.setOnClickListener(null);
        }
    }
}
