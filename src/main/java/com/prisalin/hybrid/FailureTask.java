/*
 * Main-thread runnable that hands the dispatcher's original URL back as an online page, with null
 * module and file names.
 */
package com.prisalin.hybrid;

class FailureTask implements Runnable {
    final ResultDispatcher dispatcher;

    FailureTask(ResultDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
            dispatcher.callback.onLoad(dispatcher.url,null,null,true);
    }
}
