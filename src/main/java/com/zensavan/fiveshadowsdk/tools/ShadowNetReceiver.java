/*
 * Receives the network-state broadcasts that ShadowNetWorkCallback sends inside this app and hands
 * the type number to an OnNetStateCallback on the activity's main thread. onReceive checks the
 * action and that the intent targets this package, then posts the type through MyHandler, which
 * drops negative values such as the -1 used when the extra is missing. isReg pairs register with
 * unRegister so the receiver is added and removed at most once each, and both need the activity to
 * still be alive.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.call.OnNetStateCallback;


import java.lang.ref.WeakReference;

public class ShadowNetReceiver extends BroadcastReceiver {
    private final OnNetStateCallback onNetStateCallback;
    private final String pageName;
    private final MyHandler myHandler;
    private boolean isReg;
    private final WeakReference<Activity> weakReference;

    public ShadowNetReceiver(OnNetStateCallback onNetStateCallback, @NonNull Activity activity) {
        this.onNetStateCallback = onNetStateCallback;
        // The package name is kept to match the package that ShadowNetWorkCallback sets on its
        // broadcasts.
        this.pageName = activity.getPackageName();
        this.myHandler = new MyHandler(activity.getMainLooper());
        this.weakReference = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // An intent without a package makes getPackage() return null; the resulting exception
            // is caught and the broadcast dropped.
            if (null != intent && intent.getAction().equals(ShadowNetWorkCallback.com_zensavan_net_STATE) && intent.getPackage().equals(pageName) && null != myHandler) {
                int type = intent.getIntExtra("type", -1);
                Message message = new Message();
                message.what = type;
                myHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册监听
     */
    public final void register() {
        if (!isReg) {
            // From Android 13 the receiver is registered as not exported, so other apps cannot
            // send to it; older versions use the two-argument call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                Activity context = weakReference.get();
                if (null == context || !sys.checkContextInfo(context.getApplicationContext())) {
                    return;
                }
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ShadowNetWorkCallback.com_zensavan_net_STATE);
                context.registerReceiver(this, intentFilter);
            } else {
                Activity context = weakReference.get();
                if (null == context || !sys.checkContextInfo(context.getApplicationContext())) {
                    return;
                }
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ShadowNetWorkCallback.com_zensavan_net_STATE);
                context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            }
        }
        // isReg becomes true only after registration went through or had already happened; the
        // early returns above leave it false so a later call can retry.
        isReg = true;
    }

    /**
     * 注销监听
     */
    public final void unRegister() {
        if (isReg) {
            Activity context = weakReference.get();
            if (null == context || !sys.checkContextInfo(context.getApplicationContext())) {
                return;
            }
            context.unregisterReceiver(this);
        }
        // If the activity is already gone, the early return above keeps isReg true.
        isReg = false;
    }


    public class MyHandler extends Handler {
        public MyHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what > -1) {
                if (null != onNetStateCallback) {
                    onNetStateCallback.onCallback(msg.what);
                }
            }
        }
    }
}
