package calvovik.singfanble_and;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
 * The activity drives a BLE device through BluetoothLeService and also receives Weibo share
 * responses through IWeiboHandler.Response.
 */
public class CopyOfControlActivity extends Activity implements AppConstants, IWeiboHandler.Response {

	private final static String TAG = "WSH_BLE";

	private static final int REQUEST_ENABLE_BT = 1;

	// QQ
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	// 新浪微博
	public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	// 微博开放平台应用的授权回调页
	public static final String REDIRECT_URL = "http://www.sina.com";
	/**
	 * 微博开放平台应用申请的权限
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	private static final int ACTIVITY_BLOCK_SET = 2;
	private static final int ACTIVITY_WARN_ONLINE = 3;
	private static final int ACTIVITY_WARN_DELETE_DEVICE = 4;
	private static final int ACTIVITY_EXIT_APP = 5;

	private static final long SCAN_PERIOD = 10000;

	private MyNewApplication mApplication = null;
	private AbsoluteLayout mScreenSet = null;
	private AbsoluteLayout mSetFunctionView = null;
	private AbsoluteLayout mCheckLocateSubView = null;
	private AbsoluteLayout mCheckTimeSubView = null;
	private AbsoluteLayout mOtherSubView = null;
	private AbsoluteLayout mAboutSubView = null;
	private AbsoluteLayout mHelpSubView = null;
	private AbsoluteLayout mShareSubView = null;

	private AbsoluteLayout mSpeedControlSubView = null;

	private AbsoluteLayout mTypeControlSubView = null;

	private AbsoluteLayout mTimeSubView = null;

	private FrameLayout mScreenMain = null;
	private View mScreenList = null;
	private AbsoluteLayout mSpeedSubView = null;
	private AbsoluteLayout mTypeSubView = null;
	private AbsoluteLayout mMoreMainSubView = null;
	private AbsoluteLayout mSuggestSubView = null;
	private AbsoluteLayout mMoreSubView = null;
	private AbsoluteLayout mMoreTopView = null;
	private AbsoluteLayout mContentView = null;
	private Button mReturnBtn = null;
	private Button mShareBtn = null;
	private Button mAboutBtn = null;
	private Button mHelpBtn = null;
	private Button mMoreBtn = null;
	private Button mMoreReturnBtn = null;
	private Button mListMainMenuAddAutoBtn = null;
	private Button mAddScManual = null;
	private Button mSuggestBtn = null;
	private Button mSubmitBtn = null;

	private Button mOnlineBtn = null;

	/**
	 * These indexes number the screens reachable from the more menu, starting at 1.
	 */
	private int SCREEN_MAIN_INDEX = 1;
	private int SCREEN_ABOUT_INDEX = 2;
	private int SCREEN_HELP_INDEX = 3;
	private int SCREEN_SUGGEST_INDEX = 4;
	private int SCREEN_SHARE_INDEX = 5;

	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private int mMoreCurrentScreenIndex;

	private Button mSpeedNextBtn = null;

	private Button mSpeedPreviousBtn = null;

	private Button mTypeNextBtn = null;

	private Button mTypePreviousBtn = null;

	private boolean mIsOpenBell = true;

	private boolean frozenOperateSreen = false;

	private boolean mIsOnline = false;

	/**
	 * These values mark a view as unselected (0), selected (1) or in the second selected form (2).
	 */
	private int TAG_SELECTED = 1;
	private int TAG_UNSELECT = 0;
	private int TAG_SELECTED2 = 2;

	private Button mListServerLamp = null;

	private TextView mListSearchTxt = null;

	private Button mListReturnBtn = null;

	private int mScreenState = 0;

	private int mLastScreenState = 0;

	/**
	 * The value is -1 until an index is assigned.
	 */
	private int mCurrentModuleIndex = -1;

	private ListView mAppListView = null;
	private List<ModuleInfo> mLocalDeviceInfos = null;// 设备list

	private List<LeDeviceInfo> mLeDeviceLists = null;// 蓝牙搜索到的设备list

	private ModuleDatabaseHelper mOpenHelper = null;
	private ProgressDialog mProgressDialog = null;

	private MessageHandler mMessageHandler = null;
	private Timer mTimer = null;

	private ImageView mDetailDeviceErrorImg = null;
	private ImageView mDeviceTypeErrorImg = null;

