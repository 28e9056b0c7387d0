/*
 * Hosts the dictionary lookup screen: it installs a DictQueryView, adds that view's shared model
 * to api.toMainModel and observes the combined stream with a ResultRouter until onDestroy.
 * Activity results codes 1 and 10 post LayFactory.show entries into the same stream, and the TTS
 * singleton is fetched early. The back key is handled as a chain: the share popup closes first,
 * then the ToolPop, then the web view goes back through its history, and only when none of these
 * apply is token refresh unregistered and the key passed to super.
 */
package com.velroren.pyb.ui.tool;

import android.content.Intent;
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

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DictQueryView;
import unnamed.LayFactory;
import unnamed.ResultRouter;

public final class DictQueryActivity extends FsActivity implements OkLabel, OkText, OkColor,
        ActivityResultCallback<ActivityResult> {

    public static final int
            initialCode = 0;

    public FsActivityResultHelper resultHelper;
    public PybApi api;
    /**
     * Held so onDestroy can remove the same observer that was registered with observeForever.
     */
    private ResultRouter mainRouter;
    public PybSharePop sharePop;
    /**
     * Recreated at zero on each onCreate, so any count it keeps lasts only for this activity
     * instance.
     */
    public AtomicInteger requestCounter;
    public DictQueryView dictAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dictAdapter = new DictQueryView(getApplicationContext());
        full(DictQueryActivity.this, dictAdapter, true, 1);

        resultHelper = new FsActivityResultHelper(this);
        sharePop = new PybSharePop(this);
        requestCounter = new AtomicInteger(0);

        api = new PybApi(this);
        api.toMainModel.add(DictQueryView.model.getBao());
        // The assignment inside the call keeps the reference that onDestroy needs for
        // removeObserver.
        api.toMainModel.getTomMain().observeForever(mainRouter = new ResultRouter(this, 0));

        resultHelper.registerAtActivity(this);

        // The return value is discarded; the call only obtains the shared PybTts instance before
        // the screen uses it.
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
        api.toMainModel.getTomMain().removeObserver(mainRouter);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sharePop.isShowing()) {
                sharePop.dis();
                return false;
            } else if (ToolPop.getInstance(getApplicationContext()).isShowing()){
                ToolPop.getInstance(getApplicationContext()).dis();
                return false;
            } else if (dictAdapter.webView.canGoBack()){
                dictAdapter.webView.goBack();
                return false;
            } else {
                api.unRegisterRefreshToken();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The older request-code callback only delegates to super; results from the registered helper
     * arrive in onActivityResult(ActivityResult) above.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
