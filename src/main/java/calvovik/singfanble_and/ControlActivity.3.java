package calvovik.singfanble_and;

import android.app.Activity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import com.bralevex.impl.GattTransaction;
import com.bralevex.util.TransactionQueue;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

/**
 * This activity builds its whole screen in code with absolute positions, scaled from design units
 * by xratio and yratio.
 */
public class ControlActivity extends Activity implements AppConstants, 	IWeiboHandler.Response, TransactionQueue.Consumer<GattTransaction> {

	private class OnBellBtnClickListenerImpl implements
			View.OnClickListener {
		public void onClick(View v) {
			// CheckBell(false) runs before the bell state is flipped to the opposite of
			// mIsOpenBell.
			CheckBell(false);
			OpenSystemBell(!mIsOpenBell);
		}
	}

	private class OnJieNengBtnClickListenerImpl implements
			View.OnClickListener {
		public void onClick(View v) {
			// This sends 1 when the button is not selected and 0 when it is, using command 11. The
			// button's selected state is only read here, not changed.
			int value = 1;
			if(mJieNengBtn.isSelected())
				value = 0;
			sendDataToSc(11, value, 0,0);
		}
	}

	private class OnMoreBtnClickListenerImpl implements View.OnClickListener {

		public void onClick(View arg0) {
			showMoreSubScreen();
		}

	}

	private class OnReturnBtnClickListenerImpl implements View.OnClickListener {

		public void onClick(View v) {
			ShowScreenList();
		}

	}

	private class OnTimeBtnClickListenerImpl implements View.OnClickListener {

		public void onClick(View v) {
			showTimeSubScreen(true);
		}

	}

	private class OnWindSpeedBtnClickListenerImpl implements
			View.OnClickListener {

		public void onClick(View v) {
			showSpeedSubScreen();
		}

	}

	private class OnWindTypeBtnClickListenerImpl implements
			View.OnClickListener {

		public void onClick(View v) {
			showTypeSubScreen();
		}

	}

	private class OnYaoTouBtnClickListenerImpl implements
			View.OnClickListener {
		public void onClick(View v) {
			// Same toggle as energy saving, but with command 9.
			int value = 1;
			if(mYaoTouBtn.isSelected())
				value = 0;
			sendDataToSc(9,value,0,0);
		}
	}

	// 其它界面所在界面
	private AbsoluteLayout	mOtherSubView			= null;

	// 更多(MORE)功能界面主显示界面
	private AbsoluteLayout	mMoreSubView			= null;

	private int			mTopViewHeight;
	private int			mBarViewHeight;
	private int			checkViewHeight;
	private int			funcViewHeight;

	// 速度功能选择界面
	private AbsoluteLayout	mSpeedSubView			= null;
	// 风型功能选择界面
	private AbsoluteLayout	mTypeSubView			= null;
	// 定时功能设置界面
	private AbsoluteLayout	mTimeSubView			= null;

	private ImageView		mDetailDeviceErrorImg	= null;

	private ImageView		mDeviceTypeErrorImg		= null;

	// 节能
	private Button			mJieNengBtn;

	private Button			mMoreBtn;
	// 返回
	private Button			mReturnBtn;

	private AbsoluteLayout	mSetFunctionView		= null;

	private int			mScreenHeight			= 0;

	private int			mScreenWidth			= 0;

	private Button			mOnlineBtn;

	// 系统提示音
	private Button			mBellBtn;

	// 时间
	private Button			mTimeBtn;

	// 风速
	private Button			mWindSpeedBtn;

	private Button			mWindTypeBtn;
	// 摇头
	private Button			mYaoTouBtn;

	private Button			mYuYinBtn;

	// 下面控件实现定时的图形显示，时和分按位分列处理
    private ImageView timeShowImg;
    private ImageView hourShiImg;
    private ImageView hourGeImg;
    private ImageView maoHaoImg;
    private ImageView minuteShiImg;
    private ImageView minuteGeImg;

    float xratio;
    float yratio;



	private AbsoluteLayout	mScreenSet				= null;

	// 打开选择
	private AbsoluteLayout	mCheckLocateSubView	= null;
	private AbsoluteLayout	mCheckTimeSubView	= null;