	private boolean mIsExitSys = false;

	private boolean mIsPowerOn = false;

	/**
	 * The value is empty until an address is stored.
	 */
	private String mCurrentBleAddress = "";

	private int mCurrentWindType = 0;

	private Handler mHandler;
	private boolean mScanning;
	private LeDeviceListAdapter mLeDeviceListAdapter = null;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothLeService mBluetoothLeService;

	private BluetoothGattCharacteristic mTransTx = null;
	private BluetoothGattCharacteristic mTransRx = null;

	private boolean mBleIsDiscovered = false;

	private boolean mIsFirstDiscovered = true;

	private int mOfflineCounter = 0;

	private int mOnlineRestTimes = 0;

	private Tencent mTencent = null;

	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;

	int mContentHeight;// 总高度
	int mMoreTopViewHeight;// 设置title高度
	private ImageView mZhinengZiImg = null;
	private ImageView mZhinengTuImg = null;
	private ImageView mPutongZiImg = null;
	private ImageView mPutongTuImg = null;

	private ImageView mZiranZiImg = null;
	private ImageView mZiranTuImg = null;

	private ImageView speedTitleImg = null;
	private ImageView typeTitleImg = null;
	private ImageView timeShowImg = null;
	private ImageView maoHaoImg = null;
	private ImageView mTimeTitleImg = null;

	private ImageView hourShiImg = null;
	private ImageView hourGeImg = null;
	private ImageView minuteShiImg = null;
	private ImageView minuteGeImg = null;
	private ImageView speedShiImg = null;
	private ImageView speedGeImg = null;

	private ImageView mShuimianZiImg = null;
	private ImageView mShuimianTuImg = null;
	private Button mTimeBtn = null;

	private Button mWindSpeedBtn = null;
	private Button mWindTypeBtn = null;
	private Button mYuYinBtn = null;
	private Button mYaoTouBtn = null;
	private Button mNetworkSetBtn = null;
	private Button mBellBtn = null;
	private ImageView mTypeShu1Img = null;
	private ImageView mTypeHeng1Img = null;
	private ImageView mTypeShu2Img = null;
	private ImageView mTypeHeng2Img = null;
	private Button mTimePowerBtn = null;

	private int nextEdgeH = 0;
	private int nextWidth = 0;
	private int nextEdgeV = 0;
	private int nextHeight = 0;

	float xratio;
	float yratio;

	private int timetitle_width;
	private int timetitle_height;
	private int timedot_width;
	private int timedot_height;
	private int top_timetitle_dist;
	private int top_timedot_dist;
	private TimerTask mRefresTask;

	private int mTopViewHeight;// title高度
	private int checkViewHeight;
	private int funcViewHeight;

	private int mBarViewHeight;
	private MyVolumeBar mTimeBar;
	MyVolumeBar mSpeedBar;
	CircleGroupButton mTypeBar;

	private Button mTimeNextBtn = null;
	private Button mTimePreviousBtn = null;
	private Button mJieNengBtn = null;
	private EditText mSuggestTxt = null;
	private Button mQqBtn = null;
	private Button mWquanBtn = null;
	private Button mWboBtn = null;
	private Button mWyouBtn = null;

	private IWeiboShareAPI mWeiboShareAPI = null;// 微博Api

	private IWXAPI mWeiXinApi;// 微信Api

