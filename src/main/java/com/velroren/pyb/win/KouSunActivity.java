/*
 * Shows a set of list buttons and one separate animated button on a full-screen custom layout,
 * below the toolbar. onCreate sets up the toolbar and inserts a SunMainView as child 1 of the
 * root. onResume then gives that view a top margin equal to the visible bottom of child 0. Each
 * list button opens SuAnShuActivity with its position as the "sun" extra. The separate button
 * plays a short scale animation, and that animation's listener, not the click itself, opens
 * SsOutSubjectActivity.
 */
package com.velroren.pyb.win;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.BounceInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.fiveshadowsdk.win.ShadowAppCompatActivity;
import com.velroren.pyb.R;
import com.velroren.pyb.databinding.ActivityKousunBinding;
import com.velroren.pyb.view.AllTextView;

import com.zensavan.fsk.call.FsAnimatorCall;
import com.velroren.pyb.call.ThemeColors;

/**
 * 扣算主界面
 */
public class KouSunActivity extends ShadowAppCompatActivity {

    /**
     * Kept as a field because the delayed task posted in onResume reads the root's children
     * through it.
     */
    private ActivityKousunBinding binding;

    private SunMainView sunMainView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ThemeColors.KOU_SUN_STATUS_BAR);
        getWindow().setNavigationBarColor(ThemeColors.KOU_SUN_NAVIGATION_BAR);
        binding = ActivityKousunBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.sun);
        getSupportActionBar().setTitle(R.string.kou_sun_list_title);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(v->finish());

        // Inserted at index 1 because onResume looks for it at getChildAt(1). Until that pass
        // runs, the -1,-1 params make it fill the whole root.
        sunMainView = new SunMainView(getApplicationContext());
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(-1,-1);
        binding.getRoot().addView(sunMainView,1,layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back the activity finishes and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The margin is set 100 ms after resume rather than inline, when child 0 can report its
        // laid-out bounds. The instanceof check skips the update if index 1 holds some other view.
        binding.getRoot().postDelayed(() -> {
            if (binding.getRoot().getChildAt(1) instanceof SunMainView) {
                CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(-1, -1);
                params.gravity = Gravity.TOP;
                Rect rect = new Rect();
                binding.getRoot().getChildAt(0).getLocalVisibleRect(rect);
                // rect.bottom is the lowest visible pixel of child 0 in its own coordinates. For
                // example, a child visible from 0 to 168 gives a top margin of 168, so this view
                // starts directly under it.
                int top = rect.bottom;
                params.topMargin = top;
                params.leftMargin = 0;
                params.rightMargin = 0;
                params.bottomMargin = 0;
                binding.getRoot().getChildAt(1).setLayoutParams(params);
            }
        },100);
    }

    /**
     * Builds the vertical column of list buttons from a string array, plus the separate out
     * button. Its own position in the root is adjusted later by KouSunActivity.onResume.
     */
    public class SunMainView extends ShadowLayout {


        /**
         * Java runs this initializer after super(context) returns, so getResources already has a
         * context. Entry 0 is never shown as a button.
         */
        private String[] sunListNames = getResources().getStringArray(R.array.sun_list_name);

        private AllTextView[] allTextViews;

        private OutButView outSubjectBut;

        private ObjectAnimator outObj;

        public SunMainView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_sum_bg);
            // One button for each entry after the first. The y table below is written for exactly
            // ten buttons, so the array has to hold eleven entries.
            int len = sunListNames.length - 1;
            // Horizontal offsets in steps of col and col/2 form a zigzag. For example, a dms width
            // of 1080 gives col 270 and offsets 0, 270, 135, 270, 405, 540, 675, 540, 405, 270.
            int col = dms.getWidth() / 4;
            int[] y = new int[len];
            y[0] = 0;
            y[1] = col;
            y[2] = col / 2;
            y[3] = col;
            y[4] = col + col / 2;
            y[5] = col * 2;
            y[6] = col * 2 + col / 2;
            y[7] = col * 2;
            y[8] = col + col / 2;
            y[9] = col;
            allTextViews = new AllTextView[len];
            int[] ids = new int[len];
            for (int i = 0; i < len; i++) {
                allTextViews[i] = new AllTextView(context);
                // The button at position i shows entry i + 1, so position 0 maps to the second
                // string in the array.
                allTextViews[i].setText(sunListNames[i + 1]);
                allTextViews[i].setBackgroundResource(R.drawable.com_velroren_ks_list_one_but);
                allTextViews[i].setTag(i);
                // The tag holds the zero-based position, which the click passes to showSun.
                allTextViews[i].setOnClickListener(v -> showSun((Integer) v.getTag()));
                addView(allTextViews[i]);
                // The ids are read after addView and collected here, because every layout helper
                // call below addresses the buttons by id.
                ids[i] = allTextViews[i].getId();
            }
            createAllViewsToLayoutOfVerticalChain(0, 3, 0, 4, ids);
            setViewWHValue(-2, -2, ids);
            setViewSideAtIds(0, 7, 7, 0, ids[0]);//第一个按钮相对父类
            // 设置左右位移
            for (int i = 0; i < len; i++) {
                setViewSideAtIds(0, 6, 6, y[i], ids[i]);
                // Every button gets the same vertical weight of 1, so the chain shares height
                // equally among them.
                setViewVerticalWeight(ids[i], 1);
            }

            setViewMargin(ids[len - 1], 4, 200);//最后一个型按钮设置下外边距

            outSubjectBut = new OutButView(context);
            addView(outSubjectBut);
            // The same value is used for width and height, so the out button is square.
            int outButW = takeAllOffset(160);
            applyViewToLayout(outSubjectBut.getId(), outButW, outButW,
                    take.value(-1, -1, 0, 0),
                    take.value(-1, -1, 7, 4),
                    take.value(0, 0, 40, 420));
            // A 300 ms press effect that scales the out button from 0.8 back to full size on both
            // axes.
            outObj = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.scaleX, 0.8f, 1F)
                    .init(ShadowObjectAnimator.scaleY, 0.8f, 1F)
                    .initHolder().bindObjectAnimator(outSubjectBut, 300);
            // The first callback does nothing; showSubject is passed as the second. A click only
            // restarts the animator, so the next screen is opened through this listener.
            outObj.addListener(new FsAnimatorCall(
                    () -> {
                    },
                    this::showSubject
            ));
            outSubjectBut.setOnClickListener(v -> {
                outObj.start();
            });
        }

        /**
         * Launched from the view's context but started through the enclosing activity, because
         * startActivity is called on KouSunActivity.this.
         */
        private void showSubject() {
            Intent intent = new Intent();
            intent.setClass(getContext(), SsOutSubjectActivity.class);
            KouSunActivity.this.startActivity(intent);
        }

        //打开对应序号的算术界面
        private void showSun(int sunIndex) {
            // sunIndex is the button position, one less than the string index it was labelled
            // from.
            Intent intent = new Intent();
            intent.putExtra("sun", sunIndex);
            intent.setClass(getContext(), SuAnShuActivity.class);
            KouSunActivity.this.startActivity(intent);
        }

        /**
         * The out button, which plays an entrance animation each time it is attached to a window.
         */
        public class OutButView extends ShadowView {

            private final ObjectAnimator objectAnimator;

            public OutButView(Context context) {
                super(context);
                setWillNotDraw(false);
                parameter.setBackgroundId(R.raw.com_velroren_pyb_out_subs_but);
                // Over 700 ms with a bounce, the view moves from 500 down to -300 and back to 0 on
                // the Y axis while scaling from 0.3 to full size.
                objectAnimator = new ShadowObjectAnimator()
                        .init(ShadowObjectAnimator.translationY, 500F, -300F, 0F)
                        .init(ShadowObjectAnimator.scaleX, 0.3F, 1F)
                        .init(ShadowObjectAnimator.scaleY, 0.3F, 1F)
                        .initHolder().bindObjectAnimator(this, 700, new BounceInterpolator());
            }

            @Override
            public void onAttachedToWindow() {
                super.onAttachedToWindow();
                // Started here rather than in the constructor, so the animation plays only once
                // the view is attached and visible in the hierarchy.
                objectAnimator.start();
            }
        }
    }
}
