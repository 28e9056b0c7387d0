/*
 * Binds the activity_web layout: a CoordinatorLayout root plus the Toolbar with id toolbar4,
 * exposed as toolbar. inflate and inflateAttach inflate the layout and call bind. bind finds
 * toolbar4 among the root's descendants or throws a NullPointerException naming that id.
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
 * A view binding based on the file {@code activity_web.xml}.
 */
public final class ActivityWebBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final Toolbar toolbar;

    public ActivityWebBinding(@NonNull CoordinatorLayout root, @NonNull Toolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityWebBinding bind(@NonNull View rootView) {
        // On an early break, id names the view that is missing.
        int id;
        // A break from this labeled block skips the return and reaches the throw with id still set
        // to toolbar4.
        missingId:
        {
            id = R.id.toolbar4;
            Toolbar toolbar4 = ViewBindings.findChildViewById(rootView, id);
            if (toolbar4 == null) {
                break missingId;
            }

            return new ActivityWebBinding((CoordinatorLayout) rootView, toolbar4);
        }
        // Converts the integer id into its resource name so the exception points at the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static ActivityWebBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // When attachToParent is true, parent must not be null, because addView is called on it
        // after inflation.
        View root = inflater.inflate(R.layout.activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
