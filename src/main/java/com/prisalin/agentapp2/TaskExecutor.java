package com.prisalin.agentapp2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for the app's small background jobs (config files, printer work). */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
