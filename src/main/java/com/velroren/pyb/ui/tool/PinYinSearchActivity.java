package com.velroren.pyb.ui.tool;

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
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.data.DataPinYinTable;
import com.velroren.pyb.tools.PybTts;

import unnamed.LayFactory;
import unnamed.PinYinPage;
import unnamed.SearchObserver;

/**
 * Hosts the pinyin search screen: it installs a PinYinPage, opens the pinyin and cache tables,
 * adds the page's shared model to pybApi.toMainModel and observes the combined stream with a
 * SearchObserver until onDestroy. The SearchObserver holds the page and the pinyin table. Token
 * refresh is registered on start and also triggered on every resume. Activity results codes 1 and
 * 10 post LayFactory.show entries into the stream. The back key closes the share popup first, and
 * only otherwise unregisters token refresh.
 */
public class PinYinSearchActivity extends FsActivity implements OkLabel, OkText, OkColor,
        ActivityResultCallback<ActivityResult> {

    public static final int
            initialCode = 0;

    public PybApi pybApi;
    /**
     * Kept so onDestroy can remove the same observer registered with observeForever; without that
     * it would outlive the activity.
     */
    private SearchObserver searchObserver;
    public PybSharePop sharePop;
    public FsActivityResultHelper resultHelper;
    public DataCacheTable cacheTable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PinYinPage pinYinPage = new PinYinPage(this.getApplicationContext());

        full(this, pinYinPage, true, 1);

        resultHelper = new FsActivityResultHelper(this);
        resultHelper.registerAtActivity(this);

        // Local to onCreate; after this method it is reachable only through the SearchObserver it
        // is passed to.
        DataPinYinTable pinYinTable = new DataPinYinTable(getApplicationContext());

        sharePop = new PybSharePop(this);
        pybApi = new PybApi(this);
        cacheTable = new DataCacheTable(getApplicationContext());

        pybApi.toMainModel.add(PinYinPage.model.getBao());

        pybApi.toMainModel.getTomMain().observeForever(
                searchObserver = new SearchObserver(this, pinYinPage, pinYinTable, 1));

        // Called only to obtain the shared PybTts instance early; the returned object is not kept.
        PybTts.getInstance(getApplicationContext());
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result != null) {
            switch (result.getResultCode()) {
                case 1:
                    LayFactory.show(loginOk, pybApi.toMainModel.getTomMain());
                    break;
                case 10:
                    LayFactory.show(354545455, pybApi.toMainModel.getTomMain());
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        pybApi.registerRefreshToken();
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
        // Runs on every resume, including the first, after onStart has registered token refresh.
        pybApi.doRefreshToken();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        pybApi.toMainModel.getTomMain().removeObserver(searchObserver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sharePop.isShowing()) {
                sharePop.dis();
                return false;
            } else {
                pybApi.unRegisterRefreshToken();
            }
        }
        return super.onKeyUp(keyCode, event);
    }


}