	/* CRC 校验表 */
	final int crc_array[] = { 0x00, 0x5E, 0xBC, 0xE2, 0x61, 0x3F, 0xDD, 0x83, 0xC2, 0x9C, 0x7E, 0x20, 0xA3, 0xFD, 0x1F,
			0x41, 0x9D, 0xC3, 0x21, 0x7F, 0xFC, 0xA2, 0x40, 0x1E, 0x5F, 0x01, 0xE3, 0xBD, 0x3E, 0x60, 0x82, 0xDC, 0x23,
			0x7D, 0x9F, 0xC1, 0x42, 0x1C, 0xFE, 0xA0, 0xE1, 0xBF, 0x5D, 0x03, 0x80, 0xDE, 0x3C, 0x62, 0xBE, 0xE0, 0x02,
			0x5C, 0xDF, 0x81, 0x63, 0x3D, 0x7C, 0x22, 0xC0, 0x9E, 0x1D, 0x43, 0xA1, 0xFF, 0x46, 0x18, 0xFA, 0xA4, 0x27,
			0x79, 0x9B, 0xC5, 0x84, 0xDA, 0x38, 0x66, 0xE5, 0xBB, 0x59, 0x07, 0xDB, 0x85, 0x67, 0x39, 0xBA, 0xE4, 0x06,
			0x58, 0x19, 0x47, 0xA5, 0xFB, 0x78, 0x26, 0xC4, 0x9A, 0x65, 0x3B, 0xD9, 0x87, 0x04, 0x5A, 0xB8, 0xE6, 0xA7,
			0xF9, 0x1B, 0x45, 0xC6, 0x98, 0x7A, 0x24, 0xF8, 0xA6, 0x44, 0x1A, 0x99, 0xC7, 0x25, 0x7B, 0x3A, 0x64, 0x86,
			0xD8, 0x5B, 0x05, 0xE7, 0xB9, 0x8C, 0xD2, 0x30, 0x6E, 0xED, 0xB3, 0x51, 0x0F, 0x4E, 0x10, 0xF2, 0xAC, 0x2F,
			0x71, 0x93, 0xCD, 0x11, 0x4F, 0xAD, 0xF3, 0x70, 0x2E, 0xCC, 0x92, 0xD3, 0x8D, 0x6F, 0x31, 0xB2, 0xEC, 0x0E,
			0x50, 0xAF, 0xF1, 0x13, 0x4D, 0xCE, 0x90, 0x72, 0x2C, 0x6D, 0x33, 0xD1, 0x8F, 0x0C, 0x52, 0xB0, 0xEE, 0x32,
			0x6C, 0x8E, 0xD0, 0x53, 0x0D, 0xEF, 0xB1, 0xF0, 0xAE, 0x4C, 0x12, 0x91, 0xCF, 0x2D, 0x73, 0xCA, 0x94, 0x76,
			0x28, 0xAB, 0xF5, 0x17, 0x49, 0x08, 0x56, 0xB4, 0xEA, 0x69, 0x37, 0xD5, 0x8B, 0x57, 0x09, 0xEB, 0xB5, 0x36,
			0x68, 0x8A, 0xD4, 0x95, 0xCB, 0x29, 0x77, 0xF4, 0xAA, 0x48, 0x16, 0xE9, 0xB7, 0x55, 0x0B, 0x88, 0xD6, 0x34,
			0x6A, 0x2B, 0x75, 0x97, 0xC9, 0x4A, 0x14, 0xF6, 0xA8, 0x74, 0x2A, 0xC8, 0x96, 0x15, 0x4B, 0xA9, 0xF7, 0xB6,
			0xE8, 0x0A, 0x54, 0xD7, 0x89, 0x6B, 0x35, };

