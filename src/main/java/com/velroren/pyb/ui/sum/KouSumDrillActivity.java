/*
 * Sets up a sum drill screen driven by a GameState. onCreate builds the state, passes it to full
 * and keeps it as drillModel. It then registers the result helper, creates the popup and api,
 * seeds the main model from GameState's static source, and observes the main stream with a
 * ResultRouter. Returned activity codes become messages on that stream. onDestroy removes the
 * router, and the refresh token is registered on each start and unregistered when back leaves the
 * screen.
 */
package com.velroren.pyb.ui.sum;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zensavan.fsk.api.OkLabel;
import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.fsk.win.FsActivity;
import com.velroren.pyb.alert.PybSharePop;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.call.OkText;

import unnamed.GameState;
import unnamed.Messager;
import unnamed.ResultRouter;

public final class KouSumDrillActivity extends FsActivity implements OkLabel,
        OkText, OkColor, ActivityResultCallback<ActivityResult> {

    public static final int DEFAULT_CODE = 0;
    public PybApi api;
    /**
     * Holds the same GameState that was passed to full, so other code can reach it through the
     * activity.
     */
    public GameState drillModel;
    public PybSharePop sharePopup;
    public FsActivityResultHelper resultHelper;
    private ResultRouter mainObserver;

    @Override
    public void onActivityResult(ActivityResult result) {
        // Code 1 posts loginOk and code 10 posts its own constant to the main stream. Every other
        // code reaches default and is dropped, and a null result is skipped.
        if (result != null) {
            int resultCode = result.getResultCode();
            // forward the returned result code to the main model
            switch (resultCode) {
                case 1:
                    Messager.send(loginOk,
                            api.toMainModel.getTomMain());
                    break;
                case 10:
                    Messager.send(354545455,
                            api.toMainModel.getTomMain());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getApplicationContext();

        GameState gameModel
            = new GameState(context);
        full(this, gameModel, true, 1); // 窗口设置
        // Assigned only after full has received the model, so drillModel is still null while full
        // runs.
        this.drillModel = gameModel;

        resultHelper = new FsActivityResultHelper(this);
        resultHelper.registerAtActivity(this);

        sharePopup = new PybSharePop(this);
        api = new PybApi(this);

        // 页面进入初始化
        api.toMainModel
            .add(GameState.baoSource.getBao());

        // 主窗体数据监听
        mainObserver = new ResultRouter(this, 2);
        api.toMainModel
            .getTomMain()
            .observeForever(mainObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        api.registerRefreshToken();
    }

    @Override
    public void onDestroy() {
        api.toMainModel
            .getTomMain()
            .removeObserver(mainObserver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // An open popup takes the first back press: it is dismissed and false is returned, so
        // neither the token unregistration nor super runs. A later back press with no popup
        // unregisters the token and then defers to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sharePopup.isShowing()) {
                sharePopup.dis();
                return false;
            }
            api.unRegisterRefreshToken();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

}
