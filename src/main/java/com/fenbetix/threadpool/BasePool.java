package com.fenbetix.threadpool;

import com.fenbetix.util.Logger2;

import java.util.Vector;

/**
 * A pool of worker threads for long tasks such as TCP connections. It keeps
 * at least minSpareThreads idle workers, grows up to maxThreads, and its
 * MonitorThread ends idle workers above maxSpareThreads every minute.
 * Becomes ThreadRegistry._tcpPool when created.
 */
public class BasePool {
	public static final int MAX_THREADS = 200;
	public static final int MIN_SPARE_THREADS = 4;
	public static final int MAX_SPARE_THREADS = 50;

	protected int maxThreads = MAX_THREADS;
	protected int minSpareThreads = MIN_SPARE_THREADS;
	protected int maxSpareThreads = MAX_SPARE_THREADS;

	protected int currentThreadCount;
	protected int currentThreadsBusy;
	protected boolean stopThePool;

	/**
	 * The idle workers.
	 */
	protected Vector pool = new Vector();

	protected MonitorThread monitor;

	private int sequence;

	public BasePool() {
		// The last pool created replaces any earlier one in ThreadRegistry.
		ThreadRegistry._tcpPool = this;
	}

	public synchronized void start() {
		stopThePool = false;
		currentThreadCount = 0;
		currentThreadsBusy = 0;
		pool.clear();
		// Opens minSpareThreads idle workers before the monitor is created.
		openThreads(minSpareThreads);
		monitor = new MonitorThread(this, this);
	}

	public synchronized void setMaxThreads(int mt) {
		maxThreads = mt;
	}

	/**
	 * Runs task.runIt(task.getInitData()) on an idle worker, waiting for one
	 * when maxThreads are busy.
	 */
	public void runIt(ThreadTask task) {
		Worker w;
		synchronized (this) {
			// Loops because after a wakeup another caller may already have taken the freed worker,
			// or shutdown may have run.
			while (pool.isEmpty()) {
				if (stopThePool)
					return;
				if (currentThreadCount < maxThreads) {
					// Grows by minSpareThreads at a time, capped at maxThreads: with 4 spare and
					// 198 of 200 threads, it opens 2.
					openThreads(Math.min(maxThreads, currentThreadCount + minSpareThreads));
				} else {
					try {
						wait();
					} catch (InterruptedException e) {
						Logger2.error(e);
						return;
					}
				}
			}
			// Takes the worker most recently returned.
			w = (Worker) pool.remove(pool.size() - 1);
			currentThreadsBusy++;
		}
		// Hands over the task outside the pool lock, so the pool and worker locks are not held
		// together here.
		w.runIt(task);
	}

	/**
	 * Ends the idle workers above maxSpareThreads; called by the monitor.
	 */
	public synchronized void checkSpareControllers() {
		// After shutdown a call from the monitor does nothing.
		if (stopThePool)
			return;
		// Idle is created minus busy; the loop also stops when the idle list runs out.
		int idle = currentThreadCount - currentThreadsBusy;
		while (idle > maxSpareThreads && !pool.isEmpty()) {
			((Worker) pool.remove(pool.size() - 1)).terminate();
			currentThreadCount--;
			idle--;
		}
	}

	public synchronized void shutdown() {
		if (stopThePool)
			return;
		stopThePool = true;
		if (monitor != null)
			monitor.terminate();
		for (int i = 0; i < pool.size(); i++)
			((Worker) pool.get(i)).terminate();
		pool.clear();
		currentThreadCount = 0;
		currentThreadsBusy = 0;
		notifyAll();
	}

	/**
	 * Adds idle workers until the pool holds toOpen threads.
	 */
	protected void openThreads(int toOpen) {
		// toOpen is a total, not an increment: with 4 threads, openThreads(8) adds 4, and a total
		// at or below the current count adds none.
		for (int i = currentThreadCount; i < toOpen; i++)
			pool.add(new Worker(this, ThreadRegistry.TCP_SOCKET_HANDLER_THREAD + "_" + sequence++));
		if (toOpen > currentThreadCount)
			currentThreadCount = toOpen;
	}

	synchronized void returnController(Worker w) {
		// After shutdown a returning worker is ended, not pooled, and the counts stay at 0.
		if (stopThePool) {
			w.terminate();
			return;
		}
		// The worker goes back on the idle list, and one caller waiting in runIt is woken to take
		// it.
		currentThreadsBusy--;
		pool.add(w);
		notify();
	}

	/**
	 * A pool thread that runs one task at a time.
	 */
	static class Worker implements Runnable {
		private final BasePool owner;
		private ThreadTask task;
		private boolean shouldTerminate;

		Worker(BasePool owner, String name) {
			this.owner = owner;
			Thread t = new Thread(this, name);
			// Daemon threads, so idle workers do not keep the JVM running.
			t.setDaemon(true);
			ThreadRegistry.addThread(t);
			int p = ThreadRegistry.getThreadPriority(ThreadRegistry.TCP_SOCKET_HANDLER_THREAD);
			// A priority of 0 or less keeps the default thread priority.
			if (p > 0)
				t.setPriority(p);
			t.start();
		}

		synchronized void runIt(ThreadTask t) {
			task = t;
			notify();
		}

		synchronized void terminate() {
			shouldTerminate = true;
			notify();
		}

		public void run() {
			while (true) {
				ThreadTask t;
				synchronized (this) {
					// Waits in a loop so a wakeup with no task goes back to waiting.
					while (task == null && !shouldTerminate) {
						try {
							wait();
						} catch (InterruptedException e) {
							// An interrupt ends the worker without returning it to the pool.
							return;
						}
					}
					// terminate wins over a pending task, which is then never run.
					if (shouldTerminate)
						return;
					t = task;
				}
				try {
					t.runIt(t.getInitData());
				} catch (Throwable x) {
					// Any Throwable is caught, so the worker survives and goes back to the pool.
					Logger2.error("Error in pool thread: " + x);
				} finally {
					// task is cleared before the worker returns to the pool, so a task handed over
					// right after is not wiped out.
					synchronized (this) {
						task = null;
					}
					owner.returnController(this);
				}
			}
		}
	}
}
