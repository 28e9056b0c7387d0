/*
 * Carries payment results inside the app as a broadcast and delivers them to an OnPayStateCallback
 * on the main thread. sendReceiver either packs a code, error number and message into a "pay"
 * bundle or forwards a caller's intent, and broadcasts it with this package and shadow_pay_action.
 * onReceive maps the code to a message type and hands it to MyHandler, which unpacks the bundle
 * and calls onPayState. register must run before results can arrive, and unRegister when the
 * activity is done with it; both do nothing once the weakly held activity is gone.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.call.OnPayStateCallback;


import java.lang.ref.WeakReference;

/**
 * 处理各种平台的支付状态广播
 */
public class ShadowPayReceiver extends BroadcastReceiver {

    private final OnPayStateCallback onPayStateCallback;

    private final String pageName;

    /**
     * Held weakly so the receiver does not keep the activity alive.
     */
    private final WeakReference<Activity> activityRef;

    public static String shadow_pay_action = "com_zensavan_pay_state_action";

    /**
     * Values of the "code" extra; onReceive turns 2000 into message type 2 and 1000 into type 1.
     */
    public static final int zfbCode = 2000, wechatCode = 1000;

    public ShadowPayReceiver(OnPayStateCallback onPayStateCallback, @NonNull Activity activity) {
        this.onPayStateCallback = onPayStateCallback;

        pageName = activity.getPackageName();

        // Bound to the activity's main looper so onPayState runs on the UI thread, whichever
        // thread delivered the broadcast.
        myHandler = new MyHandler(activity.getMainLooper());

        activityRef = new WeakReference<>(activity);
    }

    /**
     * setPackage limits delivery to receivers inside the sending app. Nothing is sent unless
     * sys.checkContextInfo(context) returns true.
     */
    public static void sendReceiver(Context context, int code, int msgCode, String msgState) {
        if (sys.checkContextInfo(context)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            bundle.putInt("error", msgCode);
            bundle.putString("msg", msgState);
            intent.putExtra("pay", bundle);
            intent.setPackage(context.getPackageName());
            intent.setAction(shadow_pay_action);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Only package and action are set, so the intent must already carry the "pay" bundle for
     * onReceive to act on it; a null intent sends nothing.
     */
    public static void sendReceiver(Context context, Intent intent) {
        if (sys.checkContextInfo(context)) {
            if (intent != null) {
                intent.setPackage(context.getPackageName());
                intent.setAction(shadow_pay_action);
                context.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (sys.checkContextInfo(context)) {
            if (intent != null && intent.getAction().equals(shadow_pay_action)) {
                Bundle bundle = intent.getBundleExtra("pay");
                if (bundle != null) {
                    int code = bundle.getInt("code", 0);
                    // A missing code (0) returns here. Any code other than 2000 or 1000 leaves
                    // what at 0, which matches no case in MyHandler's switch, so nothing is
                    // reported.
                    if (code == 0) return;
                    Message message = new Message();
                    switch (code) {
                        case zfbCode: {
                            message.what = 2;
                            break;
                        }

                        case wechatCode: {
                            message.what = 1;
                            break;
                        }
                    }
                    // The whole bundle travels with the message so the handler can read code,
                    // error, msg or order.
                    message.setData(bundle);
                    myHandler.sendMessage(message);
                }
            }
        }
    }

    public class MyHandler extends Handler {

        public MyHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what > -1) {
                if (onPayStateCallback != null) {
                    Bundle bundle = msg.getData();
                    switch (msg.what) {
                        case 1: {
                            if (bundle != null) {
                                int code = bundle.getInt("code", 0);
                                int errorCode = bundle.getInt("error", 0);
                                String msgState = bundle.getString("msg", null);
                                // Type 1 reports code, error number and message, with no order.
                                onPayStateCallback.onPayState(code, null, errorCode, msgState);
                            }
                            break;
                        }

                        case 2: {
                            if (bundle != null) {
                                // sendReceiver(context, code, msgCode, msgState) never writes
                                // "order", so on that path order is null. It can only arrive
                                // through an intent passed to the other overload.
                                String order = bundle.getString("order", null);
                                int code = bundle.getInt("code", 0);
                                onPayStateCallback.onPayState(code, order, 0, null);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    private final MyHandler myHandler;

    public final void register() {
        Activity activity = activityRef.get();
        if (activity != null) {
            if (sys.checkContextInfo(activity.getApplicationContext())) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(shadow_pay_action);
                // Before API 33 the two-argument overload is used, without the export flag.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                    activity.registerReceiver(this, intentFilter);
                else {
                    // 不接收其他应用发送的广播
                    activity.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                }
            }
        }
    }

    public final void unRegister() {
        Activity activity = activityRef.get();
        if (activity != null) {
            if (sys.checkContextInfo(activity.getApplicationContext())) {
                // sendReceiver with a null intent sends nothing. Calling unRegister without an
                // earlier register makes unregisterReceiver throw IllegalArgumentException.
                sendReceiver(activity.getApplicationContext(), null);
                activity.unregisterReceiver(this);
            }
        }
    }
}
