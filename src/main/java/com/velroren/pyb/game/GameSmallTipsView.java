/*
 * Shows short status messages one after another in a centred progress-bar panel. update picks a
 * display time from the text and queues the message. If no display loop is running, it makes the
 * view visible and starts a loop on a main-looper Handler that shows each queued message for its
 * time. When the queue is empty the loop hides the view, clears the Handler and runs the optional
 * showOkRun callback. onVisibilityChanged keeps the view hidden whenever the queue is empty.
 */
package com.velroren.pyb.game;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowProgressBarView;
import com.zensavan.fiveshadowsdk.layout.ShadowFrameLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowTimerHelper;
import com.velroren.pyb.R;
import com.velroren.pyb.model.TipsViewModel;
import com.velroren.pyb.view.AllTextView;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.velroren.pyb.call.ThemeColors;

public class GameSmallTipsView extends ShadowFrameLayout implements ThemeColors {
    /**
     * Substrings that give a message the longest display time in update; matching uses indexOf, so
     * it is case-sensitive.
     */
    private final String[] keys = new String[]{"成功", "ok", "error", "异常", "已取消", "取消了", "失败", "稍候再试", "完毕"};
    public TipsViewModel tipsViewModel;
    public ConcurrentLinkedQueue<TipsEntry> tipsArrays = null;
    private Runnable showOkRun;
    private TipsView tipsView;
    private Handler myHandler;
    private long lastTime;
    /**
     * Held weakly so the pending display loop does not keep the context alive; once the reference
     * is cleared the loop stops rescheduling itself.
     */
    private WeakReference<Context> contextWeakReference;

    public GameSmallTipsView(@NonNull Context context) {
        super(context);
        setWillNotDraw(false);
        parameter.setBackgroundId(R.raw.com_velroren_game_small_tips_bg);
        var width = takeAllOffset(939);
        var height = takeAllErectOffset(206);
        parameter.setPreViewRect(new Rect(0, 0, width, height));
        contextWeakReference = new WeakReference<>(context);
        tipsArrays = new ConcurrentLinkedQueue<>();
        tipsViewModel = new TipsViewModel();
        this.tipsView = new TipsView(context);
        var layoutParams = takeMachLayout();
        layoutParams.gravity = Gravity.CENTER;
        addView(tipsView, layoutParams);
        tipsView.stateTextView.setText("");
    }

    /**
     * Does not hide the view: it asks ShadowTimerHelper to run, with argument 1000, a call that
     * sets the view model's tips state to "tips-gone".
     */
    public final void atTimeGone() {
        ShadowTimerHelper.toTime(() -> tipsViewModel.setTipsState("tips-gone"), 1000);
    }

    public void gone() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Because of this check, any visibility change while the queue is empty hides the view
        // again, which is why update offers the entry before calling show.
        if (tipsArrays != null) {
            if (tipsArrays.isEmpty()) {
                this.setVisibility(View.GONE);
            }
        } else {
            this.setVisibility(View.GONE);
        }

    }

    public void setShowOkRun(Runnable showOkRun) {
        this.showOkRun = showOkRun;
    }

    public void show() {
        this.bringToFront();
        this.setVisibility(VISIBLE);
    }

    public final void update(@NonNull String text) {
        long duration;
        // The three exact query texts get 300 and are checked before the keys, so "查询成功" stays at
        // 300 though it contains "成功". Otherwise a key match, such as "失败" inside "操作失败", gives
        // 1000, and anything else gets 700.
        if (text.equals("查询成功") || text.equals("正在查询") || text.equals("查询成语成功")) {
            duration = 300;
        } else {
            duration = 700;
            for (String k : keys) {
                if (text.indexOf(k) > -1) {
                    duration = 1000;
                    break;
                }
            }
        }
        tipsArrays.offer(new TipsEntry(text, duration));
        // A null myHandler means no display loop is running; while one runs, further calls only
        // enqueue and the loop picks the new entries up.
        if (tipsArrays != null && tipsArrays.size() > 0 && myHandler == null) {
            show();
            myHandler = new Handler(getContext().getMainLooper());
            // Shows queued tips one after another, each for its own duration
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    Context context = contextWeakReference.get();
                    if(context != null)  {
                        // Each run shows one entry and schedules the next run after that entry's
                        // duration, so each message stays up for its own time before the next one
                        // replaces it.
                        if (!tipsArrays.isEmpty()) {
                            final var entry = tipsArrays.poll();
                            lastTime = entry.getDuration();
                            tipsView.stateTextView.setText(entry.getText());
                            myHandler.postDelayed(this, entry.getDuration());
                        } else {
                            // Resetting myHandler lets the next update start a fresh loop;
                            // showOkRun fires only after the queue has fully drained.
                            gone();
                            myHandler = null;
                            if (showOkRun != null) {
                                showOkRun.run();
                            }
                        }
                    }

                }
            });

        }


    }

    public static class TipsView extends ShadowNewLayout {
        private AllTextView stateTextView;

        public TipsView(@NonNull Context context) {
            super(context);
            var barView = new BarView(context);
            var sideMargin = takeAllOffset(70);
            var barTopMargin = takeAllErectOffset(90);
            var barBottomMargin = takeAllOffset(20);
            addLayView(barView, 80, 80, 0, 0, -1, 0, new Rect(sideMargin, barTopMargin, 0, barBottomMargin));
            stateTextView = new AllTextView(context);
            stateTextView.setTextColor(ThemeColors.textColor);
            stateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            stateTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            addLayView(stateTextView, -2, -2, -barView.getId(), barView.getId(), 0, barView.getId(), new Rect(5, 0, sideMargin, 0));
        }

        public static class BarView extends ShadowProgressBarView {
            public BarView(Context context) {
                super(context);


            }
        }
    }

    /**
     * Pairs a message with its display time in milliseconds, the delay that the loop later passes
     * to postDelayed.
     */
    public static class TipsEntry {
        public String text;
        public long duration;

        public TipsEntry(String text, long duration) {
            this.text = text;
            this.duration = duration;
        }

        public long getDuration() {
            return duration;
        }

        public String getText() {
            return text;
        }
    }
}
