/*
 * Holds one FsTts for the process, built from the context of the first getInstance call; contexts
 * passed in later calls are ignored.
 */
package com.velroren.pyb.tools;

import android.content.Context;

import com.zensavan.fsk.met.FsTts;

public final class PybTts extends FsTts {
    public static volatile PybTts instance;

    public static PybTts getInstance(Context context){
        if(instance==null){
            synchronized (PybTts.class){
                if(instance==null){
                    instance = new PybTts(context);
                }
            }
        }
        return instance;
    }


    public PybTts(Context context){
        super(context);

    }



}
