/*
 * Tests the change-password screen under Robolectric. Each test opens BlockChangePassActivity with
 * a connection id, a module id, the name "Fan" and the stored password "1234", then fills the old,
 * new and confirm fields and taps save. The first test reads the toast for each refused input. The
 * second test first connects a module through p2papi and adds a ModuleDataHandler row, so it can
 * check that a save reaches both the module and the row, and that close and back cancel.
 */
package calvovik.singfanble_and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.calvovik.p2papi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class BlockChangePassActivityTest implements AppConstants {

	/**
	 * Puts all four extras on the intent, and setup() runs the activity through create, start and
	 * resume, so its views exist before the helpers look them up.
	 */
	private static BlockChangePassActivity start(int connId, String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockChangePassActivity.class)
				.putExtra(PASS_UPDATE_BLOCK_CONNID, connId).putExtra(PASS_UPDATE_BLOCK_ID, id)
				.putExtra(PASS_UPDATE_BLOCK_NAME, "Fan").putExtra(PASS_UPDATE_BLOCK_PASS, "1234");
		return Robolectric.buildActivity(BlockChangePassActivity.class, intent).setup().get();
	}

	/**
	 * Every call here expects a refusal, so the activity must still be open and the latest toast
	 * is the message being checked.
	 */
	private static String save(Activity a, String oldPass, String newPass, String confirm) {
		((EditText) a.findViewById(R.id.changepass_oldpass)).setText(oldPass);
		((EditText) a.findViewById(R.id.changepass_newpass)).setText(newPass);
		((EditText) a.findViewById(R.id.changepass_confirm_newpass)).setText(confirm);
		a.findViewById(R.id.change_pass_save_btn).performClick();
		assertFalse(a.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void saveRefusesEachBadInputWithItsMessage() {
		// Each line passes the checks before it: an empty id, then id -1 for no connection, then a
		// real id with a mismatched confirm, a wrong old password and finally inputs that are all
		// valid.
		assertEquals("设备ID不能为空", save(start(0, ""), "1234", "5678", "5678"));
		assertEquals("设备未连接", save(start(-1, "A1B2C3"), "1234", "5678", "5678"));
		// One activity serves the last three cases because a refused save leaves it open.
		BlockChangePassActivity a = start(99, "A1B2C3"); // an id with no connection on it
		assertEquals("两次输入的新密码不一致", save(a, "1234", "5678", "5679"));
		// "4321" is not the "1234" passed as PASS_UPDATE_BLOCK_PASS.
		assertEquals("原密码错误", save(a, "4321", "5678", "5678"));
		// All the inputs pass here, so the failure comes from the change itself on connection 99,
		// where no module is connected.
		assertEquals("修改密码失败", save(a, "1234", "5678", "5678"));
	}

	@Test
	public void saveChangesModuleAndRowPasswordCloseAndBackCancel() {
		// Gives p2papi the module A1B2C3 with password 1234, so the connect on the next line
		// answers CONN_MODE_LAN.
		System.setProperty("p2papi.modules", "A1B2C3:1234");
		int connId = p2papi.P2PGetConnID();
		assertEquals(CONN_MODE_LAN, p2papi.P2PConnectModule((short) LOCAL_PORT, "A1B2C3", "1234", connId));
		ModuleDataHandler table = new ModuleDataHandler(
				new ModuleDatabaseHelper(RuntimeEnvironment.getApplication()));
		// The row starts with the old password, so the check after the save shows it was
		// rewritten.
		table.insertModuleInfoItem("A1B2C3", "Fan", "1234");

		BlockChangePassActivity a = start(connId, "A1B2C3");
		EditText newPass = a.findViewById(R.id.changepass_newpass);
		int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		assertEquals(hidden, newPass.getInputType());
		a.findViewById(R.id.changepass_newpass_btn).performClick();
		// The shown state sets only the visible-password variation, without TYPE_CLASS_TEXT, and a
		// second tap restores the hidden pair.
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, newPass.getInputType());
		a.findViewById(R.id.changepass_newpass_btn).performClick();
		assertEquals(hidden, newPass.getInputType());

		((EditText) a.findViewById(R.id.changepass_oldpass)).setText("1234");
		newPass.setText("5678");
		((EditText) a.findViewById(R.id.changepass_confirm_newpass)).setText("5678");
		a.findViewById(R.id.change_pass_save_btn).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
		assertEquals("5678", Shadows.shadowOf(a).getResultIntent().getStringExtra(VAL_PARAMETER_RETRUN));
		assertEquals("5678", table.GetDataByModuleId("A1B2C3").getModulePass());
		// The module now refuses the old password and takes the new one, so the change reached the
		// module and not only the screen and table.
		assertEquals(ERROR_INVALID_MPASS, p2papi.P2PConnectModule((short) LOCAL_PORT, "A1B2C3", "1234", connId));
		assertEquals(CONN_MODE_LAN, p2papi.P2PConnectModule((short) LOCAL_PORT, "A1B2C3", "5678", connId));
		// The freed id is reused below because close and back cancel without talking to the
		// module.
		p2papi.P2PFreeConnID(connId);

		a = start(connId, "A1B2C3");
		a.findViewById(R.id.changepass_closebtn).performClick();
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(a).getResultCode());
		a = start(connId, "A1B2C3");
		a.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(a).getResultCode());
	}
}
