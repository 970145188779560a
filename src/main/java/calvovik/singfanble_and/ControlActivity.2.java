package calvovik.singfanble_and;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.bralevex.LeDeviceInfo;
import com.bralevex.gatt.Gatt;
import com.bralevex.gatt.GattAdapter;
import com.bralevex.gatt.GattCharacteristic;
import com.bralevex.impl.GattTransaction;
import com.bralevex.impl.LeService;
import com.bralevex.util.TransactionQueue;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.Tencent;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;
import calvovik.mode.ModuleInfo;

public class ControlActivity extends Activity implements AppConstants, IWeiboHandler.Response, TransactionQueue.Consumer<GattTransaction>{    
	private AbsoluteLayout mScreenSet = null;
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
           
    private Button mAddScManual = null;            
    private Button mListServerLamp = null;
	private TextView mListSearchTxt = null;  
	private Button mListMainMenuAddAutoBtn = null;
	private Button mListReturnBtn = null;  //button retrun main screen
    private int mCurrentModuleIndex = -1;      
    
    private ListView mAppListView = null;
		       
    private List<ModuleInfo> mLocalDeviceInfos = null;//module ID info
    private List<LeDeviceInfo> mLeDeviceLists = null;//BLE device info    
    private ModuleDatabaseHelper mOpenHelper = null; 

    private ProgressDialog mProgressDialog = null; 
    private MessageHandler mMessageHandler = null;  
    private Timer mTimer = null;
    
    private boolean mIsPowerOn = false;
    private String mCurrentBleAddress= "";  
    private int mCurrentWindType = 0;    
    
    private LeDeviceListAdapter mLeDeviceListAdapter = null;

    private boolean mBleIsDiscovered = false;
    
    private int mOfflineCounter = 0;
    private int mOnlineRestTimes = 0 ;    	 
	private boolean mIsFirstScan = true;
 	 
    private FrameLayout mScreenMain;   // total screen
      
    private View mScreenList;// device list screen
    private TimerTask mRefresTask;
        
    //weibo    
    private IWeiboShareAPI mWeiboShareAPI;
    
    //tencent
    private Tencent mTencent = null;
    
    float xratio;
    float yratio;  
    
    private int mCurrentAction = 0;
    
    /**
     * Parses one status frame from the device and updates the set screen. The whole body runs
     * through runOnUiThread because it touches views, so callers may be on any thread.
     */
    private void DoWithReceiveData(final byte[] dataReceive) {
		runOnUiThread(new Runnable(){
		    public void run() { 
		        if(dataReceive != null) {
		        	int dataLen = dataReceive.length;	
		        		// A valid frame is exactly 19 bytes, with 0x7E at index 0 and 0x5A at
		        		// index 18. Frames of any other length, or with either marker wrong, are
		        		// dropped without a message.
		        		if (dataLen == 19) {
		        			if((dataReceive[0] == 0x7E) && (dataReceive[dataLen-1] == 0x5A)) {// frame start and end markers
			        			byte[]tempData = new byte[17];
			        			// Copies the 17 bytes between the markers (frame indices 1 to 17)
			        			// for the checksum.
			        			for (int i=0; i<dataLen-2; i++) {
			        				tempData[i] = dataReceive[i+1];
			        			}
			        			// The frame is accepted only when CRC8_Table over those 17 bytes
			        			// returns 0.
			        			if (CRC8_Table(tempData,17)==0) {
			        				byte devicetrue = (byte)0x97;
			        				// The type byte at frame index 16 must equal 0x97. Any other
			        				// value disables the set screen, shows the type error and
			        				// stops before the offline counter is reset.
			        				byte deviceType = dataReceive[16];
			        				if (deviceType!=devicetrue) {// unsupported device type
				        			    disableScreenSet();
				        			    showDeviceTypeError(true);
			        			      return;
			        				}

			        				showDeviceTypeError(false);
			        				// Each accepted frame of the right type resets the offline
			        				// count.
			        				mOfflineCounter = 0;
			        				// These indices point into the full frame, not tempData, so
			        				// frame index 3 is tempData index 2. Java bytes are signed, so
			        				// a raw value of 0x80 or more arrives here as a negative int,
			        				// for example 0xC8 becomes -56.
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
					    			refreshScreenSet(mode, power, orderHour, orderMinute, locate, realityTemp, air_quality, wind_type, device_state1, device_state2, device_state3, true); 			
			        			}
		        			}
		        		}
		        	}
		        }
 		});        
	};
        
	class ScanCallback implements GattAdapter.LeScanCallback {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {//add ble to list
			// Every scan result is passed on with an empty name.
			appendDevice(device, "");             		
 		}    	
	}
	
	class SrvConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {			
	    	Log.w("WSH_BLE", "======"+"服务器 onServiceConnected"+"======");   	
			mService = ((LeService.LocalBinder) rawBinder).getService();
			// The GATT listener is attached only once the service binder arrives.
			mService.addListener(mListener);			
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {	     	
	    	Log.w("WSH_BLE", "============="+"断开服务"+"============="); 
		}
   	};
    
