package calvovik.singfanble_and;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import com.bralevex.impl.GattTransaction;
import com.bralevex.util.TransactionQueue;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import java.util.HashMap;
import calvovik.classes.MyVolumeBar;
import calvovik.classes.OnToggleVolumeChangeListener;

public class ControlActivity extends Activity implements AppConstants , IWeiboHandler.Response, TransactionQueue.Consumer<GattTransaction> {

	//control sound play
	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	

	private AbsoluteLayout mTimeSubView;
	private AbsoluteLayout mCheckLocateSubView;
	private AbsoluteLayout mCheckTimeSubView;
	private AbsoluteLayout mTypeSubView;
	private AbsoluteLayout mMoreSubView = null;
	
	//	navigate bar
	private Button mBellBtn;
	private Button mWindSpeedBtn;
	private Button mWindTypeBtn;
	private Button mTimeBtn;
	private Button mMoreBtn;
	
	private Button mTimePowerBtn;
	
	private AbsoluteLayout mOtherSubView = null;	//定时以外的二级界面
	
	private MyVolumeBar mTimeBar;
	MyVolumeBar mSpeedBar;
	private AbsoluteLayout mSpeedControlSubView;

	//分辨率信息
	//navigate控件各尺寸参数
	private int mScreenWidth = 0;
	private int funcViewHeight;
	
	private int nextEdgeH = 0, nextWidth = 0, nextEdgeV = 0, nextHeight = 0;
	private int top_timetitle_dist, timetitle_height = 0, timetitle_width = 0;
	private int top_timedot_dist, timedot_height = 0, timedot_width = 0;
	
	//标志 是否打开铃声
	private boolean mIsOpenBell = true;

