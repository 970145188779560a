/*
 * Holds a GATT link to one BLE device at a time: connect reuses the link for the same address and
 * closes it before linking to a new one. The GATT callback keeps mIsConnected up to date and sends
 * one bare broadcast per event. On connecting it starts service discovery straight away, so a
 * bound screen sees CONNECTED, then SERVICES_DISCOVERED, then DATA_AVAILABLE for successful reads
 * and for notifications. When the screen goes to the background, a runnable posted on the main
 * thread disconnects after a delay unless intoForegroud cancels it first.
 */
package calvovik.singfanble_and;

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
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.bralevex.Bluebit;

import java.util.List;

/**
 * 蓝牙连接服务：连接一个BLE设备，收发特征值，并把连接状态和数据以广播通知界面。
 * 广播不带附加数据，界面从它持有的特征值读取数据。
 */
public class BluetoothLeService extends Service {
	private final static String TAG = "WSH_BLE";

	public final static String ACTION_GATT_CONNECTED = "calvovik.singfanble.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "calvovik.singfanble.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "calvovik.singfanble.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "calvovik.singfanble.le.ACTION_DATA_AVAILABLE";

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;
	/**
	 * Set to true only by the connect callback, and cleared on disconnect, on close, before a new
	 * connect and by the disconnect callback; IsDisconnect reads it.
	 */
	private boolean mIsConnected = false;

	/**
	 * Tied to the main looper, so the background disconnect runs on the main thread whichever
	 * thread posted it.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	// 后台超时后断开连接
	private final Runnable mBackgroundDisconnect = new Runnable() {
		@Override
		public void run() {
			Log.w(TAG, "background delay passed, disconnect");
			disconnect();
		}
	};

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// The status argument is not looked at; only the new state decides, and intermediate
			// states such as connecting are ignored.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				mIsConnected = true;
				broadcastUpdate(ACTION_GATT_CONNECTED);
				// 连接后立即发现服务
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mIsConnected = false;
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery sends no broadcast, so the screen gets no SERVICES_DISCOVERED for
			// that attempt.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			} else {
				Log.w(TAG, "onServicesDiscovered status: " + status);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			// A failed read broadcasts nothing.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_DATA_AVAILABLE);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Every notification sends the same action without naming the characteristic, so a
			// receiver has to read the characteristics it holds to see what changed.
			broadcastUpdate(ACTION_DATA_AVAILABLE);
		}
	};

	private void broadcastUpdate(final String action) {
		// The intent carries only the action; sendBroadcast goes through the system rather than a
		// local broadcast manager.
		sendBroadcast(new Intent(action));
	}

	public class LocalBinder extends Binder {
		/**
		 * Package-private, so only classes in this package can reach the service through the
		 * binder.
		 */
		BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * 取得蓝牙适配器，取不到时返回false
	 */
	public boolean initialize() {
		// The manager is fetched once and kept, but the adapter is read again on every call.
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}

	/**
	 * 连接指定地址的设备，结果通过广播返回
	 */
	public boolean connect(final String address) {
		// checkBluetoothAddress accepts only the upper-case colon form, such as 00:11:22:AA:BB:CC;
		// lower-case hex letters fail it and connect returns false.
		if (mBluetoothAdapter == null || address == null
				|| !BluetoothAdapter.checkBluetoothAddress(address)) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		// 同一设备重连时沿用原连接
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			// The result only says whether the reconnect was started; whether it succeeded arrives
			// later in onConnectionStateChange.
			return mBluetoothGatt.connect();
		}
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// A different address closes the old link first, so the old device sends no more
		// callbacks.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
		}
		// Cleared before connecting, so IsDisconnect stays true until the new link reports that it
		// is connected.
		mIsConnected = false;
		// autoConnect false asks for a direct connection now; the outcome arrives through
		// mGattCallback.
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		// The address is stored even when connectGatt returned null; a later connect to it then
		// comes back here, because mBluetoothGatt is null.
		mBluetoothDeviceAddress = address;
		return mBluetoothGatt != null;
	}

	public void disconnect() {
		// Cancels a pending background disconnect first, so an explicit disconnect is not followed
		// by a second one.
		mHandler.removeCallbacks(mBackgroundDisconnect);
		if (mBluetoothGatt == null) {
			return;
		}
		// The link object is kept, so a later connect to the same address can reconnect it; only
		// close releases it.
		mBluetoothGatt.disconnect();
		// Marked at once instead of waiting for the callback, which later sets the same value.
		mIsConnected = false;
	}

	public void close() {
		if (mBluetoothGatt == null) {
			return;
		}
		mBluetoothGatt.close();
		// With the link and the address cleared, the next connect to any address builds a new
		// link.
		mBluetoothGatt = null;
		mBluetoothDeviceAddress = null;
		mIsConnected = false;
	}

	/**
	 * 已连接设备的服务，未连接时为null
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		if (mBluetoothGatt == null) {
			return null;
		}
		// The list is empty until discovery has finished.
		return mBluetoothGatt.getServices();
	}

	/**
	 * 打开或关闭特征值的通知，同时写设备端的客户端特征配置描述符
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
			boolean enabled) {
		if (mBluetoothGatt == null || characteristic == null) {
			return;
		}
		// This only turns on delivery on the phone's side; the device sends notifications only
		// once its configuration descriptor is written below.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(Bluebit.DES_CLIENT_CHR_CONFIG);
		// A characteristic without the configuration descriptor gets only the local switch.
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			// The descriptor write is asynchronous, and BluetoothGatt runs one operation at a
			// time, so a write started right after this one can be refused while it is in flight.
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}

	public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothGatt == null || characteristic == null) {
			return;
		}
		// Sends the value already set on the characteristic, so the caller must set the value
		// first.
		mBluetoothGatt.writeCharacteristic(characteristic);
	}

	/**
	 * 界面进入后台：delay毫秒后仍在后台则断开连接
	 */
	public void intoBackgroud(long delay) {
		// Removing before posting keeps at most one disconnect pending and restarts the delay. For
		// example, calls at 0 s and 2 s with a delay of 5000 ms disconnect at 7 s.
		mHandler.removeCallbacks(mBackgroundDisconnect);
		mHandler.postDelayed(mBackgroundDisconnect, delay);
	}

	/**
	 * 界面回到前台：取消后台断开
	 */
	public void intoForegroud() {
		// This only cancels the pending disconnect; a link the delay has already dropped is not
		// reconnected.
		mHandler.removeCallbacks(mBackgroundDisconnect);
	}

	/**
	 * 连接已断开（或从未连接）时为true
	 */
	public boolean IsDisconnect() {
		// Reads only the flag, so the result is also true while a connection is still being made.
		return !mIsConnected;
	}
}
