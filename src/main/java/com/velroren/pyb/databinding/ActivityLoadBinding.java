/*
 * Wraps the root ConstraintLayout of the activity_load layout, with no child views exposed. Both
 * inflate methods inflate the layout and pass it to bind. bind rejects null and casts, so a root
 * that is not a ConstraintLayout throws ClassCastException.
 */
package com.velroren.pyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velroren.pyb.R;

/**
 * A view binding based on the file {@code activity_load.xml}.
 */
public final class ActivityLoadBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    public ActivityLoadBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityLoadBinding bind(@NonNull View rootView) {
        // Throws immediately on a null root instead of storing null in the binding.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityLoadBinding((ConstraintLayout) rootView);
    }

    @NonNull
    public static ActivityLoadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static ActivityLoadBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent only supplies layout params here. The view is attached below when
        // attachToParent is true, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_load, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
