package calvovik.singfanble_and;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.bralevex.LeDeviceInfo;
import com.bralevex.gatt.Gatt;
import com.bralevex.gatt.GattAdapter;
import com.bralevex.gatt.GattCharacteristic;
import com.bralevex.impl.GattTransaction;
import com.bralevex.impl.LeService;
import com.bralevex.util.TransactionQueue;
import com.sharesdk.ShareUtil;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import calvovik.classes.CircleGroupButton;
import calvovik.classes.MyVolumeBar;
import calvovik.mode.ModuleDatabaseHelper;
import calvovik.mode.ModuleInfo;

/**
 * Screen for finding fans over BLE, showing their state and sending control commands. It also
 * takes GATT transactions from a TransactionQueue and receives Weibo share responses.
 */
@SuppressWarnings("deprecation")
public class ControlActivity extends Activity implements AppConstants, IWeiboHandler.Response, TransactionQueue.Consumer<GattTransaction> {
	// 命令协议常量
	private static final int ACTION_IDLE = 0;		// 正常	
	private static final int ACTION_CONNECT = 1;          //建立连接
	private static final int ACTION_DISCONNECT = 2;         // 断开连接
	private static final int ACTION_CHANGE_CONNECT = 3;   //重新连接
	private static final int ACTION_EXIT_SYSTEM = 4;         //退出系统
	private static final int ACTION_CONTROL = 5;               // 控制
	


	private static final int ACTIVITY_BLOCK_SET = 2;
	private static final int ACTIVITY_WARN_ONLINE = 3;
	private static final int ACTIVITY_WARN_DELETE_DEVICE = 4;
	private static final int ACTIVITY_EXIT_APP = 5;
	
	//发现和连接显示
	private final static int DISCOVERY_DIALOG = 1;
	private final static int CONNECT_DIALOG = 2;

	public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

	public static final String SCOPE =
			"email,direct_messages_read,direct_messages_write,"
			+"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+"follow_app_official_microblog," + "invitation_write";

	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String REDIRECT_URL = "http://www.sina.com";

	private static final int REQUEST_ENABLE_BT = 1;
	private static final long SCAN_PERIOD = 5000;
	private static final String TAG = "WSH_BLE";

	private AbsoluteLayout mScreenSet = null;	

	private AbsoluteLayout mAboutSubView;
	private AbsoluteLayout mHelpSubView;
	private AbsoluteLayout mSuggestSubView;
	private AbsoluteLayout mShareSubView;

	private AbsoluteLayout mSetFunctionView = null;

	private AbsoluteLayout mCheckLocateSubView = null;
	private AbsoluteLayout mCheckTimeSubView = null;
	private AbsoluteLayout mOtherSubView = null;

	private AbsoluteLayout mSpeedSubView = null;
	private AbsoluteLayout mTypeSubView = null;
	private AbsoluteLayout mTimeSubView = null;

	//morebutton单独弹出的界面
	private AbsoluteLayout mMoreSubView = null;
	private AbsoluteLayout mMoreMainSubView;

	private AbsoluteLayout mMoreTopView = null;
	private AbsoluteLayout mContentView = null;

	private FrameLayout mScreenMain;
	private int mMoreCurrentScreenIndex;
	private int SCREEN_MAIN_INDEX = 1;
	private int SCREEN_ABOUT_INDEX = 2;
	private int SCREEN_HELP_INDEX = 3;
	private int SCREEN_SUGGEST_INDEX = 4;
	private int SCREEN_SHARE_INDEX = 5;

	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private int nextEdgeH = 0;
	private int nextWidth = 0;
	private int nextEdgeV = 0;
	private int nextHeight = 0;

	private boolean mIsOpenBell = true;
	private boolean frozenOperateSreen = false;
	private boolean mIsOnline = false;

	private int TAG_SELECTED = 1;
	private int TAG_UNSELECT = 0;
	private int TAG_SELECTED2 = 2;

	private int mTopViewHeight;
	int mContentHeight;
	int mMoreTopViewHeight;
	private int mBarViewHeight;
	private int funcViewHeight;
	private int checkViewHeight;


	private View mScreenList;

	private IWXAPI mWeiXinApi;
	private IWeiboShareAPI mWeiboShareAPI;


	//model list button
	private Button mAddScManual = null;
	private Button mListServerLamp = null;
	private Button mListMainMenuAddAutoBtn;
	private TextView mListSearchTxt = null;
	private Button mListReturnBtn = null;

