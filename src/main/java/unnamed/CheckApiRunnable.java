package unnamed;

import com.zensavan.fsk.api.CheckApi;

/**
 * The follow-up actions that CheckApi.dispatchResult queues after an alert, picked by kind. Each
 * kind posts one code to toMainModel or shows the tips alert again.
 */
public final class CheckApiRunnable implements Runnable {
    public final CheckApi api;
    public final int kind;

    public CheckApiRunnable(CheckApi api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // logout answered, whatever the server said: the login is gone
            case 0:
                api.postCodeFailure();
                break;
            case 2:
                api.postCodeFailureB();
                break;
            // error code 101: no registered device (account cancel, game, dict, idiom, word)
            case 11:
                api.postDeviceMissing();
                break;
            case 17:
                api.postDeviceMissingB();
                break;
            case 18:
                api.postDeviceMissingC();
                break;
            case 22:
                api.postDeviceMissingD();
                break;
            case 5:
                api.postDeviceMissingE();
                break;
            // error code 1031: query count used up (dict, idiom, word)
            case 19:
                api.postRetryTip();
                break;
            case 1:
                api.postRetryTipB();
                break;
            case 6:
                api.postRetryTipC();
                break;
            // nothing found (dict, idiom, word)
            case 20:
                api.postTimeout();
                break;
            case 3:
                api.postTimeoutB();
                break;
            case 7:
                api.postTimeoutC();
                break;
            // reply that could not be read (game, dict, idiom, word)
            case 8:
                api.postLoginFailed();
                break;
            case 21:
                api.postLoginFailedB();
                break;
            case 4:
                api.postLoginFailedC();
                break;
            case 9:
                api.postLoginFailedD();
                break;
            // account cancel reply that could not be read
            case 14:
                api.postRetryLater();
                break;
            // game level stored or confirmed
            case 15:
                api.postRefreshMsg();
                break;
            case 16:
                api.postRefreshMsgB();
                break;
            // a request started: the waiting alert (post, game, dict)
            case 10:
                api.showTipsAlertLater();
                break;
            case 12:
                api.showTipsAlertAgain();
                break;
            case 13:
                api.showTipsAlertOnce();
                break;
            default:
                throw new IllegalArgumentException("CheckApiRunnable kind " + this.kind);
        }
    }
}
