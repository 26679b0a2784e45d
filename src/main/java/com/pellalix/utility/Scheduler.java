/*
 * Queues runnables on the main looper, so they run later on the main thread, whatever thread
 * calls.
 */
package com.pellalix.utility;

import android.os.Handler;
import android.os.Looper;

public final class Scheduler {
	private static  Handler mainHandler = new Handler(Looper.getMainLooper());
	public static void runOnMainThread(Runnable action){
		mainHandler.post(action);	
	}
}
