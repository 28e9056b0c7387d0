/*
 * Shows a share panel anchored at the bottom centre, with a cancel view and two share views, each
 * wired to animation callbacks. The activity is held weakly. Each construction replaces the static
 * model, which all instances share.
 */
package com.velroren.pyb.alert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.zensavan.fsk.call.FsAnimatorEndCall;
import com.zensavan.fsk.call.FsAnimatorCall5;
import com.zensavan.fsk.met.FsPopWin;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.model.BaoModel;

import java.lang.ref.WeakReference;

import unnamed.DelayedAction;
import unnamed.DispatchTask;
import unnamed.ShareStartAction;
import unnamed.SharePopLayout;

/**
 * The type Pyb share pop.
 */
public class PybSharePop extends FsPopWin {

    public static final int SHARE_WECHAT = 122111122, SHARE_FIEND = 232222322;
    @SuppressLint("StaticFieldLeak")
    public static BaoModel model;
    public final WeakReference<Activity> activityRef;

    /**
     * Instantiates a new Pyb share pop.
     *
     * @param activity the activity
     */
    public PybSharePop(Activity activity) {
        super(activity);
        this.activityRef = new WeakReference<>(activity);
        model = new BaoModel();
    }

    public final void showShareAlert(View share, Json shareJson) {
        // Returns early when the panel is already open, so repeated taps do not stack panels.
        if (isShowing()) {
            return;
        }
        Activity activity = activityRef.get();
        // If the activity has been collected, the panel is skipped without any notice.
        if (activity == null) {
            return;
        }
        SharePopLayout bg = new SharePopLayout(activity);

        bg.cancelView.addListener(new FsAnimatorEndCall(new DispatchTask(this, activity, 18)));

        // Both share views get the same callback pair, which differs only in the last
        // ShareStartAction argument: 0 for the wechat view and 1 for the friend view.
        bg.wechatView.addListener(new FsAnimatorCall5(
                new ShareStartAction(activity, share, shareJson, 0), new DelayedAction(this, 21)));

        bg.friendView.addListener(new FsAnimatorCall5(
                new ShareStartAction(activity, share, shareJson, 1), new DelayedAction(this, 21)));

        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x = 0, y = 0;
        // The panel size comes from the design values 1080 by 640, converted through the panel's
        // dimension helper.
        int w = bg.getDms().getWidthOfValue(1080),
                h = bg.getDms().getErectOfValue(640);
        // The popup is shown as not focusable.
        boolean focus = false;

        asLocal(share, bg, gravity, x, y, w, h, focus);

    }

}
