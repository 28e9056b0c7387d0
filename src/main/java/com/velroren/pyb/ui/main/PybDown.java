/*
 * Downloads an icon file over OkHttp as a shared singleton and reports the outcome as Result.Ids
 * codes on its BaoModel. The activities add that model to their toMainModel. Callers set the
 * target file, then call downIcon. A network failure or a negative onDown state posts the error
 * code, and state 2 posts the success code.
 */
package com.velroren.pyb.ui.main;

import com.zensavan.fsk.net.FsOkHttp;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.model.BaoModel;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class PybDown extends FsOkHttp {

    /**
     * The error code is the exact negation of the success code.
     */
    public final static int ON_ICON_DOWN_OK = 146363243;
    public final static int ON_ICON_DOWN_ERR = -146363243;

    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    public static volatile PybDown instance;
    public File file;
    public String fileName;
    public final BaoModel model;

    public static PybDown getInstance() {
        if (instance == null) {
            synchronized (PybDown.class) {
                if (instance == null) {
                    instance = new PybDown();
                }
            }
        }
        return instance;
    }

    public PybDown() {
        super(30000, 60000);
        model = new BaoModel();
    }

    /**
     * Must be set before downIcon, because onResponse writes into whatever file the shared
     * instance holds when the response arrives.
     */
    public PybDown setFile(File file) {
        this.file = file;
        return this;
    }

    public PybDown setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        model.getBao().postValue(new Result.Ids(ON_ICON_DOWN_ERR));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        disDown(file, call, response);
    }

    @Override
    public void onDown(int state, int progress) {
        // Other non-negative states, such as progress updates, post nothing.
        if (state == 2)
            model.getBao().postValue(new Result.Ids(ON_ICON_DOWN_OK));
        else if (state < 0) {
            model.getBao().postValue(new Result.Ids(ON_ICON_DOWN_ERR));
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void downIcon(String url) {
        down(getCall(getDown(url)));
    }
}
