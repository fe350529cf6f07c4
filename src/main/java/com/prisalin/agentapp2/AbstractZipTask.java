/*
 * Runs one unit of work either on the calling thread or on a supplied executor, and reports its
 * progress and outcome through a shared ProgressMonitor. execute resets the monitor and marks it
 * BUSY. A synchronous run then calls executeTask directly. A background run first stores the total
 * work from calculateWorkUnits and hands runTaskInThread to the executor. executeTask wraps the
 * subclass's doWork and ends the monitor with success or with the error. Subclasses call
 * checkCancelled between steps to stop early.
 */
package com.prisalin.agentapp2;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

public abstract class AbstractZipTask<T> {

    private final ProgressMonitor progressMonitor;
    private final boolean runInBackground;
    private final ExecutorService executorService;

    public AbstractZipTask(Builder builder) {
        this.progressMonitor = builder.progressMonitor;
        this.runInBackground = builder.runInBackground;
        this.executorService = builder.executorService;
    }

    private void startTask() {
        progressMonitor.reset();
        progressMonitor.setState(ProgressMonitor.State.BUSY);
        progressMonitor.setCurrentTask(getTaskType());
    }

    private void runTaskInThread(Object parameters) {
        try {
            // The cast is unchecked, but the only caller passes the T it received in execute, so
            // it holds.
            executeTask((T) parameters, progressMonitor);
        } catch (ZipException e) {
            // Already reported to the progress monitor
        } finally {
            // The executor is shut down after this single task finishes, whether it succeeded or
            // failed, so it accepts no new tasks afterwards.
            executorService.shutdown();
        }
    }

    private void executeTask(T parameters, ProgressMonitor progressMonitor) throws ZipException {
        try {
            doWork(parameters, progressMonitor);
            // This is reached only if doWork returns normally.
            progressMonitor.endWithSuccess();
        } catch (ZipException e) {
            progressMonitor.endWithError(e);
            // The error is rethrown after it is reported, so a synchronous caller of execute sees
            // it; runTaskInThread catches it instead.
            throw e;
        } catch (Exception e) {
            progressMonitor.endWithError(e);
            // Any other failure, including an IOException from doWork, reaches callers only as a
            // ZipException wrapping it.
            throw new ZipException(e);
        }
    }

    public void execute(T parameters) throws ZipException {
        // Only background runs are refused while the monitor says BUSY; a synchronous call goes
        // ahead without this check.
        if (runInBackground && ProgressMonitor.State.BUSY.equals(progressMonitor.getState())) {
            throw new ZipException("invalid operation - Zip4j is in busy state");
        }
        startTask();
        if (runInBackground) {
            // The total work is computed on the calling thread, so a ZipException from
            // calculateWorkUnits reaches the caller and nothing is submitted.
            long totalWorkForTask = calculateWorkUnits(parameters);
            progressMonitor.setTotalWork(totalWorkForTask);

            executorService.execute(() -> runTaskInThread(parameters));
        } else {
            executeTask(parameters, progressMonitor);
        }
    }

    protected abstract void doWork(T parameters, ProgressMonitor progressMonitor) throws IOException;

    protected abstract long calculateWorkUnits(T parameters) throws ZipException;

    protected abstract ProgressMonitor.Task getTaskType();

    public static class Builder {

        private final ExecutorService executorService;
        private final boolean runInBackground;
        private final ProgressMonitor progressMonitor;

        public Builder(ExecutorService executorService, boolean runInBackground, ProgressMonitor progressMonitor) {
            this.executorService = executorService;
            this.runInBackground = runInBackground;
            this.progressMonitor = progressMonitor;
        }
    }

    /**
     * Sets the result to CANCELLED and the state back to READY before throwing; inside doWork the
     * exception then passes through executeTask, which also reports it as an error.
     */
    protected void checkCancelled() throws ZipException {
        if (progressMonitor.isCancelRequested()) {
            progressMonitor.setResult(ProgressMonitor.Result.CANCELLED);
            progressMonitor.setState(ProgressMonitor.State.READY);
            throw new ZipException("Task cancelled", ZipException.Type.TASK_CANCELLED_EXCEPTION);
        }
    }
}
