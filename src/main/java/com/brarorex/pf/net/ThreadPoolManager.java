/*
 * Keeps one static executor that every instance, subclass instances included, submits to through
 * addTask.
 */
package com.brarorex.pf.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池: 网络请求等后台任务由 addTask 交给 5 个后台线程执行。fw 和 wm 的 ThreadPoolManager
 * 继承本类, 三者共用这一个线程池。
 */
public class ThreadPoolManager {
	private static ThreadPoolManager instance = new ThreadPoolManager();
	/**
	 * Five core and five maximum threads with an unbounded queue: at most five tasks run at once,
	 * and the rest wait instead of being rejected.
	 */
	private static ExecutorService service = new ThreadPoolExecutor(5, 5, 0L, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					// daemon: the pool never keeps the process alive by itself
					Thread t = new Thread(r, "ThreadPoolManager");
					t.setDaemon(true);
					return t;
				}
			});

	/**
	 * Protected so subclasses can be made; other code uses getInstance.
	 */
	protected ThreadPoolManager() {
	}

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public void addTask(Runnable runnable) {
		service.execute(runnable);
	}
}
