/*
 * Checks that the application reads the display at start: 360 × 640 dp at xhdpi, a density of 2,
 * gives 720 × 1280 pixels, and the ratios are the width over 640 and the height over 1136.
 */
package calvovik.singfanble_and;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyNewApplicationTest {

	@Test
	public void startSetsScreenSizeAndRatiosFromTheDisplay() {
		MyNewApplication app = (MyNewApplication) RuntimeEnvironment.getApplication();
		assertEquals(720, app.getScreen_width());
		assertEquals(1280, app.getScreen_height());
		assertEquals(720f / 640, app.getXratio(), 1e-6);
		assertEquals(1280f / 1136, app.getYratio(), 1e-6);
	}
}
