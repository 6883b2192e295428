/*
 * Runs submitted Runnables on one shared fixed pool of three threads; shutDown stops the pool and
 * clears the instance, so the next getInstance builds a fresh pool.
 */
package com.fentetix.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
	private ExecutorService executorService;
	
	private static ThreadManager manager;
	
	private ThreadManager() {
		executorService = Executors.newFixedThreadPool(3);
	}
	
	public static ThreadManager getInstance() {
		if (manager == null) {
			manager = new ThreadManager();
		}
		return manager;
	}

	public void addTask(Runnable runnable) {
		executorService.execute(runnable);
	}
	
	public void shutDown() {
		if (!executorService.isShutdown()) {
			executorService.shutdown();
		}
		manager = null;
	}
}
