/*
 * Abstract ShadowLayout that builds an item from an icon above a title. The constructor creates
 * both child views, adds them, and then chains them vertically through the layout's helper.
 * selectItem and clearSelectItem change only the title's color and fake-bold flag, so the item's
 * selected state lives entirely in the title's paint.
 */
package com.zensavan.fiveshadowsdk.absview;

import android.content.Context;
import android.graphics.drawable.Icon;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.layout.ShadowLayout;

/**
 * The shadow item view
 * */
public abstract class ShadowItemView extends ShadowLayout {
    /**
     * Holds the drawable made from iconId; it is the first view in the chain.
     */
    private IconView iconView;
    /**
     * The second view in the chain; the selection methods restyle it.
     */
    private TitleView titleView;

    public ShadowItemView(@NonNull Context context, int iconId, String title, int color, float textSize) {
        super(context);
        // Unlike the other bases, the id is generated here with no context check.
        setId(View.generateViewId());
        iconView = new IconView(context);
        // Icon.createWithResource builds the icon from a resource id in the given context.
        iconView.setImageIcon(Icon.createWithResource(context, iconId));
        addView(iconView);
        titleView = new TitleView(context);
        titleView.setText(title);
        titleView.setTextColor(color);
        // The size is read in density-independent pixels, so 12 gives 12dp text on every screen
        // density.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        addView(titleView);
        // Both children must already be added, since their ids are passed to the chain; the
        // numbers go to ShadowLayout unchanged.
        createAllViewsToLayoutOfVerticalChainAtStartAndEnd(
                0, 3,
                0, 4,
                0, 6,
                0, 0, 7, 0,
                iconView.getId(), titleView.getId()
        );
    }

    /**
     * Restores the given color and turns fake bold off; calling it on an unselected item changes
     * nothing else.
     */
    public void clearSelectItem(int color) {
        titleView.setTextColor(color);
        titleView.getPaint().setFakeBoldText(false);
    }

    /**
     * Selection is shown only through the title's color and fake bold.
     */
    public void selectItem(int color) {
        titleView.setTextColor(color);
        titleView.getPaint().setFakeBoldText(true);
    }

    /**
     * Inner concrete subclass that makes the abstract ShadowImageView base instantiable for this
     * item.
     */
    public class IconView extends ShadowImageView {

        public IconView(@NonNull Context context) {
            super(context);
        }
    }

    /**
     * Inner concrete subclass so the abstract ShadowTextView base can be created for the title.
     */
    public class TitleView extends ShadowTextView {

        public TitleView(Context context) {
            super(context);
        }
    }

}
