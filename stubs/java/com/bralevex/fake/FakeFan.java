package com.bralevex.fake;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bralevex.Bluebit;
import com.bralevex.gatt.Gatt;
import com.bralevex.gatt.GattAdapter;
import com.bralevex.gatt.GattCharacteristic;
import com.bralevex.gatt.GattDescriptor;
import com.bralevex.gatt.GattService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import calvovik.mode.Utils;

/**
 * Stand-in for a fan with a BLE module, a device that cannot be had here. LeService uses it in
 * place of the radio when started with USE_FAKE=true; it contacts nothing.
 *
 * One fan with a fixed address and the module's GATT table: the proprietary service, RX (takes
 * the command frames) and TX (notifies the status frames) with its client configuration
 * descriptor. A command frame is 7E 97 00 cmd p1 p2 p3 crc 5A, crc the CRC-8 of bytes 1 to 6; a
 * frame with a wrong crc is ignored. The fan keeps what commands 1 (power), 3 (timer hours),
 * 4 (wind speed), 9 (swing), 10 (wind type), 11 (eco) and 12 (voice) set, and answers every good
 * frame, status request 0 included, with a 19-byte status frame on TX while notifications are on.
 * Every event reaches the listener later through the main looper, as a radio's callbacks do.
 */
public class FakeFan implements Gatt {
	public static final String ADDRESS = "00:0E:0B:00:00:01";

	private static final int RSSI = -60;
	private static final int SWING = 0x01, ECO = 0x20, VOICE = 0x40;

	private final BluetoothDevice mDevice;
	private final Gatt.Listener mEvents;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final BluetoothGattService mService;
	private final BluetoothGattCharacteristic mRx, mTx;
	private final BluetoothGattDescriptor mConfig;

	private int mState = BluetoothProfile.STATE_DISCONNECTED;
	private boolean mDiscovered;
	/** Notifications on TX: asked for by the client, and switched on in the fan's descriptor. */
	private boolean mClientNotifies, mFanNotifies;
	private GattAdapter.LeScanCallback mScan;

	/** What the fan holds. */
	private int mPower, mTimerHours, mSpeed = 1, mWindType, mModes;

