package calvovik.singfanble_and;

import android.app.Activity;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.bralevex.impl.GattTransaction;
import com.bralevex.util.TransactionQueue;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

/**
 * Activity whose "more" area is built in code with AbsoluteLayout. Every size and offset is a
 * design value scaled by xratio or yratio, so those ratios and the screen size must be set before
 * any init or load method runs.
 */
public class ControlActivity extends Activity implements AppConstants, IWeiboHandler.Response,TransactionQueue.Consumer<GattTransaction>{
	private AbsoluteLayout mMoreSubView = null;
	private AbsoluteLayout mMoreTopView = null;
	private AbsoluteLayout mContentView = null;

	/**
	 * These indexes are only compared for equality against mMoreCurrentScreenIndex, so any five
	 * distinct values work.
	 */
	private int SCREEN_MAIN_INDEX = 1;
	private int SCREEN_ABOUT_INDEX = 2;
	private int SCREEN_HELP_INDEX = 3;
	private int SCREEN_SUGGEST_INDEX = 4;
	private int SCREEN_SHARE_INDEX = 5;

    private int mMoreCurrentScreenIndex;
    private Button mMoreReturnBtn;

    private AbsoluteLayout mMoreMainSubView;
    private Button mAboutBtn;
    private Button mHelpBtn;
    private Button mSuggestBtn,mSubmitBtn;
    private Button mShareBtn;

    private AbsoluteLayout mAboutSubView;

    private AbsoluteLayout mHelpSubView;

    private AbsoluteLayout mSuggestSubView;
    private EditText mSuggestTxt;

    private AbsoluteLayout mShareSubView;
    private Button mWquanBtn;
    private Button mWboBtn;
    private Button mWyouBtn;
    private Button mQqBtn;

    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    private int mBarViewHeight;
    private int mTopViewHeight;
    int mContentHeight;
    int mMoreTopViewHeight;
    /**
     * Horizontal and vertical scale factors. Widths and left offsets use xratio; heights and top
     * offsets mostly use yratio.
     */
    float xratio,yratio;

    /**
     * Fills mSuggestSubView. Run it after intMoreContentView has created that view and after
     * mContentHeight is known, because the submit button is placed relative to it.
     */
    private void initSuggestSubView(){
        int suggest_top_dist = (int) (70 * yratio);
        int suggest_height = (int) (44 * yratio);
        int suggest_width = (int) (150 * xratio);

        int suggestlbl_top_dist = (int) (170 * yratio);
        int suggestlbl_left_dist = (int) (160 * xratio);
        int suggestlbl_height = (int)(44*yratio);
        float suggestlbl_font = 14 * yratio;

        int sg_submit_top_dist = (int) (240 * yratio);
        int sg_submit_height = (int) (67.0 *yratio);
        int sg_submit_width = (int) (167.0 *xratio);

        int suggesttxt_top_dist = (int) (suggestlbl_top_dist +90*xratio);
        int suggesttxt_height = (int) (196.0 *yratio);
        int suggesttxt_width = (int) (472.0 *xratio);

        ImageView suggestImg = new ImageView(this);
        suggestImg.setImageResource(R.drawable.hp_share);

        // Centering is (screen width - view width) / 2, truncated. A view wider than the screen
        // gets a negative left offset and is clipped on both sides.
        int leftDist = (int) ((mScreenWidth-suggest_width)/2.0);
        int topDist = (int)suggest_top_dist;
        AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(suggest_width,suggest_height,leftDist,topDist);
        mSuggestSubView.addView(suggestImg,tempLayout);

        TextView suggestlbl = new TextView(this);
        suggestlbl.setTextSize(suggestlbl_font);
        suggestlbl.setTextColor(Color.rgb(128, 128, 128));
        suggestlbl.setText("请输入您的意见与建议...");

        leftDist = suggestlbl_left_dist;
        topDist = (int)suggestlbl_top_dist;
        // The hint label reuses suggest_width so that it stretches from its left offset to the
        // right edge of the screen.
        suggest_width = mScreenWidth-leftDist;
        tempLayout =new AbsoluteLayout.LayoutParams(suggest_width,suggestlbl_height,leftDist,topDist);
        mSuggestSubView.addView(suggestlbl,tempLayout);

        mSuggestTxt = new EditText(this);
        mSuggestTxt.setBackgroundResource(R.drawable.ab_suggest_bg);
        // setTextSize takes sp units, so the scaled font size is applied on top of the device's
        // text scaling.
        suggestlbl_font = 12 * yratio;
        mSuggestTxt.setTextSize(suggestlbl_font);
        mSuggestTxt.setTextColor(Color.rgb(0, 0, 0));
        leftDist = (int) ((mScreenWidth-suggesttxt_width)/2.0);
        topDist = (int)suggesttxt_top_dist;
         tempLayout =new AbsoluteLayout.LayoutParams(suggesttxt_width,suggesttxt_height,leftDist,topDist);
        mSuggestSubView.addView(mSuggestTxt,tempLayout);

        mSubmitBtn = new Button(this);
        mSubmitBtn.setBackgroundResource(R.drawable.ab_submit_btn);
        // The submit button is measured up from the bottom of the content area, not down from its
        // top. It therefore follows mContentHeight when the bar or top heights change.
        topDist = (int)(mContentHeight - sg_submit_top_dist);
        leftDist = (int) ((mScreenWidth-sg_submit_width)/2.0);
        tempLayout =new AbsoluteLayout.LayoutParams(sg_submit_width,sg_submit_height,leftDist,topDist);
        mSuggestSubView.addView(mSubmitBtn,tempLayout);
        mSubmitBtn.setOnClickListener(new OnSubmitpBtnClickListenerImpl());
    }


