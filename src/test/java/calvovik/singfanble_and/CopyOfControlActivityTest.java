/*
 * Drives CopyOfControlActivity against a fan built from Robolectric's Bluetooth shadows. setUp
 * binds a real BluetoothLeService, listFan feeds a scan result to the adapter's LE scan callbacks,
 * and connectFan clicks the fan's row, serves the UART service table and reports the link up.
 * Tests then push status frames through the GATT callback with notifyFrame and read back what the
 * activity wrote to RX, checking the controls, the row's state text and the screens started for
 * result. Frames carry a CRC from crc8, which has to agree with the app's own, so every frame
 * built here is valid unless a test breaks it on purpose.
 */
package calvovik.singfanble_and;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevex.Bluebit;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** CopyOfControlActivity driving a fan played by Robolectric's Bluetooth shadows through BluetoothLeService. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CopyOfControlActivityTest {
	/**
	 * Address of the simulated fan; listFan gets the device from it and connectFan checks the GATT
	 * connections opened on that same device.
	 */
	private static final String FAN = "00:11:22:33:44:55";

	private ActivityController<CopyOfControlActivity> controller;
	private CopyOfControlActivity activity;
	private BluetoothDevice device;
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic rx;
	private BluetoothGattCharacteristic tx;
	private BluetoothGattDescriptor txConfig;

	/**
	 * The BLE feature is switched on first so the activity finds Bluetooth LE at start. The
	 * service is created and its binder registered for its component, so the activity's
	 * bindService receives this instance. The final idle runs whatever setup posted to the main
	 * looper before any test acts.
	 */
	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BluetoothLeService.class), service.onBind(null));
		controller = Robolectric.buildActivity(CopyOfControlActivity.class).setup();
		activity = controller.get();
		ShadowLooper.idleMainLooper();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/** The fan found by the scan (it advertises no name) is connected from its row; its frames then flow both ways. */
	private void connectFan() {
		listFan();
		// Clicking the row's refresh button is what connects; exactly one BluetoothGatt must then
		// exist on the device, and it is kept for the frames that follow.
		row().findViewById(R.id.block_refresh_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, shadowOf(device).getBluetoothGatts().size());
		gatt = shadowOf(device).getBluetoothGatts().get(0);

		// The table mirrors the module's UART: a writable RX for commands, and a notifying TX
		// holding the client configuration descriptor the app has to switch on.
		BluetoothGattService uart = new BluetoothGattService(UUID.fromString(Bluebit.SERVICE_ISSC_PROPRIETARY),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		rx = new BluetoothGattCharacteristic(UUID.fromString(Bluebit.CHR_ISSC_TRANS_RX),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
		tx = new BluetoothGattCharacteristic(UUID.fromString(Bluebit.CHR_ISSC_TRANS_TX),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		txConfig = new BluetoothGattDescriptor(Bluebit.DES_CLIENT_CHR_CONFIG,
				BluetoothGattDescriptor.PERMISSION_WRITE);
		tx.addDescriptor(txConfig);
		uart.addCharacteristic(rx);
		uart.addCharacteristic(tx);
		shadowOf(gatt).addDiscoverableService(uart);
		// Lets the app's request for notifications on TX succeed in the shadow GATT.
		shadowOf(gatt).allowCharacteristicNotification(tx);
		// Reporting the link up sets off the app's service discovery and notification setup; the
		// idle lets those posted steps finish.
		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		ShadowLooper.idleMainLooper();
	}

	/** The scan finds the fan, which the list shows offline. */
	private void listFan() {
		BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		device = adapter.getRemoteDevice(FAN);
		// Every registered LE scan callback gets the device with an RSSI of -50 and an empty scan
		// record, so the fan advertises no name.
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
			callback.onLeScan(device, -50, new byte[0]);
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Builds a fresh view for position 0 straight from the adapter, with no recycled view, so it
	 * reflects the adapter's current data even before the list lays out.
	 */
	private View row() {
		ListView list = (ListView) activity.findViewById(R.id.blocklist);
		return list.getAdapter().getView(0, null, list);
	}

	private String rowState() {
		return ((TextView) row().findViewById(R.id.block_item_state)).getText().toString();
	}

	/**
	 * Reads a private Button of the activity by its field name through reflection, so renaming
	 * that field breaks every test that uses it.
	 */
	private Button button(String field) {
		return (Button) ReflectionHelpers.getField(activity, field);
	}

	/** Dallas/Maxim CRC-8 (reflected 0x31), bit by bit. */
	private static int crc8(byte[] frame, int from, int to) {
		// Each byte is XORed in and then shifted out one bit at a time, XORing 0x8c whenever the
		// dropped bit was 1. For the single byte 0x01 the eight steps give 8c, 46, 23, 9d, c2, 61,
		// bc, 5e, so its CRC is 0x5e. The range is from inclusive, to exclusive.
		int crc = 0;
		for (int i = from; i < to; i++) {
			crc ^= frame[i] & 0xff;
			for (int k = 0; k < 8; k++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8c : crc >>> 1;
			}
		}
		return crc;
	}

	/** A status frame: power on, 30 minutes left, speed 3, wind type 1, swing on. */
	private static byte[] statusFrame() {
		byte[] f = new byte[19];
		f[0] = 0x7e;
		f[1] = (byte) 0x97;
		f[3] = 1;
		f[6] = 30;
		f[7] = 3;
		f[10] = 1;
		f[11] = 0x01;
		f[16] = (byte) 0x97;
		// Computed after every other field is set, so it covers bytes 1 through 16; bytes left
		// unset stay zero.
		f[17] = (byte) crc8(f, 1, 17);
		f[18] = 0x5a;
		return f;
	}

	/**
	 * Stores the frame on TX and calls the app's GATT callback directly, as a notification from
	 * the device would; the idle lets the app's posted handling finish before the test looks.
	 */
	private void notifyFrame(byte[] frame) {
		tx.setValue(frame);
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, tx);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void connectingAListedFanBringsItOnlineWithNotificationsOn() {
		connectFan();

		assertEquals("在线", rowState());
		// The descriptor holding the enable value shows that the app wrote it once services were
		// found.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, txConfig.getValue());
		// A second activity shows the same listed fan, named with the unknown-device string
		// because the scan record was empty; row() now reads from this new activity.
		activity = Robolectric.buildActivity(CopyOfControlActivity.class).setup().get();
		assertEquals(activity.getString(R.string.unknown_device),
				((TextView) row().findViewById(R.id.block_item_name)).getText().toString());
	}

	@Test
	public void aNotifiedStatusFrameTurnsTheControlsOnOnlyWhenItsCrcHolds() {
		connectFan();
		assertFalse(button("mTimePowerBtn").isEnabled());

		byte[] broken = statusFrame();
		// Flipping the lowest bit of the CRC byte makes it differ from the computed CRC, so the
		// frame must be dropped and the controls stay disabled.
		broken[17] ^= 0x01;
		notifyFrame(broken);
		assertFalse(button("mTimePowerBtn").isEnabled());

		notifyFrame(statusFrame());
		assertTrue(button("mTimePowerBtn").isEnabled());
		assertTrue(button("mTimePowerBtn").isSelected());
		assertTrue(button("mYaoTouBtn").isEnabled());
		assertTrue(button("mYaoTouBtn").isSelected());
	}

	@Test
	public void thePowerButtonWritesItsCommandFrameToRx() {
		connectFan();
		notifyFrame(statusFrame());

		// With power reported on, a click sends command 1 with parameter 0.
		button("mTimePowerBtn").performClick();

		// The 9-byte command frame: 7E, 97, 00, the command at 3, parameters at 4 to 6, the CRC of
		// bytes 1 to 6 at 7, then 5A. It must be both the last write on the GATT and the value
		// left on RX.
		byte[] off = { 0x7e, (byte) 0x97, 0x00, 0x01, 0x00, 0x00, 0x00, 0, 0x5a };
		off[7] = (byte) crc8(off, 1, 7);
		assertArrayEquals(off, shadowOf(gatt).getLatestWrittenBytes());
		assertArrayEquals(off, rx.getValue());
	}

	@Test
	public void theLinkIsDroppedOnlyAfterTheBackgroundDelayAndShownOfflineOnReturn() {
		connectFan();

		controller.pause().stop();
		// 200 seconds in the background must not be enough to drop the link.
		ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
		controller.restart().resume();
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		// A stop followed at once by a return must also leave the link up, and the repeated
		// restarts must leave the GATT receiver registered exactly once.
		controller.pause().stop().restart().resume();
		assertEquals("在线", rowState());
		BroadcastReceiver gattReceiver = ReflectionHelpers.getField(activity, "mGattUpdateReceiver");
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.broadcastReceiver == gattReceiver).count());

		controller.pause().stop();
		// 211 seconds in the background is enough, so the drop comes after more than 200 and at
		// most 211 seconds from the last stop; on return the row shows the state it had before
		// connecting and the controls are disabled again.
		ShadowLooper.idleMainLooper(211, TimeUnit.SECONDS);
		controller.restart().resume();
		assertEquals("离线", rowState());
		assertFalse(button("mTimePowerBtn").isEnabled());
	}

	@Test
	public void timePreviousOpensTheTypePageWithAMirroredRow() {
		ControlActivityTest.assertTypePageFollowsTimeAndItsRowIsMirrored(activity);
	}

	@Test
	public void backOnTheControlsAsksInsteadOfExiting() {
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Both the down and the up event are dispatched, as a real key press delivers them.
		activity.dispatchKeyEvent(down);
		activity.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
		// Back must start the screen with request code 5 and must leave the activity running.
		assertEquals(5, ask.requestCode);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void deleteFromALongPressedRowAsksAndRemovesThatRow() {
		listFan();
		ListView list = (ListView) activity.findViewById(R.id.blocklist);
		// Long-pressing the first row opens its context menu; item 2 asks with request code 4, and
		// an OK result removes the only row.
		assertTrue(list.showContextMenuForChild(list.getChildAt(0)));
		activity.onContextItemSelected(new RoboMenuItem(2));
		ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(4, ask.requestCode);
		shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
		assertEquals(0, list.getAdapter().getCount());
	}
}
