/*
 * Posts work to the main thread's looper, or runs it on one shared cached thread pool.
 */
package com.my.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread or on a shared pool of background threads.
 */
public class AppThreadPoolUtils {
    private static final AppThreadPoolUtils INSTANCE = new AppThreadPoolUtils();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static AppThreadPoolUtils getInstance() {
        return INSTANCE;
    }

    public void runOnMainThread(Runnable runnable) {
        // Posting queues the runnable even when the caller is on the main thread, so it runs after
        // the current message.
        mainHandler.post(runnable);
    }

    public void runSubThread(Runnable runnable) {
        // The cached pool reuses idle threads and makes new ones on demand, so submitted tasks may
        // run in any order.
        pool.execute(runnable);
    }
}
