/*
 * Both methods run back to back inside one posted Runnable, so a slow onResult holds up the next
 * queued job.
 */
package com.zalsaza.utils;

/**
 * One job for MediaHandlerThread: doTask runs on the worker thread, then onResult gets its result
 * on the same thread.
 */
public interface TaskCallback {
    boolean doTask();

    void onResult(boolean result);
}
