/*
 * Gives out a single lazily created PybGsonHelper that adds no behaviour beyond ShadowGsonHelper.
 */
package com.velroren.pyb.gson;

import com.zensavan.fiveshadowsdk.tools.ShadowGsonHelper;

public class PybGsonHelper extends ShadowGsonHelper {

    private static volatile PybGsonHelper helper;
    private PybGsonHelper(){
        super();
    }

    /**
     * Double-checked locking on the volatile field makes every call return the same instance.
     */
    public static PybGsonHelper getInstance(){
        if(helper == null){
            synchronized (PybGsonHelper.class){
                if(helper == null){
                    helper = new PybGsonHelper();
                }
            }
        }
        return helper;
    }

}
