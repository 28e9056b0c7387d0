/*
 * Binds the activity_suanshu layout: a CoordinatorLayout root, the AppBarLayout barLayout, the
 * Toolbar shuBar, and the view shuMain wrapped in a SumRecycleBinding. bind checks the ids in the
 * order barLayout, shuBar, shuMain and reports only the first one missing, by its resource name.
 * inflate and inflateAttach both end in bind, so fields are filled only when all three views
 * exist.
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
 * A view binding based on the file {@code activity_suanshu.xml}.
 */
public final class ActivitySuanshuBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Built from the shuMain view by SumRecycleBinding.bind, so any failure in that call
     * propagates out of this bind as well.
     */
    @NonNull
    public final SumRecycleBinding sumRecycle;

    public ActivitySuanshuBinding(@NonNull CoordinatorLayout root,
            @NonNull AppBarLayout appBar, @NonNull Toolbar toolbar,
            @NonNull SumRecycleBinding sumRecycle
    ) {
        this.root = root;
        this.appBar = appBar;
        this.toolbar = toolbar;
        this.sumRecycle = sumRecycle;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivitySuanshuBinding bind(@NonNull View rootView) {
        // On an early break, id names the view that is missing.
        int id;
        missingId: {
            // Each step sets id before its lookup, so a break leaves id pointing at the view that
            // failed. barLayout is tried first, then shuBar, then shuMain.
            id = R.id.barLayout;
            AppBarLayout barLayout = ViewBindings.findChildViewById(rootView, id);
            if (barLayout == null) {
                break missingId;
            }

            id = R.id.shuBar;
            Toolbar shuBar = ViewBindings.findChildViewById(rootView, id);
            if (shuBar == null) {
                break missingId;
            }

            id = R.id.shuMain;
            View shuMain = ViewBindings.findChildViewById(rootView, id);
            if (shuMain == null) {
                break missingId;
            }
            // Runs only once shuMain is known to exist. The nested binding is made before the
            // constructor call, so if it throws, no ActivitySuanshuBinding is created.
            SumRecycleBinding binding_shuMain = SumRecycleBinding.bind(shuMain);

            return new ActivitySuanshuBinding((CoordinatorLayout) rootView, barLayout, shuBar,
                    binding_shuMain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivitySuanshuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static ActivitySuanshuBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated with attachToRoot false so layout params come from parent without attaching.
        // attachToParent true then requires a non-null parent for the addView call.
        View root = inflater.inflate(R.layout.activity_suanshu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
