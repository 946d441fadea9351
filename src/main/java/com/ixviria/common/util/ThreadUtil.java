/*
 * Routes runnables to a single background HandlerThread that runs its queue one task at a time, to
 * the shared AsyncTask thread pool for concurrent work, or to the main looper. executeAsyncDelayed
 * uses the background thread only to wait out the delay before handing off to the pool.
 */
package com.ixviria.common.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtil {

	private static HandlerThread workThread = new HandlerThread("work_thread");
	static {
		// The thread must be started before its looper is requested; static initializers run in
		// textual order, so this block comes before workHandler.
		workThread.start();
	}
	private static Handler workHandler = new Handler(workThread.getLooper());
	
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public static void post(Runnable runnable) {
		if (runnable != null) {
			workHandler.post(runnable);
		}
	}
	
	public static void postDelayed(Runnable runnable, long delayed) {
		if (runnable == null || workHandler == null) {
			return;
		}
		if (delayed > 0) {
			workHandler.postDelayed(runnable, delayed);
		} else {
			// A zero or negative delay runs as a plain post.
			post(runnable);
		}
	}
	
	public static void removeWork(Runnable runnable) {
		if (runnable == null || workHandler == null) {
			return;
		}
		workHandler.removeCallbacks(runnable);
	}
	
	@SuppressLint("NewApi")
	public static void executeAsync(final Runnable runnable) {
		if (runnable != null) {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
		}
	}
	
	@SuppressLint("NewApi")
	public static void executeAsyncDelayed(final Runnable runnable, long delayed) {
		if (runnable == null || workHandler == null) {
			return;
		}
		if (delayed > 0) {
			workHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// The pool gets the original runnable only when the delay expires; removeWork
					// on the original cannot cancel it, since the handler holds this wrapper.
					AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
				}
			}, delayed);
		} else {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
		}
	}
	
	public static void postToMain(Runnable runnable) {
		mainHandler.post(runnable);
	}
	
	public static void postToMainDelayed(Runnable runnable, long delayed) {
		mainHandler.postDelayed(runnable, delayed);
	}
	
	public static void removeFromMain(Runnable runnable) {
		mainHandler.removeCallbacks(runnable);
	}
	
}