    /**
     * Lays out four share buttons as a centered 2x2 grid, each cell 200x240 design units, with a
     * 50-unit gap.
     */
    private void initShareSubView(){
        int share_top_dist = (int) (60 * yratio);
        int share_height = (int) (44 * yratio);
        int share_width = (int) (150*xratio);

        int share_btn_width = (int) (200*xratio);
        int share_btn_height = (int) (240*yratio);
        int wei_quan_center = (int) (50 * xratio);
        int wei_quan_top_dist = (int) (180 *yratio);

        ImageView shareImg = new ImageView(this);
        shareImg.setImageResource(R.drawable.hp_share);

        int leftDist = (int) ((mScreenWidth-share_width)/2.0);
        int topDist = (int)share_top_dist;
        AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(share_width,share_height,leftDist,topDist);
        mShareSubView.addView(shareImg,tempLayout);

        mWquanBtn = new Button(this);
        mWquanBtn.setBackgroundResource(R.drawable.ab_share_wquan_btn);
        topDist = (int)wei_quan_top_dist;
        // The left column starts at (W - 2*200x - 50x) / 2. For W=640 and x=1 that gives 95, so
        // the second column sits at 345 and ends at 545, leaving 95 on each side.
        leftDist = (int) ((mScreenWidth-share_btn_width*2 - wei_quan_center )/2.0);
        tempLayout =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
        mShareSubView.addView(mWquanBtn,tempLayout);

        mWboBtn = new Button(this);
        mWboBtn.setBackgroundResource(R.drawable.ab_share_wbo_btn);
        leftDist = leftDist + share_btn_width + wei_quan_center;
        tempLayout =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
        mShareSubView.addView(mWboBtn,tempLayout);

        mWyouBtn = new Button(this);
        mWyouBtn.setBackgroundResource(R.drawable.ab_share_wyou_btn);
        // The second row starts one button height plus 50y below the first: 180y + 240y + 50y =
        // 470y.
        topDist = (int) (wei_quan_top_dist +share_btn_height+50*yratio);
        // The left offset is recomputed here because the previous step advanced it to the right
        // column.
        leftDist = (int) ((mScreenWidth-share_btn_width*2 - wei_quan_center )/2.0);
        tempLayout =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
        mShareSubView.addView(mWyouBtn,tempLayout);

        mQqBtn = new Button(this);
        mQqBtn.setBackgroundResource(R.drawable.ab_share_qq_btn);
        leftDist = leftDist + share_btn_width + wei_quan_center;
        tempLayout =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
        mShareSubView.addView(mQqBtn,tempLayout);

        mWquanBtn.setOnClickListener(new OnWquanBtnClickListenerImpl());
        mWboBtn.setOnClickListener(new OnWbopBtnClickListenerImpl());
        mWyouBtn.setOnClickListener(new OnWyoupBtnClickListenerImpl());
        mQqBtn.setOnClickListener(new OnQqBtnClickListenerImpl());
    }

