package calvovik.singfanble_and;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bralevex.impl.LeService;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start in Robolectric, its host here: does Android's part only (a phone's display, the
 * BLE feature, LeService started with USE_FAKE=true and bound as Android would), launches
 * ControlActivity as the launcher does and writes its first screen to target/screen.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	/** Starts the app on the fan stand-in and returns the launcher's controller. */
	public static ActivityController<ControlActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		Intent start = new Intent(app, LeService.class).putExtra("USE_FAKE", true);
		LeService service = Robolectric.buildService(LeService.class, start).create().startCommand(0, 1).get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, LeService.class), service.onBind(start));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, ControlActivity.class).putExtra("USE_FAKE", true);
		ActivityController<ControlActivity> controller =
				Robolectric.buildActivity(ControlActivity.class, launcher).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	@Test
	public void start() throws Exception {
		ControlActivity activity = launch().get();
		View root = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
