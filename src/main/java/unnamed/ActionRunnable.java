/*
 * Runnable that reports a fixed outcome to its LoadController when run: a type of 0 calls
 * onFailure(false), and any other type value calls onSuccess.
 */
package unnamed;

public final class ActionRunnable implements Runnable {
    public final int type;
    public final LoadController listener;

    public ActionRunnable(LoadController listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int i = this.type;
        LoadController listener = this.listener;
        switch (i) {
            case 0:
                listener.onFailure(false);
                break;
            default:
                listener.onSuccess();
                break;
        }
    }
}
