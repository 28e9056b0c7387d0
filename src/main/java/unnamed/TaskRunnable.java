package unnamed;

import com.alibaba.pdns.log.Logger;

/**
 * kind 1 (pdns SerialExecutor): runs the wrapped Runnable on a pool thread; a throw is printed in
 * debug builds only and does not end the thread. kind 2 and 3 (GameState): the oral arithmetic
 * drill's play task and its clock.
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
            case 2: {
                // The drill's play task: the question on the page gets its 90 seconds and its
                // clock starts over.
                GameState state = (GameState) target;
                state.timer.set(90);
                state.removeCallbacks(state.clock);
                state.postDelayed(state.clock, 1000L);
                break;
            }
            case 3: {
                // The drill's clock: a tick (State 55) a second while the drill runs.
                GameState state = (GameState) target;
                if (GameState.started) {
                    AnswerRecord.model.getBao().setValue(new com.zensavan.fsk.result.Result.State(55));
                    state.postDelayed(this, 1000L);
                }
                break;
            }
            default:
                break;
        }
    }
}
