/*
 * Gathers thread-pool helpers. createThreadPool builds an executor that runs its queued tasks one
 * at a time on a named thread with an Android priority. executeWithCallback runs a Callable on any
 * Executor and posts the result to a consumer through the Handler returned by
 * HandlerUtils.getHandler. submitWithTimeout blocks for a result until a millisecond limit and
 * reports a timeout as an InterruptedException.
 */
package com.prisalin.agentapp2;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 线程池工具类
 * 线程池相关的操作在此收拢
 * */

class ThreadPoolUtils {

    static ThreadPoolExecutor createThreadPool(String name, int priority, int aliveTime) {
        ThreadFactory factory = new NamedThreadFactory(name, priority);
        // With no core threads, at most one thread and an unbounded queue, ThreadPoolExecutor
        // still starts a worker when none is alive, so tasks run one at a time in submission
        // order. aliveTime is in milliseconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, aliveTime, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(), factory);
        // allowCoreThreadTimeOut(true) throws IllegalArgumentException unless aliveTime is greater
        // than zero.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    // 带有任务回调的线程池提交，提交任务到线程池，并指定任务的回调处理
    static <T> void executeWithCallback(Executor executor, Callable<T> callable, ResultConsumer<T> consumer) {
        // The handler is fetched at submission time, and the consumer later runs on that handler's
        // thread.
        Handler handler = HandlerUtils.getHandler();
        executor.execute(new CallbackTask<T>(handler, callable, consumer));
    }

    // 带有超时时间的线程池提交，提交一个任务到 ExecutorService 中，并指定任务执行的超时时间
    static <T> T submitWithTimeout(ExecutorService executor, Callable<T> callable, int timeout) throws InterruptedException {
        Future<T> future = executor.submit(callable);
        try {
            // On timeout only the wait ends; the future is not cancelled, so the task may still
            // run on the pool. A failure inside the callable comes back as a RuntimeException with
            // the original cause.
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw e;
        } catch (TimeoutException e) {
            throw new InterruptedException("timeout");
        }

    }

    // 带名称的ThreadFactory，用于给线程池创建新线程时命名
    private static class NamedThreadFactory implements ThreadFactory {
        private String name;
        private int priority;

        NamedThreadFactory(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, name, priority);
        }

        private static class PriorityThread extends Thread {
            private final int priority;

            PriorityThread(Runnable runnable, String name, int priority) {
                super(runnable, name);
                this.priority = priority;
            }

            @Override
            public void run() {
                // android.os.Process.setThreadPriority changes the calling thread, so it has to
                // run here on the new thread itself and not in the constructor. The value is an
                // Android process priority, not a java.lang.Thread priority.
                android.os.Process.setThreadPriority(priority);
                super.run();
            }
        }

    }

    // 带回调的Runnable任务，任务执行后将结果通过回调传递给结果处理函数
    private static class CallbackTask<T> implements Runnable {
        private Callable<T> callable;
        private ResultConsumer<T> consumer;
        private Handler handler;

        CallbackTask(Handler handler, Callable<T> callable, ResultConsumer<T> consumer) {
            this.callable = callable;
            this.consumer = consumer;
            this.handler = handler;
        }

        @Override
        public void run() {
            T result = null;
            try {
                // Any exception from the callable is swallowed, and the consumer then receives
                // null, the same value a callable returning null would give.
                result = callable.call();
            } catch (Exception e) {
                // on failure the consumer receives null
            }
            final T finalResult = result;
            final ResultConsumer<T> finalConsumer = consumer;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finalConsumer.accept(finalResult);
                }
            });
        }
    }

}
