/*
 * Callbacks for a print job's lifecycle keyed by id, plus an integer state report.
 */
package com.zensavan.fsk.call;

public interface OnPrintCallback {

    void onCancel(String id);

    void onError(String id);

    void onFinish(String id);

    void onOk(String id);

    void onStart(String id);

    void onState(int state);

}
