/*
 * Builds a top bar with a back button, a settings button at the end, a share button before
 * settings, and a title filling the space between back and share. Each button carries a tag
 * ("back", "share", "sys") and an index (0, 1, 2). The index is shared by the button's click
 * listener and by the end callback of its scale animator, which runs from 0.8 to 1.
 * setOnClickListener only stores the listener, and initButs hides buttons and sets the title from
 * a Json config.
 */
package com.velroren.pyb.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.call.FsAnimatorEndCall;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.PybAnm;

import unnamed.HeaderAnimatorCallback;
import unnamed.HeaderClickListener;
import unnamed.LayFactory;

public class BaoHeaderView extends FsConsBoxLay {

    public final BaoImageView backButton, shareButton, settingsButton;

    public final ObjectAnimator backAnimator, shareAnimator, settingsAnimator;

    public final BaoTextView titleView;

    public View.OnClickListener clickListener;

    public BaoHeaderView(@NonNull Context context) {
        super(context);

        this.backButton = new BaoImageView(context);
        // The tag strings match the keys that initButs checks in its Json and the values that
        // checkBut compares against.
        backButton.setTag("back");
        this.titleView = new BaoTextView(context);
        this.titleView.initText(18f, OkColor.black, "", false, Gravity.CENTER);
        this.shareButton = new BaoImageView(context);
        shareButton.setTag("share");
        this.settingsButton = new BaoImageView(context);
        settingsButton.setTag("sys");
        /* 初始化资源 */
        backButton.setImageResource(R.mipmap.back);
        shareButton.setImageResource(R.mipmap.share);
        settingsButton.setImageResource(R.mipmap.set);

        // Button sides and end gaps come from dms for 64, 64, 20 and 40. Widths and margins use
        // getWidthOfValue, and height uses getErectOfValue.
        int spSideLength = dms.getWidthOfValue(64);
        int spSideHeight = dms.getErectOfValue(64);
        int sMargin = dms.getWidthOfValue(20);
        int fMargin = dms.getWidthOfValue(40);

        /* 初始化位置 */
        LayFactory.create(spSideLength, spSideHeight, 0, 0)
                .atTop(0, 0)
                .atBottom(0, 0)
                .ofViewToRoot(backButton, this);

        new Lay(spSideLength, spSideHeight)
                .atEnd(0, sMargin)
                .atTop(0, 0)
                .atBottom(0, 0)
                .ofViewToRoot(settingsButton, this);

        // Share sits before settings, fMargin away from it. The title then spans from the end of
        // back to the start of share.
        new Lay(spSideLength, spSideHeight)
                .atEnd(-settingsButton.getId(), fMargin)
                .atTop(0, 0)
                .atBottom(0, 0)
                .ofViewToRoot(shareButton, this);

        new Lay(-2, -2)
                .atStart(-backButton.getId(), 0)
                .atTop(0, 0)
                .atBottom(0, 0)
                .atEnd(-shareButton.getId(), 0)
                .ofViewToRoot(titleView, this);

        this.backAnimator = new PybAnm()
                .atScaleXY(0.8f, 1f)
                .initHolderArray().toAnimator(backButton, 300);
        this.shareAnimator = new PybAnm()
                .atScaleXY(0.8f, 1f)
                .initHolderArray().toAnimator(shareButton, 300);
        this.settingsAnimator = new PybAnm()
                .atScaleXY(0.8f, 1f)
                .initHolderArray().toAnimator(settingsButton, 300);

        // The index given to each end callback matches the one given to that button's click
        // listener below.
        backAnimator.addListener(new FsAnimatorEndCall(new HeaderAnimatorCallback(this, 0)));
        shareAnimator.addListener(new FsAnimatorEndCall(new HeaderAnimatorCallback(this, 1)));
        settingsAnimator.addListener(new FsAnimatorEndCall(new HeaderAnimatorCallback(this, 2)));
        backButton.setOnClickListener(new HeaderClickListener(this, 0));
        shareButton.setOnClickListener(new HeaderClickListener(this, 1));
        settingsButton.setOnClickListener(new HeaderClickListener(this, 2));
    }


    /**
     * Returns 1 for back, 2 for share, and 3 for any other tag, including "sys". It returns 0 for
     * a null view or a missing tag. These values are one higher than the indexes used for
     * listeners and callbacks.
     */
    public final int checkBut(View v) {
        if(v == null) return 0;
        Object tag = v.getTag();
        if(tag == null) return 0;
        if(tag.toString().equals("back")) return 1;
        if(tag.toString().equals("share")) return 2;
        return 3;
    }

    public final void initButs(Json json) {
        // A null config changes nothing. Otherwise each button is hidden when check fails for its
        // key, so an empty Json hides all three.
        if(json != null) {
            if(!json.check("back")) this.backButton.setVisibility(View.GONE);
            if(!json.check("share")) this.shareButton.setVisibility(View.GONE);
            if(!json.check("sys")) this.settingsButton.setVisibility(View.GONE);
            // The title is read as a string resource id, and color is read only when title is
            // present.
            if(json.check("title")) {
                int res = json.takeInt("title");
                this.titleView.setText(res);
                this.titleView.setTextColor(json.takeInt("color"));
            }
        }
    }

    /**
     * This does not call the superclass, so the header container itself gets no click listener;
     * the listener is only stored in clickListener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
