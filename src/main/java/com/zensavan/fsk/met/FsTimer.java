/*
 * Base for timers that run tasks on a java.util.Timer through ExecutorTimerTask. one_Time and
 * every_Time discard the current timer and create a new one, because a cancelled Timer cannot
 * accept tasks.
 */
package com.zensavan.fsk.met;

import java.util.Timer;

public abstract class FsTimer {
	public Timer timer = new Timer();

	public abstract void clear();

	public abstract void everyTime(Runnable task, long delay, long interval);

	public abstract void oneTime(Runnable task, long delay);

	/**
	 * Leaves timer null, so cancel then does nothing and only one_Time or every_Time can schedule
	 * again.
	 */
	public final void clearTime() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	public final void cancel() {
		if (timer != null) {
			timer.cancel();
		}
	}

	public final void one_Time(Runnable task, long delay) throws IllegalStateException, IllegalArgumentException, NullPointerException {
		clearTime();
		timer = new Timer();
		timer.schedule(new ExecutorTimerTask(task), delay);
	}

	public final void every_Time(Runnable task, long delay, long interval) throws IllegalStateException, IllegalArgumentException, NullPointerException {
		clearTime();
		timer = new Timer();
		timer.schedule(new ExecutorTimerTask(task), delay, interval);
	}

	/**
	 * Runs the task at once and then every 1000 ms.
	 */
	public final void reStart(Runnable runnable) throws IllegalStateException, IllegalArgumentException, NullPointerException {
		every_Time(runnable, 0, 1000);
	}
}
