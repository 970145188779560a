package calvovik.singfanble_and;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.bralevex.LeDeviceInfo;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;
import calvovik.mode.ModuleInfo;

public class CopyOfControlActivity extends Activity implements AppConstants,
		IWeiboHandler.Response {

	private FrameLayout mScreenMain;
	private View mScreenList;// 主界面列表
	private Button mNetworkSetBtn;	// 弹出wifi网络设置界面
	private Button mListMainMenuAddAutoBtn;// 列表界面自动添加按钮
	private AbsoluteLayout mScreenSet = null;
	private Handler mHandler;
	private boolean mScanning;
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;	
	private MyNewApplication mApplication;
	float xratio;
	float yratio;
	private boolean mIsOpenBell = true;
	private BluetoothAdapter mBluetoothAdapter;
	private boolean frozenOperateSreen = false;
	private boolean mIsOnline = false; // 是否在线
	// 手动添加风扇
	private Button mAddScManual = null;
	private Button mListServerLamp = null;// 搜索状态
	private TextView mListSearchTxt = null;// 搜索状态
	private Button mListReturnBtn = null;// 列表界面返回按钮
	private int mCurrentModuleIndex = -1;// 当前处理的模块的编号

	private ListView mAppListView = null;// APP列表
	private List<ModuleInfo> mLocalDeviceInfos = null;
	private List<LeDeviceInfo> mLeDeviceLists = null;
	private ModuleDatabaseHelper mOpenHelper = null;
	private ProgressDialog mProgressDialog = null;
	private MessageHandler mMessageHandler = null;
	private Timer mTimer = null;
	private boolean mIsPowerOn = false;
	private String mCurrentBleAddress = ""; // 当前操作的蓝牙地址
	private int mCurrentWindType = 0; // 当前风的种类

	private LeDeviceListAdapter mLeDeviceListAdapter = null;
	private BluetoothGattCharacteristic mTransTx = null;
	private BluetoothGattCharacteristic mTransRx = null;
	private BluetoothLeService mBluetoothLeService;
	private boolean mBleIsDiscovered = false; // 标记蓝牙是否可以正常通信
	private boolean mIsFirstDiscovered = true;
	private int mOfflineCounter = 0; // 超过此数值则表示蓝牙不在线
	private int mOnlineRestTimes = 0; // 剩余多少时间在线
	private TimerTask mRefresTask=null;
	private Tencent mTencent = null;
	private IWeiboShareAPI mWeiboShareAPI;

	private final ServiceConnection mServiceConnection;
	private final BroadcastReceiver mGattUpdateReceiver;
	private BluetoothAdapter.LeScanCallback mLeScanCallback;

	// 开始自动添加
	private class OnListMainMenuAddAutoBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			DoAddScAuto();
		}
	}
					
	private class OnAddScManualClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The same button toggles scanning. A new scan first drops the current connection.
			if (mScanning) {
				StopBleScan();
			} else {
				DisconnectBle();
				reScanLeDevice();
			}
		}

	}
	//网络设置按钮
	private class OnNetworkSetBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Devices above SDK 10 open the general settings screen. Older ones open wireless
			// settings.
			if (android.os.Build.VERSION.SDK_INT > 10) {
				startActivity(new Intent(
						android.provider.Settings.ACTION_SETTINGS));
			} else {
				startActivity(new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}
		}
	}
		// 返回主界面列表
	private class OnListReturnBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ShowScreenSet();
		}
	}
		// 加载列表项点击
		private class onBlockItemClickListenerImpl implements
				AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Only modules in state 2 can be selected. Tapping any other row is ignored and
				// leaves mCurrentModuleIndex unchanged.
				if (mLeDeviceLists.get(position).getModuleState() == 2) {//已经连接上	
					mCurrentModuleIndex = position;
					mCurrentBleAddress = mLeDeviceLists.get(position).getModuleID();
					ShowScreenSet();// 自动回到遥控界面
				}
			}
		}
		
		// 状态改变到已经连接
		private void changeStatusToConnected() {
			// mCurrentModuleIndex is -1 until a connected row is tapped, so this guard covers
			// calls made before any selection.
			if (!isValidSelectDevice()
					|| mLeDeviceLists.get(mCurrentModuleIndex) == null) {
				return;
			}
			if (mBleIsDiscovered) {
				// The connected transition happens once. Repeated discovery events for an already
				// connected module do not reset the counters or refresh the list again.
				if (mLeDeviceLists.get(mCurrentModuleIndex).getModuleState() != 2) {
					mLeDeviceLists.get(mCurrentModuleIndex).setModuleState(2);
					mOnlineRestTimes = 0;
					mOfflineCounter = 0;
					mIsOnline = true;
					changeOnlineBar();
					refreshListView();
					// 关闭进度条
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
				}
			} else {
				// 更新状态
				mLeDeviceLists.get(mCurrentModuleIndex).setModuleState(5);
				refreshListView();
			}
		}
		
		private void DoWithReceiveData(byte[] dataReceive) {
			if (dataReceive == null) {
				return;
			}
			int dataLen = dataReceive.length;
			// A frame is exactly 19 bytes, starting with 0x7e and ending with 0x5a; anything else
			// is dropped silently and does not reset mOfflineCounter.
			if (dataLen != 19 || dataReceive[0] != 0x7e
					|| dataReceive[dataLen - 1] != 0x5a) {
				return;
			}
			// Copies bytes 1 to 17, everything between the two framing bytes. With dataLen 19 the
			// loop runs i = 0..16, so tempData[16] = dataReceive[17].
			byte[] tempData = new byte[17];
			for (int i = 0; i < dataLen - 2; ++i) {
				tempData[i] = dataReceive[i + 1];
			}
			// crc check
			if (CRC8_Table(tempData, 17) != 0) {
				return;
			}
			byte devicetrue=(byte) 0x97;
			byte devicetype=dataReceive[16];	//风扇类型
			// A valid frame from another device type disables the mode controls and returns before
			// the online counter is reset.
			if(devicetype!=devicetrue)			//设备类型不正确
			{
				disableScreenSet();	//禁用模式设置 
				showDeviceTypeError(true);	//显示设备类型错误
				return ;
			}
			else
			{
				showDeviceTypeError(false);	//设备类型为正确风扇
			}
			// 正确的数据是从第三个开始算
			mOfflineCounter = 0;

			// Fields are read from the raw frame, so index 3 here is tempData[2].
			int power = dataReceive[3];
			int mode = dataReceive[4];
			int orderHour = dataReceive[5];
			int orderMinute = dataReceive[6];
			int locate = dataReceive[7];
			int realityTemp = dataReceive[8];
			int air_quality = dataReceive[9];
			int wind_type = dataReceive[10];
			int device_state1 = dataReceive[11];
			int device_state2 = dataReceive[12];
			int device_state3 = dataReceive[13];
			refreshScreenSet(mode, power, orderHour, orderMinute, locate,
					realityTemp, air_quality, wind_type, device_state1,device_state1,device_state3,
					true); // 更新界面显示
		}
		
		private void iniSetValue() {
			// -1 means no module is selected. Every flag returns to its offline state.
			mCurrentModuleIndex = -1;
			mIsOpenBell = true;
			frozenOperateSreen = false;
			mIsOnline = false; // 是否在线
			mBleIsDiscovered = false;
			mIsFirstDiscovered = true;
			mOfflineCounter = 0;
			mIsPowerOn = false;
			mCurrentWindType = 0;
			mOnlineRestTimes = 0;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (!getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				Toast.makeText(this, R.string.ble_not_supported,
						Toast.LENGTH_SHORT).show();
				exitMyAppTrue();
			}

			mHandler = new Handler();
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			if (mBluetoothAdapter == null) {
				Toast.makeText(this, R.string.error_bluetooth_not_supported,
						Toast.LENGTH_SHORT).show();
				exitMyAppTrue();
			} else {
			mBluetoothAdapter.enable();
			iniSetValue();
			setSoundPool();

			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			mScreenWidth = metric.widthPixels;
			mScreenHeight = metric.heightPixels;
			mApplication = (MyNewApplication) getApplicationContext();
			xratio = mApplication.getXratio();
			yratio = mApplication.getYratio();
			iniMainScreen();
			Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
			bindService(gattServiceIntent, mServiceConnection,
					BIND_AUTO_CREATE);
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
					getApplicationContext());
			//sina微信分享从这里开始
			//向微信平台注册应用到微信
			regToWinxin();
			
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
			mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
			// The Weibo response intent is handled only when the activity is recreated from saved
			// state.
			if (savedInstanceState != null) {
				mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
			}
		
			//增加Activity退出的Stack入栈
			ExitApplication.getInstance().addActivity(this);	
			}
	}

		/**
		 * These action strings must match the ones BluetoothLeService broadcasts, or the receiver
		 * gets nothing.
		 */
		private static IntentFilter makeGattUpdateIntentFilter() {
			final IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("calvovik.singfanble.le.ACTION_GATT_CONNECTED");
			intentFilter
					.addAction("calvovik.singfanble.le.ACTION_GATT_DISCONNECTED");
			intentFilter
					.addAction("calvovik.singfanble.le.ACTION_GATT_SERVICES_DISCOVERED");
			intentFilter
					.addAction("calvovik.singfanble.le.ACTION_DATA_AVAILABLE");
			intentFilter.addAction("calvovik.singfanble.le.EXTRA_DATA");
			return intentFilter;
		}
		
		@Override
		protected void onStart() {
			Log.w("WSH_BLE", "--------onStart------");
			super.onStart();
			if (mBluetoothLeService != null) {
				mBluetoothLeService.intoForegroud();
				// The service may have lost the link while the activity was in the background, so
				// the shown status is corrected on return.
				if (mBluetoothLeService.IsDisconnect()) {
					changeStatusToDisconnect();
					Log.w("WSH_BLE", "--------changeStatusToDisconnect------");
				}
			}
			//关闭进度条
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// 如果列表为空则自动扫描
			if (mLeDeviceLists.size() < 1) {
				reScanLeDevice();
				Log.w("WSH_BLE", "--------onStart reScanLeDevice------"
						+ mLeDeviceLists.size());
			}
			// 如果蓝牙已经关闭，主动关闭蓝牙的服务
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
				if (mBluetoothLeService != null) {
					mBluetoothLeService.disconnect();
					mBluetoothLeService.close();
					Log.w("WSH_BLE",
							"--------onStart---BluetoothAdapter.STATE_TURNING_OFF---");
				}
			}
			registerReceiver(mGattUpdateReceiver,
							makeGattUpdateIntentFilter());
			// startTimer runs 200 after the receiver is registered, so the first tick happens with
			// broadcasts already being received.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startTimer();
				}
			}, 200);
		}

		// 重新扫描蓝牙
		private void reScanLeDevice() {
			// Clears both the adapter and the list so the view is empty before new scan results
			// arrive.
			mLeDeviceListAdapter.clear();
			mLeDeviceLists.clear();
			mLeDeviceLists = new ArrayList<LeDeviceInfo>();
			refreshListView();
			scanLeDevice(true);
		}

		private void ReConnectBle() {
			// Needs the service to be bound and an address to have been chosen; otherwise nothing
			// happens.
			if (mBluetoothLeService != null && mCurrentBleAddress.length() > 0) {
				mBluetoothLeService.connect(mCurrentBleAddress);
			}
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Ensures Bluetooth is enabled on the device. If Bluetooth is not
			// currently
			// enabled,
			// fire an intent to display a dialog asking the user to grant
			// permission to enable it.
			if (!mBluetoothAdapter.isEnabled() && !mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// Request code 1 identifies the enable-Bluetooth result.
				startActivityForResult(enableBtIntent, 1);
			}
		}

		private void iniListView() {
			mLeDeviceListAdapter = new LeDeviceListAdapter(this);
			mLeDeviceListAdapter.update(mLeDeviceLists);
			mAppListView.setAdapter(mLeDeviceListAdapter);
			mAppListView.setCacheColorHint(0);
			mLeDeviceListAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPause() {
			super.onPause();
			// Scanning is stopped whenever the activity leaves the foreground.
			scanLeDevice(false);
		}

		@Override
		protected void onStop() {
			super.onStop();
			// The timer and refresh task are cancelled here and recreated by startTimer in
			// onStart, so they never run while the activity is stopped.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			if(mRefresTask != null){
				mRefresTask.cancel();
				mRefresTask = null;
			}
			Log.w("WSH_BLE", "--------onStop------");
			// 当到了后台，进入后台模式
			if (mBluetoothLeService != null) {
				// The background delay shrinks by the time already spent online. For example,
				// mOnlineRestTimes 10000 gives 200000, and any result of 0 or less becomes 100.
				long delayTimes = 210000L - mOnlineRestTimes;
				Log.w("WSH_BLE", "--------onStop-----delayTimes-----"
						+ delayTimes);
				if (delayTimes <= 0) {
					delayTimes = 100;
				}
				mBluetoothLeService.intoBackgroud(delayTimes);
			}
		}
		
		/**
		 * 扫描设备
		 */
		private void scanLeDevice(final boolean enable) {
			if (enable) {
				// Stops scanning after a pre-defined scan period.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						StopBleScan();
					}
				}, 10000L);
				mScanning = true;
				// The old characteristics are cleared so nothing is sent on them while a new scan
				// may pick a different device.
				mTransTx = null;
				mTransRx = null;
				mListSearchTxt.setText(getString(R.string.search_stop_str));
				mListServerLamp.setBackgroundResource(R.drawable.stopsearch1);
				mBluetoothAdapter.startLeScan(mLeScanCallback);
			} else {
				StopBleScan();
			}
		}

		private void StopBleScan() {
			mScanning = false;
			mListServerLamp.setBackgroundResource(R.drawable.startsearch1);
			mListSearchTxt.setText(getString(R.string.search_start_str));
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}

		/**
		 * Returns "" when the device is not in mLocalDeviceInfos. An unknown device is inserted
		 * into the database once, and itemModuleIdIsExist prevents duplicate rows on later scans.
		 */
		private String getLocalName(String devid, String searchName) {
			String localName = "";
			boolean existInLocal = false;
			if (mLocalDeviceInfos != null) {
				for (int i = 0; i < mLocalDeviceInfos.size(); ++i) {
					if (mLocalDeviceInfos.get(i).getModuleID().equals(devid)) {
						localName = mLocalDeviceInfos.get(i).getModuleName();
						existInLocal = true;
						break;
					}
				}
			}
			if (!existInLocal) {
				ModuleDataHandler dataHandler = new ModuleDataHandler(
						mOpenHelper);
				if (!dataHandler.itemModuleIdIsExist(devid)) {
					dataHandler.insertModuleInfoItem(devid, searchName, "");
				}
			}
			return localName;
		}

		private void iniMainScreen() {
			mScreenMain = new FrameLayout(this);
			android.widget.LinearLayout.LayoutParams tmpLayoutParams = new android.widget.LinearLayout.LayoutParams(
					mScreenWidth, mScreenHeight);
			tmpLayoutParams.leftMargin = 0;
			tmpLayoutParams.rightMargin = 0;
			tmpLayoutParams.topMargin = 0;
			tmpLayoutParams.bottomMargin = 0;
			mScreenMain.setLayoutParams(tmpLayoutParams);
			mScreenMain.setBackgroundResource(R.drawable.repeat_bg);
			mScreenList = LayoutInflater.from(this).inflate(R.layout.main_device, null);
			mScreenMain.addView(mScreenList);
			// The set screen is added after the list, so it is drawn on top in the FrameLayout.
			mScreenSet = new AbsoluteLayout(this);
			mScreenMain.setLayoutParams(tmpLayoutParams);
			mScreenMain.addView(mScreenSet);
			// iniScreenSet runs before iniScreenList, and ShowScreenSet runs before setContentView
			// so the set screen shows first.
			iniScreenSet();
			iniScreenList();
			ShowScreenSet();// 最前面显示设置界面
			setContentView(mScreenMain);
			// Mode controls start disabled.
			disableScreenSet();
	}

		private void iniScreenList() {
			mAddScManual = (Button) mScreenList.findViewById(R.id.add_sc_manual_btn);
			mAddScManual.setOnClickListener(new OnAddScManualClickListenerImpl());
			mListServerLamp = (Button) mScreenList
					.findViewById(R.id.list_server_lamp1);
			mListSearchTxt = (TextView) mScreenList.findViewById(R.id.list_search_status);
			mListReturnBtn = (Button) mScreenList.findViewById(R.id.list_return_btn);
			mNetworkSetBtn = (Button) mScreenList.findViewById(R.id.set_network_btn);
			mNetworkSetBtn.setOnClickListener(new OnNetworkSetBtnClickListenerImpl());
			mListMainMenuAddAutoBtn = (Button) mScreenList.findViewById(R.id.list_main_menu_addauto_btn);
			mListMainMenuAddAutoBtn.setOnClickListener(new OnListMainMenuAddAutoBtnClickListenerImpl());
			mListReturnBtn
					.setOnClickListener(new OnListReturnBtnClickListenerImpl());
			// The database helper must exist before any scan result reaches getLocalName.
			mOpenHelper = new ModuleDatabaseHelper(this);
			mAppListView = (ListView) mScreenList.findViewById(R.id.blocklist);
			registerForContextMenu(mAppListView);
			mAppListView.setOnItemClickListener(new onBlockItemClickListenerImpl());
			// mMessageHandler is created before iniLocalData, and mAppListView is looked up before
			// iniListView attaches the adapter.
			mMessageHandler = new MessageHandler();
			iniLocalData();
			ShowStatusBar(true);
			iniListView();
	}
		
}
