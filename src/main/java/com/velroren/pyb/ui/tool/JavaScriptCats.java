/*
 * WebView JavaScript bridge: showDict drops words ShadowTxt rejects as null and posts the rest as
 * a coded Data result to DictQueryView's shared model.
 */
package com.velroren.pyb.ui.tool;

import android.webkit.JavascriptInterface;

import com.zensavan.fsk.result.Result;
import com.zensavan.small.ShadowTxt;

import unnamed.DictQueryView;

public final class JavaScriptCats {

    @JavascriptInterface
    public void showDict(String word) {
        if (ShadowTxt.checkStringIsNull(word)) return;
        DictQueryView.model.getBao().postValue(new Result.Data(6438949, word));
    }
}
