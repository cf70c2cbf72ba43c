/*
 * Checks that BasePool registers itself as ThreadRegistry._tcpPool and starts more threads than
 * maxSpareThreads when that many tasks block at once. It also checks that checkSpareControllers
 * trims the idle threads back to the spare limit.
 */
package com.fenbetix.threadpool;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BasePoolTest {
	@Test
	public void runsTasksBeyondTheSpareThreadsAndTrimsIdleOnes() throws Exception {
		BasePool pool = new BasePool();
		assertSame(pool, ThreadRegistry._tcpPool);
		pool.maxSpareThreads = 2;
		pool.start();
		final CountDownLatch started = new CountDownLatch(6);
		final CountDownLatch release = new CountDownLatch(1);
		for (int i = 0; i < 6; i++) {
			// Each of the six tasks blocks on release, so started reaches zero only while all six
			// run at once.
			pool.runIt(new ThreadTask() {
				public Object[] getInitData() {
					return new Object[] {release};
				}

				public void runIt(Object[] initData) {
					started.countDown();
					try {
						((CountDownLatch) initData[0]).await();
					} catch (InterruptedException e) {
					}
				}
			});
		}
		assertTrue(started.await(5, TimeUnit.SECONDS));
		assertEquals(6, pool.currentThreadsBusy);
		release.countDown();
		// Polls for up to two seconds until the busy count drops after the release.
		for (int i = 0; i < 100 && pool.currentThreadsBusy > 0; i++)
			Thread.sleep(20);
		assertEquals(0, pool.currentThreadsBusy);
		pool.checkSpareControllers();
		assertEquals(2, pool.currentThreadCount);
		pool.shutdown();
	}
}
