/*
 * Binds the activity_ssoutsubject layout: a CoordinatorLayout root and the Toolbar with id outBar,
 * stored in the field toolbar. inflate and inflateAttach inflate the layout and delegate to bind.
 * bind searches the root's descendants for outBar and throws a NullPointerException with the id's
 * resource name when it is not there.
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

/**
 * A view binding based on the file {@code activity_ssoutsubject.xml}.
 */
public final class ActivitySsoutsubjectBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final Toolbar toolbar;

    public ActivitySsoutsubjectBinding(@NonNull CoordinatorLayout root,
            @NonNull Toolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivitySsoutsubjectBinding bind(@NonNull View rootView) {
        // On an early break, id names the view that is missing.
        int id;
        // Success returns from inside this labeled block. Breaking out skips to the throw below,
        // with id set to the view that failed, here always outBar.
        missingId: {
            id = R.id.outBar;
            Toolbar outBar = ViewBindings.findChildViewById(rootView, id);
            if (outBar == null) {
                break missingId;
            }

            return new ActivitySsoutsubjectBinding((CoordinatorLayout) rootView, outBar);
        }
        // The resource name replaces the bare integer id so the failure message identifies the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivitySsoutsubjectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static ActivitySsoutsubjectBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // When attachToParent is true, parent must be non-null, since the view is added to it
        // explicitly.
        View root = inflater.inflate(R.layout.activity_ssoutsubject, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