	/**
	 * Stacks the title image, the help content image and a link label beneath it.
	 */
	private void initHelpSubView(){
        int help_top_dist = (int) (36 * yratio);
        int help_height = (int) (44 * yratio);
        int help_width = (int) (150*xratio);

        int help_content_height = (int) (588.0*yratio);
        int help_content_top_dist = (int) (90*yratio);
        int help_content_width = (int) (580.0*xratio);

        // The label sits 16y below the bottom of the content image. With y=1 that is 90 + 588 + 16
        // = 694.
        int helplbl_top_dist = (int) (help_content_top_dist+help_content_height+16*yratio);
        int helplbl_left_dist = (int)(16*xratio);
        // The width leaves the same 16x margin on both sides.
        int helplbl_width = mScreenWidth - helplbl_left_dist*2;
        int helplbl_height = (int) (84*yratio);
        float helplbl_font = 13*xratio;

        ImageView helpImg = new ImageView(this);
        helpImg.setImageResource(R.drawable.hp_help);

        int leftDist = (int) ((mScreenWidth-help_width)/2.0);
        int topDist = (int)help_top_dist;
        AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(help_width,help_height,leftDist,topDist);
        mHelpSubView.addView(helpImg,tempLayout);

        ImageView help_contentImg = new ImageView(this);
        help_contentImg.setImageResource(R.drawable.ab_help_content);

        leftDist = (int) ((mScreenWidth-help_content_width)/2.0);
        topDist = (int)help_content_top_dist;

        tempLayout =new AbsoluteLayout.LayoutParams(help_content_width,help_content_height,leftDist,topDist);
        mHelpSubView.addView(help_contentImg,tempLayout);

        TextView helplbl = new TextView(this);
        helplbl.setTextSize(helplbl_font);
        helplbl.setTextColor(Color.rgb(128,128,128));
        helplbl.setLinkTextColor(Color.rgb(244,207,117));
        // The auto-link mask makes web URLs in the text tappable and draws them in the link color
        // set above.
        helplbl.setAutoLinkMask(Linkify.WEB_URLS);
        helplbl.setText("http://www.vendor.example/cn/index.php/service/download");

        leftDist = helplbl_left_dist;
        topDist = (int)helplbl_top_dist;
        tempLayout =new AbsoluteLayout.LayoutParams(helplbl_width,helplbl_height,leftDist,topDist);
        mHelpSubView.addView(helplbl,tempLayout);
	}

	private void initAboutSubView(){
        int about_top_dist = (int) (70 * yratio);
        int about_height = (int) (44 * yratio);
        int about_width = (int) (150*xratio);

        int about_content_height = (int) (559.0*yratio);
        int about_content_top_dist = (int) (170*yratio);
        int about_content_width = (int) (543.0*xratio);

        ImageView aboutImg = new ImageView(this);
        aboutImg.setImageResource(R.drawable.hp_about);

	    int leftDist = (int) ((mScreenWidth-about_width)/2.0);
	    int topDist = (int)about_top_dist;
	    AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(about_width,about_height,leftDist,topDist);
	    mAboutSubView.addView(aboutImg,tempLayout);

        ImageView about_contentImg = new ImageView(this);
        about_contentImg.setImageResource(R.drawable.ab_about_content);

        leftDist = (int) ((mScreenWidth-about_content_width)/2.0);
        topDist = (int)about_content_top_dist;

        tempLayout =new AbsoluteLayout.LayoutParams(about_content_width,about_content_height,leftDist,topDist);
        mAboutSubView.addView(about_contentImg,tempLayout);
	}

