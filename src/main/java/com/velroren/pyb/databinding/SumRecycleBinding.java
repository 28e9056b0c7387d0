/*
 * Binds the sum_recycle layout, whose root is a RecyclerView, into a holder with two RecyclerView
 * fields. Both inflate overloads build the view from R.layout.sum_recycle, optionally add it to a
 * parent, and pass it to bind, which does the casting and builds the holder.
 */
package com.velroren.pyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velroren.pyb.R;

public final class SumRecycleBinding implements ViewBinding {

    @NonNull
    public final RecyclerView recyclerPrimary;

    @NonNull
    public final RecyclerView recyclerSecondary;
    public SumRecycleBinding(@NonNull RecyclerView recyclerPrimary, @NonNull RecyclerView recyclerSecondary) {
        this.recyclerPrimary = recyclerPrimary;
        this.recyclerSecondary = recyclerSecondary;
    }

    @NonNull
    public static SumRecycleBinding bind(@NonNull View rootView) {
        // A null root fails here with a message naming rootView rather than later in a cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Both fields come from the same root cast, so recyclerPrimary and recyclerSecondary refer
        // to one RecyclerView. A root of any other type throws ClassCastException.
        RecyclerView recyclerSecondary = (RecyclerView) rootView;

        return new SumRecycleBinding((RecyclerView) rootView, recyclerSecondary);
    }

    @NonNull
    public static SumRecycleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SumRecycleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach false and adds the view by hand, so the parent only supplies layout
        // params; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.sum_recycle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        // recyclerPrimary holds the inflated root itself, so it doubles as the binding root.
        return recyclerPrimary;
    }
}
