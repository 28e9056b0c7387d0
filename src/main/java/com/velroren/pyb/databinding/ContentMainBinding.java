/*
 * Gives typed access to the main screen's scrolling content: inflate or inflateAttach inflates
 * content_main, and bind finds the contentLayout child and wraps it with the root in a new
 * instance.
 */
package com.velroren.pyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velroren.pyb.R;

/**
 * A view binding based on the file {@code content_main.xml}, the main screen's scrolling content.
 */
public final class ContentMainBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView root;

    @NonNull
    public final ViewGroup contentLayout;

    /**
     * The fields keep the views exactly as given; nothing here checks that contentLayout sits
     * inside root.
     */
    public ContentMainBinding(@NonNull NestedScrollView root, @NonNull ViewGroup contentLayout) {
        this.root = root;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    /**
     * ActivityMainBinding passes its included mainContent view here, so the root of that include
     * must be a NestedScrollView or the cast throws.
     */
    @NonNull
    public static ContentMainBinding bind(@NonNull View rootView) {
        int id = R.id.contentLayout;
        // The id is looked up below rootView, and a layout without it ends in the exception below,
        // which names the id.
        ViewGroup contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ContentMainBinding((NestedScrollView) rootView, contentLayout);
    }

    @NonNull
    public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated without parent layout params and left
        // unattached.
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static ContentMainBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with false and adding the view by hand still lets the parent supply layout
        // params; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.content_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
