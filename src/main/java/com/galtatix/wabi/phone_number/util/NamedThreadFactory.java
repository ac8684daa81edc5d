/*
 * A ThreadFactory that lets a delegate create each thread and then renames it from a fixed prefix.
 * When the counter is on, names run "prefix-1-Thread", "prefix-2-Thread" and so on; when it is
 * off, every thread is named "prefix-Thread". The two short constructors use the executors'
 * default factory, and the one-argument form turns the counter on.
 */
package com.galtatix.wabi.phone_number.util;

import android.support.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    private final ThreadFactory delegate;
    private final String namePrefix;
    private final boolean appendCounter;
    /**
     * Starts at 1 and is shared by all calls on this factory; getAndIncrement gives concurrent
     * callers distinct numbers.
     */
    private final AtomicInteger threadCount = new AtomicInteger(1);

    public NamedThreadFactory(ThreadFactory delegate, String name, boolean appendCounter) {
        this.delegate = delegate;
        this.namePrefix = name;
        this.appendCounter = appendCounter;
    }

    public NamedThreadFactory(String name) {
        this(name, true);
    }

    public NamedThreadFactory(String name, boolean appendCounter) {
        this(Executors.defaultThreadFactory(), name, appendCounter);
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        Thread thread = delegate.newThread(runnable);
        // With prefix "Io" and the counter on, the first two threads become "Io-1-Thread" and
        // "Io-2-Thread".
        String threadName = namePrefix + (appendCounter ? "-" + threadCount.getAndIncrement() : "") + "-Thread";
        thread.setName(threadName);
        return thread;
    }
}
