/*
 * Adapts a Runnable for java.util.Timer: each time the timer fires, run hands the task to this
 * object's own cached thread pool, so the task runs off the timer thread.
 */
package com.zensavan.fsk.met;

import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorTimerTask extends TimerTask {
	public final Runnable task;
	public final ExecutorService executor = Executors.newCachedThreadPool();

	public ExecutorTimerTask(Runnable task) {
		this.task = task;
	}

	@Override
	public final void run() {
		try {
			executor.execute(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