	private Button mReturnBtn;
	private Button mAboutBtn;
	private Button mHelpBtn;
	private Button mSuggestBtn;
	private Button mShareBtn;
	private Button mMoreBtn;
	private Button mMoreReturnBtn;
	private Button mSubmitBtn;
	private EditText mSuggestTxt;
	private Button mQqBtn;
	private Button mWboBtn;


	//ble Iot button
	private Button mOnlineBtn;
	private Button mNetworkSetBtn;
	private Button mTimeBtn;
	private Button mWindTypeBtn;
	private Button mYaoTouBtn;
	private Button mWindSpeedBtn;
	private Button mBellBtn;
	private Button mJieNengBtn;
	private Button mWyouBtn;
	private Button mWquanBtn;
	private Button mYuYinBtn;

	//wnd speed
	private Button mSpeedPreviousBtn;
	private Button mSpeedNextBtn;
	private ImageView mPutongTuImg;
	MyVolumeBar mSpeedBar;
	private AbsoluteLayout mSpeedControlSubView;

	//time
	private Button mTimeNextBtn;
	private Button mTimePreviousBtn;
	private Button mTimePowerBtn;
	private MyVolumeBar mTimeBar;

	//wind type
	private Button mTypeNextBtn;
	private Button mTypePreviousBtn;
	CircleGroupButton mTypeBar;
	private AbsoluteLayout mTypeControlSubView;
	private ImageView mTypeHeng1Img;
	private ImageView mTypeHeng2Img;
	private ImageView mTypeShu1Img;
	private ImageView mTypeShu2Img;

	private int mScreenState = 0;
	private int mLastScreenState = 0;
	/**
	 * -1 means no device is selected, and isValidSelectDevice() is checked before this index is
	 * used in changeStatusToConnected.
	 */
	private int mCurrentModuleIndex = -1;

	private ListView mAppListView = null;
	private List<ModuleInfo> mLocalDeviceInfos = null;
	private List<LeDeviceInfo> mLeDeviceLists = null;
	private ModuleDatabaseHelper mOpenHelper = null;

	//model number text
	private ImageView mTimeTitleImg;	
	private ImageView mZhinengTuImg;
	private ImageView mZhinengZiImg;
	private ImageView mZiranTuImg;
	private ImageView mZiranZiImg;
	private ImageView mPutongZiImg;
	private ImageView mShuimianTuImg;
	private ImageView mShuimianZiImg;

	private ProgressDialog mProgressDialog = null;
	private ProgressDialog mConnectDialog;
	private ProgressDialog mDiscoveringDialog;
	private MessageHandler mMessageHandler = null;
	private Timer mTimer = null;
	private TimerTask mRefresTask;
	private ImageView mDetailDeviceErrorImg = null;
	private ImageView mDeviceTypeErrorImg = null;

	//is exit system
	private boolean mIsExitSys = false;
	//is power on oe off 
	private boolean mIsPowerOn = false;
	private String mCurrentBleAddress= "";
	private int mCurrentAction = ACTION_IDLE;
	private int mCurrentWindType = 0;

	//添加定时器的相关信息控件
	private ImageView typeTitleImg;
	private ImageView timeShowImg;
	private ImageView hourGeImg;
	private ImageView hourShiImg;
	private ImageView minuteGeImg;
	private ImageView minuteShiImg;
	private ImageView speedTitleImg;
	private ImageView speedShiImg;
	private ImageView speedGeImg;

	//设置精确比率Rate
	float xratio;
	float yratio;
	private int top_timetitle_dist;
	private int timetitle_width;
	private int timetitle_height;
	private int top_timedot_dist;
	private int timedot_width;
	private int timedot_height;
	private ImageView maoHaoImg;

	private LeDeviceListAdapter mLeDeviceListAdapter = null;
	private BluetoothAdapter mBluetoothAdapter;
	private boolean mScanning;
	private boolean mBleIsDiscovered = false;
	private int mOfflineCounter = 0;
	private int mOnlineRestTimes = 0;

	private MyNewApplication mApplication;
	/** Android蓝牙服务进程  */  
	private LeService mService;     
	private GattCharacteristic mTransTx;
	private GattCharacteristic mTransRx;
	private BluetoothDevice mDevice;
	private TransactionQueue mQueue;	
	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private boolean mIsFirstScan = true;
	private Tencent mTencent = null;

