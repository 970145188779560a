/*
 * Runs LeService on its real-radio path, backed by Robolectric's Bluetooth shadows, and checks
 * what reaches a registered Gatt.Listener. The recorder turns each callback into a tagged entry in
 * events and keeps the notified bytes. The test connects, discovers the UART service, enables TX
 * notifications, writes RX, receives a notification and disconnects. It then removes the listener
 * and reconnects, expecting no further events.
 */
package com.bralevex.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralevex.Bluebit;
import com.bralevex.gatt.Gatt;
import com.bralevex.gatt.GattCharacteristic;
import com.bralevex.gatt.GattDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class LeServiceTest {
	private final List<String> events = new ArrayList<>();
	private final List<byte[]> notified = new ArrayList<>();

	/**
	 * Each callback appends one tag, so the list shows both which events arrived and in what
	 * order; onCharacteristicChanged also stores the delivered value for the byte check.
	 */
	private final Gatt.Listener recorder = new Gatt.ListenerHelper("test") {
		@Override
		public void onConnectionStateChange(Gatt gatt, int status, int newState) {
			events.add("state " + newState + " " + gatt.getDevice().getAddress());
		}

		@Override
		public void onServicesDiscovered(Gatt gatt, int status) {
			events.add("discovered");
		}

		@Override
		public void onCharacteristicWrite(Gatt gatt, GattCharacteristic chr, int status) {
			events.add("written " + chr.getUuid());
		}

		@Override
		public void onCharacteristicChanged(Gatt gatt, GattCharacteristic chr) {
			events.add("changed " + chr.getUuid());
			notified.add(chr.getValue());
		}

		@Override
		public void onDescriptorWrite(Gatt gatt, GattDescriptor dsc, int status) {
			events.add("descriptor");
		}
	};

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
	}

	/**
	 * Looks only in the device's first discovered service and compares UUIDs without regard to
	 * case, since UUID.toString is lowercase; returns null when nothing matches.
	 */
	private static GattCharacteristic find(LeService svc, BluetoothDevice dev, String uuid) {
		for (GattCharacteristic chr : svc.getServices(dev).get(0).getCharacteristics()) {
			if (chr.getUuid().toString().equalsIgnoreCase(uuid)) {
				return chr;
			}
		}
		return null;
	}

	/**
	 * Enabling takes two steps: the local notification flag, then a write of the enable value to
	 * the client configuration descriptor.
	 */
	private static void enableNotification(LeService svc, GattCharacteristic tx) {
		svc.setCharacteristicNotification(tx, true);
		GattDescriptor dsc = tx.getDescriptor(Bluebit.DES_CLIENT_CHR_CONFIG);
		dsc.setValue(dsc.getConstantBytes(GattDescriptor.ENABLE_NOTIFICATION));
		svc.writeDescriptor(dsc);
	}

	@Test
	public void deliversTheEventsOfARealGattToItsListeners() {
		LeService svc = Robolectric.buildService(LeService.class, new Intent()).create().startCommand(0, 1).get();
		svc.addListener(recorder);
		BluetoothDevice dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
		svc.connectGatt(app, false, dev);
		BluetoothGatt gatt = shadowOf(dev).getBluetoothGatts().get(0);
		BluetoothGattService srv = new BluetoothGattService(UUID.fromString(Bluebit.SERVICE_ISSC_PROPRIETARY), 0);
		BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(UUID.fromString(Bluebit.CHR_ISSC_TRANS_RX),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
		BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(UUID.fromString(Bluebit.CHR_ISSC_TRANS_TX),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
		tx.addDescriptor(new BluetoothGattDescriptor(Bluebit.DES_CLIENT_CHR_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
		srv.addCharacteristic(rx);
		srv.addCharacteristic(tx);
		shadowOf(gatt).addDiscoverableService(srv);
		shadowOf(gatt).allowCharacteristicNotification(tx);

		shadowOf(dev).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		// Once the connected state is reported, the service lists the device as connected.
		assertEquals(Arrays.asList(dev), svc.getConnectedDevices());
		svc.discoverServices(dev);
		enableNotification(svc, find(svc, dev, Bluebit.CHR_ISSC_TRANS_TX));
		GattCharacteristic rxc = find(svc, dev, Bluebit.CHR_ISSC_TRANS_RX);
		rxc.setValue(new byte[] {1, 2});
		svc.writeCharacteristic(rxc);
		assertArrayEquals(new byte[] {1, 2}, shadowOf(gatt).getLatestWrittenBytes());
		tx.setValue(new byte[] {3});
		// The callback carries {4} while TX holds {3}; the recorded value has to be {4}, so the
		// service must pass on the callback's bytes.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, tx, new byte[] {4});
		shadowOf(dev).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		// After removal the reconnect below must produce no event, so the expected list ends at
		// the disconnect.
		svc.rmListener(recorder);
		shadowOf(dev).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

		String rxId = rx.getUuid().toString(), txId = tx.getUuid().toString();
		// States 2 and 0 are BluetoothProfile's connected and disconnected. The descriptor write
		// comes before the RX write because enableNotification runs first.
		assertEquals(Arrays.asList("state 2 11:22:33:44:55:66", "discovered", "descriptor", "written " + rxId,
				"changed " + txId, "state 0 11:22:33:44:55:66"), events);
		assertArrayEquals(new byte[] {4}, notified.get(0));
	}
}
