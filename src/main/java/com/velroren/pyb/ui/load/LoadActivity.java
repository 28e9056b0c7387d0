/*
 * Runs the launch screen: a full-screen LoadLayout whose loader timeout is routed through
 * ResultRouter with 4. Two AlertObserver instances watch alerts (0) and API events (1) through one
 * shared AiAlert. While the stored load count is 0, a consent dialog is shown instead of starting.
 * Otherwise initApp sets up DNS, records a load, and either starts the ad SDK or, without a
 * network, falls back to a countdown. navigateNext picks the main or login screen and closes this
 * one. loadSplashAd builds a splash ad whose events go to a TaskQueue with 17.
 */
package com.velroren.pyb.ui.load;

import android.content.Intent;
import android.os.Bundle;

import com.zensavan.fsk.api.AiAlert;
import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.net.FsDns;
import com.zensavan.fsk.win.FsActivity;
import com.zensavan.small.ShadowDate;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.data.DataLoadTable;
import com.velroren.pyb.tools.PybSysSettingHelper;
import com.velroren.pyb.ui.login.LoginActivity;
import com.velroren.pyb.ui.main.MainActivity;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DebugAdSdkStartCallback;
import unnamed.ReleaseAdSdkStartCallback;
import unnamed.AlertObserver;
import unnamed.LoadLayout;
import unnamed.ResultRouter;
import unnamed.TaskQueue;

public final class LoadActivity extends FsActivity implements OkColor {
    public static final int INIT_FLAG = 0;
    /**
     * Set true only by startTimer; while true, pausing cancels the loader and resuming restarts
     * it.
     */
    public boolean timerRunning;
    public LoadLayout loadHolder;

