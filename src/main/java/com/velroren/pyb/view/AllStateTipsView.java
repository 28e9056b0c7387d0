/*
 * Shows queued status messages one at a time in a centered panel with a progress bar and a text
 * line. update picks a display time from the text, queues the message, and starts a main-thread
 * runnable only if none is running. Each run shows one polled message and reposts itself after
 * that message's time; an empty queue hides the panel and clears the handler.
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowProgressBarView;
import com.zensavan.fiveshadowsdk.layout.ShadowFrameLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowTimerHelper;
import com.velroren.pyb.R;
import com.velroren.pyb.model.TipsViewModel;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.velroren.pyb.call.ThemeColors;

public class AllStateTipsView extends ShadowFrameLayout {

    public ConcurrentLinkedQueue<TipMessage> tipsArrays = null;

    /**
     * Substrings that mark a result message; text containing any of them stays on screen for 1000
     * ms.
     */
    private final String[] keys = {"成功", "ok", "error", "异常", "已取消", "取消了", "失败", "稍候再试", "完毕"};

    /**
     * Doubles as the is-running flag: it is non-null while the display loop runs, and the runnable
     * resets it to null once the queue drains.
     */
    private Handler myHandler;

    private TipsView tipsView;

    public TipsViewModel tipsViewModel;

    private long lastTime;

    /**
     * Held weakly so the posted runnable does not hold the context; if it has been cleared, a run
     * returns without showing anything or reposting.
     */
    private WeakReference<Context> contextWeakReference;

    public AllStateTipsView(@NonNull Context context) {
        super(context);
        contextWeakReference = new WeakReference<>(context);
        tipsArrays = new ConcurrentLinkedQueue<>();

        setBackgroundResource(R.drawable.com_velroren_all_tips_bg);
        tipsViewModel = new TipsViewModel();
        tipsView = new TipsView(context);
        FrameLayout.LayoutParams layoutParams = takeMachLayout();
        layoutParams.gravity = Gravity.CENTER;
        addView(tipsView, layoutParams);
        tipsView.stateTextView.setText("");
    }

    /**
     * 延时通知提示隐藏
     */
    public final void atTimeGone() {
        ShadowTimerHelper.toTime(() -> {
            tipsViewModel.setTipsState("tips-gone");
        }, 1000L);
    }

    public void gone() {
        setVisibility(GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // update offers the message before calling show, so this check sees a non-empty queue and
        // leaves the panel visible.
        if (tipsArrays == null || tipsArrays.isEmpty()) {
            setVisibility(GONE);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public final void update(@NonNull String text) {
        long delay_time = 0;
        if (text.equals("查询成功") || text.equals("正在查询") || text.equals("查询成语成功")) {
            delay_time = 300;
        } else {
            // Key matching is a case-sensitive substring search: "Network error" gets 1000 ms,
            // while "Error 5" or "loading" match nothing and get 700 ms.
            for (String s : keys) {
                if (text.indexOf(s) > -1) {
                    delay_time = 1000;
                    break;
                }
            }
            if (delay_time == 0) {
                delay_time = 700;
            }
        }

        tipsArrays.offer(new TipMessage(text, delay_time));
        // Only a call made while no loop is running starts one; later calls just queue their
        // message, which is shown when the loop polls again.
        if (tipsArrays != null && tipsArrays.size() > 0 && myHandler == null) {
            show();
            myHandler = new Handler(getContext().getMainLooper());
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    Context context = contextWeakReference.get();
                    if (context!=null) {
                        if (!tipsArrays.isEmpty()) {
                            TipMessage tipMessage = tipsArrays.poll();
                            lastTime = tipMessage.getDuration();
                            tipsView.stateTextView.setText(tipMessage.getText());
                            // For example, a 1000 ms message followed by a 300 ms one: the second
                            // appears at 1000 ms, and the queue is found empty at 1300 ms.
                            myHandler.postDelayed(this, tipMessage.getDuration());
                        } else {
                            // The queue is drained: hide the panel and null the handler so the
                            // next update starts a new loop.
                            gone();
                            myHandler = null;
                        }
                    }

                }
            });
        }
    }

    public static class TipMessage {
        public long duration;
        public String text;

        public TipMessage(String text, long duration) {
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

    /**
     * Row with a 60 by 60 progress bar followed by the message text, whose height of -2 means wrap
     * content.
     */
    public static class TipsView extends ShadowNewLayout {

        private AllTextView stateTextView;

        public TipsView(@NonNull Context context) {
            super(context);
            initRange(true, false, 10, 10, 10, 10);

            View view = new BarView(context);
            addView(view);
            addViewToLayout(view.getId(), 60, 60);

            stateTextView = new AllTextView(context);
            stateTextView.setTextColor(ThemeColors.TEXT_COLOR);
            stateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            stateTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            addView(stateTextView);
            addViewToLayout(stateTextView.getId(), 0, -2);
        }


        public static class BarView extends ShadowProgressBarView {

            public BarView(Context context) {
                super(context);
            }

        }

    }
}
