/*
 * Builds a pinyin data screen on an AppEventHub view holder and connects it to a share popup, an
 * activity-result helper and a PybApi. Results and events are routed through the api's toMainModel
 * live data. onCreate must run before every other handler here, because it creates api, sharePop
 * and resultDispatcher, which the later callbacks dereference. The ResultDispatcher subscribes
 * with observeForever, so it is not tied to the lifecycle and is detached by hand in onDestroy.
 */
package com.velroren.pyb.ui.data;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import com.zensavan.fsk.api.OkLabel;
import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.fsk.win.FsActivity;
import com.velroren.pyb.alert.PybSharePop;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.tools.PybTts;

import unnamed.AppEventHub;
import unnamed.ResultDispatcher;
import unnamed.ResultMsgHelper;

public class UserPinYinDataActivity extends FsActivity implements OkLabel, OkText, OkColor, ActivityResultCallback<ActivityResult> {
    public FsActivityResultHelper resultHelper;
    public PybSharePop sharePop;
    public PybApi api;
    private ResultDispatcher resultDispatcher;

    public static final int DEFAULT_CODE = 0;

    @Override
    public void onActivityResult(ActivityResult result) {
        // A null result is ignored. Result code 1 posts loginOk and code 10 posts a separate
        // message into getTomMain. Any other code posts nothing, and both checks are independent
        // ifs rather than an else chain.
        if (result == null) return;
        int resultCode = result.getResultCode();

        if (resultCode == 1) {
            ResultMsgHelper.post(loginOk, api.toMainModel.getTomMain());
        }

        if (resultCode == 10) {
            ResultMsgHelper.post(354545455, api.toMainModel.getTomMain());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getApplicationContext();

        AppEventHub appEventHub = new AppEventHub(context);
        // The hub is handed to full before any helper below exists, so the screen content is set
        // up first.
        full(this, appEventHub, true, 1);

        resultHelper = new FsActivityResultHelper(this);
        resultHelper.registerAtActivity(this);

        sharePop = new PybSharePop(this);

        api = new PybApi(this);

        // The hub's static baoModel source is registered with toMainModel before the dispatcher
        // starts observing getTomMain below.
        api.toMainModel.add(AppEventHub.baoModel.getBao());

        resultDispatcher = new ResultDispatcher(this, appEventHub, 13);
        // observeForever ignores lifecycle state, so without the removal in onDestroy the
        // dispatcher would keep receiving values after the activity is gone.
        api.toMainModel.getTomMain().observeForever(resultDispatcher);

        PybTts.getInstance(getApplicationContext());

    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start and is paired with unRegisterRefreshToken, which is called only
        // in the back-key branch of onKeyDown.
        api.registerRefreshToken();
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
    public void onDestroy() {
        // The null check plus reset means a second pass detaches nothing and does not touch a
        // cleared dispatcher.
        if (resultDispatcher != null) {
            api.toMainModel.getTomMain().removeObserver(resultDispatcher);
            resultDispatcher = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back first closes an open share popup and returns false without calling super, so
            // the screen stays. Only a back press with no popup unregisters token refresh and
            // falls through to the default handling.
            if (sharePop.isShowing()) {
                sharePop.dis();
                return false;
            }

            api.unRegisterRefreshToken();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
