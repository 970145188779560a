package calvovik.singfanble_and;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import com.bralevex.LeDeviceInfo;
import com.bralevex.gatt.Gatt;
import com.bralevex.gatt.GattAdapter;
import com.bralevex.impl.GattTransaction;
import com.bralevex.impl.LeService;
import com.bralevex.util.TransactionQueue;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import java.util.List;
import calvovik.classes.OnTaggleCircleGroupClickListener;
import calvovik.classes.OnToggleVolumeChangeListener;
import calvovik.mode.DialogFactory;

public class ControlActivity extends Activity implements AppConstants, IWeiboHandler.Response, TransactionQueue.Consumer<GattTransaction> {
    private LeService mService;
	private Gatt.Listener mListener;
	
	private EditText mSuggestTxt;
	
	private ImageView mZiranTuImg;
	private ImageView mPutongTuImg;
	private ImageView mShuimianTuImg;
	private ImageView mZhinengTuImg;

	private Button mYaoTouBtn;
	private Button mYuYinBtn;
	private Button mTimePowerBtn;
	
	/**
	 * Compared with the Integer tags on the mode images to tell which mode is unselected.
	 */
	private int TAG_UNSELECT = 0;
	/**
	 * -1 means no module has been chosen from the list yet.
	 */
	private int mCurrentModuleIndex = -1;

	private List<LeDeviceInfo> mLeDeviceLists = null;

	private BluetoothDevice mDevice;
	private boolean mIsPowerOn = false;
	private String mCurrentBleAddress = "";

	private int mCurrentAction = 0;

