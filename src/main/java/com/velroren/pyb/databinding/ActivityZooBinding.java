/*
 * Wraps the root ConstraintLayout of the activity_zoo layout, exposing no child views. inflate and
 * inflateAttach inflate the layout and pass the result to bind. bind rejects null and casts, so a
 * root of any other type throws ClassCastException.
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
 * A view binding based on the file {@code activity_zoo.xml}.
 */
public final class ActivityZooBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    public ActivityZooBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityZooBinding bind(@NonNull View rootView) {
        // A null root is rejected here instead of producing a binding that holds null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityZooBinding((ConstraintLayout) rootView);
    }

    @NonNull
    public static ActivityZooBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static ActivityZooBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Using parent with attachToRoot false takes its layout params without attaching. The view
        // is attached only below, and that step requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_zoo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
