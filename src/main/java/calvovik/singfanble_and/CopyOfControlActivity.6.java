package calvovik.singfanble_and;

import android.app.Activity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import calvovik.classes.CircleGroupButton;

/**
 * Activity screen built from absolutely positioned views. Their sizes are design values scaled by
 * xratio and yratio.
 */
public class CopyOfControlActivity extends Activity implements AppConstants,
		IWeiboHandler.Response
{
	/**
	 * Multipliers from design units to pixels. Every size below is a design number times one of
	 * these, truncated to int.
	 */
	float xratio, yratio;

	private int funcViewHeight;

	CircleGroupButton mTypeBar;

	// Currently selected wind type
	private int mCurrentWindType = 0;

	private ImageView timeShowImg;
	private ImageView hourShiImg;
	private ImageView hourGeImg;
	private ImageView maoHaoImg;
	private ImageView minuteShiImg;
	private ImageView minuteGeImg;

	private int timetitle_width, timetitle_height, top_timetitle_dist,
			timedot_width, timedot_height, top_timedot_dist;

	private ImageView speedShiImg;
	private ImageView speedGeImg;

	private ImageView typeTitleImg;

	private AbsoluteLayout mTypeControlSubView;
	private AbsoluteLayout mTypeSubView = null;
	private int mScreenWidth = 0;

	private Button mTypePreviousBtn;
	private Button mTypeNextBtn;

	private int nextEdgeH = 0;
	private int nextWidth = 0;
	private int nextEdgeV = 0;
	private int nextHeight = 0;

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

	private int TAG_UNSELECT = 0;

	/**
	 * Builds the wind type page.
	 */
	private void iniTypeSubView()
	{
		// Needs mTypeSubView created and mScreenWidth, funcViewHeight, the next* sizes and the
		// time title and dot sizes set before it runs, because every position below is computed
		// from them.
		int leftDist;
		int topDist;
		// Previous button
		// =======================================
		leftDist = nextEdgeH;
		topDist = nextEdgeV;
		mTypePreviousBtn = new Button(this);
		mTypePreviousBtn.setBackgroundResource(R.drawable.btn_previous);
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				nextWidth, nextHeight, leftDist, topDist);
		mTypeSubView.addView(mTypePreviousBtn, tempLayout);

		// Next button
		// =======================================
		leftDist = mScreenWidth - nextEdgeH - nextWidth;
		topDist = nextEdgeV;
		// Mirrors the previous button, with the same edge gap measured from the right screen edge.
		mTypeNextBtn = new Button(this);
		mTypeNextBtn.setBackgroundResource(R.drawable.btn_next);
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(
				nextWidth, nextHeight, leftDist, topDist);
		mTypeSubView.addView(mTypeNextBtn, tempLayout1);

		// typeTitleImg
		// =======================================
		typeTitleImg = new ImageView(this);
		typeTitleImg.setImageResource(R.drawable.nav_type);
		leftDist = (int) ((mScreenWidth - timetitle_width) / 2.0);
		topDist = top_timetitle_dist;
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(
				timetitle_width, timetitle_height, leftDist, topDist);
		mTypeSubView.addView(typeTitleImg, tempLayout2);

		// Page 2 dot
		// =======================================
		ImageView dotImg = new ImageView(this);
		dotImg.setImageResource(R.drawable.nav_dot_2);
		leftDist = (int) ((mScreenWidth - timedot_width) / 2.0);
		topDist = top_timedot_dist;
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(
				timedot_width, timedot_height, leftDist, topDist);
		mTypeSubView.addView(dotImg, tempLayout3);

		// Sizes scaled by yratio
		int type_control_top_dist = (int) (22.0f * yratio);
		int type_control_height = (int) (516.0f * yratio);
		int over_endge = (int) (12.0f * yratio);

		// The control square is type_control_height on each side with an over_endge margin all
		// round, so its container is 2 * over_endge wider and taller. At ratio 1 on a 720 wide
		// screen the square is 516 and the margin 12. The container is 540 wide at left 90, which
		// puts the square at 102..618, centred.
		mTypeControlSubView = new AbsoluteLayout(this);
		leftDist = (int) ((mScreenWidth - type_control_height) / 2.0)
				- over_endge;
		// Puts the square's bottom edge type_control_top_dist above funcViewHeight.
		topDist = funcViewHeight
				- (type_control_top_dist + type_control_height) - over_endge;
		AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(
				2 * over_endge + type_control_height, 2 * over_endge
						+ type_control_height, leftDist, topDist);
		mTypeSubView.addView(mTypeControlSubView, tempLayout4);

		// The touch ring radius is 20 design units inside the background circle; at ratio 1 that
		// is 258 - 20 = 238.
		int control_circle_radius = (int) (type_control_height / 2.0 - 20.0f
				* yratio);
		int backgroud_circle_radius = (int) (type_control_height / 2.0);

		// Background union pic
		// =================================
		ImageView bgImg = new ImageView(this);
		bgImg.setImageResource(R.drawable.type_bg1);
		leftDist = over_endge;
		topDist = over_endge;
		AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(
				type_control_height, type_control_height, leftDist, topDist);
		mTypeControlSubView.addView(bgImg, tempLayout5);

		// Circle group button
		mTypeBar = new CircleGroupButton(this);
		// The other children add over_endge so they sit inside the margin. The circle button alone
		// sits at 0,0 and is given over_endge through initCircleGroupButton instead.
		leftDist = 0;
		topDist = 0;
		AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(
				type_control_height, type_control_height, leftDist, topDist);
		mTypeBar.initCircleGroupButton(control_circle_radius,
				type_control_height, type_control_height, over_endge);
		mTypeControlSubView.addView(mTypeBar, tempLayout6);
		mTypeBar.setOnToggleCircleGroupClick(new OnTypeBarClickListenerImpl());

		int type_tu_width = (int) (57.0 * xratio);
		int type_tu_height = (int) (57.0 * yratio);
		int putong_tu_top_dist = (int) (84f * yratio);
		int putong_tu_center = (int) (116f * xratio);
		@SuppressWarnings("unused")
		int putong_tu_edge = (int) ((type_control_height - putong_tu_center - 2 * type_tu_width) / 2f);

		int type_zi_width = (int) (85.0 * xratio);
		int type_zi_height = (int) (28f * yratio);
		int putong_zi_top_dist = (int) (158f * yratio);
		int putong_zi_center = (int) (36f * xratio);
		@SuppressWarnings("unused")
		int putong_zi_edge = (int) ((type_control_height - putong_zi_center - 2 * type_zi_width) / 2f);

		int shuimian_tu_center = (int) (96f * xratio);
		int shuimian_caoqiang_split = (int) (10.0 * xratio);
		// Centres the row tu, split, zi, gap, zi, split, tu across the square. At ratio 1 this
		// gives (516 - 170 - 114 - 96 - 20) / 2 = 58.
		int shuimian_tu_edge = (int) ((type_control_height - 2 * type_zi_width
				- 2 * type_tu_width - shuimian_tu_center - 2 * shuimian_caoqiang_split) / 2.0);
		// Vertically centres the side icons and labels on the middle of the circle.
		int shuimian_tu_top_dist = (int) (backgroud_circle_radius - type_tu_height / 2.0);
		int shuimian_zi_top_dist = (int) (backgroud_circle_radius - type_zi_height / 2.0);

		// mPutongTuImg
		mPutongTuImg = new ImageView(this);
		mPutongTuImg.setImageResource(R.drawable.type_putong_tu_d);
		// Only the four tu icons carry TAG_UNSELECT; the zi labels get no tag.
		mPutongTuImg.setTag(TAG_UNSELECT);
		leftDist = (int) (backgroud_circle_radius - type_tu_width / 2.0)
				+ over_endge;
		topDist = putong_tu_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout7 = new AbsoluteLayout.LayoutParams(
				type_tu_width, type_tu_height, leftDist, topDist);
		mTypeControlSubView.addView(mPutongTuImg, tempLayout7);

		// Putong zi
		// mPutongZiImg
		mPutongZiImg = new ImageView(this);
		mPutongZiImg.setImageResource(R.drawable.type_putong_zi_d);
		leftDist = (int) (backgroud_circle_radius - type_zi_width / 2.0)
				+ over_endge;
		topDist = putong_zi_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout8 = new AbsoluteLayout.LayoutParams(
				type_zi_width, type_zi_height, leftDist, topDist);
		mTypeControlSubView.addView(mPutongZiImg, tempLayout8);

		// Zhineng tu
		// mZhinengTuImg
		mZhinengTuImg = new ImageView(this);
		mZhinengTuImg.setImageResource(R.drawable.type_zhineng_tu_d);
		mZhinengTuImg.setTag(TAG_UNSELECT);
		leftDist = (int) (backgroud_circle_radius - type_tu_width / 2.0)
				+ over_endge;
		// Mirrors Putong tu about the square's horizontal centre line, with the same 84 unit gap
		// measured from the bottom.
		topDist = type_control_height - putong_tu_top_dist - type_tu_height
				+ over_endge;
		AbsoluteLayout.LayoutParams tempLayout9 = new AbsoluteLayout.LayoutParams(
				type_tu_width, type_tu_height, leftDist, topDist);
		mTypeControlSubView.addView(mZhinengTuImg, tempLayout9);

		// Zhineng zi
		// mZhinengZiImg
		mZhinengZiImg = new ImageView(this);
		mZhinengZiImg.setImageResource(R.drawable.type_zhineng_zi_d);
		leftDist = (int) (backgroud_circle_radius - type_zi_width / 2.0)
				+ over_endge;
		// Mirrors the Putong label the same way.
		topDist = type_control_height - putong_zi_top_dist - type_zi_height
				+ over_endge;
		AbsoluteLayout.LayoutParams tempLayout10 = new AbsoluteLayout.LayoutParams(
				type_zi_width, type_zi_height, leftDist, topDist);
		mTypeControlSubView.addView(mZhinengZiImg, tempLayout10);

		// Shuimian tu
		// mShuimianTuImg
		mShuimianTuImg = new ImageView(this);
		mShuimianTuImg.setImageResource(R.drawable.type_shuimian_tu_d);
		mShuimianTuImg.setTag(TAG_UNSELECT);
		leftDist = shuimian_tu_edge + over_endge;
		topDist = shuimian_tu_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout11 = new AbsoluteLayout.LayoutParams(
				type_tu_width, type_tu_height, leftDist, topDist);
		mTypeControlSubView.addView(mShuimianTuImg, tempLayout11);

		// Shuimian zi
		// mShuimianZiImg
		mShuimianZiImg = new ImageView(this);
		mShuimianZiImg.setImageResource(R.drawable.type_shuimian_zi_d);
		leftDist = shuimian_tu_edge + type_tu_width + shuimian_caoqiang_split
				+ over_endge;
		topDist = shuimian_zi_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout12 = new AbsoluteLayout.LayoutParams(
				type_zi_width, type_zi_height, leftDist, topDist);
		mTypeControlSubView.addView(mShuimianZiImg, tempLayout12);

		// Ziran zi
		// mZiranZiImg
		mZiranZiImg = new ImageView(this);
		mZiranZiImg.setImageResource(R.drawable.type_ziran_zi_d);
		// Builds on the leftDist left by the Shuimian zi block, so these blocks must stay in this
		// order.
		leftDist = leftDist + shuimian_tu_center + type_zi_width + over_endge;
		topDist = shuimian_zi_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout13 = new AbsoluteLayout.LayoutParams(
				type_zi_width, type_zi_height, leftDist, topDist);
		mTypeControlSubView.addView(mZiranZiImg, tempLayout13);

		// Ziran tu
		// mZiranTuImg
		mZiranTuImg = new ImageView(this);
		mZiranTuImg.setImageResource(R.drawable.type_ziran_tu_d);
		mZiranTuImg.setTag(TAG_UNSELECT);
		// Also chained from the Ziran zi position just set.
		leftDist = leftDist + type_zi_width + shuimian_caoqiang_split
				+ over_endge;
		topDist = shuimian_tu_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout14 = new AbsoluteLayout.LayoutParams(
				type_tu_width, type_tu_height, leftDist, topDist);
		mTypeControlSubView.addView(mZiranTuImg, tempLayout14);

		// heng1
		// mTypeHeng1Img
		int nav_heng_width = (int) (60.0f * xratio);
		int nav_heng_height = (int) (18.0f * yratio);
		// Negative, so the bar starts a quarter of its width left of the circle; at ratio 1, 60 /
		// 4 gives -15.
		int nav_heng1_edge = (int) -(nav_heng_width / 4.0);
		@SuppressWarnings("unused")
		int nav_heng_span = (int) 2 * backgroud_circle_radius - nav_heng_width;
		int nav_heng1_top_dist = (int) (backgroud_circle_radius - nav_heng_height / 2.0);
		mTypeHeng1Img = new ImageView(this);
		mTypeHeng1Img.setImageResource(R.drawable.type_nav_heng);
		leftDist = nav_heng1_edge + over_endge;
		topDist = nav_heng1_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout15 = new AbsoluteLayout.LayoutParams(
				nav_heng_width, nav_heng_height, leftDist, topDist);
		mTypeControlSubView.addView(mTypeHeng1Img, tempLayout15);

		// heng2
		// mTypeHeng2Img
		mTypeHeng2Img = new ImageView(this);
		mTypeHeng2Img.setImageResource(R.drawable.type_nav_heng);
		// Mirror of heng1 about the vertical centre line.
		leftDist = (int) (2 * backgroud_circle_radius) - nav_heng_width
				- nav_heng1_edge + over_endge;
		topDist = nav_heng1_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout16 = new AbsoluteLayout.LayoutParams(
				nav_heng_width, nav_heng_height, leftDist, topDist);
		mTypeControlSubView.addView(mTypeHeng2Img, tempLayout16);

		// shu1
		// mTypeShu1Img
		mTypeShu1Img = new ImageView(this);
		mTypeShu1Img.setImageResource(R.drawable.type_nav_shu);
		leftDist = (int) (backgroud_circle_radius - nav_heng_height / 2.0)
				+ over_endge;
		topDist = nav_heng1_edge + over_endge;
		// Vertical bars swap the width and height of the horizontal ones and reuse nav_heng1_edge
		// as their top offset.
		AbsoluteLayout.LayoutParams tempLayout17 = new AbsoluteLayout.LayoutParams(
				nav_heng_height, nav_heng_width, leftDist, topDist);
		mTypeControlSubView.addView(mTypeShu1Img, tempLayout17);

		// shu2
		// mTypeShu2Img
		mTypeShu2Img = new ImageView(this);
		mTypeShu2Img.setImageResource(R.drawable.type_nav_shu);
		topDist = (int) (2 * backgroud_circle_radius - 3.0f * nav_heng_width / 4.0)
				+ over_endge;
		// leftDist still holds the shu1 value, so shu2 shares its column. The top 2r - 3w/4 equals
		// 2r - w - nav_heng1_edge, the mirror of shu1.
		AbsoluteLayout.LayoutParams tempLayout18 = new AbsoluteLayout.LayoutParams(
				nav_heng_height, nav_heng_width, leftDist, topDist);
		mTypeControlSubView.addView(mTypeShu2Img, tempLayout18);

		// The four direction bars start hidden.
		mTypeHeng1Img.setVisibility(View.INVISIBLE);
		mTypeHeng2Img.setVisibility(View.INVISIBLE);
		mTypeShu1Img.setVisibility(View.INVISIBLE);
		mTypeShu2Img.setVisibility(View.INVISIBLE);
		// Previous goes to the speed page and next to the time page, matching the page 2 dot shown
		// above.
		mTypePreviousBtn.setOnClickListener(new OnWindSpeedBtnClickListenerImpl());
		mTypeNextBtn.setOnClickListener(new OnTimeBtnClickListenerImpl());

	}

	/**
	 * Speed 0 is raised to 1 for every type. For types 1 and 2, 1..36 rounds up to 12, 24 or 36,
	 * so 13 gives 24. Values above 36 or below 0 are returned unchanged.
	 */
	private int getValidSpeed(int speed)
	{
		int validSpeed = speed;
		if (speed == 0)
		{
			// treat 0 as the lowest gear
			speed = 1;
			validSpeed = speed;
		}

		// wind types 1 and 2 round the speed up to the next multiple of 12
		if (mCurrentWindType == 1 || mCurrentWindType == 2)
		{
			if (speed <= 12 & speed > 0)
			{
				validSpeed = 12;
			}
			else if (speed <= 24 & speed > 12)
			{
				validSpeed = 24;
			}
			else if (speed <= 36 & speed > 24)
			{
				validSpeed = 36;
			}
		}

		return validSpeed;
	}

	/**
	 * Shows a whole hour as HH:00; the minute digits are always 0. Digits are lit when hour > 0 or
	 * isOpen. Only the last two hour digits show, so 123 shows 23:00.
	 */
	private void showTimeHour(int hour, boolean isOpen)
	{
		boolean islight = false;
		int res_id;

		if (hour > 0 || isOpen)
		{
			islight = true;
		}

		// Hour
		int num = hour / 10 % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		hourShiImg.setImageResource(res_id);
		num = hour % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		hourGeImg.setImageResource(res_id);
		// Minute
		res_id = GetOrderNumImageByNumber(0, islight);
		minuteShiImg.setImageResource(res_id);
		res_id = GetOrderNumImageByNumber(0, islight);
		minuteGeImg.setImageResource(res_id);
		if (islight)
		{
			if (isOpen)
			{
				// isOpen picks the time_show label over order_show, in lit or dim form.
				res_id = R.drawable.time_show_s;
			}
			else
			{
				res_id = R.drawable.order_show_s;
			}

			timeShowImg.setImageResource(res_id);
			maoHaoImg.setImageResource(R.drawable.order_maohao_s);
		}
		else
		{
			if (isOpen)
			{
				res_id = R.drawable.time_show_d;
			}
			else
			{
				res_id = R.drawable.order_show_d;
			}

			timeShowImg.setImageResource(res_id);
			maoHaoImg.setImageResource(R.drawable.order_maohao_d);
		}

	}

	/**
	 * time is in minutes, so 125 shows 02:05 and 6000 shows 00:00. Unlike showTimeHour, isOpen
	 * does not light the digits: zero time is always dim, and isOpen only picks the label.
	 */
	private void showTimeByTime(int time, boolean isOpen)
	{
		boolean islight = false;
		int res_id;

		int hour = time / 60;
		int minute = time % 60;

		if (hour > 0 || minute > 0)
		{
			islight = true;
		}

		// Hour
		int num = hour / 10 % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		hourShiImg.setImageResource(res_id);
		num = hour % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		hourGeImg.setImageResource(res_id);
		// Minute
		num = minute / 10 % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		minuteShiImg.setImageResource(res_id);
		num = minute % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		minuteGeImg.setImageResource(res_id);
		if (islight)
		{
			if (isOpen)
			{
				res_id = R.drawable.time_show_s;
			}
			else
			{
				res_id = R.drawable.order_show_s;
			}

			timeShowImg.setImageResource(res_id);
			maoHaoImg.setImageResource(R.drawable.order_maohao_s);
		}
		else
		{
			if (isOpen)
			{
				res_id = R.drawable.time_show_d;
			}
			else
			{
				res_id = R.drawable.order_show_d;
			}

			timeShowImg.setImageResource(res_id);
			maoHaoImg.setImageResource(R.drawable.order_maohao_d);
		}
	}

	/**
	 * Shows two digits only, so 7 shows 07 and 100 shows 00 while lit. Zero and negative speeds
	 * are dim.
	 */
	private void showWindSpeed(int speed)
	{
		boolean islight = false;
		int res_id;

		if (speed > 0)
		{
			islight = true;
		}

		int num = speed / 10 % 10;
		res_id = GetSpeedNumImageByNumber(num, islight);
		speedShiImg.setImageResource(res_id);
		num = speed % 10;
		res_id = GetSpeedNumImageByNumber(num, islight);
		speedGeImg.setImageResource(res_id);

	}

	/**
	 * Returns 0 for num outside 0..9, which maps to no drawable.
	 */
	int GetSpeedNumImageByNumber(int num, boolean isLight)
	{
		int imageName = 0;
		switch (num)
		{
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
			default:
				break;
		}
		return imageName;
	}

	/**
	 * Back to the wind speed page.
	 */
	private class OnWindSpeedBtnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			showSpeedSubScreen();
		}
	}

	/**
	 * On to the time page.
	 */
	private class OnTimeBtnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			showTimeSubScreen(true);
		}
	}

}
