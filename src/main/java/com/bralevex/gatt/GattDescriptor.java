package com.bralevex.gatt;

import android.bluetooth.BluetoothGattDescriptor;

/**
 * A descriptor of a remote characteristic.
 */
public class GattDescriptor {
	/** Id of the "enable notification" value of a client characteristic configuration. */
	public static final int ENABLE_NOTIFICATION = 22919;

	private final BluetoothGattDescriptor mDsc;

	public GattDescriptor(BluetoothGattDescriptor dsc) {
		mDsc = dsc;
	}

	/** The platform object, for LeService to hand to BluetoothGatt. */
	public BluetoothGattDescriptor getImpl() {
		return mDsc;
	}

	public void setValue(byte[] value) {
		mDsc.setValue(value);
	}

	/** The bytes of a standard descriptor value, named by its id. */
	public byte[] getConstantBytes(int id) {
		if (id == ENABLE_NOTIFICATION) {
			return BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE.clone();
		}
		throw new IllegalArgumentException("no descriptor constant " + id);
	}
}
