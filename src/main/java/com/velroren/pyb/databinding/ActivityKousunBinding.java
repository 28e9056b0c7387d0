/*
 * Binds the activity_kousun layout: a CoordinatorLayout root plus the Toolbar with id sunBar,
 * exposed as the field toolbar. inflate and inflateAttach inflate the layout and defer to bind.
 * bind looks the toolbar up among the root's descendants and throws a NullPointerException naming
 * the id when it is absent.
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
 * A view binding based on the file {@code activity_kousun.xml}.
 */
public final class ActivityKousunBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final Toolbar toolbar;

    public ActivityKousunBinding(@NonNull CoordinatorLayout root, @NonNull Toolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityKousunBinding bind(@NonNull View rootView) {
        // On an early break, id names the view that is missing.
        int id;
        // In this labeled block, success returns from inside it, and a break falls through to the
        // error path below with id still holding the view that was not found.
        missingId: {
            id = R.id.sunBar;
            Toolbar sunBar = ViewBindings.findChildViewById(rootView, id);
            if (sunBar == null) {
                break missingId;
            }

            return new ActivityKousunBinding((CoordinatorLayout) rootView, sunBar);
        }
        // getResourceName turns the numeric id into its full resource name, so the exception
        // message names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityKousunBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static ActivityKousunBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToParent true needs a non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_kousun, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
