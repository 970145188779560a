package calvovik.singfanble_and;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import com.bralevex.LeDeviceInfo;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import java.util.List;
import calvovik.classes.OnTaggleCircleGroupClickListener;
import calvovik.classes.OnToggleVolumeChangeListener;
import calvovik.mode.DialogFactory;
import calvovik.mode.WarnDialog;

public class CopyOfControlActivity extends Activity implements AppConstants,
		IWeiboHandler.Response {

	// ========= 界面控件 =========
	private Button mJieNengBtn;
	private ImageView mPutongTuImg;
	private ImageView mShuimianTuImg;
	private EditText mSuggestTxt;
	private Button mTimePowerBtn;
	private Button mYaoTouBtn;
	private Button mYuYinBtn;
	private ImageView mZhinengTuImg;
	private ImageView mZiranTuImg;

	// 是否正在扫描ble
	private boolean mScanning;

	private int SCREEN_MAIN_INDEX = 1;

	// ========= 设置界面 =========
	private boolean mIsOpenBell = true;
	
	// 是否冻结操作屏幕
	private boolean frozenOperateSreen = false;
	// 当前在线状态
	private boolean mIsOnline = false;
	// 图片未被选择时的默认TAG
	private int TAG_UNSELECT = 0;

	// ========= 连接设备管理 =========
	
	// 当前被连接的Module索引
	private int mCurrentModuleIndex = -1;
	private List<LeDeviceInfo> mLeDeviceLists = null;
	// 当前设备地址
	private String mCurrentBleAddress = "";

	// 开关状态
	private boolean mIsPowerOn = false;

	private class CONTEXT_ITEM_ID {
		/**
		 * Context menu ids start at Menu.FIRST and stay distinct from each other.
		 */
		private static final int MENU_BLOCK_MOD = Menu.FIRST;
		private static final int MENU_BLOCK_DEL = Menu.FIRST + 1;
	}
	
	// 更多界面当前显示的子界面索引
	private int mMoreCurrentScreenIndex;

	private class OnListMainMenuAddAutoBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			DoAddScAuto();
		}

	}

	private class OnSubmitpBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 1>获取邮箱建议
			String strSuggest = new StringBuilder(mSuggestTxt.getText()
					.toString()).toString();
			// An empty suggestion stops here with a toast, and no mail intent is built.
			if (strSuggest.length() == 0) {
				DialogFactory
						.ToastDialog(CopyOfControlActivity.this,
								getString(R.string.dialog_title),
								getString(R.string.menu_suggestion_send_title_empty));
				return;
			}
			// 2>发送意见信息
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:feedback@vendor.example"));
			intent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.menu_suggestion_send_title));
			intent.putExtra(Intent.EXTRA_TEXT, strSuggest);
			startActivity(Intent.createChooser(intent,
					getString(R.string.menu_suggestion_sending)));
		}

	}

	private class OnSpeedBarChangeListenerImpl implements
			OnToggleVolumeChangeListener {

		@Override
		public void OnToggleVolumeChange(float volumeValue) {
			// The slider value is truncated toward zero before getValidSpeed. This path only
			// updates the display; command 4 goes out from the send path.
			int volumeValueInt = (int) volumeValue;
			showWindSpeed(getValidSpeed(volumeValueInt));
		}

		@Override
		public void OnToggleVolumeChangeToSend(float volumeValue) {
			// 检测在线状态
			if (CheckBell(true)) {
				int volumeValueInt = (int) volumeValue;
				// 4: 风速命令
				sendDataToSc(4, getValidSpeed(volumeValueInt), 0, 0);
			}
		}

	}

	private class OnTimeBarChangeListenerImpl implements
			OnToggleVolumeChangeListener {

		@Override
		public void OnToggleVolumeChange(float volumeValue) {
			// The value is in minutes and is rounded to the nearest hour, half up, but never past
			// 24: 89 gives 1, 90 gives 2, and 1470 stays 24.
			int volumeValueInt = (int) volumeValue;
			int volumeValueHour = volumeValueInt / 60;
			int valueMin = (volumeValueInt % 60) < 30 ? 0 : 1;
			// Both operands are 0 or 1, so the bitwise & works as a logical and.
			int valueHourNeedAddOne = (volumeValueHour < 24 ? 1 : 0)
					& valueMin;
			if (valueHourNeedAddOne != 0) {
				volumeValueHour++;
			}
			showTimeHour(volumeValueHour, mIsPowerOn);
		}

		@Override
		public void OnToggleVolumeChangeToSend(float volumeValue) {
			if (CheckBell(true)) {
				int volumeValueInt = (int) volumeValue;
				// Same rounding as the display path, so the hour sent matches the hour shown.
				int volumeValueHour = volumeValueInt / 60;
				int valueMin = (volumeValueInt % 60) < 30 ? 0 : 1;
				int valueHourNeedAddOne = (volumeValueHour < 24 ? 1 : 0)
						& valueMin;
				if (valueHourNeedAddOne != 0) {
					volumeValueHour++;
				}
				// 3: 定时小时命令
				sendDataToSc(3, volumeValueHour, 0, 0);
			}
		}

	}

	private class OnTypeBarClickListenerImpl implements
			OnTaggleCircleGroupClickListener {

		@Override
		public void OnToggleCircleGroupClick(float cursorAngle) {
			if (CheckBell(true)) {
				// cursorAngle is in radians from 0 to 2π, and natural wind spans the wrap past 0.
				// The exact boundaries π/4, 3π/4, 5π/4 and 7π/4 match no branch and send nothing.
				// A command goes out only while the chosen mode's image is still tagged
				// TAG_UNSELECT, so tapping the active mode sends nothing. Each image's tag must
				// already hold an Integer for these casts.
				int imgTag = 0;
				// 自然风
				if (cursorAngle >= 0
						&& cursorAngle < Math.PI / 4
						|| (cursorAngle > Math.PI * 7 / 4 && cursorAngle <= Math.PI * 2)) {
					imgTag = (Integer) mZiranTuImg.getTag();
					if (imgTag == TAG_UNSELECT) {
						sendDataToSc(10, 1, 0, 0);
					}
				} else if (cursorAngle > Math.PI / 4
						&& cursorAngle < Math.PI * 3 / 4) {
					// 普通风
					imgTag = (Integer) mPutongTuImg.getTag();
					if (imgTag == TAG_UNSELECT) {
						sendDataToSc(10, 0, 0, 0);
					}
				} else if (cursorAngle > Math.PI * 3 / 4
						&& cursorAngle < Math.PI * 5 / 4) {
					// 睡眠风
					imgTag = (Integer) mShuimianTuImg.getTag();
					if (imgTag == TAG_UNSELECT) {
						sendDataToSc(10, 2, 0, 0);
					}
				} else if (cursorAngle > Math.PI * 5 / 4
						&& cursorAngle < Math.PI * 7 / 4) {
					// 智能风
					imgTag = (Integer) mZhinengTuImg.getTag();
					if (imgTag == TAG_UNSELECT) {
						sendDataToSc(10, 3, 0, 0);
					}
				}
			}
		}

	}

	private class OnTimePowerBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (CheckBell(true)) {
				// Sends the opposite of the button's selected state: selected sends 0, unselected
				// sends 1.
				int powerIndex = mTimePowerBtn.isSelected() ? 0 : 1;
				sendDataToSc(1, powerIndex, 0, 0);
			}
		}

	}
	

	private class onBlockItemClickListenerImpl implements
			android.widget.AdapterView.OnItemClickListener {

		/**
		 * Only rows whose module state is 2 react; other rows are ignored.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 2: 设备已连接
			if (mLeDeviceLists.get(position).getModuleState() == 2) {
				mCurrentModuleIndex = position;
				mCurrentBleAddress = mLeDeviceLists.get(position).getModuleID();
				ShowScreenSet();
			}
		}

	}

	private class OnMoreReturnBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 刷新数据
			if (mMoreCurrentScreenIndex == SCREEN_MAIN_INDEX) {
				showTimeSubScreen(true);
			} else if (CheckBell(false)) {
				showMoreMainSubScreen(true);
			}
		}

	}

	private class OnTimeBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			showTimeSubScreen(true);
		}

	}

	private class OnWindSpeedBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			showSpeedSubScreen();
		}

	}

	private class OnWindTypeBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			showTypeSubScreen();
		}

	}

	private class OnMoreBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 刷新界面
			showMoreSubScreen();
		}

	}

	private class OnAboutBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 刷新界面
			showAboutSubScreen();
		}

	}

	private class OnHelpBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 刷新界面
			showHelpSubScreen();
		}

	}

	private class OnSuggestpBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 刷新界面
			showSuggestSubScreen();
		}

	}

	private class OnSharepBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 刷新界面
			showShareSubScreen();
		}

	}

	private class OnReturnBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShowScreenList();
		}

	}

	private class OnAddScManualClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The same button stops a running scan, or when idle drops the current link before
			// scanning again.
			if (mScanning) {
				StopBleScan();
			} else {
				DisconnectBle();
				reScanLeDevice();
			}
		}

	}

	private class OnListReturnBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShowScreenSet();
		}

	}

	private class OnBellBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			CheckBell(false);
			// The bell flag is inverted on each click.
			OpenSystemBell(!mIsOpenBell);
		}

	}

	private class OnNetworkSetBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 跳转至网络设置界面：API 10以上跳转系统设置界面，否则跳转无线设置界面
			if (Build.VERSION.SDK_INT > 10) {
				startActivity(new Intent(Settings.ACTION_SETTINGS));
			} else {
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		}

	}

	private class OnJieNengBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Selected sends 0, unselected sends 1.
			int value = mJieNengBtn.isSelected() ? 0 : 1;
			sendDataToSc(11, value, 0, 0);
		}

	}

	private class OnYaoTouBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Selected sends 0, unselected sends 1.
			int value = mYaoTouBtn.isSelected() ? 0 : 1;
			sendDataToSc(9, value, 0, 0);
		}

	}

	private class OnYuYinBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Selected sends 0, unselected sends 1.
			int value = mYuYinBtn.isSelected() ? 0 : 1;
			sendDataToSc(12, value, 0, 0);
		}

	}

	private class OnOnlineBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// When online, the screen is frozen before the warning dialog opens, and the dialog
			// returns with request code 3. When offline, the retry count is reset and the
			// remembered address is reconnected. The list screen appears when there is no address
			// or the connection attempt fails.
			if (mIsOnline) {
				CheckBell(false);
				// 设置屏幕状态
				setScreenState(3);
				// 离线提示对话框
				Intent intent = new Intent(CopyOfControlActivity.this,
						WarnDialog.class);
				Bundle b = new Bundle();
				b.putString("show_tip1", getString(R.string.warn_outline_tip1));
				b.putString("warn_title", getString(R.string.exit_info_title));
				b.putBoolean("show_title", false);
				intent.putExtras(b);
				// 冻结操作屏幕，等待对话框返回
				frozenOperateSreen = true;
				startActivityForResult(intent, 3);
			} else {
				mOnlineRestTimes = 0;
				// 有设备连接地址且连接成功时，不显示搜索列表界面
				if (mCurrentBleAddress.length() > 0) {
					if (!DoConnectToBle()) {
						ShowScreenList();
					}
				} else {
					ShowScreenList();
				}
			}
		}

	}

	/**
	 * Reset to 0 whenever the online button starts a reconnect.
	 */
	private int mOnlineRestTimes = 0;

	private class OnWyoupBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 分享微信好友
			doShareToWeiQuan(false);
		}
	}

	private class OnWquanBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 分享微信朋友圈
			doShareToWeiQuan(true);
		}
	}

	private class OnWbopBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 分享微博
			doShareToWeibo();

		}

	}

	private class OnQqBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 分享QQ空间
			shareQZone();
		}
		
	}
	
	// =========MESSAGE=========
	public class MessageHandler extends Handler {

		public MessageHandler() {
			super();
		}

		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			// 断开连接
			case 14:
				DisconnectBle();
				break;

			// 连接指定序号的设备
			case 13:
				// The target is matched by the serial number in arg1, not by list position.
				// Scanning is stopped and the status reset to disconnected before the new address
				// and index are recorded and the connection starts.
				int moduleSerialNo = msg.arg1;
				boolean isCheckSuccess = false;
				for (int i = 0; i < mLeDeviceLists.size(); i++) {
					if (mLeDeviceLists.get(i).getSerialNo() == moduleSerialNo) {
						// 关闭扫描ble
						if (mScanning) {
							StopBleScan();
						}
						// 更改设备状态为断开
						changeStatusToDisconnect();
						// 记录当前设备地址
						mCurrentBleAddress = mLeDeviceLists.get(i)
								.getModuleID();
						mCurrentModuleIndex = i;
						isCheckSuccess = true;
						// 连接当前设备
						DoConnectToBle();
						break;
					}
				}
				// With no match the remembered address is cleared, so the next online click opens
				// the device list instead of reconnecting.
				if (!isCheckSuccess) {
					mCurrentBleAddress = "";
				}
				break;
			default:
				break;
			}

		}
	};

	// ============== 闪烁 ==============

	/**
	 * 开启闪烁
	 */
	private void startFlick(View view) {
		if (null == view) {
			return;
		}
		// Fades from opaque to transparent over 1000 ms and back again, endlessly, so one full
		// blink takes 2 s until stopFlick clears it. A null view is ignored.
		Animation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(alphaAnimation);
	}

	/**
	 * 取消闪烁
	 */
	private void stopFlick(View view) {
		if (null == view) {
			return;
		}
		view.clearAnimation();
	}

}
