/*
 * Pen-themed popups for the idiom game, built on FsPopWin: a help image, an idiom result list, a
 * level picker and a spinning pen animation. Each show method resolves a weakly held context,
 * returns quietly if it has been collected, builds its content view and places it with
 * asShowDropDown or asLocal. The end of the idiom list animation and the end of the pen spin
 * report back through PenAnimationListener with codes 1 and 0 respectively.
 */
package com.velroren.pyb.ui.game;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensavan.fsk.call.FsAnimatorEndCall;
import com.zensavan.fsk.met.FsPopWin;
import com.velroren.pyb.R;
import com.velroren.pyb.data.DataWord;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.tools.PybAnm;
import com.velroren.pyb.tools.PybImageHelper;
import com.velroren.pyb.tools.PybPlayHelper;
import com.velroren.pyb.view.BaoImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionClickListener;
import unnamed.IdiomListAdapter;
import unnamed.IdiomPop;
import unnamed.PenAnimationListener;
import unnamed.PenLevelInfo;

public final class GamePen extends FsPopWin {

    public final WeakReference<Context> contextRef;

    public static final int START_LEVEL = 45534325;

    /**
     * Each pen owns its own BaoModel. PenIdiomGameActivity adds this model's bao source to its
     * api's toMainModel.
     */
    public final BaoModel model = new BaoModel();

    public GamePen(@NonNull Context context) {
        super(context);
        this.contextRef = new WeakReference<>(context);
    }

    public void showHelp(View anchor) {

        Context context = contextRef.get();
        if (context == null) return;

        ImageView imageView = new BaoImageView(context);

        imageView.setImageBitmap(PybImageHelper.getInstance(context).getRawId(R.raw.com_velroren_bao_game_help_from));

        // This drops down from the anchor, aligned top-end with an x offset of 100 and
        // wrap-content size. It is the only placement here that passes true as the last flag.
        asShowDropDown(anchor, imageView, Gravity.TOP | Gravity.END, 100, 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

    }

    public void showIdiom(View anchor, List<String> list) {

        Context context = contextRef.get();

        if (context == null) return;

        DataWord dataWord = new DataWord(context);

        // The list is raw and holds one queryWord result per input string, in input order.
        ArrayList wordList = new ArrayList<>();

        for (String s : list) {
            wordList.add(dataWord.queryWord(s));
        }

        IdiomPop pop = new IdiomPop(context);

        // The tip formats the number of input strings, so four idioms give a format argument of 4
        // whatever queryWord returned.
        String format = String.format(context.getString(R.string.com_velroren_pyb_game_ok_info_tips), list.size());
        pop.tipsView.setText(format);

        IdiomListAdapter adapter = pop.adapter;
        ArrayList words = adapter.words;
        // Only a non-empty lookup replaces the adapter's words and refreshes the list; otherwise
        // the adapter keeps what it already held.
        if (!wordList.isEmpty()) {
            words.clear();
            words.addAll(wordList);
            adapter.notifyDataSetChanged();
        }

        // Code 1 fires when the popup's own animator finishes.
        FsAnimatorEndCall call4 = new FsAnimatorEndCall(new PenAnimationListener(this, 1));

        pop.animator.addListener(call4);

        asLocal(anchor, pop, Gravity.CENTER, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
    }

    public void showLevel(@Nullable View anchor, int nowLevel, int bestLevel) {

        Context context = contextRef.get();

        if (context == null) return;

        PenLevelInfo pop = new PenLevelInfo(context);

        pop.nowLevel = nowLevel;
        pop.bestLevel = bestLevel;

        // Prev is hidden only on level 1. Next needs both a level other than 15 and a level below
        // bestLevel: now 3 with best 5 shows both arrows, now 5 with best 5 hides next, and now 15
        // always hides next.
        pop.prevView.setVisibility(nowLevel == 1 ? View.GONE : View.VISIBLE);
        pop.nextView.setVisibility(nowLevel != 15 && nowLevel < bestLevel ? View.VISIBLE : View.GONE);

        // This runs after both levels are assigned, since updateLevel reads them from the pop.
        pop.updateLevel();

        ActionClickListener actionClickListener = new ActionClickListener(this, pop, 0);

        pop.actionBut.setOnClickListener(actionClickListener);

        // The size is scaled by getDms from the 1080 and 640 reference values rather than given in
        // raw pixels.
        asLocal(anchor, pop, Gravity.CENTER, 0, 0,
                pop.getDms().getWidthOfValue(1080), pop.getDms().getErectOfValue(640), false);
    }

    public void showPen(View anchor, int h) {

        Context context = contextRef.get();
        if (context==null) return;

        ImageView imageView = new BaoImageView(context);

        imageView.setImageBitmap(PybImageHelper.getInstance(context).getRawId(R.raw.com_velroren_game_vip_pen));

        // One turn goes from 0 to 360 degrees in 100 ms. With 30 repeats below it plays 31 times,
        // about 3.1 s, and the linear interpolator keeps the speed even across repeats.
        ObjectAnimator animator = new PybAnm().atRotationZ(0.0F, 360.0F).initHolderArray().toAnimator(imageView, 100L);

        TimeInterpolator linearInterpolator = new LinearInterpolator();

        animator.setInterpolator(linearInterpolator);

        // 动画音效
        PybPlayHelper.getInstance(context).play(R.raw.com_velroren_game_pen_play_long);

        animator.setRepeatCount(30);

        // Code 0 reports back only after the last repeat ends.
        animator.addListener(new FsAnimatorEndCall(new PenAnimationListener(this, 0)));

        animator.start();

        // The spinning image is h wide and wraps its height.
        asLocal(anchor, imageView, Gravity.CENTER, 0, 0, h, ViewGroup.LayoutParams.WRAP_CONTENT, false);

    }
}
