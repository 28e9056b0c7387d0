/*
 * Subscribes to one upstream Flowable and hands each item to exactly one of several downstream
 * subscribers, visiting them round-robin. A subscriber is skipped while its request is used up or
 * its flag slot is nonzero. Items pass through a queue: the upstream's own fused queue in SYNC or
 * ASYNC mode, or an SpscArrayQueue of prefetch size otherwise. Every signal ends in drain(), whose
 * counter in this AtomicInteger lets only one thread emit at a time; other callers just record
 * missed work. onSubscribe must run first, because it sets the queue and calls subscribeAll before
 * anything is requested upstream.
 */
package unnamed;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.exceptions.QueueOverflowException;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.operators.QueueFuseable;
import io.reactivex.rxjava3.operators.QueueSubscription;
import io.reactivex.rxjava3.operators.SimpleQueue;
import io.reactivex.rxjava3.operators.SpscArrayQueue;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLongArray;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

@SuppressWarnings("all")
public final class FanOutSubscriber extends AtomicInteger
        implements FlowableSubscriber {

    public final AtomicInteger subscribedCount;
    public final Subscriber[] subscribers;

    /**
     * Holds 2n+1 longs for n subscribers. Slot i is subscriber i's requested total, compared with
     * emitted[i]. Slot n+i must be zero for that subscriber to receive items. Slot 2n is seeded
     * with n, so for 3 subscribers there are 7 slots and slot 6 starts at 3.
     */
    public final AtomicLongArray requested;

    /**
     * Items delivered to each subscriber; only the thread currently draining writes it.
     */
    public final long[] emitted;

    /**
     * Replenish threshold of three quarters of prefetch, rounded up. Prefetch 16 gives 16 - 4 =
     * 12, so once 12 items are consumed, 12 more are requested.
     */
    public final int limit;

    /**
     * Round-robin position and items consumed since the last upstream request. Both are saved
     * between drain runs, so fairness and batching carry over across exits.
     */
    public int index;
    public int produced;

    public final int prefetch;

    public SimpleQueue queue;

    public Subscription upstream;

    /**
     * Stays NONE unless onSubscribe negotiates SYNC or ASYNC fusion.
     */
    public int fusionMode;

    public volatile boolean done;
    /**
     * Written before done is set, so a thread that sees done through the volatile read also sees
     * the error.
     */
    public Throwable error;

    public volatile boolean cancelled;

    public FanOutSubscriber(Subscriber[] subscribers, int prefetch) {
        super();
        this.subscribedCount = new AtomicInteger();
        this.subscribers = subscribers;
        this.prefetch = prefetch;
        this.limit = prefetch - (prefetch >> 2);
        int n = subscribers.length;
        this.requested = new AtomicLongArray(n + n + 1);
        this.requested.lazySet(n + n, n);
        this.emitted = new long[n];
    }

    /**
     * Only the thread that raises the counter from 0 emits; later callers just increment it and
     * return. The emitter keeps looping until the amount it subtracts leaves zero, so no signal is
     * lost.
     */
    public final void drain() {
        if (getAndIncrement() != 0) {
            return;
        }

        int missed = 1;

        var q = queue;
        var a = subscribers;
        var fm = fusionMode;
        // In SYNC mode the queue already holds the whole sequence, so an empty queue or a null
        // poll means completion, and nothing is ever requested upstream.
        if (fm == QueueFuseable.SYNC) {
            var r = requested;
            var e = emitted;
            int n = e.length;
            long d;
            var i = index;

            for (; ; ) {

                // Counts subscribers visited in a row that could not take an item; n refusals in a
                // row end the pass.
                int notReady = 0;

                do {

                    if (cancelled) {
                        q.clear();
                        return;
                    }

                    if (q.isEmpty()) {
                        for (var aa : a) {
                            aa.onComplete();
                        }
                        return;
                    }

                    d = r.get(i);
                    var ei = e[i];
                    // A subscriber is served only when its request exceeds what it has been sent
                    // and its slot n+i is zero. For example, requested 5 and emitted 5 means it is
                    // skipped.
                    if (d != ei && r.get(n + i) == 0L) {
                        Object v;
                        try {
                            v = q.poll();
                        } catch (Throwable ex) {
                            // A failing poll cancels upstream and sends the same error to every
                            // subscriber.
                            Exceptions.throwIfFatal(ex);
                            upstream.cancel();
                            for (var aa : a) {
                                aa.onError(ex);
                            }
                            return;
                        }
                        if (v == null) {
                            for (var aa : a) {
                                aa.onComplete();
                            }
                            return;
                        }

                        a[i].onNext(v);

                        e[i] = ei + 1;
                        notReady = 0;
                    } else {
                        notReady++;
                    }

                    i++;
                    if (i == n) {
                        i = 0;
                    }
                } while (notReady != n);

                // If no new drain calls arrived during the pass, the position is saved and the
                // counter lowered; otherwise another pass runs with the new count.
                int w = get();
                if (w == missed) {
                    index = i;
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        return;
                    }
                } else {
                    missed = w;
                }
            }
        } else {
            var r = requested;
            var e = emitted;
            int n = e.length;
            long d;
            var i = index;
            var p = produced;
            var lim = limit;
            for (; ; ) {

                int notReady = 0;

                do {

                    if (cancelled) {
                        q.clear();
                        return;
                    }

                    // When done is set with an error, the error is delivered at once and queued
                    // items are discarded. A plain completion waits until the queue is empty.
                    boolean d0 = done;
                    if (d0) {
                        var ex = error;
                        if (ex != null) {
                            q.clear();
                            for (var aa : a) {
                                aa.onError(ex);
                            }
                            return;
                        }
                    }

                    boolean empty = q.isEmpty();
                    if (d0 && empty) {
                        for (var aa : a) {
                            aa.onComplete();
                        }
                        return;
                    }

                    // Ends the pass on an empty queue, so the missed-work check below can exit
                    // until the next onNext.
                    if (empty) {
                        break;
                    }

                    d = r.get(i);
                    var ei = e[i];
                    if (d != ei && r.get(n + i) == 0L) {
                        Object v;
                        try {
                            v = q.poll();
                        } catch (Throwable ex) {
                            Exceptions.throwIfFatal(ex);
                            upstream.cancel();
                            for (var aa : a) {
                                aa.onError(ex);
                            }
                            return;
                        }

                        if (v == null) {
                            break;
                        }

                        a[i].onNext(v);

                        e[i] = ei + 1;
                        p++;
                        // Consumption is counted across all subscribers, and every lim items
                        // triggers a request for lim more.
                        if (p == lim) {
                            p = 0;
                            upstream.request(lim);
                        }
                        notReady = 0;
                    } else {
                        notReady++;
                    }

                    i++;
                    if (i == n) {
                        i = 0;
                    }
                } while (notReady != n);

                int w = get();
                if (w == missed) {
                    index = i;
                    produced = p;
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        return;
                    }
                } else {
                    missed = w;
                }
            }
        }
    }

    /**
     * Gives each subscriber a SubscriptionSlot carrying its index and the total count.
     * subscribedCount is raised before each onSubscribe, so it already includes the subscriber
     * being set up.
     */
    public final void subscribeAll() {
        var a = subscribers;
        var m = a.length;
        for (int i = 0; i < m; i++) {
            subscribedCount.lazySet(i + 1);
            a[i].onSubscribe(new SubscriptionSlot(this, i, m));
        }
    }

    @Override
    public final void onComplete() {
        done = true;
        drain();
    }

    @Override
    public final void onError(Throwable t) {
        error = t;
        done = true;
        drain();
    }

    @Override
    public final void onNext(Object t) {
        // In fused mode the upstream fills its own queue and onNext only signals that items are
        // available, so t is ignored.
        if (fusionMode != QueueFuseable.NONE) {
            drain();
        } else if (!queue.offer(t)) {
            upstream.cancel();
            onError(new QueueOverflowException());
        } else {
            drain();
        }
    }

    @Override
    public final void onSubscribe(Subscription s) {
        if (!SubscriptionHelper.validate(upstream, s)) {
            return;
        }
        upstream = s;

        if (s instanceof QueueSubscription) {
            var qs = (QueueSubscription) s;

            // BOUNDARY tells the source that polling may happen across a thread boundary.
            int m = qs.requestFusion(QueueFuseable.ANY | QueueFuseable.BOUNDARY);

            // SYNC: the queue holds every item, so done is set up front and draining starts
            // without any request.
            if (m == QueueFuseable.SYNC) {
                fusionMode = m;
                queue = qs;
                done = true;
                subscribeAll();
                drain();
                return;
            }

            // ASYNC: the source fills its own queue and onNext signals arrival; prefetch items are
            // requested as usual.
            if (m == QueueFuseable.ASYNC) {
                fusionMode = m;
                queue = qs;
                subscribeAll();
                s.request(prefetch);
                return;
            }
        }

        // The bounded queue is created before subscribeAll, so drains triggered by subscriber
        // requests find it in place.
        queue = new SpscArrayQueue(prefetch);

        subscribeAll();

        s.request(prefetch);
    }

}
