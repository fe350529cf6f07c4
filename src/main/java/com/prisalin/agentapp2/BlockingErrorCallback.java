/*
 * A one-shot latch that opens once, either when accept records an error and counts down, or when
 * run counts down with no error.
 */
package com.prisalin.agentapp2;

import java.util.concurrent.CountDownLatch;

public final class BlockingErrorCallback extends CountDownLatch implements ThrowingConsumer<Throwable>, Action {
    public Throwable error;

    public BlockingErrorCallback() {
        super(1);
    }

    @Override
    public void accept(Throwable throwable) {
        this.error = throwable;
        countDown();
    }

    @Override
    public void run() {
        countDown();
    }
}
