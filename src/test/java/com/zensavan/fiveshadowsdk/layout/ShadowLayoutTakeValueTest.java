/*
 * Places two views in an anonymous ShadowLayout subclass through applyViewToLayout and reads back
 * the ConstraintLayout params it set, checking their constraints, sizes and margins. Sizes and
 * margins are expected as the design value times the screen ratio, truncated to int. Horizontal
 * values use width/1080 and vertical values use height/1920.
 */
package com.zensavan.fiveshadowsdk.layout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.zensavan.fiveshadowsdk.tools.take;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * applyViewToLayout reads key i of its three take.value maps as side i (START, TOP, END, BOTTOM):
 * the target view id, the target side, and the margin in design units (1080x1920).
 */
@RunWith(RobolectricTestRunner.class)
public class ShadowLayoutTakeValueTest {

    @Test
    public void mapsPlaceViewsSideBySide() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowLayout layout = new ShadowLayout(context) {
        };
        View top = new View(context), below = new View(context);
        // Constraints refer to views by id, and below's top targets top's id, so both views need
        // real ids before they are placed.
        top.setId(View.generateViewId());
        below.setId(View.generateViewId());
        layout.addView(top);
        layout.addView(below);

        // top: all four sides on the parent, margins 10/20/30/40; below: its top on top's bottom,
        // its bottom left free (-1).
        layout.applyViewToLayout(top.getId(), 540, 96, take.parentIds(), take.sides(), take.value(10, 20, 30, 40));
        // Width 0 stays 0 and height -2 comes back as WRAP_CONTENT; key 3's target of -1 with side
        // 0 leaves both bottom constraints UNSET.
        layout.applyViewToLayout(below.getId(), 0, -2, take.value(0, top.getId(), 0, -1),
                take.value(ConstraintSet.START, ConstraintSet.BOTTOM, ConstraintSet.END, 0), take.zero());

        DisplayMetrics m = context.getResources().getDisplayMetrics();
        // For example, a 540x960 screen gives w = h = 0.5, so a width of 540 becomes 270 and a top
        // margin of 20 becomes 10.
        float w = m.widthPixels / 1080f, h = m.heightPixels / 1920f;
        ConstraintLayout.LayoutParams a = (ConstraintLayout.LayoutParams) top.getLayoutParams();
        assertEquals(ConstraintSet.PARENT_ID, a.startToStart);
        assertEquals(ConstraintSet.PARENT_ID, a.topToTop);
        assertEquals(ConstraintSet.PARENT_ID, a.endToEnd);
        assertEquals(ConstraintSet.PARENT_ID, a.bottomToBottom);
        assertEquals((int) (w * 540), a.width);
        assertEquals((int) (h * 96), a.height);
        assertEquals((int) (w * 10), a.getMarginStart());
        assertEquals((int) (h * 20), a.topMargin);
        assertEquals((int) (w * 30), a.getMarginEnd());
        assertEquals((int) (h * 40), a.bottomMargin);

        ConstraintLayout.LayoutParams b = (ConstraintLayout.LayoutParams) below.getLayoutParams();
        assertEquals(top.getId(), b.topToBottom);
        // Key 0 and key 2 target 0, which is ConstraintSet.PARENT_ID, so below's start and end go
        // to the parent.
        assertEquals(ConstraintSet.PARENT_ID, b.startToStart);
        assertEquals(ConstraintSet.PARENT_ID, b.endToEnd);
        assertEquals(ConstraintLayout.LayoutParams.UNSET, b.bottomToBottom);
        assertEquals(ConstraintLayout.LayoutParams.UNSET, b.bottomToTop);
        assertEquals(0, b.width);
        assertEquals(ConstraintLayout.LayoutParams.WRAP_CONTENT, b.height);
    }
}
