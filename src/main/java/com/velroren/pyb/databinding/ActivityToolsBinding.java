/*
 * Binds the activity_tools layout: a CoordinatorLayout root, the AppBarLayout barLayout, the view
 * toolMain wrapped in a ToolsRecycleBinding, and the Toolbar toolbar2. bind checks those ids in
 * that order and throws for the first one missing, naming it by resource name. Both inflate
 * methods pass the inflated root to bind, so a returned binding always has all four fields set.
 */
package com.velroren.pyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroren.pyb.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A view binding based on the file {@code activity_tools.xml}.
 */
public final class ActivityToolsBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final AppBarLayout appBar;

    /**
     * Built from the toolMain view by ToolsRecycleBinding.bind, so an exception from that call
     * ends this bind as well.
     */
    @NonNull
    public final ToolsRecycleBinding toolsRecycle;

    @NonNull
    public final Toolbar toolbar;

    public ActivityToolsBinding(
            @NonNull CoordinatorLayout root,
            @NonNull AppBarLayout appBar,
            @NonNull ToolsRecycleBinding toolsRecycle,
            @NonNull Toolbar toolbar
    ) {
        this.root = root;
        this.appBar = appBar;
        this.toolsRecycle = toolsRecycle;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityToolsBinding bind(@NonNull View rootView) {
        // On an early break, id names the view that is missing.
        int id;
        missingId: {
            // Each id is assigned just before its lookup, so after a break it names the failing
            // view. The order is barLayout, toolMain, then toolbar2, and only the first missing
            // one is reported.
            id = R.id.barLayout;
            AppBarLayout barLayout = ViewBindings.findChildViewById(rootView, id);
            if (barLayout == null) {
                break missingId;
            }

            id = R.id.toolMain;
            View toolMain = ViewBindings.findChildViewById(rootView, id);
            if (toolMain == null) {
                break missingId;
            }
            // Reached only when toolMain is non-null. The nested binding is created before
            // toolbar2 is looked up, so a failure here hides whether toolbar2 is present.
            ToolsRecycleBinding binding_toolMain = ToolsRecycleBinding.bind(toolMain);

            id = R.id.toolbar2;
            Toolbar toolbar2 = ViewBindings.findChildViewById(rootView, id);
            if (toolbar2 == null) {
                break missingId;
            }

            return new ActivityToolsBinding((CoordinatorLayout) rootView, barLayout,
                    binding_toolMain, toolbar2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityToolsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static ActivityToolsBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent only provides layout params during inflation. With attachToParent true, a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_tools, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
