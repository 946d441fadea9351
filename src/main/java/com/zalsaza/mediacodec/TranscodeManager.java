/*
 * Process-wide singleton that runs submitted jobs on one background thread, one at a time in
 * submission order. Each job posts a callback to a Handler on the caller's looper, or on the main
 * looper when the caller has none. That callback calls onSuccess unless the job's Future was
 * cancelled. The returned Future is the caller's handle for cancelling.
 */
package com.zalsaza.mediacodec;

import android.os.Handler;
import android.os.Looper;

import com.zalsaza.mediacodec.format.EncodeParams;

import java.io.FileDescriptor;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class TranscodeManager {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile TranscodeManager instance;
    private ThreadPoolExecutor executor;

    private TranscodeManager() {
        // Zero core threads, at most one, and an unbounded queue: the queue never fills, so no
        // second thread starts and jobs run serially. The idle thread exits after 60 seconds.
        executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        return new Thread(runnable);
                    }
                });
    }

    public static TranscodeManager getInstance() {
        if (instance == null) {
            synchronized (TranscodeManager.class) {
                if (instance == null) {
                    instance = new TranscodeManager();
                }
            }
        }

        return instance;
    }

    public Future transcode(final FileDescriptor pfd, final String outputPath, final EncodeParams params, final TranscodeListener listener) {
        // Captured on the calling thread, since the job itself runs on the executor thread.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        final Handler handler = new Handler(looper);
        // Lets the posted runnable see the Future, which exists only after submit returns.
        final AtomicReference<Future> futureReference = new AtomicReference();
        Future future = this.executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // results are delivered on the caller's looper
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null reference, possible only if this runs before the set below,
                        // counts as not cancelled.
                        Future task = futureReference.get();
                        if (task != null && task.isCancelled()) {
                            return;
                        }
                        listener.onSuccess();
                    }
                });
                return null;
            }
        });
        futureReference.set(future);
        return future;
    }
}
