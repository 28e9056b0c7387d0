/*
 * Binds the getgroupview layout: a ConstraintLayout root with the TextView sub_type_view, exposed
 * as subTypeView. inflate and inflateAttach inflate the layout, optionally add it to a parent, and
 * call bind. bind finds the TextView among the root's descendants or throws a NullPointerException
 * naming the missing id.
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
 * A view binding based on the file {@code getgroupview.xml}.
 */
public final class GetgroupviewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView subTypeView;

    public GetgroupviewBinding(@NonNull ConstraintLayout root, @NonNull TextView subTypeView) {
        this.root = root;
        this.subTypeView = subTypeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static GetgroupviewBinding bind(@NonNull View rootView) {
        // On an early break, id names the view that is missing.
        int id;
        // Returning from inside this labeled block means success. A break jumps to the throw with
        // id left at sub_type_view.
        missingId:
        {
            id = R.id.sub_type_view;
            TextView sub_type_view = ViewBindings.findChildViewById(rootView, id);
            if (sub_type_view == null) {
                break missingId;
            }

            return new GetgroupviewBinding((ConstraintLayout) rootView, sub_type_view);
        }
        // The resource name stands in for the raw integer so the message identifies which view was
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static GetgroupviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static GetgroupviewBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The view is not attached during inflation. If attachToParent is true, it is added to
        // parent afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.getgroupview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
