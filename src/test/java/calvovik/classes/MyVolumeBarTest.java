/*
 * Drives the timer dial with synthetic touches, each given as an angle and a distance from its
 * centre, and checks which listener calls follow: a value on each down or move on the ring, one
 * send on release, and nothing for touches off the ring, in the bottom gap or while control is
 * locked.
 */
package calvovik.classes;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calvovik.singfanble_and.R;

@RunWith(RobolectricTestRunner.class)
public class MyVolumeBarTest {

	private final List<Float> changed = new ArrayList<Float>();
	private final List<Float> sent = new ArrayList<Float>();
	private MyVolumeBar bar;

	@Before
	public void setUp() {
		// The timer dial as ControlActivity builds it at ratio 1.
		bar = new MyVolumeBar(RuntimeEnvironment.getApplication());
		bar.initMyVolumeBar(0.0f, 1080.0f, 280, 280, -46.5f, 226.5f, 244, 280, 140, 28,
				R.drawable.order_bg2, R.drawable.order_control, R.drawable.order_content4, false, 0, 0);
		// One listener records both kinds of call in separate lists, so each test can count live
		// changes and sends apart.
		OnToggleVolumeChangeListener listener = new OnToggleVolumeChangeListener() {
			public void OnToggleVolumeChange(float value) { changed.add(value); }
			public void OnToggleVolumeChangeToSend(float value) { sent.add(value); }
		};
		bar.setOnToggleVolumeChange(listener);
		bar.setOnToggleVolumeChangeToSend(listener);
	}

	/**
	 * Turns an angle, counterclockwise from the positive x axis, and a radius into screen
	 * coordinates around the centre (280, 280); y is subtracted because screen y grows downward,
	 * so 90 degrees at 244 lands at (280, 36).
	 */
	private void touch(int action, double degrees, double radius) {
		double rad = Math.toRadians(degrees);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				(float) (280 + radius * Math.cos(rad)), (float) (280 - radius * Math.sin(rad)), 0));
	}

	@Test
	public void turningFromOneEndToTheOtherGivesMinThenMaxAndSendsOnceOnRelease() {
		// These angles sit 0.01 degree inside the arc's ends at -46.5 and 226.5, so the down gives
		// the minimum and the move the maximum, one change each, and no send comes until the
		// finger lifts.
		touch(MotionEvent.ACTION_DOWN, -46.49, 244);
		touch(MotionEvent.ACTION_MOVE, 226.49, 244);
		assertEquals(2, changed.size());
		assertEquals(0f, changed.get(0), 0.1f);
		assertEquals(1080f, changed.get(1), 0.1f);
		assertEquals(0, sent.size());
		touch(MotionEvent.ACTION_UP, 226.49, 244);
		assertEquals(1, sent.size());
		assertEquals(1080f, sent.get(0), 0.1f);
	}

	@Test
	public void touchesOutsideTheRingOrArcOrWhileLockedCallNoListener() {
		touch(MotionEvent.ACTION_DOWN, 90, 100);	// inside the smallest radius
		touch(MotionEvent.ACTION_MOVE, 90, 290);	// past the background radius
		touch(MotionEvent.ACTION_MOVE, 270, 244);	// in the gap at the bottom
		touch(MotionEvent.ACTION_UP, 270, 244);
		bar.setCanControl(false);
		touch(MotionEvent.ACTION_DOWN, 90, 244);
		touch(MotionEvent.ACTION_UP, 90, 244);
		assertEquals(0, changed.size());
		assertEquals(0, sent.size());
	}
}