	/**
	 * 初始化主界面
	 */
	@SuppressWarnings("deprecation")
	private void iniScreenSet() {
		// 计算公共参数
		int statusBarHeight = (int) (20 * yratio);
		// The status bar, top bar, bottom bar and check heights have floors, so they never shrink
		// below a usable size on low-ratio screens.
		if(statusBarHeight<10)
			statusBarHeight = 10;
		mTopViewHeight = (int) (64 * yratio);
		mBarViewHeight = (int) (163 * yratio);
		checkViewHeight = (int) ((162) * yratio);
		if (mTopViewHeight < 60)
			mTopViewHeight = 60;
		if (mBarViewHeight < 150)
			mBarViewHeight = 150;
		if(checkViewHeight < 120)
			checkViewHeight = 120;
		// The function area gets whatever height is left between the top bar and the check strip.
		// For example, with yratio 1.0 and a 1136 px screen it is 1136 - 20 - 64 - 162 - 163 =
		// 727. The floors above reserve at least 340 px in total, however small yratio is.
		funcViewHeight = mScreenHeight - statusBarHeight - mTopViewHeight - checkViewHeight - mBarViewHeight;

		int gapWidth = (int)(20 * xratio);

		// mOtherSubView and mMoreSubView share one LayoutParams and fill the same rectangle above
		// the bottom bar. mMoreSubView is added second, so it draws on top when both are visible.
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				mScreenWidth, mScreenHeight - mBarViewHeight, 0, 0);

		mOtherSubView = new AbsoluteLayout(this);
		mScreenSet.addView(mOtherSubView, tempLayout);

		mMoreSubView = new AbsoluteLayout(this);
		mScreenSet.addView(mMoreSubView, tempLayout);
		// 返回
		mReturnBtn = new Button(this);
		mReturnBtn.setBackgroundResource(R.drawable.nav_retrun_btn);
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(
				mTopViewHeight, mTopViewHeight, gapWidth, statusBarHeight);
		mOtherSubView.addView(mReturnBtn, tempLayout1);
		// 系统提示音
		mBellBtn = new Button(this);
		mBellBtn.setBackgroundResource(R.drawable.nav_bell_open_btn);
		// The bell button is right-aligned with the same gap that places the return button on the
		// left.
		int leftPos = mScreenWidth - gapWidth - mTopViewHeight;
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(
				mTopViewHeight, mTopViewHeight, leftPos, statusBarHeight);
		mOtherSubView.addView(mBellBtn, tempLayout2);
		mBellBtn.setOnClickListener(new OnBellBtnClickListenerImpl());

		mReturnBtn.setOnClickListener(new OnReturnBtnClickListenerImpl());

		int tempTopPos = statusBarHeight + mTopViewHeight;
		int tempLeftPos = 0;
		mSetFunctionView = new AbsoluteLayout(this);
		tempLayout2 = new AbsoluteLayout.LayoutParams(mScreenWidth, funcViewHeight,
				tempLeftPos, tempTopPos);
		mOtherSubView.addView(mSetFunctionView, tempLayout2);