    /**
     * Four menu buttons sharing one left offset, each placed one button height plus 40y below the
     * previous one. With y=1 their tops are 140, 268, 396 and 524.
     */
    private void initMoreMainSubView(){
        int main_top_dist = (int) (140 * yratio);
        int main_split_dist = (int) (40 * yratio);

        int mMainbtn_height = (int) (88*yratio);
        int mMainbtn_width = (int) (240*xratio);

        mAboutBtn = new Button(this);
        mAboutBtn.setBackgroundResource(R.drawable.ab_about_btn);
        int leftDist = (int) ((mScreenWidth-mMainbtn_width)/2.0);
        int topDist = (int)main_top_dist;
        AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
        mMoreMainSubView.addView(mAboutBtn,tempLayout);

        mHelpBtn = new Button(this);
        mHelpBtn.setBackgroundResource(R.drawable.ab_help_btn);
        topDist += main_split_dist + mMainbtn_height;
        tempLayout =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
        mMoreMainSubView.addView(mHelpBtn,tempLayout);

        mSuggestBtn = new Button(this);
        mSuggestBtn.setBackgroundResource(R.drawable.ab_suggest_btn);
        topDist += main_split_dist + mMainbtn_height;
        tempLayout =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
        mMoreMainSubView.addView(mSuggestBtn,tempLayout);

        mShareBtn = new Button(this);
        mShareBtn.setBackgroundResource(R.drawable.ab_share_btn);
        topDist += main_split_dist + mMainbtn_height;
        tempLayout =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
        mMoreMainSubView.addView(mShareBtn,tempLayout);


        mAboutBtn.setOnClickListener(new OnAboutBtnClickListenerImpl());
        mHelpBtn.setOnClickListener(new OnHelpBtnClickListenerImpl());
        mSuggestBtn.setOnClickListener(new OnSuggestpBtnClickListenerImpl());
        mShareBtn.setOnClickListener(new OnSharepBtnClickListenerImpl());
    }

    /**
     * Exactly one of the five sub views is visible at a time. mMoreCurrentScreenIndex records
     * which one, so the return button knows where to go. The other show methods keep the same
     * rule.
     */
    private void showMoreMainSubScreen(boolean needBell){
        if(needBell)
            CheckBell(false);
        mMoreMainSubView.setVisibility(View.VISIBLE);
        mAboutSubView.setVisibility(View.INVISIBLE);
        mHelpSubView.setVisibility(View.INVISIBLE);
        mSuggestSubView.setVisibility(View.INVISIBLE);
        mShareSubView.setVisibility(View.INVISIBLE);
        mMoreCurrentScreenIndex = SCREEN_MAIN_INDEX;
    }

    private void showAboutSubScreen(){
        CheckBell(false);
        mMoreMainSubView.setVisibility(View.INVISIBLE);
        mAboutSubView.setVisibility(View.VISIBLE);
        mHelpSubView.setVisibility(View.INVISIBLE);
        mSuggestSubView.setVisibility(View.INVISIBLE);
        mShareSubView.setVisibility(View.INVISIBLE);
        mMoreCurrentScreenIndex = SCREEN_ABOUT_INDEX;
    }

    private void showHelpSubScreen(){
        CheckBell(false);
        mMoreMainSubView.setVisibility(View.INVISIBLE);
        mAboutSubView.setVisibility(View.INVISIBLE);
        mHelpSubView.setVisibility(View.VISIBLE);
        mSuggestSubView.setVisibility(View.INVISIBLE);
        mShareSubView.setVisibility(View.INVISIBLE);
        mMoreCurrentScreenIndex = SCREEN_HELP_INDEX;
    }

    private void showSuggestSubScreen(){
        CheckBell(false);
        mMoreMainSubView.setVisibility(View.INVISIBLE);
        mAboutSubView.setVisibility(View.INVISIBLE);
        mHelpSubView.setVisibility(View.INVISIBLE);
        mSuggestSubView.setVisibility(View.VISIBLE);
        mShareSubView.setVisibility(View.INVISIBLE);
        mMoreCurrentScreenIndex = SCREEN_SUGGEST_INDEX;
    }

    private void showShareSubScreen(){
        CheckBell(false);
        mMoreMainSubView.setVisibility(View.INVISIBLE);
        mAboutSubView.setVisibility(View.INVISIBLE);
        mHelpSubView.setVisibility(View.INVISIBLE);
        mSuggestSubView.setVisibility(View.INVISIBLE);
        mShareSubView.setVisibility(View.VISIBLE);
        mMoreCurrentScreenIndex = SCREEN_SHARE_INDEX;
    }

