package com.bralevex.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

/**
 * A characteristic of a remote service. The value is the one to write next, or the one last read
 * or notified.
 */
public class GattCharacteristic {
	private final BluetoothGattCharacteristic mChr;

	public GattCharacteristic(BluetoothGattCharacteristic chr) {
		mChr = chr;
	}

	/** The platform object, for LeService to hand to BluetoothGatt. */
	public BluetoothGattCharacteristic getImpl() {
		return mChr;
	}

	public UUID getUuid() {
		return mChr.getUuid();
	}

	public byte[] getValue() {
		return mChr.getValue();
	}

	public void setValue(byte[] value) {
		mChr.setValue(value);
	}

	/** One of BluetoothGattCharacteristic.WRITE_TYPE_*; 2 is a write the remote acknowledges. */
	public void setWriteType(int writeType) {
		mChr.setWriteType(writeType);
	}

	/** The descriptor with this id, or null when the characteristic has none. */
	public GattDescriptor getDescriptor(UUID uuid) {
		BluetoothGattDescriptor dsc = mChr.getDescriptor(uuid);
		return dsc == null ? null : new GattDescriptor(dsc);
	}
}