		// 3个功能界面
		tempLayout1 = new AbsoluteLayout.LayoutParams(mScreenWidth, funcViewHeight, 0, 0);
		mSpeedSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mSpeedSubView, tempLayout1);

		mTypeSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mTypeSubView, tempLayout1);

		mTimeSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mTimeSubView, tempLayout1);

		// These initialisers run only after the containers above are created and attached.
		iniNavigateData();

		iniSpeedSubView();

		iniTypeSubView();

		iniMoreSubView();

		iniTimeSubView();

		// 用户选择部分
		int topPos;
		int leftPos1;
		int width = (int) (640*xratio);
		int height = (int) (155*yratio);
		if(height<140)
			height = 140;
		// The +10 pushes the check background 10 px down past the top of the bottom bar. The bar
		// buttons are added to mScreenSet after mOtherSubView, so they are drawn over that
		// overlap.
		topPos = mScreenHeight - mBarViewHeight - height + 10;
		leftPos = (int) ((mScreenWidth-width)/2.0);

		ImageView checkBgImg = new ImageView(this);
		checkBgImg.setImageResource(R.drawable.ck_background);
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(width, height, leftPos, topPos);
		mOtherSubView.addView(checkBgImg, tempLayout3);

		topPos = 0;
		leftPos = 0;

		mCheckLocateSubView = new AbsoluteLayout(this);
		// The locate and time check panels occupy the same strip directly above the bottom bar.
		topPos = mScreenHeight - mBarViewHeight - checkViewHeight;
		tempLayout3 = new AbsoluteLayout.LayoutParams(mScreenWidth, checkViewHeight, leftPos, topPos);
		mOtherSubView.addView(mCheckLocateSubView, tempLayout3);

		mCheckTimeSubView = new AbsoluteLayout(this);
		tempLayout3 = new AbsoluteLayout.LayoutParams(mScreenWidth, checkViewHeight, leftPos, topPos);
		mOtherSubView.addView(mCheckTimeSubView, tempLayout3);

		//摇头按钮
		int yaotouLeftPos = (int) (166*yratio);
		int yaotouTopPos = (int) (0*yratio);
		int yaotou_width = (int) (67.45*xratio);
		int yaotou_height = (int) (104.5*yratio);

		//语音按钮
		int top_yuyin_pos = (int) (26*xratio);

		topPos = mScreenHeight - mBarViewHeight - checkViewHeight;

		mYaoTouBtn = new Button(this);
		mYaoTouBtn.setBackgroundResource(R.drawable.ck_yaotou_btn);
		tempLayout3 = new AbsoluteLayout.LayoutParams(yaotou_width, yaotou_height, yaotouLeftPos,
				yaotouTopPos);
		mCheckLocateSubView.addView(mYaoTouBtn, tempLayout3);

		mJieNengBtn = new Button(this);
		mJieNengBtn.setBackgroundResource(R.drawable.ck_jieneng_btn);
		// The energy-saving button mirrors the swing button from the right edge, using the same
		// width and top.
		leftPos = mScreenWidth - yaotouLeftPos - yaotou_width;
		topPos = yaotouTopPos;

		tempLayout3 = new AbsoluteLayout.LayoutParams(yaotou_width, yaotou_height, leftPos, topPos);
		mCheckLocateSubView.addView(mJieNengBtn, tempLayout3);

		mYuYinBtn = new Button(this);
		mYuYinBtn.setBackgroundResource(R.drawable.ck_yuyin_btn);
		// The voice button is centred horizontally and sits top_yuyin_pos lower than its two
		// neighbours.
		leftPos = (int)((mScreenWidth-yaotou_width)/2.0);
		topPos = top_yuyin_pos;

		tempLayout3 = new AbsoluteLayout.LayoutParams(yaotou_width, yaotou_height, leftPos, topPos);
		mCheckLocateSubView.addView(mYuYinBtn, tempLayout3);

		int split_height;
		int split_width = 4;
		int split_left_pos;
		int split_top_pos;
		int split1_edge = (int)(258*yratio);
		split_left_pos = split1_edge;
		split_top_pos = (int)(32*xratio);
		split_height = (int)(72*yratio);
		if(split_height<62)
			split_height = 62;
		ImageView splitImg = new ImageView(this);
		splitImg.setImageResource(R.drawable.ck_split);
		tempLayout3 = new AbsoluteLayout.LayoutParams(split_width, split_height, split_left_pos, split_top_pos);
		mCheckLocateSubView.addView(splitImg, tempLayout3);
		splitImg = new ImageView(this);
		splitImg.setImageResource(R.drawable.ck_split);
		// The second split line mirrors the first about the centre, inset by its own width.
		split_left_pos = (int)(mScreenWidth-split1_edge-split_width);
		tempLayout3 = new AbsoluteLayout.LayoutParams(split_width, split_height, split_left_pos, split_top_pos);
		mCheckLocateSubView.addView(splitImg, tempLayout3);


		// The locate panel starts hidden.
		mCheckLocateSubView.setVisibility(View.INVISIBLE);

		int time_show_width = (int) (84*xratio);
		int time_show_height = (int) (31.0*yratio);
		int time_show_top_dist = (int) (88*yratio);
		int order_num_width = (int)(19.0*xratio);
		int order_num_height = (int) (24*yratio);
		timeShowImg = new ImageView(this);
		timeShowImg.setImageResource(R.drawable.time_show_d);
		// 定时图标与中间分隔线的距离同分隔线的上边距
		leftPos = (int) (mScreenWidth/2.0-split_width/2.0-split_top_pos-time_show_width);
		topPos = checkViewHeight-time_show_top_dist-time_show_height;
		tempLayout3 = new AbsoluteLayout.LayoutParams(time_show_width, time_show_height, leftPos, topPos);
		mCheckTimeSubView.addView(timeShowImg, tempLayout3);
		hourShiImg = new ImageView(this);
		hourShiImg.setImageResource(R.drawable.order_num0_d);
		// The digits start split_top_pos right of the centre. They form five cells of
		// order_num_width in order: hour tens, hour ones, colon, minute tens, minute ones.
		leftPos = (int) (mScreenWidth/2.0+split_top_pos);
		// This centres the 24-unit digit images vertically against the 31-unit time icon.
		topPos = (int) (topPos+(time_show_height-order_num_height)/2.0);
		tempLayout3 = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, leftPos, topPos);
		mCheckTimeSubView.addView(hourShiImg, tempLayout3);

		hourGeImg = new ImageView(this);
		hourGeImg.setImageResource(R.drawable.order_num0_d);
		leftPos += order_num_width;
		tempLayout3 = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, leftPos, topPos);
		mCheckTimeSubView.addView(hourGeImg, tempLayout3);

		maoHaoImg = new ImageView(this);
		maoHaoImg.setImageResource(R.drawable.order_maohao_d);
		leftPos += order_num_width;
		tempLayout3 = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, leftPos, topPos);
		mCheckTimeSubView.addView(maoHaoImg, tempLayout3);

		minuteShiImg = new ImageView(this);
		minuteShiImg.setImageResource(R.drawable.order_num0_d);
		leftPos += order_num_width;
		tempLayout3 = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, leftPos, topPos);
		mCheckTimeSubView.addView(minuteShiImg, tempLayout3);

		minuteGeImg = new ImageView(this);
		minuteGeImg.setImageResource(R.drawable.order_num0_d);
		leftPos += order_num_width;
		tempLayout3 = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, leftPos, topPos);
		mCheckTimeSubView.addView(minuteGeImg, tempLayout3);

		splitImg = new ImageView(this);
		splitImg.setImageResource(R.drawable.ck_split);
		split_height = (int)(50*yratio);
		split_left_pos = (int)((mScreenWidth-split_width)/2.0);
		// The centre split is vertically centred on the time row rather than on the strip.
		split_top_pos = (int)(topPos+(time_show_height-split_height)/2.0);
		tempLayout3 = new AbsoluteLayout.LayoutParams(split_width, split_height, split_left_pos, split_top_pos);
		mCheckTimeSubView.addView(splitImg, tempLayout3);


		// 功能选择部分


		split_width = 2;
		split_left_pos = 0;
		split_top_pos = mScreenHeight - mBarViewHeight;
		split_height = mBarViewHeight;

		// 5个按钮平分宽度，中间4条分隔线
		int btn_width = (int) ((mScreenWidth - 4 * split_width - 2 * split_left_pos) / 5.0);
		int btn_height = mBarViewHeight;

		leftPos = 0;
		topPos = mScreenHeight - mBarViewHeight;

		mOnlineBtn = new Button(this);
		mOnlineBtn.setBackgroundResource(R.drawable.bar_searchble_btn);
		tempLayout3 = new AbsoluteLayout.LayoutParams(btn_width, btn_height, leftPos, topPos);
		mScreenSet.addView(mOnlineBtn, tempLayout3);

		splitImg = new ImageView(this);
		splitImg.setImageResource(R.drawable.bar_split);
		split_left_pos = leftPos + btn_width;
		split_top_pos = topPos;
		split_height = btn_height;
		tempLayout3 = new AbsoluteLayout.LayoutParams(split_width, split_height, split_left_pos,
				split_top_pos);
		mScreenSet.addView(splitImg, tempLayout3);

		// 风速按钮

		leftPos = split_left_pos + split_width;
		topPos = mScreenHeight - mBarViewHeight;

		mWindSpeedBtn = new Button(this);
		mWindSpeedBtn.setBackgroundResource(R.drawable.bar_windspeed_btn);
		tempLayout3 = new AbsoluteLayout.LayoutParams(btn_width, btn_height, leftPos, topPos);
		mScreenSet.addView(mWindSpeedBtn, tempLayout3);

		splitImg = new ImageView(this);
		splitImg.setImageResource(R.drawable.bar_split);
		split_left_pos = leftPos + btn_width;
		split_top_pos = topPos;
		split_height = btn_height;
		tempLayout3 = new AbsoluteLayout.LayoutParams(split_width, split_height, split_left_pos,
				split_top_pos);
		mScreenSet.addView(splitImg, tempLayout3);

		// 风型按钮

		leftPos = split_left_pos + split_width;
		topPos = mScreenHeight - mBarViewHeight;

		mWindTypeBtn = new Button(this);
		mWindTypeBtn.setBackgroundResource(R.drawable.bar_windtype_btn);
		tempLayout3 = new AbsoluteLayout.LayoutParams(btn_width, btn_height, leftPos, topPos);
		mScreenSet.addView(mWindTypeBtn, tempLayout3);

		splitImg = new ImageView(this);
		splitImg.setImageResource(R.drawable.bar_split);
		split_left_pos = leftPos + btn_width;
		split_top_pos = topPos;
		split_height = btn_height;
		tempLayout3 = new AbsoluteLayout.LayoutParams(split_width, split_height, split_left_pos,
				split_top_pos);
		mScreenSet.addView(splitImg, tempLayout3);

		// 定时按钮

		leftPos = split_left_pos + split_width;
		topPos = mScreenHeight - mBarViewHeight;

		mTimeBtn = new Button(this);
		mTimeBtn.setBackgroundResource(R.drawable.bar_time_btn);
		tempLayout3 = new AbsoluteLayout.LayoutParams(btn_width, btn_height, leftPos, topPos);
		mScreenSet.addView(mTimeBtn, tempLayout3);

		splitImg = new ImageView(this);
		splitImg.setImageResource(R.drawable.bar_split);
		split_left_pos = leftPos + btn_width;
		split_top_pos = topPos;
		split_height = btn_height;
		tempLayout3 = new AbsoluteLayout.LayoutParams(split_width, split_height, split_left_pos,
				split_top_pos);
		mScreenSet.addView(splitImg, tempLayout3);

		// 更多按钮

		leftPos = split_left_pos + split_width;
		topPos = mScreenHeight - mBarViewHeight;

		mMoreBtn = new Button(this);
		mMoreBtn.setBackgroundResource(R.drawable.bar_more_btn);
		tempLayout3 = new AbsoluteLayout.LayoutParams(btn_width, btn_height, leftPos, topPos);
		mScreenSet.addView(mMoreBtn, tempLayout3);


		mOnlineBtn.setOnClickListener(new OnOnlineBtnClickListenerImpl());

		mWindSpeedBtn.setOnClickListener(new OnWindSpeedBtnClickListenerImpl());

		mWindTypeBtn.setOnClickListener(new OnWindTypeBtnClickListenerImpl());

		mMoreBtn.setOnClickListener(new OnMoreBtnClickListenerImpl());

		mTimeBtn.setOnClickListener(new OnTimeBtnClickListenerImpl());

		mYaoTouBtn.setOnClickListener(new OnYaoTouBtnClickListenerImpl());

		mJieNengBtn.setOnClickListener(new OnJieNengBtnClickListenerImpl());

		// 设备错误
		mDetailDeviceErrorImg = new ImageView(this);
		mDetailDeviceErrorImg.setBackgroundResource(R.drawable.device_error);
		// The two error images use fixed design coordinates scaled by xratio and yratio. They
		// differ only in top offset and both start hidden.
		tempLayout3 = new AbsoluteLayout.LayoutParams((int)(514*xratio), (int)(275*yratio),
				(int)(63*xratio), (int)(465*yratio));
		mScreenSet.addView(mDetailDeviceErrorImg, tempLayout3);
		mDetailDeviceErrorImg.setVisibility(View.INVISIBLE);

		// 设备型号无效

		mDeviceTypeErrorImg = new ImageView(this);
		mDeviceTypeErrorImg.setBackgroundResource(R.drawable.device_invalid);
		tempLayout3 = new AbsoluteLayout.LayoutParams((int)(514*xratio), (int)(275*yratio),
				(int)(63*xratio), (int)(450*yratio));
		mScreenSet.addView(mDeviceTypeErrorImg, tempLayout3);
		mDeviceTypeErrorImg.setVisibility(View.INVISIBLE);

		// This runs last, once every panel it may touch has been created.
		showTimeSubScreen(false);
	}

	private void iniMoreSubView() {


		loadMyMoreView();

		initMoreTopViews();

		intMoreContentView();

		initMoreMainSubView();

		initAboutSubView();

		initHelpSubView();

		initShareSubView();

		initSuggestSubView();

		// The more screen is built fully before its main sub screen is first shown.
		showMoreMainSubScreen(false);
	}

}
