/*
 * Creates pool threads named from a base name and a counter shared by all factories, registering
 * each thread and applying any stored priority.
 */
package com.fenbetix.threadpool;

import EDU.oswego.cs.dl.util.concurrent.ThreadFactory;

class NamedThreadFactory implements ThreadFactory {
	private String _name;
    static int _index = 0;

	public NamedThreadFactory(String name) {
	  _name = name;
	}

	public Thread newThread(Runnable r) {
		final Thread t = new Thread(r, _name + "-" + _index++);
		ThreadRegistry.addThread(t);
		final int p = ThreadRegistry.getThreadPriority(t.getName());
		if (p > 0) {
			t.setPriority(p);
		}
		return t;
	}
}