	/**
	 * While set, CheckBell refuses every gated action and plays no sound.
	 */
	private boolean frozenOperateSreen = false;
	private boolean mIsOnline = false;
	private int mOnlineRestTimes = 0;


	
	private class OnMoreBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
			showMoreSubScreen();
        }
    }
	
	private class OnSpeedBarChangeListenerImpl implements OnToggleVolumeChangeListener {
    	@Override
    	public void OnToggleVolumeChange(float values)
    	{
    		// The cast truncates the float toward zero before validation.
    		int speed = (int)values;
    		showWindSpeed(getValidSpeed(speed));
    	}

    	@Override
    	public void OnToggleVolumeChangeToSend(float values)
    	{
    		if (CheckBell(true))
    		{
    			int speed = (int)values;
    			sendDataToSc(4, getValidSpeed(speed), 0, 0);
    		}
    	}
    }

	private class OnTimeBarChangeListenerImpl implements OnToggleVolumeChangeListener {
    	@Override
    	public void OnToggleVolumeChange(float values)
    	{
    		int time = (int)values;
    		int hour = (int)(time / 60);
    		int minute = time % 60;
    		// Rounds to the nearest hour: 30 minutes or more adds one, and the hour < 24 term
    		// blocks any round-up from 24. Example: 90 gives 1 h 30 min and becomes 2; 1079 gives
    		// 17 h 59 min and becomes 18. Both terms are 0 or 1, so the & acts as a logical AND.
    		hour += (minute < 30 ? 0 : 1) & ((hour < 24) ? 1 : 0);	//向上取整
    		showTimeHour(hour, mIsPowerOn);
    	}

    	@Override
    	public void OnToggleVolumeChangeToSend(float values)
    	{
    		if (CheckBell(true))
			{
				int time = (int)values;
				int hour = (int)(time / 60);
				int minute = time % 60;
				hour += (minute < 30 ? 0 : 1) & ((hour < 24) ? 1 : 0);	//向上取整
				sendDataToSc(3, hour, 0, 0);
			}
    	}
    }
    
    private class OnTimePowerBtnClickListenerImpl implements View.OnClickListener{  
        @Override  
        public void onClick(View v) {  
        	if (CheckBell(true))
        	{
		    	// A selected button means the power is on, so a click sends 0 (off), otherwise 1.
		    	int onoff = (mTimePowerBtn.isSelected()) ? 0 : 1;
				sendDataToSc(1, onoff, 0, 0);
        	}
        }  
    } 
    
	private class OnWindSpeedBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
			showSpeedSubScreen();
        }
    }
    
	private class OnWindTypeBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
			showTypeSubScreen();
        }
    }


	float xratio, yratio;

	/**
	 * Gate for every user action: refuses everything while frozenOperateSreen is set, plays the
	 * click sound when the bell is on, and with isCheckOnline also needs a connection.
	 */
	private boolean CheckBell(boolean isCheckOnline)
    {
    	// Reset on every call, even when the screen is frozen and the action is refused.
    	mOnlineRestTimes = 0;
    	if (!frozenOperateSreen)
    	{
			if (mIsOpenBell)
				playSounds(1, 0);
			
    		// && binds tighter than ?:, so this is (isCheckOnline && !mIsOnline) ? false : true.
    		// It fails only for an online check while offline, and the click sound has already
    		// played by then.
    		return isCheckOnline && (!mIsOnline) ? false : true;
    	}
    	else
    	{
    		return false;
    	}
    }

	public void playSounds(int sound, int number)
	{
		float volumnRatio = 0.5f;
		// Only key 1 is loaded in setSoundPool; any other id gives null and intValue throws.
		// number is the loop count, so 0 plays once.
		mSoundPool.play(mSoundPoolMap.get(sound).intValue(), volumnRatio, volumnRatio, 1, number, 1.0f);
	}

	private void setSoundPool()
	{
		mIsOpenBell = true;
		// A single stream, so a new click cuts off one still playing.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<>();
		mSoundPoolMap.put(1, mSoundPool.load(this, R.raw.sound3, 1));

		//音量低于一半时调到一半
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		float halfVolumn = audioMaxVolumn / 2.0f;
		if (audioCurrentVolumn < halfVolumn)
		{
			// The cast truncates. With a maximum of 15, half is 7.5 and the volume is set to 7, so
			// a current volume of exactly 7 is left unchanged.
			am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) halfVolumn, 0);
		}
	}

	/**
	 * Steps the music stream volume up or down by addvol, clamped to 0..max.
	 */
	private void changeSoundVolume(int addvol, boolean isadd)
	{
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (isadd)
		{
			audioCurrentVolumn += (float) addvol;
			if (audioCurrentVolumn > audioMaxVolumn)
				audioCurrentVolumn = audioMaxVolumn;
		}
		else
		{
			audioCurrentVolumn -= (float) addvol;
			if (audioCurrentVolumn <= 0.0f)
				audioCurrentVolumn = 0.0f;
		}
		am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) audioCurrentVolumn, 0);
	}

	private void OpenSystemBell(boolean isToOpen)
	{
		int res_id;
		if (isToOpen)
		{
			res_id = R.drawable.nav_bell_open_btn;
			mIsOpenBell = true;
		}
		else
		{
			res_id = R.drawable.nav_bell_close_btn;
			mIsOpenBell = false;
		}

		if (res_id != 0)
		{
			mBellBtn.setBackgroundResource(res_id);
		}
	}
	
    
   //控制各功能的显示和隐藏
    private AbsoluteLayout mSpeedSubView;

	/**
	 * The show* methods keep exactly one of the time, speed, type and more sub views visible and
	 * exactly one nav button selected. Change all four together.
	 */
	private void showTimeSubScreen(boolean needBell)
	{
		// With needBell false the gate is skipped entirely, so there is no sound, no frozen check
		// and no counter reset.
		if (!needBell || CheckBell(false))
		{
			mOtherSubView.setVisibility(View.VISIBLE);
			mCheckLocateSubView.setVisibility(View.INVISIBLE);
			mCheckTimeSubView.setVisibility(View.VISIBLE);
			mSpeedSubView.setVisibility(View.INVISIBLE);
			mTypeSubView.setVisibility(View.INVISIBLE);
			mMoreSubView.setVisibility(View.INVISIBLE);



			mTimeSubView.setVisibility(View.VISIBLE);



			mWindSpeedBtn.setSelected(false);
			mWindTypeBtn.setSelected(false);
			mMoreBtn.setSelected(false);
			mTimeBtn.setSelected(true);
		}
	}

	private void showSpeedSubScreen()
	{
		if (CheckBell(false))
		{
			mOtherSubView.setVisibility(View.VISIBLE);
			mCheckLocateSubView.setVisibility(View.VISIBLE);
	    	mCheckTimeSubView.setVisibility(View.INVISIBLE);
	    	mMoreSubView.setVisibility(View.INVISIBLE);
	    	mSpeedSubView.setVisibility(View.VISIBLE);
    		mTypeSubView.setVisibility(View.INVISIBLE);
    		mTimeSubView.setVisibility(View.INVISIBLE);
    		
			mWindSpeedBtn.setSelected(true);
			mWindTypeBtn.setSelected(false);
			mMoreBtn.setSelected(false);
			mTimeBtn.setSelected(false);
		}
	}

	private void showTypeSubScreen()
	{
		if (CheckBell(false))
		{
			mOtherSubView.setVisibility(View.VISIBLE);
			mCheckLocateSubView.setVisibility(View.VISIBLE);
	    	mCheckTimeSubView.setVisibility(View.INVISIBLE);
	    	mSpeedSubView.setVisibility(View.INVISIBLE);
    		mTypeSubView.setVisibility(View.VISIBLE);
    		mMoreSubView.setVisibility(View.INVISIBLE);
    		mTimeSubView.setVisibility(View.INVISIBLE);


			mWindSpeedBtn.setSelected(false);
			mWindTypeBtn.setSelected(true);
			mMoreBtn.setSelected(false);
			mTimeBtn.setSelected(false);
		}
	}

	private void showMoreSubScreen()
	{
		if (CheckBell(false))
		{
			// Only the more screen hides mOtherSubView as well.
			mOtherSubView.setVisibility(View.INVISIBLE);
			mCheckLocateSubView.setVisibility(View.INVISIBLE);
	    	mCheckTimeSubView.setVisibility(View.INVISIBLE);
	    	mSpeedSubView.setVisibility(View.INVISIBLE);
    		mTypeSubView.setVisibility(View.INVISIBLE);
    		mMoreSubView.setVisibility(View.VISIBLE);
    		mTimeSubView.setVisibility(View.INVISIBLE);


			mWindSpeedBtn.setSelected(false);
			mWindTypeBtn.setSelected(false);
			mMoreBtn.setSelected(true);
			mTimeBtn.setSelected(false);
		}
	}

    
    
	/*初始化操作区数据*/
    private void iniNavigateData()
    {
		// Centers a 344-unit block whose outer ends hold the previous and next buttons. At xratio
		// 1 and width 720 the edge is 188, so next starts at 720-188-88 = 444 and ends at 532 =
		// 188+344.
		nextEdgeH = (int)((float) (mScreenWidth - 344 * xratio)/2);
		nextWidth = (int)(88 * xratio);
		nextEdgeV = (int)(22 * yratio);
		nextHeight = (int)(44 * yratio);
		
		top_timetitle_dist = (int)(26 * yratio);
		timetitle_height = (int) (35.0 * yratio);
		timetitle_width = (int)(150 * xratio);
		
		top_timedot_dist = (int)(90 * yratio);
		timedot_height = (int) (15.0 * yratio);
		timedot_width = (int)(118 * xratio);    
    }
    
      /*画模式设置界面*/
		private Button mTimePreviousBtn;
		private Button mTimeNextBtn;
		private Button mSpeedPreviousBtn;
		private Button mSpeedNextBtn;

		
		private ImageView mTimeTitleImg;
		private ImageView speedTitleImg;
		private ImageView speedShiImg , speedGeImg;
		
    	/*创建时间模式界面*/
		private void iniTimeSubView()
		{
			//画 previous 和next按钮
			int leftDist = nextEdgeH, topDist = nextEdgeV;
			
			mTimePreviousBtn = new Button(this);
			mTimePreviousBtn.setBackgroundResource(R.drawable.btn_previous);
			AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);  
	        mTimeSubView.addView(mTimePreviousBtn, tempLayout);
	        
	        leftDist = mScreenWidth - nextEdgeH - nextWidth;
	        topDist = nextEdgeV;
	        mTimeNextBtn = new Button(this);
	        mTimeNextBtn.setBackgroundResource(R.drawable.btn_next);
	        AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);  
		    mTimeSubView.addView(mTimeNextBtn, tempLayout1);
			
		    
			//画定时的标题和点
	        mTimeTitleImg = new ImageView(this);
	        mTimeTitleImg.setImageResource(R.drawable.nav_order);
	
	        leftDist = (int) ((mScreenWidth - timetitle_width) / 2.0f);
	        topDist = top_timetitle_dist;
	        AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(timetitle_width, timetitle_height, leftDist, topDist);  
	        mTimeSubView.addView(mTimeTitleImg, tempLayout2);
	        
	        ImageView dotImg = new ImageView(this);
	        dotImg.setImageResource(R.drawable.nav_dot_3);
	        
	        leftDist = (int) ((mScreenWidth - timedot_width) / 2.0f);
	        topDist = top_timedot_dist;
	        AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(timedot_width, timedot_height, leftDist, topDist);  
	        mTimeSubView.addView(dotImg, tempLayout3);


			//设置时间设置部分
			int time_control_height = (int) (560 * yratio);
	    	// The int casts truncate these radii to whole pixels before they are stored as floats.
	    	float control_circle_radius = (int) (244 * yratio);
	    	float bgcircle_radius = (int) (280 * yratio);
	    	float control_circle_width = (int)(28 * yratio);
	    	float circle_valid_min_radius = (int)(140 * yratio);

	        /*处理时间集合信息*/
			ImageView bgImg = new ImageView(this);
			bgImg.setImageResource(R.drawable.order_bg2);
			leftDist = (int)((float)(mScreenWidth - time_control_height) / 2.0f);
			// Bottom-aligns the square dial with funcViewHeight.
			topDist = (funcViewHeight - time_control_height);
			AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(time_control_height, time_control_height, leftDist, topDist);  
			mTimeSubView.addView(bgImg, tempLayout4);
			
			mTimeBar = new MyVolumeBar(this);
			leftDist = (int)((float)(mScreenWidth - time_control_height) / 2.0f);
			topDist = (funcViewHeight - time_control_height);
			AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(time_control_height, time_control_height, leftDist, topDist);  
			// The listeners read the value as minutes, so 0..1080 spans 0 to 18 hours.
			mTimeBar.initMyVolumeBar(0.0f, 1080.0f, bgcircle_radius, bgcircle_radius, -46.5f, 226.5f, 
										control_circle_radius, bgcircle_radius, circle_valid_min_radius, control_circle_width, 
											R.drawable.order_bg2, R.drawable.order_control, R.drawable.order_content4, 
											false, 0, 0);
			mTimeSubView.addView(mTimeBar, tempLayout5);	
	    	mTimeBar.setOnToggleVolumeChange(new OnTimeBarChangeListenerImpl());
	    	// Both listeners are stateless, so separate instances behave the same as a shared one.
	    	mTimeBar.setOnToggleVolumeChangeToSend(new OnTimeBarChangeListenerImpl());
			mTimeBar.setCurrentValue(0.0f);

			/*设置电源按钮*/
			int powerBtnWidth = (int)(254.0f * yratio);
			int powerBtnHeight = (int)(254.0f * yratio);
			mTimePowerBtn = new Button(this);
	    	mTimePowerBtn.setBackgroundResource(R.drawable.power_close_btn);
			leftDist = (int) (((float)(mScreenWidth - powerBtnWidth) / 2.0f));
			// Centers the power button vertically inside the dial square: dial top plus half the
			// leftover height.
			topDist = (int) (((float)(funcViewHeight - time_control_height + (time_control_height - powerBtnHeight) / 2.0f)));
			AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(powerBtnWidth, powerBtnHeight, leftDist, topDist);  
			mTimeSubView.addView(mTimePowerBtn, tempLayout6);
	        mTimePowerBtn.setOnClickListener(new OnTimePowerBtnClickListenerImpl());      
	        // On the time screen, previous goes to speed and next goes to more.
	        mTimePreviousBtn.setOnClickListener(new OnWindSpeedBtnClickListenerImpl());
	        mTimeNextBtn.setOnClickListener(new OnMoreBtnClickListenerImpl());  
		}
		
    	/*创建风速模式界面*/
		private void iniSpeedSubView()
		{
			//画 previous 和next按钮
			int leftDist = nextEdgeH, topDist = nextEdgeV;
			mSpeedPreviousBtn = new Button(this);
			mSpeedPreviousBtn.setBackgroundResource(R.drawable.btn_previous);
			AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);  
	        mSpeedSubView.addView(mSpeedPreviousBtn, tempLayout);
	        
	        leftDist = mScreenWidth - nextEdgeH - nextWidth;
	        topDist = nextEdgeV;
	        mSpeedNextBtn = new Button(this);
	        mSpeedNextBtn.setBackgroundResource(R.drawable.btn_next);
	        AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);  
		    mSpeedSubView.addView(mSpeedNextBtn, tempLayout1);
			
			
			//画标题和点
	        speedTitleImg = new ImageView(this);
	        speedTitleImg.setImageResource(R.drawable.nav_locate);
	
	        leftDist = (int) ((mScreenWidth - timetitle_width) / 2.0f);
	        topDist = top_timetitle_dist;
	        AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(timetitle_width, timetitle_height, leftDist, topDist);  
	        mSpeedSubView.addView(speedTitleImg, tempLayout2);
	        
	        ImageView dotImg = new ImageView(this);
	        dotImg.setImageResource(R.drawable.nav_dot_1);
	        
	        leftDist = (int) ((mScreenWidth - timedot_width) / 2.0f);
	        topDist = top_timedot_dist;
	        AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(timedot_width, timedot_height, leftDist, topDist);  
	        mSpeedSubView.addView(dotImg, tempLayout3);


			//设置速度设置部分
			int speed_control_top_dist = (int)(22.0f * yratio);
			int over_endge = (int)(12.0f * yratio);
			int edge_width = (int)(31.0f * yratio);
	    	int speed_control_height = (int)(516.0f * yratio);
	    	mSpeedControlSubView = new AbsoluteLayout(this);
			leftDist = (int) ((float)(mScreenWidth - speed_control_height) / 2.0f);
			// Leaves speed_control_top_dist between the dial bottom and funcViewHeight.
			topDist = (funcViewHeight - (speed_control_top_dist + speed_control_height));
			// The container grows by over_endge above and below and shifts up by over_endge, so
			// the image placed at over_endge inside it lands at the unshifted dial position.
			tempLayout1 = new AbsoluteLayout.LayoutParams(mScreenWidth, speed_control_height + over_endge * 2, leftDist, topDist - over_endge);  
			mSpeedSubView.addView(mSpeedControlSubView, tempLayout1);  
	    	
	    	int bgcircle_radius = 0;
	    	int control_circle_radius = (int) (speed_control_height / 2.0 - 18.0f * yratio);
	    	// This half-size comes from the dial before the margins are added and is what
	    	// initMyVolumeBar receives.
	    	bgcircle_radius = (int) (speed_control_height / 2.0);
	    	int control_circle_width = (int)(26 * yratio);
	    	int circle_valid_min_radius = (int)(160 * yratio);

	        /*处理速度集合信息*/
			ImageView bgImg = new ImageView(this);
			bgImg.setImageResource(R.drawable.speed_bg2);
			leftDist = over_endge;
			topDist = over_endge;
			AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(speed_control_height, speed_control_height, leftDist, topDist);  
			mSpeedControlSubView.addView(bgImg, tempLayout4);
			
			// From here on the height includes both margins. The bar fills the whole container,
			// and the digit layout below depends on this order.
			speed_control_height += over_endge * 2;
			mSpeedBar = new MyVolumeBar(this);
			leftDist = 0;
			topDist = 0;
			AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(speed_control_height, speed_control_height, leftDist, topDist);  
			mSpeedBar.initMyVolumeBar(0.0f, 36.0f, bgcircle_radius, bgcircle_radius, -45.2f, 225.2f, 
										control_circle_radius, bgcircle_radius, circle_valid_min_radius, control_circle_width, 
											R.drawable.speed_bg2, R.drawable.speed_control, R.drawable.speed_content2, 
											true, over_endge, edge_width);
			mSpeedControlSubView.addView(mSpeedBar, tempLayout5);	
	    	mSpeedBar.setOnToggleVolumeChange(new OnSpeedBarChangeListenerImpl());
	    	mSpeedBar.setOnToggleVolumeChangeToSend(new OnSpeedBarChangeListenerImpl());

			
			/*创建speed text*/
			bgcircle_radius = (int) (speed_control_height / 2.0);
			int speed_num_height = (int)(146.0f * yratio);
			int speed_num_width = (int)(126.0f * xratio);
			// Digits are centered vertically, nudged 6 units up. At ratio 1: 270 - 73 - 6 = 191.
			topDist = (int) (bgcircle_radius - speed_num_height / 2.0f - 6 * yratio);
			// The tens digit ends 4 units left of center. At xratio 1: 270 - 126 - 4 = 140.
			leftDist = (int)(bgcircle_radius - speed_num_width - 4 * xratio);  
			
			speedShiImg = new ImageView(this);
			speedShiImg.setImageResource(R.drawable.speed_num0_d);
			AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(speed_num_width, speed_num_height, leftDist, topDist);  
			mSpeedControlSubView.addView(speedShiImg, tempLayout6);
			
			speedGeImg = new ImageView(this);
			speedGeImg.setImageResource(R.drawable.speed_num0_d);
			// An 8-unit gap places the units digit 4 units right of center: 140 + 8 + 126 = 274.
			leftDist = leftDist + (int)(8 * xratio) + speed_num_width;		
			AbsoluteLayout.LayoutParams tempLayout7 = new AbsoluteLayout.LayoutParams(speed_num_width, speed_num_height, leftDist, topDist);  
			mSpeedControlSubView.addView(speedGeImg, tempLayout7);
			
			// On the speed screen, previous goes to more and next goes to type.
			mSpeedPreviousBtn.setOnClickListener(new OnMoreBtnClickListenerImpl());
			mSpeedNextBtn.setOnClickListener(new OnWindTypeBtnClickListenerImpl());
		}


}
