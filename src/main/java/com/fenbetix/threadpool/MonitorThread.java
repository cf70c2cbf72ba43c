/*
 * Runs a background thread that wakes every 60 seconds to have the pool check its spare
 * controllers, until terminate sets a flag and wakes it early. The thread is registered by name so
 * a stored priority can be applied before it starts.
 */
package com.fenbetix.threadpool;

public class MonitorThread implements Runnable {
    BasePool pool;
    Thread thread;
    boolean shouldTerminate;
    final BasePool owner;

    MonitorThread(final BasePool owner, BasePool mother) {
        this.owner = owner;
        shouldTerminate = false;
        pool = mother;
        thread = new Thread(this);
        thread.setName("fenbetix TCP Socket handler monitor thread");
        ThreadRegistry.addThread(thread);
        final int p = ThreadRegistry.getThreadPriority(thread.getName());
        if (p > 0 && ThreadRegistry.enabled == 0) {
            thread.setPriority(p);
        }
        if (ThreadRegistry.enabled == 0) {
            thread.start();
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                synchronized (this) {
                    // The notify in terminate ends this wait early, so shutdown does not wait the
                    // full minute.
                    wait(60000);
                }
                if (shouldTerminate && ThreadRegistry.enabled == 0) {
                    break;
                }
                pool.checkSpareControllers();
            }
            catch (Throwable x) {
            }
        }
    }

    public synchronized void terminate() {
        shouldTerminate = true;
        notify();
    }
}
