/*
 * Runnable that performs one deferred action on a ListPopupWindow, chosen by kind. Kind 0 shows
 * the popup, kind 1 clears its list selection, and any other kind re-shows it when its list view c
 * meets the conditions. Each show path first checks that the relevant view exists and is attached,
 * so a late run does nothing once that view is gone.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.view.ViewCompat;

public final class PopupWindowRunnable implements Runnable {
    public final ListPopupWindow popup;
    public final int kind;

    public PopupWindowRunnable(ListPopupWindow popup, int kind) {
        this.kind = kind;
        this.popup = popup;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                View anchorView = this.popup.getAnchorView();
                ListPopupWindow popup = this.popup;
                // The anchor must exist and have a window token; otherwise nothing happens, for
                // example when this runs after the anchor has left its window.
                if (anchorView != null && anchorView.getWindowToken() != null) {
                    popup.show();
                }
                break;
            case 1:
                ListPopupWindow popup1 = this.popup;
                popup1.clearListSelection();
                break;
            default:
                PopupListView dropDownList = this.popup.c;
                ListPopupWindow popup2 = this.popup;
                // Re-shows only if c exists and is attached, holds more items than child views,
                // and has at most o children. For example, 20 items with 8 children passes when o
                // is 8 or more, while 8 items with 8 children does not.
                if (dropDownList != null && ViewCompat.isAttachedToWindow(dropDownList) && popup2.c.getCount() > popup2.c.getChildCount() && popup2.c.getChildCount() <= popup2.o) {
                    popup2.F.setInputMethodMode(2);
                    popup2.show();
                }
        }
    }
}
