/*
 * Tests the device list, the More pages and sharing in ControlActivity, each from a fresh launch
 * through StartApp. The static helpers reach the list, read its first row and open the row's
 * context menu, and other test classes can reuse them. The checks cover started intents and their
 * request codes, toasts, and the module table read through a new ModuleDataHandler. They also
 * check the requests left in static fields of WXAPIFactory, WeiboShareSDK and Tencent, which each
 * share test clears before tapping.
 */
package calvovik.singfanble_and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static calvovik.singfanble_and.ControlActivityTest.field;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevex.fake.FakeFan;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;
import calvovik.mode.WarnDialog;

/** ControlActivity's device list, More page and share jobs, run from the app's start (issue 8). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ControlActivityListTest {

	static void click(ControlActivity a, String button) {
		// A false return means no click listener ran, and the field name becomes the failure
		// message.
		assertTrue(button, ((View) field(a, button)).performClick());
		ShadowLooper.idleMainLooper();
	}

	/** Starts the app, goes from the control screen to the list and searches: the fan is listed. */
	static ControlActivity listFan() {
		ControlActivity a = StartApp.launch().get();
		// The return button leaves the control screen for the list. The wait lets the start's own
		// search end before the manual search, which must list exactly one row.
		click(a, "mReturnBtn");
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(a.findViewById(R.id.add_sc_manual_btn).performClick());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, list(a).getAdapter().getCount());
		return a;
	}

	static ListView list(ControlActivity a) {
		return (ListView) a.findViewById(R.id.blocklist);
	}

	static String rowName(ControlActivity a) {
		ListView list = list(a);
		// Idling first lays out adapter changes, so child 0 shows the current name.
		ShadowLooper.idleMainLooper();
		return ((TextView) list.getChildAt(0).findViewById(R.id.block_item_name)).getText().toString();
	}

	/** Long-presses the first row and picks a context menu item. */
	static void menu(ControlActivity a, int item) {
		ListView list = list(a);
		// The long-press must open a menu before an item id is chosen: 1 renames and 2 deletes in
		// these tests.
		assertTrue(list.showContextMenuForChild(list.getChildAt(0)));
		a.onContextItemSelected(new RoboMenuItem(item));
	}

	static ModuleDataHandler table(Activity a) {
		// A new handler on each call reads the table as it stands after the step just taken.
		return new ModuleDataHandler(new ModuleDatabaseHelper(a));
	}

	@Test
	public void renameStoresTheNameAndTheListShowsItAfterARestart() {
		ControlActivity a = listFan();
		menu(a, 1);
		ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(BlockEditActivity.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals(FakeFan.ADDRESS, edit.intent.getStringExtra(AppConstants.PASS_UPDATE_BLOCK_ID));
		// Request code 2 marks the rename.
		assertEquals(2, edit.requestCode);

		BlockEditActivity editor = Robolectric.buildActivity(BlockEditActivity.class, edit.intent).setup().get();
		EditText name = editor.findViewById(R.id.blockedit_name);
		// An empty name shows a toast and keeps the editor open; only a valid name finishes it.
		name.setText("");
		editor.findViewById(R.id.blockedit_save_btn).performClick();
		assertEquals(a.getString(R.string.alert_block_name_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		name.setText("客厅风扇");
		editor.findViewById(R.id.blockedit_save_btn).performClick();
		assertTrue(editor.isFinishing());
		// Hands the editor's own result code and intent back to the list, as a return from the
		// editor would.
		shadowOf(a).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("客厅风扇", rowName(a));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(a.findViewById(R.id.add_sc_manual_btn).performClick());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("客厅风扇", rowName(a));

		// A whole new launch still shows the name, so it comes from the table and not from the
		// list in memory.
		assertEquals("客厅风扇", rowName(listFan()));
	}

	@Test
	public void aFanWithNoNameReadsUnknownDeviceAfterARestart() {
		ControlActivity a = listFan();
		// With no stored name, the row shows unknown_device, both now and after a new launch.
		assertEquals(a.getString(R.string.unknown_device), rowName(a));
		assertEquals(a.getString(R.string.unknown_device), rowName(listFan()));
	}

	@Test
	public void deleteAsksAndRemovesTheRowFromTheListAndTheTable() {
		ControlActivity a = listFan();
		assertTrue(table(a).itemModuleIdIsExist(FakeFan.ADDRESS));
		menu(a, 2);
		ShadowActivity.IntentForResult warn = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(WarnDialog.class.getName(), warn.intent.getComponent().getClassName());
		// Request code 4 marks the delete question; the OK result removes both the list row and
		// the table row.
		assertEquals(4, warn.requestCode);
		shadowOf(a).receiveResult(warn.intent, Activity.RESULT_OK, new Intent());
		ShadowLooper.idleMainLooper();
		assertEquals(a.getString(R.string.delete_alter_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(a).getAdapter().getCount());
		assertFalse(table(a).itemModuleIdIsExist(FakeFan.ADDRESS));
	}

	@Test
	public void deleteRefusesAnOnlineFan() {
		ControlActivity a = listFan();
		ListView list = list(a);
		// Connecting first makes the row online, and deleting an online fan is refused.
		list.getChildAt(0).findViewById(R.id.block_refresh_btn).performClick();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("在线", ((TextView) list.getChildAt(0).findViewById(R.id.block_item_state)).getText().toString());
		menu(a, 2);
		assertEquals(a.getString(R.string.block_cannot_delete), ShadowToast.getTextOfLatestToast());
		// No WarnDialog opens, and the table row stays.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(table(a).itemModuleIdIsExist(FakeFan.ADDRESS));
	}

	@Test
	public void networkSettingsButtonOpensTheSystemSettings() {
		ControlActivity a = listFan();
		a.findViewById(R.id.set_network_btn).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void moreShowsAboutAndHelpAndReturnGoesBack() {
		ControlActivity a = StartApp.launch().get();
		click(a, "mMoreBtn");
		assertEquals(View.VISIBLE, ((View) field(a, "mMoreSubView")).getVisibility());
		assertEquals(View.VISIBLE, ((View) field(a, "mMoreMainSubView")).getVisibility());
		click(a, "mAboutBtn");
		assertEquals(View.VISIBLE, ((View) field(a, "mAboutSubView")).getVisibility());
		// The About page hides the More main page, and the return button shows it again.
		assertEquals(View.INVISIBLE, ((View) field(a, "mMoreMainSubView")).getVisibility());
		click(a, "mMoreReturnBtn");
		assertEquals(View.VISIBLE, ((View) field(a, "mMoreMainSubView")).getVisibility());
		click(a, "mHelpBtn");
		ViewGroup help = field(a, "mHelpSubView");
		assertEquals(View.VISIBLE, help.getVisibility());
		TextView link = (TextView) help.getChildAt(2);
		// Child 2 of the help page holds exactly one link.
		assertEquals(1, link.getUrls().length);
		click(a, "mMoreReturnBtn");
		assertEquals(View.VISIBLE, ((View) field(a, "mMoreMainSubView")).getVisibility());
		click(a, "mMoreReturnBtn");
		// A return from the main page closes More, and the time button is selected again.
		assertEquals(View.INVISIBLE, ((View) field(a, "mMoreSubView")).getVisibility());
		assertTrue(((View) field(a, "mTimeBtn")).isSelected());
	}

	@Test
	public void suggestionRefusesEmptyTextAndMailsTheText() {
		ControlActivity a = StartApp.launch().get();
		click(a, "mMoreBtn");
		click(a, "mSuggestBtn");
		click(a, "mSubmitBtn");
		// Empty text shows a toast and starts nothing.
		assertEquals(a.getString(R.string.menu_suggestion_send_title_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		((EditText) field(a, "mSuggestTxt")).setText("风速档位再多一些");
		click(a, "mSubmitBtn");
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// Non-empty text starts a chooser that wraps a mailto ACTION_SENDTO carrying the subject
		// string and the typed text.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(a.getString(R.string.menu_suggestion_send_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("风速档位再多一些", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void weChatMomentsAndFriendGetTheWebPageMessage() {
		ControlActivity a = StartApp.launch().get();
		click(a, "mMoreBtn");
		click(a, "mShareBtn");
		// Cleared first, so a request left over from an earlier test cannot satisfy the checks.
		WXAPIFactory.lastReq = null;
		click(a, "mWquanBtn");
		SendMessageToWX.Req moments = WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		// The Moments title joins the title and the content with "：", while the friend share uses
		// the title alone.
		assertEquals(a.getString(R.string.about_share_title) + "：" + a.getString(R.string.about_share_content),
				moments.message.title);
		assertEquals(a.getString(R.string.about_share_content), moments.message.description);
		assertEquals(a.getString(R.string.about_share_url), moments.message.mediaObject.webpageUrl);
		byte[] thumb = moments.message.thumbData;
		// The thumbnail bitmap is 150 pixels wide.
		assertEquals(150, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
		click(a, "mWyouBtn");
		SendMessageToWX.Req friend = WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
		assertEquals(a.getString(R.string.about_share_title), friend.message.title);
		assertEquals(a.getString(R.string.about_share_content), friend.message.description);
		assertNotNull(friend.message.thumbData);
	}

	@Test
	public void weiboGetsTextImageAndWebPageWithTheKeptToken() {
		ActivityController<ControlActivity> controller = StartApp.launch();
		ControlActivity a = controller.get();
		click(a, "mMoreBtn");
		click(a, "mShareBtn");
		WeiboShareSDK.lastRequest = null;
		click(a, "mWboBtn");
		WeiboMultiMessage message = WeiboShareSDK.lastRequest.multiMessage;
		assertEquals(a.getString(R.string.about_share_title) + "：" + a.getString(R.string.about_share_content),
				message.textObject.text);
		assertNotNull(message.imageObject.imageData);
		assertEquals(a.getString(R.string.about_share_url), message.mediaObject.actionUrl);
		assertEquals(a.getString(R.string.about_share_title), message.mediaObject.title);
		assertNotNull(message.mediaObject.thumbData);
		assertEquals("", WeiboShareSDK.lastToken);
		String kept = AccessTokenKeeper.readAccessToken(a).getToken();
		// Delivering the intent the share started shows the success toast. The next share then
		// carries the token AccessTokenKeeper returned.
		controller.newIntent(shadowOf(a).getNextStartedActivity());
		assertEquals(a.getString(R.string.weibosdk_demo_toast_share_success), ShadowToast.getTextOfLatestToast());

		click(a, "mWboBtn");
		assertEquals(kept, WeiboShareSDK.lastToken);
	}

	@Test
	public void qZoneGetsTheBundleAndShareUtilShowsTheOutcome() throws InterruptedException {
		ControlActivity a = StartApp.launch().get();
		click(a, "mMoreBtn");
		click(a, "mShareBtn");
		Tencent.lastQzoneShare = null;
		click(a, "mQqBtn");
		// the share runs on a thread of its own, and ShareUtil posts its toast back to the main thread
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("分享成功。", ShadowToast.getTextOfLatestToast());
		Bundle share = Tencent.lastQzoneShare;
		// The bundle has req_type 1, the title, summary, target URL and app name strings, and one
		// image URL.
		assertEquals(1, share.getInt("req_type"));
		assertEquals(a.getString(R.string.about_share_title), share.getString("title"));
		assertEquals(a.getString(R.string.about_share_content), share.getString("summary"));
		assertEquals(a.getString(R.string.about_share_url), share.getString("targetUrl"));
		assertEquals(a.getString(R.string.about_share_title), share.getString("appName"));
		assertEquals(1, share.getStringArrayList("imageUrl").size());
	}
}
