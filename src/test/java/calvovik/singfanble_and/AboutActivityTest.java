/*
 * Clicks through the about screen's menu and checks which of its five pages is visible, the help
 * page's single link and the suggestion mail; it also checks that return from the menu and Back
 * both finish with RESULT_OK.
 */
package calvovik.singfanble_and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AboutActivityTest {

	private AboutActivity activity;
	private View returnBtn;
	// main menu, about, help, suggest and share pages, in the order the screen adds them
	private ViewGroup[] pages = new ViewGroup[5];

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The views are reached by position: the root's first child holds the return button first,
		// and its second child holds the five pages.
		ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		returnBtn = ((ViewGroup) screen.getChildAt(0)).getChildAt(0);
		ViewGroup content = (ViewGroup) screen.getChildAt(1);
		for (int i = 0; i < 5; i++)
			pages[i] = (ViewGroup) content.getChildAt(i);
	}

	/**
	 * Exactly the given page must be VISIBLE and the rest INVISIBLE, not GONE.
	 */
	private void assertShowing(int page) {
		for (int i = 0; i < 5; i++)
			assertEquals("page " + i, i == page ? View.VISIBLE : View.INVISIBLE, pages[i].getVisibility());
	}

	private void menu(int button) {
		// performClick returns true only when a click listener is set, so this also checks that
		// the button is wired.
		assertTrue(pages[0].getChildAt(button).performClick());
	}

	@Test
	public void aboutAndHelpButtonsShowTheirPages() {
		assertShowing(0);
		menu(0);
		assertShowing(1);
		// Goes back to the menu so the help button can be reached.
		returnBtn.performClick();
		menu(1);
		assertShowing(2);
		TextView link = (TextView) pages[2].getChildAt(2);
		assertEquals(1, link.getUrls().length);
		assertTrue(link.getUrls()[0].getURL().endsWith("/service/download"));
	}

	@Test
	public void suggestionNeedsTextThenOpensMailChooser() {
		menu(2);
		assertShowing(3);
		EditText text = (EditText) pages[3].getChildAt(2);
		View submit = pages[3].getChildAt(3);
		ShadowActivity shadow = Shadows.shadowOf(activity);

		// An empty suggestion only shows a toast; no activity is started.
		submit.performClick();
		assertEquals(activity.getString(R.string.menu_suggestion_send_title_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadow.getNextStartedActivity());

		text.setText("风太大");
		submit.performClick();
		// The mail goes through a chooser that wraps a mailto SENDTO intent carrying the subject
		// string and the typed text.
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(activity.getString(R.string.menu_suggestion_send_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("风太大", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void returnGoesBackToMenuThenClosesWithOk() {
		menu(3);
		assertShowing(4);
		// Return from a page goes to the menu; only from the menu does it finish the screen.
		returnBtn.performClick();
		assertShowing(0);
		assertFalse(activity.isFinishing());
		returnBtn.performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
	}

	@Test
	public void backClosesFromAnyPage() {
		menu(1);
		// Back finishes even from a page, without the stop at the menu that return makes.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
	}
}
