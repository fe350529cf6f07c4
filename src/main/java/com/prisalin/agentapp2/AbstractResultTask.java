/*
 * Holds the state that subclasses share when work runs on a separate worker thread: result and
 * error lists backed by SyncList, a done flag, a start time and a single-count latch.
 */
package com.prisalin.agentapp2;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 结果任务基类
 *
 * @param <T> 返回值类型
 * @param <U> 子类自身的类型
 */
public abstract class AbstractResultTask<T, U extends AbstractResultTask<T, U>> {

    /** 任务Thread实例 */
    protected Thread worker;

    protected boolean done;

    protected final CountDownLatch latch = new CountDownLatch(1);

    /** 存放结果的数组 */
    protected final List<T> results = new SyncList<>();

    /** 存放异常的数组 */
    protected final List<Throwable> errors = new SyncList<>();

    protected long startTime;
}
