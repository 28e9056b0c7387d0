package com.velroren.pyb.api;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.ApiBuyReceiver;
import com.zensavan.fsk.api.CheckApi;

/**
 * The program's CheckApi: one per screen, built with the app's WeChat id. Besides the token
 * refresh of CheckApi, register() also takes in the WeChat login and payment results that
 * ApiBuyReceiver receives (login and purchase screens), and postPool runs the screen's tasks on
 * the api's pool.
 */
public class PybApi extends CheckApi {

    public PybApi(Activity activity) {
        super(activity, Api.wechat_app_id, "", "", "", "", "", "", "", "", "");
    }

    /**
     * Whether register() has run with no unRegister() since.
     */
    public boolean registered;

    /**
     * registerRefreshToken, then the WeChat login and payment results go to the same observer.
     * A screen that registers on every start (UserActivity) keeps its registration until it
     * unregisters: registering again would make a new alert, leaving the shown one open, and would
     * hand the receiver's last result to the new observer a second time (a second payment).
     */
    public void register() {
        if (registered) return;
        Observer previous = observer;
        registerRefreshToken();
        Activity activity = (Activity) activityRef.get();
        if (activity != null && !activity.isFinishing() && observer != null) {
            ApiBuyReceiver receiver = ApiBuyReceiver.getInstance(activity);
            if (!receiver.isRegister()) receiver.register();
            // A screen registers on every start: its earlier observer makes way for the new one.
            if (previous != null) receiver.resultModel.getToModel().removeObserver(previous);
            receiver.resultModel.getToModel().observeForever(observer);
            registered = true;
        }
    }

    /**
     * Undoes register(): the receiver stops and is dropped, so the next register() builds one on
     * its own screen, then the token refresh is undone.
     */
    public void unRegister() {
        registered = false;
        Activity activity = (Activity) activityRef.get();
        if (activity != null && observer != null) {
            ApiBuyReceiver receiver = ApiBuyReceiver.instance;
            if (receiver != null) {
                receiver.resultModel.getToModel().removeObserver(observer);
                receiver.unregister();
                ApiBuyReceiver.instance = null;
            }
        }
        unRegisterRefreshToken();
    }

    /**
     * Nothing is undone before registerRefreshToken has run (a guest on the home screen leaves
     * before its first start).
     */
    @Override
    public void unRegisterRefreshToken() {
        if (alert == null || observer == null) return;
        super.unRegisterRefreshToken();
    }

    public final void postPool(Runnable task) {
        apiPool.exePool(task);
    }

    public final void postPool(Runnable task, long initialDelay, long delay) {
        apiPool.exePool(task, initialDelay, delay);
    }
}
