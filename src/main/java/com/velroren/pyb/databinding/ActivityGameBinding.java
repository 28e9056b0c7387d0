/*
 * Wraps the root CoordinatorLayout of the activity_game layout, which exposes no child views.
 * inflate and inflateAttach inflate that layout and hand the result to bind. bind only checks for
 * null and casts, so a root of another type fails with ClassCastException.
 */
package com.velroren.pyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.velroren.pyb.R;

/**
 * A view binding based on the file {@code activity_game.xml}.
 */
public final class ActivityGameBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;

    public ActivityGameBinding(@NonNull CoordinatorLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityGameBinding bind(@NonNull View rootView) {
        // Fails at once on a null root rather than building a binding around null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityGameBinding((CoordinatorLayout) rootView);
    }

    @NonNull
    public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static ActivityGameBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attachToRoot false lets the inflater take layout params from the
        // parent without adding the view. The view is added below only when asked, and
        // attachToParent true then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_game, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
