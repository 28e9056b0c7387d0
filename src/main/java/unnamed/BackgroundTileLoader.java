/*
 * Feeds tile work for a RecyclerView async list into a shared TaskQueue as TileMessage objects,
 * and runs one TileLoadRunnable on the AsyncTask thread pool to process them. loadTile and
 * recycleTile go through the queue's enqueue method. refresh and updateRange instead push their
 * messages onto the queue head, so those messages sit ahead of any already waiting. Every entry
 * point submits the runnable only when it flips the running flag from false to true, so calls
 * arriving while the flag is set add their message without scheduling another run.
 */
package unnamed;

import android.os.AsyncTask;

import androidx.recyclerview.widget.ThreadUtil$BackgroundCallback;
import androidx.recyclerview.widget.TileList$Tile;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundTileLoader implements ThreadUtil$BackgroundCallback {
    public final Executor executor;
    public final androidx.recyclerview.widget.f_2 mainThreadCallback;
    /**
     * Set to true by whichever entry point submits the task; while it stays true, later calls only
     * add messages.
     */
    public final AtomicBoolean running;
    public final TaskQueue queue;
    public final TileLoadRunnable task;

    public BackgroundTileLoader(androidx.recyclerview.widget.f_2 mainCallback) {
        this.mainThreadCallback = mainCallback;
        this.queue = new TaskQueue(18);
        this.executor = AsyncTask.THREAD_POOL_EXECUTOR;
        this.running = new AtomicBoolean(false);
        this.task = new TileLoadRunnable(this, 21);
    }

    @Override
    public final void loadTile(int position, int scrollHint) {
        // Message code 3 carries the position and scroll hint in the first two int slots.
        this.queue.enqueue(TileMessage.obtain(3, position, scrollHint, 0, 0, 0, null));
        // Only the caller that wins this compare-and-set submits the task, so concurrent callers
        // never submit it twice for the same flag change.
        if (this.running.compareAndSet(false, true)) {
            this.executor.execute(this.task);
        }
    }

    @Override
    public final void recycleTile(TileList$Tile tile) {
        // Message code 4 carries only the tile object; all int slots are zero.
        this.queue.enqueue(TileMessage.obtain(4, 0, 0, 0, 0, 0, tile));
        if (this.running.compareAndSet(false, true)) {
            this.executor.execute(this.task);
        }
    }

    @Override
    public final void refresh(int generation) {
        TileMessage tile = TileMessage.obtain(1, generation, 0, 0, 0, 0, null);
        TaskQueue queueIn = this.queue;
        // push to the front of the queue
        synchronized (queueIn) {
            tile.next = (TileMessage) queueIn.head;
            queueIn.head = tile;
        }
        if (this.running.compareAndSet(false, true)) {
            this.executor.execute(this.task);
        }
    }

    @Override
    public final void updateRange(int rangeStart, int rangeEnd, int extRangeStart, int extRangeEnd, int scrollHint) {
        // Message code 2 packs both ranges and the scroll hint into the five int slots, in
        // argument order.
        TileMessage tile = TileMessage.obtain(2, rangeStart, rangeEnd, extRangeStart, extRangeEnd, scrollHint, null);
        TaskQueue queueIn = this.queue;
        synchronized (queueIn) {
            tile.next = (TileMessage) queueIn.head;
            queueIn.head = tile;
        }
        if (this.running.compareAndSet(false, true)) {
            this.executor.execute(this.task);
        }
    }
}
