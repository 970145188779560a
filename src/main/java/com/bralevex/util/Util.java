package com.bralevex.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class Util {
	/** The devices paired with this phone, or null when it has no Bluetooth adapter. */
	public static Set<BluetoothDevice> getBondedDevices() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter == null ? null : adapter.getBondedDevices();
	}
}
