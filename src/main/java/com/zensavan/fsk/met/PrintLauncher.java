package com.zensavan.fsk.met;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zensavan.fsk.call.OnPrintCallback;

/**
 * Starts a print of an existing PDF file through FsPrintTools.
 */
public final class PrintLauncher {
    public static void print(Activity activity, @NonNull String jobName, @NonNull String filePath, OnPrintCallback callback) {
        FsPrintTools.FsPrintPdf(activity, jobName, filePath, callback);
    }
}