	/** 与蓝牙服务的绑定 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			// If the service cannot initialize Bluetooth, the whole app exits rather than running
			// without a link.
			if (!mBluetoothLeService.initialize()) {
				Log.w(TAG, "Unable to initialize Bluetooth");
				exitMyAppTrue();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// After an unexpected disconnect this reference is null until the service is bound
			// again.
			mBluetoothLeService = null;
		}
	};

	/** QQ空间分享回调 */
	IUiListener qZoneShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			ShareUtil.toastMessage(CopyOfControlActivity.this, "取消分享 ");
		}

		@Override
		public void onComplete(Object response) {
			ShareUtil.toastMessage(CopyOfControlActivity.this, "分享成功。");
		}

		@Override
		public void onError(UiError e) {
			ShareUtil.toastMessage(CopyOfControlActivity.this, "分享失败 " + e.errorMessage, "e");
		}
	};

	/** 处理蓝牙服务发出的连接、断开、发现服务和数据广播 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("calvovik.singfanble.le.ACTION_GATT_CONNECTED".equals(action)) {
				changeStatusToConnected();
				Log.w(TAG, "=====ACTION_GATT_CONNECTED======");
			} else if ("calvovik.singfanble.le.ACTION_GATT_DISCONNECTED".equals(action)) {
				changeStatusToDisconnect();
			} else if ("calvovik.singfanble.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				Log.w(TAG, "ACTION_GATT_SERVICES_DISCOVERED");
				// This dereferences mBluetoothLeService, so it relies on the service still being
				// bound. onServiceDisconnected sets it to null.
				displayGattServices(mBluetoothLeService.getSupportedGattServices());
			} else if ("calvovik.singfanble.le.ACTION_DATA_AVAILABLE".equals(action)) {
				if (mTransTx != null) {
					// The payload is read from the cached value of mTransTx, not from the intent.
					// Before services are discovered, or after a disconnect has cleared mTransTx,
					// incoming data is dropped.
					DoWithReceiveData(mTransTx.getValue());
				}
			} else if ("calvovik.singfanble.le.EXTRA_DATA".equals(action)) {
				// 关闭连接并重启蓝牙适配器
				mBluetoothLeService.close();
				Log.w(TAG, "----129----");
				// The adapter is switched off, every device is marked offline, and after a 2500 ms
				// pause the adapter is switched back on. The pause runs on the thread that
				// delivered the broadcast and blocks it for the whole 2.5 s.
				mBluetoothAdapter.disable();
				changeStatusToDisconnect();
				try {
					Thread.sleep(2500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mBluetoothAdapter.enable();
			}
		}
	};

	/** 扫描到蓝牙设备后加入设备列表 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// This runs on the UI thread, so the list is changed on the same thread that
					// refreshListView reads it from.
					int serialNo = 1;
					boolean needAdd = true;
					String devid = device.getAddress();
					if (mLeDeviceLists != null) {
						for (int i = 0; i < mLeDeviceLists.size(); i++) {
							// Devices are keyed by address, so repeated scan results for a device
							// already in the list add nothing.
							if (mLeDeviceLists.get(i).getModuleID().equals(devid)) {
								needAdd = false;
								break;
							}
						}
						if (needAdd) {
							if (mLeDeviceLists.size() >= 1) {
								// A new entry's serial number is the last entry's plus one. For
								// example, serials 1, 2, 3 give 4. Numbering follows insertion
								// order and does not fill gaps.
								serialNo = mLeDeviceLists.get(mLeDeviceLists.size() - 1).getSerialNo() + 1;
							} else {
								serialNo = 1;
							}
						}
					} else {
						mLeDeviceLists = new ArrayList<LeDeviceInfo>();
						serialNo = 1;
						needAdd = true;
					}
					if (needAdd) {
						LeDeviceInfo devInfo = new LeDeviceInfo();
						String localName = getLocalName(devid, device.getName());
						// Names are tried in order: the stored local name, then the advertised
						// name, then the unknown-device string. getLocalName must not return null,
						// because length() is called on its result directly.
						if (localName.length() == 0) {
							localName = device.getName();
						}
						if (localName == null || localName.length() == 0) {
							localName = getString(R.string.unknown_device);
						}
						devInfo.setModuleID(devid);
						devInfo.setModuleName(localName);
						devInfo.setMessageHandler(mMessageHandler);
						devInfo.setSerialNo(serialNo);
						// Devices found by a scan always start in the offline state 4.
						// changeStatusToDisconnect resets every entry to this same state.
						devInfo.setModuleState(4); // 离线状态
						mLeDeviceLists.add(devInfo);
						refreshListView();
					}
				}
			});
		}
	};

	/** what == 1 时与设备同步 */
	Handler mTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only what == 1 is acted on. Other message codes just fall through to the default
			// handling.
			switch (msg.what) {
			case 1:
				synthesizeWithModule();
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * 断开连接
	 */
	private void changeStatusToDisconnect() {

		// Clearing both characteristics stops ACTION_DATA_AVAILABLE from being handled until
		// discovery sets them again.
		mBleIsDiscovered = false;
		mTransTx = null;
		mTransRx = null;
		// mLeDeviceLists is created lazily by the scan callback, so it must hold a list before a
		// disconnect broadcast arrives here.
		for (int i = 0; i < mLeDeviceLists.size(); i++) {
			// The state is written only for entries not already offline. After the loop, every
			// entry is in state 4.
			if (mLeDeviceLists.get(i).getModuleState() != 4) {
				mLeDeviceLists.get(i).setModuleState(4); // 更改为离线状态
			}
		}
		mIsOnline = false;
		changeOnlineBar();
		refreshListView();
		disableScreenSet();

		// The dialog may never have been created, so it is dismissed only when it exists.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
}
