/*
 * Wraps a platform service and exposes its id and wrappers for its characteristics.
 */
package com.bralevex.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A service of a remote device, as discovered on its GATT link.
 */
public class GattService {
	private final BluetoothGattService mSrv;

	public GattService(BluetoothGattService srv) {
		mSrv = srv;
	}

	public UUID getUuid() {
		return mSrv.getUuid();
	}

	public List<GattCharacteristic> getCharacteristics() {
		List<GattCharacteristic> list = new ArrayList<>();
		// Each call builds new GattCharacteristic objects over the same platform characteristics,
		// so compare them by UUID or getImpl rather than by wrapper identity.
		for (BluetoothGattCharacteristic chr : mSrv.getCharacteristics()) {
			list.add(new GattCharacteristic(chr));
		}
		return list;
	}
}
