/*
 * Wraps the NestedScrollView that roots the setting_main layout, with no child views exposed.
 * ActivitySettingBinding.bind calls bind here on its setMain view. inflate and inflateAttach
 * inflate the layout themselves, and bind casts the root, so a view of another type throws
 * ClassCastException.
 */
package com.velroren.pyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.velroren.pyb.R;

/**
 * A view binding based on the file {@code setting_main.xml}.
 */
public final class SettingMainBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView root;

    public SettingMainBinding(@NonNull NestedScrollView root) {
        this.root = root;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static SettingMainBinding bind(@NonNull View rootView) {
        // A null root fails here rather than producing a binding that holds null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SettingMainBinding((NestedScrollView) rootView);
    }

    @NonNull
    public static SettingMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static SettingMainBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent only lends layout params until addView, and attachToParent true with a null
        // parent fails at that call.
        View root = inflater.inflate(R.layout.setting_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
