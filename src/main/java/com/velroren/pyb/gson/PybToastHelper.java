/*
 * Shows short centered toasts through ShadowToastHelper, either a text tip or a drawn "+5分" score
 * badge, from one shared instance. Each show method takes the context from the inherited
 * weakReference and builds a fresh custom view. It then sets duration, gravity, offsets and view
 * on the helper and calls showToast. The two inner classes supply those views.
 */
package com.velroren.pyb.gson;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;

import com.zensavan.fiveshadowsdk.absview.ShadowTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.tools.ShadowToastHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.fiveshadowsdk.win.dms;

import com.velroren.pyb.call.ThemeColors;

public class PybToastHelper extends ShadowToastHelper {

    private PybToastHelper(Context context) {
        super(context);
    }

    private static volatile PybToastHelper toastHelper;

    public static PybToastHelper getInstance(Context context) {
        if (toastHelper == null) {
            synchronized (PybToastHelper.class) {
                if (toastHelper == null) {
                    toastHelper = new PybToastHelper(context);
                }
            }
        }
        return toastHelper;
    }

    public void showTips(String tips) {
        // No toast is shown if the reference is missing or its context has been cleared; the
        // method just returns.
        if (weakReference == null) {
            return;
        }

        Context context = weakReference.get();

        if (context == null) {
            return;
        }

        TipsView tipsView = new TipsView(context, tips);

        setDuration(0);
        setXOffsetAndYOffset(0, 0);
        setGravity(Gravity.CENTER);
        setView(tipsView);
        showToast();
    }

    public void showAddScoreView() {
        if (weakReference == null) {
            return;
        }

        Context context = weakReference.get();

        if (context == null) {
            return;
        }

        AddScoreView addScoreView = new AddScoreView(context);

        setDuration(0);
        setGravity(Gravity.CENTER);
        setXOffsetAndYOffset(0, 0);
        setView(addScoreView);
        showToast();
    }

    /**
     * Plain text tip with 10 px padding on each side, the ThemeColors tips background and yellow
     * 14 dip text.
     */
    public class TipsView extends ShadowTextView {
        public TipsView(Context context, String tips) {
            super(context);

            setPadding(10, 10, 10, 10);

            setBackgroundColor(ThemeColors.tipsBackgroundColor);

            setText(tips);
            setTextColor(Color.YELLOW);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        }
    }

    public class AddScoreView extends ShadowView {
        private final String score = "+5分";

        private final Paint paint;
        private final Rect rect;
        private final float baseLine;

        public AddScoreView(Context context) {
            super(context);

            // reader(context) runs before the xdpi and ydpi getters are used to scale the 50.0f
            // text size.
            dms converterUtil = new dms();
            converterUtil.reader(context);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            // Center alignment makes the x passed to drawText the horizontal middle of the text.
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(take.textSize(50.0f, converterUtil.getXdpi(), converterUtil.getYdpi()));

            rect = new Rect();
            // The end index 3 equals the length of "+5分", so the bounds cover the whole string;
            // changing score means changing this index too.
            paint.getTextBounds(score, 0, 3, rect);
            // The preview rect is the text bounds plus 20 px in each dimension, starting at 0,0.
            // For example, text bounds of 60 by 40 give a rect of 80 by 60 whose center is 40, 30.
            parameter.setPreViewRect(new Rect(0, 0, rect.width() + 20, rect.height() + 20));
            // The baseline comes from the font metrics and the rect's vertical center, so the text
            // sits in the vertical middle of the rect.
            baseLine = take.textBaseLine(paint.getFontMetrics(), parameter.getPreViewRect().centerY());
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Any exception thrown while drawing is printed and not rethrown.
            try {
                canvas.drawText(score,
                        parameter.getPreViewRect().centerX(),
                        baseLine,
                        paint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
