package com.lin.xiahszxing.Util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on a small fixed pool.
 */
public class BackgroundExecutor {
    /**
     * At least two threads even on a single-core device. Extra tasks wait in an unbounded queue,
     * and the pool is never shut down.
     */
    private static final ExecutorService mExecutor = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()));

    public static void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
