/*
 * Binds the getview layout: a ConstraintLayout root with the TextView sub_view, exposed as
 * subView. Both inflate methods inflate the layout and call bind. bind looks sub_view up among the
 * root's descendants and throws a NullPointerException with its resource name when it is missing.
 */
package com.velroren.pyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroren.pyb.R;

/**
 * A view binding based on the file {@code getview.xml}.
 */
public final class GetviewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView subView;

    public GetviewBinding(@NonNull ConstraintLayout root, @NonNull TextView subView) {
        this.root = root;
        this.subView = subView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static GetviewBinding bind(@NonNull View rootView) {
        // On an early break, id names the view that is missing.
        int id;
        // A break out of this labeled block leads to the throw below, with id set to sub_view.
        missingId:
        {
            id = R.id.sub_view;
            TextView sub_view = ViewBindings.findChildViewById(rootView, id);
            if (sub_view == null) {
                break missingId;
            }

            return new GetviewBinding((ConstraintLayout) rootView, sub_view);
        }
        // getResourceName turns the id into a readable name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static GetviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static GetviewBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToParent true requires a non-null parent, since the view is added to it explicitly
        // after inflation.
        View root = inflater.inflate(R.layout.getview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
