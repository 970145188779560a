/*
 * Builds an about screen entirely in code, placing every view at absolute pixel positions scaled
 * from design-size numbers by the application's x and y ratios. A top bar with return and settings
 * buttons sits above a content area that holds five full-size sub views stacked at the same spot,
 * and each show method makes exactly one of them visible and records its index in
 * mCurrentScreenIndex. The menu view's four buttons switch to the about, help, suggestion and
 * share views. The return button goes back to the menu, or finishes the activity with RESULT_OK
 * when the menu is already showing. The suggestion view passes non-empty text to an email app
 * through a chooser.
 */
package calvovik.singfanble_and;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import calvovik.mode.DialogFactory;

public class AboutActivity extends Activity implements AppConstants {

	/**
	 * Scale factors taken from the application. Every size and offset below is computed as
	 * (int)(designValue * ratio), so fractions are truncated.
	 */
	float xratio, yratio;

	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private AbsoluteLayout mScreenMain; // 程序主界面 mScreenMain
	private AbsoluteLayout mTopView; // 顶部界面

	private Button mReturnBtn;
	private Button mSetBtn;

	/**
	 * Area below the top bar. It holds the five sub views, all placed at the same position and
	 * size.
	 */
	private AbsoluteLayout mContentView;

	private MyNewApplication mApplication;

	private int mTopViewHeight;
	private int mContentHeight;

	/**
	 * Which sub view is visible, as one of the SCREEN_*_INDEX values. It is set only by the show
	 * methods and read only by the return button.
	 */
	private int mCurrentScreenIndex;

	/**
	 * Plain identifiers compared only against mCurrentScreenIndex. Their values matter only in
	 * that they differ from each other.
	 */
	private int SCREEN_MAIN_INDEX = 1;
	private int SCREEN_ABOUT_INDEX = 2;
	private int SCREEN_HELP_INDEX = 3;
	private int SCREEN_SUGGEST_INDEX = 4;
	private int SCREEN_SHARE_INDEX = 5;

	/**
	 * Menu screen holding the about, help, suggest and share buttons.
	 */
	private AbsoluteLayout mMainSubView;

	private Button mAboutBtn;
	private Button mHelpBtn;
	private Button mSuggestBtn;
	private Button mShareBtn;

	private AbsoluteLayout mAboutSubView;

	private AbsoluteLayout mHelpSubView;
	private AbsoluteLayout mShareSubView;
	private AbsoluteLayout mSuggestSubView;

	private Button mWquanBtn;
	private Button mWboBtn;
	private Button mWyouBtn;
	private Button mQqBtn;

	private Button mSubmitBtn;
	/**
	 * Free text typed on the suggestion screen and read when submit is pressed.
	 */
	private EditText mSuggestTxt;

