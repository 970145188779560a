package calvovik.singfanble_and;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.ServiceConnection;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevex.gatt.Gatt;
import com.bralevex.gatt.GattCharacteristic;
import com.bralevex.impl.LeService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import calvovik.classes.CircleGroupButton;
import calvovik.classes.MyVolumeBar;
import calvovik.mode.WarnDialog;

/** ControlActivity's fan jobs (issue 7), from the start against the fan stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ControlActivityFanTest {
	private ActivityController<ControlActivity> controller;
	private ControlActivity a;
	/** The command frames the fan took, in order. */
	private final List<byte[]> sent = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		controller = StartApp.launch();
		a = controller.get();
		// Recorded ahead of the activity's listener, whose write event sends the next frame.
		LeService service = field(a, "mService");
		Gatt.Listener app = field(a, "mListener");
		service.rmListener(app);
		service.addListener(new Gatt.ListenerHelper("fan") {
			@Override
			public void onCharacteristicWrite(Gatt gatt, GattCharacteristic chr, int status) {
				sent.add(chr.getValue().clone());
			}
		});
		service.addListener(app);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A user's tap: only on a button that is shown and enabled. */
	private static void tap(View v) {
		assertTrue("shown", v.isShown());
		assertTrue("enabled", v.isEnabled());
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	private void tap(String name) throws Exception {
		tap((View) field(a, name));
	}

	private static int res(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	private int image(String name) throws Exception {
		return res(((ImageView) field(a, name)).getDrawable());
	}

	private boolean selected(String name) throws Exception {
		return ((View) field(a, name)).isSelected();
	}

	private boolean enabled(String name) throws Exception {
		return ((View) field(a, name)).isEnabled();
	}

	private View row() {
		ListView list = a.findViewById(R.id.blocklist);
		return list.getChildAt(0);
	}

	private String rowState() {
		return ((TextView) row().findViewById(R.id.block_item_state)).getText().toString();
	}

	/** The one frame sent since the last check: cmd and its three parameters. */
	private void assertSent(int cmd, int p1) {
		assertEquals(1, sent.size());
		byte[] f = sent.remove(0);
		assertArrayEquals(new byte[] { (byte) cmd, (byte) p1, 0, 0 }, Arrays.copyOfRange(f, 3, 7));
	}

	/** The control screen's online button shows the list, whose search finds the fan. */
	private void listTheFan() throws Exception {
		tap("mOnlineBtn");
		idle(5000);
		// java.util.Timer ticks come on a real thread; the tests send its ticks themselves.
		((Timer) field(a, "mTimer")).cancel();
		tap(a.findViewById(R.id.add_sc_manual_btn));
		idle(100);
	}

	/** The fan's row button connects it, and a tap on the row opens the controls. */
	private void connect() throws Exception {
		listTheFan();
		tap(row().findViewById(R.id.block_refresh_btn));
		idle(3000);
		ListView list = a.findViewById(R.id.blocklist);
		list.performItemClick(row(), 0, 0);
		ShadowLooper.idleMainLooper();
		sent.clear();
	}

	/** Power on from the timer page, as the next jobs need. */
	private void powerOn() throws Exception {
		tap("mTimePowerBtn");
		sent.clear();
	}

	/** A touch on a dial at this angle (degrees, counter-clockwise from the right). */
	private static void touch(View dial, float cx, float cy, float r, double deg, int action) {
		double rad = Math.toRadians(deg);
		MotionEvent e = MotionEvent.obtain(0, 0, action,
				(float) (cx + r * Math.cos(rad)), (float) (cy - r * Math.sin(rad)), 0);
		dial.dispatchTouchEvent(e);
		e.recycle();
		ShadowLooper.idleMainLooper();
	}

	private static void turn(MyVolumeBar bar, double deg, int action) throws Exception {
		PointF o = field(bar, "_orig");
		touch(bar, o.x, o.y, (float) field(bar, "_control_radius"), deg, action);
	}

	@Test
	public void connectsFromTheList() throws Exception {
		listTheFan();
		assertEquals("离线", rowState());
		assertFalse(enabled("mTimePowerBtn"));
		tap(row().findViewById(R.id.block_refresh_btn));
		idle(3000);
		assertEquals(0, sent.get(0)[3]);
		assertEquals("在线", rowState());
		assertEquals(R.drawable.bar_online_btn, res(((View) field(a, "mOnlineBtn")).getBackground()));
		assertTrue(enabled("mTimePowerBtn"));
		assertTrue(enabled("mJieNengBtn"));
	}

	@Test
	public void opensTheControlsAndGoesBack() throws Exception {
		connect();
		View list = field(a, "mScreenList"), set = field(a, "mScreenSet");
		assertTrue(set.isShown());
		tap("mReturnBtn");
		assertTrue(list.isShown());
		assertFalse(set.isShown());
		tap(a.findViewById(R.id.list_return_btn));
		assertTrue(set.isShown());
	}

	@Test
	public void powerTurnsTheFanOnAndOff() throws Exception {
		connect();
		tap("mTimePowerBtn");
		assertSent(1, 1);
		assertTrue(selected("mTimePowerBtn"));
		assertEquals(R.drawable.power_open_btn, res(((View) field(a, "mTimePowerBtn")).getBackground()));
		assertEquals(R.drawable.nav_time, image("mTimeTitleImg"));
		assertTrue(enabled("mYaoTouBtn"));
		assertTrue(((CircleGroupButton) field(a, "mTypeBar")).isCanControl());
		tap("mTimePowerBtn");
		assertSent(1, 0);
		assertFalse(selected("mTimePowerBtn"));
		assertEquals(R.drawable.nav_order, image("mTimeTitleImg"));
		assertFalse(enabled("mYaoTouBtn"));
		assertFalse(((CircleGroupButton) field(a, "mTypeBar")).isCanControl());
	}

	@Test
	public void speedDialSendsOnRelease() throws Exception {
		connect();
		powerOn();
		tap("mWindSpeedBtn");
		MyVolumeBar bar = field(a, "mSpeedBar");
		// 108 degrees on a dial from -45.2 to 225.2 for 0..36: 20.4
		turn(bar, 108, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.speed_num2_s, image("speedShiImg"));
		assertEquals(R.drawable.speed_num0_s, image("speedGeImg"));
		assertTrue(sent.isEmpty());
		turn(bar, 108, MotionEvent.ACTION_UP);
		assertSent(4, 20);
		assertEquals(20f, (float) field(bar, "_current_value"), 0f);
		assertEquals(R.drawable.speed_num2_s, image("speedShiImg"));
	}

	@Test
	public void typeRingSendsTheTouchedQuarter() throws Exception {
		connect();
		powerOn();
		tap("mWindTypeBtn");
		CircleGroupButton ring = field(a, "mTypeBar");
		PointF o = field(ring, "_orig");
		float r = (float) field(ring, "_valid_radius") / 2;
		double[] angles = { 0, 180, 270, 90 };
		int[] types = { 1, 2, 3, 0 };
		String[] images = { "mZiranTuImg", "mShuimianTuImg", "mZhinengTuImg", "mPutongTuImg" };
		String[] marks = { "mTypeHeng2Img", "mTypeHeng1Img", "mTypeShu2Img", "mTypeShu1Img" };
		for (int i = 0; i < 4; i++) {
			touch(ring, o.x, o.y, r, angles[i], MotionEvent.ACTION_DOWN);
			assertSent(10, types[i]);
			assertEquals(1, ((View) field(a, images[i])).getTag());
			assertEquals(View.VISIBLE, ((View) field(a, marks[i])).getVisibility());
		}
	}

	@Test
	public void timerDialSendsTheRoundedHour() throws Exception {
		connect();
		MyVolumeBar bar = field(a, "mTimeBar");
		// -4.8 degrees on a dial from -46.5 to 226.5 for 0..1080 minutes: 2:45, shown as 03:00
		turn(bar, -4.8, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.order_num3_s, image("hourGeImg"));
		assertEquals(R.drawable.order_num0_s, image("minuteGeImg"));
		assertTrue(sent.isEmpty());
		turn(bar, -4.8, MotionEvent.ACTION_UP);
		assertSent(3, 3);
		assertEquals(180f, (float) field(bar, "_current_value"), 0f);
		assertEquals(R.drawable.order_num0_s, image("hourShiImg"));
		assertEquals(R.drawable.order_num3_s, image("hourGeImg"));
		assertEquals(R.drawable.order_num0_s, image("minuteShiImg"));
	}

	@Test
	public void swingAndEcoToggle() throws Exception {
		connect();
		powerOn();
		tap("mWindSpeedBtn");
		tap("mYaoTouBtn");
		assertSent(9, 1);
		assertTrue(selected("mYaoTouBtn"));
		tap("mJieNengBtn");
		assertSent(11, 1);
		assertTrue(selected("mJieNengBtn"));
		tap("mYaoTouBtn");
		assertSent(9, 0);
		assertFalse(selected("mYaoTouBtn"));
		assertTrue(selected("mJieNengBtn"));
	}

	@Test
	public void voiceToggles() throws Exception {
		connect();
		powerOn();
		tap("mWindSpeedBtn");
		tap("mYuYinBtn");
		assertSent(12, 1);
		assertTrue(selected("mYuYinBtn"));
		tap("mYuYinBtn");
		assertSent(12, 0);
		assertFalse(selected("mYuYinBtn"));
	}

	@Test
	public void bellSilencesTheClicks() throws Exception {
		android.media.SoundPool pool = field(a, "mSoundPool");
		View bell = field(a, "mBellBtn");
		tap(bell);
		assertEquals(R.drawable.nav_bell_close_btn, res(bell.getBackground()));
		shadowOf(pool).clearPlayed();
		tap("mWindSpeedBtn");
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sound3));
		tap(bell);
		assertEquals(R.drawable.nav_bell_open_btn, res(bell.getBackground()));
		tap("mWindTypeBtn");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound3));
	}

	@Test
	public void disconnectsFromTheRowAndTheOnlineButton() throws Exception {
		LeService service = field(a, "mService");
		connect();
		tap("mReturnBtn");
		tap(row().findViewById(R.id.block_refresh_btn));
		idle(100);
		assertEquals("离线", rowState());
		assertEquals(BluetoothProfile.STATE_DISCONNECTED, service.getConnectionState(field(a, "mDevice")));
		assertFalse(enabled("mTimePowerBtn"));
		assertEquals(R.drawable.bar_searchble_btn, res(((View) field(a, "mOnlineBtn")).getBackground()));
		// the online button connects the last fan again, and asks before it disconnects
		tap(a.findViewById(R.id.list_return_btn));
		tap("mOnlineBtn");
		idle(3000);
		assertEquals("在线", rowState());
		ShadowActivity shadow = shadowOf(a);
		for (int result : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
			tap("mOnlineBtn");
			ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
			assertEquals(WarnDialog.class.getName(), ask.intent.getComponent().getClassName());
			assertEquals(3, ask.requestCode);
			shadow.receiveResult(ask.intent, result, null);
			idle(100);
		}
		assertEquals("离线", rowState());
		assertFalse(enabled("mTimePowerBtn"));
	}

	@Test
	public void threeIdleMinutesDisconnect() throws Exception {
		connect();
		Handler timer = field(a, "mTimerHandler");
		for (int tick = 1; tick <= 60; tick++) {
			assertTrue(enabled("mTimePowerBtn"));
			idle(3000);
			timer.sendEmptyMessage(1);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("离线", rowState());
		assertFalse(enabled("mTimePowerBtn"));
	}

	@Test
	public void backAsksAndExits() throws Exception {
		connect();
		ServiceConnection conn = field(a, "mConn");
		ShadowActivity shadow = shadowOf(a);
		for (int result : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
			a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
			assertEquals(WarnDialog.class.getName(), ask.intent.getComponent().getClassName());
			assertEquals(5, ask.requestCode);
			assertFalse(a.isFinishing());
			shadow.receiveResult(ask.intent, result, null);
			idle(500);
		}
		assertTrue(a.isFinishing());
		assertEquals(LeService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		// Android then destroys the finished activity; a connection unbinds only once.
		controller.pause().stop().destroy();
		idle(500);
		assertEquals(1, Collections.frequency(
				shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections(), conn));
	}
}