	public FakeFan(BluetoothAdapter adapter, Gatt.Listener events) {
		mDevice = adapter.getRemoteDevice(ADDRESS);
		mEvents = events;
		mService = new BluetoothGattService(UUID.fromString(Bluebit.SERVICE_ISSC_PROPRIETARY),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		mRx = new BluetoothGattCharacteristic(UUID.fromString(Bluebit.CHR_ISSC_TRANS_RX),
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		mTx = new BluetoothGattCharacteristic(UUID.fromString(Bluebit.CHR_ISSC_TRANS_TX),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
				BluetoothGattCharacteristic.PERMISSION_READ);
		mConfig = new BluetoothGattDescriptor(Bluebit.DES_CLIENT_CHR_CONFIG,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
		mTx.addDescriptor(mConfig);
		mService.addCharacteristic(mTx);
		mService.addCharacteristic(mRx);
	}

	@Override
	public BluetoothDevice getDevice() {
		return mDevice;
	}

	/** Reports the fan's advertisement once, unless stopScan comes first. */
	public void scan(final GattAdapter.LeScanCallback callback) {
		mScan = callback;
		mHandler.post(() -> {
			if (mScan == callback) {
				callback.onLeScan(mDevice, RSSI, advertisement());
			}
		});
	}

	public void stopScan(GattAdapter.LeScanCallback callback) {
		if (mScan == callback) {
			mScan = null;
		}
	}

	public int getConnectionState() {
		return mState;
	}

	public boolean connect() {
		if (mState == BluetoothProfile.STATE_DISCONNECTED) {
			mState = BluetoothProfile.STATE_CONNECTING;
			post(() -> {
				if (mState == BluetoothProfile.STATE_CONNECTING) {
					setState(BluetoothProfile.STATE_CONNECTED);
				}
			});
		}
		return true;
	}

	public void disconnect() {
		if (mState != BluetoothProfile.STATE_DISCONNECTED) {
			mState = BluetoothProfile.STATE_DISCONNECTING;
			post(() -> setState(BluetoothProfile.STATE_DISCONNECTED));
		}
	}

	/** Ends the link at once and drops the events still on their way, as BluetoothGatt.close does. */
	public void close() {
		mHandler.removeCallbacksAndMessages(this);
		mState = BluetoothProfile.STATE_DISCONNECTED;
		mDiscovered = false;
		mClientNotifies = false;
		mFanNotifies = false;
	}

	public boolean discoverServices() {
		if (mState != BluetoothProfile.STATE_CONNECTED) {
			return false;
		}
		post(() -> {
			mDiscovered = true;
			mEvents.onServicesDiscovered(this, BluetoothGatt.GATT_SUCCESS);
		});
		return true;
	}

	public List<GattService> getServices() {
		List<GattService> list = new ArrayList<>();
		if (mDiscovered) {
			list.add(new GattService(mService));
		}
		return list;
	}

	public boolean setCharacteristicNotification(GattCharacteristic chr, boolean enable) {
		if (chr.getImpl() != mTx) {
			return false;
		}
		mClientNotifies = enable;
		return true;
	}

	public boolean writeDescriptor(final GattDescriptor dsc) {
		if (dsc.getImpl() != mConfig || mState != BluetoothProfile.STATE_CONNECTED) {
			return false;
		}
		final byte[] value = mConfig.getValue();
		post(() -> {
			mFanNotifies = Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			mEvents.onDescriptorWrite(this, dsc, BluetoothGatt.GATT_SUCCESS);
		});
		return true;
	}

	/** A write to RX: acknowledged, then, for a good frame, answered on TX. */
	public boolean writeCharacteristic(final GattCharacteristic chr) {
		if (chr.getImpl() != mRx || mState != BluetoothProfile.STATE_CONNECTED) {
			return false;
		}
		final byte[] frame = mRx.getValue() == null ? null : mRx.getValue().clone();
		post(() -> {
			mEvents.onCharacteristicWrite(this, chr, BluetoothGatt.GATT_SUCCESS);
			if (take(frame) && mClientNotifies && mFanNotifies) {
				post(() -> {
					mTx.setValue(status());
					mEvents.onCharacteristicChanged(this, new GattCharacteristic(mTx));
				});
			}
		});
		return true;
	}

	/** A read of TX gives the status frame. */
	public boolean readCharacteristic(final GattCharacteristic chr) {
		if (chr.getImpl() != mTx || mState != BluetoothProfile.STATE_CONNECTED) {
			return false;
		}
		post(() -> {
			mTx.setValue(status());
			mEvents.onCharacteristicRead(this, chr, BluetoothGatt.GATT_SUCCESS);
		});
		return true;
	}

	private void setState(int state) {
		mState = state;
		mEvents.onConnectionStateChange(this, BluetoothGatt.GATT_SUCCESS, state);
	}

	/** Link events carry this fan as their token, so close can drop them. */
	private void post(Runnable event) {
		mHandler.postAtTime(event, this, SystemClock.uptimeMillis());
	}

	/** Applies one command frame; false when the fan ignores it. */
	private boolean take(byte[] f) {
		if (f == null || f.length != 9 || f[0] != 0x7E || f[8] != 0x5A
				|| Utils.CRC8_Table(Arrays.copyOfRange(f, 1, 7), 6) != f[7]) {
			return false;
		}
		int p1 = f[4] & 0xff;
		switch (f[3]) {
		case 1:
			mPower = p1 == 1 ? 1 : 0;
			break;
		case 3:
			mTimerHours = p1;
			break;
		case 4:
			mSpeed = p1;
			break;
		case 9:
			mModes = p1 != 0 ? mModes | SWING : mModes & ~SWING;
			break;
		case 10:
			mWindType = p1;
			break;
		case 11:
			mModes = p1 != 0 ? mModes | ECO : mModes & ~ECO;
			break;
		case 12:
			mModes = p1 != 0 ? mModes | VOICE : mModes & ~VOICE;
			break;
		default:
			// 0 asks for the status only
			break;
		}
		return true;
	}

	/**
	 * 7E, power at 3, timer hour and minute at 5 and 6, speed at 7, wind type at 10, swing, eco
	 * and voice bits at 11, device type 97 at 16, the CRC-8 of bytes 1 to 16 at 17, 5A at 18.
	 */
	private byte[] status() {
		byte[] s = new byte[19];
		s[0] = 0x7E;
		s[3] = (byte) mPower;
		s[5] = (byte) mTimerHours;
		s[6] = 0;
		s[7] = (byte) mSpeed;
		s[10] = (byte) mWindType;
		s[11] = (byte) mModes;
		s[16] = (byte) 0x97;
		s[17] = Utils.CRC8_Table(Arrays.copyOfRange(s, 1, 17), 16);
		s[18] = 0x5A;
		return s;
	}

	/** Flags (LE general discoverable, no BR/EDR) and the complete list of 128-bit service UUIDs. */
	private byte[] advertisement() {
		UUID srv = mService.getUuid();
		return ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN)
				.put((byte) 2).put((byte) 0x01).put((byte) 0x06)
				.put((byte) 17).put((byte) 0x07)
				.putLong(srv.getLeastSignificantBits()).putLong(srv.getMostSignificantBits())
				.array();
	}
}