	/**
	 * Drops the discovered flag and both GATT characteristics at once on the calling thread, then
	 * does the list, button and dialog updates on the UI thread. mLeDeviceLists must already exist
	 * when the posted work runs.
	 */
	private void changeStatusToDisconnect() {
		mBleIsDiscovered = false;
		mTransTx = null;
		mTransRx = null;
		runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				for (int i = 0; i < mLeDeviceLists.size(); i++) {
					if (mLeDeviceLists.get(i) != null) {
						int nowState = mLeDeviceLists.get(i).getModuleState();
						// State 4 is also the state given to every newly scanned entry, so this
						// leaves both new and already-disconnected entries untouched and re-marks
						// only the rest.
						if (nowState != 4) {
							changeDeviceStatus(i, 4);
						}
					}
				}

				Log.w(TAG, "关闭所有按钮disableScreenSet------");
				disableScreenSet();
				// 正在连接页面关闭
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 改变当前控制页面的状态为 已连接
	 *
	 */
	private void changeStatusToConnected() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {	
				if (!isValidSelectDevice()) {
					return;
				}
				if(mLeDeviceLists.get(mCurrentModuleIndex) == null) {
					return;
				}
				if (mBleIsDiscovered) {
					Log.w(TAG, "===========显示在线=========");
					changeDeviceStatus(mCurrentModuleIndex, 2);

					// 重置离线次数
					mOnlineRestTimes = 0;
					mOfflineCounter = 0;
					mOnlineBtn.setBackgroundResource(R.drawable.bar_online_btn);
				} else {
					changeDeviceStatus(mCurrentModuleIndex, 5);
				}
			}
		});
	}

	class SrvConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			Log.w(TAG, "======服务器 onServiceConnected======");
			mService = ((LeService.LocalBinder) service).getService();
			// Registers whatever mListener holds when the service binds, so the listener must be
			// set before the bind completes.
			mService.addListener(mListener);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Only logs, and mService keeps its last value after the service goes away.
			Log.w(TAG, "=============断开服务=============");
		}
	}

	private SrvConnection mConn;
	private Gatt.Listener mListener;
	private ScanCallback mScanCallback;
	private Handler mHandler;

	/**
	 * Hands every result to appendDevice with an empty second argument; the RSSI and the scan
	 * record are not used.
	 */
	class ScanCallback implements GattAdapter.LeScanCallback {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			appendDevice(device, "");
		}
	}

	public ControlActivity() {
	}

	// CRC8 校验查找表
	final int[] crc_array = { 0x00, 0x5e, 0xbc, 0xe2, 0x61, 0x3f, 0xdd, 0x83, 0xc2, 0x9c,
			0x7e, 0x20, 0xa3, 0xfd, 0x1f, 0x41, 0x9d, 0xc3, 0x21, 0x7f, 0xfc, 0xa2, 0x40, 0x1e, 
			0x5f, 0x01, 0xe3, 0xbd, 0x3e, 0x60, 0x82, 0xdc, 0x23, 0x7d, 0x9f, 0xc1, 0x42, 0x1c, 
			0xfe, 0xa0, 0xe1, 0xbf, 0x5d, 0x03, 0x80, 0xde, 0x3c, 0x62, 0xbe, 0xe0, 0x02, 0x5c, 
			0xdf, 0x81, 0x63, 0x3d, 0x7c, 0x22, 0xc0, 0x9e, 0x1d, 0x43, 0xa1, 0xff, 0x46, 0x18, 
			0xfa, 0xa4, 0x27, 0x79, 0x9b, 0xc5, 0x84, 0xda, 0x38, 0x66, 0xe5, 0xbb, 0x59, 0x07, 
			0xdb, 0x85, 0x67, 0x39, 0xba, 0xe4, 0x06, 0x58, 0x19, 0x47, 0xa5, 0xfb, 0x78, 0x26, 
			0xc4, 0x9a, 0x65, 0x3b, 0xd9, 0x87, 0x04, 0x5a, 0xb8, 0xe6, 0xa7, 0xf9, 0x1b, 0x45, 
			0xc6, 0x98, 0x7a, 0x24, 0xf8, 0xa6, 0x44, 0x1a, 0x99, 0xc7, 0x25, 0x7b, 0x3a, 0x64, 
			0x86, 0xd8, 0x5b, 0x05, 0xe7, 0xb9, 0x8c, 0xd2, 0x30, 0x6e, 0xed, 0xb3, 0x51, 0x0f, 
			0x4e, 0x10, 0xf2, 0xac, 0x2f, 0x71, 0x93, 0xcd, 0x11, 0x4f, 0xad, 0xf3, 0x70, 0x2e, 
			0xcc, 0x92, 0xd3, 0x8d, 0x6f, 0x31, 0xb2, 0xec, 0x0e, 0x50, 0xaf, 0xf1, 0x13, 0x4d, 
			0xce, 0x90, 0x72, 0x2c, 0x6d, 0x33, 0xd1, 0x8f, 0x0c, 0x52, 0xb0, 0xee, 0x32, 0x6c, 
			0x8e, 0xd0, 0x53, 0x0d, 0xef, 0xb1, 0xf0, 0xae, 0x4c, 0x12, 0x91, 0xcf, 0x2d, 0x73, 
			0xca, 0x94, 0x76, 0x28, 0xab, 0xf5, 0x17, 0x49, 0x08, 0x56, 0xb4, 0xea, 0x69, 0x37, 
			0xd5, 0x8b, 0x57, 0x09, 0xeb, 0xb5, 0x36, 0x68, 0x8a, 0xd4, 0x95, 0xcb, 0x29, 0x77, 
			0xf4, 0xaa, 0x48, 0x16, 0xe9, 0xb7, 0x55, 0x0b, 0x88, 0xd6, 0x34, 0x6a, 0x2b, 0x75, 
			0x97, 0xc9, 0x4a, 0x14, 0xf6, 0xa8, 0x74, 0x2a, 0xc8, 0x96, 0x15, 0x4b, 0xa9, 0xf7, 
			0xb6, 0xe8, 0x0a, 0x54, 0xd7, 0x89, 0x6b, 0x35 };

	IUiListener qZoneShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			ShareUtil.toastMessage(ControlActivity.this, "取消分享 ");
		}
		@Override
		public void onComplete(Object response) {
			ShareUtil.toastMessage(ControlActivity.this, "分享成功。");
		}
		@Override
		public void onError(UiError e) {
			ShareUtil.toastMessage(ControlActivity.this, "分享失败 " + e.errorMessage, "e");
		}
	};

	/**
	 * Scan results are handled on the UI thread, so the device list and the list view are only
	 * changed there.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback =
			new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			ControlActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					int serialNo = 1;  //标号
					boolean needAdd = true;
					int index;
					String devid = device.getAddress();

					// 判断该接轮询得到的是否存在本地关联列表中
					if (mLeDeviceLists != null) {

						// Devices are matched by address against getModuleID(). Unlike the
						// disconnect path, this loop does not skip null entries, so the list must
						// hold no nulls.
						for (index = 0;index < mLeDeviceLists.size(); ++index) {
							if (mLeDeviceLists.get(index).getModuleID().equals(devid)) {
								needAdd = false;
								break;
							}
						}
						if (needAdd) {
							if (mLeDeviceLists.size() >= 1){
								// A new entry's serial number is the last entry's serial plus one,
								// so with entries numbered 1, 2, 3 the next device gets 4. It
								// reads the last element rather than the largest serial, so
								// numbering stays increasing only while entries are appended in
								// order.
								serialNo = mLeDeviceLists.get(mLeDeviceLists.size()-1).getSerialNo() + 1; 
							} else {
								serialNo = 1;
							}
						}

					} else {
						// The list is created on the first scan result when none exists yet, and
						// that device becomes serial 1.
						mLeDeviceLists = new ArrayList<LeDeviceInfo>(); 
						needAdd = true;
						serialNo = 1;
					}

					if(needAdd) {
						LeDeviceInfo devInfo = new LeDeviceInfo();
						// An empty local name means none is stored for this address, so the name
						// the device advertised is used next, then the unknown-device string.
						String localName = getLocalName(devid, device.getName());

						if (localName.length() == 0) {
							localName = device.getName();
						}
						// 设备未广播名称时 getName() 可能为 null
						if (localName == null || localName.length() == 0) {
							localName = getString(R.string.unknown_device);
						}
						devInfo.setModuleID(devid);
						devInfo.setModuleName(localName);
						devInfo.setMessageHandler(mMessageHandler);

						devInfo.setSerialNo(serialNo);
						// A new entry starts in the same state 4 that a disconnect gives every
						// entry.
						devInfo.setModuleState(4);
						devInfo.setRefreshBtnIsEnable(true);

						mLeDeviceLists.add(devInfo);

						refreshListView();
					}

				}
			});
		}
	};


	/**
	 * Created with no looper argument while the activity is being built, so its messages run on
	 * the main thread. Only what == 1 triggers synthesizeWithModule(); any other message goes to
	 * the default handling only.
	 */
	Handler mTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if(msg.what == 1) {
				synthesizeWithModule();
			}
			super.handleMessage(msg);
		}
	};
}
