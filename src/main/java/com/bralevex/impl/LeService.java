/*
 * Keeps two maps keyed by address: mGatts holds each link made by connectGatt and mStates holds
 * the last state its callback reported. getConnectionState and getConnectedDevices read these
 * cached states without asking the radio. Platform callbacks wrap the link and its objects in
 * Gatt, GattCharacteristic and GattDescriptor, then pass through mAll to the listener list. Reads,
 * writes and notification calls find their link by searching each link's discovered services for
 * the characteristic's service object. Once onStartCommand has made a FakeFan, the scan, link and
 * GATT calls go to it, and calls naming any other device fail or do nothing.
 */
package com.bralevex.impl;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.bralevex.fake.FakeFan;
import com.bralevex.gatt.Gatt;
import com.bralevex.gatt.GattAdapter;
import com.bralevex.gatt.GattCharacteristic;
import com.bralevex.gatt.GattDescriptor;
import com.bralevex.gatt.GattService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The BLE service: scans, holds one GATT client link per remote device and passes every GATT
 * event of every link to each added listener. Events of the radio arrive on the Bluetooth binder
 * thread, as BluetoothGatt delivers them.
 *
 * Started with the boolean extra USE_FAKE=true, it leaves the radio alone: scanning finds the fan
 * stand-in (FakeFan) and every GATT call goes to it.
 */
public class LeService extends Service {
	private static final String TAG = "LeService";

