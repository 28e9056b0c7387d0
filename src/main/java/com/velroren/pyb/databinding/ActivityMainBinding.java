/*
 * Binds the main activity layout to typed fields. inflate or inflateAttach inflates activity_main.
 * bind then looks up the four required children under the root and binds the included content
 * through ContentMainBinding. It returns one object that holds them all. A missing child makes
 * bind throw NullPointerException naming that child's resource, and the root must be a
 * CoordinatorLayout for the final cast to succeed.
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
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * A view binding based on the file {@code activity_main.xml}.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * The layout's top view, handed back by getRoot.
     */
    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final AppBarLayout appBar;

    /**
     * A nested binding for the included content, not a plain view.
     */
    @NonNull
    public final ContentMainBinding mainContent;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    public ActivityMainBinding(
            @NonNull CoordinatorLayout root,
            @NonNull AppBarLayout appBar,
            @NonNull ContentMainBinding mainContent,
            @NonNull Toolbar toolbar,
            @NonNull CollapsingToolbarLayout toolbarLayout
    ) {
        this.root = root;
        this.appBar = appBar;
        this.mainContent = mainContent;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Required children are checked in order: appBar, mainContent, toolbar, toolbarLayout. id is
     * set before each lookup, so the exception reports the first one missing in this order.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // On an early break, id names the view that is missing.
        int id;
        // Labelled block: each break skips the return and falls through to the error code below,
        // carrying the id of the view that was not found.
        missingId: {
            id = R.id.appBar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.mainContent;
            View mainContent = ViewBindings.findChildViewById(rootView, id);
            if (mainContent == null) {
                break missingId;
            }
            // This can throw before toolbar is checked if the included layout lacks contentLayout,
            // so that error names contentLayout rather than a view of this layout.
            ContentMainBinding binding_mainContent = ContentMainBinding.bind(mainContent);

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarLayout;
            CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a CoordinatorLayout.
            return new ActivityMainBinding((CoordinatorLayout) rootView, appBar, binding_mainContent,
                    toolbar, toolbarLayout);
        }
        // getResourceName turns the int id into the "package:type/entry" form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no parent to build LayoutParams from.
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent lends layout params and inflate returns the new view. parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // Adding after inflation keeps root pointing at the inflated view, which bind needs,
            // rather than at the parent.
            parent.addView(root);
        }
        // The same checks run whether or not the view was attached.
        return bind(root);
    }
}
