/*
 * Builds a framed alert from three children: a header with an icon and a bold title, a content
 * area that adopts a view supplied by the caller, and a row holding one button per label. A button
 * click carries its position from the ButtonView listener to TipsBottomView's callback. The
 * constructor wires that callback to forward the same index to the callback set on AlertView.
 * Either callback may be unset, and then the click is dropped.
 */
package com.velroren.pyb.alert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowOldImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldTextView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowLinearLayout;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;

import com.velroren.pyb.call.AlertCallback;

/**
 * No (Context, AttributeSet) constructor exists, so lint's view-constructor warning is suppressed,
 * and this view can only be created in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class AlertView extends ShadowLayout {

    private final TipsTopView tipsTopView;
    private final TipsContentView tipsContentView;
    /**
     * Public so callers can reach updateButState to enable or disable single buttons after
     * construction.
     */
    public final TipsBottomView tipsBottomView;
    private AlertCallback onAlertButtonCallback;

    /**
     * remenus gives the button labels in order, and an empty array yields an empty button row.
     * view is moved here from any parent it already has.
     */
    public AlertView(@NonNull Context context, int iconId, String title, View view, String... remenus) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_alert_win);
        tipsTopView = new TipsTopView(context, iconId, title);
        addView(tipsTopView);

        tipsContentView = new TipsContentView(context, view);
        addView(tipsContentView);

        tipsBottomView = new TipsBottomView(context, remenus);
        // The lambda reads onAlertButtonCallback at click time, so a callback set later through
        // setOnAlertButtonCallback still receives the index.
        tipsBottomView.setOnAlertButtonCallback(index -> {
            if (onAlertButtonCallback != null) onAlertButtonCallback.onCallBack(index);
        });
        addView(tipsBottomView);

        // Height -2 is WRAP_CONTENT for all three children. The content's placement refers to the
        // header's id, and the button row's placement refers to the content's id.
        applyViewToLayout(tipsTopView.getId(), 0, -2,
                take.value(0, 0, 0, -1),
                take.value(6, 3, 7, 0),
                take.value(5, 5, 5, 0));

        applyViewToLayout(tipsContentView.getId(), 0, -2,
                take.value(0, tipsTopView.getId(), 0, -1),
                take.value(6, 4, 7, 0),
                take.value(10, 5, 10, 0));

        applyViewToLayout(tipsBottomView.getId(), 0, -2,
                take.value(0, tipsContentView.getId(), 0, 0),
                take.value(6, 4, 7, 4),
                take.value(5, 5, 5, 5));

    }

    public void setOnAlertButtonCallback(AlertCallback onAlertButtonCallback) {
        this.onAlertButtonCallback = onAlertButtonCallback;
    }


    /**
     * title
     */
    @SuppressLint("RtlHardcoded")
    public class TipsTopView extends ShadowLinearLayout {

        private final IconView iconView;
        private final TitleView titleView;

        public TipsTopView(Context context, int iconId, String title) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
            // Gravity.LEFT is used instead of START, which is why RtlHardcoded is suppressed on
            // this class.
            setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            setBackgroundResource(R.drawable.com_velroren_alert_title);
            setPadding(5, 5, 5, 5);
            LayoutParams lp;
            // The icon is a fixed 48 by 48 pixel square with 10 pixels of space before the title,
            // and these sizes do not scale with density.
            lp = takeAllWarpLayout();
            lp.width = 48;
            lp.height = 48;
            lp.rightMargin = 10;

            iconView = new IconView(context);
            iconView.setImageIcon(Icon.createWithResource(context, iconId));
            addView(iconView, lp);


            // Width 0 with weight 1 gives the title all the width left over after the icon.
            lp = takeWarpLayout();
            lp.width = 0;
            lp.weight = 1f;

            titleView = new TitleView(context);
            titleView.setText(title);
            addView(titleView, lp);
        }


        public class IconView extends ShadowOldImageView {
            public IconView(@NonNull Context context) {
                super(context);
            }
        }

        public class TitleView extends ShadowOldTextView {
            public TitleView(Context context) {
                super(context);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                setTextColor(Color.BLACK);
                getPaint().setFakeBoldText(true);
            }
        }
    }

    public class TipsContentView extends ShadowLinearLayout {
        /**
         * A View can have only one parent, so it is first removed from its current one; otherwise
         * addView would throw IllegalStateException.
         */
        public TipsContentView(Context context, @NonNull View view) {
            super(context);
            final ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            final LayoutParams layoutParams = takeMachLayout();
            addView(view, layoutParams);
        }
    }

    public class TipsBottomView extends ShadowLinearLayout {

        private ButtonView[] buttonViews;
        private AlertCallback onAlertButtonCallback;

        public TipsBottomView(Context context, String... remenus) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
            final int length = remenus.length;
            buttonViews = new ButtonView[length];

            for (int i = 0; i < length; i++) {
                // Width 0 with weight 1 shares the row equally among the buttons, each with 2
                // pixels of margin at start and end.
                final LayoutParams layoutParams = takeAllWarpLayout();
                layoutParams.width = 0;
                layoutParams.weight = 1;
                layoutParams.setMarginStart(2);
                layoutParams.setMarginEnd(2);
                // Colours depend on the button count: a lone button is white, otherwise the first
                // is gray and the rest are yellow; for example, three labels give gray, yellow,
                // yellow.
                buttonViews[i] = new ButtonView(context, remenus[i], length == 1 ? Color.WHITE : (i == 0 ? Color.GRAY : Color.YELLOW));
                // The stored index lets the shared kind of listener report which button was
                // pressed, 0 for the first label.
                buttonViews[i].setIndex(i);
                buttonViews[i].setOnClickListener(v -> {
                    final ButtonView buttonView = (ButtonView) v;
                    if (this.onAlertButtonCallback != null) {
                        this.onAlertButtonCallback.onCallBack(buttonView.getIndex());
                    }
                });
                addView(buttonViews[i], layoutParams);
            }
        }

        public void setOnAlertButtonCallback(AlertCallback onAlertButtonCallback) {
            this.onAlertButtonCallback = onAlertButtonCallback;
        }

        /**
         * An index outside 0 to length-1 is ignored; otherwise act sets whether that button is
         * clickable.
         */
        public void updateButState(int index, boolean act) {
            if (buttonViews != null && index >= 0 && index < buttonViews.length) {
                buttonViews[index].setClickable(act);
            }
        }


        public class ButtonView extends ShadowOldTextView {

            private int index;

            public ButtonView(Context context, String text, int color) {
                super(context);
                // TipsBottomView.this is the row that owns this button, and the same px value from
                // its dms field pads all four sides.
                final int px = TipsBottomView.this.dms.takeHorizontalValueToPx(30);
                setBackgroundResource(R.drawable.com_velroren_alert_but);
                setPadding(px, px, px, px);
                setGravity(Gravity.CENTER);
                setTextColor(color);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                setText(text);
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
