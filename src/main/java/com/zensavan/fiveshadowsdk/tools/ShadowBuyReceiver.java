package com.zensavan.fiveshadowsdk.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.model.ShadowReceiverViewModel;

import java.lang.ref.WeakReference;

/**
 * Receives the login, share and payment results broadcast under shadow_buy_action and hands each
 * intent on through receiverViewModel, whose observers run on the main thread.
 */
public class ShadowBuyReceiver extends BroadcastReceiver {

    /**
     * The action the senders set on their result intents.
     */
    public static final String shadow_buy_action = "com.zensavan.buy_state";

    public final ShadowReceiverViewModel receiverViewModel = new ShadowReceiverViewModel();

    private final WeakReference<Activity> activityRef;
    private boolean isReg;

    public ShadowBuyReceiver(@NonNull Activity activity) {
        // A weak reference keeps the activity collectable; register and unRegister do nothing
        // once it is gone.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (sys.checkContextInfo(context) && intent != null && shadow_buy_action.equals(intent.getAction())) {
            receiverViewModel.setReceiverData(intent);
        }
    }

    public final void register() {
        if (isReg) return;
        Activity activity = activityRef.get();
        if (activity == null || !sys.checkContextInfo(activity.getApplicationContext())) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(shadow_buy_action);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(this, intentFilter);
        } else {
            // 不接收其他应用发送的广播
            activity.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        isReg = true;
    }

    public final void unRegister() {
        if (!isReg) return;
        Activity activity = activityRef.get();
        if (activity == null) return;
        activity.unregisterReceiver(this);
        isReg = false;
    }
}
