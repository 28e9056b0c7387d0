package com.velroren.pyb.alert;

import android.app.Activity;
import android.content.Context;

import com.zensavan.fsk.api.AiAlert;
import com.zensavan.fsk.api.ContentListLay;
import com.zensavan.fsk.met.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's notice that the VIP membership runs out soon. The buttons post to the shared
 * alertModel as in every AiAlert: cancel -1, ok 1.
 */
public final class VipOutAlert extends AiAlert {

    public VipOutAlert(Activity activity) {
        super(activity);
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
