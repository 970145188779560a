package calvovik.mode;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the user. Callers often finish() right after, so the message is a Toast that
 * outlives the screen.
 */
public class DialogFactory {

	public static void ToastDialog(Context context, String title, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
