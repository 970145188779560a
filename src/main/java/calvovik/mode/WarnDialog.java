/*
 * Activity that shows a two-button warning dialog built entirely in code, with every size and
 * position scaled from a 527x292 design box by the application's x and y ratios. The message text,
 * the title text and whether the title bar is visible come from intent extras, and the visibility
 * flag is read before the views are laid out. OK and Cancel both return through returnToMain,
 * which sets RESULT_OK or RESULT_CANCELED and closes the activity.
 */
package calvovik.mode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import calvovik.singfanble_and.AppConstants;
import calvovik.singfanble_and.ControlActivity;
import calvovik.singfanble_and.MyNewApplication;
import calvovik.singfanble_and.R;

public class WarnDialog extends Activity implements AppConstants{
	
	/**
	 * Scale factors taken from the application and multiplied into every design-unit size in
	 * initView.
	 */
	float xratio,yratio;
	private FrameLayout mScreenMain;
	private TextView mTipTxt1=null;
	private TextView mTitle=null;
	private Button mOkBtn = null;
	private Button mCancelBtn = null;
	/**
	 * Must be read before initView runs, because it decides the vertical position of the message
	 * text.
	 */
	private boolean isShowTitle = false;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{ 
	    super.onCreate(savedInstanceState); 
	    requestWindowFeature(Window.FEATURE_NO_TITLE);//设置窗口特征为 Window.FEATURE_NO_TITLE   
	    MyNewApplication mApplication = (MyNewApplication) getApplicationContext();	
	    xratio=mApplication.getXratio();
	    yratio=mApplication.getYratio();
	    
	    Intent intent = getIntent();
	    isShowTitle = intent.getBooleanExtra(VALUE_SHOW_TITLE, false);
	    String tip1 = intent.getStringExtra(VALUE_WARN_TIP1);
	    String title = intent.getStringExtra(VALUE_WARN_TITLE);
	    
	    // initView creates mTipTxt1 and mTitle, so the texts from the intent can only be set after
	    // it. They replace the placeholder texts assigned there, and a missing extra leaves the
	    // view empty.
	    initView();
	    
	    mTipTxt1.setText(tip1);
	    mTitle.setText(title);
	}
	
