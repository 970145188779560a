package calvovik.singfanble_and;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class CopyOfControlActivity extends Activity implements AppConstants, IWeiboHandler.Response{
	private AbsoluteLayout mMoreSubView = null;
	private AbsoluteLayout mMoreTopView = null;
	private AbsoluteLayout mContentView = null;
	private AbsoluteLayout mMoreMainSubView;
	private AbsoluteLayout mAboutSubView;
	private AbsoluteLayout mHelpSubView;
	private AbsoluteLayout mSuggestSubView;
	private AbsoluteLayout mShareSubView;
	private int mTopViewHeight;
	int mMoreTopViewHeight;
	int mContentHeight;
	private int mBarViewHeight;
	private int mMoreCurrentScreenIndex;
	/**
	 * Screen indices 1 to 5 name the sub view currently shown. Only SCREEN_MAIN_INDEX changes what
	 * the return button does.
	 */
	private int SCREEN_MAIN_INDEX = 1;
	private int SCREEN_ABOUT_INDEX = 2;
	private int SCREEN_HELP_INDEX = 3;
	private int SCREEN_SUGGEST_INDEX = 4;
	private int SCREEN_SHARE_INDEX = 5;

	private Button mAboutBtn;
	private Button mHelpBtn;
	private Button mShareBtn;
	private Button mSuggestBtn;
	private Button mWquanBtn;
	private Button mWboBtn;
	private Button mWyouBtn;
	private Button mQqBtn;
	/**
	 * Every layout size is a design value multiplied by xratio horizontally or yratio vertically.
	 * Both ratios and the screen size must be set before any init or load method runs.
	 */
	float xratio;
	float yratio;
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private Button mMoreReturnBtn;
	private EditText mSuggestTxt;
	private Button mSubmitBtn;
	
	private  class OnAboutBtnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			showAboutSubScreen();
		}

	}
	
	private  class OnHelpBtnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			showHelpSubScreen();
		}

	}
	
	private  class OnSuggestpBtnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			showSuggestSubScreen();
		}

	}
	
	private  class OnSharepBtnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			showShareSubScreen();
		}

	}
	
	private  class OnMoreReturnBtnClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// On the menu itself, the return button leaves to the time screen. On a sub screen, it
			// goes back to the menu.
			if(mMoreCurrentScreenIndex == SCREEN_MAIN_INDEX)
			{
				showTimeSubScreen(true);
			}
			else
			{
				// From any sub screen, the menu comes back only when CheckBell(false) returns
				// true. Otherwise the current sub screen stays. showMoreMainSubScreen(true) then
				// calls CheckBell(false) a second time.
				if(CheckBell(false))
				{
					showMoreMainSubScreen(true);
				}
			}
		}
		
	}
	
	private  class OnWquanBtnClickListenerImpl implements View.OnClickListener
	{
    	@Override
    	public void onClick(View v) 
    	{
    		doShareToWeiQuan(true);		
    	}
	}
	
	private  class OnWbopBtnClickListenerImpl implements View.OnClickListener
	{
    	@Override
    	public void onClick(View v) 
    	{
    		doShareToWeibo();
    	}
	}
	
	private  class OnWyoupBtnClickListenerImpl implements View.OnClickListener
	{
    	@Override
    	public void onClick(View v) 
    	{	
    		doShareToWeiQuan(false);
    	}
	}
	
	private  class OnQqBtnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{		
			shareQZone();
		}
	}
	
	private void initSuggestSubView()
	{
		int suggest_top_dist = (int)(70*yratio);
		int suggest_height = (int)(44*yratio);
		int suggest_width = (int)(150*xratio);
	
		int suggestlbl_top_dist = (int)(170*yratio);
		int suggestlbl_left_dist = (int)(160*xratio);
		int suggestlbl_height = (int)(44*yratio);	
		float suggestlbl_font = (float)14*yratio;
		
		int sg_submit_top_dist = (int)(240*yratio);
		int sg_submit_height = (int)(67.0*yratio);
		int sg_submit_width = (int)(167.0*xratio);
		
		int suggesttxt_top_dist = (int)(suggestlbl_top_dist+90*xratio);
		int suggesttxt_height = (int)(196.0*yratio);
		int suggesttxt_width = (int)(472.0*xratio);
	
		int leftDist;
		int topDist;
		ImageView suggestImg = new ImageView(this);
		suggestImg.setImageResource(R.drawable.hp_share);
		// Centring uses (screen width - view width)/2 truncated to int. A view wider than the
		// screen gets a negative left edge.
		leftDist = (int)((mScreenWidth-suggest_width)/2.0);
		topDist = suggest_top_dist;		
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(suggest_width,suggest_height,leftDist,topDist);
		mSuggestSubView.addView(suggestImg, tempLayout);
		
		TextView suggestlbl = new TextView(this);
		suggestlbl.setTextSize(suggestlbl_font);
		suggestlbl.setTextColor(Color.rgb(128, 128, 128));
		suggestlbl.setText("\u8bf7\u8f93\u5165\u60a8\u7684\u610f\u89c1\u4e0e\u5efa\u8bae...");
		leftDist = suggestlbl_left_dist;
		topDist = suggestlbl_top_dist;
		// suggest_width is reused here, so the label stretches from its left offset to the right
		// screen edge.
		suggest_width= mScreenWidth-leftDist;
		AbsoluteLayout.LayoutParams tempLayout1 =new AbsoluteLayout.LayoutParams(suggest_width,suggestlbl_height,leftDist,topDist);
		mSuggestSubView.addView(suggestlbl, tempLayout1);
		
		mSuggestTxt = new EditText(this);
		mSuggestTxt.setBackgroundResource(R.drawable.ab_suggest_bg);
		// suggestlbl_font is reused for the edit box at the smaller size 12.
		suggestlbl_font = (float)12*yratio;
		mSuggestTxt.setTextSize(suggestlbl_font);
		mSuggestTxt.setTextColor(Color.rgb(0, 0, 0));
		leftDist = (int)((mScreenWidth-suggesttxt_width)/2.0);
		topDist = suggesttxt_top_dist;
		AbsoluteLayout.LayoutParams tempLayout2 =new AbsoluteLayout.LayoutParams(suggesttxt_width,suggesttxt_height,leftDist,topDist);
		mSuggestSubView.addView(mSuggestTxt, tempLayout2);
		
		mSubmitBtn = new Button(this);
		mSubmitBtn.setBackgroundResource(R.drawable.ab_submit_btn);
		// The submit button is positioned from the bottom of the content area (mContentHeight
		// minus 240*yratio), not from the top, so it follows the content height.
		topDist = mContentHeight-sg_submit_top_dist;
		leftDist = (int)((mScreenWidth-sg_submit_width)/2.0);
		AbsoluteLayout.LayoutParams tempLayout3 =new AbsoluteLayout.LayoutParams(sg_submit_width,sg_submit_height,leftDist,topDist);
		mSuggestSubView.addView(mSubmitBtn, tempLayout3);
		mSubmitBtn.setOnClickListener(new OnSubmitpBtnClickListenerImpl());
	}
	
	private void initShareSubView()
	{
		int share_top_dist = (int)(60*yratio);
		int share_height = (int)(44*yratio);
		int share_width = (int)(150*xratio);

		int share_btn_width = (int)(200*xratio);
		int share_btn_height = (int)(240*yratio);
		
		int wei_quan_center=(int)(50*xratio);
		int wei_quan_top_dist = (int)(180*yratio);
		// The second row starts one button height plus 50*yratio below the first. At yratio 1.0
		// that is 180+240+50 = 470.
		int qz_top_dist=(int)(wei_quan_top_dist+share_btn_height+50*yratio);
		int leftDist;
		int topDist;
		ImageView shareImg = new ImageView(this);
		shareImg.setImageResource(R.drawable.hp_share);
		leftDist = (int)((mScreenWidth-share_width)/2.0);
		topDist = share_top_dist;
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(share_width,share_height,leftDist,topDist);
		mShareSubView.addView(shareImg, tempLayout);
		
		mWquanBtn = new Button(this);
		mWquanBtn.setBackgroundResource(R.drawable.ab_share_wquan_btn);
		topDist = wei_quan_top_dist;
		// Two buttons of share_btn_width with a gap of wei_quan_center are centred as one block.
		// At xratio 1.0 on a 720 px width, the left edge is (720-400-50)/2 = 135 and the second
		// button's left edge is 135+250 = 385.
		leftDist = (int)((mScreenWidth-share_btn_width*2-wei_quan_center)/2.0);
		AbsoluteLayout.LayoutParams tempLayout1 =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
		mShareSubView.addView(mWquanBtn, tempLayout1);
		
		mWboBtn = new Button(this);
		mWboBtn.setBackgroundResource(R.drawable.ab_share_wbo_btn);
		leftDist += share_btn_width+wei_quan_center;
		AbsoluteLayout.LayoutParams tempLayout2 =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
		mShareSubView.addView(mWboBtn, tempLayout2);
		
		mWyouBtn = new Button(this);
		mWyouBtn.setBackgroundResource(R.drawable.ab_share_wyou_btn);
		topDist=qz_top_dist;
		// The left edge is recomputed because leftDist was advanced to the second column for the
		// first row.
		leftDist = (int)((mScreenWidth-share_btn_width*2-wei_quan_center)/2.0);
		AbsoluteLayout.LayoutParams tempLayout3 =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
		mShareSubView.addView(mWyouBtn, tempLayout3);
		
		mQqBtn = new Button(this);
		mQqBtn.setBackgroundResource(R.drawable.ab_share_qq_btn);
		leftDist += share_btn_width+wei_quan_center;
		AbsoluteLayout.LayoutParams tempLayout4 =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
		mShareSubView.addView(mQqBtn, tempLayout4);
		
		// WeiQuan and the third button both call doShareToWeiQuan and differ only in the boolean
		// argument.
		mWquanBtn.setOnClickListener(new OnWquanBtnClickListenerImpl());
		mWboBtn.setOnClickListener(new OnWbopBtnClickListenerImpl());
		mWyouBtn.setOnClickListener(new OnWyoupBtnClickListenerImpl());
		mQqBtn.setOnClickListener(new OnQqBtnClickListenerImpl());
	}
	
	private void initHelpSubView()
	{	
		int help_top_dist = (int)(36*yratio);
		int help_height = (int)(44*yratio);
		int help_width = (int)(150*xratio);
	
		int help_content_height = (int)(588.0*yratio);	
		int help_content_top_dist = (int)(90*yratio);
		int help_content_width = (int)(580.0*xratio);
		int leftDist;
		int topDist;
		
		// The link label sits 16*yratio below the bottom of the help content image. Its width
		// leaves a 16*xratio margin on each side.
		int helplbl_top_dist = (int)(help_content_top_dist+help_content_height+16*yratio);
		int helplbl_left_dist = (int)(16*xratio);
		int helplbl_width = mScreenWidth-helplbl_left_dist*2;
		int helplbl_height = (int)(44*yratio);	
		float helplbl_font = (float)13*xratio;
		
		ImageView helpImg = new ImageView(this);
		helpImg.setImageResource(R.drawable.hp_help);
		leftDist = (int)((mScreenWidth-help_width)/2.0);
		topDist = help_top_dist;
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(help_width,help_height,leftDist,topDist);
		mHelpSubView.addView(helpImg, tempLayout);
		
		ImageView help_contentImg = new ImageView(this);
		help_contentImg.setImageResource(R.drawable.ab_help_content);
		leftDist = (int)((mScreenWidth-help_content_width)/2.0);
		topDist = help_content_top_dist;
		AbsoluteLayout.LayoutParams tempLayout1 =new AbsoluteLayout.LayoutParams(help_content_width,help_content_height,leftDist,topDist);
		mHelpSubView.addView(help_contentImg, tempLayout1);
		
		TextView helplbl = new TextView(this);
		helplbl.setTextSize(helplbl_font);
		helplbl.setTextColor(Color.rgb(128, 128, 128));
		helplbl.setLinkTextColor(Color.rgb(244, 207, 117));
		// Mask 1 is Linkify.WEB_URLS, so only web addresses in the text become links.
		helplbl.setAutoLinkMask(1);
		helplbl.setText("http://www.vendor.example/service_down.php?cid=19");
		leftDist = helplbl_left_dist;
		topDist = helplbl_top_dist;
		AbsoluteLayout.LayoutParams tempLayout2 =new AbsoluteLayout.LayoutParams(helplbl_width,helplbl_height,leftDist,topDist);
		mHelpSubView.addView(helplbl, tempLayout2);
	}
	
	private void initAboutSubView()
	{
		int about_top_dist = (int)(70*yratio);
		int about_height = (int)(44*yratio);
		int about_width = (int)(150*xratio);
	
		int about_content_height = (int)(559.0*yratio);	
		int about_content_top_dist = (int)(170*yratio);
		int about_content_width = (int)(543.0*xratio);
		int leftDist;
		int topDist;
		
		ImageView aboutImg = new ImageView(this);
		aboutImg.setImageResource(R.drawable.hp_about);
		leftDist = (int)((mScreenWidth-about_width)/2.0);
		topDist = about_top_dist;
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(about_width,about_height,leftDist,topDist);
		mAboutSubView.addView(aboutImg, tempLayout);
		
		ImageView about_contentImg = new ImageView(this);
		about_contentImg.setImageResource(R.drawable.ab_about_content);
		leftDist = (int)((mScreenWidth-about_content_width)/2.0);
		topDist = about_content_top_dist;
		AbsoluteLayout.LayoutParams tempLayout1 =new AbsoluteLayout.LayoutParams(about_content_width,about_content_height,leftDist,topDist);
		mAboutSubView.addView(about_contentImg, tempLayout1);
	}
	
	private void initMoreMainSubView()
	{
		int main_top_dist = (int)(140*yratio);
		int main_split_dist=(int)(40*yratio);
		int mMainbtn_height = (int)(88*yratio);
		int mMainbtn_width = (int)(240*xratio);
		
		int leftDist;
		int topDist;
		mAboutBtn = new Button(this);
		mAboutBtn.setBackgroundResource(R.drawable.ab_about_btn);
		leftDist = (int)((mScreenWidth-mMainbtn_width)/2.0);
		topDist = main_top_dist;
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
		mMoreMainSubView.addView(mAboutBtn, tempLayout);
		
		mHelpBtn = new Button(this);
		mHelpBtn.setBackgroundResource(R.drawable.ab_help_btn);
		// Each button is one height plus main_split_dist below the previous one. At yratio 1.0 the
		// tops are 140, 268, 396 and 524.
		topDist = topDist+main_split_dist+mMainbtn_height;
		AbsoluteLayout.LayoutParams tempLayout1 =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
		mMoreMainSubView.addView(mHelpBtn, tempLayout1);
		
		mSuggestBtn = new Button(this);
		mSuggestBtn.setBackgroundResource(R.drawable.ab_suggest_btn);
		topDist = topDist+main_split_dist+mMainbtn_height;
		AbsoluteLayout.LayoutParams tempLayout2 =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
		mMoreMainSubView.addView(mSuggestBtn, tempLayout2);
		
		mShareBtn = new Button(this);
		mShareBtn.setBackgroundResource(R.drawable.ab_share_btn);
		topDist = topDist+main_split_dist+mMainbtn_height;
		AbsoluteLayout.LayoutParams tempLayout3 =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
		mMoreMainSubView.addView(mShareBtn, tempLayout3);
		
		mAboutBtn.setOnClickListener(new OnAboutBtnClickListenerImpl());
		mHelpBtn.setOnClickListener(new OnHelpBtnClickListenerImpl());
		mSuggestBtn.setOnClickListener(new OnSuggestpBtnClickListenerImpl());
		mShareBtn.setOnClickListener(new OnSharepBtnClickListenerImpl());
	}
	
	/**
	 * Exactly one of the five overlapping sub views is VISIBLE afterwards, and
	 * mMoreCurrentScreenIndex records which one. The return button relies on this index, so any
	 * new sub view needs both a visibility line here and its own index.
	 */
	private void showMoreMainSubScreen(boolean needBell)
	{
		if(needBell)
		{
			CheckBell(false);
		}
		mMoreMainSubView.setVisibility(View.VISIBLE);
		mAboutSubView.setVisibility(View.INVISIBLE);
		mHelpSubView.setVisibility(View.INVISIBLE);
		mSuggestSubView.setVisibility(View.INVISIBLE);
		mShareSubView.setVisibility(View.INVISIBLE);
		mMoreCurrentScreenIndex = SCREEN_MAIN_INDEX;
	}
	
	private void showAboutSubScreen()
	{
		CheckBell(false);
		mMoreMainSubView.setVisibility(View.INVISIBLE);
		mAboutSubView.setVisibility(View.VISIBLE);
		mHelpSubView.setVisibility(View.INVISIBLE);
		mSuggestSubView.setVisibility(View.INVISIBLE);
		mShareSubView.setVisibility(View.INVISIBLE);
		mMoreCurrentScreenIndex = SCREEN_ABOUT_INDEX;
	}
	
	private void showHelpSubScreen()
	{
		CheckBell(false);
		mMoreMainSubView.setVisibility(View.INVISIBLE);
		mAboutSubView.setVisibility(View.INVISIBLE);
		mHelpSubView.setVisibility(View.VISIBLE);
		mSuggestSubView.setVisibility(View.INVISIBLE);
		mShareSubView.setVisibility(View.INVISIBLE);
		mMoreCurrentScreenIndex = SCREEN_HELP_INDEX;
	}
	
	private void showSuggestSubScreen()
	{
		CheckBell(false);
		mMoreMainSubView.setVisibility(View.INVISIBLE);
		mAboutSubView.setVisibility(View.INVISIBLE);
		mHelpSubView.setVisibility(View.INVISIBLE);
		mSuggestSubView.setVisibility(View.VISIBLE);
		mShareSubView.setVisibility(View.INVISIBLE);
		mMoreCurrentScreenIndex = SCREEN_SUGGEST_INDEX;
	}
	
	private void showShareSubScreen()
	{
		CheckBell(false);
		mMoreMainSubView.setVisibility(View.INVISIBLE);
		mAboutSubView.setVisibility(View.INVISIBLE);
		mHelpSubView.setVisibility(View.INVISIBLE);
		mSuggestSubView.setVisibility(View.INVISIBLE);
		mShareSubView.setVisibility(View.VISIBLE);
		mMoreCurrentScreenIndex = SCREEN_SHARE_INDEX;
	}
	
	/**
	 * Needs mContentView and mContentHeight from loadMyMoreView. It must run before any
	 * init*SubView method, which add children to these layouts.
	 */
	private void intMoreContentView()
	{
		mMoreMainSubView = new AbsoluteLayout(this);
		// This single params object is shared by all five sub views, so they overlap exactly at
		// 0,0 inside mContentView. Changing its fields later would move all five at once.
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(mScreenWidth,mContentHeight,0,0);
		mContentView.addView(mMoreMainSubView, tempLayout);
		
		mAboutSubView = new AbsoluteLayout(this);
		mContentView.addView(mAboutSubView, tempLayout);
		
		mHelpSubView = new AbsoluteLayout(this);
		mContentView.addView(mHelpSubView, tempLayout);
		
		mSuggestSubView = new AbsoluteLayout(this);
		mContentView.addView(mSuggestSubView, tempLayout);
		
		mShareSubView = new AbsoluteLayout(this);
		mContentView.addView(mShareSubView, tempLayout);
	}
	
	private void initMoreTopViews()
	{
		int btnReturnWidth = (int)(120*xratio);
		int btnReturnHeight = (int)(44*yratio);
		
		int mTopViewHeight = this.mTopViewHeight;
		mMoreReturnBtn = new Button(this);
		mMoreReturnBtn.setBackgroundResource(R.drawable.hp_return_btn);
		int leftDist = (int)(20*xratio);
		// The return button is centred vertically using the field mTopViewHeight. At yratio 1.0
		// with a height of 100, the top is (100-44)/2 = 28.
		int topDist = (int)((this.mTopViewHeight-btnReturnHeight)/2.0);
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(btnReturnWidth,btnReturnHeight,leftDist,topDist);
		mMoreTopView.addView(mMoreReturnBtn, tempLayout);
		mMoreReturnBtn.setOnClickListener(new OnMoreReturnBtnClickListenerImpl());
	}
	
	private void loadMyMoreView()
	{
		int leftDist;
		int topDist;
		topDist = (int)(20*yratio);
		// The offset scales with yratio but never drops below 10 px, so a very small ratio still
		// leaves a gap at the top.
		if(topDist<10)	{topDist=10;}	
		mMoreTopViewHeight = (int)(64*yratio);
		// The top bar keeps a height of at least 60 px whatever the ratio.
		if(mMoreTopViewHeight <60){mMoreTopViewHeight=60;}
		mMoreTopView = new AbsoluteLayout(this);
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(mScreenWidth,mMoreTopViewHeight,0,topDist);
		mMoreSubView.addView(mMoreTopView, tempLayout);
		
		topDist +=mTopViewHeight;	
		// The content area starts below the clamped offset plus mTopViewHeight, and its height is
		// whatever remains above the bar. For example, with yratio 1.0, a 1280 screen height,
		// mTopViewHeight 100 and a 120 bar: the offset is 20, the content top is 120 and
		// mContentHeight is 1040. This value must be set before intMoreContentView and
		// initSuggestSubView run, because both read it.
		mContentHeight = mScreenHeight-topDist-mBarViewHeight;
		mContentView  = new AbsoluteLayout(this);
		AbsoluteLayout.LayoutParams tempLayout1 =new AbsoluteLayout.LayoutParams(mScreenWidth,mContentHeight,0,topDist);
		mMoreSubView.addView(mContentView, tempLayout1);
		
		int logo_height = (int)(28*yratio);
		int logo_width = (int)(206*xratio);
		int logo_bottomdist = (int)(40*yratio);
		leftDist = (int)((mScreenWidth-logo_width)/2.0);
		ImageView logoImg = new ImageView(this);
		logoImg.setImageResource(R.drawable.hp_logo);
		// The logo is placed from the bottom: its lower edge sits 40*yratio above the bar area,
		// independent of the content height.
		topDist = mScreenHeight-logo_bottomdist-logo_height-mBarViewHeight;
		AbsoluteLayout.LayoutParams tempLayout2 =new AbsoluteLayout.LayoutParams(logo_width,logo_height,leftDist,topDist);
		
		mMoreSubView.addView(logoImg, tempLayout2);
	}

}
