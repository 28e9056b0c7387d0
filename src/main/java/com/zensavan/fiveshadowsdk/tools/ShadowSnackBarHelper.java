/*
 * Static shortcuts that show Material Snackbars anchored at a given view, from message text or a
 * string resource, for short, long or indefinite time. Other variants add a text colour or a
 * clickable action, place the bar at the top with an optional margin, or replace the bar's own
 * content with a layout the caller supplies.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.google.android.material.snackbar.Snackbar;

public final class ShadowSnackBarHelper {

    public static void show(View view, int res){
        Snackbar snackbar = Snackbar.make(view, res, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    /**
     * The colour applies to the message text only, not to the background or the action.
     */
    public static void showLong(View view, String msg, int color){
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        snackbar.setTextColor(color);
        snackbar.show();
    }

    public static void show(View view, String msg){
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    public static void showLong(View view, String msg){
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public static void showLong(View view, int res){
        Snackbar snackbar = Snackbar.make(view, res, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public static void showTop(View view, String msg){
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);

        // Moves the bar to the top by setting TOP gravity on its layout params, which this cast
        // treats as FrameLayout params.
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();

        params.gravity = Gravity.TOP;
        snackbarLayout.setLayoutParams(params);

        snackbar.show();
    }

    /**
     * LENGTH_INDEFINITE keeps the bar up until it is dismissed, for example by tapping the action;
     * the click is passed on to the caller's listener.
     */
    public static void showClick(View view, int res, String actionName, View.OnClickListener clickListener){
        Snackbar snackbar = Snackbar.make(view, res, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(actionName, v -> clickListener.onClick(v));
        snackbar.show();
    }

    public static void showClick(View view, String msg, String actionName, View.OnClickListener clickListener){
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(actionName, v -> clickListener.onClick(v));
        snackbar.show();
    }

    /**
     * @param duration 显示时长
     * */
    public static void showCustom(View view, ShadowNewLayout layout, int duration) {
        // The empty message is never seen, because the bar's default text and action views are
        // removed and the given layout is added at full width and its own height. duration takes a
        // Snackbar LENGTH constant or a time in milliseconds.
        Snackbar snackbar = Snackbar.make(view, "", duration);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.removeAllViews();

        snackbarLayout.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT));

        snackbar.show();
    }

    public static void showCustomTop(View view, ShadowNewLayout layout, int duration, int margin) {
        // Same content swap as showCustom, then toTop places the bar at the top with margin pixels
        // above it.
        Snackbar snackbar = Snackbar.make(view, "", duration);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.removeAllViews();

        snackbarLayout.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT));

        toTop(snackbarLayout, margin);
        snackbar.show();
    }

    public static void showLongTop(View view, String msg, int margin){
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);

        View snackbarView = snackbar.getView();

        toTop(snackbarView, margin);
        snackbar.show();
    }

    /** Under a CoordinatorLayout or a FrameLayout parent the bar moves to the top. */
    private static void toTop(View bar, int margin) {
        // The margin is set whatever the parent type and is in pixels, so 48 leaves a 48-pixel gap
        // above the bar; gravity changes only for the two parent types.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bar.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.TOP;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
        }
        params.topMargin = margin;
        bar.setLayoutParams(params);
    }
}
