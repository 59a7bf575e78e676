/*
 * Its own getInstance returns a subclass instance, while addTask still submits to the one static
 * pool of the base class.
 */
package com.brarorex.pf.fw.net;

/**
 * The shop's ThreadPoolManager under this module's name: tasks run in the same pool.
 */
public class ThreadPoolManager extends com.brarorex.pf.net.ThreadPoolManager {
	private static ThreadPoolManager instance = new ThreadPoolManager();

	public static ThreadPoolManager getInstance() {
		return instance;
	}
}
