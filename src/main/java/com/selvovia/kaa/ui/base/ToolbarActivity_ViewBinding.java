/*
 * Binds ToolbarActivity's toolbar and progress view, and clears them on unbind, which may run only
 * once.
 */
package com.selvovia.kaa.ui.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvovia.kaa.R;

/**
 * Binds the toolbar views that every screen's layout includes.
 */
public class ToolbarActivity_ViewBinding implements Unbinder {
    private ToolbarActivity target;

    public ToolbarActivity_ViewBinding(ToolbarActivity target) {
        // The search starts from the window's decor view, so the views are found anywhere in the
        // content, including inside a drawer that DrawerActivity wraps around the layout.
        this(target, target.getWindow().getDecorView());
    }

    public ToolbarActivity_ViewBinding(ToolbarActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressLoading = Utils.findRequiredView(source, R.id.progress_loading, "field 'progressLoading'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolbarActivity target = this.target;
        // A second unbind throws, because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.progressLoading = null;
    }
}