	/**
	 * Order matters here. The window feature must be requested before loadMyView calls
	 * setContentView. loadMyView must run before the other init methods, because they add children
	 * to mTopView and mContentView and read mTopViewHeight and mContentHeight. initContentView must
	 * run before the init*SubView methods. showMainSubScreen comes last because it touches all
	 * five sub views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The cast throws ClassCastException unless the application object is a MyNewApplication.
		mApplication = (MyNewApplication) getApplicationContext();
		// Screen size and ratios are read once here and not refreshed, so every layout below uses
		// these values for the life of this activity.
		mScreenWidth = mApplication.getScreen_width();
		mScreenHeight = mApplication.getScreen_height();
		xratio = mApplication.getXratio();
		yratio = mApplication.getYratio();

		loadMyView();
		initTopViews();

		initContentView();
		initMainSubView();
		initAboutSubView();
		initHelpSubView();
		initShareSubView();
		initSuggestSubView();

		showMainSubScreen();
		ExitApplication.getInstance().addActivity(this);// 添加Activity，用于管理退出程序时，销毁所有activity来实现真正的退出程序
	}

	private void loadMyView() {
		mScreenMain = new AbsoluteLayout(this);
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				mScreenWidth, mScreenHeight, 0, 0);
		mScreenMain.setLayoutParams(tempLayout);
		mScreenMain.setBackgroundResource(R.drawable.repeat_bg);// 背景重复
		this.setContentView(mScreenMain);

		// Gap left above the top bar is 20*yratio, but never less than 10; for example yratio 0.4
		// gives 8, which is raised to 10, and yratio 1.0 gives 20.
		int temph = 0;
		temph = (int) (20 * yratio);
		int iNotifyTop = temph < 10 ? 10 : temph;

		// Top bar height has a floor of 60, so yratio 0.5 gives 32, which is raised to 60, while
		// yratio 1.0 gives 64.
		mTopViewHeight = (int) (64 * yratio);
		mTopViewHeight = mTopViewHeight < 60 ? 60 : mTopViewHeight;
		mTopView = new AbsoluteLayout(this);
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(
				mScreenWidth, mTopViewHeight, 0, iNotifyTop);
		mScreenMain.addView(mTopView, tempLayout1);

		// The content area starts right under the top bar and runs to the screen bottom; with
		// yratio 1.0 and height 800 it starts at 20+64=84 and is 716 tall.
		int iTopTop = iNotifyTop + mTopViewHeight;
		mContentHeight = mScreenHeight - iTopTop;
		mContentView = new AbsoluteLayout(this);
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(
				mScreenWidth, mContentHeight, 0, iTopTop);
		mScreenMain.addView(mContentView, tempLayout2);

		int logo_height = (int) (28 * yratio);
		int logo_width = (int) (206 * xratio);
		int logo_bottomdist = (int) (100 * yratio);

		// Centers the logo horizontally; the division is done in double and then truncated.
		int leftDist = (int) ((mScreenWidth - logo_width) / 2.0);

		ImageView logoImg = new ImageView(this);
		logoImg.setImageResource(R.drawable.hp_logo);

		// Places the logo's bottom edge 100*yratio above the screen bottom; with yratio 1.0 and
		// height 800 the top is 800-100-28=672.
		int topDist = mScreenHeight - logo_bottomdist - logo_height;
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(
				logo_width, logo_height, leftDist, topDist);
		// The logo is added after the content view, so it is drawn on top of whichever sub view is
		// showing.
		mScreenMain.addView(logoImg, tempLayout3);
	}

	private void initTopViews() {
		int btnReturnWidth = (int) (120 * xratio);
		int btnReturnHeight = (int) (44 * yratio);
		int btnSetHeight = mTopViewHeight;
		int leftDist;
		int rightDist;
		int topDist;

		// Return button sits 20*xratio from the left and is centered vertically in the bar; with
		// yratio 1.0 the bar is 64 tall, the button 44, and its top is 10.
		mReturnBtn = new Button(this);
		mReturnBtn.setBackgroundResource(R.drawable.hp_return_btn);
		leftDist = (int) (20 * xratio);
		topDist = (int) ((mTopViewHeight - btnReturnHeight) / 2.0);
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				btnReturnWidth, btnReturnHeight, leftDist, topDist);
		mTopView.addView(mReturnBtn, tempLayout);

		// Settings button is a square whose side equals the bar height, so its vertical offset
		// works out to 0.
		mSetBtn = new Button(this);
		mSetBtn.setBackgroundResource(R.drawable.hp_set_btn);
		// Subtracting the left margin and the button side makes the right margin equal the return
		// button's left margin; with width 480, xratio 1.0 and bar 64, x is 396.
		rightDist = mScreenWidth - leftDist - mTopViewHeight;
		topDist = (int) ((mTopViewHeight - btnSetHeight) / 2.0);
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(
				btnSetHeight, btnSetHeight, rightDist, topDist);
		mTopView.addView(mSetBtn, tempLayout1);

		mSetBtn.setOnClickListener(new OnSetBtnClickListenerImpl());
		mReturnBtn.setOnClickListener(new OnReturnBtnClickListenerImpl());
	}

	private void initContentView() {
		// All five sub views get identical bounds filling the content area at its origin, so they
		// overlap, and visibility alone decides which one is seen and touched.
		mMainSubView = new AbsoluteLayout(this);
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				mScreenWidth, mContentHeight, 0, 0);
		mContentView.addView(mMainSubView, tempLayout);

		mAboutSubView = new AbsoluteLayout(this);
		mContentView.addView(mAboutSubView, tempLayout);

		mHelpSubView = new AbsoluteLayout(this);
		mContentView.addView(mHelpSubView, tempLayout);

		mSuggestSubView = new AbsoluteLayout(this);
		mContentView.addView(mSuggestSubView, tempLayout);

		mShareSubView = new AbsoluteLayout(this);
		mContentView.addView(mShareSubView, tempLayout);
	}

	private void initMainSubView() {
		// The four buttons form one centered column; each top is the previous top plus 40*yratio
		// gap plus 88*yratio height, so with yratio 1.0 the tops are 150, 278, 406 and 534.
		int main_top_dist = (int) (150 * yratio);
		int main_split_dist = (int) (40 * yratio);
		int mMainbtn_height = (int) (88 * yratio);
		int mMainbtn_width = (int) (240 * xratio);

		int leftDist;
		int topDist;

		mAboutBtn = new Button(this);
		mAboutBtn.setBackgroundResource(R.drawable.ab_about_btn);
		leftDist = (int) ((mScreenWidth - mMainbtn_width) / 2.0);
		topDist = main_top_dist;
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				mMainbtn_width, mMainbtn_height, leftDist, topDist);
		mMainSubView.addView(mAboutBtn, tempLayout);

		mHelpBtn = new Button(this);
		mHelpBtn.setBackgroundResource(R.drawable.ab_help_btn);
		topDist += main_split_dist + mMainbtn_height;
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(
				mMainbtn_width, mMainbtn_height, leftDist, topDist);
		mMainSubView.addView(mHelpBtn, tempLayout1);

		mSuggestBtn = new Button(this);
		mSuggestBtn.setBackgroundResource(R.drawable.ab_suggest_btn);
		topDist += main_split_dist + mMainbtn_height;
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(
				mMainbtn_width, mMainbtn_height, leftDist, topDist);
		mMainSubView.addView(mSuggestBtn, tempLayout2);

		mShareBtn = new Button(this);
		mShareBtn.setBackgroundResource(R.drawable.ab_share_btn);
		topDist += main_split_dist + mMainbtn_height;
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(
				mMainbtn_width, mMainbtn_height, leftDist, topDist);
		mMainSubView.addView(mShareBtn, tempLayout3);

		mAboutBtn.setOnClickListener(new OnAboutBtnClickListenerImpl());
		mHelpBtn.setOnClickListener(new OnHelpBtnClickListenerImpl());
		mSuggestBtn.setOnClickListener(new OnSuggestpBtnClickListenerImpl());
		mShareBtn.setOnClickListener(new OnSharepBtnClickListenerImpl());
	}

	private void initAboutSubView() {
		// A centered heading image at 70*yratio and a centered content image at 170*yratio make up
		// the whole about screen; it has no handlers.
		int about_top_dist = (int) (70 * yratio);
		int about_height = (int) (44 * yratio);
		int about_width = (int) (150 * xratio);
		int about_content_height = (int) (559.0 * yratio);
		int about_content_top_dist = (int) (170 * yratio);
		int about_content_width = (int) (543.0 * xratio);

		int leftDist;
		int topDist;

		ImageView aboutImg = new ImageView(this);
		aboutImg.setImageResource(R.drawable.hp_about);
		leftDist = (int) ((mScreenWidth - about_width) / 2.0);
		topDist = about_top_dist;
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				about_width, about_height, leftDist, topDist);
		mAboutSubView.addView(aboutImg, tempLayout);

		ImageView about_contentImg = new ImageView(this);
		about_contentImg.setImageResource(R.drawable.ab_about_content);
		leftDist = (int) ((mScreenWidth - about_content_width) / 2.0);
		topDist = about_content_top_dist;
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(
				about_content_width, about_content_height, leftDist, topDist);
		mAboutSubView.addView(about_contentImg, tempLayout1);
	}

	private void initHelpSubView() {
		int help_top_dist = (int) (70 * yratio);
		int help_height = (int) (44 * yratio);
		int help_width = (int) (150 * xratio);
		int help_content_height = (int) (533.0 * yratio);
		int help_content_top_dist = (int) (170 * yratio);
		int help_content_width = (int) (493.0 * xratio);
		// The link label goes 16*yratio below the help image's bottom; with yratio 1.0 that is
		// 170+533+16=719.
		int helplbl_top_dist = (int) (help_content_top_dist + help_content_height + 16
				* yratio);
		int helplbl_left_dist = (int) (16 * xratio);
		// The label spans the screen width minus a 16*xratio margin on each side.
		int helplbl_width = mScreenWidth - helplbl_left_dist * 2;
		int helplbl_height = (int) (44 * yratio);
		// Font size scales with xratio, while the other text in this activity scales with yratio.
		// setTextSize with a single float is taken in scaled pixels.
		float helplbl_font = 13 * xratio;

		int leftDist;
		int topDist;

		ImageView helpImg = new ImageView(this);
		helpImg.setImageResource(R.drawable.hp_help);
		leftDist = (int) ((mScreenWidth - help_width) / 2.0);
		topDist = help_top_dist;
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				help_width, help_height, leftDist, topDist);
		mHelpSubView.addView(helpImg, tempLayout);

		ImageView help_contentImg = new ImageView(this);
		help_contentImg.setImageResource(R.drawable.ab_help_content);
		leftDist = (int) ((mScreenWidth - help_content_width) / 2.0);
		topDist = help_content_top_dist;
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(
				help_content_width, help_content_height, leftDist, topDist);
		mHelpSubView.addView(help_contentImg, tempLayout1);

		TextView helplbl = new TextView(this);
		helplbl.setTextSize(helplbl_font);
		helplbl.setTextColor(Color.rgb(128, 128, 128));
		helplbl.setLinkTextColor(Color.rgb(244, 207, 117));
		// With the web-URL auto-link mask the address becomes tappable and is drawn in the link
		// color instead of the gray text color.
		helplbl.setAutoLinkMask(Linkify.WEB_URLS);
		helplbl.setText("http://www.vendor.example/cn/index.php/service/download");
		leftDist = helplbl_left_dist;
		topDist = helplbl_top_dist;
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(
				helplbl_width, helplbl_height, leftDist, topDist);
		mHelpSubView.addView(helplbl, tempLayout2);
	}

	private void initShareSubView() {
		int share_top_dist = (int) (70 * yratio);
		int share_height = (int) (44 * yratio);
		int share_width = (int) (150 * xratio);
		int share_btn_width = (int) (200 * xratio);
		int share_btn_height = (int) (240 * yratio);
		// Gap between the two columns of share buttons.
		int wei_quan_center = (int) (50 * xratio);
		int wei_quan_top_dist = (int) (180 * yratio);

		int leftDist;
		int topDist;

		ImageView shareImg = new ImageView(this);
		shareImg.setImageResource(R.drawable.hp_share);
		leftDist = (int) ((mScreenWidth - share_width) / 2.0);
		topDist = share_top_dist;
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				share_width, share_height, leftDist, topDist);
		mShareSubView.addView(shareImg, tempLayout);

		mWquanBtn = new Button(this);
		mWquanBtn.setBackgroundResource(R.drawable.ab_share_wquan_btn);
		topDist = wei_quan_top_dist;
		// Centers the two-button row as a whole: total width is 2*200*xratio plus the 50*xratio
		// gap; with width 480 and xratio 1.0 the first column starts at 15.
		leftDist = (int) ((mScreenWidth - share_btn_width * 2 - wei_quan_center) / 2.0);
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(
				share_btn_width, share_btn_height, leftDist, topDist);
		mShareSubView.addView(mWquanBtn, tempLayout1);

		mWboBtn = new Button(this);
		mWboBtn.setBackgroundResource(R.drawable.ab_share_wbo_btn);
		// Second column starts one button width plus the gap to the right; in the same example
		// that is 15+200+50=265.
		leftDist = leftDist + share_btn_width + wei_quan_center;
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(
				share_btn_width, share_btn_height, leftDist, topDist);
		mShareSubView.addView(mWboBtn, tempLayout2);

		mWyouBtn = new Button(this);
		mWyouBtn.setBackgroundResource(R.drawable.ab_share_wyou_btn);
		// Second row starts 50*yratio below the first row's bottom; with yratio 1.0 that is
		// 180+240+50=470.
		topDist = (int) (wei_quan_top_dist + share_btn_height + 50 * yratio);
		// The left offset was advanced for the second column, so it is recomputed here to start
		// the second row back in the first column.
		leftDist = (int) ((mScreenWidth - share_btn_width * 2 - wei_quan_center) / 2.0);
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(
				share_btn_width, share_btn_height, leftDist, topDist);
		mShareSubView.addView(mWyouBtn, tempLayout3);

		mQqBtn = new Button(this);
		mQqBtn.setBackgroundResource(R.drawable.ab_share_qq_btn);
		leftDist = leftDist + share_btn_width + wei_quan_center;
		AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(
				share_btn_width, share_btn_height, leftDist, topDist);
		mShareSubView.addView(mQqBtn, tempLayout4);

		mWquanBtn.setOnClickListener(new OnWquanBtnClickListenerImpl());
		mWboBtn.setOnClickListener(new OnWbopBtnClickListenerImpl());
		mWyouBtn.setOnClickListener(new OnWyoupBtnClickListenerImpl());
		mQqBtn.setOnClickListener(new OnQqBtnClickListenerImpl());
	}

	private void initSuggestSubView() {
		int suggest_top_dist = (int) (70 * yratio);
		int suggest_height = (int) (44 * yratio);
		int suggest_width = (int) (150 * xratio);
		int suggestlbl_top_dist = (int) (170 * yratio);
		int suggestlbl_left_dist = (int) (130 * xratio);
		int suggestlbl_height = (int) (44 * yratio);
		float suggestlbl_font = 14 * yratio;
		int sg_submit_top_dist = (int) (380 * yratio);
		int sg_submit_height = (int) (67.0 * yratio);
		int sg_submit_width = (int) (167.0 * xratio);
		int suggesttxt_top_dist = (int) (suggestlbl_top_dist + 40 * yratio);
		int suggesttxt_height = (int) (256.0 * yratio);
		int suggesttxt_width = (int) (472.0 * xratio);

		int leftDist;
		int topDist;

		ImageView suggestImg = new ImageView(this);
		suggestImg.setImageResource(R.drawable.hp_share);
		leftDist = (int) ((mScreenWidth - suggest_width) / 2.0);
		topDist = suggest_top_dist;
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				suggest_width, suggest_height, leftDist, topDist);
		mSuggestSubView.addView(suggestImg, tempLayout);

		TextView suggestlbl = new TextView(this);
		suggestlbl.setTextSize(suggestlbl_font);
		suggestlbl.setTextColor(Color.rgb(128, 128, 128));
		suggestlbl.setText("请输入您的意见与建议...");
		leftDist = suggestlbl_left_dist;
		topDist = suggestlbl_top_dist;
		// suggest_width is reused here so the prompt label runs from its 130*xratio left offset to
		// the right screen edge.
		suggest_width = mScreenWidth - leftDist;
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(
				suggest_width, suggestlbl_height, leftDist, topDist);
		mSuggestSubView.addView(suggestlbl, tempLayout1);

		mSuggestTxt = new EditText(this);
		mSuggestTxt.setBackgroundResource(R.drawable.ab_suggest_bg);
		// suggestlbl_font is reused as the input box's smaller text size: 12*yratio against
		// 14*yratio for the prompt.
		suggestlbl_font = 12 * yratio;
		mSuggestTxt.setTextSize(suggestlbl_font);
		mSuggestTxt.setTextColor(Color.rgb(0, 0, 0));
		// Text box is centered horizontally and starts 40*yratio below the prompt's top, 210 with
		// yratio 1.0.
		leftDist = (int) ((mScreenWidth - suggesttxt_width) / 2.0);
		topDist = suggesttxt_top_dist;
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(
				suggesttxt_width, suggesttxt_height, leftDist, topDist);
		mSuggestSubView.addView(mSuggestTxt, tempLayout2);

		mSubmitBtn = new Button(this);
		mSubmitBtn.setBackgroundResource(R.drawable.ab_submit_btn);
		// The submit button is positioned from the bottom of the content area, 380*yratio above
		// it, so its position follows screen height, not the text box.
		topDist = mContentHeight - sg_submit_top_dist;
		leftDist = (int) ((mScreenWidth - sg_submit_width) / 2.0);
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(
				sg_submit_width, sg_submit_height, leftDist, topDist);
		mSuggestSubView.addView(mSubmitBtn, tempLayout3);

		mSubmitBtn.setOnClickListener(new OnSubmitpBtnClickListenerImpl());
	}

	private void showMainSubScreen() {
		// Each show method sets all five visibilities, not just the two that change, so the result
		// does not depend on which screen was showing before. INVISIBLE views stay laid out but
		// are not drawn and get no touches.
		mMainSubView.setVisibility(android.view.View.VISIBLE);
		mAboutSubView.setVisibility(android.view.View.INVISIBLE);
		mHelpSubView.setVisibility(android.view.View.INVISIBLE);
		mSuggestSubView.setVisibility(android.view.View.INVISIBLE);
		mShareSubView.setVisibility(android.view.View.INVISIBLE);

		// Recording the index is what lets the return button tell the menu apart from the other
		// screens.
		mCurrentScreenIndex = SCREEN_MAIN_INDEX;
	}

	private void showAboutSubScreen() {
		mMainSubView.setVisibility(android.view.View.INVISIBLE);
		mAboutSubView.setVisibility(android.view.View.VISIBLE);
		mHelpSubView.setVisibility(android.view.View.INVISIBLE);
		mSuggestSubView.setVisibility(android.view.View.INVISIBLE);
		mShareSubView.setVisibility(android.view.View.INVISIBLE);

		// Marks the about screen as current, so the return button goes back to the menu.
		mCurrentScreenIndex = SCREEN_ABOUT_INDEX;
	}

	private void showHelpSubScreen() {
		mMainSubView.setVisibility(android.view.View.INVISIBLE);
		mAboutSubView.setVisibility(android.view.View.INVISIBLE);
		mHelpSubView.setVisibility(android.view.View.VISIBLE);
		mSuggestSubView.setVisibility(android.view.View.INVISIBLE);
		mShareSubView.setVisibility(android.view.View.INVISIBLE);

		// Marks the help screen as current, so the return button goes back to the menu.
		mCurrentScreenIndex = SCREEN_HELP_INDEX;

	}

	private void showSuggestSubScreen() {
		mMainSubView.setVisibility(android.view.View.INVISIBLE);
		mAboutSubView.setVisibility(android.view.View.INVISIBLE);
		mHelpSubView.setVisibility(android.view.View.INVISIBLE);
		mSuggestSubView.setVisibility(android.view.View.VISIBLE);
		mShareSubView.setVisibility(android.view.View.INVISIBLE);

		// Marks the suggestion screen as current; typed text stays in mSuggestTxt when the user
		// leaves and returns.
		mCurrentScreenIndex = SCREEN_SUGGEST_INDEX;

	}

	private void showShareSubScreen() {
		mMainSubView.setVisibility(android.view.View.INVISIBLE);
		mAboutSubView.setVisibility(android.view.View.INVISIBLE);
		mHelpSubView.setVisibility(android.view.View.INVISIBLE);
		mSuggestSubView.setVisibility(android.view.View.INVISIBLE);
		mShareSubView.setVisibility(android.view.View.VISIBLE);

		// Marks the share screen as current, so the return button goes back to the menu.
		mCurrentScreenIndex = SCREEN_SHARE_INDEX;

	}

	// 按钮消息事件
	private class OnSetBtnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View v) {

		}
	}

	private class OnReturnBtnClickListenerImpl implements OnClickListener {
		public void onClick(View v) {
			// From the menu the return button closes the activity; from any other screen it only
			// goes back to the menu.
			if (mCurrentScreenIndex == SCREEN_MAIN_INDEX)
				CloseMe();
			else
				showMainSubScreen();
		}
	}

	private class OnAboutBtnClickListenerImpl implements OnClickListener {
		public void onClick(View v) {
			showAboutSubScreen();
		}
	}

	private class OnHelpBtnClickListenerImpl implements OnClickListener {
		public void onClick(View v) {
			showHelpSubScreen();
		}
	}

	private class OnSuggestpBtnClickListenerImpl implements OnClickListener {
		public void onClick(View v) {
			showSuggestSubScreen();
		}
	}

	private class OnSharepBtnClickListenerImpl implements OnClickListener {
		public void onClick(View v) {
			showShareSubScreen();
		}
	}

	private class OnWquanBtnClickListenerImpl implements OnClickListener {
		public void onClick(View v) {
		}
	}

	private class OnWbopBtnClickListenerImpl implements OnClickListener {
		public void onClick(View v) {
		}
	}

	private class OnWyoupBtnClickListenerImpl implements OnClickListener {
		public void onClick(View v) {
		}
	}

	private class OnQqBtnClickListenerImpl implements OnClickListener {
		public void onClick(View v) {
		}
	}

	private class OnSubmitpBtnClickListenerImpl implements OnClickListener {
		public void onClick(View v) {
			// The check is on length alone, so input made only of spaces counts as non-empty and
			// is sent.
			String strSuggest = mSuggestTxt.getText().toString() +"";
			if (strSuggest.length() == 0) {
				// Empty input shows a toast message and sends nothing.
				DialogFactory.ToastDialog(AboutActivity.this,
						getString(R.string.dialog_title),
						getString(R.string.menu_suggestion_send_title_empty));
			} else {
				// ACTION_SENDTO with a mailto URI offers the text to email apps. The resource
				// string sets the subject, the typed text becomes the body, and the chooser lets
				// the user pick the app.
				Intent data = new Intent(Intent.ACTION_SENDTO);
				data.setData(Uri.parse("mailto:" + "feedback@vendor.example"));
				data.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.menu_suggestion_send_title));
				data.putExtra(Intent.EXTRA_TEXT, strSuggest);
				startActivity(Intent.createChooser(data,
						getString(R.string.menu_suggestion_sending)));
			}
		}
	}

	/**
	 * The system back key always closes the activity, even from a sub screen, unlike the on-screen
	 * return button.
	 */
	public void onBackPressed() {
		CloseMe();
	}

	private void CloseMe() {
		// Sets RESULT_OK with an intent that has no extras before finishing, so an activity that
		// started this one for a result gets OK back.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

}