	private MyNewApplication mApplication;
	private BluetoothAdapter mBluetoothAdapter;
	private boolean mScanning;
	private Handler mHandler;
	private ScanCallback mScanCallback;
	private SrvConnection mConn;
	private LeService mService;
	private BluetoothDevice mDevice;
        
	private Button mNetworkSetBtn;

	private Gatt.Listener mListener;
	private TransactionQueue mQueue;
	private GattCharacteristic mTransTx;
	private GattCharacteristic mTransRx;
	private boolean mIsOpenBell = true;//set bell  
	private boolean frozenOperateSreen = false;	                              
	private boolean mIsOnline = false;//set connect 

	/**
	 * Restores the per-session state flags to their start values.
	 */
	private void iniSetValue() {
		mCurrentModuleIndex = -1;
		mIsOpenBell = true;
		frozenOperateSreen = false;
		mIsOnline = false;
		mBleIsDiscovered = false;
		mOfflineCounter = 0;
		mIsPowerOn = false;
		mCurrentWindType = 0;
		mOnlineRestTimes = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsFirstScan = true;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mQueue = new TransactionQueue(this);
		mListener = new GattListener();
		if (!getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			exitMyAppTrue();
		}
		mHandler = new Handler();
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			exitMyAppTrue();
		} else {
			mBluetoothAdapter.enable();
			iniSetValue();
			setSoundPool();

			// The screen size must be read before iniMainScreen, which sizes the root layout from
			// it.
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			mScreenWidth = metric.widthPixels;
			mScreenHeight = metric.heightPixels;

			mApplication = (MyNewApplication) getApplicationContext();
			xratio = mApplication.getXratio();
			yratio = mApplication.getYratio();

			mScanCallback = new ScanCallback();
			mConn = new SrvConnection();
			// The USE_FAKE flag from the launching intent is passed on unchanged to LeService.
			boolean fake = getIntent().getBooleanExtra("USE_FAKE", false);
			Intent launch = new Intent(this, LeService.class);
			launch.putExtra("USE_FAKE", fake);
			startService(launch);

			iniMainScreen();

			mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", getApplicationContext());
			regToWinxin();
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
			mWeiboShareAPI.registerApp();
			// A Weibo response is handled here only when the activity is being recreated.
			if (savedInstanceState != null) {
				mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
			}
			mCurrentAction = 0;
			ExitApplication.getInstance().addActivity(this);
		}
	}

	private static IntentFilter makeGattUpdateIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("calvovik.singfanble.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("calvovik.singfanble.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("calvovik.singfanble.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("calvovik.singfanble.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("calvovik.singfanble.le.EXTRA_DATA");
		return intentFilter;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (mLeDeviceLists.size() < 1) {
			reScanLeDevice();
		}
		// The timer starts 200 ms after onStart rather than at once.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				startTimer();
			}
		}, 200);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Flag 0 means this bind does not create the service. It relies on the startService call
		// in onCreate having already started it.
		bindService(new Intent(this, LeService.class), mConn, 0);
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 1);
		}
	}

	private void iniListView() {
		mLeDeviceListAdapter = new LeDeviceListAdapter(this);
		mLeDeviceListAdapter.update(mLeDeviceLists);
		mAppListView.setAdapter(mLeDeviceListAdapter);
		// A cache color hint of 0 is transparent, so the window background shows through while the
		// list scrolls.
		mAppListView.setCacheColorHint(0);
		mLeDeviceListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A cancelled java.util.Timer cannot schedule again, so both references are dropped and
		// the next start has to build new ones.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mRefresTask != null) {
			mRefresTask.cancel();
			mRefresTask = null;
		}
	}

	/**
	 * Each enabled scan also posts a stop 5000 ms later. Before the scan starts, the TX/RX
	 * characteristics and the list are cleared, then the connected devices are added back. If the
	 * service is not yet bound, only the UI switches to searching, and the delayed stop still
	 * runs.
	 */
	private void scanLeDevice(boolean enable) {
		if (enable) {
			// stop scanning after a fixed period
			mHandler.postDelayed(new Runnable() {
				public void run() {
					StopBleScan();
				}
			}, 5000);
			mScanning = true;
			mTransTx = null;
			mTransRx = null;
			resetList();
			mListSearchTxt.setText(getString(R.string.search_stop_str));
			mListServerLamp.setBackgroundResource(R.drawable.stopsearch1);
			appendConnectedDevices();
			if (mService != null) {
				mService.startScan(mScanCallback);
			}
		} else {
			StopBleScan();
		}
	}

	private void StopBleScan() {
		mScanning = false;
		mListServerLamp.setBackgroundResource(R.drawable.startsearch1);
		mListSearchTxt.setText(getString(R.string.search_start_str));
		if (mService != null) {
			mService.stopScan(mScanCallback);
		}
	}

	/**
	 * Returns the name stored for devid in the in-memory list, using the first match, or "" when
	 * there is none. The database is checked only when the list has no match, and an unknown ID is
	 * inserted there with searchName and an empty third field. Even then the return value stays
	 * "".
	 */
	private String getLocalName(String devid, String searchName) {      	
		String localName = "";
		boolean existInLocal = false;
    	//先比较本地数据 
    	if(mLocalDeviceInfos != null){
    		for(int i = 0; i < mLocalDeviceInfos.size(); i++){
    			if(mLocalDeviceInfos.get(i).getModuleID().equals(devid)){
    				localName = mLocalDeviceInfos.get(i).getModuleName();    			
    				existInLocal = true;
    				break;
    			}	    			    		
    		}
    	} 
    	if(!existInLocal) {    
			// 再比较数据库,先建立实例
			ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);    	
    		boolean existInHead = dataHandler.itemModuleIdIsExist(devid);// judge id is exist    		
        	if(!existInHead) { // module id dont exist insert into module id
        		dataHandler.insertModuleInfoItem(devid, searchName, "");
        	}
    	}        	     	
    	return localName;  
    }    

    private void iniMainScreen() { // ini main screen function
		mScreenMain = new FrameLayout(this);
		LinearLayout.LayoutParams tmpLayoutParams = new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight);
		tmpLayoutParams.leftMargin = 0;
		tmpLayoutParams.rightMargin = 0;
		tmpLayoutParams.topMargin = 0;
		tmpLayoutParams.bottomMargin = 0;
		mScreenMain.setLayoutParams(tmpLayoutParams);
		mScreenMain.setBackgroundResource(R.drawable.repeat_bg);

		LayoutInflater factory = null;    // inflate device list screen
		factory = LayoutInflater.from(this);
		mScreenList = (View) factory.inflate(R.layout.main_device, null);
		mScreenMain.addView(mScreenList);
		
		mScreenSet = new AbsoluteLayout(this);						
		// FrameLayout draws later children on top, so mScreenSet, added after mScreenList, covers
		// the list.
		mScreenMain.setLayoutParams(tmpLayoutParams);
		mScreenMain.addView(mScreenSet);
		
		iniScreenSet();
		iniScreenList(); 
		// The set screen is shown and the content view is set before disableScreenSet runs on the
		// views now attached.
		ShowScreenSet();  		
		setContentView(mScreenMain);	
		disableScreenSet();
	} 
 
	private void iniScreenList() {  
		mAddScManual = (Button) mScreenList.findViewById(R.id.add_sc_manual_btn);
		mAddScManual.setOnClickListener(new OnAddScManualClickListenerImpl());
		
		mListServerLamp = (Button) mScreenList.findViewById(R.id.list_server_lamp1);
		mListSearchTxt = (TextView) mScreenList.findViewById(R.id.list_search_status);			
		mListReturnBtn = (Button) mScreenList.findViewById(R.id.list_return_btn); 
	    mNetworkSetBtn = (Button) mScreenList.findViewById(R.id.set_network_btn);
	    mNetworkSetBtn.setOnClickListener(new OnNetworkSetBtnClickListenerImpl());
	    
	    mListMainMenuAddAutoBtn = (Button) mScreenList.findViewById(R.id.list_main_menu_addauto_btn);
	    mListMainMenuAddAutoBtn.setOnClickListener(new OnListMainMenuAddAutoBtnClickListenerImpl());

	    mListReturnBtn.setOnClickListener(new OnListReturnBtnClickListenerImpl());

		mOpenHelper = new ModuleDatabaseHelper(this);// order data base 
    		
    	mAppListView = (ListView) mScreenList.findViewById(R.id.blocklist); 
    	registerForContextMenu(mAppListView); 
    	mAppListView.setOnItemClickListener(new onBlockItemClickListenerImpl()); 
		mMessageHandler = new MessageHandler();    
		
		iniLocalData();//ini local device Info 
						
		ShowStatusBar(true);						
        iniListView();        
	}  
		
	private class OnAddScManualClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			 // This button toggles. While scanning it stops the scan. Otherwise the first press
			 // scans at once, and every later press disconnects first and rescans 300 ms
			 // afterwards.
			 if(mScanning){
				 StopBleScan();
	        }else{				 
				if(!mIsFirstScan) {
				   onDisconnected(); 
				   mHandler.postDelayed(new Runnable() {
				          public void run() {  
				        	  reScanLeDevice();
				          }        	   
				    }, 300);			     
					   
				} else {
					reScanLeDevice();
				}
	        	if(mIsFirstScan) {
	        		mIsFirstScan = false;
	        	} 		     
			}		
		}
	}
	
	/**
	 * Clears the selected address and device so the new scan starts with nothing selected.
	 */
	private void reScanLeDevice() {	        	
		mCurrentBleAddress = "";
		mDevice = null;
		scanLeDevice(true);
	}
	private void ReConnectBle() {	
 
	}

	private class OnListMainMenuAddAutoBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		  DoAddScAuto();	
		}
	}	
		
	private class OnNetworkSetBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		    // API levels above 10 open the general settings screen, older ones the wireless
		    // settings.
		    if (Build.VERSION.SDK_INT > 10 ) {
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            } else {
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            } 
		}
	}	
		
	private class OnListReturnBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        	ShowScreenSet(); 
        }
    }	
	   
}
