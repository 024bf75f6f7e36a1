/*
 * Names the download pool's threads "AsyncTask_D #1", "#2" and so on from an atomic counter
 * starting at one.
 */
package com.obvanex.mahua.net;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class DownloadThreadFactory implements ThreadFactory {
	private final AtomicInteger threadCounter = new AtomicInteger(1);

	public Thread newThread(Runnable r) {
		return new Thread(r, "AsyncTask_D #" + threadCounter.getAndIncrement());
	}
}
