package com.bralevex.impl;

import com.bralevex.gatt.GattCharacteristic;

/**
 * One GATT operation waiting its turn in a TransactionQueue: the characteristic and the value for
 * it. A transaction made with a value is a write.
 */
public class GattTransaction {
	public final GattCharacteristic chr;
	public final byte[] value;
	public final boolean isWrite;

	public GattTransaction(GattCharacteristic chr, byte[] value) {
		this.chr = chr;
		this.value = value;
		this.isWrite = true;
	}
}
