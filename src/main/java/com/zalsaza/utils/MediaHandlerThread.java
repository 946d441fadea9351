/*
 * Runs jobs one after another on a single looper thread that is started lazily by the first
 * execute. The task is a single slot, so each execute posts whatever setTask last stored, and a
 * new setTask does not touch jobs already queued.
 */
package com.zalsaza.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named worker thread that runs the jobs handed to it one after another. setTask names the next
 * job and execute queues it; quit ends the thread.
 */
public class MediaHandlerThread extends HandlerThread {
    private Handler handler;
    private TaskCallback task;

    public MediaHandlerThread(String name) {
        super(name);
    }

    /** params is not read; the job carries what it needs */
    public void setTask(Object params, TaskCallback task) {
        this.task = task;
    }

    public synchronized void execute() {
        // Copied into a final local so the posted job is fixed at post time, even if setTask
        // changes the slot afterwards.
        final TaskCallback job = task;
        if (job == null) {
            return;
        }
        // getLooper waits until the started thread has made its looper, so the Handler can be
        // built right after start. Synchronization stops two first calls from both calling start.
        if (handler == null) {
            start();
            handler = new Handler(getLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                job.onResult(job.doTask());
            }
        });
    }
}
