package calvovik.singfanble_and;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.bralevex.Bluebit;
import com.bralevex.LeDeviceInfo;
import com.bralevex.gatt.Gatt;
import com.bralevex.gatt.GattCharacteristic;
import com.bralevex.gatt.GattDescriptor;
import com.bralevex.gatt.GattService;
import com.bralevex.impl.GattTransaction;
import com.bralevex.impl.LeService;
import com.bralevex.util.TransactionQueue;
import com.bralevex.util.Util;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import calvovik.classes.OnToggleVolumeChangeListener;
import calvovik.mode.WarnDialog;

/**
 * Implements the queue consumer so reads and writes go out one at a time through mQueue;
 * onTransact performs each one, and the GATT callbacks report it done.
 */
public class ControlActivity extends Activity implements AppConstants, IWeiboHandler.Response, TransactionQueue.Consumer<GattTransaction>
{	
	private int SCREEN_MAIN_INDEX = 1;
	
	private boolean mIsOpenBell = true;
	
	private boolean frozenOperateSreen = false;

	private int mMoreCurrentScreenIndex;
	
	private boolean mIsOnline = false;
	
	/**
	 * -1 means no row selected; changeDeviceStatus indexes mLeDeviceLists with it, so the display
	 * helpers check isValidSelectDevice first.
	 */
	private int mCurrentModuleIndex = -1;
	private List<LeDeviceInfo> mLeDeviceLists = null;
	
	private boolean mIsExitSys = false;
	
	private int mCurrentAction = 0;
	/**
	 * Empty means no remembered device, so the online button opens the device list instead of
	 * reconnecting.
	 */
	private String mCurrentBleAddress = "";
	private boolean mScanning;
	private BluetoothDevice mDevice;
	private LeService mService;
	private Handler mHandler;
	private GattCharacteristic mTransTx, mTransRx;
	private Gatt.Listener mListener;
	private SrvConnection mConn;
	private boolean mBleIsDiscovered = false;
	private int mOnlineRestTimes = 0;
	private ProgressDialog mConnectDialog;
	private ProgressDialog mDiscoveringDialog;
	private Button mJieNengBtn;
	
	private boolean mIsFirstScan = true;
	
	private void appendDevices(Iterable<BluetoothDevice> bonded, String type)
	{
		if (bonded != null) {
			for (BluetoothDevice d : bonded) {
				appendDevice(d, type);
			}
		}
	}
	
	private void appendBondDevices()
	{
		Set<BluetoothDevice> bonded = Util.getBondedDevices();
		if (bonded != null) {
			for (BluetoothDevice d : bonded) {
				appendDevice(d, "bonded");
			}
		}
	}
	
	private void connectToDevice()
	{
		// The state is checked right after connectGatt: an existing link skips connect() and goes
		// to service discovery or straight to onDiscovered.
		mService.connectGatt(ControlActivity.this, false, mDevice);
		if (mService.getConnectionState(mDevice) == BluetoothProfile.STATE_CONNECTED) {
			Log.w("WSH_BLE", "=======早已连接到设备==========");
			List<GattService> list = mService.getServices(mDevice);
			if (null == list || list.size() == 0) {
				// Already connected but no services known yet: discover again, with retries
				displayDiscovering();
				Log.w("WSH_BLE", "=======再次发现服务==========");
				mService.discoverServices(mDevice);
				// Retries run at 2000 ms and 3000 ms (times = 2 and 3) and do nothing once any
				// discovery has found the service.
				for (int i=0; i<2; i++){
					final int times = i + 2;
					mHandler.postDelayed(
							new Runnable(){
								public void run(){
									if (!mBleIsDiscovered){
										Log.w("WSH_BLE", "~~~~~~~~再次发送discoverServices 第"+ times +"次~~~~~~~~");
										if (mService != null){
											mService.discoverServices(mDevice);
										}
									}
								} 			
							}, times * 1000);
				}
			}	
			else{
				Log.w("WSH_BLE", "=======连接服务==========");
				onDiscovered(mDevice);
			}
		} else {
			displayConnecting();			
			boolean res = mService.connect(mDevice, false);
			Log.w("WSH_BLE", "=======试图连接到设备, 成功与否? " + res);
		}
	}
	
