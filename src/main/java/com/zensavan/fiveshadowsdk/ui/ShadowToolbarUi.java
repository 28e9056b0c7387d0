/*
 * Stacks a toolbar over a nested scroll area, and both are set up from one ShadowToolbarUiModel.
 * The inner views read the model only when they are constructed. Later changes must therefore go
 * through updateToolbar or updateContentView, which write the model and then apply the value to
 * the live view. Clicks on the navigation icon and on up to two toolbar image buttons are reported
 * through the one OnToolbarUiHandleCallback.
 */
package com.zensavan.fiveshadowsdk.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.zensavan.fiveshadowsdk.absview.ShadowImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowNestedScrollViewView;
import com.zensavan.fiveshadowsdk.absview.ShadowToolbarView;
import com.zensavan.fiveshadowsdk.call.OnToolbarUiHandleCallback;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowLinearLayout;
import com.zensavan.fiveshadowsdk.model.ShadowToolbarUiModel;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;

public abstract class ShadowToolbarUi extends ShadowLinearLayout {

    /**
     * Shared with the inner views; its values at construction decide which icons, title, colours,
     * buttons and page appear.
     */
    private final ShadowToolbarUiModel model;
    private final OnToolbarUiHandleCallback onToolbarUiHandleCallback;
    public UiToolbarView uiToolbarView;
    private UiContentView uiContentView;

    public ShadowToolbarUi(Context context, ShadowToolbarUiModel sharedTo, final OnToolbarUiHandleCallback onToolbarUiHandleCallback) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Both fields are assigned before the inner views are created, because their constructors
        // read model and their click listeners capture onToolbarUiHandleCallback.
        model = sharedTo;
        this.onToolbarUiHandleCallback = onToolbarUiHandleCallback;
        LayoutParams  lp = takeWarpLayout();
        uiToolbarView = new UiToolbarView(context);
        addView(uiToolbarView, lp);
        uiContentView = new UiContentView(context);
        lp = takeMachLayout();
        addView(uiContentView, lp);
    }

    public void updateContentView(ShadowLayout shadowLayout) {
        // Null, or a layout equal to the current page, changes nothing; otherwise the model takes
        // the new page and the content view swaps it in.
        if (shadowLayout != null && !shadowLayout.equals(model.getPageView())) {
            model.setPageView(shadowLayout);
            uiContentView.updateView();
        }
    }

    /**
     * A zero resource or colour, or an empty title, leaves that item unchanged, so this method
     * cannot set a value of 0, such as a fully transparent colour.
     */
    public void updateToolbar(int toolbarBackground, int logo, String title, int titleColor) {
        if (toolbarBackground != 0) {
            model.setToolbarBackground(toolbarBackground);
            uiToolbarView.setBackgroundColor(model.getToolbarBackground());
        }
        if (logo != 0) {
            model.setLogoIconId(logo);
            uiToolbarView.setLogo(model.getLogoIconId());
        }
        if (!TextUtils.isEmpty(title)) {
            model.setBarTitle(title);
            uiToolbarView.setTitle(model.getBarTitle());
        }
        if (titleColor != 0) {
            model.setBarTitleColor(titleColor);
            uiToolbarView.setTitleTextColor(model.getBarTitleColor());
        }
    }

    public class UiContentView extends ShadowNestedScrollViewView {
        public UiContentView(@NonNull Context context) {
            super(context);
            if (model.getPageColor() != 0) {
                setBackgroundColor(model.getPageColor());
            }
            updateView();
        }

        private void updateView() {
            if (model.getPageView() != null) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -2);
                // With exactly one child, that child is replaced only when it is not the page;
                // with any other child count, the page is added. The page must not already have
                // another parent, or addView throws IllegalStateException.
                if (getChildCount() == 1) {
                    if (getChildAt(0) != model.getPageView()) {
                        removeAllViews();
                        addView(model.getPageView(), lp);
                    }
                } else {
                    addView(model.getPageView(), lp);
                }
            } else {
                // No page means the scroll area is emptied.
                removeAllViews();
            }
        }
    }


    public class UiToolbarView extends ShadowToolbarView {
        public UiToolbarView(@NonNull Context context) {
            super(context);
            if (model.getToolbarBackground() != 0) {
                setBackgroundColor(model.getToolbarBackground());
            }

            if (model.getNavIconId() != 0) {
                setNavigationIcon(model.getNavIconId());
                // The back listener is set only when a navigation icon exists, and it reports
                // OnToolbarUiHandleCallback.backClick.
                setNavigationOnClickListener(v -> {
                    onToolbarUiHandleCallback.onCallback(OnToolbarUiHandleCallback.backClick);
                });
            }
            if (model.getLogoIconId() != 0) {
                setLogo(model.getLogoIconId());
            }
            if (!TextUtils.isEmpty(model.getBarTitle())) {
                setTitle(model.getBarTitle());
            }
            if (model.getBarTitleColor() != 0) {
                setTitleTextColor(model.getBarTitleColor());
            }


            // Buttons are added only for one or two icons; a longer array adds none at all.
            if (model.getToolbarButIcons() != null && model.getToolbarButIcons().length > 0 && model.getToolbarButIcons().length <= 2) {
                final BarImageButView[] imageButViews = new BarImageButView[model.getToolbarButIcons().length];
                // One LayoutParams instance, with a 20 pixel end margin and right gravity, is
                // shared by every button.
                Toolbar.LayoutParams lp = new Toolbar.LayoutParams(-2, -2);
                lp.setMarginEnd(20);
                lp.gravity = Gravity.RIGHT;
                for (int i = 0; i < imageButViews.length; i++) {
                    imageButViews[i] = new BarImageButView(context);
                    // The first button reports 1 and the second reports 2 to the callback.
                    imageButViews[i].setIndex(i == 0 ? 1 : 2);
                    imageButViews[i].setImageIcon(Icon.createWithResource(context, model.getToolbarButIcons()[i]));
                    imageButViews[i].setClickable(true);
                    imageButViews[i].setOnClickListener(v -> {
                        final BarImageButView imageButView = (BarImageButView) v;
                        // Each click replays the button's scale animation before the callback
                        // runs.
                        imageButView.objectAnimator.start();
                        onToolbarUiHandleCallback.onCallback(imageButView.getIndex());
                    });
                    addView(imageButViews[i], lp);
                }
            }
        }


        public class BarImageButView extends ShadowImageView {
            private int index;

            /**
             * Animates scaleX and scaleY from 0.8 to 1 with a duration argument of 200. The field
             * initializer passes this only after the superclass constructor has run.
             */
            private final ObjectAnimator objectAnimator = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.scaleX, 0.8f, 1f)
                    .init(ShadowObjectAnimator.scaleY, 0.8f, 1f)
                    .initHolder()
                    .bindObjectAnimator(this, 200);

            public BarImageButView(@NonNull Context context) {
                super(context);
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }
        }


    }

}