    private class OnAboutBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showAboutSubScreen();
        }
    }

    private class OnHelpBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showHelpSubScreen();
        }
    }

    private class OnSuggestpBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showSuggestSubScreen();
        }
    }

    private class OnSharepBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showShareSubScreen();
        }
    }

    private class OnQqBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            shareQZone();
        }
    }

    private class OnWquanBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            doShareToWeiQuan(true);
        }
    }

    private class OnWbopBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            doShareToWeibo();
        }
    }

    private class OnWyoupBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            doShareToWeiQuan(false);
        }
    }

    /**
     * From the main menu, return leaves the "more" area. From any sub page, it goes back to the
     * menu only when CheckBell(false) returns true; otherwise it stays on the current page.
     */
    private class OnMoreReturnBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if(mMoreCurrentScreenIndex== SCREEN_MAIN_INDEX){
                showTimeSubScreen(true);
            }else{
                if(CheckBell(false))
                    showMoreMainSubScreen(true);
            }

        }
    }


    /**
     * Creates the five sub views stacked at 0,0, each filling the content area. Visibility then
     * chooses which one is shown. Run it after loadMyMoreView, which creates mContentView and sets
     * mContentHeight.
     */
    private void intMoreContentView(){

        mMoreMainSubView = new AbsoluteLayout(this);
        // All five sub views are added with this one LayoutParams instance, so changing it later
        // changes the layout of all of them.
        AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(mScreenWidth,mContentHeight,0,0);
        mContentView.addView(mMoreMainSubView,tempLayout);

        mAboutSubView = new AbsoluteLayout(this);
        mContentView.addView(mAboutSubView,tempLayout);

        mHelpSubView = new AbsoluteLayout(this);
        mContentView.addView(mHelpSubView,tempLayout);

        mSuggestSubView = new AbsoluteLayout(this);
        mContentView.addView(mSuggestSubView,tempLayout);

        mShareSubView = new AbsoluteLayout(this);
        mContentView.addView(mShareSubView,tempLayout);

    }

    /**
     * Adds the return button at 20x from the left, vertically centered: (mTopViewHeight - 44y) /
     * 2.
     */
    private void initMoreTopViews(){
        AbsoluteLayout.LayoutParams tempLayout;

        int btnReturnWidth = (int) (120 * xratio);
        int btnReturnHeight = (int) (44 * yratio);

        int mTopViewHeight = this.mTopViewHeight;

        mMoreReturnBtn = new Button(this);
        mMoreReturnBtn.setBackgroundResource(R.drawable.hp_return_btn);
        int leftDist = (int) (20 * xratio);
        int topDist = (int) ((this.mTopViewHeight - btnReturnHeight) / 2.0);
        tempLayout =new AbsoluteLayout.LayoutParams(btnReturnWidth,btnReturnHeight,leftDist,topDist);
        mMoreTopView.addView(mMoreReturnBtn,tempLayout);

        mMoreReturnBtn.setOnClickListener(new OnMoreReturnBtnClickListenerImpl());
    }

    /**
     * Builds the top strip, the content area and the bottom logo inside mMoreSubView. It sets
     * mContentHeight, which the sub views and the submit button depend on.
     */
    private void loadMyMoreView(){

        int topDist = (int)(20*yratio);
        // The offset is kept at 10 pixels or more on screens whose scale would shrink it further.
        if(topDist < 10)
            topDist = 10;

        mMoreTopViewHeight = (int)(64 * yratio);
        // The top strip height has a floor of 60 pixels for the same reason.
        if(mMoreTopViewHeight < 60 )
            mMoreTopViewHeight = 60;

        mMoreTopView = new AbsoluteLayout(this);
        AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(mScreenWidth,mMoreTopViewHeight,0,topDist);
        mMoreSubView.addView(mMoreTopView,tempLayout);


        // The content area starts below the top offset plus mTopViewHeight.
        topDist += mTopViewHeight;

        // The content area takes whatever height is left above the bar. For example, a screen
        // height of 1136, a top of 84 and a bar of 98 give 954.
        mContentHeight = mScreenHeight - topDist - mBarViewHeight;

        mContentView = new AbsoluteLayout(this);
        tempLayout =new AbsoluteLayout.LayoutParams(mScreenWidth,mContentHeight,0,topDist);
        mMoreSubView.addView(mContentView,tempLayout);

        int logo_height = (int)(28*yratio);
        int logo_width = (int)(206*xratio);
        int logo_bottomdist = (int)(40*yratio);
        int leftDist = (int) ((mScreenWidth-logo_width)/2.0);
        ImageView logoImg = new ImageView(this);
        logoImg.setImageResource(R.drawable.hp_logo);
        // The logo's bottom edge sits 40y above the bar: 1136 - 40 - 28 - 98 = 970 with y=1.
        topDist = mScreenHeight - logo_bottomdist - logo_height - mBarViewHeight;
        tempLayout =new AbsoluteLayout.LayoutParams(logo_width,logo_height,leftDist,topDist);
        // Added after mContentView, so it draws over the content area where the two overlap.
        mMoreSubView.addView(logoImg,tempLayout);
    }
}
