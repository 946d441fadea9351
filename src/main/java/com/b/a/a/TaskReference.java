/*
 * Holds a DownloadTask through a WeakReference so the task can still be garbage-collected.
 * isFinished and isRunning both return true once the task is gone, and releaseIfDone clears the
 * reference when either of them holds.
 */
package com.b.a.a;

import java.lang.ref.WeakReference;

public class TaskReference {
	private final WeakReference<DownloadTask> taskRef;

	public TaskReference(DownloadTask task) {
        super();
		taskRef = new WeakReference<DownloadTask>(task);
	}

    public boolean isFinished(){
		DownloadTask task = null;
		return (task=taskRef.get()) == null ||
				task.isDone();
	}

	public boolean isRunning(){
		DownloadTask task = null;
		return (task=taskRef.get()) == null ||
				task.isCancelled();
	}

    public boolean releaseIfDone(){
		boolean isDone = isRunning() || isFinished();
		if(isDone) {
            taskRef.clear();
        }
		return isDone;
	}
}
