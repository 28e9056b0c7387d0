package com.velroren.pyb.alert;

import androidx.annotation.NonNull;

import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.net.FsOkHttp;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.model.BaoModel;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import unnamed.ErrorLogger;

/**
 * The type Pyb update.
 */
public class PybUpdate extends FsOkHttp {

    /**
     * The constant UPDATE_START.
     */
    public static final int UPDATE_START = 123789, UPDATE_SIZE = 234890,
            UPDATE_OK = 345901, UPDATE_FAIL = 789000;
    /**
     * The Model.
     */
    public final BaoModel model;
    public Json json;
    public String fileName;
    public File file;
    public Call call;

    /**
     * Instantiates a new Pyb update.
     */
    public PybUpdate() {
        super(30000L, 60000L);
        this.model = new BaoModel();
    }

    /**
     * Gets json.
     *
     * @return the json
     */
    public Json getJson() {
        return json;
    }

    /**
     * Sets json.
     *
     * @param json the json
     */
    public void setJson(Json json) {
        this.json = json;
    }

    /**
     * Gets file.
     *
     * @return the file
     */
    public File getFile() {
        return file;
    }

    /**
     * Sets file.
     *
     * @param file the file
     * @return the file
     */
    public PybUpdate setFile(File file) {
        this.file = file;
        return this;
    }

    /**
     * Gets file name.
     *
     * @return the file name
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets file name.
     *
     * @param fileName the file name
     * @return the file name
     */
    public PybUpdate setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    @Override
    public void onDown(int call, int muti) {
        // Any negative code is a failure. 0 starts, 1 reports progress with muti, and 2 finishes
        // with the stored json and file.
        if (call < 0) {
            model.getBao().postValue(new Result.Down(UPDATE_FAIL));
        } else if (call == 0) {
            model.getBao().postValue(new Result.Down(UPDATE_START, muti));
        } else if (call == 1) {
            model.getBao().postValue(new Result.Down(UPDATE_SIZE, muti));
        } else if (call == 2) {
            model.getBao().postValue(new Result.Down(UPDATE_OK, getJson(), getFile()));
        }
    }

    /**
     * Down app.
     *
     * @param appPath the app path
     */
    public final void downApp(Json appPath) {
        setJson(appPath);
        String path = appPath.takStr("path");
        // Takes the text after the last slash, so "a/b/app.apk" gives "app.apk". A path without a
        // slash is used whole, and a missing "path" throws.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        setFileName(fileName);
        // The call is kept so that cancel() can stop it.
        this.call = getCall(getDown(path));
        down(this.call);
    }

    /**
     * Cancel.
     */
    public final void cancel() {
        // Cancels the call first, then deletes whatever was written. Any exception from the file
        // check, including a null file, is logged and not thrown.
        cancelCall(this.call);
        try {
            if (getFile().exists()) {
                getFile().delete();
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // Network failures are reported as -3, which onDown maps to UPDATE_FAIL.
        onDown(-3, 0);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // Writes the response into the set file, so setFile must have been called before the
        // response arrives.
        disDown(getFile(), call, response);
    }

}
