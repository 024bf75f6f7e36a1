package com.obvanex.mahua.net;

import android.os.Message;
import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs the task's worker and, once it is done, posts the outcome to BackgroundTask's internal
 * handler: the result goes to finish (onPostExecute), a cancellation to onCancelled.
 */
class TaskFuture<Result> extends FutureTask<Result> {
	private static final String LOG_TAG = "AsyncTask";

	// The same message codes as BackgroundTask's InternalHandler.
	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_CANCEL = 0x3;

	final BackgroundTask task;

	TaskFuture(BackgroundTask task, BackgroundTask.WorkerCallable<?, Result> worker) {
		super(worker);
		this.task = task;
	}

	/**
	 * An exception thrown by doInBackground is logged and posted as a null result, so the
	 * callbacks still run their failure path.
	 */
	@Override
	protected void done() {
		Message message;
		Result result = null;

		try {
			result = get();
		} catch (InterruptedException e) {
			Log.w(LOG_TAG, e);
		} catch (ExecutionException e) {
			Log.e(LOG_TAG, "An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			message = BackgroundTask.internalHandler.obtainMessage(MESSAGE_POST_CANCEL,
					new BackgroundTask.TaskResult<Result>(task, (Result[]) null));
			message.sendToTarget();
			return;
		}

		message = BackgroundTask.internalHandler.obtainMessage(MESSAGE_POST_RESULT,
				new BackgroundTask.TaskResult<Result>(task, result));
		message.sendToTarget();
	}
}
