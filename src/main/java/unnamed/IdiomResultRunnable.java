/*
 * Hands the idiom lookup result to CheckApi when run, choosing the success or the error post by
 * kind.
 */
package unnamed;

import com.velroren.pyb.net.ChenYuResultBean;
import com.zensavan.fsk.api.CheckApi;

/**
 * After the idiom alert: kind 1 hands the found idiom on, kind 0 its error message.
 */
public final class IdiomResultRunnable implements Runnable {
    public final CheckApi api;
    public final ChenYuResultBean bean;
    public final int kind;

    public IdiomResultRunnable(CheckApi api, ChenYuResultBean bean, int kind) {
        this.api = api;
        this.bean = bean;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only kind 1 posts the found idiom; every other kind, not just 0, falls to postIdiomError
        // with the same bean.
        switch (this.kind) {
            case 1:
                api.postIdiomGo(bean);
                break;
            default:
                api.postIdiomError(bean);
                break;
        }
    }
}
