/*
 * Eagerly created singleton wrapping one fixed five-thread executor that every addTask call
 * shares.
 */
package core.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One pool of five threads for all background work; idle threads end after 30 s.
 */
public class ThreadPoolManager {
	private static final ThreadPoolManager instance = new ThreadPoolManager();
	/**
	 * The queue is unbounded, so tasks beyond the five running ones wait rather than being
	 * rejected.
	 */
	private final ThreadPoolExecutor pool = new ThreadPoolExecutor(5, 5, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	private ThreadPoolManager() {
		// Lets even the core threads exit after 30 idle seconds, so an idle app keeps no pool
		// threads.
		pool.allowCoreThreadTimeOut(true);
	}

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public void addTask(Runnable task) {
		pool.execute(task);
	}
}
