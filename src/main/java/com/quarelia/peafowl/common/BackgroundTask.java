/*
 * Runs doInBackground on a background-priority HandlerThread started by the constructor, and
 * delivers progress values and the result to the main looper. Both InternalHandler instances share
 * one switch: MSG_EXECUTE is only sent to the worker handler, while MSG_RESULT and MSG_PROGRESS
 * only go to the UI handler, so each case runs on its intended thread. The worker thread quits
 * after onPostExecute or on cancel.
 */
package com.quarelia.peafowl.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public abstract class BackgroundTask <Params, Progress, Result>{
	private static final int MSG_EXECUTE  = 0;
	private static final int MSG_RESULT = 1;
	private static final int MSG_PROGRESS = 2;
	
	private HandlerThread workerThread;
	private InternalHandler workHandler;
	private InternalHandler uiHandler;
	private Params[] params;
	/**
	 * Volatile so that a cancel made from another thread is seen by doInBackground when it polls
	 * isCancelled.
	 */
	private volatile boolean cancelled;
	
	public BackgroundTask(){
		workerThread = new HandlerThread("ThreadTask", Process.THREAD_PRIORITY_BACKGROUND);
		workerThread.start();
		workHandler = new InternalHandler(workerThread.getLooper());
		uiHandler = new InternalHandler(Looper.getMainLooper());
	}
	
	protected void onPreExecute(){
	}
	
	protected abstract Result doInBackground(Params... params);
	
	protected void onProgressUpdate(Progress... values){
	}
	
	protected final void publishProgress(Progress... values){
		uiHandler.obtainMessage(MSG_PROGRESS, values).sendToTarget();
	}
	
	protected void onPostExecute(Result result){
	}
	
	protected void onCancelled(){
	}
	
	public final boolean isCancelled(){
		return cancelled;
	}

	/**
	 * Sets the flag, quits the worker looper and interrupts its thread, then calls onCancelled on
	 * the thread that called cancel.
	 */
	public final void cancel(boolean mayInterruptIfRunning) {
	    cancelled = true;
	    if (!workerThread.isInterrupted()) {
	        try {
	        	workerThread.quit();
	        	workerThread.interrupt();
	        } catch (SecurityException se) {
	            se.printStackTrace();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    onCancelled();
	}
	
	public void execute(Params... params){
		// Stored before the message is sent, so the worker thread reads it when it handles
		// MSG_EXECUTE; onPreExecute runs first, on the thread calling execute.
		this.params = params;
		onPreExecute();
        workHandler.sendEmptyMessage(MSG_EXECUTE);
	}
	
	
	
	private class InternalHandler extends Handler{
		public InternalHandler(Looper looper) {
			super(looper);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_EXECUTE:
				uiHandler.obtainMessage(MSG_RESULT, doInBackground(params)).sendToTarget();
				break;
			case MSG_RESULT:
				onPostExecute((Result)msg.obj);
				workerThread.quit();
				break;
			case MSG_PROGRESS:
				onProgressUpdate((Progress[])msg.obj);
				break;
			}
		}
	};
}
