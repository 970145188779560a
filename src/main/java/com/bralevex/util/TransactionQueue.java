package com.bralevex.util;

import java.util.ArrayDeque;

/**
 * Hands transactions to its consumer one at a time, in the order they were added: the next one
 * goes out only after the consumer reports the current one done with onConsumed. A GATT link
 * takes one operation at a time, so its callbacks call onConsumed. Any thread may call in; the
 * consumer runs on the thread of the add or onConsumed that released the transaction.
 */
public class TransactionQueue<T> {
	public interface Consumer<T> {
		void onTransact(T transaction);
	}

	private final Consumer<T> mConsumer;
	private final ArrayDeque<T> mWaiting = new ArrayDeque<>();
	private boolean mBusy;

	public TransactionQueue(Consumer<T> consumer) {
		mConsumer = consumer;
	}

	public void add(T transaction) {
		synchronized (this) {
			mWaiting.add(transaction);
		}
		handOut();
	}

	public void onConsumed() {
		synchronized (this) {
			mBusy = false;
		}
		handOut();
	}

	/**
	 * Drops the waiting transactions and stops waiting for the one handed out: its link is gone,
	 * so its completion never comes, and the next add goes out at once.
	 */
	public synchronized void clear() {
		mWaiting.clear();
		mBusy = false;
	}

	private void handOut() {
		T next;
		synchronized (this) {
			if (mBusy || mWaiting.isEmpty()) {
				return;
			}
			next = mWaiting.poll();
			mBusy = true;
		}
		mConsumer.onTransact(next);
	}
}
