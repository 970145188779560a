/*
 * Checks that TransactionQueue hands an item to its consumer only once the one before it is
 * consumed. Clearing drops the waiting items, after which onConsumed hands out nothing. With
 * nothing in flight, the next add is handed out at once.
 */
package com.bralevex.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TransactionQueueTest {

	@Test
	public void handsOutOneAtATimeAndClearDropsTheWaitingOnes() {
		final List<String> handed = new ArrayList<>();
		TransactionQueue<String> queue = new TransactionQueue<>(new TransactionQueue.Consumer<String>() {
			@Override
			public void onTransact(String t) {
				handed.add(t);
			}
		});
		queue.add("a");
		queue.add("b");
		queue.add("c");
		assertEquals(Arrays.asList("a"), handed);
		queue.onConsumed();
		assertEquals(Arrays.asList("a", "b"), handed);

		queue.clear();
		queue.onConsumed();
		assertEquals(Arrays.asList("a", "b"), handed);
		queue.add("d");
		assertEquals(Arrays.asList("a", "b", "d"), handed);
	}
}