	private void initView()
	{
		 int screen_width, screen_height,show_txt_top_dist,show_txt_height,show_txt_width,show_btn_top_dist,
		 		show_btn_width,show_btn_height,dialogshowtxt_font,
		 		titleHeight,title_font,titleGap;
		 // Dialog size in pixels: with both ratios at 1 it is 527 by 292.
		 screen_width = (int)(527*xratio);
		 screen_height = (int)(292*yratio);
		 //以下为屏幕布局 
		 mScreenMain = new FrameLayout(this);  
		 LinearLayout.LayoutParams tmpLayoutParams = new LinearLayout.LayoutParams(screen_width, screen_height); 
		 tmpLayoutParams.leftMargin = 0;
		 tmpLayoutParams.rightMargin = 0;
		 tmpLayoutParams.topMargin = 0;
		 tmpLayoutParams.bottomMargin = 0;		
		 mScreenMain.setLayoutParams(tmpLayoutParams);  
				 
		 // Background panel covering the whole frame from 0,0. The message and both buttons are
		 // placed inside it at absolute x/y offsets.
		 LayoutParams tempLayout = new LayoutParams(screen_width, screen_height, 0, 0);
		 AbsoluteLayout mShowView = new AbsoluteLayout(this);
		 mShowView.setBackgroundResource(R.drawable.dialog_bg1);
		 mScreenMain.addView(mShowView, tempLayout);
		 
		 show_txt_height = (int)(170.0*yratio);
		 show_txt_width = (int)(440.0*xratio);
		 		 
		 show_btn_width = (int)(200.0*xratio);
		 titleHeight = (int)(54.0*yratio);
		 title_font = (int)(18*yratio);
		 
		 // The title bar is added to the frame after the panel, so it draws on top of the panel's
		 // upper strip, 54 units tall.
		 tempLayout = new LayoutParams(screen_width, titleHeight, 0, 0);
		 AbsoluteLayout mTitleView = new AbsoluteLayout(this);
		 mTitleView.setBackgroundColor(Color.rgb(100, 100, 100));
		 mScreenMain.addView(mTitleView, tempLayout);
		 
		 mTitle = new TextView(this);
		 mTitle.setTextSize(title_font);
		 mTitle.setTextColor(Color.rgb(255, 255, 255));
		 mTitle.setText("标题");
		 // The title's left offset is scaled by yratio, not xratio.
		 tempLayout = new LayoutParams(show_txt_width, titleHeight, (int)(5.0*yratio),0);
		 mTitleView.addView(mTitle, tempLayout);
		 
		 titleGap = (int)(40*yratio);
		 
		 // With the title shown, the message starts 38 units below the 54-unit bar, which is 92 at
		 // ratio 1; hidden, it starts at 50. INVISIBLE keeps the bar in the layout but does not
		 // draw it.
		 if(isShowTitle)
		 {
			 show_txt_top_dist = (int)(38*yratio) + titleHeight;
			 mTitleView.setVisibility(View.VISIBLE);
		 }
		 else
		 {
			 show_txt_top_dist = (int)(50*yratio);
			 mTitleView.setVisibility(View.INVISIBLE);
		 }
			 
		 show_btn_height = (int)(66.0*yratio);
		 // Buttons sit 20 units above the bottom edge: 292 - 20 - 66 = 206 at ratio 1.
		 show_btn_top_dist =	screen_height - (int)(20.0*yratio) - show_btn_height;
		 
		 //文本框布局	
		 dialogshowtxt_font = (int)(16*yratio);
		 mTipTxt1 = new TextView(this);
		 // setTextSize with one argument is in sp, so the size also follows the device's
		 // font-scale setting on top of yratio.
		 mTipTxt1.setTextSize(dialogshowtxt_font);
		 mTipTxt1.setTextColor(Color.rgb(128, 128, 128));
		 mTipTxt1.setText("请输入1");
		 // Centred horizontally: (527 - 440) / 2.0 = 43.5, cast to 43.
		 tempLayout = new LayoutParams(show_txt_width, show_txt_height, (int)((screen_width - show_txt_width)/2.0), show_txt_top_dist);
		 mShowView.addView(mTipTxt1, tempLayout);
		 
		 mOkBtn = new Button(this);
		 mOkBtn.setBackgroundResource(R.drawable.warn_ok_btn_format);
		 // Two 200-unit buttons split the leftover width into three equal gaps: (527 - 400) / 3.0
		 // = 42.33, cast to 42, so OK starts at x 42.
		 tempLayout = new LayoutParams(show_btn_width, show_btn_height, (int)((screen_width - show_btn_width*2)/3.0), show_btn_top_dist);
		 mShowView.addView(mOkBtn, tempLayout);
				 
		 mCancelBtn = new Button(this);
		 mCancelBtn.setBackgroundResource(R.drawable.warn_cancel_btn_format);
		 // Cancel starts after two gaps and one button: 42 * 2 + 200 = 284, so it ends at 484.
		 tempLayout = new LayoutParams(show_btn_width, show_btn_height, (int)((screen_width - show_btn_width*2)/3.0)*2 + show_btn_width, show_btn_top_dist);
		 mShowView.addView(mCancelBtn, tempLayout);
		 
		 mOkBtn.setOnClickListener(new OnOkClickListenerImpl());
		 mCancelBtn.setOnClickListener(new OnCancelClickListenerImpl());
		 
		 setContentView(mScreenMain);
	}
	
	private class OnOkClickListenerImpl implements OnClickListener 
	{
		public void onClick(View v) {
			returnToMain(true);
		}
	}
	
	private class OnCancelClickListenerImpl implements OnClickListener 
	{
		public void onClick(View v) {
			returnToMain(false);
		}
	}
	
	/**
	 * The returned intent carries no extras, so the caller can tell the two buttons apart only by
	 * the result code. setResult has to come before finish for that code to be delivered.
	 */
	private void returnToMain(boolean isok)
	{
		
		Intent intent = new Intent(this, ControlActivity.class); 
		
		if(isok)
			setResult(RESULT_OK, intent);
		else
			setResult(RESULT_CANCELED, intent);
		finish();
	}
}
