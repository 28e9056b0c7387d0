/*
 * Shows a PopupWindow with a caller-supplied content view, either at a position inside a parent
 * view or as a drop-down under an anchor. Each show method sets the content, the outside-touch
 * flag, a transparent background and the size before showing, because the window is laid out from
 * those values when shown.
 */
package com.zensavan.fsk.met;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class FsPopWin extends PopupWindow {

    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    public FsPopWin(Context mContext) {
        super(mContext);
    }

    public final void dis() {
        dismiss();
    }

    /**
     * The focus argument sets outside-touchability, not focus; focusability is set separately
     * through setFocus.
     */
    public final void asLocal(View parent, View contentView, int gravity, int x, int y, int width, int height, boolean focus) {
        setContentView(contentView);
        setOutsideTouchable(focus);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(width);
        setHeight(height);
        showAtLocation(parent, gravity, x, y);
    }

    public final void asShowDropDown(View parent, View contentView, int gravity, int x, int y, int width, int height, boolean focus) {
        setContentView(contentView);
        setOutsideTouchable(focus);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setHeight(height);
        setWidth(width);
        // gravity aligns the drop-down relative to the anchor, and x and y offset it from that
        // position.
        showAsDropDown(parent, x, y, gravity);
    }

    public final void asShowDropDown(View parent, View contentView, boolean focus) {
        setContentView(contentView);
        setOutsideTouchable(focus);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setHeight(WRAP_CONTENT);
        setWidth(WRAP_CONTENT);
        showAsDropDown(parent);
    }

    public final void setFocus(boolean focusable) {
        setFocusable(focusable);
    }
}
