/*
 * Shows a loading-tip panel in which an outer ShadowLayout with a raw-resource background and a
 * fixed preview size hosts a TipsView with a progress bar and a status label. Callers use
 * updateLoadTips, which either sets the label directly or starts a countdown. The countdown
 * formats a stored pattern with the remaining seconds on each ShadowTimerHelper tick, and every
 * label change during it is posted to the main looper.
 */
package com.velroren.pyb.game;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowProgressBarView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowTimerHelper;
import com.velroren.pyb.R;
import com.velroren.pyb.view.AllTextView;

import com.velroren.pyb.call.ThemeColors;

public class GameLoadAlertVew extends ShadowLayout implements ThemeColors {
    private TipsView tipsView;

    public GameLoadAlertVew(@NonNull Context context) {
        super(context);
        setWillNotDraw(false);
        parameter.setBackgroundId(R.raw.com_velroren_game_small_tips_bg);
        var width = takeAllOffset(939);
        var height = takeAllOffset(206);
        parameter.setPreViewRect(new Rect(0, 0, width, height));
        this.tipsView = new TipsView(context);
        addLayView(tipsView, 0, -2, 0, 0, 0, 0);
        // The label starts empty until the first updateLoadTips call.
        tipsView.stateTextView.setText("");
    }

    /**
     * The second argument is a count of seconds: 0 shows text verbatim, and any other value makes
     * text a format pattern for the countdown.
     */
    public void updateLoadTips(String text, int gone) {
        tipsView.update(text, gone);
    }

    public static class TipsView extends ShadowNewLayout {
        private AllTextView stateTextView;
        private String myStr;
        private int mySec;
        /**
         * Built once in the constructor and reused, so each countdown reruns the same runnable,
         * which reads myStr and mySec fresh on every tick.
         */
        private final Runnable runnable;
        private Handler myHandler;

        public TipsView(@NonNull Context context) {
            super(context);
            this.myHandler = new Handler(context.getMainLooper());
            var barView = new BarView(context);
            var sideMargin = takeAllOffset(70);
            var barTopMargin = takeAllOffset(90);
            var barBottomMargin = takeAllOffset(20);
            addLayView(barView, 80, 80, 0, 0, -1, 0, new Rect(sideMargin, barTopMargin, 0, barBottomMargin));
            stateTextView = new AllTextView(context);
            stateTextView.setTextColor(ThemeColors.textColor);
            stateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            stateTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            addLayView(stateTextView, -2, -2, -barView.getId(), barView.getId(), 0, barView.getId(), new Rect(5, 0, sideMargin, 0));
            // Counts down once per tick, showing the remaining seconds until it reaches zero
            this.runnable = () -> {
                // Copies the pattern to a local so the posted lambda uses the value read on this
                // tick. A null or empty pattern makes the tick do nothing.
                String myStr = this.myStr;
                if (myStr != null && myStr.length() > 0) {
                    if (this.mySec == 0) {
                        ShadowTimerHelper.clearTimer();
                    } else {
                        // The count is captured before the decrement. With mySec 3 and pattern
                        // "%ds" the label shows 3s, then 2s, then 1s, and the tick that finds 0
                        // clears the timer.
                        int sec = this.mySec;
                        this.myHandler.post(() -> stateTextView.setText(String.format(myStr, sec)));
                        this.mySec--;
                    }
                }
            };

        }

        private void update(String myStr, int mySec) {
            if(mySec == 0){
                this.stateTextView.setText(myStr);
            }else {
                this.myStr = myStr;
                this.mySec = mySec;
                // The runnable itself stops the timer through clearTimer once the count reaches 0.
                ShadowTimerHelper.toTimeRunTime(this.runnable, 0, 1000);

            }
        }

        public static class BarView extends ShadowProgressBarView {
            public BarView(Context context) {
                super(context);
            }
        }


    }
}
