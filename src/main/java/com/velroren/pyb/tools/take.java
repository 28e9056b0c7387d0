/*
 * Static UI helpers for string checks, button animation, PDF viewing and screen navigation.
 * showBuy and showLogin share the navigating flag, so only the first of them launches a screen
 * until clear resets the flag. An activity that is null or finishing launches nothing.
 */
package com.velroren.pyb.tools;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.ui.login.LoginActivity;
import com.velroren.pyb.ui.user.UserActivity;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class take extends ShadowTxt {

    public static final AtomicBoolean navigating = new AtomicBoolean(false);

    /**
     * True only when checkStringNotNull accepts input and its length equals count.
     */
    public static boolean checkNotNullAndOfCount(String input, int count){
        return checkStringNotNull(input) && input.length() == count;
    }

    public static void clear(){
        navigating.compareAndSet(true,false);
    }

    /**
     * Scales the view on both axes from 0.8 to 1 over time milliseconds.
     */
    public static ObjectAnimator getButAnimator(View view, long time){
        return new PybAnm().atScaleXY(0.8f,1f)
                .initHolderArray()
                .toAnimator(view,time);
    }

    /**
     * Opens pdfFile through the URI that PybImageHelper gives for it, typed as a PDF.
     */
    public static Intent getPdfIntent(Context context,File pdfFile){
        Uri uri = PybImageHelper
                .getInstance(context)
                .getUri(pdfFile);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(uri,"application/pdf");
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return pdfIntent;
    }


    public static void gotoActivity(Activity activity,
                                    FsActivityResultHelper launcher,
                                    Class<?> pageClass,
                                    PybApi api){
        Intent intent = new Intent();
        intent.setClass(activity,pageClass);
        // The refresh token registration is dropped before the new page is launched.
        api.unRegisterRefreshToken();
        launcher.launcher(intent);
    }

    public static void gotoMain(Context context, Class<?> mainPageClass,PybApi api){
        Intent intent = new Intent();
        intent.setClass(context,mainPageClass);
        api.unRegister();
        context.startActivity(intent);
    }

    public static void showBuy(FsActivityResultHelper launcher,Activity activity){
        if(activity==null||activity.isFinishing()){
            return;
        }
        // getAndSet claims the flag atomically, so of two quick taps only one launches a screen.
        if(!navigating.getAndSet(true)){
            Intent intent = new Intent();
            intent.setClass(activity, UserActivity.class);
            launcher.launcher(intent);
        }
    }

    public static void showLogin(FsActivityResultHelper launcher,Activity activity){
        if(activity==null || activity.isFinishing()){
            return;
        }

        if(!navigating.getAndSet(true)){
            Intent intent = new Intent();
            intent.setAction("main");
            intent.setClass(activity, LoginActivity.class);
            launcher.launcher(intent);
        }
    }

}
