package com.prisalin.agentapp2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared background pool. Tasks run in submission order on up to CORE_SIZE threads.
 */
public class ThreadPoolManager {

    private static final int CORE_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private ThreadPoolExecutor executor;

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    private synchronized ThreadPoolExecutor executor() {
        if (executor == null || executor.isShutdown()) {
            executor = new ThreadPoolExecutor(CORE_SIZE, CORE_SIZE, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    public void execute(Runnable task) {
        executor().execute(task);
    }

    /** Drops the tasks still waiting, e.g. stale camera frames once one has been decoded. */
    public synchronized void finishTask() {
        if (executor != null) {
            executor.getQueue().clear();
        }
    }

    public void stop() {
        finishTask();
    }

    /** Lets the tasks already given finish and closes the pool; the next execute starts a new one. */
    public synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
