/*
 * Relays a network-change broadcast addressed to this app's package onto the activity's main
 * thread, passing the integer state from the "type" extra to a listener. register and unregister
 * attach and detach the receiver through a weakly held activity and track this in isRegistered;
 * onReceive posts a Message carrying the state, and ReceiverHandler hands it to the listener.
 */
package com.zensavan.fsk.net;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import config.NetBroadcast;

import com.zensavan.fsk.call.NetStateListener;
import com.zensavan.fsk.met.NetTools;

import java.lang.ref.WeakReference;

public class FsNetReceiver extends BroadcastReceiver {

    public NetStateListener listener;
    public final ReceiverHandler handler;
    public final WeakReference<Activity> activityRef;
    public final String packageName;
    public boolean isRegistered; // 内部自动管理

    public FsNetReceiver(NetStateListener listener, @NonNull Activity activity) {
        this.listener = listener;
        this.packageName = activity.getPackageName();
        this.handler = new ReceiverHandler(activity.getMainLooper());
        this.activityRef = new WeakReference<>(activity); // 用弱引用包裹
    }


    /**
     * If the activity is gone or canListenNetwork is false, this returns early and isRegistered
     * stays false.
     */
    public final void register() {
        if (!isRegistered) {
            Activity activity = activityRef.get();
            if (activity == null || !NetTools.canListenNetwork(activity.getApplicationContext())) {
                return;
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(NetBroadcast.NET_CHANGE_ACTION);
            activity.registerReceiver(this, intentFilter);
        }
        this.isRegistered = true;
    }

    public final void unregister() {
        if (isRegistered) {
            Activity activity = activityRef.get();
            // An early return here leaves isRegistered true, so a later call tries again.
            if (activity == null || !NetTools.canListenNetwork(activity.getApplicationContext())) {
                return;
            }
            activity.unregisterReceiver(this);
        }
        this.isRegistered = false;
    }

    @Override
    public void onReceive(Context context, Intent receiverIntent) {
        try {
            // A missing action or package would throw here, which the catch below only prints.
            if (receiverIntent != null && receiverIntent.getAction().equals(NetBroadcast.NET_CHANGE_ACTION)
                    && receiverIntent.getPackage().equals(packageName)) {
                if (handler != null) {
                    // A missing "type" extra yields -1, which handleMessage ignores.
                    int netState = receiverIntent.getIntExtra("type", -1);
                    Message message = new Message();
                    message.what = netState;
                    handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As an inner class it reads the outer listener field when each message is handled, so a
     * listener swapped after posting still gets pending messages.
     */
    public class ReceiverHandler extends Handler {

        public ReceiverHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A state of 2 reaches the listener as 2, but -1 is dropped.
            if (msg.what > -1) {
                if (listener != null) {
                    listener.onNetStateChanged(msg.what);
                }
            }
        }
    }
}
