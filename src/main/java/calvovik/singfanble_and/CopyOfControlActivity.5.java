package calvovik.singfanble_and;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import java.util.HashMap;
import calvovik.classes.MyVolumeBar;
import calvovik.classes.OnToggleVolumeChangeListener;

public class CopyOfControlActivity extends Activity implements AppConstants, IWeiboHandler.Response{
	
	private AbsoluteLayout mOtherSubView = null;
	
	private AbsoluteLayout mCheckLocateSubView = null;
	private AbsoluteLayout mCheckTimeSubView = null;
	private AbsoluteLayout mTimeSubView = null;
	private Button     mTimePreviousBtn = null;
	private Button     mTimeNextBtn = null;
	private Button     mTimePowerBtn = null;
	private MyVolumeBar     mTimeBar = null;
	private ImageView  mTimeTitleImg = null;
	
	private AbsoluteLayout mSpeedSubView = null; 
	private Button     mSpeedPreviousBtn = null;
	private Button     mSpeedNextBtn = null;
	private ImageView  speedTitleImg = null;
	private ImageView  speedShiImg = null;
	private ImageView  speedGeImg = null;
	MyVolumeBar     mSpeedBar = null;
	private AbsoluteLayout mSpeedControlSubView;
	
	private AbsoluteLayout mTypeSubView = null; 
	
	private AbsoluteLayout mMoreSubView = null;
	
	private Button mWindSpeedBtn = null;  //风速
	private Button mWindTypeBtn = null;  //风型
	private Button mTimeBtn  = null;      //定时
	private Button mMoreBtn  = null;       //更多
	private Button mBellBtn  = null;       //铃声
	private int mScreenWidth = 0;
	private int nextEdgeH = 0;                //向前向后按钮左边距和宽
	private int nextWidth = 0;
	private int nextEdgeV = 0;                //向前向后按钮上边距和高
	private int nextHeight = 0;
	private int top_timetitle_dist = 0;                    //“定时”标题距上距离以及该标题寬高
	private int timetitle_height = 0;
	private int timetitle_width = 0;
	private int top_timedot_dist = 0;                    //“定时”小点距上距离以及该小点高宽
	private int timedot_height = 0;
	private int timedot_width = 0;
	private int funcViewHeight;

	private boolean mIsOpenBell  = true;
	private boolean frozenOperateSreen = false;
	private int mOnlineRestTimes = 0;
	private HashMap<Integer, Integer> mSoundPoolMap; 
	private SoundPool mSoundPool;  
	
	private boolean mIsOnline = false;
	
	float xratio,yratio;
	
	/**
	 * 检查是否声音开启和判断是否在线 
	 */
	private boolean CheckBell(boolean isCheckOnline){
		boolean ret = false;
		// Every call clears mOnlineRestTimes, even when the screen is frozen and the check fails.
		mOnlineRestTimes = 0;
		if(frozenOperateSreen) return false;
		if(mIsOpenBell){
			// The click sound plays before the online test, so an action refused for being offline
			// still rings.
			playSounds(1, 0);
		}
		// With isCheckOnline false the result is true whenever the screen is not frozen. Otherwise
		// mIsOnline decides.
		if(!isCheckOnline)
			ret = true;
		else if(mIsOnline)
			ret = true;
		return ret;
	}
	public void playSounds(int sound, int number) { 
		float volumnRatio = 0.50f;
		// sound must be a key put into mSoundPoolMap, and only 1 is loaded. number is the
		// SoundPool loop count, so 0 plays once.
		mSoundPool.play(mSoundPoolMap.get(sound), volumnRatio, volumnRatio, 1, number, 1f);  
	}  
	
