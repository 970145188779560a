package calvovik.singfanble_and;

import android.app.Activity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import com.bralevex.impl.GattTransaction;
import com.bralevex.util.TransactionQueue;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import calvovik.classes.CircleGroupButton;

/**
 * Activity that lays out the type selector and draws time and speed values as digit images; all
 * positions are absolute pixels.
 */
public class ControlActivity extends Activity implements AppConstants, IWeiboHandler.Response,
		TransactionQueue.Consumer<GattTransaction> {

	private ImageView typeTitleImg;
	private int top_timetitle_dist;

	CircleGroupButton mTypeBar;
	private AbsoluteLayout mTypeControlSubView;
	private ImageView mPutongTuImg;
	private ImageView mPutongZiImg;
	private ImageView mZhinengTuImg;
	private ImageView mZhinengZiImg;
	private ImageView mShuimianTuImg;
	private ImageView mShuimianZiImg;
	private ImageView mZiranTuImg;
	private ImageView mZiranZiImg;

	private ImageView mTypeHeng1Img;
	private ImageView mTypeHeng2Img;
	private ImageView mTypeShu1Img;
	private ImageView mTypeShu2Img;
	private Button mTypePreviousBtn;
	private Button mTypeNextBtn;
	private int mScreenWidth = 0;
	private int funcViewHeight;
	private int top_timedot_dist;
	private int timedot_width;
	private int timedot_height;
	private int timetitle_width;
	private int timetitle_height;
	private int nextWidth = 0;
	private int nextHeight = 0;
	private int nextEdgeH = 0;
	private int nextEdgeV = 0;
	private int TAG_UNSELECT = 0;
	/**
	 * Scale factors from the reference layout's pixel constants (for example 57 or 913 - 397) to
	 * this screen; every size in iniTypeSubView is multiplied by one of them.
	 */
	float xratio;
	float yratio;

	private ImageView maoHaoImg;
	private ImageView hourShiImg;
	private ImageView hourGeImg;
	private ImageView minuteShiImg;
	private ImageView minuteGeImg;
	private ImageView timeShowImg;
	private ImageView speedShiImg;
	private ImageView speedGeImg;


	private int mCurrentWindType = 0;

	private class OnTimeBtnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showTimeSubScreen(true);
		}

	}

	private class OnWindSpeedBtnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showSpeedSubScreen();
		}

	}

	private AbsoluteLayout mTypeSubView = null;
	private void iniTypeSubView() {
		int leftDist = 0;
		int topDist = 0;

		int leftEdge = nextEdgeH;
		int topEdge = nextEdgeV;

		///// show previous btn
		leftDist = leftEdge;
		topDist = topEdge;

		mTypePreviousBtn = new Button(this);
		mTypePreviousBtn.setBackgroundResource(R.drawable.btn_previous);
		AbsoluteLayout.LayoutParams tempLayout = null;
		tempLayout = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist,
				topDist);
		mTypeSubView.addView(mTypePreviousBtn, tempLayout);
		/////
		leftDist = mScreenWidth - leftEdge - nextWidth;
		topDist = topEdge;
		mTypeNextBtn = new Button(this);
		mTypeNextBtn.setBackgroundResource(R.drawable.btn_next);
		AbsoluteLayout.LayoutParams tempLayout1 = null;
		tempLayout1 = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist,
				topDist);
		mTypeSubView.addView(mTypeNextBtn, tempLayout1);

		typeTitleImg = new ImageView(this);
		typeTitleImg.setImageResource(R.drawable.nav_type);
		leftDist = (int) ((mScreenWidth - timetitle_width) / 2.0);
		topDist = top_timetitle_dist;
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(timetitle_width, timetitle_height, leftDist,
				topDist);
		mTypeSubView.addView(typeTitleImg, tempLayout2);

		ImageView dotImg = new ImageView(this);
		dotImg.setImageResource(R.drawable.nav_dot_2);
		leftDist = (int) ((mScreenWidth - timedot_width) / 2.0);
		topDist = top_timedot_dist;
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(timedot_width, timedot_height, leftDist,
				topDist);
		mTypeSubView.addView(dotImg, tempLayout3);

		int type_control_top_dist = (int) (397 - 375);
		// Compound assignment on an int truncates the float product: with yratio 1.5, 22 becomes
		// 33 and 516 becomes 774.
		type_control_top_dist *= yratio;
		int type_control_height = (int) (913 - 397);
		type_control_height *= yratio;
		int over_endge = (int) (12 * yratio);

		// circular type selector, with a margin of over_endge on every side
		mTypeControlSubView = new AbsoluteLayout(this);
		// Centres a square of side type_control_height + 2 * over_endge. With width 1080, height
		// 516 and margin 12: left = 270, so the box spans 270 to 810.
		leftDist = (int) ((mScreenWidth - type_control_height) / 2.0)- over_endge;
		// Places the circle's bottom edge type_control_top_dist above funcViewHeight; the extra
		// margin sits below it.
		topDist = funcViewHeight - (type_control_top_dist + type_control_height) - over_endge;
		AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(type_control_height+over_endge*2, type_control_height+over_endge*2, leftDist,
				topDist);
		mTypeSubView.addView(mTypeControlSubView, tempLayout4);
		// The selector ring is 20 * yratio smaller than the background circle, for example 258 -
		// 20 = 238 at yratio 1.
		int control_circle_radius = (int) ((type_control_height/2.0) - (20*yratio));
		int backgroud_circle_radius = (int) ((type_control_height/2.0));

		ImageView bgImg = new ImageView(this);
		bgImg.setImageResource(R.drawable.type_bg1);
		// Children of mTypeControlSubView are relative to its margined box, so every circle
		// position below adds over_endge.
		leftDist = over_endge;
		topDist = over_endge;
		AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(type_control_height, type_control_height, leftDist,
				topDist);
		mTypeControlSubView.addView(bgImg, tempLayout5);

		// Children draw in the order they are added: the bar goes above the background and below
		// the icons added after it.
		mTypeBar = new CircleGroupButton(this);
		leftDist = 0;
		topDist = 0;
		AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(type_control_height, type_control_height, leftDist,
				topDist);
		mTypeBar.initCircleGroupButton(control_circle_radius, type_control_height, type_control_height,over_endge);
		mTypeControlSubView.addView(mTypeBar, tempLayout6);
		mTypeBar.setOnToggleCircleGroupClick(new OnTypeBarClickListenerImpl());

		int type_tu_width = (int) (57.0*xratio);//133 - 76
		int type_tu_height = (int) (57.0*yratio);//229 - 172
		int putong_tu_top_dist = (int) (459 - 375);
		putong_tu_top_dist *= yratio;
		int putong_tu_center = (int) (116*xratio);
		int putongTuEdge = (int) ((type_control_height - putong_tu_center - (type_tu_width*2))/2.0f);

		int type_zi_width = (int) (85.0*xratio);
		int type_zi_height = (int) (28*yratio);
		int putong_zi_top_dist = (int) (533 - 375);
		putong_zi_top_dist *= yratio;
		int putong_zi_center = (int) (207 - 171);
		putong_zi_center *= xratio;
		int putongZiEdge = (int) ((type_control_height - putong_zi_center - (type_zi_width*2))/2.0f);

		int shuimian_tu_center = (int) (96*xratio);
		int shuimian_caoqiang_split = (int) (10.0*xratio);
		// The middle row is tu, split, zi, gap, zi, split, tu, and this is its side margin. At
		// ratio 1: (516 - 170 - 114 - 96 - 20) / 2 = 58.
		int shuimian_tu_edge = (int) ((type_control_height - (type_zi_width * 2) - (type_tu_width * 2) - shuimian_tu_center - (shuimian_caoqiang_split * 2))/ 2.0);
		int shuimian_tu_top_dist = (int) (backgroud_circle_radius - (type_tu_height / 2.0));
		int shuimian_zi_top_dist = (int) (backgroud_circle_radius - (type_zi_height / 2.0));

		mPutongTuImg = new ImageView(this);
		mPutongTuImg.setImageResource(R.drawable.type_putong_tu_d);
		mPutongTuImg.setTag(Integer.valueOf(TAG_UNSELECT));
		// Centred horizontally in the circle; zhineng below mirrors this, keeping the same
		// distance from the bottom as putong keeps from the top.
		leftDist = (int) (backgroud_circle_radius - (type_tu_width / 2.0)) + over_endge;
		topDist = putong_tu_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout7 = new AbsoluteLayout.LayoutParams(type_tu_width, type_tu_height, leftDist,
				topDist);
		mTypeControlSubView.addView(mPutongTuImg, tempLayout7);

		mPutongZiImg = new ImageView(this);;
		mPutongZiImg.setImageResource(R.drawable.type_putong_zi_d);
		leftDist = (int) (backgroud_circle_radius - (type_zi_width / 2.0)) + over_endge;
		topDist = putong_zi_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout8 = new AbsoluteLayout.LayoutParams(type_zi_width, type_zi_height, leftDist,
				topDist);
		mTypeControlSubView.addView(mPutongZiImg, tempLayout8);

		mZhinengTuImg = new ImageView(this);
		mZhinengTuImg.setImageResource(R.drawable.type_zhineng_tu_d);
		mZhinengTuImg.setTag(Integer.valueOf(TAG_UNSELECT));
		leftDist = (int) (backgroud_circle_radius - (type_tu_width / 2.0)) + over_endge;
		topDist = (type_control_height - putong_tu_top_dist - type_tu_height) + over_endge;
		AbsoluteLayout.LayoutParams tempLayout9 = new AbsoluteLayout.LayoutParams(type_tu_width, type_tu_height, leftDist,
				topDist);
		mTypeControlSubView.addView(mZhinengTuImg, tempLayout9);

		mZhinengZiImg = new ImageView(this);
		mZhinengZiImg.setImageResource(R.drawable.type_zhineng_zi_d);
		leftDist = (int) (backgroud_circle_radius - (type_zi_width / 2.0)) + over_endge;
		topDist = (type_control_height - putong_zi_top_dist - type_zi_height) + over_endge;
		AbsoluteLayout.LayoutParams tempLayout10 = new AbsoluteLayout.LayoutParams(type_zi_width, type_zi_height, leftDist,
				topDist);
		mTypeControlSubView.addView(mZhinengZiImg, tempLayout10);

		mShuimianTuImg = new ImageView(this);;
		mShuimianTuImg.setImageResource(R.drawable.type_shuimian_tu_d);
		mShuimianTuImg.setTag(Integer.valueOf(TAG_UNSELECT));
		leftDist = shuimian_tu_edge+ over_endge;
		topDist = shuimian_tu_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout11 = new AbsoluteLayout.LayoutParams(type_tu_width, type_tu_height, leftDist,
				topDist);
		mTypeControlSubView.addView(mShuimianTuImg, tempLayout11);

		mShuimianZiImg = new ImageView(this);;
		mShuimianZiImg.setImageResource(R.drawable.type_shuimian_zi_d);
		leftDist = shuimian_tu_edge+ type_tu_width + shuimian_caoqiang_split + over_endge;
		topDist = shuimian_zi_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout12 = new AbsoluteLayout.LayoutParams(type_zi_width, type_zi_height, leftDist,
				topDist);
		mTypeControlSubView.addView(mShuimianZiImg, tempLayout12);

		mZiranZiImg = new ImageView(this);
		mZiranZiImg.setImageResource(R.drawable.type_ziran_zi_d);
		// Builds on the leftDist left by the shuimian text block, so these blocks must keep their
		// order.
		leftDist = leftDist + shuimian_tu_center + type_zi_width + over_endge;
		topDist = shuimian_zi_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout13 = new AbsoluteLayout.LayoutParams(type_zi_width, type_zi_height, leftDist,
				topDist);
		mTypeControlSubView.addView(mZiranZiImg, tempLayout13);

		mZiranTuImg = new ImageView(this);
		mZiranTuImg.setImageResource(R.drawable.type_ziran_tu_d);
		mZiranTuImg.setTag(Integer.valueOf(TAG_UNSELECT));
		// Chained in turn from the ziran text position just computed.
		leftDist = leftDist + type_zi_width + shuimian_caoqiang_split + over_endge;
		topDist = shuimian_tu_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout14 = new AbsoluteLayout.LayoutParams(type_tu_width, type_tu_height, leftDist,
				topDist);
		mTypeControlSubView.addView(mZiranTuImg, tempLayout14);

		int nav_heng_width = (int) (60*xratio);
		int nav_heng_height = (int) (18*yratio);
		// A negative offset makes the marker stick out a quarter of its width past the circle's
		// left edge: 60 wide gives -15.
		int nav_heng1_edge = -(int) (nav_heng_width / 4.0);
		int nav_heng2_edge = backgroud_circle_radius * 2 - nav_heng_width;
		int nav_heng1_top_dist = (int) (backgroud_circle_radius - (nav_heng_height / 2.0));
		mTypeHeng1Img = new ImageView(this);
		mTypeHeng1Img.setImageResource(R.drawable.type_nav_heng);
		leftDist = nav_heng1_edge+ over_endge;
		topDist = nav_heng1_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout15 = new AbsoluteLayout.LayoutParams(nav_heng_width, nav_heng_height, leftDist,
				topDist);
		mTypeControlSubView.addView(mTypeHeng1Img, tempLayout15);

		mTypeHeng2Img = new ImageView(this);
		mTypeHeng2Img.setImageResource(R.drawable.type_nav_heng);
		// Mirrors the left marker. With radius 258 and width 60: 516 - 60 + 15 = 471, ending 15
		// past the right edge.
		leftDist = nav_heng2_edge - nav_heng1_edge+ over_endge;
		topDist = nav_heng1_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout16 = new AbsoluteLayout.LayoutParams(nav_heng_width, nav_heng_height, leftDist,
				topDist);
		mTypeControlSubView.addView(mTypeHeng2Img, tempLayout16);

		mTypeShu1Img = new ImageView(this);
		mTypeShu1Img.setImageResource(R.drawable.type_nav_shu);
		// Vertical markers swap width and height, and the top one reuses the same quarter-width
		// overhang.
		leftDist = (int) (backgroud_circle_radius - (nav_heng_height / 2.0)) + over_endge;
		topDist = nav_heng1_edge + over_endge;
		AbsoluteLayout.LayoutParams tempLayout17 = new AbsoluteLayout.LayoutParams(nav_heng_height, nav_heng_width, leftDist,
				topDist);
		mTypeControlSubView.addView(mTypeShu1Img, tempLayout17);

		mTypeShu2Img = new ImageView(this);
		mTypeShu2Img.setImageResource(R.drawable.type_nav_shu);
		// Reuses leftDist from the marker above. Top is 2r - 3w/4, for example 516 - 45 = 471, so
		// it overhangs the bottom by w/4.
		topDist = (int) (backgroud_circle_radius *2 - (nav_heng_width * 3 / 4.0)) + over_endge;
		AbsoluteLayout.LayoutParams tempLayout18 = new AbsoluteLayout.LayoutParams(nav_heng_height, nav_heng_width, leftDist,
				topDist);
		mTypeControlSubView.addView(mTypeShu2Img, tempLayout18);

		// The direction markers start hidden.
		mTypeHeng1Img.setVisibility(View.INVISIBLE);
		mTypeHeng2Img.setVisibility(View.INVISIBLE);
		mTypeShu1Img.setVisibility(View.INVISIBLE);
		mTypeShu2Img.setVisibility(View.INVISIBLE);

		// The previous button opens the speed screen, and next opens the time screen.
		mTypePreviousBtn.setOnClickListener(new OnWindSpeedBtnClickListenerImpl());
		mTypeNextBtn.setOnClickListener(new OnTimeBtnClickListenerImpl());
	}



	/**
	 * Zero becomes 1. For wind types 1 and 2, speeds 1..36 round up to 12, 24 or 36 (13 gives 24,
	 * 0 gives 12). Negatives and values above 36 are returned unchanged, and other types change
	 * only zero.
	 */
	private int getValidSpeed(int speed) {
		int validSpeed = speed;
		if (speed == 0) {
			speed = 1;
			validSpeed = 1;
		}
		// wind types 1 and 2 only allow speeds 12, 24 and 36
		if (mCurrentWindType == 1||mCurrentWindType == 2) {
			// A non-short-circuit & gives the same result here, because both sides are plain
			// comparisons.
			if ((speed <= 12) & (speed > 0))
				validSpeed = 12;
			else if ((speed <= 24) & (speed > 12))
				validSpeed = 24;
			else if (speed <= 36 & speed > 24)
				validSpeed = 36;
		}
		return validSpeed;
	}

	/**
	 * Minutes are always shown as 00. The display is lit when hour > 0 or isOpen, and only the
	 * last two hour digits appear, so 105 shows 05.
	 */
	private void showTimeHour(int hour, boolean isOpen) {
		boolean islight = false;
		if (hour > 0 || isOpen)
			islight = true;
		int res_id = 0;
		int num = hour / 10 % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		hourShiImg.setImageResource(res_id);
		num = hour % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		hourGeImg.setImageResource(res_id);
		res_id = GetOrderNumImageByNumber(0, islight);
		minuteShiImg.setImageResource(res_id);
		res_id = GetOrderNumImageByNumber(0, islight);
		minuteGeImg.setImageResource(res_id);
		if (islight) {
			if (isOpen) {
				res_id = R.drawable.time_show_s;
			} else {
				res_id = R.drawable.order_show_s;
			}
			timeShowImg.setImageResource(res_id);
			maoHaoImg.setImageResource(R.drawable.order_maohao_s);
		} else {
			if (isOpen) {
				res_id = R.drawable.time_show_d;
			} else {
				res_id = R.drawable.order_show_d;
			}
			timeShowImg.setImageResource(res_id);
			maoHaoImg.setImageResource(R.drawable.order_maohao_d);
		}
	}

	/**
	 * time is in minutes: 135 shows 02:15. Unlike showTimeHour, lighting depends only on time > 0;
	 * isOpen just picks the icon.
	 */
	private void showTimeByTime(int time, boolean isOpen) {
		boolean islight = false;
		int hour = time / 60;
		int minute = time % 60;
		if (hour > 0 || minute > 0)
			islight = true;
		int res_id = 0;
		int num = hour / 10 % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		hourShiImg.setImageResource(res_id);
		num = hour % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		hourGeImg.setImageResource(res_id);
		num = minute / 10 % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		minuteShiImg.setImageResource(res_id);
		num = minute % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		minuteGeImg.setImageResource(res_id);
		if (islight) {
			if (isOpen) {
				res_id = R.drawable.time_show_s;
			} else {
				res_id = R.drawable.order_show_s;
			}
			timeShowImg.setImageResource(res_id);
			maoHaoImg.setImageResource(R.drawable.order_maohao_s);
		} else {
			if (isOpen) {
				res_id = R.drawable.time_show_d;
			} else {
				res_id = R.drawable.order_show_d;
			}
			timeShowImg.setImageResource(res_id);
			maoHaoImg.setImageResource(R.drawable.order_maohao_d);
		}
	}


	/**
	 * Only two digits are shown, so 123 displays 23. Zero or negative speed is drawn unlit.
	 */
	private void showWindSpeed(int speed) {
		boolean isLight = false;
		if (speed > 0)
			isLight = true;
		int res_id = 0;
		int num = speed / 10 % 10;
		res_id = GetSpeedNumImageByNumber(num, isLight);
		speedShiImg.setImageResource(res_id);
		num = speed % 10;
		res_id = GetSpeedNumImageByNumber(num, isLight);
		speedGeImg.setImageResource(res_id);
	}


	/**
	 * Any num outside 0..9, such as a negative digit, falls through and returns 0, which is not a
	 * drawable id.
	 */
	int GetSpeedNumImageByNumber(int num, boolean isLight) {
		int imageName = 0;
		switch (num) {
			case 0:
				if (isLight)
					imageName = R.drawable.speed_num0_s;
				else
					imageName = R.drawable.speed_num0_d;
				break;
			case 1:
				if (isLight)
					imageName = R.drawable.speed_num1_s;
				else
					imageName = R.drawable.speed_num1_d;
				break;
			case 2:
				if (isLight)
					imageName = R.drawable.speed_num2_s;
				else
					imageName = R.drawable.speed_num2_d;
				break;
			case 3:
				if (isLight)
					imageName = R.drawable.speed_num3_s;
				else
					imageName = R.drawable.speed_num3_d;
				break;
			case 4:
				if (isLight)
					imageName = R.drawable.speed_num4_s;
				else
					imageName = R.drawable.speed_num4_d;
				break;
			case 5:
				if (isLight)
					imageName = R.drawable.speed_num5_s;
				else
					imageName = R.drawable.speed_num5_d;
				break;
			case 6:
				if (isLight)
					imageName = R.drawable.speed_num6_s;
				else
					imageName = R.drawable.speed_num6_d;
				break;
			case 7:
				if (isLight)
					imageName = R.drawable.speed_num7_s;
				else
					imageName = R.drawable.speed_num7_d;
				break;
			case 8:
				if (isLight)
					imageName = R.drawable.speed_num8_s;
				else
					imageName = R.drawable.speed_num8_d;
				break;
			case 9:
				if (isLight)
					imageName = R.drawable.speed_num9_s;
				else
					imageName = R.drawable.speed_num9_d;
				break;
		}
		return imageName;
	}




}
