package com.bralevex.gatt;

import android.bluetooth.BluetoothDevice;

/**
 * One GATT client link to a remote device, as LeService names it in the events it hands to its
 * listeners.
 */
public interface Gatt {
	BluetoothDevice getDevice();

	/**
	 * Receives the GATT events of every link LeService holds. Status values are BluetoothGatt's
	 * (GATT_SUCCESS is 0), states are BluetoothProfile's. Events may arrive on any thread.
	 */
	interface Listener {
		void onConnectionStateChange(Gatt gatt, int status, int newState);

		void onServicesDiscovered(Gatt gatt, int status);

		void onCharacteristicRead(Gatt gatt, GattCharacteristic chr, int status);

		void onCharacteristicWrite(Gatt gatt, GattCharacteristic chr, int status);

		void onCharacteristicChanged(Gatt gatt, GattCharacteristic chr);

		void onDescriptorWrite(Gatt gatt, GattDescriptor dsc, int status);
	}

	/**
	 * A Listener that ignores every event, so a subclass overrides only the ones it needs. The name
	 * tells listeners apart in the log.
	 */
	class ListenerHelper implements Listener {
		private final String mName;

		public ListenerHelper(String name) {
			mName = name;
		}

		@Override
		public String toString() {
			return mName;
		}

		@Override
		public void onConnectionStateChange(Gatt gatt, int status, int newState) {
		}

		@Override
		public void onServicesDiscovered(Gatt gatt, int status) {
		}

		@Override
		public void onCharacteristicRead(Gatt gatt, GattCharacteristic chr, int status) {
		}

		@Override
		public void onCharacteristicWrite(Gatt gatt, GattCharacteristic chr, int status) {
		}

		@Override
		public void onCharacteristicChanged(Gatt gatt, GattCharacteristic chr) {
		}

		@Override
		public void onDescriptorWrite(Gatt gatt, GattDescriptor dsc, int status) {
		}
	}
}
