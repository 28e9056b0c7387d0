package unnamed;

import com.velroren.pyb.net.GameResultBean;
import com.zensavan.fsk.api.CheckApi;

/**
 * After a failed game level post: kind 0 the level did not check out, kind 1 the repeated level
 * did not, kind 2 the server refused. Each posts the bean's error message.
 */
public final class GameResultRunnable implements Runnable {
    public final CheckApi api;
    public final GameResultBean bean;
    public final int kind;

    public GameResultRunnable(CheckApi api, GameResultBean bean, int kind) {
        this.api = api;
        this.bean = bean;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                api.postGameFailure(bean);
                break;
            case 1:
                api.postGameError(bean);
                break;
            default:
                api.postGameMsg(bean);
                break;
        }
    }
}