	class ScanCallback implements GattAdapter.LeScanCallback {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			appendDevice(device, "");
		}
	}

	class SrvConnection implements ServiceConnection {
     	@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.w("WSH_BLE", "======服务器 onServiceConnected======");
         	LeService.LocalBinder binder = (LeService.LocalBinder) service;
         	mService = binder.getService();
	 		// mService stays null until the bind completes, and the listener is added only then.
	 		mService.addListener(mListener);
     	}

     	@Override
		public void onServiceDisconnected(ComponentName name) {
       		Log.w("WSH_BLE", "=============断开服务=============");
     	}
     }
	
	private class OnTimeBarChangeListenerImpl implements OnToggleVolumeChangeListener {
		@Override
        public void OnToggleVolumeChange(float mCurrentAngle) {
			// 这里要计算转换成时间
			int curTime = (int) mCurrentAngle;
			int hour = curTime / 60;
			int mintue = curTime % 60;
			// Rounds to the nearest hour, treating the angle as minutes. For example, 150 gives 2
			// h 30 min, which becomes 3. Hour 24 is never rounded up, so 1470 stays at 24.
			hour = (hour < 24 & mintue >= 30) ? hour + 1 : hour;

			showTimeHour(hour, mIsPowerOn);
        }

		@Override
		public void OnToggleVolumeChangeToSend(float mCurrentAngle) {
			// 这里要计算转换成时间
			if(CheckBell(true)){
				int curTime = (int) mCurrentAngle;
				int hour = curTime / 60;
				int mintue = curTime % 60;
				// This uses the same rounding as the display path, so the hour that is sent
				// matches the hour that was shown.
				hour = (hour < 24 & mintue >= 30) ? hour + 1 : hour;

				sendDataToSc(3, hour, 0, 0);
			}
		}
	}

	private class OnWindSpeedBtnClickListenerImpl implements View.OnClickListener {
		// 风速调节界面
		@Override
		public void onClick(View clickView) {
			showSpeedSubScreen();
		}	
	}

	private class OnWindTypeBtnClickListenerImpl implements View.OnClickListener {
		// 风型调节界面
		@Override
		public void onClick(View clickView) {
			showTypeSubScreen();
		}	
	}

	private class OnTimeBtnClickListenerImpl implements View.OnClickListener {
		// 自动关机界面
		@Override
		public void onClick(View clickView) {
			showTimeSubScreen(true);
		}	
	}

	private class OnTimePowerBtnClickListenerImpl implements View.OnClickListener {
		// 关机确定按钮
		@Override
		public void onClick(View clickView) {
			if(CheckBell(true)){
				// Sends the opposite of the button's current selected state: 0 when it is
				// selected, 1 when it is not.
				int openMode = (((mTimePowerBtn.isSelected())) ? 0 : 1);				
				sendDataToSc(1, openMode, 0, 0);	
			}
		}	
	}

	private class OnWquanBtnClickListenerImpl implements
	View.OnClickListener {
		// 分享到微信朋友圈按钮
		@Override
		public void onClick(View clickView) {
			doShareToWeiQuan(true);
		}	
	}

	private class OnWbopBtnClickListenerImpl implements
	View.OnClickListener {
		// 分享到微博按钮
		@Override
		public void onClick(View clickView) {
			doShareToWeibo();
		}	
	}

	private class OnWyoupBtnClickListenerImpl implements
	View.OnClickListener {
		@Override
		public void onClick(View clickView) {
			doShareToWeiQuan(false);
		}	
	}

	private class OnSubmitpBtnClickListenerImpl implements
	View.OnClickListener {
		// 提交意见按钮
		@Override
		public void onClick(View clickView) {
			String mContent = mSuggestTxt.getText().toString() + "";
			
			if(mContent.length() == 0){
				DialogFactory.ToastDialog(ControlActivity.this, getString(R.string.dialog_title), getString(R.string.menu_suggestion_send_title_empty));
			}
			else{
				Intent data = new Intent(Intent.ACTION_SENDTO);
				data.setData(Uri.parse("mailto:feedback@support.example"));
				data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.menu_suggestion_send_title));
				data.putExtra(Intent.EXTRA_TEXT, mContent);
				startActivity(Intent.createChooser(data,getString(R.string.menu_suggestion_sending)));
			}
		}	
	}

	private class OnSuggestpBtnClickListenerImpl implements View.OnClickListener {
		// 意见留言界面
		@Override
		public void onClick(View clickView) {
			showSuggestSubScreen();	
		}	
	}
		
	private class OnTypeBarClickListenerImpl implements OnTaggleCircleGroupClickListener {
		@Override  
        public void OnToggleCircleGroupClick(float angle) {
			// 发送蓝牙数据类型
			if(CheckBell(true)){
				int currentTAG = 0;
				// The angle is in radians. Each quarter circle centred on 0, π/2, π and 3π/2 picks
				// one mode. An angle exactly on π/4, 3π/4, 5π/4 or 7π/4 matches no branch and
				// sends nothing.
				if(((angle >= 0.0f) && (angle < (Math.PI / 4))) || 
					((angle > (Math.PI * 7 / 4)) && (angle <= (Math.PI * 2)))){
					// Each mode image's tag must hold an Integer or the cast fails. A command goes
					// out only when the touched mode is still unselected, so tapping the active
					// mode sends nothing.
					currentTAG = (Integer) mZiranTuImg.getTag();
					if(currentTAG == TAG_UNSELECT)
						sendDataToSc(10, 1, 0, 0);
				}
				else if(
					(angle > (Math.PI / 4)) && (angle < (Math.PI * 3 / 4)) ){
					currentTAG = (Integer) mPutongTuImg.getTag();
					if(currentTAG == TAG_UNSELECT)
						sendDataToSc(10, 0, 0, 0);
				}
				else if(
					(angle > (Math.PI * 3 / 4)) && (angle < (Math.PI * 5 / 4)) ){
					currentTAG = (Integer) mShuimianTuImg.getTag();
					if(currentTAG == TAG_UNSELECT)
						sendDataToSc(10, 2, 0, 0);
				}
				else if(
					(angle > (Math.PI * 5 / 4)) && (angle < (Math.PI * 7 / 4)) ){
					currentTAG = (Integer) mZhinengTuImg.getTag();
					if(currentTAG == TAG_UNSELECT)
						sendDataToSc(10, 3, 0, 0);
				}
			}
	    }	
	}

	private class OnYaoTouBtnClickListenerImpl implements
	View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// This toggle is not gated by CheckBell, unlike the power, time and mode commands.
			int btnStatus = (((mYaoTouBtn.isSelected())) ? 0 : 1);						
			sendDataToSc(9, btnStatus, 0, 0);			
		}	
	}

	private class OnYuYinBtnClickListenerImpl implements
	View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			int btnStatus = ((mYuYinBtn.isSelected()) ? 0 : 1);						
			sendDataToSc(12, btnStatus, 0, 0);
		}	
	}

	private class onBlockItemClickListenerImpl implements AdapterView.OnItemClickListener{	
		// 连接SKU事件
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Only list entries whose module state is 2 can be chosen; taps on any other entry are
			// ignored.
			if (mLeDeviceLists.get(arg2).getModuleState() == 2)
			{
				mCurrentModuleIndex = arg2;
				mCurrentBleAddress = mLeDeviceLists.get(arg2).getModuleID();	
				mDevice = mLeDeviceLists.get(arg2).getDevice();
		      	// The action, index, address and device must all be set before ShowScreenSet,
		      	// which runs right after.
		      	mCurrentAction = 5;
				ShowScreenSet();
			}
		}
	}
}
