/*
 * Hosts the idiom dictionary search: it installs a CyDictPage and merges two models into
 * api.toMainModel, the singleton PybHttp model and the page's shared model. A ResultDispatcher
 * bound to the page observes that stream from onCreate until onDestroy. Activity results post
 * LayFactory.show entries into the same stream. On stop, the shared HTTP model is overwritten with
 * an empty result. The back key closes the share popup first, and only otherwise unregisters token
 * refresh before default handling.
 */
package com.velroren.pyb.ui.tool;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import com.zensavan.fsk.api.OkLabel;
import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.fsk.result.Result;
import com.zensavan.fsk.win.FsActivity;
import com.velroren.pyb.alert.PybSharePop;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.tools.PybHttp;
import com.velroren.pyb.tools.PybTts;

import unnamed.LayFactory;
import unnamed.ResultDispatcher;

public final class IdiomDictSearchActivity extends FsActivity implements OkLabel, OkText, OkColor,
        ActivityResultCallback<ActivityResult> {

    public static final int
            initialCode = 0;

    public FsActivityResultHelper resultHelper;
    public PybApi api;
    public PybSharePop sharePop;
    /**
     * Held so onDestroy can remove the same instance that was passed to observeForever.
     */
    private ResultDispatcher resultDispatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CyDictPage page = new CyDictPage(getApplicationContext());
        full(IdiomDictSearchActivity.this, page, true, 1);

        resultHelper = new FsActivityResultHelper(this);
        sharePop = new PybSharePop(this);

        api = new PybApi(this);
        // PybHttp is a singleton, so this model is shared beyond this screen; onStop resets its
        // value for that reason.
        api.toMainModel.add(PybHttp.getInstance().baoModel.getBao());
        api.toMainModel.add(CyDictPage.sharedModel.getBao());
        // Unlike the settings screen, the dispatcher is given the page itself rather than a
        // context.
        resultDispatcher = new ResultDispatcher(this, page, 2);
        api.toMainModel.getTomMain().observeForever(resultDispatcher);

        resultHelper.registerAtActivity(this);

        PybTts.getInstance(getApplicationContext());
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result != null) {
            switch (result.getResultCode()) {
                case 1:
                    LayFactory.show(loginOk, api.toMainModel.getTomMain());
                    break;
                case 10:
                    LayFactory.show(354545455, api.toMainModel.getTomMain());
                    break;
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        api.registerRefreshToken();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Replaces whatever response was last posted to the shared PybHttp model with an empty Oks
        // result, so that value is no longer the latest one the model holds.
        PybHttp.getInstance().baoModel.getBao().postValue(new Result.Oks<>(null));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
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
    public void onDestroy() {
        api.toMainModel.getTomMain().removeObserver(resultDispatcher);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sharePop.isShowing()) {
                sharePop.dis();
                return false;
            } else {
                api.unRegisterRefreshToken();
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
