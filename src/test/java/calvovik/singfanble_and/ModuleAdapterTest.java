/*
 * Runs ModuleAdapter and ModuleInfo against the modules named in the p2papi.modules system
 * property, a list of ID:password pairs. The first test connects four rows through their refresh
 * buttons and collects the outcome messages on a main-looper handler. The second test checks that
 * a closed ModuleInfo gets a new connection ID when it connects again.
 */
package calvovik.singfanble_and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import calvovik.mode.ModuleInfo;

@RunWith(RobolectricTestRunner.class)
public class ModuleAdapterTest implements AppConstants {

	@Test
	public void refreshReconnectsEachRowAndShowsItsState() throws Exception {
		System.setProperty("p2papi.modules", "A1B2C3:1234,D4E5F6:8888");
		final List<Integer> outcomes = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_MODULE_STATE_CHANGE || msg.what == MSG_CONNECT_SUCCESS)
					outcomes.add(msg.what);
			}
		};
		// One row per outcome: an ID and password both in the property, an ID not in the
		// property's form, a listed ID with the wrong password, and an ID that is not listed.
		// shown holds the state text expected for each, in the same order.
		String[][] rows = { { "A1B2C3", "1234" }, { "a1-b2", "1234" }, { "D4E5F6", "0000" },
				{ "FF0011", "1234" } };
		List<ModuleInfo> modules = new ArrayList<ModuleInfo>();
		for (String[] row : rows) {
			ModuleInfo info = new ModuleInfo();
			info.setModuleID(row[0]);
			info.setModulePass(row[1]);
			info.setModuleName("Fan " + row[0]);
			info.StartThread(LOCAL_PORT, handler);
			modules.add(info);
		}
		ModuleAdapter adapter = new ModuleAdapter(RuntimeEnvironment.getApplication(), modules);

		for (int i = 0; i < adapter.getCount(); i++)
			adapter.getView(i, null, null).findViewById(R.id.block_refresh_btn).performClick();
		// Waits at most 500 × 10 ms = 5 s for one outcome per row. The handler runs only when the
		// main looper is idled, so each pass idles it after sleeping.
		for (int wait = 0; outcomes.size() < rows.length && wait < 500; wait++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}

		String[] shown = { "在线", "不合法的ID", "密码错误", "离线" };
		for (int i = 0; i < rows.length; i++) {
			TextView state = adapter.getView(i, null, null).findViewById(R.id.block_item_state);
			assertEquals(rows[i][0], shown[i], state.getText().toString());
		}
		for (ModuleInfo info : modules)
			info.ModuleInfoClose();
	}

	/**
	 * Joining the UDP thread makes sure the attempt has finished before the caller reads the
	 * connection ID.
	 */
	private static void connect(ModuleInfo info) throws InterruptedException {
		info.ConnectModuleAgain();
		((Thread) ReflectionHelpers.getField(info, "mUdpThread")).join();
	}

	@Test
	public void aClosedModuleConnectsAgainOnAnIdOfItsOwn() throws Exception {
		System.setProperty("p2papi.modules", "A1B2C3:1234,D4E5F6:8888");
		ModuleInfo first = new ModuleInfo(), second = new ModuleInfo();
		connect(first);
		first.ModuleInfoClose();
		connect(second);
		connect(first);
		// The ID first gets on reconnecting must differ from the one second was given while first
		// was closed.
		assertNotEquals(second.getConnectionID(), first.getConnectionID());
		first.ModuleInfoClose();
		second.ModuleInfoClose();
	}
}
