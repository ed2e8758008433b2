/*
 * Runs background work on a shared pool of five threads with a queue of up to 100 tasks; null
 * tasks are ignored.
 */
package com.calvoria.ha.webapp.scorpio.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScorpioExecutor {

    private static final ThreadPoolExecutor pool;

    static {
        pool = new ThreadPoolExecutor(5, 5, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(100),
                new ExecutorThreadFactory());
        // Idle threads, core ones included, exit after 10 s. With five busy threads and a full
        // queue, execute throws RejectedExecutionException under the default policy.
        pool.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable r) {
        if (r == null) {
            return;
        }
        pool.execute(r);
    }
}
