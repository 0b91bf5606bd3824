/*
 * Runs SDK background work on one shared ThreadPoolExecutor created on first use.
 */
package com.game.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * SDK后台任务线程池
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance;
    private final ExecutorService executor;

    private ThreadPoolManager() {
        int cpu = Runtime.getRuntime().availableProcessors();
        // The core size is cpu + 1, e.g. 9 threads on 8 cores. The queue has no bound, so tasks
        // beyond that wait in it.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(cpu + 1, cpu * 2 + 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Idle threads, core ones included, end after 30 seconds, so a pool with no work holds no
        // threads.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void addTask(Runnable runnable) {
        // A null task is ignored rather than passed to the executor.
        if (runnable != null) {
            executor.execute(runnable);
        }
    }
}
