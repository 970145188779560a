package calvovik.singfanble_and;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import com.bralevex.LeDeviceInfo;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import calvovik.mode.DialogFactory;
import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;
import calvovik.mode.ModuleInfo;
import calvovik.mode.WarnDialog;

public class CopyOfControlActivity extends Activity implements
		AppConstants,
		IWeiboHandler.Response {

	private BluetoothLeService mBluetoothLeService;
	private Handler mHandler;
	private TimerTask mRefresTask;

	private AbsoluteLayout mScreenSet = null;

	private boolean frozenOperateSreen = false;
	
	private boolean mIsOnline = false;
	private int mScreenState = 0;
	private int mLastScreenState = 0;

	private int mCurrentModuleIndex = -1;

	private List<ModuleInfo> mLocalDeviceInfos = null;
	private List<LeDeviceInfo> mLeDeviceLists = null;
	private ModuleDatabaseHelper mOpenHelper = null;
	private ProgressDialog mProgressDialog = null;
  
	private MessageHandler mMessageHandler = null;
	private Timer mTimer = null;
	private ImageView mDeviceTypeErrorImg = null;

	private boolean mIsExitSys = false;
	private String mCurrentBleAddress = "";

	private LeDeviceListAdapter mLeDeviceListAdapter = null;

	private BluetoothGattCharacteristic mTransRx = null;
	private boolean mBleIsDiscovered = false;
	private boolean mIsFirstDiscovered = true;

	private final ServiceConnection mServiceConnection;
	IUiListener qZoneShareListener;
	private final BroadcastReceiver mGattUpdateReceiver;

  
	int GetOrderNumImageByNumber(int num,boolean isLight)
	{
		// Only the digits 0 to 9 map to an image, so larger numbers must be split, e.g. 42 into 4
		// and 2. Anything else returns 0, which is never a valid resource ID.
		int imageName = 0;
		switch (num) {
		case 0:
			if(isLight) {
				imageName = R.drawable.order_num0_s;
			}
			else {
				imageName = R.drawable.order_num0_d;
			}
			break;
		case 1:
			if(isLight) {	
				imageName = R.drawable.order_num1_s;
			}
			else {
				imageName = R.drawable.order_num1_d;
			}
			break;
		case 2:
			if(isLight) {
				imageName = R.drawable.order_num2_s;
			}
			else {
				imageName = R.drawable.order_num2_d;
			}
			break;
		case 3:
			if(isLight) {
				imageName = R.drawable.order_num3_s;
			}
			else {
				imageName = R.drawable.order_num3_d;
			}
			break;
		case 4:
			if(isLight) {
				imageName = R.drawable.order_num4_s;
			}
			else {
				imageName = R.drawable.order_num4_d;
			}
			break;
		case 5:
			if(isLight) {
				imageName = R.drawable.order_num5_s;
			}
			else {
				imageName = R.drawable.order_num5_d;
			}
			break;
			
		case 6:
			if(isLight) {
				imageName = R.drawable.order_num6_s;
			}
			else {
				imageName = R.drawable.order_num6_d;
			}
			break;
		case 7:
			if(isLight) {
				imageName = R.drawable.order_num7_s;
			}
			else {
				imageName = R.drawable.order_num7_d;
			}
			break;
		case 8:
			if(isLight) {
				imageName = R.drawable.order_num8_s;
			}
			else {
				imageName = R.drawable.order_num8_d;
			}
			break;
		case 9:
			if(isLight) {
				imageName = R.drawable.order_num9_s;
			}
			else {
				imageName = R.drawable.order_num9_d;
			}
			break;
		default:
			break;
		}
		return imageName;
	}

	int GetSpeedTempNumImageByNumber(int num,boolean isLight)
	{
		// Same contract as GetOrderNumImageByNumber: a single digit 0 to 9, and 0 otherwise.
		int imageName = 0;
		switch (num) {
		case 0:
			if(isLight) {
				imageName = R.drawable.sp_temp_num0_s;
			}
			else {
				imageName = R.drawable.sp_temp_num0_d;
			}
			break;
		case 1:
			if(isLight) {	
				imageName = R.drawable.sp_temp_num1_s;
			}
			else {
				imageName = R.drawable.sp_temp_num1_d;
			}
			break;
		case 2:
			if(isLight) {
				imageName = R.drawable.sp_temp_num2_s;
			}
			else {
				imageName = R.drawable.sp_temp_num2_d;
			}
			break;
		case 3:
			if(isLight) {
				imageName = R.drawable.sp_temp_num3_s;
			}
			else {
				imageName = R.drawable.sp_temp_num3_d;
			}
			break;
		case 4:
			if(isLight) {
				imageName = R.drawable.sp_temp_num4_s;
			}
			else {
				imageName = R.drawable.sp_temp_num4_d;
			}
			break;
		case 5:
			if(isLight) {
				imageName = R.drawable.sp_temp_num5_s;
			}
			else {
				imageName = R.drawable.sp_temp_num5_d;
			}
			break;
			
		case 6:
			if(isLight) {
				imageName = R.drawable.sp_temp_num6_s;
			}
			else {
				imageName = R.drawable.sp_temp_num6_d;
			}
			break;
		case 7:
			if(isLight) {
				imageName = R.drawable.sp_temp_num7_s;
			}
			else {
				imageName = R.drawable.sp_temp_num7_d;
			}
			break;
		case 8:
			if(isLight) {
				imageName = R.drawable.sp_temp_num8_s;
			}
			else {
				imageName = R.drawable.sp_temp_num8_d;
			}
			break;
		case 9:
			if(isLight) {
				imageName = R.drawable.sp_temp_num9_s;
			}
			else {
				imageName = R.drawable.sp_temp_num9_d;
			}
			break;
		default:
			break;
		}
		return imageName;
	}

	private void setScreenState(int state) {
		// Only one earlier state is kept. Dialogs set state 3 and restore mLastScreenState in
		// onActivityResult, so two calls to setScreenState in a row lose the older state.
		mLastScreenState = mScreenState;
		mScreenState = state;
	}

	private void DoAddScAuto() {
		setScreenState(3);
	}

	private void UpdateModuleInfo(boolean IsModify) {
		setScreenState(3);
		Intent intent = new Intent();
		if (IsModify) {
			// Only the edit path passes a module ID, and it needs a valid mCurrentModuleIndex.
			// Without IsModify the editor opens with no ID.
			intent.putExtra("pass_update_block_id",
					mLeDeviceLists.get(mCurrentModuleIndex).getModuleID());
		}
		intent.setClass(this, BlockEditActivity.class);
		startActivityForResult(intent, 2);
	}

	private void ShowStatusBar(boolean show) {
		if (show) {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			// FLAG_FULLSCREEN is set or cleared through the attributes, and FLAG_LAYOUT_NO_LIMITS
			// is toggled alongside it.
			attr.flags = (attr.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN));
			getWindow().setAttributes(attr);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

	}

	private void DoCloseScreenSet() {
		// Closes only when the settings screen (state 2) is showing and the device is online.
		if (mScreenState == 2 && mIsOnline) {
			disableScreenSet();
		}
	}

	private void refreshListView() {
		mLeDeviceListAdapter.update(mLeDeviceLists);
		mLeDeviceListAdapter.notifyDataSetChanged();
	}

	// Frame: header 0x7E 0x97 0x00, command and three parameters, CRC8 over bytes 1..6, trailer 0x5A
	private byte[] getSendData(int cmd, int param1, int param2, int param3) {
		byte[] sendBuffer = new byte[9];
		sendBuffer[0] = 0x7e;
		sendBuffer[1] = (byte) 0x97;
		sendBuffer[2] = 0x00;
		sendBuffer[3] = (byte) cmd;
		sendBuffer[4] = (byte) param1;
		sendBuffer[5] = (byte) param2;
		sendBuffer[6] = (byte) param3;
		
		// The CRC covers bytes 1 to 6 only: the 0x7E header and the CRC slot itself are left out.
		// Each int is cast down to its low 8 bits, so a param of 300 is sent as 44.
		byte[] tempsendBuffer = new byte[6];
		for(int i=0;i<6;i++){
			tempsendBuffer[i] = sendBuffer[i+1];
		}
		sendBuffer[7] = (byte) CRC8_Table(tempsendBuffer, 6);
		sendBuffer[8] = (byte) 0x5A;

		return sendBuffer;
	}

	private void sendDataToSc(int cmd, int param1, int param2, int param3) {
		
		if (mBluetoothLeService == null || mTransRx == null) {
			return;
		}
		
		byte[] sendBuffer = getSendData(cmd, param1, param2, param3);

		// Nothing is sent while the service or the write characteristic is null.
		// WRITE_TYPE_DEFAULT asks for a write with response.
		mTransRx.setValue(sendBuffer);
		mTransRx.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		
		mBluetoothLeService.writeCharacteristic(mTransRx);
	}

	private void disableScreenSet() {
		// mIsOnline must be cleared before changeOnlineBar(), which reads it to pick the icon.
		mIsOnline = false;	
		changeOnlineBar();
		
		disableAllControl();
	}

	private void iniLocalData() {
		ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);
		mLocalDeviceInfos = new ArrayList<ModuleInfo>();
		mLocalDeviceInfos = dataHandler.GetAllModuleInfo();

		mLeDeviceLists = new ArrayList<LeDeviceInfo>();
		mCurrentBleAddress = "";
		if (mLocalDeviceInfos.size() > 0) {
			for (int i = 0; i < mLocalDeviceInfos.size(); i++) {
				LeDeviceInfo devInfo = new LeDeviceInfo();
				String devid = mLocalDeviceInfos.get(i).getModuleID();
				String localName = mLocalDeviceInfos.get(i).getModuleName();
				// Serial numbers start at 1. Every stored module begins in state 4, and the BLE
				// address is cleared.
				int serialNo = i + 1;

				devInfo.setModuleID(devid);
				devInfo.setModuleName(localName);
				devInfo.setMessageHandler(mMessageHandler);
				devInfo.setSerialNo(serialNo);
				devInfo.setModuleState(4);
				mLeDeviceLists.add(devInfo);
			}
		} 
	}

	private void startTimer() {
		mTimer = new Timer();

		mRefresTask = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1; 
 				if (mTimerHandler != null) {
					mTimerHandler.sendMessage(message);
				}
			}
		};
		// The first tick fires after 1 s, then every 3 s. The TimerTask runs on the timer thread,
		// so it only posts message 1 to mTimerHandler. The null check matters because exitMyApp
		// clears mTimerHandler, and cancelling the Timer does not stop a run that is already under
		// way.
		mTimer.schedule(mRefresTask, 1000, 3000);
	}

	private int mOfflineCounter = 0;
    private int mOnlineRestTimes = 0;

    private void synthesizeWithModule() {
		
		if (mIsOnline && mBleIsDiscovered) {
			// Each call adds 3000 ms. If it runs once per 3 s timer tick, the 180000 limit is
			// reached after 60 calls, about three minutes online, and then the link is dropped.
			mOnlineRestTimes += 3000; 
			if (mOnlineRestTimes >= 180000) {
				Log.w("WSH_BLE","=====OFFONLINE_TIMES======");
				GotoDisconnectBle();
			} else {
				// Command 0x00 with zero parameters goes out as a keep-alive. mOfflineCounter
				// counts these sends, and the status turns to disconnected once it reaches 4.
				sendDataToSc(0x00, 0, 0, 0);
				mOfflineCounter++;
				if (mOfflineCounter >= 4) {
					changeStatusToDisconnect();
				}
			}
		}
	}
  
	private void showDeviceTypeError(boolean isShow) {

		if (isShow) {
			mDeviceTypeErrorImg.setVisibility(View.VISIBLE);

		} else {

			mDeviceTypeErrorImg.setVisibility(View.INVISIBLE);
		}
	} 
 
  
	Handler mTimerHandler;

	
	private Tencent mTencent = null;
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroying this activity always goes through the full application exit path.
		exitMyAppTrue();
	}

	private void DisconnectBle() {
		// Resets the online time so the three-minute limit starts over on the next connection.
		mOnlineRestTimes = 0;
		if (mBluetoothLeService != null) {
			mBluetoothLeService.disconnect();
		}
		Log.w("WSH_BLE","===DisconnectBle===="+mCurrentModuleIndex+"=====离线=====");

		changeStatusToDisconnect();
	}

	/**
	 * Unlike DisconnectBle, this leaves mOnlineRestTimes unchanged. DoConnectToBle resets it on
	 * the next connect.
	 */
	private void GotoDisconnectBle(){
		if (mBluetoothLeService != null) {
			mBluetoothLeService.disconnect();
		}
		Log.w("WSH_BLE","===GotoDisconnectBle======="+mCurrentModuleIndex+"=====离线=====");
		changeStatusToDisconnect();
	}
	
	private void exitMyAppTrue() {
		mIsExitSys = true;
		exitMyApp();
	}

	private void exitMyApp() {
		mBleIsDiscovered = false;
		// Queued messages are removed and the timer is cancelled before the handlers are nulled,
		// so no refresh is delivered during teardown.
		stopMessageHandler();
		if(mTimer !=null){
			
			mTimer.cancel();
		}
		mMessageHandler = null;
		mTimerHandler = null;

        DisconnectBle();
		// Unregistering, unbinding and closing run 200 ms after DisconnectBle(), not right away.
		// mIsExitSys then decides whether the whole application exits or only this screen tears
		// down.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				unregisterReceiver(mGattUpdateReceiver);
				unbindService(mServiceConnection);
				mBluetoothLeService.close();
 				mBluetoothLeService = null;
				if (mIsExitSys) {
					ExitApplication.getInstance().exit();
				}
			}
		}, 200);
	}

	private void stopMessageHandler() {
		if (mMessageHandler != null) {
			// Removes pending messages 13 and 14 and the timer's message 1.
			mMessageHandler.removeMessages(14);
			mMessageHandler.removeMessages(13);
		}
		if (mTimerHandler != null) {
			mTimerHandler.removeMessages(1);
		}
	}


    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP: 
            changeSoundVolume(2,true);
        	break;
        case KeyEvent.KEYCODE_VOLUME_DOWN: 
        	changeSoundVolume(2,false);
        	break;

        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_HOME: 
        		// On the list screen (state 1), Back or Home switches to the settings screen and
        		// consumes the key. Otherwise the exit confirmation opens with request code 5.
        		if(mScreenState == 1){
        			ShowScreenSet(); 
        			return result;
        		}
			setScreenState(3);
                Intent intent = new Intent(this, WarnDialog.class);
                Bundle bundle = new Bundle();
                bundle.putString("show_tip1",
                        getString(R.string.exit_alter_message));
                bundle.putString("warn_title", getString(R.string.exit_info_title));
                bundle.putBoolean("show_title", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 5);
        	break;
        default:
            break;
        }
        // Any progress dialog is dismissed for every key that reaches this point.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        result = super.onKeyDown(keyCode, event);
        return result;
  
    }

    private void ShowScreenSet(){
		ShowStatusBar(false);

		setScreenState(2);
		mScreenList.setVisibility(View.INVISIBLE);
		mScreenSet.setVisibility(View.VISIBLE);
    }
	private void ShowScreenList(){
		ShowStatusBar(true);

		mScreenList.setVisibility(View.VISIBLE);
		mScreenSet.setVisibility(View.INVISIBLE);

		setScreenState(1);
		refreshListView();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		// 10104 is handed to the Tencent listener. Code 1 cancelled exits the app. Code 2 is
		// BlockEditActivity, 4 is the delete confirmation and 5 is the exit confirmation. Only the
		// last group reaches super.
		if (requestCode == 10104) {
			if (resultCode == Activity.RESULT_OK) {
				Tencent.handleResultData(data, qZoneShareListener);
			}
		} else if (requestCode == 1 && resultCode == RESULT_CANCELED) {
			exitMyAppTrue();
		} else {
			switch (requestCode) {
			case 2: {
				setScreenState(mLastScreenState);
				
				if (resultCode == RESULT_OK) {
					int retval = data.getIntExtra("return", 0);
					// A return of 1 means the module was saved. Its name is read back from the
					// database and applied to the first list entry with the same ID.
					if (retval == 1) {
						ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);
						String moduleId = mLeDeviceLists.get(mCurrentModuleIndex)
								.getModuleID();

						ModuleInfo moduleInfo = dataHandler.GetDataByModuleId(moduleId);
						mLocalDeviceInfos.clear();
						mLocalDeviceInfos = new ArrayList<ModuleInfo>();
						if(moduleInfo != null){
							for(int i=0;i<mLeDeviceLists.size();i++){
								
								if(mLeDeviceLists.get(i).getModuleID().equals(moduleId)){
									mLeDeviceLists.get(i).setModuleName(moduleInfo.getModuleName());
									refreshListView();
									break;
								}
							}
						}
					}
				}

			}
				break;
				
			case 3: {
				
				setScreenState(mLastScreenState);
				if (resultCode == RESULT_OK) {
					DisconnectBle();
				}
				frozenOperateSreen = false;
			}
				break;
			case 4: {
				setScreenState(mLastScreenState);
				if (resultCode == RESULT_OK) {
					toDeleteDevice();
				}
			}
				break;
				
			case 5: {
				setScreenState(mLastScreenState);
				if (resultCode == RESULT_OK) {
					exitMyAppTrue();
				}
			}
				break;
				
			default:
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void toDeleteDevice() {
		String moduleId = mLeDeviceLists.get(mCurrentModuleIndex).getModuleID();
		ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);
		if (dataHandler.deleteModuleItem(moduleId)) {
			DialogFactory.ToastDialog(CopyOfControlActivity.this,
					getString(R.string.dialog_title),
					getString(R.string.delete_alter_success));
			mLocalDeviceInfos.clear();
			mLocalDeviceInfos = new ArrayList<ModuleInfo>();

			// The list entry is removed only after the database delete succeeds. The index is then
			// set to -1, so a module has to be selected again before index-based actions.
			mLeDeviceLists.remove(mCurrentModuleIndex);
			mCurrentModuleIndex = -1;
			refreshListView();
		}
	}

  
	private boolean DoConnectToBle() {
		mOnlineRestTimes = 0;
		
		boolean result = true;
		boolean isValidDevice = isValidSelectDevice();

		if (!isValidDevice) {
			result = false;
			return result;
		}

		if (mLeDeviceLists.get(mCurrentModuleIndex) != null) {
			boolean isShowProgressDialog = false;
			// The progress dialog is shown only while mIsFirstDiscovered holds.
			if (mIsFirstDiscovered) {
				isShowProgressDialog = true;
			} else {
				isShowProgressDialog = false;
			}
			mBleIsDiscovered = false;
			// The entry is marked state 1 and the list redrawn before connect() is called.
			mLeDeviceLists.get(mCurrentModuleIndex).setModuleState(1);
			refreshListView();

			if (mBluetoothLeService != null) {
				boolean ret1 = mBluetoothLeService.connect(mCurrentBleAddress);
				Log.w("WSH_BLE","==========第一次连接结果="+ret1);
				
				// Retry the connection if the device is not online after the timeout
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// mCurrentModuleIndex is read when this runs, 4 s later, not when the
						// retry was scheduled. Any state other than 2 triggers ReConnectBle().
						if (mLeDeviceLists.get(mCurrentModuleIndex) != null) {
							int moduleState = mLeDeviceLists.get(
									mCurrentModuleIndex).getModuleState();
							if (moduleState != 2) {

								ReConnectBle();
								 Log.w("WSH_BLE","=======超时重连ReConnectBle=======");
							}
						}
					}
				}, 4000);
				if (isShowProgressDialog) {
  					mProgressDialog = new ProgressDialog(CopyOfControlActivity.this);
					mProgressDialog.setMessage(getString(R.string.loading_server_str));
  
  					mProgressDialog.show();
					
				}
			} else {
				// With no service bound yet, this call only binds. It does not try to connect.
				Intent gattServiceIntent = new Intent(this,
						BluetoothLeService.class);
				bindService(gattServiceIntent, mServiceConnection,
						BIND_AUTO_CREATE);
			}
		}
		return result;
	}

 
  
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	 
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
 		super.onCreateContextMenu(menu, v, menuInfo);
 		int currentModuleIndex = 0;
		AdapterView.AdapterContextMenuInfo info;

		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			// A menuInfo that is not from an AdapterView leaves the menu without a title or items.
			return;
		}

		// The long-pressed position is used only for the header title. Both menu actions work on
		// mCurrentModuleIndex instead.
		currentModuleIndex = info.position;

		menu.setHeaderIcon(R.drawable.ic_device_add);
		menu.setHeaderTitle(mLeDeviceLists.get(currentModuleIndex)
				.getModuleName());

		// Item ids 1 and 2 must match the cases in onContextItemSelected.
		menu.add(0, 1, 1, R.string.menu_mod_block);
		menu.add(0, 2, 2, R.string.menu_del_block); 


	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
 		case 1: {
			UpdateModuleInfo(true);
		}
			break;
		case 2: {

			DeleteModuleInfo();
		}
			break;
 		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	private void DeleteModuleInfo() {
		setScreenState(3);
		if (mLeDeviceLists.get(mCurrentModuleIndex) != null) {
			// A module in state 2 cannot be deleted. No dialog opens, so the screen state is
			// restored here.
			if (mLeDeviceLists.get(mCurrentModuleIndex).getModuleState() == 2) {

				DialogFactory.ToastDialog(CopyOfControlActivity.this,
						getString(R.string.dialog_title),
						getString(R.string.block_cannot_delete));
				setScreenState(mLastScreenState);
			} else {
				Intent intent = new Intent(this, WarnDialog.class);
				Bundle bundle = new Bundle();
				bundle.putString("show_tip1",
						getString(R.string.delete_alter_message));
				bundle.putString("warn_title", getString(R.string.delete_alter_title));
				bundle.putBoolean("show_title", true);
			
				intent.putExtras(bundle);
				startActivityForResult(intent, 4);
			}
		}
	} 
	private void changeOnlineBar() {
		if (mIsOnline) {
			mOnlineBtn.setBackgroundResource(R.drawable.bar_online_btn);
		} else {
			mOnlineBtn.setBackgroundResource(R.drawable.bar_searchble_btn);
		}
	}
 
	private View mScreenList = null;
	private Button mOnlineBtn = null; 

}