    public SplashAD splashAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timerRunning = false;
        loadHolder = new LoadLayout(getApplicationContext());
        full(this, loadHolder,
                true, 1);
        // Loader timeouts are observed for this activity's lifecycle and routed with code 4.
        loadHolder.loader.getLoadOutTimes().observe(
                this,
                new ResultRouter(this, 4));
        // One AiAlert serves both observers; index 0 handles its alerts and index 1 its API
        // events.
        AiAlert helper = new AiAlert(this);
        AiAlert.alertModel.getAlerts().observe(
                this,
                new AlertObserver(this, helper, 0)
        );
        AiAlert.model.getApis().observe(
                this,
                new AlertObserver(this, helper, 1)
        );
        // The count is raised only in initApp, so the consent dialog appears on every launch until
        // initApp runs once.
        if (DataLoadTable.getInstance(getApplicationContext()).
                initAllCount().getLoadCount() == 0) {
            // Rows by type: 0 is the title; 1 is the policy body, indented by eight &nbsp;
            // entities, plus the checkbox text; 2 holds the cancel and ok labels.
            ArrayList list = new ArrayList<>();
            list.add(new Json().addInt("type", 0).
                    addStr("title", "欢迎使用拼音宝APP"));
            list.add(new Json().addInt("type", 1).
                    addStr("content", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                            getString(R.string.com_velroren_pyb_user_policy)).
                    addStr("select", "我已阅读并同意《用户隐私政策》相关条款"));
            list.add(new Json().addInt("type", 2).addStr("cancel", "不同意").
                    addStr("ok", "同意"));
            helper.showLoadAlert(list);
        } else {
            initApp();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getPackageName();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only cancels if startTimer ran, so a screen still waiting on consent or the ad SDK is
        // left alone.
        if (timerRunning) {
            loadHolder.loader.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timerRunning) {
            // Restarts with the same argument 3 that startTimer uses.
            loadHolder.loader.reStart(3);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public final void navigateNext() {
        Intent intent = new Intent();
        intent.setAction("load");
        // checkMemberInfo picks MainActivity, otherwise LoginActivity; finish keeps the launch
        // screen out of the back stack.
        if (Api.ApiUserInfoHelper.getInstance(this).checkMemberInfo()) {
            intent.setClass(this, MainActivity.class);
        } else {
            intent.setClass(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    public final void startTimer() {
        timerRunning = true;
        loadHolder.loader.reStart(3);
    }

    public final void initApp() {
        // DNS is set up before any other step in either build branch.
        FsDns.initDns(
                getApplicationContext()
                , Api.accountID, Api.accessKeySecret, Api.accessKeyId, Api.hos);
        // In debug builds, setup continues only when today's yyyyMMdd string equals a fixed value;
        // on any other day the activity just finishes.
        if (FsGet.isDeBug(getApplicationContext())) {
            if (ShadowDate.getDate().init()
                    .dateToString("yyyyMMdd").equals("20260525")) {
                Api.ApiUserInfoHelper.getInstance(getApplicationContext());
                PybSysSettingHelper.getInstance(getApplicationContext());
                DataLoadTable.getInstance(getApplicationContext()).updateLoadCount();
                // With a network, the ad SDK start callback takes over. Without one, the countdown
                // started by startTimer drives what happens next.
                if (FsGet.isWifiOrLte(getApplicationContext()) > 0) {
                    // Three device identifiers are marked false, hieib is turned off, personalized
                    // state is set to 1, and app-install collection is disabled, all before the
                    // SDK is initialized and started.
                    HashMap<String, Boolean> data = new HashMap<>();
                    data.put("mac_address", false);
                    data.put("android_id", false);
                    data.put("device_id", false);
                    GlobalSetting.setAgreeReadPrivacyInfo(data);
                    HashMap<String, Boolean> hieib = new HashMap<>();
                    hieib.put("hieib", false);
                    GlobalSetting.setConvOptimizeInfo(hieib);
                    GlobalSetting.setPersonalizedState(1);
                    GlobalSetting.setEnableCollectAppInstallStatus(false);
                    GDTAdSdk.initWithoutStart(
                            getApplicationContext(), "YOUR_GDT_APP_ID");
                    GDTAdSdk.start(new DebugAdSdkStartCallback(this));
                } else {
                    startTimer();
                }
            } else {
                finish();
            }
        } else {
            // Same setup as the debug branch, without the date check.
            Api.ApiUserInfoHelper.getInstance(getApplicationContext());
            PybSysSettingHelper.getInstance(getApplicationContext());
            DataLoadTable.getInstance(getApplicationContext())
                    .updateLoadCount();
            if (FsGet.isWifiOrLte(getApplicationContext()) > 0) {
                HashMap<String, Boolean> data = new HashMap<>();
                data.put("mac_address", false);
                data.put("android_id", false);
                data.put("device_id", false);
                GlobalSetting.setAgreeReadPrivacyInfo(data);
                HashMap<String, Boolean> hieib = new HashMap<>();
                hieib.put("hieib", false);
                GlobalSetting.setConvOptimizeInfo(hieib);
                GlobalSetting.setPersonalizedState(1);
                GlobalSetting.setEnableCollectAppInstallStatus(false);
                GDTAdSdk.initWithoutStart(getApplicationContext(), "YOUR_GDT_APP_ID");
                // The start callback differs between the two branches. This branch uses
                // ReleaseAdSdkStartCallback.
                GDTAdSdk.start(new ReleaseAdSdkStartCallback(this));
            } else {
                startTimer();
            }
        }
    }

    public static void loadSplashAd(LoadActivity splashActivity) {
        // A new splash ad replaces any earlier one on each call, with TaskQueue 17 as its
        // listener.
        splashActivity.splashAd = new SplashAD(splashActivity, "YOUR_SPLASH_POS_ID", new TaskQueue(splashActivity, 17));
        // Preloading happens only when checkDayAdTime allows it, and updateAdTime then records it;
        // fetchAdOnly runs either way.
        if (DataLoadTable.getInstance(splashActivity.getApplicationContext()).checkDayAdTime()) {
            splashActivity.splashAd.preLoad();
            DataLoadTable.getInstance(splashActivity.getApplicationContext()).updateAdTime();
        }
        splashActivity.splashAd.fetchAdOnly();
    }
}
