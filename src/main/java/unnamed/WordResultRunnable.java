package unnamed;

import com.velroren.pyb.net.NbWordResultBean;
import com.zensavan.fsk.api.CheckApi;

/**
 * After the word alert: kind 0 hands the found words on, kind 1 their error message.
 */
public final class WordResultRunnable implements Runnable {
    public final CheckApi api;
    public final NbWordResultBean bean;
    public final int kind;

    public WordResultRunnable(CheckApi api, NbWordResultBean bean, int kind) {
        this.api = api;
        this.bean = bean;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                api.postWordGo(bean);
                break;
            default:
                api.postWordError(bean);
                break;
        }
    }
}
