/*
 * Shows one randomly chosen animal animation above its name text, and reports its index, size and
 * window position through ZooListener. initGif clears the name, picks an index into the parallel
 * zooIds and heights arrays, and loads the animation into a reused image view. addZoo then adds or
 * resizes that view, so initGif must run before it. The name text shrinks for three-character
 * names, and the view is clickable only while the name passes ShadowTxt.checkStringNotNull.
 */
package com.velroren.pyb.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;

import java.io.IOException;

import com.velroren.pyb.call.ThemeColors;
import com.velroren.pyb.call.ZooListener;

/**
 * 显示随机的动物动画图片及其名称.
 */
public class ZooGifView extends ShadowLayout implements ThemeColors, ZooListener {

    /**
     * Heights matched index by index to zooIds. Both arrays have 16 entries and share zooIndex.
     */
    private  final int[] heights = {122, 99, 76, 118, 116, 125, 77, 93, 112, 98, 154, 103, 146, 133, 138, 155};

    private final int width;
    private BaoMengTeacherView zoo;
    private final int[] zooIds = {
            R.drawable.com_velroren_zoo_chang_jin_lu, R.drawable.com_velroren_zoo_dai_shu,
            R.drawable.com_velroren_zoo_gui, R.drawable.com_velroren_zoo_hou_zi,
            R.drawable.com_velroren_zoo_hu_li, R.drawable.com_velroren_zoo_kong_que,
            R.drawable.com_velroren_zoo_lao_hu, R.drawable.com_velroren_zoo_luo_tuo,
            R.drawable.com_velroren_zoo_ma, R.drawable.com_velroren_zoo_shi_zi,
            R.drawable.com_velroren_zoo_song_shu, R.drawable.com_velroren_zoo_xiang,
            R.drawable.com_velroren_zoo_xiao_lu, R.drawable.com_velroren_zoo_xiao_xong,
            R.drawable.com_velroren_zoo_xin_xin, R.drawable.com_velroren_zoo_xong_mao_1
    };
    private ZooGif zooGif;
    private final AllTextView zooNameView;
    private int viewIndex;
    private final int[] win = new int[2];// 在窗口中的坐标
    /**
     * Length of the current name, written by the text watcher.
     */
    private int count;
    private int zooIndex;
    public final ObjectAnimator click;