	private void displayConnecting() {
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (isValidSelectDevice())
					changeDeviceStatus(mCurrentModuleIndex, 1);
			}
		});
	}

	/**
	 * States 1, 2 and 5 leave only the current row's refresh button enabled; any other state
	 * enables all rows. currentIndex must be a valid index, and refreshListView must run on the UI
	 * thread.
	 */
	private void changeDeviceStatus(int currentIndex, int changeToStaus) {
		
		switch (changeToStaus) {
		case 1:
		case 2:
		case 5:
			for (int i = 0; i < mLeDeviceLists.size(); i++) {
				if (i != currentIndex) 
					mLeDeviceLists.get(i).setRefreshBtnIsEnable(false);
				else
					mLeDeviceLists.get(currentIndex).setRefreshBtnIsEnable(true);
			}
			break;
		default:
			for (int i = 0; i < mLeDeviceLists.size(); i++)
				mLeDeviceLists.get(i).setRefreshBtnIsEnable(true);
			break;
		}
		
		mLeDeviceLists.get(currentIndex).setModuleState(changeToStaus);
		refreshListView();
	}
	
	private void displayDiscovering()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.w("WSH_BLE", "======连接中...mCurrentModuleIndex========" + mCurrentModuleIndex);
				if (isValidSelectDevice())
					changeDeviceStatus(mCurrentModuleIndex, 5);
			}
		});
	}
	
	private void dismissConnect()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (mConnectDialog != null && mConnectDialog.isShowing())
				{
					// Dialog id 2 is the connecting dialog; id 1 below is the discovering dialog.
					dismissDialog(2);
				}
			}
		});
	}
	
	private void dismissDiscovery()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (mDiscoveringDialog != null && mDiscoveringDialog.isShowing())
				{
					dismissDialog(1);					
				}
			}
		});
	}	
	
	private void onDiscovered(BluetoothDevice device)
	{
		dismissDiscovery();
		Log.w("WSH_BLE", "*********发现在线onDiscovered*********");
		if (mService != null) {
			List<GattService> srvs = mService.getServices(device);
			if (srvs != null) {
				for (GattService srv : srvs) {
					// The status command is sent at 200 ms and again at 1000 and 2000 ms only
					// while mIsOnline is still false. The row is marked connected at once, before
					// any reply arrives.
					if (srv.getUuid().toString().toUpperCase().equals("49535343-FE7D-4AE5-8FA9-9FAFD205E455")) {						
						mBleIsDiscovered = true;
						List<GattCharacteristic> lst = srv.getCharacteristics();
						for (GattCharacteristic chr : lst)
						{
							if (chr.getUuid().toString().toUpperCase().equals("49535343-8841-43F4-A8D4-ECBE34729BB3"))
							{
								mTransRx = chr;
								mHandler.postDelayed(
										new Runnable(){
											public void run(){
												Log.w("WSH_BLE", "*********发送读取状态命令 第1次*********");
												sendDataToSc(0, 0, 0, 0);
	                                        }}, 200);		
								Log.w("WSH_BLE", "=====改变到已连接状态 changeStatusToConnected1======");
								changeStatusToConnected();
								
								mHandler.postDelayed(
										new Runnable(){
											public void run(){
												if (!mIsOnline) {	
													Log.w("WSH_BLE", "*********发送读取状态命令 第2次*********");
													sendDataToSc(0, 0, 0, 0);	
												}
	                                        }}, 1000);
								mHandler.postDelayed(
										new Runnable(){
											public void run(){
												if (!mIsOnline) {
													Log.w("WSH_BLE", "*********发送读取状态命令 第3次*********");
													sendDataToSc(0, 0, 0, 0);	
												}
	                                        }}, 2000);								
							}
							else if (chr.getUuid().toString().toUpperCase().equals("49535343-1E4D-4BD9-BA61-23C647249616"))
							{
								mTransTx = chr;
								// Notifications are enabled as soon as the Tx characteristic is
								// seen, because replies come back on it.
								enableNotification();
							}
						}
						// only the first matching service is used
						break;
					}
				}
			}
		}
	}
	
	private void enableNotification()
	{
		mService.setCharacteristicNotification(mTransTx, true);
		GattDescriptor dsc = mTransTx.getDescriptor(Bluebit.DES_CLIENT_CHR_CONFIG);
		// constant id of the "enable notification" descriptor value
		dsc.setValue(dsc.getConstantBytes(22919));
		mService.writeDescriptor(dsc);
	}
	
	private void onDisconnected()
	{
		dismissConnect();
		dismissDiscovery();
		mOnlineRestTimes = 0;
		stopConnect();
		// Pending transactions are dropped so none runs against the link that was just torn down.
		mQueue.clear();
		changeStatusToDisconnect();		
	}
	
	class GattListener extends Gatt.ListenerHelper
	{
		GattListener()
		{
			super("ActivityFunctionPicker");
		}

		@Override
		public void onServicesDiscovered(Gatt gatt, int status)
		{
			dismissDiscovery();
			onDiscovered(gatt.getDevice());
		}
		
		@Override
		public void onConnectionStateChange(final Gatt gatt, int status, int newState)
		{			
			// A null mService means the service was already unbound, so late callbacks are
			// ignored.
			if (mService != null){
				if (newState == BluetoothProfile.STATE_CONNECTED)
				{
					dismissConnect();
					Log.w("WSH_BLE", "*********发送discoverServices 第1次*********");
					displayDiscovering();
					mService.discoverServices(mDevice);
					for (int i=0; i<2; i++){
						final int times = i + 2;
						mHandler.postDelayed(
								new Runnable(){
									public void run(){
										if (!mBleIsDiscovered){
					    					Log.w("WSH_BLE", "*********发送discoverServices 第"+ times +"次*********");
											if (mService != null){
												mService.discoverServices(mDevice);
											}
										}
									} 			
								}, times * 1000);
					}
				}
				else if (newState == BluetoothProfile.STATE_DISCONNECTED)
				{	
					Log.w("WSH_BLE", "=======断开GATT server连接改变状态到断开连接=======");	
					if (mService != null)
						mService.closeGatt(mDevice);
					mOnlineRestTimes = 0;
					mQueue.clear();
					changeStatusToDisconnect();
										
					if (mCurrentAction == 3) {
					} else if(mCurrentAction == 4) {
						// The listener is removed before mService is nulled and the service
						// unbound; the later null checks depend on this order.
						mService.rmListener(mListener);
						mService = null;
						unbindService(mConn);
						if (mIsExitSys) {
							ExitApplication.getInstance().exit();
							Log.w("WSH_BLE", "~~~~~~退出系统~~~~~~");
						}
					}
				}
			}
		}

		@Override
		public void onCharacteristicRead(Gatt gatt, GattCharacteristic charac, int status) 
		{			
			if (charac.getUuid().toString().toUpperCase().equals("49535343-1E4D-4BD9-BA61-23C647249616"))
			{
				// Only replies on the Tx characteristic count as the end of a read, while any
				// write completion releases the queue.
				mQueue.onConsumed();
				DoWithReceiveData(charac.getValue());
			}
		}
		
		@Override
		public void onCharacteristicChanged(Gatt gatt, GattCharacteristic chrc) 
		{			
			if (chrc.getUuid().toString().toUpperCase().equals("49535343-1E4D-4BD9-BA61-23C647249616"))
			{
				mQueue.onConsumed();
				DoWithReceiveData(chrc.getValue());
			}	
		}

		@Override
		public void onCharacteristicWrite(Gatt gatt, GattCharacteristic charac, int status) 
		{
			mQueue.onConsumed();
		}

		@Override
		public void onDescriptorWrite(Gatt gatt, GattDescriptor dsc, int status) 
		{

		}
	}
	
	private TransactionQueue mQueue;
	
	@Override
	public void onTransact(GattTransaction t)
	{
		// The value is set even for reads, so it travels with the transaction whichever way it
		// goes.
		t.chr.setValue(t.value);
		if (t.isWrite)
		{
			t.chr.setWriteType(2);
			mService.writeCharacteristic(t.chr);
		}
		else
		{
			mService.readCharacteristic(t.chr);
		}
	}
	
	
	/**
	 * 菜单项相关的ID标识
	 */
	private class CONTEXT_ITEM_ID {
		private final static int MENU_BLOCK_MOD = 1;
		private final static int MENU_BLOCK_DEL = 2;
	}
		
	/**
	 * 消息拦截器
	 */
	public class MessageHandler extends Handler {

		public MessageHandler() {
		}

		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 13:
				int serialNo = msg.arg1;
				boolean isFound = false;
				for (int i=0; i<mLeDeviceLists.size(); i++) {
					if (mLeDeviceLists.get(i).getSerialNo() == serialNo) {
						// The scan is stopped before connecting to the matched row.
						if (mScanning)
							StopBleScan();
						
						mCurrentAction = 1;
						mCurrentBleAddress = mLeDeviceLists.get(i).getModuleID();
						mCurrentModuleIndex = i;
						mDevice = mLeDeviceLists.get(i).getDevice();
						if (mDevice != null) {
							connectToDevice();
						}
						isFound = true;
						break;
					}
				}	
				
				// No row has this serial number, so the remembered device is cleared and the
				// online button falls back to the list.
				if (!isFound) {
					mCurrentBleAddress = "";
					mDevice = null;
				}
				break;				
			case 14:	
				// Set before onDisconnected so the disconnect is recorded as user requested.
				mCurrentAction = 2;
				onDisconnected();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 监听“设置”项-“关于”按钮事件
	 */
	private class OnAboutBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {		
			showAboutSubScreen();	
		}
	}
	
	/**
	 * 监听“设置”项-“帮助”按钮事件
	 */
	private class OnHelpBtnClickListenerImpl implements View.OnClickListener {		
		@Override
		public void onClick(View v) {
			showHelpSubScreen();			
		}
	}	
	
	/**
	 * 分享到QQ空间
	 */
	private class OnQqBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			shareQZone();
		}
	}	
	
	
	/**
	 * 监听“设置”项-“分享”按钮事件
	 */
	private class OnSharepBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showShareSubScreen();
		}
	}
	
    /**
     * 监听“更多”界面按钮事件
     */
	private class OnMoreBtnClickListenerImpl implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			showMoreSubScreen();
		}
	}
	
    /**
     * 监听开启关闭系统铃声按钮事件
     */
	private class OnBellBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// CheckBell(false) runs before the toggle; its result is ignored here.
			CheckBell(false);
			OpenSystemBell(!mIsOpenBell);
		}
	}
	
    /**
     * 监听“更多”界面返回按钮事件
     */
	private class OnMoreReturnBtnClickListenerImpl implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (mMoreCurrentScreenIndex == SCREEN_MAIN_INDEX) {
				showTimeSubScreen(true);
			} else {
				// Goes back to the main "more" screen only when CheckBell(false) returns true.
				if (CheckBell(false)) {
					showMoreMainSubScreen(true);
				}
			}
		}
	}
		
    /**
     * 监听“设置射频链接/关闭”按钮事件
     */
	private class OnOnlineBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mIsOnline) {
				// Going offline asks for confirmation first; the result comes back under request
				// code 3, and operation is frozen until then.
				CheckBell(false);
				setScreenState(3);
				Intent intent = new Intent(ControlActivity.this, WarnDialog.class);
				Bundle b = new Bundle();
				b.putString("show_tip1", getString(R.string.warn_outline_tip1));
				b.putString("warn_title", getString(R.string.exit_info_title));
				b.putBoolean("show_title", false);
				intent.putExtras(b);				
				frozenOperateSreen = true;
				startActivityForResult(intent, 3);
			} else {
				// The retry counter restarts, and the last device is reconnected when its address
				// is known.
				mOnlineRestTimes = 0;				
				if (mCurrentBleAddress.length() > 0) {
					if (mDevice != null) {
						mCurrentAction = 1;
						connectToDevice();
					}
				} else {
					ShowScreenList();
				}
			}			
		}
	}
		
    /**
     * 监听“列表”界面返回按钮事件
     */
	private class OnListReturnBtnClickListenerImpl implements View.OnClickListener {		
		@Override
		public void onClick(View v) {
			ShowScreenSet();	
		}
	}
		
	
    /**
     * 监听“列表”界面“添加”按钮事件
     */
	private class OnListMainMenuAddAutoBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			DoAddScAuto();				
		}
	}
	
    /**
     * 监听“列表”界面“手动添加”按钮事件
     */
	private class OnAddScManualClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {	
			if (mScanning) {
				StopBleScan();
			} else {	
				// The first scan starts at once. Later scans disconnect first and wait 300 ms
				// before rescanning.
				if (mIsFirstScan) {
					reScanLeDevice();
				} else {
					onDisconnected();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							reScanLeDevice();
						}
					}, 300);
				}
				if (mIsFirstScan) mIsFirstScan = false;
			}
		}
    }
    	
    /**
     * 监听“转速调节”滑动按钮事件
     */
	private class OnSpeedBarChangeListenerImpl implements OnToggleVolumeChangeListener 
	{		
		@Override
		public void OnToggleVolumeChange(float volumeValue) 
		{
			// The cast truncates, e.g. 3.9 gives 3, and only the display changes while the bar
			// moves.
			int speed = (int) volumeValue;
			showWindSpeed(getValidSpeed(speed));
		}

		@Override
		public void OnToggleVolumeChangeToSend(float volumeValue)  
		{
			// Speed is sent as command 4 only when CheckBell(true) allows it.
			if (CheckBell(true))
			{
				int speed = (int) volumeValue;
				sendDataToSc(4, getValidSpeed(speed), 0, 0);
			}
		}
	}
	
    /**
     * 监听“返回”按钮事件
     */
	private class OnReturnBtnClickListenerImpl implements View.OnClickListener
	{		
		@Override
		public void onClick(View v)
		{
			ShowScreenList();	
		}
    }
    	
	/**
	 * 监听“设置”项-“移动网络设置”按钮事件
	 */
	private class OnNetworkSetBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {		
			// SDK levels above 10 open general settings; 10 and below open the wireless settings
			// screen.
			if (Build.VERSION.SDK_INT > 10 ) {
				startActivity(new Intent(Settings.ACTION_SETTINGS));
			} else {
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));		
			}
		}
	}
	
    /**
     * 监听节能按钮事件
     */
    private class OnJieNengBtnClickListenerImpl implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
        	int value = 0;
        	// Sends the opposite of the button's current selected state as command 11; the button
        	// itself is not changed here.
        	if(mJieNengBtn.isSelected() == false)
        	{
        		value = 1;
	
        	}
        	else
        	{
        		value = 0;
        	}
        	
        	sendDataToSc(11, value, 0, 0);
        }
    }
}
