package unnamed;

import com.velroren.pyb.net.ZdResultBean;
import com.zensavan.fsk.api.CheckApi;

/**
 * After the dictionary alert: kind 0 hands the found entry on, kind 1 its error message.
 */
public final class DictResultRunnable implements Runnable {
    public final CheckApi api;
    public final ZdResultBean bean;
    public final int kind;

    public DictResultRunnable(CheckApi api, ZdResultBean bean, int kind) {
        this.api = api;
        this.bean = bean;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                api.postDictGo(bean);
                break;
            default:
                api.postDictError(bean);
                break;
        }
    }
}
