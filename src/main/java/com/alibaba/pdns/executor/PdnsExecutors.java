/*
 * Holds the process-wide executor state: a thread counter, a default and an optional custom
 * executor supplier, and a shared SerialExecutor created when this class first initializes.
 */
package com.alibaba.pdns.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DefaultExecutorDelegate;

public final class PdnsExecutors {
    public static final AtomicInteger threadCount = new AtomicInteger(0);
    public static final ExecutorSupplier defaultSupplier = new DefaultExecutorDelegate();
    public static final Executor sharedExecutor = new SerialExecutor();
    public static ExecutorSupplier customSupplier = null;

    public interface ExecutorSupplier {
        Executor getExecutor();
    }
}