	public class LocalBinder extends Binder {
		public LeService getService() {
			return LeService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();
	/**
	 * Copy-on-write, so a listener can be added or removed while an event is being delivered on
	 * another thread; each delivery walks a snapshot of the list.
	 */
	private final CopyOnWriteArrayList<Gatt.Listener> mListeners = new CopyOnWriteArrayList<>();
	/** The links and their last reported BluetoothProfile states, by device address. */
	private final Map<String, BluetoothGatt> mGatts = new ConcurrentHashMap<>();
	/**
	 * Filled only by the connection callback; a device with no entry counts as disconnected.
	 */
	private final Map<String, Integer> mStates = new ConcurrentHashMap<>();
	/**
	 * Maps each caller's callback to the platform callback that wraps it, so stopScan stops the
	 * same object that startScan started.
	 */
	private final Map<GattAdapter.LeScanCallback, BluetoothAdapter.LeScanCallback> mScans = new ConcurrentHashMap<>();
	private BluetoothAdapter mAdapter;
	/**
	 * Created at most once per service instance; while it is non-null, the service routes the
	 * scan, link and GATT calls to it.
	 */
	private FakeFan mFake;

	/** Passes each event on to every listener. */
	private final Gatt.Listener mAll = new Gatt.Listener() {
		@Override
		public void onConnectionStateChange(Gatt gatt, int status, int newState) {
			for (Gatt.Listener l : mListeners) {
				l.onConnectionStateChange(gatt, status, newState);
			}
		}

		@Override
		public void onServicesDiscovered(Gatt gatt, int status) {
			for (Gatt.Listener l : mListeners) {
				l.onServicesDiscovered(gatt, status);
			}
		}

		@Override
		public void onCharacteristicRead(Gatt gatt, GattCharacteristic chr, int status) {
			for (Gatt.Listener l : mListeners) {
				l.onCharacteristicRead(gatt, chr, status);
			}
		}

		@Override
		public void onCharacteristicWrite(Gatt gatt, GattCharacteristic chr, int status) {
			for (Gatt.Listener l : mListeners) {
				l.onCharacteristicWrite(gatt, chr, status);
			}
		}

		@Override
		public void onCharacteristicChanged(Gatt gatt, GattCharacteristic chr) {
			for (Gatt.Listener l : mListeners) {
				l.onCharacteristicChanged(gatt, chr);
			}
		}

		@Override
		public void onDescriptorWrite(Gatt gatt, GattDescriptor dsc, int status) {
			for (Gatt.Listener l : mListeners) {
				l.onDescriptorWrite(gatt, dsc, status);
			}
		}
	};

	/**
	 * The radio's events. From API 33 the platform calls the overloads that carry the value
	 * instead of the older ones; those put the value into the characteristic, so listeners read
	 * it there on every version.
	 */
	private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// The state is stored before the listeners hear the event, so a listener calling
			// getConnectionState inside onConnectionStateChange already sees newState.
			mStates.put(gatt.getDevice().getAddress(), newState);
			mAll.onConnectionStateChange(link(gatt), status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			mAll.onServicesDiscovered(link(gatt), status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic chr, int status) {
			// Each event gets a fresh wrapper, so listeners should match characteristics by UUID
			// rather than by object identity.
			mAll.onCharacteristicRead(link(gatt), new GattCharacteristic(chr), status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic chr, byte[] value, int status) {
			chr.setValue(value);
			// Handing off to the older overload keeps a single path to the listeners for both
			// signatures.
			onCharacteristicRead(gatt, chr, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic chr, int status) {
			mAll.onCharacteristicWrite(link(gatt), new GattCharacteristic(chr), status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic chr) {
			mAll.onCharacteristicChanged(link(gatt), new GattCharacteristic(chr));
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic chr, byte[] value) {
			chr.setValue(value);
			onCharacteristicChanged(gatt, chr);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor dsc, int status) {
			mAll.onDescriptorWrite(link(gatt), new GattDescriptor(dsc), status);
		}
	};

	private static Gatt link(final BluetoothGatt gatt) {
		// Each call returns a new Gatt whose getDevice reads the link's device, so listeners
		// should tell links apart by device address, not by Gatt identity.
		return gatt::getDevice;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The adapter is fetched once, and every radio scan in this service goes through it.
		mAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Checked only while mFake is null, so a later start without the extra does not switch
		// back to the radio.
		if (mFake == null && intent != null && intent.getBooleanExtra("USE_FAKE", false)) {
			Log.w(TAG, "USE_FAKE: the fan stand-in " + FakeFan.ADDRESS + " replaces the radio");
			mFake = new FakeFan(mAdapter, mAll);
		}
		// Because of START_NOT_STICKY, the system does not restart the service on its own after
		// the process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		// Stops every radio scan and closes every link, so no callback reaches the destroyed
		// service.
		for (BluetoothAdapter.LeScanCallback scan : mScans.values()) {
			mAdapter.stopLeScan(scan);
		}
		mScans.clear();
		for (BluetoothGatt gatt : mGatts.values()) {
			gatt.close();
		}
		mGatts.clear();
		mStates.clear();
		if (mFake != null) {
			mFake.close();
		}
		super.onDestroy();
	}

	public void addListener(Gatt.Listener listener) {
		// addIfAbsent makes a repeated add of the same listener do nothing, so each event reaches
		// it once; the log shows its toString, which for a ListenerHelper is its name.
		if (listener != null && mListeners.addIfAbsent(listener)) {
			Log.d(TAG, "addListener " + listener);
		}
	}

	public void rmListener(Gatt.Listener listener) {
		mListeners.remove(listener);
	}

	public void startScan(final GattAdapter.LeScanCallback callback) {
		if (mFake != null) {
			mFake.scan(callback);
		} else if (!mScans.containsKey(callback)) {
			BluetoothAdapter.LeScanCallback scan = new BluetoothAdapter.LeScanCallback() {
				@Override
				public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
					callback.onLeScan(device, rssi, scanRecord);
				}
			};
			// The entry is stored before the scan starts, so stopScan can always find it.
			mScans.put(callback, scan);
			mAdapter.startLeScan(scan);
		}
	}

	public void stopScan(GattAdapter.LeScanCallback callback) {
		if (mFake != null) {
			mFake.stopScan(callback);
			return;
		}
		// remove both looks up and forgets the entry, so a second stopScan for the same callback
		// does nothing.
		BluetoothAdapter.LeScanCallback scan = mScans.remove(callback);
		if (scan != null) {
			mAdapter.stopLeScan(scan);
		}
	}

	/** The devices whose link last reported STATE_CONNECTED. */
	public List<BluetoothDevice> getConnectedDevices() {
		List<BluetoothDevice> list = new ArrayList<>();
		if (mFake != null) {
			if (mFake.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
				list.add(mFake.getDevice());
			}
			return list;
		}
		for (BluetoothGatt gatt : mGatts.values()) {
			// Uses the cached state, so a link whose last reported state is disconnected is left
			// out even though it stays in mGatts.
			if (getConnectionState(gatt.getDevice()) == BluetoothProfile.STATE_CONNECTED) {
				list.add(gatt.getDevice());
			}
		}
		return list;
	}

	/** Makes the device's link, which starts connecting, unless it already has one. */
	public void connectGatt(Context context, boolean autoConnect, BluetoothDevice device) {
		if (mFake != null) {
			// With FakeFan active, any device other than FakeFan.ADDRESS is ignored.
			if (isFake(device)) {
				mFake.connect();
			}
			return;
		}
		// An address that already has a link is skipped even when that link is disconnected;
		// connect reconnects such a link instead.
		if (device != null && !mGatts.containsKey(device.getAddress())) {
			BluetoothGatt gatt = device.connectGatt(context, autoConnect, mCallback);
			// When connectGatt returns null nothing is stored, so connect then reports false.
			if (gatt != null) {
				mGatts.put(device.getAddress(), gatt);
			}
		}
	}

	/** A BluetoothProfile state: the last one the device's link reported. */
	public int getConnectionState(BluetoothDevice device) {
		if (mFake != null) {
			return isFake(device) ? mFake.getConnectionState() : BluetoothProfile.STATE_DISCONNECTED;
		}
		Integer state = device == null ? null : mStates.get(device.getAddress());
		return state == null ? BluetoothProfile.STATE_DISCONNECTED : state;
	}

	/** The services discovered so far (empty before discovery), or null without a link. */
	public List<GattService> getServices(BluetoothDevice device) {
		if (mFake != null) {
			return isFake(device) ? mFake.getServices() : null;
		}
		BluetoothGatt gatt = gattOf(device);
		if (gatt == null) {
			return null;
		}
		List<GattService> list = new ArrayList<>();
		// Before discovery, getServices is empty, so a device with a link gets an empty list; only
		// a device without a link gets null.
		for (BluetoothGattService srv : gatt.getServices()) {
			list.add(new GattService(srv));
		}
		return list;
	}

	public boolean discoverServices(BluetoothDevice device) {
		if (mFake != null) {
			return isFake(device) && mFake.discoverServices();
		}
		BluetoothGatt gatt = gattOf(device);
		return gatt != null && gatt.discoverServices();
	}

	/** Connects the device's link again, or makes one when it has none. */
	public boolean connect(BluetoothDevice device, boolean autoConnect) {
		if (mFake != null) {
			return isFake(device) && mFake.connect();
		}
		if (device == null) {
			return false;
		}
		BluetoothGatt gatt = gattOf(device);
		if (gatt == null) {
			// No link yet: make one and report whether it was stored.
			connectGatt(this, autoConnect, device);
			return gattOf(device) != null;
		}
		// An existing link reconnects here, and autoConnect is not applied to it.
		return gatt.connect();
	}

	public void disconnect(BluetoothDevice device) {
		if (mFake != null) {
			if (isFake(device)) {
				mFake.disconnect();
			}
			return;
		}
		BluetoothGatt gatt = gattOf(device);
		if (gatt != null) {
			// The link stays in mGatts; its cached state changes only when the callback reports
			// the disconnect.
			gatt.disconnect();
		}
	}

	/** Closes and forgets the device's link; it reports nothing more. */
	public void closeGatt(BluetoothDevice device) {
		if (mFake != null) {
			if (isFake(device)) {
				mFake.close();
			}
			return;
		}
		if (device != null) {
			// Removing the link and its state before closing makes lookups miss it at once, and
			// the device then reads as disconnected.
			BluetoothGatt gatt = mGatts.remove(device.getAddress());
			mStates.remove(device.getAddress());
			if (gatt != null) {
				gatt.close();
			}
		}
	}

	public boolean setCharacteristicNotification(GattCharacteristic chr, boolean enable) {
		if (mFake != null) {
			return mFake.setCharacteristicNotification(chr, enable);
		}
		// The characteristic has to come from a service discovered on a link held here; otherwise
		// no link is found and the call returns false.
		BluetoothGatt gatt = gattOf(chr.getImpl().getService());
		return gatt != null && gatt.setCharacteristicNotification(chr.getImpl(), enable);
	}

	public boolean writeDescriptor(GattDescriptor dsc) {
		if (mFake != null) {
			return mFake.writeDescriptor(dsc);
		}
		// The link is found through the chain from descriptor to characteristic to service.
		BluetoothGatt gatt = gattOf(dsc.getImpl().getCharacteristic().getService());
		return gatt != null && gatt.writeDescriptor(dsc.getImpl());
	}

	public boolean writeCharacteristic(GattCharacteristic chr) {
		if (mFake != null) {
			return mFake.writeCharacteristic(chr);
		}
		BluetoothGatt gatt = gattOf(chr.getImpl().getService());
		return gatt != null && gatt.writeCharacteristic(chr.getImpl());
	}

	public boolean readCharacteristic(GattCharacteristic chr) {
		if (mFake != null) {
			return mFake.readCharacteristic(chr);
		}
		BluetoothGatt gatt = gattOf(chr.getImpl().getService());
		return gatt != null && gatt.readCharacteristic(chr.getImpl());
	}

	private boolean isFake(BluetoothDevice device) {
		// Matched by address, so any BluetoothDevice object carrying FakeFan.ADDRESS counts.
		return device != null && device.getAddress().equals(FakeFan.ADDRESS);
	}

	private BluetoothGatt gattOf(BluetoothDevice device) {
		return device == null ? null : mGatts.get(device.getAddress());
	}

	/** The link that discovered this service object. */
	private BluetoothGatt gattOf(BluetoothGattService srv) {
		// The search walks every link's service list, so its cost grows with the total number of
		// services across all links.
		for (BluetoothGatt gatt : mGatts.values()) {
			if (gatt.getServices().contains(srv)) {
				return gatt;
			}
		}
		return null;
	}
}
