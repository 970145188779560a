/*
 * Exercises the add-module screen on Robolectric. Quick add sends the Wi-Fi name and key by UDP to
 * the gateway, which a loopback socket plays, and stores the found module whose password matches.
 * Manual add checks the key against the chosen network's security and configures the module, and
 * the typed form checks its fields in order. System properties choose which modules are found and
 * where the UDP goes. Each exit is checked for RESULT_OK, with 1 when a module was stored and 2
 * otherwise.
 */
package calvovik.singfanble_and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class AddModuleActivityTest {

	private WifiManager wifi;
	private ModuleDataHandler table;

	// Wi-Fi on and joined to "Home"; the gateway is this machine
	@Before
	public void joinHome() {
		// Each test sets this to the modules it expects to be found, as id:password pairs joined
		// by commas; empty means none.
		System.setProperty("p2papi.modules", "");
		// A static field keeps its value across tests in the same JVM, so it is reset to start
		// each test with no network alert counted as showing.
		AddModuleActivity.sIsNetworkAlertVisible = false;
		wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Home");
		shadowOf(info).setNetworkId(1);
		shadowOf(wifi).setConnectionInfo(info);
		// The gateway is set to the loopback address so the UDP reaches the test's own socket.
		byte[] loopback = InetAddress.getLoopbackAddress().getAddress();
		DhcpInfo dhcp = new DhcpInfo();
		for (int i = 3; i >= 0; i--) // Android keeps the first byte lowest
			dhcp.gateway = (dhcp.gateway << 8) | (loopback[i] & 0xff);
		shadowOf(wifi).setDhcpInfo(dhcp);
		table = new ModuleDataHandler(new ModuleDatabaseHelper(RuntimeEnvironment.getApplication()));
	}

	private static AddModuleActivity start() {
		return Robolectric.buildActivity(AddModuleActivity.class).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs the UI tasks the click queued, delayed ones included, so their effects show before
		// the asserts.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Binds an ephemeral port on loopback and publishes it in ftc.port for the sender; the
	 * 5-second timeout makes receive throw instead of hanging the test.
	 */
	private static DatagramSocket gateway() throws Exception {
		DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		socket.setSoTimeout(5000);
		System.setProperty("ftc.port", "" + socket.getLocalPort());
		return socket;
	}

	// waits for the progress thread, handing its ticks to the screen, until done says so
	private static void runUntil(Callable<Boolean> done) throws Exception {
		// Runs at most 600 rounds of 100 ms, about a minute; idling the main looper runs what the
		// background thread posted.
		for (int i = 0; i < 600 && !done.call(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
	}

	private static ScanResult network(String ssid, String capabilities, int frequency) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.capabilities = capabilities;
		r.frequency = frequency;
		return r;
	}

	/**
	 * Checks that the screen finished with RESULT_OK and gives its return extra, 0 when it is
	 * absent.
	 */
	private static int returned(Activity a) {
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent().getIntExtra(AppConstants.VAL_PARAMETER_RETRUN, 0);
	}

	@Test
	public void quickAddSendsWifiToGatewayStoresModulesWithTheDevicePasswordAndCloses() throws Exception {
		// Wi-Fi being off when the add button is pressed gives the connect-first toast.
		wifi.setWifiEnabled(false);
		AddModuleActivity a = start();
		click(a, R.id.addquick_addbtn);
		assertEquals("请先连接Wi-Fi网络", ShadowToast.getTextOfLatestToast());
		wifi.setWifiEnabled(true);

		final AddModuleActivity b = start();
		assertEquals("Home", text(b, R.id.addquick_selected_wifi));
		EditText devicePass = b.findViewById(R.id.addquick_device_pass);
		// The device password starts masked, and the show button switches it to a visible
		// password.
		int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		assertEquals(hidden, devicePass.getInputType());
		click(b, R.id.addquick_showdevicepass_btn);
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, devicePass.getInputType());
		devicePass.setText("");
		click(b, R.id.addquick_addbtn);
		assertEquals("请输入设备密码", ShadowToast.getTextOfLatestToast());

		// only a module with another password on the LAN: nothing is stored, the bar fills and the add fails
		System.setProperty("p2papi.modules", "D4E5F6:other");
		devicePass.setText("admin");
		type(b, R.id.addquick_wifi_password, "secret88");
		DatagramSocket gateway = gateway();
		click(b, R.id.addquick_addbtn);
		DatagramPacket sent = new DatagramPacket(new byte[256], 256);
		// The packet must carry the SSID and the Wi-Fi password typed; if no packet comes, receive
		// throws after 5 s.
		gateway.receive(sent);
		String payload = new String(sent.getData(), 0, sent.getLength(), StandardCharsets.UTF_8);
		assertTrue(payload, payload.contains("Home") && payload.contains("secret88"));
		// Close and Back are ignored while the quick add runs.
		click(b, R.id.addmod_closebtn);
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(b.isFinishing());
		runUntil(() -> "快速添加失败，未找到设备".equals(ShadowToast.getTextOfLatestToast()));
		// On failure the bar is full and the screen stays open.
		assertEquals(100, ((ProgressBar) b.findViewById(R.id.addquick_progbar)).getProgress());
		assertFalse(b.isFinishing());
		gateway.close();

		// two modules come up; the one whose password is the device password is stored
		System.setProperty("p2papi.modules", "A1B2C3:admin,D4E5F6:other");
		gateway = gateway();
		ShadowAlertDialog.reset();
		click(b, R.id.addquick_addbtn);
		gateway.receive(sent);
		// A one-byte reply to the sender's address acknowledges the settings, and the received
		// alert follows.
		gateway.send(new DatagramPacket(new byte[] { 1 }, 1, sent.getSocketAddress()));
		runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("设备已收到Wi-Fi设置",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// When the alert shows, the module is not stored yet; by the time the screen finishes it
		// is, and only the one with the device password.
		assertFalse(table.itemModuleIdIsExist("A1B2C3"));
		runUntil(b::isFinishing);
		assertTrue(((ProgressBar) b.findViewById(R.id.addquick_progbar)).getProgress() >= 80);
		assertTrue(table.itemModuleIdIsExist("A1B2C3"));
		assertFalse(table.itemModuleIdIsExist("D4E5F6"));
		assertEquals(1, returned(b));
		gateway.close();
	}

	@Test
	public void manualAddConfiguresTheFoundModuleStoresItJoinsTheNetworkAndCloses() {
		System.setProperty("p2papi.modules", "A1B2C3:admin");
		shadowOf(wifi).setScanResults(Arrays.asList(network("Cafe", "[WEP][ESS]", 2412),
				network("Office", "[WPA2-PSK-CCMP][ESS]", 2437)));
		AddModuleActivity a = start();
		click(a, R.id.addmod_manualbtn);
		Spinner networks = a.findViewById(R.id.addmanual_wifi_spn);
		// The network list stays hidden until a search fills it from the scan results, in scan
		// order.
		assertEquals(View.INVISIBLE, networks.getVisibility());
		click(a, R.id.addmanual_searchbtn);
		assertEquals(View.VISIBLE, networks.getVisibility());
		assertEquals("Office", networks.getAdapter().getItem(1));

		// WEP: the open/shared choice shows, and a key of 5, 10, 13 or 26 characters is needed
		assertEquals(View.VISIBLE, a.findViewById(R.id.automode_select_group).getVisibility());
		// Six characters match none of the WEP lengths, so the add is refused.
		type(a, R.id.addmanual_wifi_password, "123456");
		click(a, R.id.addmanual_addbtn);
		assertEquals("WEP密码长度应为5、13位字符或10、26位十六进制数", ShadowToast.getTextOfLatestToast());

		// WPA2: at least 8 characters
		networks.setSelection(1);
		// Runs the selection listener so the WPA2 rules apply.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		type(a, R.id.addmanual_wifi_password, "1234567");
		click(a, R.id.addmanual_addbtn);
		assertEquals("WPA密码长度应为8到63位", ShadowToast.getTextOfLatestToast());
		// A refused add leaves the module's Wi-Fi property unset, which is where the tests read
		// its configuration from.
		assertNull(System.getProperty("p2papi.wifi.A1B2C3"));

		// the module went away: its error code's message
		type(a, R.id.addmanual_wifi_password, "12345678");
		// With no module found, the add fails with the not-found message and the screen stays
		// open.
		System.setProperty("p2papi.modules", "");
		click(a, R.id.addmanual_addbtn);
		assertEquals("未找到设备", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		System.setProperty("p2papi.modules", "A1B2C3:admin");
		click(a, R.id.addmanual_addbtn);
		// The channel follows the scan frequency: 2437 MHz is 2.4 GHz channel 6.
		assertTrue(System.getProperty("p2papi.wifi.A1B2C3"),
				System.getProperty("p2papi.wifi.A1B2C3").startsWith("ssid=Office;key=12345678;auth=3;cipher=3;keyformat=0;channel=6;"));
		assertTrue(table.itemModuleIdIsExist("A1B2C3"));
		// The phone also joins the chosen network, whose configuration holds the SSID in quotes.
		int joined = shadowOf(wifi).getLastEnabledNetwork().first;
		assertEquals("\"Office\"", shadowOf(wifi).getWifiConfiguration(joined).SSID);
		assertEquals("连接成功 to Office", ShadowToast.getTextOfLatestToast());
		assertEquals(1, returned(a));
	}

	@Test
	public void addByTypingChecksInOrderAndStoresTheRowSearchFillsTheId() {
		// An existing row makes the duplicate-id and duplicate-name cases reachable.
		table.insertModuleInfoItem("X9", "Old", "admin");
		AddModuleActivity a = start();
		click(a, R.id.addmod_editaddbtn);
		// Each row is id, name and expected toast, in the order the checks run; x9 clashes with
		// X9, so ids compare without case, and the space in a1 b2 makes that id invalid.
		String[][] refused = { { "", "Fan", "设备ID不能为空" }, { "a1b2c3", "", "设备名称不能为空" },
				{ "a1 b2", "Fan", "设备ID不合法" }, { "x9", "Fan", "该设备ID已存在" },
				{ "a1b2c3", "Old", "该设备名称已存在" } };
		for (String[] input : refused) {
			type(a, R.id.blockIdEdt, input[0]);
			type(a, R.id.blockNameEdt, input[1]);
			click(a, R.id.blockInfoSaveNewBtn);
			assertEquals(input[2], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(table.itemModuleIdIsExist("A1B2C3"));
		// The id a1b2c3 is still typed from the last case. It is stored as A1B2C3 with password
		// admin though none was typed, and the id field is cleared after the save.
		type(a, R.id.blockNameEdt, "Fan");
		click(a, R.id.blockInfoSaveNewBtn);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("Fan", table.GetDataByModuleId("A1B2C3").getModuleName());
		assertEquals("admin", table.GetDataByModuleId("A1B2C3").getModulePass());
		assertEquals("", text(a, R.id.blockIdEdt));

		// The module spinner appears only after a search, which puts the found id into the id
		// field.
		System.setProperty("p2papi.modules", "Z7Y8:admin");
		assertEquals(View.INVISIBLE, a.findViewById(R.id.addedit_mod_spn).getVisibility());
		click(a, R.id.blockInfoSearchModBtn);
		assertEquals(View.VISIBLE, a.findViewById(R.id.addedit_mod_spn).getVisibility());
		assertEquals("Z7Y8", text(a, R.id.blockIdEdt));
		// Back returns 1 because a row was saved earlier on this screen.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, returned(a));
	}

	@Test
	public void closeAndBackLeaveAfterAddsThatStoppedEarly() {
		AddModuleActivity a = start();
		click(a, R.id.addmod_closebtn);
		// Closing with nothing added returns 2.
		assertEquals(2, returned(a));

		// manual add with nothing searched, then with an empty Wi-Fi scan
		System.setProperty("p2papi.modules", "A1B2C3:admin");
		// Each of these adds stops before storing anything, so leaving still returns 2.
		a = start();
		click(a, R.id.addmod_manualbtn);
		click(a, R.id.addmanual_addbtn);
		click(a, R.id.addmanual_searchbtn);
		click(a, R.id.addmanual_addbtn);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, returned(a));

		// manual add refused for the key's length
		shadowOf(wifi).setScanResults(Arrays.asList(network("Office", "[WPA2-PSK-CCMP][ESS]", 2437)));
		a = start();
		click(a, R.id.addmod_manualbtn);
		click(a, R.id.addmanual_searchbtn);
		click(a, R.id.addmanual_addbtn);
		click(a, R.id.addmod_closebtn);
		assertEquals(2, returned(a));

		// quick add after Wi-Fi went off
		a = start();
		// Wi-Fi goes off after the screen opened, so the add is refused when the button is
		// pressed.
		wifi.setWifiEnabled(false);
		click(a, R.id.addquick_addbtn);
		click(a, R.id.addmod_closebtn);
		assertEquals(2, returned(a));
	}

	@Test
	public void theListsAddButtonOpensTheAddScreenAndTheListStaysOnReturn() {
		// Starts the control screen; its online button, reached by reflection, switches it to the
		// module list.
		ControlActivity control = StartApp.launch().get();
		((View) ReflectionHelpers.getField(control, "mOnlineBtn")).performClick(); // offline: shows the list
		View addButton = control.findViewById(R.id.list_main_menu_addauto_btn);
		addButton.performClick();
		// The list's add button must open this screen for a result.
		IntentForResult started = shadowOf(control).getNextStartedActivityForResult();
		assertEquals(AddModuleActivity.class.getName(), started.intent.getComponent().getClassName());

		// The add screen is built from the very intent the list started, and its result is later
		// handed back to the list by hand.
		AddModuleActivity add = Robolectric.buildActivity(AddModuleActivity.class, started.intent).setup().get();
		click(add, R.id.addmod_editaddbtn);
		type(add, R.id.blockIdEdt, "A1B2C3");
		type(add, R.id.blockNameEdt, "Fan");
		click(add, R.id.blockInfoSaveNewBtn);
		click(add, R.id.addmod_closebtn);
		assertEquals(1, returned(add));
		shadowOf(control).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		// still on the list: Back goes to the fan's screen instead of asking to exit
		assertTrue(addButton.isShown());
		control.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back on the list starts nothing and hides the list.
		assertNull(shadowOf(control).getNextStartedActivityForResult());
		assertFalse(addButton.isShown());
	}

	@Test
	public void theAddScreenOpenedWithWifiOffAlertsAgainOnceItsButtonClosedIt() {
		wifi.setWifiEnabled(false);
		ControlActivity control = StartApp.launch().get();
		((View) ReflectionHelpers.getField(control, "mOnlineBtn")).performClick();
		// Two rounds: the alert must appear on each opening, so dismissing it with its button must
		// not leave the screen treating it as still showing.
		for (int i = 0; i < 2; i++) {
			ShadowAlertDialog.reset();
			control.findViewById(R.id.list_main_menu_addauto_btn).performClick();
			Robolectric.buildActivity(AddModuleActivity.class, shadowOf(control).getNextStartedActivityForResult().intent).setup();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("请先连接Wi-Fi网络", shadowOf(alert).getMessage().toString());
			alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Lets the dismissal run before checking that the alert closed.
			ShadowLooper.idleMainLooper();
			assertFalse(alert.isShowing());
		}
	}
}