    public ZooGifView(@NonNull Context context) {
        super(context);
        // Converted once here, so addZoo uses the width as is.
        width = takeAllOffset(120);
        zooNameView = new AllTextView(context);
        zooNameView.setGravity(Gravity.CENTER);
        zooNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60F);
        zooNameView.setTextColor(TEXT_COLOR);
        zooNameView.setSingleLine(true);
        zooNameView.setTypeface(take.takeFont(context, "GB_Pinyinok.TTF"));
        zooNameView.getPaint().setFakeBoldText(true);
        zooNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A name of length 3 gets 50 dip and any other length gets 60 dip. For example, a
                // four-character name keeps 60.
                if(ShadowTxt.checkStringNotNull(s.toString())) {
                    setClickable(true);
                    count = s.toString().length();
                    if (count == 3) {
                        zooNameView.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP, 50F);
                    } else {
                        zooNameView.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP, 60F);
                    }
                }else {
                    setClickable(false);
                }
                setClickable(ShadowTxt.checkStringNotNull(s.toString()));
            }
        });
        addLayView(zooNameView, -2, -2,
                0, 0, 0, -1);
        // Scales from 1.5 back to 1 on both axes over 300 ms. It is only built here; callers start
        // it.
        click = new ShadowObjectAnimator().init(ShadowObjectAnimator.scaleX,
              1.5F, 1F
        ).init(ShadowObjectAnimator.scaleY, 1.5F, 1F
        ).initHolder().bindObjectAnimator(this,300L);


    }

    public  final void addZoo() {
        // While the name view is the only child, zoo is added with the current animal's height. On
        // later calls only its layout size changes, with the height passed through
        // takeAllErectOffset.
        if (getChildCount() == 1) {
            addLayView(zoo, width, heights[zooIndex], 0,
                    -zooNameView.getId(), 0, 0);
        } else {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) zoo.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = takeAllErectOffset(heights[zooIndex]);
            zoo.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getViewIndex() {
        return viewIndex;
    }

    @Override
    public int[] getWin() {
        return win;
    }

    @Override
    public int getWinLeft() {
        return win[0];
    }

    @Override
    public int getWinTop() {
        return win[1];
    }

    /**
     * This getter and the next two read zooIndex, so they describe the animal picked by the last
     * initGif.
     */
    @Override
    public int getZooHeight() {
        return heights[zooIndex];
    }

    @Override
    public int getZooId() {
        return zooIds[zooIndex];
    }

    @Override
    public int getZooIndex() {
        return zooIndex;
    }

    @NonNull
    public final String getZooName() {
        return zooNameView.getText().toString();
    }

    public final void initGif() {
        zooNameView.setText("");
        // take.randomNumber receives the array length, 16. The index must stay inside both
        // parallel arrays.
        zooIndex = take.randomNumber(zooIds.length);
        try {
            zooGif = new ZooGif(getResources(), zooIds[zooIndex]);
        } catch (IOException e) {
            zooGif = null;
        }
        // zoo is created once and reused, so it stays the same child that addZoo resizes.
        if (zoo == null) {
            zoo = new BaoMengTeacherView(getContext());
        }
        zoo.setImageDrawable(zooGif);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The window position is cached on focus change; takeLocationInWin refreshes it on demand.
        getLocationInWindow(win);
    }

    @Override
    public void setViewIndex(int whichText) {
        viewIndex = whichText;

    }

    public final void setZooName(String text) {
        zooNameView.setText(text);
    }


    @NonNull
    public final ConstraintLayout.LayoutParams takeGifParams(int startToStart, int topToTop, int endToEnd, int bottomToBottom, int width, int height, int startMargin, int topMargin, int endMargin, int bottomMargin) {

        // 0 and WRAP_CONTENT pass through unchanged; other sizes go through the offset
        // conversions.
        if (width != 0 && width != ConstraintLayout.LayoutParams.WRAP_CONTENT) {
            width = takeAllOffset(width);
        }

        if (height != 0 && height != ConstraintLayout.LayoutParams.WRAP_CONTENT) {
            height = takeAllErectOffset(height);
        }

        ConstraintLayout.LayoutParams layoutParams =
                new ConstraintLayout.LayoutParams(width, height);
        // A negative anchor selects the opposite-side constraint: -1 leaves it UNSET and other
        // negatives are stored as given. Zero or positive values go to the same-side constraint.
        // The same rule applies to all four sides.
        if (startToStart < 0) {
            layoutParams.startToEnd = startToStart == -1 ? ConstraintLayout.LayoutParams.UNSET : startToStart;
        } else {
            layoutParams.startToStart = startToStart;
        }

        if (topToTop < 0) {
            layoutParams.topToBottom = topToTop == -1 ? ConstraintLayout.LayoutParams.UNSET : topToTop;
        } else {
            layoutParams.topToTop = topToTop;
        }

        if (endToEnd < 0) {
            layoutParams.endToStart = endToEnd == -1 ? ConstraintLayout.LayoutParams.UNSET : endToEnd;
        } else {
            layoutParams.endToEnd = endToEnd;
        }

        if (bottomToBottom < 0) {
            layoutParams.bottomToTop = bottomToBottom == -1 ? ConstraintLayout.LayoutParams.UNSET : bottomToBottom;
        } else {
            layoutParams.bottomToBottom = bottomToBottom;
        }
        // The top margin subtracts the current animal height before conversion. For example,
        // topMargin 200 with zooIndex 1 (height 99) gives 101.
        layoutParams.setMargins(takeAllOffset(startMargin),
                takeAllErectOffset(topMargin - heights[zooIndex]),
                takeAllOffset(endMargin), takeAllErectOffset(bottomMargin));
        return layoutParams;
    }

    @Override
    public final int[] takeLocationInWin() {
        getLocationInWindow(win);
        return win;
    }
}
