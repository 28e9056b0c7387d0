/*
 * Executor that holds a runnable until the activity's next frame is drawn, using a draw listener
 * on the decor view. execute stores the runnable and requests a redraw, and onDraw runs it. Once
 * fully drawn has been reported, or once ten seconds from construction have passed with nothing
 * pending, onDraw posts this object so that run removes the listener. execute only requests a
 * redraw after attachDrawListener has registered the listener.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.activity.ComponentActivity;

import java.util.concurrent.Executor;

public final class FullyDrawnExecutor implements ViewTreeObserver.OnDrawListener, Runnable, Executor {

    public final ComponentActivity activity;

    public final long deadlineMillis;

    public Runnable pendingRunnable;

    public boolean drawScheduled;

    public FullyDrawnExecutor(ComponentActivity activity) {
        this.activity = activity;
        // This is the deadline after which an onDraw with nothing pending stops listening.
        deadlineMillis = SystemClock.uptimeMillis() + 10000;
        drawScheduled = false;
    }

    public void attachDrawListener(final View decorView) {
        if (!drawScheduled) {
            // The flag keeps the same listener from being added twice.
            drawScheduled = true;
            decorView.getViewTreeObserver().addOnDrawListener(this);
        }
    }

    @Override
    public void execute(Runnable r) {
        pendingRunnable = r;
        final View decor = activity.getWindow().getDecorView();
        if (drawScheduled) {
            // invalidate may only be called on the UI thread, while postInvalidate works from any
            // thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decor.invalidate();
            } else {
                decor.postInvalidate();
            }
        } else {
            decor.postOnAnimation(new HealthCheckTask(this, 4));
        }
    }

    @Override
    public void onDraw() {
        if (pendingRunnable != null) {
            pendingRunnable.run();
            // Cleared after running so that a later frame does not run the same task again.
            pendingRunnable = null;
            if (activity.mFullyDrawnReporter.isFullyDrawnReported()) {
                // Resetting the flag lets a later attachDrawListener register the listener again.
                drawScheduled = false;
                // Removal is posted instead of done here, because a draw listener cannot be
                // removed from inside onDraw.
                activity.getWindow()
                        .getDecorView()
                        .post(this);
            }
        } else if (SystemClock.uptimeMillis() > deadlineMillis) {
            // nothing pending and the watch time is over: stop listening
            drawScheduled = false;
            activity.getWindow()
                    .getDecorView()
                    .post(this);
        }
    }

    @Override
    public void run() {
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().removeOnDrawListener(this);
    }
}
