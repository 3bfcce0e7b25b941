package org.ralnevo.lib.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Execute the code related to a UIWithResultDeadlock class
 * on the UI (android) thread. Returns the result by 
 * blocking the caller thread (until the call()
 * method returns)
 * WHILE EXECUTE A SUBCLASS OF THIS CLASS DO NOT
 * IMPLEMENT A BLOCK CODE FROM THE CALLER THREAD, ONLY
 * WITHIN THE CALL() METHOD OF IT. Otherwise there will be
 * a deadlock.
 *
 */
public class UIWithResultDeadlock<T> {

	/**
	 * With this flag you can ignore the execution
	 * of UIWithResultDeadlock by modifying its value.
	 * 
	 * For example, when the activity is being paused
	 * you should not execute any UIWithResultDeadlock
	 * since the activity is not shown anymore. In that
	 * case, setting `ignore` you can modify the behaviour
	 * in that way, the code will do nothing.
	 * 
	 * Access it synchronized on itself.
	 */
	public final static Boolean[] ignore = {false};
	
	/**
	 * For synchronize purposes of this class.
	 * *Only for internal use*.
	 */
	private static final CountDownLatch[] latches = new CountDownLatch[1];
	/**
	 * Set when the current wait ended through abort() or an interrupt. execute() then removes the
	 * posted task if it has not started.
	 */
	private static boolean aborted = false;
	
	/**
	 * Allows to know if the UI was executing a call
	 * during the abortion
	 */
	private static boolean running = false;
	
	/**
	 * Result storage of the CallWithResult execution
	 */
	private T result = null;
	
	/**
	 * Carry the code which will be executed on UI thread
	 */
	private CallWithResult<T> callable;
	
	/**
	 * 
	 * @param callable
	 */
	public UIWithResultDeadlock(CallWithResult<T> callable) {
		this.callable = callable;
	}
	
	/**
	 * Can be called from another thread, will cause the running
	 * execute() method to finish. Beware when using it since you could
	 * get the call of your call() methods returning null. 
	 */
	public static void abort() {
		synchronized(latches) { 
			if (latches[0] == null) return;
			// Once the UI thread has started call(), abort() does nothing, and the caller keeps
			// waiting for call() to finish.
			if (running) return;
			if (latches[0].getCount() == 0) {
				return;
			} else aborted = true;
			while (latches[0].getCount() > 0) latches[0].countDown();
		}
	}
	
	/**
	 * Execute the code in the call method
	 * with the 'android' UI thread.
	 * @return you can unbox this value to the type you used
	 * 			in the definition of this class
	 */
	public T execute() {
		// While ignored, nothing is posted and the stored result is returned: null for a fresh
		// instance.
		synchronized(ignore) { if (ignore[0]) return result; }
		// this call's own latch: the task counts it down even once the caller has gone
		final CountDownLatch latch = new CountDownLatch(1);
		synchronized(latches) {
			// Publishing the latch lets abort() release this wait. Resetting the flags clears
			// state left by an earlier call.
			latches[0] = latch;
			aborted = false;
			running = false;
		}
		
		final Runnable pending = new Runnable() {
			
			@Override
			public void run() {
				running = true;
				result = callable.call();
				latch.countDown();
			}
			
		};
		
		Handler queue = new Handler(Looper.getMainLooper());
		queue.post(pending);
		
		try {
			// Blocks until call() finishes or abort() counts down. Calling execute() from the UI
			// thread would block forever, because the posted task could never run.
			latch.await();
		} catch(InterruptedException e) { 
			aborted = true; 
			Thread.currentThread().interrupt();
		}
		
		synchronized(latches) {
			if (aborted) {
				// This only removes a task that has not started. A call already running still
				// writes result later.
				queue.removeCallbacks(pending); 
			}
			// Clears the slot only if no newer execute() has replaced this latch.
			if (latches[0] == latch) latches[0] = null;
		}
		
		return result;
	}

}
