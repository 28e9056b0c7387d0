/*
 * Binds the activity_setting layout: a CoordinatorLayout root, an AppBarLayout, a Toolbar, and the
 * view with id setMain wrapped in a SettingMainBinding. bind resolves the three ids in a fixed
 * order and stops at the first one missing, so only that id is reported even if others are also
 * absent. Both inflate methods end in bind, so a binding returned from here has every field set.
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
import com.google.android.material.appbar.AppBarLayout;

/**
 * A view binding based on the file {@code activity_setting.xml}.
 */
public final class ActivitySettingBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final AppBarLayout appBar;

    /**
     * This is a nested binding whose root is the setMain view, and SettingMainBinding.bind casts
     * that view to NestedScrollView.
     */
    @NonNull
    public final SettingMainBinding setMain;

    /**
     * Filled from the view with id toolbar3, whatever the field name suggests.
     */
    @NonNull
    public final Toolbar toolbar;

    public ActivitySettingBinding(
            @NonNull CoordinatorLayout root,
            @NonNull AppBarLayout appBar,
            @NonNull SettingMainBinding setMain,
            @NonNull Toolbar toolbar
    ) {
        this.root = root;
        this.appBar = appBar;
        this.setMain = setMain;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        // On an early break, id names the view that is missing.
        int id;
        missingId: {
            // The lookup order is appBarLay, setMain, then toolbar3, and the first one found
            // missing is the id named in the exception.
            id = R.id.appBarLay;
            AppBarLayout appBarLay = ViewBindings.findChildViewById(rootView, id);
            if (appBarLay == null) {
                break missingId;
            }

            id = R.id.setMain;
            View setMain = ViewBindings.findChildViewById(rootView, id);
            if (setMain == null) {
                break missingId;
            }
            // Runs only after the null check, so SettingMainBinding.bind never receives a missing
            // view here. A setMain view that is not a NestedScrollView throws ClassCastException
            // instead.
            SettingMainBinding binding_setMain = SettingMainBinding.bind(setMain);

            id = R.id.toolbar3;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivitySettingBinding((CoordinatorLayout) rootView, appBarLay, binding_setMain,
                    toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent, if given, only provides layout params until addView below. attachToParent
        // true with a null parent fails at that call.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
