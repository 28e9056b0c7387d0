/*
 * Fills the base class's resMap with raw image resources, each under an integer key with a name
 * and a target width and height converted to pixels through dms, so the base helper can find them
 * by key.
 */
package com.velroren.pyb.gson;

import android.content.Context;

import com.zensavan.fiveshadowsdk.model.ShadowResourcesModel;
import com.zensavan.fiveshadowsdk.tools.ShadowResourcesGenerateHelper;
import com.velroren.pyb.R;

public class PybResGenHelper extends ShadowResourcesGenerateHelper {
    public PybResGenHelper(Context context) {
        super(context);

        // Width is scaled with takeAllValueToPx but height with takeVerticalValueToPx, from a 1080
        // by 1920 design size.
        resMap.put(0, new ShadowResourcesModel(R.raw.pyb_load_bj,"loadBackground",
                dms.takeAllValueToPx(1080),dms.takeVerticalValueToPx(1920)));

        resMap.put(1, new ShadowResourcesModel(R.raw.pyb_logo,"logo",
                dms.takeAllValueToPx(128),dms.takeAllValueToPx(128)));

        // The four section backgrounds share a 1080 by 800 design size scaled per axis, and key 3
        // is not registered.
        resMap.put(2, new ShadowResourcesModel(R.raw.com_velroren_study_bg,"study_bg",
                dms.takeHorizontalValueToPx(1080),dms.takeVerticalValueToPx(800)));

        resMap.put(4, new ShadowResourcesModel(R.raw.com_velroren_test_bg,"test_bg",
                dms.takeHorizontalValueToPx(1080),dms.takeVerticalValueToPx(800)));

        resMap.put(5, new ShadowResourcesModel(R.raw.com_velroren_tools_bg,"tools_bg",
                dms.takeHorizontalValueToPx(1080),dms.takeVerticalValueToPx(800)));

        resMap.put(6, new ShadowResourcesModel(R.raw.com_velroren_user_bg,"user_bg",
                dms.takeHorizontalValueToPx(1080),dms.takeVerticalValueToPx(800)));
    }
}