	private void setSoundPool(){
		mIsOpenBell  = true;
		// At most one stream, so only one click sound plays at a time.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);  
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mSoundPoolMap.put(1, mSoundPool.load(this, R.raw.sound3, 1));  
		  
		//音量低于最大值一半时调到一半
		AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);  
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);            
		float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);            
		float defaultVolumn = audioMaxVolumn/2;
		// The target is truncated to an int. With a maximum of 15 it is 7, so a level of 5 becomes
		// 7 and a level of 7 stays 7. Levels above half are never lowered.
		if(audioCurrentVolumn < defaultVolumn)           
			am.setStreamVolume(AudioManager.STREAM_MUSIC, (int)defaultVolumn, 0);
	}
	private void changeSoundVolume(int addvol, boolean isadd){
		AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);  
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);            
		float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);            
		// The result is kept within 0..max. With max 15 and level 14, adding 3 gives 15.
		if(isadd){
			audioCurrentVolumn += addvol;
			if(audioCurrentVolumn > audioMaxVolumn)
				audioCurrentVolumn = audioMaxVolumn;
		}
		else{
			audioCurrentVolumn -= addvol;
			if(audioCurrentVolumn <= 0)
				audioCurrentVolumn = 0;
		}
        am.setStreamVolume(AudioManager.STREAM_MUSIC, (int)audioCurrentVolumn, 0);
	}
	
	/**
	 * 声明是否需要铃声提示
	 */
	private void OpenSystemBell(boolean isToOpen){
		int res_id = 0;
		if(isToOpen){
			res_id = R.drawable.nav_bell_open_btn;
			mIsOpenBell  = true;
		}
		else{
			res_id = R.drawable.nav_bell_close_btn;
			mIsOpenBell  = false;
		}
		if(res_id != 0)
			mBellBtn.setBackgroundResource(res_id);
	}
	
	/**
	 * 定时控制子界面（选中定时按钮）
	 * @param needBell 是否需要铃声提示及检查
	 */
	private void showTimeSubScreen(boolean needBell){
		// With needBell false the bell, the frozen check and the reset of mOnlineRestTimes are all
		// skipped, and the screen always switches.
		if( !needBell || CheckBell(false)){ 
			// Each show method leaves exactly one of the time, speed, type and more layers visible
			// and exactly one nav button selected. mCheckTimeSubView goes with the time screen and
			// mCheckLocateSubView with speed and type. The more screen hides mOtherSubView.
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
	
	/**
	 * 风速控制子界面（选中风速按钮）
	 */
	private void showSpeedSubScreen(){
		if(CheckBell(false)){ 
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
	
	/**
	 * 风型控制子界面（选中风型按钮）
	 */
	private void showTypeSubScreen(){
		if(CheckBell(false)){ 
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
	
	/**
	 * 更多子界面（选中更多按钮）
	 */
	private void showMoreSubScreen(){
		if(CheckBell(false)){ 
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

	/**
	 * 按屏幕比例计算导航按钮、标题和小点的尺寸与位置
	 */
	private void iniNavigateData(){
		// 344 is the span from the previous button's left edge to the next button's right edge,
		// centred on the screen. Width 640 and xratio 1 give 148, so the buttons cover 148..236
		// and 404..492. This must run after mScreenWidth, xratio and yratio are set and before the
		// sub views are built.
		nextEdgeH = (int)((mScreenWidth - 344*xratio)/2);
		nextWidth = (int)(88*xratio);
		nextEdgeV = (int)(22*yratio);
		nextHeight = (int)(44*yratio);
		top_timetitle_dist = (int)(26*yratio);
		timetitle_height = (int)(35.0*yratio);
		timetitle_width = (int)(150*xratio);
		top_timedot_dist = (int)(90*yratio);
		timedot_height = (int)(15.0*yratio);
		timedot_width = (int)(118*xratio);
	}

	private class OnTimePowerBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			int value_to_send = 0;
			if(CheckBell(true)){
			// The value follows the button's current selection, and this listener does not change
			// that selection. Selected sends 0, otherwise 1. Nothing is sent unless the device is
			// online.
			if(mTimePowerBtn.isSelected()){
				value_to_send = 0;
			}
			else{
				value_to_send = 1;		
			}
			sendDataToSc(1, value_to_send, 0, 0);
		}
		}
	}
	
	private class OnSpeedBarChangeListenerImpl implements OnToggleVolumeChangeListener {

		@Override
		public void OnToggleVolumeChange(float volumeValue) { //显示设置的当前值
			// Dragging only updates the digits, with no bell or online check. The command goes out
			// only from OnToggleVolumeChangeToSend, and only when online.
			int windspeed = (int)volumeValue;
			showWindSpeed(getValidSpeed(windspeed));
		}

		@Override
		public void OnToggleVolumeChangeToSend(float volumeValue) {  //发送命令修改风扇速度命令
			int windspeed = 0;
			if(CheckBell(true)){
			windspeed = (int)volumeValue;
			sendDataToSc(4, getValidSpeed(windspeed), 0, 0);
		}
		}
	}
	private class OnWindSpeedBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			showSpeedSubScreen();
		}
	}
	private class OnWindTypeBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			showTypeSubScreen();
		}
	}
	private class OnMoreBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			showMoreSubScreen();
		}
	}
	/**
	 * 生成定时子界面上的命令按钮
	 */
	private void iniTimeSubView(){
		int leftDist = nextEdgeH;                //声明临时变量，横向左边距。因为有多个控件，不声明全局会影响数据
		int topDist = nextEdgeV;                 //声明临时变量，纵向上边距。因为有多个控件，不声明全局会影响数据
		mTimePreviousBtn = new Button(this);     //创建向前按钮
		mTimePreviousBtn.setBackgroundResource(R.drawable.btn_previous);
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);

		mTimeSubView.addView(mTimePreviousBtn, tempLayout);

		leftDist = mScreenWidth - nextEdgeH - nextWidth;  //设置按钮位置
		topDist = nextEdgeV;
		mTimeNextBtn = new Button(this);                  //设置向后按钮
		mTimeNextBtn.setBackgroundResource(R.drawable.btn_next);
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);
		mTimeSubView.addView(mTimeNextBtn, tempLayout1);

		mTimeTitleImg = new ImageView(this);						  //设置“定时”标题
		mTimeTitleImg.setImageResource(R.drawable.nav_order);		  //设置“定时”标题背景
		leftDist = (int)((mScreenWidth - timetitle_width) / 2);       //设置“定时”标题距上和距左距离
		topDist = top_timetitle_dist;
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(timetitle_width, timetitle_height, leftDist, topDist);

		mTimeSubView.addView(mTimeTitleImg, tempLayout2);            //加入“定时”标题到该层界面

		ImageView dotImg = new ImageView(this);						 //生成子界面上小点“定时”
		dotImg.setImageResource(R.drawable.nav_dot_3);
		leftDist = (int)((mScreenWidth - timedot_width) / 2);
		topDist = top_timedot_dist;
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(timedot_width, timedot_height, leftDist, topDist);

		mTimeSubView.addView(dotImg, tempLayout3);                  //加入“定时”气泡背景

		//下面生成子菜单背景
		int time_control_height = (int)(560 * yratio);                  //控空高度
		// The int cast cuts each size to whole pixels before it is stored as a float.
		float control_circle_radius = (int)(244 * yratio);              //控空外径
		float backgroud_circle_radius = (int)(280 * yratio);            //表述控空的范围，不包含进去边框也就是说，这就是滑动区域的最大半径
		float control_circle_width = (int)(28 * yratio);                //控空内外圈宽度
		float circle_valid_min_radius = (int)(140 * yratio);            //滑动按钮所在的环形区域的最小范围（内径）

		ImageView bgImg = new ImageView(this);//定义定时设定的背景
		bgImg.setImageResource(R.drawable.order_bg2);
		leftDist = (int)((mScreenWidth - time_control_height) / 2);
		// The dial square is bottom-aligned in a view funcViewHeight high, so funcViewHeight must
		// be set before this runs.
		topDist = funcViewHeight - time_control_height;
		AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(time_control_height, time_control_height, leftDist, topDist);
		mTimeSubView.addView(bgImg, tempLayout4);

		// The bar takes the same square as bgImg and is added after it, so it draws on top.
		mTimeBar = new MyVolumeBar(this);  //“定时”控空
		leftDist = (int)((mScreenWidth - time_control_height) / 2);
		topDist = funcViewHeight - time_control_height;
		AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(time_control_height, time_control_height, leftDist, topDist);
		mTimeBar.initMyVolumeBar(0, 1080f, backgroud_circle_radius, backgroud_circle_radius,
				-46.5f, 226.5f, control_circle_radius, backgroud_circle_radius, circle_valid_min_radius, control_circle_width,
				R.drawable.order_bg2, R.drawable.order_control, R.drawable.order_content4, false, 0, 0);
		mTimeSubView.addView(mTimeBar, tempLayout5);

		mTimeBar.setOnToggleVolumeChange(new OnTimeBarChangeListenerImpl());
		mTimeBar.setOnToggleVolumeChangeToSend(new OnTimeBarChangeListenerImpl());

		mTimeBar.setCurrentValue(0);	//进入该界面设置默认值

		//生成定时开关控件
		int powerBtnWidth = (int)(254 * yratio);
		int powerBtnHeight = (int)(254 * yratio);
		mTimePowerBtn = new Button(this);                              //生成开关键
		mTimePowerBtn.setBackgroundResource(R.drawable.power_close_btn);
		leftDist = (int)((mScreenWidth - powerBtnWidth) / 2);
		// The power button is centred in the dial square. With yratio 1, (560 - 254) / 2 puts it
		// 153 below the square's top.
		topDist = (int)(funcViewHeight - time_control_height + (time_control_height - powerBtnHeight) / 2.0);
		AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(powerBtnWidth, powerBtnHeight, leftDist, topDist);

		mTimeSubView.addView(mTimePowerBtn, tempLayout6);              //生成开关键到层面mTimeSubView
		mTimePowerBtn.setOnClickListener(new OnTimePowerBtnClickListenerImpl());    //开关监听

		// Previous leads to the speed screen and next to the more screen. Both pass through the
		// bell check before switching.
		mTimePreviousBtn.setOnClickListener(new OnWindSpeedBtnClickListenerImpl());
		mTimeNextBtn.setOnClickListener(new OnMoreBtnClickListenerImpl());
	}

	/**
	 * 生成风速子界面上的命令按钮
	 */
	private void iniSpeedSubView(){
		int leftDist = nextEdgeH;
		int topDist = nextEdgeV;
		mSpeedPreviousBtn = new Button(this);     //向前按钮
		mSpeedPreviousBtn.setBackgroundResource(R.drawable.btn_previous);
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);

		mSpeedSubView.addView(mSpeedPreviousBtn, tempLayout);

		leftDist = mScreenWidth - nextEdgeH - nextWidth;
		topDist = nextEdgeV;
		mSpeedNextBtn = new Button(this);             //向后按钮
		mSpeedNextBtn.setBackgroundResource(R.drawable.btn_next);
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);

		mSpeedSubView.addView(mSpeedNextBtn, tempLayout1);

		speedTitleImg = new ImageView(this);           //设置“定向”命令标志
		speedTitleImg.setImageResource(R.drawable.nav_locate);
		leftDist = (int)((mScreenWidth - timetitle_width) / 2);
		topDist = top_timetitle_dist;
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(timetitle_width, timetitle_height, leftDist, topDist);

		mSpeedSubView.addView(speedTitleImg, tempLayout2);

		ImageView dotImg = new ImageView(this);       //设置“定向”气泡
		dotImg.setImageResource(R.drawable.nav_dot_1);
		leftDist = (int)((mScreenWidth - timedot_width) / 2);
		topDist = top_timedot_dist;
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(timedot_width, timedot_height, leftDist, topDist);

		mSpeedSubView.addView(dotImg, tempLayout3);

		int speed_control_top_dist = (int)(22 * yratio);//控距上距离
		int over_endge = (int)(12 * yratio);        //溢出图片的宽度
		int edge_width = (int)(31 * yratio);        //感应的宽度
		int speed_control_height = (int)(516 * yratio); //控高
		mSpeedControlSubView = new AbsoluteLayout(this); //创建新面板，用以控制风速子面板
		leftDist = (int)((mScreenWidth - speed_control_height) / 2);
		topDist = funcViewHeight - (speed_control_top_dist + speed_control_height);

		// The panel is over_endge taller on each side and moved up by over_endge, so the
		// background placed at (over_endge, over_endge) lands at the nominal top. With yratio 1
		// the height is 516 + 2*12 = 540.
		AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(mScreenWidth, over_endge*2+speed_control_height, leftDist, topDist-over_endge);

		mSpeedSubView.addView(mSpeedControlSubView, tempLayout4);	         //添加“定向”面板到“定向”层

		// These radii are taken from the 516 size before the margins are added. With yratio 1 they
		// are 258 - 18 = 240 and 258.
		float control_circle_radius = (int)(speed_control_height / 2.0  - 18 * yratio);               //滑钮所在圆环的半径
		float backgroud_circle_radius = (int)(speed_control_height / 2f);            //按钮底部环
		float control_circle_width = (int)(26 * yratio);        //按钮环的宽度
		float circle_valid_min_radius = (int)(160 * yratio);    //有效区起始位置（内半圆）

		ImageView bgImg = new ImageView(this);
		bgImg.setImageResource(R.drawable.speed_bg2);
		leftDist = over_endge;
		topDist = over_endge;
		AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(speed_control_height, speed_control_height, leftDist, topDist);

		mSpeedControlSubView.addView(bgImg, tempLayout5);

		// From here the size includes both margins, so the bar fills the whole panel from (0, 0)
		// while the background stays inset.
		speed_control_height = speed_control_height+2*over_endge;//恢复控件边界

		mSpeedBar = new MyVolumeBar(this);
		leftDist = 0;
		topDist = 0;
		AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(speed_control_height, speed_control_height, leftDist, topDist);

		mSpeedBar.initMyVolumeBar(0, 36, backgroud_circle_radius, backgroud_circle_radius,
				-45.2f, 225.2f, control_circle_radius, backgroud_circle_radius, circle_valid_min_radius, control_circle_width,
				R.drawable.speed_bg2, R.drawable.speed_control, R.drawable.speed_content2, true, over_endge, edge_width);
		//增加进入子面板
		mSpeedControlSubView.addView(mSpeedBar, tempLayout6);

		mSpeedBar.setOnToggleVolumeChange(new OnSpeedBarChangeListenerImpl()); // 改变进度条监听
		mSpeedBar.setOnToggleVolumeChangeToSend(new OnSpeedBarChangeListenerImpl()); // 发送命令监听

		// Half the enlarged size is the background's centre. With yratio 1 that is 12 + 258 = 270.
		int temp_cirle_radious = (int)(speed_control_height/2);     //风速数字定位用的中心距离
		int speed_num_height = (int)(146 * yratio);
		int speed_num_width = (int)(126 * xratio);
		// With both ratios 1 the digits sit at top 191, the tens at left 140 and the units at left
		// 274. This leaves an 8-pixel gap from 266 to 274, centred on 270.
		topDist = (int)(temp_cirle_radious - speed_num_height/2.0 - 6 * yratio);
		leftDist = (int)(temp_cirle_radious - speed_num_width - 4 * xratio);
		speedShiImg = new ImageView(this);                         //增加风速数字十位
		speedShiImg.setImageResource(R.drawable.speed_num0_d);
		AbsoluteLayout.LayoutParams tempLayout7 = new AbsoluteLayout.LayoutParams(speed_num_width, speed_num_height, leftDist, topDist);
		mSpeedControlSubView.addView(speedShiImg, tempLayout7);

		speedGeImg = new ImageView(this);                          //增加风速数字个位
		speedGeImg.setImageResource(R.drawable.speed_num0_d);
		leftDist = leftDist + (int)(8 * xratio + speed_num_width);
		AbsoluteLayout.LayoutParams tempLayout8 = new AbsoluteLayout.LayoutParams(speed_num_width, speed_num_height, leftDist, topDist);
		mSpeedControlSubView.addView(speedGeImg, tempLayout8);

		// Previous leads to the more screen and next to the type screen.
		mSpeedPreviousBtn.setOnClickListener(new OnMoreBtnClickListenerImpl());
		mSpeedNextBtn.setOnClickListener(new OnWindTypeBtnClickListenerImpl());
	}

}
