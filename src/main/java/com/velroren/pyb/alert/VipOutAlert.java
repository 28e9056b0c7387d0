package com.velroren.pyb.alert;

import android.app.Activity;
import android.content.Context;

import com.zensavan.fsk.api.AiAlert;
import com.zensavan.fsk.api.AlertModel;
import com.zensavan.fsk.api.ContentListLay;
import com.zensavan.fsk.call.FsAlertCall;
import com.zensavan.fsk.met.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's notice that the VIP membership runs out soon. The buttons post to the shared
 * alertModel as in every AiAlert: cancel -1, ok 1.
 */
public final class VipOutAlert extends AiAlert {

    /**
     * The shared model made with this alert: the one the home screen observes for its answer.
     */
    private final AlertModel answers = alertModel;

    public VipOutAlert(Activity activity) {
        super(activity);
    }

    /**
     * The home screen shows this alert as it is created; its start then makes its api's alert,
     * which replaces the shared model. Once this alert is on screen its buttons answer on its own
     * model again.
     */
    @Override
    public void onAlertStateChange(FsAlertCall.State state) {
        super.onAlertStateChange(state);
        if (state == FsAlertCall.State.show) alertModel = answers;
    }

    /**
     * An ask alert whose content string takes the days left as its %d.
     */
    public final void showOutAlert(int title, int content, int cancel, int ok, int days) {
        Context act = (Context) contextRef.get();
        if (null == act) return;
        setBack(false);
        ContentListLay view = new ContentListLay(act);
        final List<Json> items = new ArrayList<>();
        items.add(new Json().addInt("type", 0).addStr("title", act.getString(title)));
        items.add(new Json().addInt("type", 1).addStr("content", act.getString(content, days)));
        items.add(new Json().addInt("type", 2)
                .addStr("cancel", act.getString(cancel))
                .addStr("ok", act.getString(ok)));
        view.adapter.setItems(items);
        showAlert(view, view.getDms().getBox().left);
    }
}
