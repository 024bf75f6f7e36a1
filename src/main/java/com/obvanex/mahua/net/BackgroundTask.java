package com.obvanex.mahua.net;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * AsyncTask enables proper and easy use of the UI thread. This class allows to
 * perform background operations and publish results on the UI thread without
 * having to manipulate threads and/or handlers.
 * <p>
 * An asynchronous task is defined by a computation that runs on a background
 * thread and whose result is published on the UI thread. An asynchronous task
 * is defined by 3 generic types, called <code>Params</code>,
 * <code>Progress</code> and <code>Result</code>, and 4 steps, called
 * <code>onPreExecute</code>, <code>doInBackground</code>,
 * <code>onProgressUpdate</code> and <code>onPostExecute</code>.
 * </p>
 * 
 */
public abstract class BackgroundTask<Params, Progress, Result> {
	
	private static final String LOG_TAG = "AsyncTask";

	private static final int CORE_POOL_SIZE = 3;
	
	private static final int DOWNLOAD_CORE_POOL_SIZE = 2;

	/**
	 * With unbounded work queues a ThreadPoolExecutor never grows past its core size. At most 3
	 * general and 2 download threads run, and extra tasks wait in the queue.
	 */
	private static final int MAXIMUM_POOL_SIZE = 128;

	private static final int CORE_KEEP_ALIVE_SECONDS = 6;
	
	private static final int DOWNLOAD_KEEP_ALIVE_SECONDS = 4;

	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;
	private static final int MESSAGE_POST_CANCEL = 0x3;

	/**
	 * Static, so it is shared by every task, and all paused downloads wait on the same monitor.
	 */
	protected static final Object pauseLock = new Object(); // object used for
															// wait/notify

	// 任务队列
	private static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<Runnable>();

	private static final BlockingQueue<Runnable> downloadWorkQueue = new LinkedBlockingQueue<Runnable>();

	// 线程工厂
	private static final ThreadFactory threadFactory = new PoolThreadFactory();
	private static final ThreadFactory downloadThreadFactory = new DownloadThreadFactory();

	// 线程池
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
			CORE_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, poolWorkQueue, threadFactory);

	private static final ThreadPoolExecutor downloadExecutor = new ThreadPoolExecutor(DOWNLOAD_CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
			DOWNLOAD_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, downloadWorkQueue, downloadThreadFactory);

	/**
	 * The no-argument Handler binds to the Looper of the thread that loads this class. That thread
	 * must be the UI thread for callbacks to run there.
	 */
	static final InternalHandler internalHandler = new InternalHandler();

	private volatile Status status = Status.PENDING;

	private final WorkerCallable<Params, Result> worker;
	private final FutureTask<Result> future;

	public BackgroundTask() {
		worker = new TaskWorker<Params, Result>(this);
		future = new TaskFuture<Result>(this, worker);

	}

	/**
	 * Returns the current status of this task.
	 * 
	 * @return The current status.
	 */
	public final Status getStatus() {
		return status;
	}

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled() {
	}

	public boolean isCancelled() {
		return future.isCancelled();
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}

	protected abstract Result doInBackground(Params... params);

	public Result get() throws InterruptedException, ExecutionException {
		return future.get();
	}

	public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
			TimeoutException {
		return future.get(timeout, unit);
	}

	/**
	 * A task runs once. onPreExecute runs synchronously on the calling thread, and params are set
	 * before the future is queued.
	 */
	public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
		if (status != Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:" + " the task has already been executed "
						+ "(a task can be executed only once)");
			}
		}
		status = Status.RUNNING;

		onPreExecute();

		worker.params = params;
		executor.execute(future);

		return this;
	}
	
	/**
	 * Same as execute, but on the 2-thread download pool, so long downloads do not occupy the
	 * general pool.
	 */
	public final BackgroundTask<Params, Progress, Result> executeOnDownloadExecutor(Params... params) {
		if (status != Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:" + " the task has already been executed "
						+ "(a task can be executed only once)");
			}
		}
		status = Status.RUNNING;

		onPreExecute();

		worker.params = params;
		downloadExecutor.execute(future);

		return this;
	}

	/**
	 * Can be called from any thread. onProgressUpdate runs on the handler's thread.
	 */
	protected final void publishProgress(Progress... values) {
		internalHandler.obtainMessage(MESSAGE_POST_PROGRESS, new TaskResult<Progress>(this, values)).sendToTarget();
	}

	/**
	 * A cancelled task gets null. status becomes FINISHED only after onPostExecute returns, so it
	 * reads RUNNING inside the callback.
	 */
	private void finish(Result result) {
		onPostExecute(isCancelled() ? null : result);
		status = Status.FINISHED;
	}

	static class InternalHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("rawtypes")
			TaskResult result = (TaskResult) msg.obj;
			switch (msg.what) {
			case MESSAGE_POST_RESULT:
				// The result travels as the single element of data.
				result.task.finish(result.data[0]);
				break;
			case MESSAGE_POST_PROGRESS:
				result.task.onProgressUpdate(result.data);
				break;

			case MESSAGE_POST_CANCEL:
				result.task.onCancelled();
			}
		}
	}

	abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
		Params[] params;
	}

	/**
	 * Pairs the task with its payload so one static handler can serve every task.
	 */
	static class TaskResult<Data> {
		final BackgroundTask task;
		final Data[] data;

		TaskResult(BackgroundTask task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}

	/**
	 * Indicates the current status of the task. Each status will be set only
	 * once during the lifetime of a task.
	 */
	public enum Status {
		/**
		 * Indicates that the task has not been executed yet.
		 */
		PENDING,
		/**
		 * Indicates that the task is running.
		 */
		RUNNING,
		/**
		 * Indicates that {@link BackgroundTask#onPostExecute} has finished.
		 */
		FINISHED,
	}
}
