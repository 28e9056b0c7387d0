/*
 * Runs the login screen: it builds a LoginPage, lays it out, wipes any stored login, then wires
 * result streams before calling api.register(). Results from the PybDown singleton's model are
 * added to api.toMainModel, whose getTomMain() stream is watched by a ResultRouter for the
 * activity's whole life. Login-page results are observed through a lifecycle-bound
 * ResultDispatcher instead. The page's enter animation drives a delayed runnable and a dispatch
 * task through one animator listener. onDestroy must detach the router, since that observer is not
 * tied to the lifecycle.
 */
package com.velroren.pyb.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.call.FsAnimatorLockCall;
import com.zensavan.fsk.win.FsActivity;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.take;
import com.velroren.pyb.ui.main.PybDown;
import com.velroren.pyb.view.BaoImageView;

import unnamed.DelayedRunnable;
import unnamed.DispatchTask;
import unnamed.LoginPage;
import unnamed.ResultDispatcher;
import unnamed.ResultRouter;

public final class LoginActivity extends FsActivity implements OkColor {


    public static final int ZERO_CODE = 0;

    /**
     * Holds the launching Intent, captured at the start of onCreate.
     */
    public Intent intent;

    public PybApi api;
    private ResultRouter mainRouter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        Context context = getApplicationContext();
        LoginPage homeViewModel = new LoginPage(context);

        //布局
        full(this, homeViewModel, true, 1);
        //框架
        api = new PybApi(this);

        // Stored login data is cleared before any observer is attached, so the screen always
        // starts from a logged-out state.
        Api.ApiUserInfoHelper.getInstance(context).clearLogin();

        // Adds the shared PybDown model's source to toMainModel, so download results reach the
        // same stream the router observes below.
        api.toMainModel.add(PybDown.getInstance().model.getBao());

        //通知标识
        api.toMainModel.getTomMain().observeForever(mainRouter = new ResultRouter(this, 5));

        //登录页面结果
        homeViewModel.htmlSpan.apiModel.getApis().observe(this, new ResultDispatcher(this, homeViewModel, 4));

        // These are handed to an FsAnimatorLockCall listener on the enter animator, so their work
        // is tied to the page's entry animation rather than run here.
        DelayedRunnable delayedRunnable = new DelayedRunnable(homeViewModel, 0);
        DispatchTask dispatchTask = new DispatchTask(this, homeViewModel, 14);
        BaoImageView imageView = homeViewModel.imageView;
        FsAnimatorLockCall call2 = new FsAnimatorLockCall(imageView, delayedRunnable, dispatchTask);
        homeViewModel.enterAnimator.addListener(call2);

        // Registration runs last, after every observer and listener above is in place.
        api.register();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Skipping super.onKeyUp also skips Activity's default call to onBackPressed, so the back
        // key cannot leave the login screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) return false;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // observeForever is not lifecycle-bound, so the router must be removed here or the stream
        // keeps a reference to this finished activity.
        api.toMainModel.getTomMain().removeObserver(mainRouter);
        super.onDestroy();
        take.clear();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
