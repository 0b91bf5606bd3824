/*
 * Wraps a ThreadPoolExecutor sized from the CPU count, so submitted tasks can run in parallel on
 * named threads.
 */
package com.game.sdk.task;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络任务的自定义线程池(BaseNetTask.ASYNC_TASK_CONFIG == 1 时使用), 任务并行执行
 */
public class TaskExecutor implements Executor {

    private final ThreadPoolExecutor pool;

    public TaskExecutor() {
        final AtomicInteger count = new AtomicInteger(1);
        int cpu = Runtime.getRuntime().availableProcessors();
        // With 4 cores this gives 5 core threads and at most 9 threads, with a queue of 128.
        // Threads beyond the core count start only once the queue is full. With 9 threads busy and
        // 128 tasks queued, the default policy makes execute throw RejectedExecutionException.
        pool = new ThreadPoolExecutor(cpu + 1, cpu * 2 + 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(128), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                // Threads are numbered from 1 for each executor, for example SdkTask #1.
                return new Thread(r, "SdkTask #" + count.getAndIncrement());
            }
        });
        // Core threads also end after 30 idle seconds, so an idle pool shrinks to no threads.
        pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(@NonNull Runnable command) {
        pool.execute(command);
    }
}
