/*
 * Wraps ShadowWXHelper as a lazily created, process-wide singleton that carries the app id. wx,
 * init, regApi and unApi forward to the base class, and wx and init return the same instance for
 * chaining.
 */
package com.velroren.pyb.gson;

import android.app.Activity;

import com.zensavan.fiveshadowsdk.tools.ShadowWXHelper;
import com.zensavan.fiveshadowsdk.tools.take;

public class PybWxHelper extends ShadowWXHelper {

    public static final String appId = take.takeCollectString("", "YOUR_WX_APP_ID");

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile PybWxHelper pybWxHelper;

    public static PybWxHelper getInstance() {
        if (pybWxHelper == null) {
            synchronized (PybWxHelper.class) {
                if (pybWxHelper == null) {
                    pybWxHelper = new PybWxHelper();
                }
            }
        }
        return pybWxHelper;
    }

    private PybWxHelper() {
        super();
        app_ID = appId;
        // The state is the creation time in milliseconds, set once, so it stays the same for the
        // life of the singleton.
        setState(String.valueOf(System.currentTimeMillis()));
    }

    public PybWxHelper wx(Activity context) {
        checkContext(context);
        return this;
    }

    public PybWxHelper init(Activity context) {
        initContent(context);
        return this;
    }

    public void regApi() {
        registerApi();
    }

    public void unApi() {
        unRegisterApi();
    }

}
