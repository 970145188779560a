package com.bralevex.gatt;

import android.bluetooth.BluetoothDevice;

/**
 * The adapter side of the BLE layer; LeService does the scanning and reports through LeScanCallback.
 */
public interface GattAdapter {
	interface LeScanCallback {
		/** One advertisement seen: its device, signal strength in dBm and raw advertising record. */
		void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
	}
}
