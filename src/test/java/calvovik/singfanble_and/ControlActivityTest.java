package calvovik.singfanble_and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import calvovik.mode.Utils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ControlActivityTest {

	/** A private field of the app's object, as the screen holds it. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (ReflectiveOperationException e) {
			}
		}
		throw new AssertionError("no field " + name);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Waits out the start's own search (it runs before the service is bound, so it finds nothing),
	 * taps the list's search button and returns the first row as the list shows it. The app's
	 * java.util.Timer ticks in real time, so it is stopped here to keep the fan's answers to the
	 * test's own steps.
	 */
	static View searchAndShowFirstRow(ControlActivity activity) {
		idle(5100);
		((Timer) field(activity, "mTimer")).cancel();
		activity.findViewById(R.id.add_sc_manual_btn).performClick();
		idle(100);
		ListView list = (ListView) activity.findViewById(R.id.blocklist);
		return list.getAdapter().getView(0, null, list);
	}

	/** A status frame as the fan sends it: 7E, fields, type 0x97 at 16, CRC-8 of 1..16 at 17, 5A. */
	static byte[] statusFrame(int power, int hour, int speed, int windType, int state, int type) {
		byte[] f = new byte[19];
		f[0] = 0x7E;
		f[3] = (byte) power;
		f[5] = (byte) hour;
		f[7] = (byte) speed;
		f[10] = (byte) windType;
		f[11] = (byte) state;
		f[16] = (byte) type;
		byte[] body = new byte[16];
		System.arraycopy(f, 1, body, 0, 16);
		f[17] = Utils.CRC8_Table(body, 16);
		f[18] = 0x5A;
		return f;
	}

	/**
	 * The time page's previous button opens the type page, and the type ring's middle row
	 * (shuimian left, ziran right) mirrors itself in the ring's box, to a pixel.
	 */
	static void assertTypePageFollowsTimeAndItsRowIsMirrored(Object activity) {
		((View) field(activity, "mTimePreviousBtn")).performClick();
		assertTrue(((View) field(activity, "mTypeSubView")).isShown());
		int width = ((View) field(activity, "mTypeControlSubView")).getLayoutParams().width;
		for (String[] pair : new String[][] { { "mShuimianTuImg", "mZiranTuImg" }, { "mShuimianZiImg", "mZiranZiImg" } }) {
			AbsoluteLayout.LayoutParams left = (AbsoluteLayout.LayoutParams) ((View) field(activity, pair[0])).getLayoutParams();
			AbsoluteLayout.LayoutParams right = (AbsoluteLayout.LayoutParams) ((View) field(activity, pair[1])).getLayoutParams();
			assertEquals(pair[1], left.x, width - right.x - right.width, 1);
		}
	}

	@Test
	public void startOpensTheControlScreenDisabledWhileNoFanIsOnline() throws Exception {
		ControlActivity activity = StartApp.launch().get();
		assertEquals(View.VISIBLE, ((View) field(activity, "mScreenSet")).getVisibility());
		assertEquals(View.INVISIBLE, ((View) field(activity, "mScreenList")).getVisibility());
		assertFalse(((Button) field(activity, "mTimePowerBtn")).isEnabled());
		assertFalse(((Button) field(activity, "mYaoTouBtn")).isEnabled());
		assertFalse(((Button) field(activity, "mJieNengBtn")).isEnabled());
	}

	@Test
	public void searchListsTheFanStandInOffline() {
		ControlActivity activity = StartApp.launch().get();
		View row = searchAndShowFirstRow(activity);
		assertEquals("UUID:00:0E:0B:00:00:01", ((TextView) row.findViewById(R.id.block_item_id)).getText().toString());
		assertEquals(activity.getString(R.string.unknown_device),
				((TextView) row.findViewById(R.id.block_item_name)).getText().toString());
		assertEquals("离线", ((TextView) row.findViewById(R.id.block_item_state)).getText().toString());
	}

	@Test
	public void statusFrameIsTakenOnlyWhenWholeAndFromTheRightDevice() throws Exception {
		ControlActivity activity = StartApp.launch().get();
		searchAndShowFirstRow(activity).findViewById(R.id.block_refresh_btn).performClick();
		idle(3000);
		Button power = field(activity, "mTimePowerBtn");
		View typeError = field(activity, "mDeviceTypeErrorImg");
		assertTrue(power.isEnabled());
		assertFalse(power.isSelected());

		Method receive = ControlActivity.class.getDeclaredMethod("DoWithReceiveData", byte[].class);
		receive.setAccessible(true);
		byte[] on = statusFrame(1, 0, 5, 0, 0, 0x97);
		byte[] badHead = on.clone();
		badHead[0] = 0x7F;
		byte[] badTail = on.clone();
		badTail[18] = 0x5B;
		byte[] badCrc = on.clone();
		badCrc[17]++;
		byte[] shortFrame = new byte[18];
		System.arraycopy(on, 0, shortFrame, 0, 18);
		for (byte[] frame : new byte[][] { badHead, badTail, badCrc, shortFrame }) {
			receive.invoke(activity, (Object) frame);
			idle(10);
			assertFalse(power.isSelected());
		}
		receive.invoke(activity, (Object) on);
		idle(10);
		assertTrue(power.isSelected());
		assertEquals(View.INVISIBLE, typeError.getVisibility());

		receive.invoke(activity, (Object) statusFrame(1, 0, 5, 0, 0, 0x96));
		idle(10);
		assertEquals(View.VISIBLE, typeError.getVisibility());
		assertFalse(((Button) field(activity, "mYaoTouBtn")).isEnabled());
		assertFalse(power.isEnabled());
	}

	@Test
	public void timePreviousOpensTheTypePageWithAMirroredRow() {
		assertTypePageFollowsTimeAndItsRowIsMirrored(StartApp.launch().get());
	}
}
