package calvovik.singfanble_and;

import android.app.Activity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class CopyOfControlActivity extends Activity implements AppConstants, IWeiboHandler.Response {
	private AbsoluteLayout mScreenSet = null;
	private AbsoluteLayout mSetFunctionView = null;
	private AbsoluteLayout mCheckLocateSubView = null;
	private AbsoluteLayout mCheckTimeSubView = null;
	private AbsoluteLayout mOtherSubView = null;

	private AbsoluteLayout mSpeedSubView = null;
	private AbsoluteLayout mTypeSubView = null;
	private AbsoluteLayout mTimeSubView = null;
	private AbsoluteLayout mMoreSubView = null;

	private Button mOnlineBtn;
	private Button mWindSpeedBtn;
	private Button mWindTypeBtn;
	private Button mMoreBtn;
	private Button mTimeBtn;

	private Button mReturnBtn;
	private Button mBellBtn;
	
	private ImageView timeShowImg;
	private ImageView hourShiImg;
	private ImageView hourGeImg;
	private ImageView maoHaoImg;
	private ImageView minuteShiImg;
	private ImageView minuteGeImg;

	private Button mYaoTouBtn;
	private Button mJieNengBtn;
	private Button mYuYinBtn;

	private int mScreenWidth = 0;
	private int mScreenHeight = 0;

	private int mBarViewHeight;
	private int mTopViewHeight;
	
	private int funcViewHeight;
	private int checkViewHeight;

	private ImageView mDetailDeviceErrorImg = null;
	private ImageView mDeviceTypeErrorImg = null;

	float yratio;
	float xratio;

	/**
	 * Builds the whole screen with absolute pixel positions scaled by xratio and yratio.
	 * mScreenSet, mScreenWidth, mScreenHeight and both ratios must be set first, because
	 * mScreenSet starts null. Vertically the screen is edge, top row, function area, check area
	 * and bar, top to bottom.
	 */
	private void iniScreenSet(){
		int edge = (int) (20 * yratio);
		if(edge < 10){
			edge = 10;
		}
		mTopViewHeight = (int) (64 * yratio);
		mBarViewHeight = (int) (163 * yratio);

		checkViewHeight = (int) (162 * yratio);

		if(mTopViewHeight < 60){
			mTopViewHeight = 60;
		}

		if(mBarViewHeight < 150){
			mBarViewHeight = 150;
		}

		if(checkViewHeight < 120){
			checkViewHeight = 120;
		}

		// The four parts above have minimums (edge 10, top 60, check 120, bar 150), but
		// funcViewHeight itself has none. On a short screen it can come out zero or negative. With
		// yratio 1 and a screen height of 1136 it is 1136 - 20 - 64 - 162 - 163 = 727.
		funcViewHeight = mScreenHeight - edge - mTopViewHeight - checkViewHeight - mBarViewHeight;

		int endEdge = (int) (20 * xratio);
		int topEdge = edge;
		// Both views share one params object at 0,0, above the bar. mMoreSubView is added second,
		// so it draws over mOtherSubView. Changing this object would move both.
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(mScreenWidth, mScreenHeight - mBarViewHeight, 0, 0);
		mOtherSubView = new AbsoluteLayout(this);
		mScreenSet.addView(mOtherSubView, tempLayout);

		mMoreSubView = new AbsoluteLayout(this);
		mScreenSet.addView(mMoreSubView, tempLayout);

		mReturnBtn = new Button(this);
		mReturnBtn.setBackgroundResource(R.drawable.nav_retrun_btn);
		tempLayout = new AbsoluteLayout.LayoutParams(mTopViewHeight, mTopViewHeight, endEdge, topEdge);
		mOtherSubView.addView(mReturnBtn, tempLayout);

		mBellBtn = new Button(this);
		mBellBtn.setBackgroundResource(R.drawable.nav_bell_open_btn);
		// Right-aligns the bell with the same margin as the return button. At width 640 and ratio
		// 1: 640 - 20 - 64 = 556.
		int deltaEdge = mScreenWidth - endEdge - mTopViewHeight;
		tempLayout = new AbsoluteLayout.LayoutParams(mTopViewHeight, mTopViewHeight, deltaEdge, topEdge);
		mOtherSubView.addView(mBellBtn, tempLayout);

		mBellBtn.setOnClickListener(new OnBellBtnClickListenerImpl());
		mReturnBtn.setOnClickListener(new OnReturnBtnClickListenerImpl());

		// The function area starts just below the top row, at edge + mTopViewHeight.
		topEdge += mTopViewHeight;
		endEdge = 0;
		mSetFunctionView = new AbsoluteLayout(this);
		tempLayout = new AbsoluteLayout.LayoutParams(mScreenWidth, funcViewHeight, endEdge, topEdge);
		mOtherSubView.addView(mSetFunctionView, tempLayout);

		// The speed, type and time containers share these params and overlap exactly.
		tempLayout = new AbsoluteLayout.LayoutParams(mScreenWidth, funcViewHeight, 0, 0);
		mSpeedSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mSpeedSubView, tempLayout);

		mTypeSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mTypeSubView, tempLayout);

		mTimeSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mTimeSubView, tempLayout);

		// These run after the function, time and more containers exist. On the first call
		// mYaoTouBtn, the bar buttons and the clock digit images are still null.
		iniNavigateData();
		iniSpeedSubView();
		iniTypeSubView();
		iniMoreSubView();
		iniTimeSubView();

		ImageView tempImg = new ImageView(this);
		tempImg.setImageResource(R.drawable.ck_background);
		edge = (int) (640 * xratio);
		deltaEdge = (int) (155 * yratio);
		if(deltaEdge < 140){
			deltaEdge = 140;
		}

		// The image is placed 10 px lower than its height needs. Its bottom therefore reaches past
		// the bottom of mOtherSubView, which is mScreenHeight - mBarViewHeight high.
		topEdge = mScreenHeight - mBarViewHeight - deltaEdge +10;
		endEdge = (int) ((mScreenWidth - edge) / 2.0);
		tempLayout = new AbsoluteLayout.LayoutParams(edge, deltaEdge, endEdge, topEdge);
		mOtherSubView.addView(tempImg, tempLayout);

		endEdge = 0;
		mCheckLocateSubView = new AbsoluteLayout(this);
		// The locate and time check views take the same rectangle directly above the bar. Only
		// their visibility tells them apart.
		topEdge = mScreenHeight - mBarViewHeight - checkViewHeight;
		tempLayout = new AbsoluteLayout.LayoutParams(mScreenWidth, checkViewHeight, endEdge, topEdge);
		mOtherSubView.addView(mCheckLocateSubView, tempLayout);

		mCheckTimeSubView = new AbsoluteLayout(this);
		tempLayout = new AbsoluteLayout.LayoutParams(mScreenWidth, checkViewHeight, endEdge, topEdge);
		mOtherSubView.addView(mCheckTimeSubView, tempLayout);

		int btnEdge = (int) (166 * yratio);
		int btnTopDelta = (int) (0 * yratio);
		int btnWidth = (int) (67.45 * xratio);
		int btnHeight = (int) (104.5 * yratio);
		
		int time_yuyin_dist = (int) (26 * xratio);
		int time_top_dist = mScreenHeight - mBarViewHeight - checkViewHeight;

		mYaoTouBtn = new Button(this);
		mYaoTouBtn.setBackgroundResource(R.drawable.ck_yaotou_btn);

		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, btnHeight, btnEdge, btnTopDelta);
		mCheckLocateSubView.addView(mYaoTouBtn, tempLayout);

		mJieNengBtn = new Button(this);
		mJieNengBtn.setBackgroundResource(R.drawable.ck_jieneng_btn);
		// Mirrors mYaoTouBtn: its right edge is btnEdge in from the screen's right.
		endEdge = mScreenWidth - btnEdge - btnWidth;
		topEdge = btnTopDelta;
		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, btnHeight, endEdge, topEdge);
		mCheckLocateSubView.addView(mJieNengBtn, tempLayout);

		mYuYinBtn = new Button(this);
		mYuYinBtn.setBackgroundResource(R.drawable.ck_yuyin_btn);
		endEdge = (int) ((mScreenWidth - btnWidth) / 2.0);
		topEdge = time_yuyin_dist;
		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, btnHeight, endEdge, topEdge);
		mCheckLocateSubView.addView(mYuYinBtn, tempLayout);

		// The split width is a fixed 4 px and is not scaled. The two splits mirror each other
		// about the centre.
		int checkSplitWidth = 4;
		int checkSplitEdge = (int) (258 * yratio);
		int time_split3_dist = (int) (32 * xratio);		
		int checkSplitHeight = (int) (72 * yratio);
		if(checkSplitHeight < 62){
			checkSplitHeight = 62;
		}

		btnEdge = checkSplitEdge;
		btnTopDelta = time_split3_dist;

		ImageView tempImage = new ImageView(this);
		tempImage.setImageResource(R.drawable.ck_split);
		tempLayout = new AbsoluteLayout.LayoutParams(checkSplitWidth, checkSplitHeight, btnEdge, btnTopDelta);
		mCheckLocateSubView.addView(tempImage, tempLayout);

		tempImage = new ImageView(this);
		tempImage.setImageResource(R.drawable.ck_split);
		btnEdge = mScreenWidth - checkSplitEdge - checkSplitWidth;
		tempLayout = new AbsoluteLayout.LayoutParams(checkSplitWidth, checkSplitHeight, btnEdge, btnTopDelta);
		mCheckLocateSubView.addView(tempImage, tempLayout);

		mCheckLocateSubView.setVisibility(View.INVISIBLE);
		int time_show_width = (int) (84 * xratio);
		int time_show_height = (int) (31.0 * yratio);
		int time_show_top_dist = (int) (88 * yratio);
		
		int order_num_width = (int) (19.0 * xratio);
		int order_num_height = (int) (24 * yratio);

		timeShowImg = new ImageView(this);
		timeShowImg.setImageResource(R.drawable.time_show_d);
		// The label's right edge stops time_split3_dist left of the centre split, and the digits
		// start the same distance right of it. With width 640 and ratio 1: 320 - 2 - 32 - 84 =
		// 202, and the digits start at 352.
		endEdge = (int) ((mScreenWidth / 2.0) - (checkSplitWidth / 2.0) - time_split3_dist - time_show_width);
		topEdge = checkViewHeight - time_show_top_dist - time_show_height;
		tempLayout = new AbsoluteLayout.LayoutParams(time_show_width, time_show_height, endEdge, topEdge);//显示时钟位置文件的宽高
		mCheckTimeSubView.addView(timeShowImg, tempLayout);//把显示时钟数字文件的View加入

		hourShiImg = new ImageView(this);
		hourShiImg.setImageResource(R.drawable.order_num0_d);
		endEdge = (int) ((mScreenWidth / 2.0) + time_split3_dist);
		// Centres the digits in the label's band. With ratio 1, topEdge is 162 - 88 - 31 = 43, and
		// 43 + (31 - 24) / 2 = 46.5 truncates to 46.
		topEdge = (int) (topEdge + (time_show_height - order_num_height) / 2.0);
		tempLayout = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, endEdge, topEdge);
		mCheckTimeSubView.addView(hourShiImg, tempLayout);//显示小时数字的十位

		hourGeImg = new ImageView(this);
		hourGeImg.setImageResource(R.drawable.order_num0_d);
		// Five cells of order_num_width sit side by side for hour tens, hour units, colon, minute
		// tens and minute units. At ratio 1 they span 5*19 = 95 px.
		endEdge += order_num_width;
		tempLayout = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, endEdge, topEdge);
		mCheckTimeSubView.addView(hourGeImg, tempLayout);//显示小时数的个位

		maoHaoImg = new ImageView(this);
		maoHaoImg.setImageResource(R.drawable.order_maohao_d);
		endEdge += order_num_width;
		tempLayout = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, endEdge, topEdge);
		mCheckTimeSubView.addView(maoHaoImg, tempLayout);//显示小时数和分钟中间的冒号

		minuteShiImg = new ImageView(this);
		minuteShiImg.setImageResource(R.drawable.order_num0_d);
		endEdge += order_num_width;
		tempLayout = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, endEdge, topEdge);
		mCheckTimeSubView.addView(minuteShiImg, tempLayout);//显示分钟数字的十位

		minuteGeImg = new ImageView(this);
		minuteGeImg.setImageResource(R.drawable.order_num0_d);
		endEdge += order_num_width;
		tempLayout = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, endEdge, topEdge);
		mCheckTimeSubView.addView(minuteGeImg, tempLayout);//显示分钟数字的个位

		tempImage = new ImageView(this);
		tempImage.setImageResource(R.drawable.ck_split);
		// This split is 50*yratio high with no minimum. topEdge is now the digit row's top, not
		// the label's. With ratio 1: 46 + (31 - 50) / 2 = 36.5, which truncates to 36.
		checkSplitHeight = (int) (50 * yratio);
		endEdge = (int) ((mScreenWidth - checkSplitWidth) / 2.0);
		topEdge = (int) (topEdge + ((time_show_height - checkSplitHeight) / 2.0));
		tempLayout = new AbsoluteLayout.LayoutParams(checkSplitWidth, checkSplitHeight, endEdge, topEdge);
		mCheckTimeSubView.addView(tempImage, tempLayout);

		// The same variable is reused as the bar split width, 2 px.
		checkSplitWidth = 2;
		topEdge = mScreenHeight - mBarViewHeight;
		// The bar is five buttons with four 2 px splits between them. With a width of 640,
		// btnWidth is (640 - 8) / 5 = 126.4, truncated to 126. The row then covers 5*126 + 8 =
		// 638, leaving 2 px at the right.
		btnWidth = (int) ((mScreenWidth - checkSplitWidth * 4) / 5.0);
		endEdge = 0;
		mOnlineBtn = new Button(this);
		mOnlineBtn.setBackgroundResource(R.drawable.bar_searchble_btn);
		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(mOnlineBtn, tempLayout);

		tempImage = new ImageView(this);
		tempImage.setImageResource(R.drawable.bar_split);
		endEdge += btnWidth;
		tempLayout = new AbsoluteLayout.LayoutParams(checkSplitWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(tempImage, tempLayout);

		endEdge += checkSplitWidth;
		mWindSpeedBtn = new Button(this);
		mWindSpeedBtn.setBackgroundResource(R.drawable.bar_windspeed_btn);
		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(mWindSpeedBtn, tempLayout);

		tempImage = new ImageView(this);
		tempImage.setImageResource(R.drawable.bar_split);
		endEdge += btnWidth;
		tempLayout = new AbsoluteLayout.LayoutParams(checkSplitWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(tempImage, tempLayout);

		endEdge += checkSplitWidth;
		mWindTypeBtn = new Button(this);
		mWindTypeBtn.setBackgroundResource(R.drawable.bar_windtype_btn);
		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(mWindTypeBtn, tempLayout);

		tempImage = new ImageView(this);
		tempImage.setImageResource(R.drawable.bar_split);
		endEdge += btnWidth;
		tempLayout = new AbsoluteLayout.LayoutParams(checkSplitWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(tempImage, tempLayout);

		endEdge += checkSplitWidth;
		mTimeBtn = new Button(this);
		mTimeBtn.setBackgroundResource(R.drawable.bar_time_btn);
		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(mTimeBtn, tempLayout);

		tempImage = new ImageView(this);
		tempImage.setImageResource(R.drawable.bar_split);
		endEdge += btnWidth;
		tempLayout = new AbsoluteLayout.LayoutParams(checkSplitWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(tempImage, tempLayout);

		endEdge += checkSplitWidth;
		mMoreBtn = new Button(this);
		mMoreBtn.setBackgroundResource(R.drawable.bar_more_btn);
		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(mMoreBtn, tempLayout);

		mOnlineBtn.setOnClickListener(new OnOnlineBtnClickListenerImpl());
		mWindSpeedBtn.setOnClickListener(new OnWindSpeedBtnClickListenerImpl());
		mWindTypeBtn.setOnClickListener(new OnWindTypeBtnClickListenerImpl());
		mMoreBtn.setOnClickListener(new OnMoreBtnClickListenerImpl());
		mTimeBtn.setOnClickListener(new OnTimeBtnClickListenerImpl());

		mYaoTouBtn.setOnClickListener(new OnYaoTouBtnClickListenerImpl());
		mJieNengBtn.setOnClickListener(new OnJieNengBtnClickListenerImpl());
		mYuYinBtn.setOnClickListener(new OnYuYinBtnClickListenerImpl());

		mDetailDeviceErrorImg = new ImageView(this);
		mDetailDeviceErrorImg.setBackgroundResource(R.drawable.device_error);
		// The error images are added after everything else, so they draw on top, and they start
		// hidden. The two differ only in top offset (465 vs 450 before scaling).
		tempLayout = new AbsoluteLayout.LayoutParams((int) (514 * xratio), (int) (275 * yratio), (int) (63 * xratio), (int) (465 * yratio));
		mScreenSet.addView(mDetailDeviceErrorImg, tempLayout);
		mDetailDeviceErrorImg.setVisibility(View.INVISIBLE);

		mDeviceTypeErrorImg = new ImageView(this);
		mDeviceTypeErrorImg.setBackgroundResource(R.drawable.device_invalid);
		tempLayout = new AbsoluteLayout.LayoutParams((int) (514 * xratio), (int) (275 * yratio), (int) (63 * xratio), (int) (450 * yratio));
		mScreenSet.addView(mDeviceTypeErrorImg, tempLayout);
		mDeviceTypeErrorImg.setVisibility(View.INVISIBLE);

		// Called last, after every view it could touch exists.
		showTimeSubScreen(false);
	}

	private void iniMoreSubView(){
		loadMyMoreView();
		initMoreTopViews();
		intMoreContentView();
		initMoreMainSubView();
		initAboutSubView();
		initHelpSubView();
		initShareSubView();
		initSuggestSubView();
		// Called only after all the more sub views above are built.
		showMoreMainSubScreen(false);
	}

	private class OnMoreBtnClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			showMoreSubScreen();
		}
	}

	private class OnWindSpeedBtnClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			showSpeedSubScreen();
		}
	}

	private class OnWindTypeBtnClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			showTypeSubScreen();
		}
	}

	private class OnTimeBtnClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			showTimeSubScreen(true);
		}
	}

	private class OnReturnBtnClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			ShowScreenList();
		}
	}

	// Toggles: a selected button sends "off" (0), otherwise "on" (1)
	private class OnYaoTouBtnClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int on_off = 0;
			if(mYaoTouBtn.isSelected()){
				on_off = 0;
			}
			else{
				on_off = 1;
			}
			sendDataToSc(9, on_off,  0, 0);
		}
	}

	/**
	 * Same toggle rule as mYaoTouBtn, sent with 11.
	 */
	private class OnJieNengBtnClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int on_off = 1;
			if(mJieNengBtn.isSelected()){
				on_off = 0;
			}
			else{
				on_off = 1;
			}
			sendDataToSc(11, on_off, 0, 0);
		}
	}

	/**
	 * Same toggle rule, sent with 12.
	 */
	private class OnYuYinBtnClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int on_off = 0;
			if(mYuYinBtn.isSelected()){
				on_off = 0;
			}
			else{
				on_off = 1;
			}

			sendDataToSc(12, on_off, 0, 0);
		}
	}

	private class OnBellBtnClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// CheckBell(false) runs first, and mIsOpenBell is read only afterwards. Any change
			// CheckBell makes to it therefore flips what OpenSystemBell receives.
			CheckBell(false);
			OpenSystemBell(!mIsOpenBell);
		}		
	}	
}
