/*
 * Starts an Alipay payment for one order string on whichever thread runs it. The call blocks, so
 * the job is handed to a pool rather than run on the main thread.
 */
package unnamed;

import android.app.Activity;

import com.zensavan.fsk.api.CheckApi;

/**
 * Kind 0 (CheckApi.showZhiFuBaoPay): the blocking Alipay call, run on the api pool.
 */
public final class AliPayJob implements Runnable {
    public final CheckApi api;
    public final Activity activity;
    public final String orderStr;
    public final int kind;

    public AliPayJob(CheckApi api, Activity activity, String orderStr, int kind) {
        this.api = api;
        this.activity = activity;
        this.orderStr = orderStr;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The switch has only a default branch, so every kind calls payByAlipay.
        switch (this.kind) {
            default:
                api.payByAlipay(activity, orderStr);
                break;
        }
    }
}
