package unnamed;

import com.alibaba.pdns.log.Logger;

/**
 * kind 1 (pdns SerialExecutor): runs the wrapped Runnable on a pool thread; a throw is printed in
 * debug builds only and does not end the thread.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                try {
                    ((Runnable) target).run();
                } catch (Exception | Error e) {
                    if (Logger.IS_DEBUG) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }
}
