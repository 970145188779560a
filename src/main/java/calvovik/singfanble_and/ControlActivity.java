/*
 * Drives a Bluetooth LE fan controller from one activity. A device list screen feeds a control
 * screen; user actions there become nine-byte command frames, and nineteen-byte status frames
 * coming back redraw the controls. Scan results reach mLeDeviceLists through appendDevice. A row's
 * message reaches MessageHandler, and connectToDevice plus the GattListener callbacks lead to
 * onDiscovered, which picks the Rx characteristic for commands and the Tx characteristic for
 * notifications. Commands pass through sendDataToSc into mQueue, and Tx data passes through
 * DoWithReceiveData into refreshScreenSet. A timer polls status through synthesizeWithModule and
 * disconnects after repeated silence or idle time, while onDisconnected and
 * changeStatusToDisconnect reset the shared mTransRx, mBleIsDiscovered and mIsOnline state.
 */
package calvovik.singfanble_and;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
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
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import calvovik.mode.ModuleDataHandler;
import android.graphics.Color;
import android.text.util.Linkify;
import android.media.AudioManager;
import calvovik.classes.OnToggleVolumeChangeListener;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import calvovik.mode.DialogFactory;
import calvovik.mode.WarnDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;
import android.provider.Settings;
import com.bralevex.Bluebit;
import com.bralevex.gatt.GattDescriptor;
import com.bralevex.gatt.GattService;
import com.bralevex.util.Util;
import java.util.Iterator;
import java.util.Set;
import android.net.Uri;
import calvovik.classes.OnToggleCircleGroupClickListener;


/**
 * Screen for finding fans over BLE, showing their state and sending control commands. It shows a
 * device list and a settings screen for one BLE module, and receives Weibo share responses.
 *
 * Commands go out through a TransactionQueue of GattTransactions. The activity implements the
 * queue consumer so reads and writes go out one at a time through mQueue; onTransact performs
 * each one, and the GATT callbacks report it done. Request codes: 2 edit module, 3 online dialog
 * result, 4 delete confirm, 5 exit confirm.
 *
 * The whole screen, the "more" area, the type selector and the time and speed digit images
 * included, is built in code with AbsoluteLayout at absolute pixel positions. Every size and
 * offset is a design value scaled by xratio or yratio, so those ratios and the screen size must
 * be set before any init or load method runs.
 */
@SuppressWarnings("deprecation")
public class ControlActivity extends Activity implements AppConstants, IWeiboHandler.Response, TransactionQueue.Consumer<GattTransaction> {
	// 命令协议常量
	private static final int ACTION_IDLE = 0;		// 正常	
	/**
	 * Of these action codes, only ACTION_EXIT_SYSTEM changes what happens. The disconnect branch
	 * of GattListener checks it to remove the listener, unbind and leave the app. The other codes
	 * are stored in mCurrentAction but lead to no different path.
	 */
	private static final int ACTION_CONNECT = 1;          //建立连接
	private static final int ACTION_DISCONNECT = 2;         // 断开连接
	private static final int ACTION_CHANGE_CONNECT = 3;   //重新连接
	private static final int ACTION_EXIT_SYSTEM = 4;         //退出系统
	private static final int ACTION_CONTROL = 5;               // 控制
	


	/**
	 * Request codes for child activities. For each of them, onActivityResult first restores
	 * mLastScreenState and then acts on the result, so the screen state saved by
	 * setScreenState(SCREEN_OTHER) before the launch is always undone.
	 */
	private static final int ACTIVITY_BLOCK_SET = 2;
	private static final int ACTIVITY_WARN_ONLINE = 3;
	private static final int ACTIVITY_WARN_DELETE_DEVICE = 4;
	private static final int ACTIVITY_EXIT_APP = 5;
	
	//发现和连接显示
	private final static int DISCOVERY_DIALOG = 1;
	/**
	 * Dialog ids shared by onCreateDialog and dismissDialog. dismissConnect and dismissDiscovery
	 * close a dialog only while the matching ProgressDialog exists and is showing.
	 */
	private final static int CONNECT_DIALOG = 2;

	public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

	/**
	 * Scope list joined into one comma-separated string; doShareToWeibo passes it with
	 * WEIBO_APP_KEY and REDIRECT_URL into AuthInfo when it sends a share request.
	 */
	public static final String SCOPE =
			"email,direct_messages_read,direct_messages_write,"
			+"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+"follow_app_official_microblog," + "invitation_write";

	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String REDIRECT_URL = "http://www.sina.com";

	/**
	 * Request code for the system Bluetooth enable prompt started in onResume; a cancelled result
	 * makes onActivityResult exit the app.
	 */
	private static final int REQUEST_ENABLE_BT = 1;
	/**
	 * Delay in milliseconds after scanLeDevice(true) at which the posted runnable calls
	 * StopBleScan.
	 */
	private static final long SCAN_PERIOD = 5000;
	private static final String TAG = "WSH_BLE";

	/**
	 * Root of the control screen, stacked in mScreenMain above mScreenList. ShowScreenSet and
	 * ShowScreenList switch between the two only by visibility, so both stay built for the whole
	 * life of the activity.
	 */
	private AbsoluteLayout mScreenSet = null;	

	private AbsoluteLayout mAboutSubView;
	private AbsoluteLayout mHelpSubView;
	private AbsoluteLayout mSuggestSubView;
	private AbsoluteLayout mShareSubView;

	/**
	 * Middle area between the top bar and the check row. It holds the speed, type and time panels
	 * at the same position, and the show*SubScreen methods make one of them visible at a time.
	 */
	private AbsoluteLayout mSetFunctionView = null;

	/**
	 * Two check rows share one position just above the bottom bar. The locate row holds
	 * mYaoTouBtn, mYuYinBtn and mJieNengBtn and shows with the speed and type panels; the time row
	 * holds the hh:mm readout and shows with the time panel.
	 */
	private AbsoluteLayout mCheckLocateSubView = null;
	private AbsoluteLayout mCheckTimeSubView = null;
	private AbsoluteLayout mOtherSubView = null;

	private AbsoluteLayout mSpeedSubView = null;
	private AbsoluteLayout mTypeSubView = null;
	private AbsoluteLayout mTimeSubView = null;

	//morebutton单独弹出的界面
	private AbsoluteLayout mMoreSubView = null;
	/**
	 * Pages of the more area, all placed in mContentView at the same rectangle; each
	 * show*SubScreen method makes exactly one visible and records its SCREEN_*_INDEX in
	 * mMoreCurrentScreenIndex.
	 */
	private AbsoluteLayout mMoreMainSubView;

	private AbsoluteLayout mMoreTopView = null;
	private AbsoluteLayout mContentView = null;

	private FrameLayout mScreenMain;
	/**
	 * Which more page is showing. OnMoreReturnBtnClickListenerImpl reads it to leave for the time
	 * panel from the main page, or to go back to the main page from any other page.
	 */
	private int mMoreCurrentScreenIndex;
	private int SCREEN_MAIN_INDEX = 1;
	private int SCREEN_ABOUT_INDEX = 2;
	private int SCREEN_HELP_INDEX = 3;
	private int SCREEN_SUGGEST_INDEX = 4;
	private int SCREEN_SHARE_INDEX = 5;

	/**
	 * Window size in pixels, read from DisplayMetrics in onCreate before iniMainScreen runs; every
	 * layout method centers within or subtracts from these.
	 */
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	/**
	 * Placement of the previous and next arrows shared by the speed, type and time panels.
	 * iniNavigateData fills these before any of those panels is built.
	 */
	private int nextEdgeH = 0;
	private int nextWidth = 0;
	private int nextEdgeV = 0;
	private int nextHeight = 0;

	/**
	 * mIsOpenBell gates the click sound in CheckBell. frozenOperateSreen is set while the
	 * go-offline warning is open, so CheckBell returns false and panel switches and sends stay
	 * blocked. mIsOnline becomes true only in refreshScreenSet and is cleared by disableScreenSet.
	 */
	private boolean mIsOpenBell = true;
	private boolean frozenOperateSreen = false;
	private boolean mIsOnline = false;

	/**
	 * View tags on the four wind type icons. ShowWindType sets the current type's icon to
	 * TAG_SELECTED, and OnTypeBarClickListenerImpl sends a mode command only for an icon still at
	 * TAG_UNSELECT, so tapping the active type sends nothing.
	 */
	private int TAG_SELECTED = 1;
	private int TAG_UNSELECT = 0;
	private int TAG_SELECTED2 = 2;

	/**
	 * Heights computed in iniScreenSet and loadMyMoreView. They must be set before the sub view
	 * builders that read them, which the call order in iniScreenSet and iniMoreSubView ensures.
	 */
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

	/**
	 * mScreenState holds SCREEN_SET, SCREEN_LIST or SCREEN_OTHER. setScreenState copies the old
	 * value into mLastScreenState so that onActivityResult can restore it after a dialog or child
	 * screen closes.
	 */
	private int mScreenState = 0;
	private int mLastScreenState = 0;
	/**
	 * Index into mLeDeviceLists of the selected device, -1 for none. It is set by MessageHandler,
	 * the context menu and row clicks, and isValidSelectDevice checks it before the connected,
	 * connecting and discovering state changes.
	 */
	private int mCurrentModuleIndex = -1;

	private ListView mAppListView = null;
	/**
	 * mLocalDeviceInfos mirrors the module table and supplies stored names to getLocalName.
	 * mLeDeviceLists holds the rows of the current scan and is replaced by a new list object on
	 * each resetList.
	 */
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
	/**
	 * Empty until a device is chosen. OnOnlineBtnClickListenerImpl reconnects to mDevice when this
	 * is non-empty and otherwise opens the list; reScanLeDevice clears both this and mDevice.
	 */
	private String mCurrentBleAddress= "";
	/**
	 * Wind type from the last status frame that reported power on; getValidSpeed reads it to snap
	 * speeds for some types.
	 */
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
	/**
	 * mScanning is true between scanLeDevice(true) and StopBleScan; the scan button and
	 * MessageHandler read it to stop a running scan. mBleIsDiscovered becomes true once
	 * onDiscovered finds the proprietary service, which stops the pending discoverServices
	 * retries.
	 */
	private boolean mScanning;
	private boolean mBleIsDiscovered = false;
	/**
	 * mOfflineCounter counts status polls since the last valid frame. mOnlineRestTimes adds
	 * REFRESH_TIME_SPLIT per poll since the last user action through CheckBell.
	 * synthesizeWithModule disconnects when either counter reaches its limit.
	 */
	private int mOfflineCounter = 0;
	private int mOnlineRestTimes = 0;

	private MyNewApplication mApplication;
	/** Android蓝牙服务进程  */  
	private LeService mService;     
	/**
	 * mTransTx carries notifications from the device and mTransRx takes commands. Both are null
	 * outside a discovered connection, and sendDataToSc drops commands while mTransRx is null.
	 */
	private GattCharacteristic mTransTx;
	private GattCharacteristic mTransRx;
	private BluetoothDevice mDevice;
	private TransactionQueue mQueue;	
	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	/**
	 * Makes the first tap on the manual scan button skip the disconnect and the 300 ms delay that
	 * later taps go through.
	 */
	private boolean mIsFirstScan = true;
	private Tencent mTencent = null;

	/**
	 * The GATT handles are cleared at once on the caller's thread, so sendDataToSc stops sending
	 * immediately; the list and control updates wait for the UI thread.
	 */
	private void changeStatusToDisconnect() {
		mBleIsDiscovered = false;
		mTransTx = null;
		mTransRx = null;
		runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				// Every non-null row that is not already offline is set to MODULE_STATE_OFFLINE;
				// through changeDeviceStatus this also re-enables the refresh button of each row.
				for (int i = 0; i < mLeDeviceLists.size(); i++) {
					if (mLeDeviceLists.get(i) != null) {
						int nowState = mLeDeviceLists.get(i).getModuleState();
						if (nowState != MODULE_STATE_OFFLINE) {
							changeDeviceStatus(i, MODULE_STATE_OFFLINE);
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
		// Runs on the UI thread and does nothing without a valid selected row. mIsOnline is not
		// set here; it becomes true only when refreshScreenSet handles the first valid status
		// frame.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {	
				if (!isValidSelectDevice()) {
					return;
				}
				if(mLeDeviceLists.get(mCurrentModuleIndex) == null) {
					return;
				}
				// When discovery has succeeded, the row shows connected and both counters restart,
				// so the poll timer starts counting from zero. Otherwise the row shows discovering
				// while the retries continue.
				if (mBleIsDiscovered) {
					Log.w(TAG, "===========显示在线=========");
					changeDeviceStatus(mCurrentModuleIndex, MODULE_STATE_CONNECTTED);

					// 重置离线次数
					mOnlineRestTimes = 0;
					mOfflineCounter = 0;
					mOnlineBtn.setBackgroundResource(R.drawable.bar_online_btn);
				} else {
					changeDeviceStatus(mCurrentModuleIndex, MODULE_STATE_DISCOVERING);
				}
			}
		});
	}

	/**
	 * onResume binds with flag 0, so this connection exists only while LeService runs, and
	 * onCreate starts it. On connect, the shared GattListener is registered so GATT events reach
	 * this activity.
	 */
	class SrvConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			Log.w(TAG, "======服务器 onServiceConnected======");
			mService = ((LeService.LocalBinder) service).getService();
			mService.addListener(mListener);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			Log.w(TAG, "=============断开服务=============");
		}
	}

	private SrvConnection mConn;
	private Gatt.Listener mListener;
	private ScanCallback mScanCallback;
	private Handler mHandler;

	/**
	 * Scan results from LeService go through appendDevice with an empty type, which removes
	 * duplicates by address on the UI thread.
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

	/**
	 * Receives the QQ Zone share outcome, both from doShareToQzone and from
	 * Tencent.handleResultData in onActivityResult, and reports cancel, success or failure with a
	 * toast.
	 */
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

						for (index = 0;index < mLeDeviceLists.size(); ++index) {
							if (mLeDeviceLists.get(index).getModuleID().equals(devid)) {
								needAdd = false;
								break;
							}
						}
						if (needAdd) {
							if (mLeDeviceLists.size() >= 1){
								serialNo = mLeDeviceLists.get(mLeDeviceLists.size()-1).getSerialNo() + 1; 
							} else {
								serialNo = 1;
							}
						}

					} else {
						mLeDeviceLists = new ArrayList<LeDeviceInfo>(); 
						needAdd = true;
						serialNo = 1;
					}

					if(needAdd) {
						LeDeviceInfo devInfo = new LeDeviceInfo();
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
						devInfo.setModuleState(MODULE_STATE_OFFLINE);
						devInfo.setRefreshBtnIsEnable(true);

						mLeDeviceLists.add(devInfo);

						refreshListView();
					}

				}
			});
		}
	};


	/**
	 * Brings timer ticks to the main thread. The TimerTask posts what == 1 and
	 * synthesizeWithModule then runs here, where it may dismiss dialogs and change the list
	 * safely.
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
    
    /**
     * Only frames of exactly 19 bytes with SOI first and APP_EOI last are looked at. Any other
     * length, a null array or a wrong marker is dropped with no message, and the missed-poll
     * counter keeps rising.
     */
    private void DoWithReceiveData(final byte[] dataReceive) {
		runOnUiThread(new Runnable(){
		    public void run() { 
		        if(dataReceive != null) {
		        	int dataLen = dataReceive.length;	
		        		if (dataLen == 19) {
		        			if((dataReceive[0] == SOI) && (dataReceive[dataLen-1] == APP_EOI)) {// frame start and end markers
			        			// Bytes 1 to 17 go through the checksum; byte 17 holds the
			        			// checksum of bytes 1 to 16. Feeding a running value c through
			        			// itself indexes crc_array at c ^ c = 0, which holds 0, so an
			        			// intact frame ends at 0.
			        			byte[]tempData = new byte[17];
			        			for (int i=0; i<dataLen-2; i++) {
			        				tempData[i] = dataReceive[i+1];
			        			}
			        			if (CRC8_Table(tempData,17)==0) {
			        				// Byte 16 must match the model byte that getSendData writes at
			        				// position 1. A frame from another model greys the controls
			        				// and shows mDeviceTypeErrorImg, and the counter reset below
			        				// is skipped.
			        				byte devicetrue = (byte)0x97;
			        				byte deviceType = dataReceive[16];
			        				if (deviceType!=devicetrue) {// unsupported device type
				        			    disableScreenSet();
				        			    showDeviceTypeError(true);
			        			      return;
			        				}

			        				showDeviceTypeError(false);
			        				// Only this reset keeps synthesizeWithModule from reaching
			        				// OFFONLINE_TIMES and disconnecting.
			        				mOfflineCounter = 0;
			        				// Java bytes are signed, so a field of 0x80 or more arrives
			        				// negative; for example 0x90 becomes -112.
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
					    			// Arguments are matched by position, so byte 7, named locate
					    			// here, arrives in refreshScreenSet as wind_speed, byte 3 as
					    			// power and byte 10 as wind_type.
					    			refreshScreenSet(mode, power, orderHour, orderMinute, locate, realityTemp, air_quality, wind_type, device_state1, device_state2, device_state3, true); 			
			        			}
		        			}
		        		}
		        	}
		        }
 		});        
	}//set connect 

	/**
	 * Puts selection, bell, freeze, online and counter state back to start values. onCreate calls
	 * it before any view exists, so it must touch fields only.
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

	/**
	 * Order matters here. mQueue and mListener exist before the service can call back, xratio,
	 * yratio and the screen size are read before iniMainScreen builds views, and LeService is
	 * started here but bound only in onResume.
	 */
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
			// The adapter is asked to switch on without a prompt; onResume still checks isEnabled
			// and raises the system request if it is still off.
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

			mScanCallback = new ScanCallback();
			mConn = new SrvConnection();
			// USE_FAKE is copied from the launching intent into the service intent, so the caller
			// of this activity decides it for LeService.
			boolean fake = getIntent().getBooleanExtra("USE_FAKE", false);
			Intent launch = new Intent(this, LeService.class);
			launch.putExtra("USE_FAKE", fake);
			startService(launch);

			iniMainScreen();

			mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", getApplicationContext());
			regToWinxin();
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WEIBO_APP_KEY);
			mWeiboShareAPI.registerApp();
			// A Weibo response can sit in the launch intent when the activity is recreated, so it
			// is handled here only when there is saved state; later responses come through
			// onNewIntent.
			if (savedInstanceState != null) {
				mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
			}
			mCurrentAction = ACTION_IDLE;
			ExitApplication.getInstance().addActivity(this);
		}
	}

	private static IntentFilter makeGattUpdateIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
		intentFilter.addAction("calvovik.singfanble.le.EXTRA_DATA");
		return intentFilter;
	}

	/**
	 * An empty list starts a scan. This can run before the service is bound, in which case
	 * scanLeDevice resets the list and the search label but starts no scan. The poll timer starts
	 * 200 ms later and onStop cancels it, so polling runs only while the activity is visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (mLeDeviceLists.size() < 1) {
			reScanLeDevice();
		}
		mHandler.postDelayed(new Runnable() {
			public void run() {
				startTimer();
			}
		}, 200);
	}

	@Override
	protected void onResume() {
		super.onResume();
		bindService(new Intent(this, LeService.class), mConn, 0);
		// If Bluetooth is still off, the system enable screen starts with REQUEST_ENABLE_BT;
		// cancelling it makes onActivityResult close the app.
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
	}

	/**
	 * Must run after iniLocalData has made mLeDeviceLists. The adapter receives the list through
	 * update, and resetList and refreshListView repeat that call whenever the list object changes.
	 */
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
	}

	/**
	 * The timer and task are cancelled and nulled so the next onStart creates fresh ones; a
	 * cancelled java.util.Timer cannot schedule again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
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
	 * Starting a scan drops the GATT handles, replaces the list, first lists the devices LeService
	 * reports as connected, then starts scanning, and posts the stop SCAN_PERIOD later. Every
	 * caller runs on the UI thread, so runOnUiThread in resetList and appendConnectedDevices runs
	 * inline in that order, and already connected devices get serial numbers from 1.
	 */
	private void scanLeDevice(boolean enable) {
		if (enable) {
			// stop scanning after a fixed period
			mHandler.postDelayed(new Runnable() {
				public void run() {
					StopBleScan();
				}
			}, SCAN_PERIOD);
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

	/**
	 * Puts the lamp and label back to the idle look even when no service is bound. It is called
	 * from the SCAN_PERIOD runnable, from the scan button and from MessageHandler before a
	 * connect.
	 */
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
	 * inserted there with searchName ("" when the device advertises none) and an empty third
	 * field. Even then the return value stays "".
	 */
	private String getLocalName(String devid, String searchName) {      	
		String localName = "";
		boolean existInLocal = false;
    	//先比较本地数据 
    	if(mLocalDeviceInfos != null){
    		// IDs are compared with equals, so the address string from BluetoothDevice must match
    		// the stored form exactly, letter case included.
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
        		dataHandler.insertModuleInfoItem(devid, searchName == null ? "" : searchName, "");
        	}
    	}        	     	
    	return localName;  
    }    

    /**
     * Builds a FrameLayout holding the inflated list layout and the absolute control screen.
     * iniScreenSet must run before ShowScreenSet and disableScreenSet, which use its buttons.
     * Calling disableScreenSet after setContentView leaves every control grey until a status frame
     * arrives.
     */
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
		mScreenList = factory.inflate(R.layout.main_device, null);
		mScreenMain.addView(mScreenList);
		
		mScreenSet = new AbsoluteLayout(this);						
		mScreenMain.setLayoutParams(tmpLayoutParams);
		mScreenMain.addView(mScreenSet);
		
		iniScreenSet();
		iniScreenList(); 
		ShowScreenSet();  		
		setContentView(mScreenMain);	
		disableScreenSet();
	} 
 
	/**
	 * mMessageHandler is created before iniLocalData and iniListView, because appendDevice later
	 * hands it to each LeDeviceInfo. The ShowStatusBar(true) here is undone by the ShowScreenSet
	 * call that iniMainScreen makes right after.
	 */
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
    	// The long-press menu is built in onCreateContextMenu, which stores the pressed position
    	// in mCurrentModuleIndex before the edit or delete choice is made.
    	registerForContextMenu(mAppListView); 
    	mAppListView.setOnItemClickListener(new onBlockItemClickListenerImpl()); 
		mMessageHandler = new MessageHandler();    
		
		iniLocalData();//ini local device Info 
						
		ShowStatusBar(true);						
        iniListView();        
	}  
		
	/**
	 * The button toggles. While a scan runs, it stops the scan. Otherwise it starts a new one, and
	 * after the first scan it first tears down any connection with onDisconnected and waits 300 ms
	 * before rescanning.
	 */
	private class OnAddScManualClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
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
	 * Forgets the chosen device before scanning, so until a row is picked again the online button
	 * opens the list instead of reconnecting.
	 */
	private void reScanLeDevice() {	        	
		mCurrentBleAddress = "";
		mDevice = null;
		scanLeDevice(true);
	}
	private void ReConnectBle() {	
 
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
	 * Above API level 10 this opens the general settings screen; at level 10 and below it opens
	 * the wireless settings page.
	 */
	private class OnNetworkSetBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		    if (Build.VERSION.SDK_INT > 10 ) {
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            } else {
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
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
     * 监听开启关闭系统铃声按钮事件
     */
	private class OnBellBtnClickListenerImpl implements View.OnClickListener {
		/**
		 * CheckBell runs before the toggle, so the click follows the old setting: muting plays one
		 * last click and unmuting plays none.
		 */
		@Override
		public void onClick(View v) {
			CheckBell(false);
			OpenSystemBell(!mIsOpenBell);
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
        	// Sends the opposite of the button's selected state, 1 when it is not selected. The
        	// selected look changes only when a later status frame reports bit 0x20 of
        	// device_state1. This listener calls sendDataToSc directly without CheckBell, so it
        	// plays no click and makes no online check.
        	int value = 0;
        	if(mJieNengBtn.isSelected() == false)
        	{
        		value = 1;
	
        	}
        	else
        	{
        		value = 0;
        	}
        	
        	sendDataToSc(CMD_ECO, value, 0, 0);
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

	private class OnTimeBtnClickListenerImpl implements View.OnClickListener {
		// 自动关机界面
		@Override
		public void onClick(View clickView) {
			showTimeSubScreen(true);
		}	
	} 
    
	private class OnWindSpeedBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
			showSpeedSubScreen();
        }
    }
    
	private class OnWindTypeBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
			showTypeSubScreen();
        }
    }

	private class OnYaoTouBtnClickListenerImpl implements
	View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Sends 1 when mYaoTouBtn is not selected and 0 when it is; the look follows bit 0x01
			// of device_state1 in the next status frame. Like mJieNengBtn, it bypasses CheckBell.
			int btnStatus = (((mYaoTouBtn.isSelected())) ? 0 : 1);						
			sendDataToSc(CMD_L_R_SW, btnStatus, 0, 0);			
		}	
	}

	/**
	 * 初始化主界面
	 */
	@SuppressWarnings("deprecation")
	private void iniScreenSet() {
		// 计算公共参数
		int statusBarHeight = (int) (20 * yratio);
		// Minimum sizes keep the bars usable on small screens: with yratio 0.5 the raw heights 10,
		// 32, 81 and 81 become 10, 60, 150 and 120. The rest goes to funcViewHeight, which at
		// yratio 1 is mScreenHeight - 20 - 64 - 162 - 163 = mScreenHeight - 409.
		if(statusBarHeight<10)
			statusBarHeight = 10;
		mTopViewHeight = (int) (64 * yratio);
		mBarViewHeight = (int) (163 * yratio);
		checkViewHeight = (int) ((162) * yratio);
		if (mTopViewHeight < 60)
			mTopViewHeight = 60;
		if (mBarViewHeight < 150)
			mBarViewHeight = 150;
		if(checkViewHeight < 120)
			checkViewHeight = 120;
		funcViewHeight = mScreenHeight - statusBarHeight - mTopViewHeight - checkViewHeight - mBarViewHeight;

		int gapWidth = (int)(20 * xratio);

		// mOtherSubView and mMoreSubView overlap on the area above the bottom bar, and
		// showMoreSubScreen swaps which one is visible. The bottom bar buttons sit directly in
		// mScreenSet, so they stay on every panel.
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				mScreenWidth, mScreenHeight - mBarViewHeight, 0, 0);

		mOtherSubView = new AbsoluteLayout(this);
		mScreenSet.addView(mOtherSubView, tempLayout);

		mMoreSubView = new AbsoluteLayout(this);
		mScreenSet.addView(mMoreSubView, tempLayout);
		// 返回
		mReturnBtn = new Button(this);
		mReturnBtn.setBackgroundResource(R.drawable.nav_retrun_btn);
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(
				mTopViewHeight, mTopViewHeight, gapWidth, statusBarHeight);
		mOtherSubView.addView(mReturnBtn, tempLayout1);
		// 系统提示音
		mBellBtn = new Button(this);
		mBellBtn.setBackgroundResource(R.drawable.nav_bell_open_btn);
		// The bell button mirrors the return button: same size and the same gapWidth margin,
		// against the right edge.
		int leftPos = mScreenWidth - gapWidth - mTopViewHeight;
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(
				mTopViewHeight, mTopViewHeight, leftPos, statusBarHeight);
		mOtherSubView.addView(mBellBtn, tempLayout2);
		mBellBtn.setOnClickListener(new OnBellBtnClickListenerImpl());

		mReturnBtn.setOnClickListener(new OnReturnBtnClickListenerImpl());

		int tempTopPos = statusBarHeight + mTopViewHeight;
		int tempLeftPos = 0;
		mSetFunctionView = new AbsoluteLayout(this);
		tempLayout2 = new AbsoluteLayout.LayoutParams(mScreenWidth, funcViewHeight,
				tempLeftPos, tempTopPos);
		mOtherSubView.addView(mSetFunctionView, tempLayout2);

		// 3个功能界面
		tempLayout1 = new AbsoluteLayout.LayoutParams(mScreenWidth, funcViewHeight, 0, 0);
		mSpeedSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mSpeedSubView, tempLayout1);

		mTypeSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mTypeSubView, tempLayout1);

		mTimeSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mTimeSubView, tempLayout1);

		// The builders below read nextEdgeH and the title sizes from iniNavigateData, and
		// iniMoreSubView reads mBarViewHeight and mTopViewHeight set above, so this order must be
		// kept.
		iniNavigateData();

		iniSpeedSubView();

		iniTypeSubView();

		iniMoreSubView();

		iniTimeSubView();

		// 用户选择部分
		int topPos;
		int leftPos1;
		// The check row background is 640 design pixels wide, centered, at least 140 high, and its
		// bottom edge reaches 10 pixels into the bottom bar area.
		int width = (int) (640*xratio);
		int height = (int) (155*yratio);
		if(height<140)
			height = 140;
		topPos = mScreenHeight - mBarViewHeight - height + 10;
		leftPos = (int) ((mScreenWidth-width)/2.0);

		ImageView checkBgImg = new ImageView(this);
		checkBgImg.setImageResource(R.drawable.ck_background);
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(width, height, leftPos, topPos);
		mOtherSubView.addView(checkBgImg, tempLayout3);

		topPos = 0;
		leftPos = 0;

		mCheckLocateSubView = new AbsoluteLayout(this);
		topPos = mScreenHeight - mBarViewHeight - checkViewHeight;
		tempLayout3 = new AbsoluteLayout.LayoutParams(mScreenWidth, checkViewHeight, leftPos, topPos);
		mOtherSubView.addView(mCheckLocateSubView, tempLayout3);

		mCheckTimeSubView = new AbsoluteLayout(this);
		tempLayout3 = new AbsoluteLayout.LayoutParams(mScreenWidth, checkViewHeight, leftPos, topPos);
		mOtherSubView.addView(mCheckTimeSubView, tempLayout3);

		//摇头按钮
		int yaotouLeftPos = (int) (166*yratio);
		int yaotouTopPos = (int) (0*yratio);
		int yaotou_width = (int) (67.45*xratio);
		int yaotou_height = (int) (104.5*yratio);

		//语音按钮
		int top_yuyin_pos = (int) (26*xratio);

		topPos = mScreenHeight - mBarViewHeight - checkViewHeight;

		mYaoTouBtn = new Button(this);
		mYaoTouBtn.setBackgroundResource(R.drawable.ck_yaotou_btn);
		tempLayout3 = new AbsoluteLayout.LayoutParams(yaotou_width, yaotou_height, yaotouLeftPos,
				yaotouTopPos);
		mCheckLocateSubView.addView(mYaoTouBtn, tempLayout3);

		mJieNengBtn = new Button(this);
		mJieNengBtn.setBackgroundResource(R.drawable.ck_jieneng_btn);
		leftPos = mScreenWidth - yaotouLeftPos - yaotou_width;
		topPos = yaotouTopPos;

		tempLayout3 = new AbsoluteLayout.LayoutParams(yaotou_width, yaotou_height, leftPos, topPos);
		mCheckLocateSubView.addView(mJieNengBtn, tempLayout3);

		mYuYinBtn = new Button(this);
		mYuYinBtn.setBackgroundResource(R.drawable.ck_yuyin_btn);
		leftPos = (int)((mScreenWidth-yaotou_width)/2.0);
		topPos = top_yuyin_pos;

		tempLayout3 = new AbsoluteLayout.LayoutParams(yaotou_width, yaotou_height, leftPos, topPos);
		mCheckLocateSubView.addView(mYuYinBtn, tempLayout3);

		int split_height;
		int split_width = 4;
		int split_left_pos;
		int split_top_pos;
		int split1_edge = (int)(258*yratio);
		split_left_pos = split1_edge;
		split_top_pos = (int)(32*xratio);
		split_height = (int)(72*yratio);
		if(split_height<62)
			split_height = 62;
		ImageView splitImg = new ImageView(this);
		splitImg.setImageResource(R.drawable.ck_split);
		tempLayout3 = new AbsoluteLayout.LayoutParams(split_width, split_height, split_left_pos, split_top_pos);
		mCheckLocateSubView.addView(splitImg, tempLayout3);
		splitImg = new ImageView(this);
		splitImg.setImageResource(R.drawable.ck_split);
		split_left_pos = mScreenWidth-split1_edge-split_width;
		tempLayout3 = new AbsoluteLayout.LayoutParams(split_width, split_height, split_left_pos, split_top_pos);
		mCheckLocateSubView.addView(splitImg, tempLayout3);


		// The locate row starts hidden; showTimeSubScreen at the end of this method shows the time
		// row instead.
		mCheckLocateSubView.setVisibility(View.INVISIBLE);

		// In the time readout, the icon ends left of the center and five cells one digit wide
		// start the same gap right of the center: hour tens, hour units, colon, minute tens and
		// minute units. They are vertically centered on the icon, and a short divider sits at the
		// exact center.
		int time_show_width = (int) (84*xratio);
		int time_show_height = (int) (31.0*yratio);
		int time_show_top_dist = (int) (88*yratio);
		int order_num_width = (int)(19.0*xratio);
		int order_num_height = (int) (24*yratio);
		timeShowImg = new ImageView(this);
		timeShowImg.setImageResource(R.drawable.time_show_d);
		// 定时图标与中间分隔线的距离同分隔线的上边距
		leftPos = (int) (mScreenWidth/2.0-split_width/2.0-split_top_pos-time_show_width);
		topPos = checkViewHeight-time_show_top_dist-time_show_height;
		tempLayout3 = new AbsoluteLayout.LayoutParams(time_show_width, time_show_height, leftPos, topPos);
		mCheckTimeSubView.addView(timeShowImg, tempLayout3);
		hourShiImg = new ImageView(this);
		hourShiImg.setImageResource(R.drawable.order_num0_d);
		leftPos = (int) (mScreenWidth/2.0+split_top_pos);
		topPos = (int) (topPos+(time_show_height-order_num_height)/2.0);
		tempLayout3 = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, leftPos, topPos);
		mCheckTimeSubView.addView(hourShiImg, tempLayout3);

		hourGeImg = new ImageView(this);
		hourGeImg.setImageResource(R.drawable.order_num0_d);
		leftPos += order_num_width;
		tempLayout3 = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, leftPos, topPos);
		mCheckTimeSubView.addView(hourGeImg, tempLayout3);

		maoHaoImg = new ImageView(this);
		maoHaoImg.setImageResource(R.drawable.order_maohao_d);
		leftPos += order_num_width;
		tempLayout3 = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, leftPos, topPos);
		mCheckTimeSubView.addView(maoHaoImg, tempLayout3);

		minuteShiImg = new ImageView(this);
		minuteShiImg.setImageResource(R.drawable.order_num0_d);
		leftPos += order_num_width;
		tempLayout3 = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, leftPos, topPos);
		mCheckTimeSubView.addView(minuteShiImg, tempLayout3);

		minuteGeImg = new ImageView(this);
		minuteGeImg.setImageResource(R.drawable.order_num0_d);
		leftPos += order_num_width;
		tempLayout3 = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, leftPos, topPos);
		mCheckTimeSubView.addView(minuteGeImg, tempLayout3);

		splitImg = new ImageView(this);
		splitImg.setImageResource(R.drawable.ck_split);
		split_height = (int)(50*yratio);
		split_left_pos = (int)((mScreenWidth-split_width)/2.0);
		split_top_pos = (int)(topPos+(order_num_height-split_height)/2.0);
		tempLayout3 = new AbsoluteLayout.LayoutParams(split_width, split_height, split_left_pos, split_top_pos);
		mCheckTimeSubView.addView(splitImg, tempLayout3);


		// 功能选择部分


		split_width = 2;
		split_left_pos = 0;
		split_top_pos = mScreenHeight - mBarViewHeight;
		split_height = mBarViewHeight;

		// 5个按钮平分宽度，中间4条分隔线
		int btn_width = (int) ((mScreenWidth - 4 * split_width - 2 * split_left_pos) / 5.0);
		int btn_height = mBarViewHeight;

		leftPos = 0;
		topPos = mScreenHeight - mBarViewHeight;

		// Bar order from the left: online, speed, type, time, more. Each button except the last is
		// followed by a divider, and leftPos moves on by one button and one divider at each step.
		mOnlineBtn = new Button(this);
		mOnlineBtn.setBackgroundResource(R.drawable.bar_searchble_btn);
		tempLayout3 = new AbsoluteLayout.LayoutParams(btn_width, btn_height, leftPos, topPos);
		mScreenSet.addView(mOnlineBtn, tempLayout3);

		splitImg = new ImageView(this);
		splitImg.setImageResource(R.drawable.bar_split);
		split_left_pos = leftPos + btn_width;
		split_top_pos = topPos;
		split_height = btn_height;
		tempLayout3 = new AbsoluteLayout.LayoutParams(split_width, split_height, split_left_pos,
				split_top_pos);
		mScreenSet.addView(splitImg, tempLayout3);

		// 风速按钮

		leftPos = split_left_pos + split_width;
		topPos = mScreenHeight - mBarViewHeight;

		mWindSpeedBtn = new Button(this);
		mWindSpeedBtn.setBackgroundResource(R.drawable.bar_windspeed_btn);
		tempLayout3 = new AbsoluteLayout.LayoutParams(btn_width, btn_height, leftPos, topPos);
		mScreenSet.addView(mWindSpeedBtn, tempLayout3);

		splitImg = new ImageView(this);
		splitImg.setImageResource(R.drawable.bar_split);
		split_left_pos = leftPos + btn_width;
		split_top_pos = topPos;
		split_height = btn_height;
		tempLayout3 = new AbsoluteLayout.LayoutParams(split_width, split_height, split_left_pos,
				split_top_pos);
		mScreenSet.addView(splitImg, tempLayout3);

		// 风型按钮

		leftPos = split_left_pos + split_width;
		topPos = mScreenHeight - mBarViewHeight;

		mWindTypeBtn = new Button(this);
		mWindTypeBtn.setBackgroundResource(R.drawable.bar_windtype_btn);
		tempLayout3 = new AbsoluteLayout.LayoutParams(btn_width, btn_height, leftPos, topPos);
		mScreenSet.addView(mWindTypeBtn, tempLayout3);

		splitImg = new ImageView(this);
		splitImg.setImageResource(R.drawable.bar_split);
		split_left_pos = leftPos + btn_width;
		split_top_pos = topPos;
		split_height = btn_height;
		tempLayout3 = new AbsoluteLayout.LayoutParams(split_width, split_height, split_left_pos,
				split_top_pos);
		mScreenSet.addView(splitImg, tempLayout3);

		// 定时按钮

		leftPos = split_left_pos + split_width;
		topPos = mScreenHeight - mBarViewHeight;

		mTimeBtn = new Button(this);
		mTimeBtn.setBackgroundResource(R.drawable.bar_time_btn);
		tempLayout3 = new AbsoluteLayout.LayoutParams(btn_width, btn_height, leftPos, topPos);
		mScreenSet.addView(mTimeBtn, tempLayout3);

		splitImg = new ImageView(this);
		splitImg.setImageResource(R.drawable.bar_split);
		split_left_pos = leftPos + btn_width;
		split_top_pos = topPos;
		split_height = btn_height;
		tempLayout3 = new AbsoluteLayout.LayoutParams(split_width, split_height, split_left_pos,
				split_top_pos);
		mScreenSet.addView(splitImg, tempLayout3);

		// 更多按钮

		leftPos = split_left_pos + split_width;
		topPos = mScreenHeight - mBarViewHeight;

		mMoreBtn = new Button(this);
		mMoreBtn.setBackgroundResource(R.drawable.bar_more_btn);
		tempLayout3 = new AbsoluteLayout.LayoutParams(btn_width, btn_height, leftPos, topPos);
		mScreenSet.addView(mMoreBtn, tempLayout3);


		mOnlineBtn.setOnClickListener(new OnOnlineBtnClickListenerImpl());

		mWindSpeedBtn.setOnClickListener(new OnWindSpeedBtnClickListenerImpl());

		mWindTypeBtn.setOnClickListener(new OnWindTypeBtnClickListenerImpl());

		mMoreBtn.setOnClickListener(new OnMoreBtnClickListenerImpl());

		mTimeBtn.setOnClickListener(new OnTimeBtnClickListenerImpl());

		mYaoTouBtn.setOnClickListener(new OnYaoTouBtnClickListenerImpl());

		mJieNengBtn.setOnClickListener(new OnJieNengBtnClickListenerImpl());

		mYuYinBtn.setOnClickListener(new OnYuYinBtnClickListenerImpl());

		// 设备错误
		mDetailDeviceErrorImg = new ImageView(this);
		mDetailDeviceErrorImg.setBackgroundResource(R.drawable.device_error);
		tempLayout3 = new AbsoluteLayout.LayoutParams((int)(514*xratio), (int)(275*yratio),
				(int)(63*xratio), (int)(465*yratio));
		mScreenSet.addView(mDetailDeviceErrorImg, tempLayout3);
		mDetailDeviceErrorImg.setVisibility(View.INVISIBLE);

		// 设备型号无效

		mDeviceTypeErrorImg = new ImageView(this);
		mDeviceTypeErrorImg.setBackgroundResource(R.drawable.device_invalid);
		tempLayout3 = new AbsoluteLayout.LayoutParams((int)(514*xratio), (int)(275*yratio),
				(int)(63*xratio), (int)(450*yratio));
		mScreenSet.addView(mDeviceTypeErrorImg, tempLayout3);
		mDeviceTypeErrorImg.setVisibility(View.INVISIBLE);

		// The screen starts with the time panel active, and false keeps setup from playing a
		// click.
		showTimeSubScreen(false);
	}

	/**
	 * loadMyMoreView must come first, because it creates mMoreTopView and mContentView and sets
	 * mContentHeight, which the page builders add to and measure against. The final false keeps
	 * setup silent.
	 */
	private void iniMoreSubView() {


		loadMyMoreView();

		initMoreTopViews();

		intMoreContentView();

		initMoreMainSubView();

		initAboutSubView();

		initHelpSubView();

		initShareSubView();

		initSuggestSubView();

		showMoreMainSubScreen(false);
	}

    /**
     * The submit button is placed sg_submit_top_dist above mContentHeight, so it moves with the
     * screen height while the label and the text box keep fixed top offsets. Font sizes are scaled
     * by yratio and passed to setTextSize, which reads them as scaled pixels.
     */
    private void initSuggestSubView(){
        int suggest_top_dist = (int) (70 * yratio);
        int suggest_height = (int) (44 * yratio);
        int suggest_width = (int) (150 * xratio);

        int suggestlbl_top_dist = (int) (170 * yratio);
        int suggestlbl_left_dist = (int) (160 * xratio);
        int suggestlbl_height = (int)(44*yratio);
        float suggestlbl_font = 14 * yratio;

        int sg_submit_top_dist = (int) (240 * yratio);
        int sg_submit_height = (int) (67.0 *yratio);
        int sg_submit_width = (int) (167.0 *xratio);

        int suggesttxt_top_dist = (int) (suggestlbl_top_dist +90*yratio);
        int suggesttxt_height = (int) (196.0 *yratio);
        int suggesttxt_width = (int) (472.0 *xratio);

        ImageView suggestImg = new ImageView(this);
        suggestImg.setImageResource(R.drawable.hp_share);

        int leftDist = (int) ((mScreenWidth-suggest_width)/2.0);
        int topDist = suggest_top_dist;
        AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(suggest_width,suggest_height,leftDist,topDist);
        mSuggestSubView.addView(suggestImg,tempLayout);

        TextView suggestlbl = new TextView(this);
        suggestlbl.setTextSize(suggestlbl_font);
        suggestlbl.setTextColor(Color.rgb(128, 128, 128));
        suggestlbl.setText("请输入您的意见与建议...");

        leftDist = suggestlbl_left_dist;
        topDist = suggestlbl_top_dist;
        suggest_width = mScreenWidth-leftDist;
        tempLayout =new AbsoluteLayout.LayoutParams(suggest_width,suggestlbl_height,leftDist,topDist);
        mSuggestSubView.addView(suggestlbl,tempLayout);

        mSuggestTxt = new EditText(this);
        mSuggestTxt.setBackgroundResource(R.drawable.ab_suggest_bg);
        suggestlbl_font = 12 * yratio;
        mSuggestTxt.setTextSize(suggestlbl_font);
        mSuggestTxt.setTextColor(Color.rgb(0, 0, 0));
        leftDist = (int) ((mScreenWidth-suggesttxt_width)/2.0);
        topDist = suggesttxt_top_dist;
         tempLayout =new AbsoluteLayout.LayoutParams(suggesttxt_width,suggesttxt_height,leftDist,topDist);
        mSuggestSubView.addView(mSuggestTxt,tempLayout);

        mSubmitBtn = new Button(this);
        mSubmitBtn.setBackgroundResource(R.drawable.ab_submit_btn);
        topDist = mContentHeight - sg_submit_top_dist;
        leftDist = (int) ((mScreenWidth-sg_submit_width)/2.0);
        tempLayout =new AbsoluteLayout.LayoutParams(sg_submit_width,sg_submit_height,leftDist,topDist);
        mSuggestSubView.addView(mSubmitBtn,tempLayout);
        mSubmitBtn.setOnClickListener(new OnSubmitpBtnClickListenerImpl());
    }


    /**
     * Four buttons form a 2 by 2 grid, each 200 by 240 design pixels with 50 pixel gaps, centered
     * horizontally. At 720 px and ratio 1 the columns start at (720 - 400 - 50) / 2 = 135 and 385,
     * and the rows start at 180 and 470.
     */
    private void initShareSubView(){
        int share_top_dist = (int) (60 * yratio);
        int share_height = (int) (44 * yratio);
        int share_width = (int) (150*xratio);

        int share_btn_width = (int) (200*xratio);
        int share_btn_height = (int) (240*yratio);
        int wei_quan_center = (int) (50 * xratio);
        int wei_quan_top_dist = (int) (180 *yratio);

        ImageView shareImg = new ImageView(this);
        shareImg.setImageResource(R.drawable.hp_share);

        int leftDist = (int) ((mScreenWidth-share_width)/2.0);
        int topDist = share_top_dist;
        AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(share_width,share_height,leftDist,topDist);
        mShareSubView.addView(shareImg,tempLayout);

        mWquanBtn = new Button(this);
        mWquanBtn.setBackgroundResource(R.drawable.ab_share_wquan_btn);
        topDist = wei_quan_top_dist;
        leftDist = (int) ((mScreenWidth-share_btn_width*2 - wei_quan_center )/2.0);
        tempLayout =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
        mShareSubView.addView(mWquanBtn,tempLayout);

        mWboBtn = new Button(this);
        mWboBtn.setBackgroundResource(R.drawable.ab_share_wbo_btn);
        leftDist = leftDist + share_btn_width + wei_quan_center;
        tempLayout =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
        mShareSubView.addView(mWboBtn,tempLayout);

        mWyouBtn = new Button(this);
        mWyouBtn.setBackgroundResource(R.drawable.ab_share_wyou_btn);
        topDist = (int) (wei_quan_top_dist +share_btn_height+50*yratio);
        leftDist = (int) ((mScreenWidth-share_btn_width*2 - wei_quan_center )/2.0);
        tempLayout =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
        mShareSubView.addView(mWyouBtn,tempLayout);

        mQqBtn = new Button(this);
        mQqBtn.setBackgroundResource(R.drawable.ab_share_qq_btn);
        leftDist = leftDist + share_btn_width + wei_quan_center;
        tempLayout =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
        mShareSubView.addView(mQqBtn,tempLayout);

        mWquanBtn.setOnClickListener(new OnWquanBtnClickListenerImpl());
        mWboBtn.setOnClickListener(new OnWbopBtnClickListenerImpl());
        mWyouBtn.setOnClickListener(new OnWyoupBtnClickListenerImpl());
        mQqBtn.setOnClickListener(new OnQqBtnClickListenerImpl());
    }

	/**
	 * The link label sits 16 design pixels below the help image, at 90 + 588 + 16 = 694 for ratio
	 * 1; Linkify makes the web address in it tappable.
	 */
	private void initHelpSubView(){
        int help_top_dist = (int) (36 * yratio);
        int help_height = (int) (44 * yratio);
        int help_width = (int) (150*xratio);

        int help_content_height = (int) (588.0*yratio);
        int help_content_top_dist = (int) (90*yratio);
        int help_content_width = (int) (580.0*xratio);

        int helplbl_top_dist = (int) (help_content_top_dist+help_content_height+16*yratio);
        int helplbl_left_dist = (int)(16*xratio);
        int helplbl_width = mScreenWidth - helplbl_left_dist*2;
        int helplbl_height = (int) (84*yratio);
        float helplbl_font = 13*xratio;

        ImageView helpImg = new ImageView(this);
        helpImg.setImageResource(R.drawable.hp_help);

        int leftDist = (int) ((mScreenWidth-help_width)/2.0);
        int topDist = help_top_dist;
        AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(help_width,help_height,leftDist,topDist);
        mHelpSubView.addView(helpImg,tempLayout);

        ImageView help_contentImg = new ImageView(this);
        help_contentImg.setImageResource(R.drawable.ab_help_content);

        leftDist = (int) ((mScreenWidth-help_content_width)/2.0);
        topDist = help_content_top_dist;

        tempLayout =new AbsoluteLayout.LayoutParams(help_content_width,help_content_height,leftDist,topDist);
        mHelpSubView.addView(help_contentImg,tempLayout);

        TextView helplbl = new TextView(this);
        helplbl.setTextSize(helplbl_font);
        helplbl.setTextColor(Color.rgb(128,128,128));
        helplbl.setLinkTextColor(Color.rgb(244,207,117));
        helplbl.setAutoLinkMask(Linkify.WEB_URLS);
        helplbl.setText("http://www.vendor.example/cn/index.php/service/download");

        leftDist = helplbl_left_dist;
        topDist = helplbl_top_dist;
        tempLayout =new AbsoluteLayout.LayoutParams(helplbl_width,helplbl_height,leftDist,topDist);
        mHelpSubView.addView(helplbl,tempLayout);
	}

	/**
	 * The title image and the content image are both centered, at fixed top offsets inside the
	 * more content area.
	 */
	private void initAboutSubView(){
        int about_top_dist = (int) (70 * yratio);
        int about_height = (int) (44 * yratio);
        int about_width = (int) (150*xratio);

        int about_content_height = (int) (559.0*yratio);
        int about_content_top_dist = (int) (170*yratio);
        int about_content_width = (int) (543.0*xratio);

        ImageView aboutImg = new ImageView(this);
        aboutImg.setImageResource(R.drawable.hp_about);

	    int leftDist = (int) ((mScreenWidth-about_width)/2.0);
	    int topDist = about_top_dist;
	    AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(about_width,about_height,leftDist,topDist);
	    mAboutSubView.addView(aboutImg,tempLayout);

        ImageView about_contentImg = new ImageView(this);
        about_contentImg.setImageResource(R.drawable.ab_about_content);

        leftDist = (int) ((mScreenWidth-about_content_width)/2.0);
        topDist = about_content_top_dist;

        tempLayout =new AbsoluteLayout.LayoutParams(about_content_width,about_content_height,leftDist,topDist);
        mAboutSubView.addView(about_contentImg,tempLayout);
	}

    /**
     * Four centered buttons stack with a step of 88 + 40 = 128 design pixels, so at ratio 1 their
     * tops are 140, 268, 396 and 524.
     */
    private void initMoreMainSubView(){
        int main_top_dist = (int) (140 * yratio);
        int main_split_dist = (int) (40 * yratio);

        int mMainbtn_height = (int) (88*yratio);
        int mMainbtn_width = (int) (240*xratio);

        mAboutBtn = new Button(this);
        mAboutBtn.setBackgroundResource(R.drawable.ab_about_btn);
        int leftDist = (int) ((mScreenWidth-mMainbtn_width)/2.0);
        int topDist = main_top_dist;
        AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
        mMoreMainSubView.addView(mAboutBtn,tempLayout);

        mHelpBtn = new Button(this);
        mHelpBtn.setBackgroundResource(R.drawable.ab_help_btn);
        topDist += main_split_dist + mMainbtn_height;
        tempLayout =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
        mMoreMainSubView.addView(mHelpBtn,tempLayout);

        mSuggestBtn = new Button(this);
        mSuggestBtn.setBackgroundResource(R.drawable.ab_suggest_btn);
        topDist += main_split_dist + mMainbtn_height;
        tempLayout =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
        mMoreMainSubView.addView(mSuggestBtn,tempLayout);

        mShareBtn = new Button(this);
        mShareBtn.setBackgroundResource(R.drawable.ab_share_btn);
        topDist += main_split_dist + mMainbtn_height;
        tempLayout =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
        mMoreMainSubView.addView(mShareBtn,tempLayout);


        mAboutBtn.setOnClickListener(new OnAboutBtnClickListenerImpl());
        mHelpBtn.setOnClickListener(new OnHelpBtnClickListenerImpl());
        mSuggestBtn.setOnClickListener(new OnSuggestpBtnClickListenerImpl());
        mShareBtn.setOnClickListener(new OnSharepBtnClickListenerImpl());
    }

    /**
     * All five more pages switch whatever CheckBell returns; here it only supplies the click.
     * needBell false lets setup build the page silently.
     */
    private void showMoreMainSubScreen(boolean needBell){
        if(needBell)
            CheckBell(false);
        mMoreMainSubView.setVisibility(View.VISIBLE);
        mAboutSubView.setVisibility(View.INVISIBLE);
        mHelpSubView.setVisibility(View.INVISIBLE);
        mSuggestSubView.setVisibility(View.INVISIBLE);
        mShareSubView.setVisibility(View.INVISIBLE);
        mMoreCurrentScreenIndex = SCREEN_MAIN_INDEX;
    }

    private void showAboutSubScreen(){
        CheckBell(false);
        mMoreMainSubView.setVisibility(View.INVISIBLE);
        mAboutSubView.setVisibility(View.VISIBLE);
        mHelpSubView.setVisibility(View.INVISIBLE);
        mSuggestSubView.setVisibility(View.INVISIBLE);
        mShareSubView.setVisibility(View.INVISIBLE);
        mMoreCurrentScreenIndex = SCREEN_ABOUT_INDEX;
    }

    private void showHelpSubScreen(){
        CheckBell(false);
        mMoreMainSubView.setVisibility(View.INVISIBLE);
        mAboutSubView.setVisibility(View.INVISIBLE);
        mHelpSubView.setVisibility(View.VISIBLE);
        mSuggestSubView.setVisibility(View.INVISIBLE);
        mShareSubView.setVisibility(View.INVISIBLE);
        mMoreCurrentScreenIndex = SCREEN_HELP_INDEX;
    }

    private void showSuggestSubScreen(){
        CheckBell(false);
        mMoreMainSubView.setVisibility(View.INVISIBLE);
        mAboutSubView.setVisibility(View.INVISIBLE);
        mHelpSubView.setVisibility(View.INVISIBLE);
        mSuggestSubView.setVisibility(View.VISIBLE);
        mShareSubView.setVisibility(View.INVISIBLE);
        mMoreCurrentScreenIndex = SCREEN_SUGGEST_INDEX;
    }

    private void showShareSubScreen(){
        CheckBell(false);
        mMoreMainSubView.setVisibility(View.INVISIBLE);
        mAboutSubView.setVisibility(View.INVISIBLE);
        mHelpSubView.setVisibility(View.INVISIBLE);
        mSuggestSubView.setVisibility(View.INVISIBLE);
        mShareSubView.setVisibility(View.VISIBLE);
        mMoreCurrentScreenIndex = SCREEN_SHARE_INDEX;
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

    private class OnSuggestpBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showSuggestSubScreen();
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

    private class OnQqBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            shareQZone();
        }
    }

    private class OnWquanBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            doShareToWeiQuan(true);
        }
    }

    private class OnWbopBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            doShareToWeibo();
        }
    }

    private class OnWyoupBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            doShareToWeiQuan(false);
        }
    }

    /**
     * On the main more page, return leaves the more area for the time panel. On any other page it
     * goes back to the more main page, but only when CheckBell(false) returns true.
     */
    private class OnMoreReturnBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if(mMoreCurrentScreenIndex== SCREEN_MAIN_INDEX){
                showTimeSubScreen(true);
            }else{
                if(CheckBell(false))
                    showMoreMainSubScreen(true);
            }

        }
    }


    /**
     * All five pages share one LayoutParams object covering the full content rectangle.
     */
    private void intMoreContentView(){

        mMoreMainSubView = new AbsoluteLayout(this);
        AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(mScreenWidth,mContentHeight,0,0);
        mContentView.addView(mMoreMainSubView,tempLayout);

        mAboutSubView = new AbsoluteLayout(this);
        mContentView.addView(mAboutSubView,tempLayout);

        mHelpSubView = new AbsoluteLayout(this);
        mContentView.addView(mHelpSubView,tempLayout);

        mSuggestSubView = new AbsoluteLayout(this);
        mContentView.addView(mSuggestSubView,tempLayout);

        mShareSubView = new AbsoluteLayout(this);
        mContentView.addView(mShareSubView,tempLayout);

    }

    /**
     * The return button is vertically centered in mTopViewHeight, the control screen's top bar
     * height, 20 design pixels from the left.
     */
    private void initMoreTopViews(){
        AbsoluteLayout.LayoutParams tempLayout;

        int btnReturnWidth = (int) (120 * xratio);
        int btnReturnHeight = (int) (44 * yratio);

        mMoreReturnBtn = new Button(this);
        mMoreReturnBtn.setBackgroundResource(R.drawable.hp_return_btn);
        int leftDist = (int) (20 * xratio);
        int topDist = (int) ((this.mTopViewHeight - btnReturnHeight) / 2.0);
        tempLayout =new AbsoluteLayout.LayoutParams(btnReturnWidth,btnReturnHeight,leftDist,topDist);
        mMoreTopView.addView(mMoreReturnBtn,tempLayout);

        mMoreReturnBtn.setOnClickListener(new OnMoreReturnBtnClickListenerImpl());
    }

    /**
     * The content area starts below the top bar: at ratio 1 topDist is 20 + 64 = 84, and
     * mContentHeight is mScreenHeight - 84 - mBarViewHeight. The logo sits 40 design pixels above
     * the bottom bar.
     */
    private void loadMyMoreView(){

        int topDist = (int)(20*yratio);
        if(topDist < 10)
            topDist = 10;

        mMoreTopViewHeight = (int)(64 * yratio);
        if(mMoreTopViewHeight < 60 )
            mMoreTopViewHeight = 60;

        mMoreTopView = new AbsoluteLayout(this);
        AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(mScreenWidth,mMoreTopViewHeight,0,topDist);
        mMoreSubView.addView(mMoreTopView,tempLayout);


        topDist += mTopViewHeight;

        mContentHeight = mScreenHeight - topDist - mBarViewHeight;

        mContentView = new AbsoluteLayout(this);
        tempLayout =new AbsoluteLayout.LayoutParams(mScreenWidth,mContentHeight,0,topDist);
        mMoreSubView.addView(mContentView,tempLayout);

        int logo_height = (int)(28*yratio);
        int logo_width = (int)(206*xratio);
        int logo_bottomdist = (int)(40*yratio);
        int leftDist = (int) ((mScreenWidth-logo_width)/2.0);
        ImageView logoImg = new ImageView(this);
        logoImg.setImageResource(R.drawable.hp_logo);
        topDist = mScreenHeight - logo_bottomdist - logo_height - mBarViewHeight;
        tempLayout =new AbsoluteLayout.LayoutParams(logo_width,logo_height,leftDist,topDist);
        mMoreSubView.addView(logoImg,tempLayout);
    }
    	
    /**
     * 监听“转速调节”滑动按钮事件
     */
	private class OnSpeedBarChangeListenerImpl implements OnToggleVolumeChangeListener 
	{		
		/**
		 * While dragging, only the digits change. They show the snapped value from getValidSpeed,
		 * so the readout matches what will be sent. The send callback goes out only when CheckBell
		 * reports online and not frozen.
		 */
		@Override
		public void OnToggleVolumeChange(float volumeValue) 
		{
			int speed = (int) volumeValue;
			showWindSpeed(getValidSpeed(speed));
		}

		@Override
		public void OnToggleVolumeChangeToSend(float volumeValue)  
		{
			if (CheckBell(true))
			{
				int speed = (int) volumeValue;
				sendDataToSc(CMD_SET_FAN_SPEED, getValidSpeed(speed), 0, 0);
			}
		}
	}
	
	/**
	 * Both callbacks treat the bar value as minutes and round to a whole hour, half up, below 24
	 * hours: 90 gives hour 1 and minute 30, so 2, while 89 gives 1. Only the hour goes into
	 * CMD_TIMER, and the drag readout shows it as HH:00.
	 */
	private class OnTimeBarChangeListenerImpl implements OnToggleVolumeChangeListener {
		@Override
        public void OnToggleVolumeChange(float mCurrentAngle) {
			// 这里要计算转换成时间
			int curTime = (int) mCurrentAngle;
			int hour = curTime / 60;
			int mintue = curTime % 60;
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
				hour = (hour < 24 & mintue >= 30) ? hour + 1 : hour;

				sendDataToSc(CMD_TIMER, hour, 0, 0);
			}
		}
	}

	/**
	 * Sends 1 when the button is not selected and 0 when it is. openTimePowerBtn changes the look
	 * only after a status frame reports the new power state.
	 */
	private class OnTimePowerBtnClickListenerImpl implements View.OnClickListener {
		// 关机确定按钮
		@Override
		public void onClick(View clickView) {
			if(CheckBell(true)){
				int openMode = (((mTimePowerBtn.isSelected())) ? 0 : 1);				
				sendDataToSc(CMD_POWER, openMode, 0, 0);	
			}
		}	
	}

	/**
	 * Every call resets the idle time that synthesizeWithModule compares with
	 * ONTIME_REST_TIMES_LIMIT, even while frozen. When frozen it returns false with no sound.
	 * Otherwise it clicks if the bell is on, and returns false only when the caller asked for an
	 * online check and the device is offline.
	 */
	private boolean CheckBell(boolean isCheckOnline)
    {
    	mOnlineRestTimes = 0;
    	if (!frozenOperateSreen)
    	{
			if (mIsOpenBell)
				playSounds(1, 0);
			
    		return isCheckOnline && (!mIsOnline) ? false : true;
    	}
    	else
    	{
    		return false;
    	}
    }

	/**
	 * Plays the id stored under key sound at 0.5 volume on both channels, priority 1, loop count
	 * number (0 plays once) and normal rate. setSoundPool loads only key 1; any other key gives
	 * null and the unboxing throws.
	 */
	public void playSounds(int sound, int number)
	{
		float volumnRatio = 0.5f;
		mSoundPool.play(mSoundPoolMap.get(sound).intValue(), volumnRatio, volumnRatio, 1, number, 1.0f);
	}

	/**
	 * One stream on the music channel, with the click loaded under key 1. A music volume below
	 * half the maximum is raised: with a maximum of 15 half is 7.5, so levels 0 to 7 are set to
	 * (int) 7.5 = 7.
	 */
	private void setSoundPool()
	{
		mIsOpenBell = true;
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<>();
		mSoundPoolMap.put(1, mSoundPool.load(this, R.raw.sound3, 1));

		//音量低于一半时调到一半
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		float halfVolumn = audioMaxVolumn / 2.0f;
		if (audioCurrentVolumn < halfVolumn)
		{
			am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) halfVolumn, 0);
		}
	}

	/**
	 * Moves the music volume by addvol steps, clamped to 0 and to the maximum; with a maximum of
	 * 15, current 14 and +2, the result is 15.
	 */
	private void changeSoundVolume(int addvol, boolean isadd)
	{
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (isadd)
		{
			audioCurrentVolumn += (float) addvol;
			if (audioCurrentVolumn > audioMaxVolumn)
				audioCurrentVolumn = audioMaxVolumn;
		}
		else
		{
			audioCurrentVolumn -= (float) addvol;
			if (audioCurrentVolumn <= 0.0f)
				audioCurrentVolumn = 0.0f;
		}
		am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) audioCurrentVolumn, 0);
	}

	/**
	 * Only updates the flag and the bell icon; the next CheckBell call reads the flag.
	 */
	private void OpenSystemBell(boolean isToOpen)
	{
		int res_id;
		if (isToOpen)
		{
			res_id = R.drawable.nav_bell_open_btn;
			mIsOpenBell = true;
		}
		else
		{
			res_id = R.drawable.nav_bell_close_btn;
			mIsOpenBell = false;
		}

		if (res_id != 0)
		{
			mBellBtn.setBackgroundResource(res_id);
		}
	}

	/**
	 * With needBell false the switch happens with no sound and no frozen check. The time panel
	 * shows the time readout row instead of the mode button row.
	 */
	private void showTimeSubScreen(boolean needBell)
	{
		if (!needBell || CheckBell(false))
		{
			mOtherSubView.setVisibility(View.VISIBLE);
			mCheckLocateSubView.setVisibility(View.INVISIBLE);
			mCheckTimeSubView.setVisibility(View.VISIBLE);
			mSpeedSubView.setVisibility(View.INVISIBLE);
			mTypeSubView.setVisibility(View.INVISIBLE);
			mMoreSubView.setVisibility(View.INVISIBLE);



			mTimeSubView.setVisibility(View.VISIBLE);



			mWindSpeedBtn.setSelected(false);
			mWindTypeBtn.setSelected(false);
			mMoreBtn.setSelected(false);
			mTimeBtn.setSelected(true);
		}
	}

	/**
	 * The speed and type panels show the row of mYaoTouBtn, mYuYinBtn and mJieNengBtn, and the
	 * matching bottom bar button is marked selected.
	 */
	private void showSpeedSubScreen()
	{
		if (CheckBell(false))
		{
			mOtherSubView.setVisibility(View.VISIBLE);
			mCheckLocateSubView.setVisibility(View.VISIBLE);
	    	mCheckTimeSubView.setVisibility(View.INVISIBLE);
	    	mMoreSubView.setVisibility(View.INVISIBLE);
	    	mSpeedSubView.setVisibility(View.VISIBLE);
    		mTypeSubView.setVisibility(View.INVISIBLE);
    		mTimeSubView.setVisibility(View.INVISIBLE);
    		
			mWindSpeedBtn.setSelected(true);
			mWindTypeBtn.setSelected(false);
			mMoreBtn.setSelected(false);
			mTimeBtn.setSelected(false);
		}
	}

	private void showTypeSubScreen()
	{
		if (CheckBell(false))
		{
			mOtherSubView.setVisibility(View.VISIBLE);
			mCheckLocateSubView.setVisibility(View.VISIBLE);
	    	mCheckTimeSubView.setVisibility(View.INVISIBLE);
	    	mSpeedSubView.setVisibility(View.INVISIBLE);
    		mTypeSubView.setVisibility(View.VISIBLE);
    		mMoreSubView.setVisibility(View.INVISIBLE);
    		mTimeSubView.setVisibility(View.INVISIBLE);


			mWindSpeedBtn.setSelected(false);
			mWindTypeBtn.setSelected(true);
			mMoreBtn.setSelected(false);
			mTimeBtn.setSelected(false);
		}
	}

	/**
	 * The more area hides mOtherSubView, top bar included, and shows mMoreSubView over the same
	 * rectangle.
	 */
	private void showMoreSubScreen()
	{
		if (CheckBell(false))
		{
			mOtherSubView.setVisibility(View.INVISIBLE);
			mCheckLocateSubView.setVisibility(View.INVISIBLE);
	    	mCheckTimeSubView.setVisibility(View.INVISIBLE);
	    	mSpeedSubView.setVisibility(View.INVISIBLE);
    		mTypeSubView.setVisibility(View.INVISIBLE);
    		mMoreSubView.setVisibility(View.VISIBLE);
    		mTimeSubView.setVisibility(View.INVISIBLE);


			mWindSpeedBtn.setSelected(false);
			mWindTypeBtn.setSelected(false);
			mMoreBtn.setSelected(true);
			mTimeBtn.setSelected(false);
		}
	}

    
    
	/*初始化操作区数据*/
    private void iniNavigateData()
    {
		// The arrows sit inside a centered band 344 design pixels wide. At 720 px and ratio 1
		// nextEdgeH is (720 - 344) / 2 = 188, so the previous arrow spans 188 to 276 and the next
		// arrow 444 to 532.
		nextEdgeH = (int)((mScreenWidth - 344 * xratio)/2);
		nextWidth = (int)(88 * xratio);
		nextEdgeV = (int)(22 * yratio);
		nextHeight = (int)(44 * yratio);
		
		top_timetitle_dist = (int)(26 * yratio);
		timetitle_height = (int) (35.0 * yratio);
		timetitle_width = (int)(150 * xratio);
		
		top_timedot_dist = (int)(90 * yratio);
		timedot_height = (int) (15.0 * yratio);
		timedot_width = (int)(118 * xratio);    
    }
		
    	/*创建时间模式界面*/
		private void iniTimeSubView()
		{
			//画 previous 和next按钮
			int leftDist = nextEdgeH, topDist = nextEdgeV;
			
			mTimePreviousBtn = new Button(this);
			mTimePreviousBtn.setBackgroundResource(R.drawable.btn_previous);
			AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);  
	        mTimeSubView.addView(mTimePreviousBtn, tempLayout);
	        
	        leftDist = mScreenWidth - nextEdgeH - nextWidth;
	        topDist = nextEdgeV;
	        mTimeNextBtn = new Button(this);
	        mTimeNextBtn.setBackgroundResource(R.drawable.btn_next);
	        AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);  
		    mTimeSubView.addView(mTimeNextBtn, tempLayout1);
			
		    
			//画定时的标题和点
	        mTimeTitleImg = new ImageView(this);
	        mTimeTitleImg.setImageResource(R.drawable.nav_order);
	
	        leftDist = (int) ((mScreenWidth - timetitle_width) / 2.0f);
	        topDist = top_timetitle_dist;
	        AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(timetitle_width, timetitle_height, leftDist, topDist);  
	        mTimeSubView.addView(mTimeTitleImg, tempLayout2);
	        
	        ImageView dotImg = new ImageView(this);
	        dotImg.setImageResource(R.drawable.nav_dot_3);
	        
	        leftDist = (int) ((mScreenWidth - timedot_width) / 2.0f);
	        topDist = top_timedot_dist;
	        AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(timedot_width, timedot_height, leftDist, topDist);  
	        mTimeSubView.addView(dotImg, tempLayout3);


			//设置时间设置部分
			int time_control_height = (int) (560 * yratio);
	    	float control_circle_radius = (int) (244 * yratio);
	    	float bgcircle_radius = (int) (280 * yratio);
	    	float control_circle_width = (int)(28 * yratio);
	    	float circle_valid_min_radius = (int)(140 * yratio);

	        /*处理时间集合信息*/
			ImageView bgImg = new ImageView(this);
			bgImg.setImageResource(R.drawable.order_bg2);
			leftDist = (int)((float)(mScreenWidth - time_control_height) / 2.0f);
			topDist = (funcViewHeight - time_control_height);
			AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(time_control_height, time_control_height, leftDist, topDist);  
			mTimeSubView.addView(bgImg, tempLayout4);
			
			mTimeBar = new MyVolumeBar(this);
			leftDist = (int)((float)(mScreenWidth - time_control_height) / 2.0f);
			topDist = (funcViewHeight - time_control_height);
			AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(time_control_height, time_control_height, leftDist, topDist);  
			// Two separate OnTimeBarChangeListenerImpl instances are set, one for the live readout
			// and one for sending. The bar starts at 0, and refreshScreenSet enables it.
			mTimeBar.initMyVolumeBar(0.0f, 1080.0f, bgcircle_radius, bgcircle_radius, -46.5f, 226.5f, 
										control_circle_radius, bgcircle_radius, circle_valid_min_radius, control_circle_width, 
											R.drawable.order_bg2, R.drawable.order_control, R.drawable.order_content4, 
											false, 0, 0);
			mTimeSubView.addView(mTimeBar, tempLayout5);	
	    	mTimeBar.setOnToggleVolumeChange(new OnTimeBarChangeListenerImpl());
	    	mTimeBar.setOnToggleVolumeChangeToSend(new OnTimeBarChangeListenerImpl());
			mTimeBar.setCurrentValue(0.0f);

			/*设置电源按钮*/
			int powerBtnWidth = (int)(254.0f * yratio);
			int powerBtnHeight = (int)(254.0f * yratio);
			mTimePowerBtn = new Button(this);
	    	mTimePowerBtn.setBackgroundResource(R.drawable.power_close_btn);
			leftDist = (int) (((float)(mScreenWidth - powerBtnWidth) / 2.0f));
			// The power button is centered inside the dial: top = funcViewHeight - 560y + (560y -
			// 254y) / 2.
			topDist = (int) (((float)(funcViewHeight - time_control_height + (time_control_height - powerBtnHeight) / 2.0f)));
			AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(powerBtnWidth, powerBtnHeight, leftDist, topDist);  
			mTimeSubView.addView(mTimePowerBtn, tempLayout6);
	        mTimePowerBtn.setOnClickListener(new OnTimePowerBtnClickListenerImpl());      
	        // On the time screen, previous goes to type and next goes to more.
	        mTimePreviousBtn.setOnClickListener(new OnWindTypeBtnClickListenerImpl());
	        mTimeNextBtn.setOnClickListener(new OnMoreBtnClickListenerImpl());  
		}
		
    	/*创建风速模式界面*/
		private void iniSpeedSubView()
		{
			//画 previous 和next按钮
			int leftDist = nextEdgeH, topDist = nextEdgeV;
			// On the speed panel, previous leads to the more area and next leads to the type
			// panel.
			mSpeedPreviousBtn = new Button(this);
			mSpeedPreviousBtn.setBackgroundResource(R.drawable.btn_previous);
			AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);  
	        mSpeedSubView.addView(mSpeedPreviousBtn, tempLayout);
	        
	        leftDist = mScreenWidth - nextEdgeH - nextWidth;
	        topDist = nextEdgeV;
	        mSpeedNextBtn = new Button(this);
	        mSpeedNextBtn.setBackgroundResource(R.drawable.btn_next);
	        AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);  
		    mSpeedSubView.addView(mSpeedNextBtn, tempLayout1);
			
			
			//画标题和点
	        speedTitleImg = new ImageView(this);
	        speedTitleImg.setImageResource(R.drawable.nav_locate);
	
	        leftDist = (int) ((mScreenWidth - timetitle_width) / 2.0f);
	        topDist = top_timetitle_dist;
	        AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(timetitle_width, timetitle_height, leftDist, topDist);  
	        mSpeedSubView.addView(speedTitleImg, tempLayout2);
	        
	        ImageView dotImg = new ImageView(this);
	        dotImg.setImageResource(R.drawable.nav_dot_1);
	        
	        leftDist = (int) ((mScreenWidth - timedot_width) / 2.0f);
	        topDist = top_timedot_dist;
	        AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(timedot_width, timedot_height, leftDist, topDist);  
	        mSpeedSubView.addView(dotImg, tempLayout3);


			//设置速度设置部分
			int speed_control_top_dist = (int)(22.0f * yratio);
			int over_endge = (int)(12.0f * yratio);
			int edge_width = (int)(31.0f * yratio);
	    	int speed_control_height = (int)(516.0f * yratio);
	    	mSpeedControlSubView = new AbsoluteLayout(this);
			leftDist = (int) ((float)(mScreenWidth - speed_control_height) / 2.0f);
			topDist = (funcViewHeight - (speed_control_top_dist + speed_control_height));
			tempLayout1 = new AbsoluteLayout.LayoutParams(mScreenWidth, speed_control_height + over_endge * 2, leftDist, topDist - over_endge);  
			mSpeedSubView.addView(mSpeedControlSubView, tempLayout1);  
	    	
	    	int bgcircle_radius = 0;
	    	int control_circle_radius = (int) (speed_control_height / 2.0 - 18.0f * yratio);
	    	bgcircle_radius = (int) (speed_control_height / 2.0);
	    	int control_circle_width = (int)(26 * yratio);
	    	int circle_valid_min_radius = (int)(160 * yratio);

	        /*处理速度集合信息*/
			ImageView bgImg = new ImageView(this);
			bgImg.setImageResource(R.drawable.speed_bg2);
			leftDist = over_endge;
			topDist = over_endge;
			AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(speed_control_height, speed_control_height, leftDist, topDist);  
			mSpeedControlSubView.addView(bgImg, tempLayout4);
			
			// From here the bar's square includes both margins, so the radius recomputed below is
			// half of this larger square, and the digits center on it.
			speed_control_height += over_endge * 2;
			mSpeedBar = new MyVolumeBar(this);
			leftDist = 0;
			topDist = 0;
			AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(speed_control_height, speed_control_height, leftDist, topDist);  
			mSpeedBar.initMyVolumeBar(0.0f, 36.0f, bgcircle_radius, bgcircle_radius, -45.2f, 225.2f, 
										control_circle_radius, bgcircle_radius, circle_valid_min_radius, control_circle_width, 
											R.drawable.speed_bg2, R.drawable.speed_control, R.drawable.speed_content2, 
											true, over_endge, edge_width);
			mSpeedControlSubView.addView(mSpeedBar, tempLayout5);	
	    	mSpeedBar.setOnToggleVolumeChange(new OnSpeedBarChangeListenerImpl());
	    	mSpeedBar.setOnToggleVolumeChangeToSend(new OnSpeedBarChangeListenerImpl());

			
			/*创建speed text*/
			bgcircle_radius = (int) (speed_control_height / 2.0);
			int speed_num_height = (int)(146.0f * yratio);
			int speed_num_width = (int)(126.0f * xratio);
			// The two digits mirror each other around the center with an 8 design pixel gap: tens
			// span r - w - 4 to r - 4, units span r + 4 to r + w + 4. Both are shifted up by 6
			// design pixels.
			topDist = (int) (bgcircle_radius - speed_num_height / 2.0f - 6 * yratio);
			leftDist = (int)(bgcircle_radius - speed_num_width - 4 * xratio);  
			
			speedShiImg = new ImageView(this);
			speedShiImg.setImageResource(R.drawable.speed_num0_d);
			AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(speed_num_width, speed_num_height, leftDist, topDist);  
			mSpeedControlSubView.addView(speedShiImg, tempLayout6);
			
			speedGeImg = new ImageView(this);
			speedGeImg.setImageResource(R.drawable.speed_num0_d);
			leftDist = leftDist + (int)(8 * xratio) + speed_num_width;		
			AbsoluteLayout.LayoutParams tempLayout7 = new AbsoluteLayout.LayoutParams(speed_num_width, speed_num_height, leftDist, topDist);  
			mSpeedControlSubView.addView(speedGeImg, tempLayout7);
			
			mSpeedPreviousBtn.setOnClickListener(new OnMoreBtnClickListenerImpl());
			mSpeedNextBtn.setOnClickListener(new OnWindTypeBtnClickListenerImpl());
		}
	/**
	 * On the type panel, previous leads to speed and next to time. The dial is a square of 516
	 * design pixels sitting 22 above the panel bottom, wrapped with over_endge on each side so the
	 * indicator bars can reach past it.
	 */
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

		// In a Java compound assignment, int *= float truncates the product back to int, so with
		// yratio 1.5 the offset 22 becomes 33 and the height 516 becomes 774.
		int type_control_top_dist = 397 - 375;
		type_control_top_dist *= yratio;
		int type_control_height = 913 - 397;
		type_control_height *= yratio;
		int over_endge = (int) (12 * yratio);

		// circular type selector, with a margin of over_endge on every side
		mTypeControlSubView = new AbsoluteLayout(this);
		leftDist = (int) ((mScreenWidth - type_control_height) / 2.0)- over_endge;
		topDist = funcViewHeight - (type_control_top_dist + type_control_height) - over_endge;
		AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(type_control_height+over_endge*2, type_control_height+over_endge*2, leftDist,
				topDist);
		mTypeSubView.addView(mTypeControlSubView, tempLayout4);
		int control_circle_radius = (int) ((type_control_height/2.0) - (20*yratio));
		int backgroud_circle_radius = (int) ((type_control_height/2.0));

		ImageView bgImg = new ImageView(this);
		bgImg.setImageResource(R.drawable.type_bg1);
		leftDist = over_endge;
		topDist = over_endge;
		AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(type_control_height, type_control_height, leftDist,
				topDist);
		mTypeControlSubView.addView(bgImg, tempLayout5);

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
		int putong_tu_top_dist = 459 - 375;
		putong_tu_top_dist *= yratio;
		int putong_tu_center = (int) (116*xratio);
		int putongTuEdge = (int) ((type_control_height - putong_tu_center - (type_tu_width*2))/2.0f);

		int type_zi_width = (int) (85.0*xratio);
		int type_zi_height = (int) (28*yratio);
		int putong_zi_top_dist = 533 - 375;
		putong_zi_top_dist *= yratio;
		int putong_zi_center = 207 - 171;
		putong_zi_center *= xratio;
		int putongZiEdge = (int) ((type_control_height - putong_zi_center - (type_zi_width*2))/2.0f);

		// The mShuimian and mZiran icons and labels form one centered row across the dial: icon,
		// gap, label, middle gap, label, gap, icon. At ratio 1 the edge is (516 - 170 - 114 - 96 -
		// 20) / 2 = 58, and 58 + 57 + 10 + 85 + 96 + 85 + 10 + 57 + 58 = 516.
		int shuimian_tu_center = (int) (96*xratio);
		int shuimian_caoqiang_split = (int) (10.0*xratio);
		int shuimian_tu_edge = (int) ((type_control_height - (type_zi_width * 2) - (type_tu_width * 2) - shuimian_tu_center - (shuimian_caoqiang_split * 2))/ 2.0);
		int shuimian_tu_top_dist = (int) (backgroud_circle_radius - (type_tu_height / 2.0));
		int shuimian_zi_top_dist = (int) (backgroud_circle_radius - (type_zi_height / 2.0));

		// The mPutong icon and label hang from the top at fixed offsets, and the mZhineng pair
		// mirrors them from the bottom with height - offset - size.
		mPutongTuImg = new ImageView(this);
		mPutongTuImg.setImageResource(R.drawable.type_putong_tu_d);
		mPutongTuImg.setTag(Integer.valueOf(TAG_UNSELECT));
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
		leftDist = leftDist + shuimian_tu_center + type_zi_width;
		topDist = shuimian_zi_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout13 = new AbsoluteLayout.LayoutParams(type_zi_width, type_zi_height, leftDist,
				topDist);
		mTypeControlSubView.addView(mZiranZiImg, tempLayout13);

		mZiranTuImg = new ImageView(this);
		mZiranTuImg.setImageResource(R.drawable.type_ziran_tu_d);
		mZiranTuImg.setTag(Integer.valueOf(TAG_UNSELECT));
		leftDist = leftDist + type_zi_width + shuimian_caoqiang_split;
		topDist = shuimian_tu_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout14 = new AbsoluteLayout.LayoutParams(type_tu_width, type_tu_height, leftDist,
				topDist);
		mTypeControlSubView.addView(mZiranTuImg, tempLayout14);

		// Four indicator bars, one on each side, stick out past the dial by a quarter of their
		// length: nav_heng1_edge is -15 at ratio 1, and the right and bottom bars mirror it.
		// ShowWindType shows the bar on the same side as the selected type's icon.
		int nav_heng_width = (int) (60*xratio);
		int nav_heng_height = (int) (18*yratio);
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
		leftDist = nav_heng2_edge - nav_heng1_edge+ over_endge;
		topDist = nav_heng1_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout16 = new AbsoluteLayout.LayoutParams(nav_heng_width, nav_heng_height, leftDist,
				topDist);
		mTypeControlSubView.addView(mTypeHeng2Img, tempLayout16);

		mTypeShu1Img = new ImageView(this);
		mTypeShu1Img.setImageResource(R.drawable.type_nav_shu);
		leftDist = (int) (backgroud_circle_radius - (nav_heng_height / 2.0)) + over_endge;
		topDist = nav_heng1_edge + over_endge;
		AbsoluteLayout.LayoutParams tempLayout17 = new AbsoluteLayout.LayoutParams(nav_heng_height, nav_heng_width, leftDist,
				topDist);
		mTypeControlSubView.addView(mTypeShu1Img, tempLayout17);

		mTypeShu2Img = new ImageView(this);
		mTypeShu2Img.setImageResource(R.drawable.type_nav_shu);
		topDist = (int) (backgroud_circle_radius *2 - (nav_heng_width * 3 / 4.0)) + over_endge;
		AbsoluteLayout.LayoutParams tempLayout18 = new AbsoluteLayout.LayoutParams(nav_heng_height, nav_heng_width, leftDist,
				topDist);
		mTypeControlSubView.addView(mTypeShu2Img, tempLayout18);

		mTypeHeng1Img.setVisibility(View.INVISIBLE);
		mTypeHeng2Img.setVisibility(View.INVISIBLE);
		mTypeShu1Img.setVisibility(View.INVISIBLE);
		mTypeShu2Img.setVisibility(View.INVISIBLE);

		mTypePreviousBtn.setOnClickListener(new OnWindSpeedBtnClickListenerImpl());
		mTypeNextBtn.setOnClickListener(new OnTimeBtnClickListenerImpl());
	}



	/**
	 * Zero becomes 1. For VALUE_WIND_TYPE_ZIRAN and VALUE_WIND_TYPE_SHUIMIAN the value rounds up
	 * to the next step: 5 gives 12, 13 gives 24 and 36 stays 36. Other types, and values above 36,
	 * pass through unchanged.
	 */
	private int getValidSpeed(int speed) {
		int validSpeed = speed;
		if (speed == 0) {
			speed = 1;
			validSpeed = 1;
		}
		// wind types 1 and 2 only allow speeds 12, 24 and 36
		if (mCurrentWindType == VALUE_WIND_TYPE_ZIRAN||mCurrentWindType == VALUE_WIND_TYPE_SHUIMIAN) {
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
	 * Shows the hour as HH:00 during a drag. The digits light when the hour is above 0 or the fan
	 * is on, and isOpen picks the time icon over the order icon. Only the two lowest decimal
	 * digits are drawn, so 123 shows as 23.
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
	 * Splits minutes into hh:mm, so 125 shows 02:05. Here the digits light only for a non-zero
	 * time, whatever isOpen says; isOpen still picks between the time and order icons.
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
	 * Two digits, lit only above 0: 36 shows 3 and 6, and 0 shows a dim 00.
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
	 * Maps a digit from 0 to 9 to its lit or dim drawable; any other value returns 0.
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

    /**
     * Same mapping for the time readout digits; any value outside 0 to 9 returns 0.
     */
    int GetOrderNumImageByNumber(int num, boolean isLight) {
        int imageName = 0;
        switch (num) {
            case 0:
                if (isLight) {
                    imageName = R.drawable.order_num0_s;
                } else {
                    imageName = R.drawable.order_num0_d;
                }
                break;
            case 1:
                if (isLight) {
                    imageName = R.drawable.order_num1_s;
                } else {
                    imageName = R.drawable.order_num1_d;
                }
                break;
            case 2:
                if (isLight) {
                    imageName = R.drawable.order_num2_s;
                } else {
                    imageName = R.drawable.order_num2_d;
                }
                break;
            case 3:
                if (isLight) {
                    imageName = R.drawable.order_num3_s;
                } else {
                    imageName = R.drawable.order_num3_d;
                }
                break;
            case 4:
                if (isLight) {
                    imageName = R.drawable.order_num4_s;
                } else {
                    imageName = R.drawable.order_num4_d;
                }
                break;
            case 5:
                if (isLight) {
                    imageName = R.drawable.order_num5_s;
                } else {
                    imageName = R.drawable.order_num5_d;
                }
                break;
            case 6:
                if (isLight) {
                    imageName = R.drawable.order_num6_s;
                } else {
                    imageName = R.drawable.order_num6_d;
                }
                break;
            case 7:
                if (isLight) {
                    imageName = R.drawable.order_num7_s;
                } else {
                    imageName = R.drawable.order_num7_d;
                }
                break;
            case 8:
                if (isLight) {
                    imageName = R.drawable.order_num8_s;
                } else {
                    imageName = R.drawable.order_num8_d;
                }
                break;
            case 9:
                if (isLight) {
                    imageName = R.drawable.order_num9_s;
                } else {
                    imageName = R.drawable.order_num9_d;
                }
                break;
        }
        return imageName;
    }

    int GetSpeedTempNumImageByNumber(int num, boolean isLight) {
        int imageName = 0;
        switch (num) {
            case 0:
                if (isLight) {
                    imageName = R.drawable.sp_temp_num0_s;
                } else {
                    imageName = R.drawable.sp_temp_num0_d;
                }
                break;
            case 1:
                if (isLight) {
                    imageName = R.drawable.sp_temp_num1_s;
                } else {
                    imageName = R.drawable.sp_temp_num1_d;
                }
                break;
            case 2:
                if (isLight) {
                    imageName = R.drawable.sp_temp_num2_s;
                } else {
                    imageName = R.drawable.sp_temp_num2_d;
                }
                break;
            case 3:
                if (isLight) {
                    imageName = R.drawable.sp_temp_num3_s;
                } else {
                    imageName = R.drawable.sp_temp_num3_d;
                }
                break;
            case 4:
                if (isLight) {
                    imageName = R.drawable.sp_temp_num4_s;
                } else {
                    imageName = R.drawable.sp_temp_num4_d;
                }
                break;
            case 5:
                if (isLight) {
                    imageName = R.drawable.sp_temp_num5_s;
                } else {
                    imageName = R.drawable.sp_temp_num5_d;
                }
                break;
            case 6:
                if (isLight) {
                    imageName = R.drawable.sp_temp_num6_s;
                } else {
                    imageName = R.drawable.sp_temp_num6_d;
                }
                break;
            case 7:
                if (isLight) {
                    imageName = R.drawable.sp_temp_num7_s;
                } else {
                    imageName = R.drawable.sp_temp_num7_d;
                }
                break;
            case 8:
                if (isLight) {
                    imageName = R.drawable.sp_temp_num8_s;
                } else {
                    imageName = R.drawable.sp_temp_num8_d;
                }
                break;
            case 9:
                if (isLight) {
                    imageName = R.drawable.sp_temp_num9_s;
                } else {
                    imageName = R.drawable.sp_temp_num9_d;
                }
                break;
        }
        return imageName;
    }

    /**
     * Keeps only one level of history, so two calls in a row lose the first previous state.
     */
    private void setScreenState(int state) {
        mLastScreenState = mScreenState;
        mScreenState = state;
    }

    /**
     * onActivityResult handles request code 6 only by restoring the previous screen state.
     */
    private void DoAddScAuto() {
        setScreenState(SCREEN_OTHER);
        startActivityForResult(new Intent(this, AddModuleActivity.class), 6);
    }

    /**
     * With IsModify, the selected row's address goes to BlockEditActivity under
     * PASS_UPDATE_BLOCK_ID, so mCurrentModuleIndex must be valid. The ACTIVITY_BLOCK_SET branch of
     * onActivityResult picks up the new name.
     */
    private void UpdateModuleInfo(boolean IsModify) {
        setScreenState(SCREEN_OTHER);

        Intent intent1 = new Intent();
        if (IsModify) {
            intent1.putExtra(PASS_UPDATE_BLOCK_ID, mLeDeviceLists.get(mCurrentModuleIndex).getModuleID());
        }
        intent1.setClass(ControlActivity.this, BlockEditActivity.class);
        startActivityForResult(intent1, ACTIVITY_BLOCK_SET);
    }

    /**
     * The list screen shows the status bar and the control screen hides it; FLAG_LAYOUT_NO_LIMITS
     * is added with full screen and cleared with it.
     */
    private void ShowStatusBar(boolean show) {
        if (show) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void DoCloseScreenSet() {
        if (mScreenState == SCREEN_SET && mIsOnline) {
            disableScreenSet();
        }
    }

    /**
     * Passes the current list object again, since resetList and the scan paths may have replaced
     * it since the adapter last saw it.
     */
    private void refreshListView() {
        mLeDeviceListAdapter.update(mLeDeviceLists);
        mLeDeviceListAdapter.notifyDataSetChanged();
    }

    // 帧头 0x7E，帧尾 0x5A，第 7 字节为第 1~6 字节的 CRC8 校验
    private byte[] getSendData(int cmd, int param1, int param2, int param3) {
        // Bytes 1 to 6 are 0x97, 0x00, cmd, param1, param2, param3, and byte 7 is their table
        // checksum. Each int keeps only its low 8 bits, so 300 becomes 44. DoWithReceiveData
        // checks incoming frames the same way over 17 bytes.
        byte[] sendBuffer = new byte[9];
        sendBuffer[0] = SOI;
        sendBuffer[1] = (byte) 0x97;
        sendBuffer[2] = 0x00;
        sendBuffer[3] = (byte) cmd;
        sendBuffer[4] = (byte) param1;
        sendBuffer[5] = (byte) param2;
        sendBuffer[6] = (byte) param3;
        byte[] tempsendBuffer = new byte[6];
        for (int i = 0; i < 6; i++) {
            tempsendBuffer[i] = sendBuffer[i + 1];
        }
        sendBuffer[7] = (byte) CRC8_Table(tempsendBuffer, 6);
        sendBuffer[8] = APP_EOI;
        return sendBuffer;
    }
    /**
     * Builds the frame and queues a GattTransaction on mTransRx; onTransact performs it when the
     * queue reaches it. With no Rx characteristic, before discovery or after a disconnect, the
     * command is dropped.
     */
    private void sendDataToSc(int cmd, int param1,
                              int param2, int param3) {
        if (mTransRx != null) {
            byte[] sendBuffer = getSendData(cmd, param1, param2, param3);
            GattTransaction t = new GattTransaction(mTransRx, sendBuffer);
            mQueue.add(t);
        }
    }

    /**
     * Clears mIsOnline first, so changeOnlineBar shows the search icon, then greys every control.
     */
    private void disableScreenSet() {
        mIsOnline = false;
        changeOnlineBar();
        disableAllControl();
    }

    /**
     * Loads every stored module for name lookups and starts with an empty scan list. mOpenHelper
     * must already exist, which iniScreenList ensures just before this call.
     */
    private void iniLocalData() {
        ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);

        mLocalDeviceInfos = new ArrayList<>();
        mLocalDeviceInfos = dataHandler.GetAllModuleInfo();

        mLeDeviceLists = new ArrayList<>();
    }

    // 启动定时器
    private void startTimer() {
        // The first tick comes after 1000 ms, then one every REFRESH_TIME_SPLIT ms on the Timer
        // thread. A tick only posts to mTimerHandler, which is null after exitMyApp, so late ticks
        // do nothing.
        mTimer = new Timer();
        mRefresTask = new TimerTask() {
            @Override
            public void run() {
            Message message = new Message();
            message.what = 1;
            if (mTimerHandler != null) {
                mTimerHandler.sendMessage(message);
            }
            }
        };
        mTimer.schedule(mRefresTask, 1000, REFRESH_TIME_SPLIT);
    }

    // 定时器 3秒发送一次信息
    private void synthesizeWithModule() {
        // Runs only while online and discovered. Each tick adds REFRESH_TIME_SPLIT to the idle
        // time and disconnects once it reaches ONTIME_REST_TIMES_LIMIT. Otherwise it polls status
        // and counts a miss that a valid frame resets, and it disconnects after OFFONLINE_TIMES
        // misses in a row.
        if (mIsOnline && mBleIsDiscovered) {
            mOnlineRestTimes += REFRESH_TIME_SPLIT;
            if (mOnlineRestTimes >= ONTIME_REST_TIMES_LIMIT) {
                Log.w(TAG, "=====超时显示不在线======");
                onDisconnected();
            } else {
                sendDataToSc(CMD_READ_STATUS, 0, 0, 0);
                mOfflineCounter++;
                //超过4次无响应 则断开连接
                if (mOfflineCounter >= OFFONLINE_TIMES) {
                    Log.w(TAG, "=====超时不在线==mOfflineCounter====");
                    onDisconnected();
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

    /**
     * Queued commands are dropped before the exit path disconnects.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mQueue.clear();
        exitMyAppTrue();
    }

    private void exitMyAppTrue() {
        mIsExitSys = true;
        exitMyApp();
    }

    /**
     * Stops message delivery and the timer, then sets ACTION_EXIT_SYSTEM before onDisconnected so
     * a disconnect callback takes the exit branch in GattListener. The 350 ms runnable closes
     * GATT, removes the listener and unbinds, unless that callback already set mService to null;
     * mIsExitSys decides whether the whole app exits.
     */
    private void exitMyApp() {
        mBleIsDiscovered = false;
        stopMessageHandler();
        if (mTimer != null) {
            mTimer.cancel();
        }
        mMessageHandler = null;
        mTimerHandler = null;

        mCurrentAction = ACTION_EXIT_SYSTEM;
        onDisconnected();
        stopService(new Intent(ControlActivity.this, LeService.class));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mService != null) {
                    mService.closeGatt(mDevice);
                    mService.rmListener(mListener);
                    mService = null;
                    unbindService(mConn);
                }

                if (mIsExitSys) {
                    ExitApplication.getInstance().exit();
                }
            }
        }, 350);
    }

    /**
     * Removes queued connect and disconnect requests and pending timer ticks, so none of them runs
     * after exit begins.
     */
    private void stopMessageHandler() {
        if (mMessageHandler != null) {
            mMessageHandler.removeMessages(MSG_TO_DISCONNECT_BLE);
            mMessageHandler.removeMessages(MSG_TO_CONNECT_BLE);
        }
        if (mTimerHandler != null) {
            mTimerHandler.removeMessages(1);
        }
    }

    /**
     * Back and Home on the list go to the control screen. On any other screen a WarnDialog asks
     * before exiting under ACTIVITY_EXIT_APP, and returning true consumes the key. Volume keys
     * change the music stream by 2 steps and still reach the default handling. Any other key first
     * closes the connect and discovery dialogs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                if (mScreenState == SCREEN_LIST) {
                    ShowScreenSet();
                } else {
                    setScreenState(SCREEN_OTHER);
                    Intent intent1 = new Intent(this, WarnDialog.class);
                    Bundle b = new Bundle();
                    b.putString("show_tip1",getString(R.string.exit_alter_message));
                    b.putString("warn_title",getString(R.string.exit_info_title));
                    b.putBoolean("show_title",true);
                    intent1.putExtras(b);
                    startActivityForResult(intent1, ACTIVITY_EXIT_APP);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                changeSoundVolume(2, true);
                result = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                changeSoundVolume(2, false);
                result = super.onKeyDown(keyCode, event);
                break;
            default:
                dismissConnect();
                dismissDiscovery();
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    private void ShowScreenSet() {
        ShowStatusBar(false);
        setScreenState(SCREEN_SET);
        mScreenList.setVisibility(View.INVISIBLE);
        mScreenSet.setVisibility(View.VISIBLE);
    }

    /**
     * Opening the list with no rows starts a scan right away.
     */
    private void ShowScreenList() {
        ShowStatusBar(true);
        mScreenList.setVisibility(View.VISIBLE);
        mScreenSet.setVisibility(View.INVISIBLE);
        setScreenState(SCREEN_LIST);
        if (mLeDeviceLists.size() < 1) {
            scanLeDevice(true);
        }
    }

    /**
     * Tencent sees every result first. Request code 10104 goes to Tencent.handleResultData with
     * qZoneShareListener when OK. A cancelled Bluetooth prompt exits, while an accepted one falls
     * into the switch and matches no case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 10104) {
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, qZoneShareListener);
            }
        } else if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
            exitMyAppTrue();
        } else {
            switch (requestCode) {
                case ACTIVITY_BLOCK_SET:
                    setScreenState(mLastScreenState);
                    if (resultCode == RESULT_OK) {
                        // When BlockEditActivity returns 1 under VAL_PARAMETER_RETRUN, the stored
                        // list is reloaded so later getLocalName calls see the change, and the row
                        // with the same address takes the stored name.
                        int retval = data.getIntExtra(VAL_PARAMETER_RETRUN, 0);
                        if (retval == 1) {
                            ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);

                            String moduleId = mLeDeviceLists.get(mCurrentModuleIndex).getModuleID();
                            ModuleInfo moduleInfo = dataHandler.GetDataByModuleId(moduleId);
                            mLocalDeviceInfos.clear();
                            mLocalDeviceInfos = dataHandler.GetAllModuleInfo();
                            if (moduleInfo != null) {
                                for (int i = 0; i < mLeDeviceLists.size(); i++) {
                                    if (mLeDeviceLists.get(i).getModuleID().equals(moduleId)) {
                                        mLeDeviceLists.get(i).setModuleName(moduleInfo.getModuleName());
                                        refreshListView();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case ACTIVITY_WARN_ONLINE:
                    setScreenState(mLastScreenState);
                    if (resultCode == RESULT_OK) {
                        mCurrentAction = ACTION_DISCONNECT;
                        onDisconnected();
                    } else {
                        mOnlineRestTimes = 0;
                    }
                    // The freeze ends whichever button closed the warning; cancelling also
                    // restarts the idle time so the poll timer does not disconnect right after.
                    frozenOperateSreen = false;
                    break;
                case ACTIVITY_WARN_DELETE_DEVICE:
                    setScreenState(mLastScreenState);
                    if (resultCode == RESULT_OK) {
                        toDeleteDevice();
                    }
                    break;
                case ACTIVITY_EXIT_APP:
                    setScreenState(mLastScreenState);
                    if (resultCode == RESULT_OK) {
                        exitMyAppTrue();
                    }
                    break;
                case 6:
                    setScreenState(mLastScreenState);
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only a successful database delete removes the row and clears the selection. The other rows
     * keep their serial numbers, and the next new row still takes the last serial + 1.
     */
    private void toDeleteDevice() {
        String moduleId = mLeDeviceLists.get(mCurrentModuleIndex).getModuleID();
        ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);

        if (dataHandler.deleteModuleItem(moduleId)) {
            DialogFactory.ToastDialog(this, getString(R.string.dialog_title), getString(R.string.delete_alter_success));
            mLocalDeviceInfos.clear();
            mLocalDeviceInfos = dataHandler.GetAllModuleInfo();
            mLeDeviceLists.remove(mCurrentModuleIndex);
            mCurrentModuleIndex = -1;
            refreshListView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * A menuInfo of another type leaves the menu without a header or items.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo info;
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            return;
        }

        mCurrentModuleIndex = info.position;

        menu.setHeaderIcon(R.drawable.ic_device_add);
        menu.setHeaderTitle(mLeDeviceLists.get(mCurrentModuleIndex).getModuleName());
        menu.add(0, CONTEXT_ITEM_ID.MENU_BLOCK_MOD, 1, R.string.menu_mod_block);
        menu.add(0, CONTEXT_ITEM_ID.MENU_BLOCK_DEL, 2, R.string.menu_del_block);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case CONTEXT_ITEM_ID.MENU_BLOCK_MOD:
                UpdateModuleInfo(true);
                break;
            case CONTEXT_ITEM_ID.MENU_BLOCK_DEL:
                DeleteModuleInfo();
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * A connected row cannot be deleted, and the screen state is restored at once. Otherwise a
     * WarnDialog asks first, and toDeleteDevice runs on OK.
     */
    private void DeleteModuleInfo() {
        setScreenState(SCREEN_OTHER);

        if (mLeDeviceLists.get(mCurrentModuleIndex) != null) {
            if (mLeDeviceLists.get(mCurrentModuleIndex).getModuleState() == MODULE_STATE_CONNECTTED) {
                DialogFactory.ToastDialog(this, getString(R.string.dialog_title),
                        getString(R.string.block_cannot_delete));
                setScreenState(mLastScreenState);
            } else {
                Intent intent1 = new Intent(this, WarnDialog.class);
                Bundle b = new Bundle();
                b.putString("show_tip1",getString(R.string.delete_alter_message));
                b.putString("warn_title",getString(R.string.delete_alter_title));
                b.putBoolean("show_title",true);
                intent1.putExtras(b);
                startActivityForResult(intent1, ACTIVITY_WARN_DELETE_DEVICE);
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

    /**
     * Sets mIsPowerOn together with the look and the selected state; the power click listener
     * reads the selected state to choose the next command.
     */
    private void openTimePowerBtn(boolean istoopen) {
        if (istoopen) {
            mIsPowerOn = true;
            mTimePowerBtn.setBackgroundResource(R.drawable.power_open_btn);
            mTimePowerBtn.setSelected(true);
        } else {
            mIsPowerOn = false;
            mTimePowerBtn.setBackgroundResource(R.drawable.power_close_btn);
            mTimePowerBtn.setSelected(false);
        }
    }

    /**
     * Each bar is enabled just around its reset to 0 and left disabled. The readouts go back to
     * dim zeros and every wind type is unselected.
     */
    private void disableAllControl() {
        mYaoTouBtn.setSelected(false);
        mYuYinBtn.setSelected(false);
        mJieNengBtn.setSelected(false);
        mYaoTouBtn.setEnabled(false);
        mYuYinBtn.setEnabled(false);
        mJieNengBtn.setEnabled(false);

        mTimeBar.setCanControl(true);
        mTimeBar.setCurrentValue(0.0F);
        mTimeBar.setCanControl(false);

        openTimePowerBtn(false);
        mTimePowerBtn.setEnabled(false);

        timeShowImg.setImageResource(R.drawable.time_show_d);
        hourShiImg.setImageResource(R.drawable.order_num0_d);
        hourGeImg.setImageResource(R.drawable.order_num0_d);
        minuteShiImg.setImageResource(R.drawable.order_num0_d);
        minuteGeImg.setImageResource(R.drawable.order_num0_d);
        maoHaoImg.setImageResource(R.drawable.order_maohao_d);

        mSpeedBar.setCanControl(true);
        mSpeedBar.setCurrentValue(0.0F);
        mSpeedBar.setCanControl(false);

        speedShiImg.setImageResource(R.drawable.speed_num0_d);
        speedGeImg.setImageResource(R.drawable.speed_num0_d);

        mTypeBar.setCanControl(false);
        disableAllWindTypeControl();
    }
	/**
	 * Resets every tag to TAG_UNSELECT, which allows a mode command for any type again, and hides
	 * all four indicator bars.
	 */
	private void disableAllWindTypeControl()
	{
		mZiranTuImg.setTag(TAG_UNSELECT);
		mZiranTuImg.setImageResource(R.drawable.type_ziran_tu_d);
		mZiranZiImg.setImageResource(R.drawable.type_ziran_zi_d);
		mPutongTuImg.setTag(TAG_UNSELECT);
		mPutongTuImg.setImageResource(R.drawable.type_putong_tu_d);
		mPutongZiImg.setImageResource(R.drawable.type_putong_zi_d);
		mShuimianTuImg.setTag(TAG_UNSELECT);
		mShuimianTuImg.setImageResource(R.drawable.type_shuimian_tu_d);
		mShuimianZiImg.setImageResource(R.drawable.type_shuimian_zi_d);
		mZhinengTuImg.setTag(TAG_UNSELECT);
		mZhinengTuImg.setImageResource(R.drawable.type_zhineng_tu_d);
		mZhinengZiImg.setImageResource(R.drawable.type_zhineng_zi_d);
		
		mTypeShu1Img.setVisibility(View.INVISIBLE);
		mTypeShu2Img.setVisibility(View.INVISIBLE);
		mTypeHeng1Img.setVisibility(View.INVISIBLE);
		mTypeHeng2Img.setVisibility(View.INVISIBLE);
	}
	
	
	//根据设备工作状态选择Title显示
	private void setTitleImage(boolean deviceIsOpen)
	{
		// Only the time title and the time bar button change with power; the speed and type titles
		// get the same images on both branches.
		if(deviceIsOpen)
		{
			mTimeTitleImg.setImageResource(R.drawable.nav_time);
			speedTitleImg.setImageResource(R.drawable.nav_locate);
			typeTitleImg.setImageResource(R.drawable.nav_type);
			mTimeBtn.setBackgroundResource(R.drawable.bar_time_btn);
		}
		else
		{
			mTimeTitleImg.setImageResource(R.drawable.nav_order);
			speedTitleImg.setImageResource(R.drawable.nav_locate);
			typeTitleImg.setImageResource(R.drawable.nav_type);
			mTimeBtn.setBackgroundResource(R.drawable.bar_order_btn);
		}
	}
	
	//显示风种类型
	private void ShowWindType(int wind_type)
	{
		// Clears all first, so one type, or none for an unknown value, ends up selected; each
		// type's indicator bar is the one on its icon's side.
		disableAllWindTypeControl();
		switch(wind_type)
		{
		case VALUE_WIND_TYPE_PUTONG://普通风
			mPutongTuImg.setTag(TAG_SELECTED);
			mPutongTuImg.setImageResource(R.drawable.type_putong_tu_s);
			mPutongZiImg.setImageResource(R.drawable.type_putong_zi_s);
			mTypeShu1Img.setVisibility(View.VISIBLE);
			break;
		case VALUE_WIND_TYPE_ZIRAN:
			mZiranTuImg.setTag(TAG_SELECTED);
			mZiranTuImg.setImageResource(R.drawable.type_ziran_tu_s);
			mZiranZiImg.setImageResource(R.drawable.type_ziran_zi_s);
			mTypeHeng2Img.setVisibility(View.VISIBLE);
			break;
		case VALUE_WIND_TYPE_SHUIMIAN:
			mShuimianTuImg.setTag(TAG_SELECTED);
			mShuimianTuImg.setImageResource(R.drawable.type_shuimian_tu_s);
			mShuimianZiImg.setImageResource(R.drawable.type_shuimian_zi_s);
			mTypeHeng1Img.setVisibility(View.VISIBLE);
			break;
		case VALUE_WIND_TYPE_ZHINENG:
			mZhinengTuImg.setTag(TAG_SELECTED);
			mZhinengTuImg.setImageResource(R.drawable.type_zhineng_tu_s);
			mZhinengZiImg.setImageResource(R.drawable.type_zhineng_zi_s);
			mTypeShu2Img.setVisibility(View.VISIBLE);
			break;
		}
		
	}
	
	/**
	 * These three set only the selected look; refreshScreenSet passes in bits 0x01, 0x20 and 0x40
	 * of device_state1.
	 */
	private void modeControl_Yaotou(boolean isToLight)
	{
		if(isToLight){
			mYaoTouBtn.setSelected(true);
		}
		else
		{
			mYaoTouBtn.setSelected(false);
		}
		
	}
	
	private void modeControl_Jieneng(boolean isToLight)
	{
		if(isToLight){
			mJieNengBtn.setSelected(true);
		}
		else
		{
			mJieNengBtn.setSelected(false);
		}
	}
	
	private void modeControl_Yuyin(boolean isToLight)
	{
		if(isToLight){
			mYuYinBtn.setSelected(true);
		}
		else
		{
			mYuYinBtn.setSelected(false);
		}
		
	}
	/**
	 * Bundle for Tencent's QQ Zone share: req_type 1 with title, summary, target address, app name
	 * and a list with one image address.
	 */
	public void shareQZone()
	{
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", getString(R.string.about_share_title));
		params.putString("summary", getString(R.string.about_share_content));
		params.putString("targetUrl", getString(R.string.about_share_url));
		params.putString("appName", getString(R.string.about_share_title));
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add("http://www.fanmaker.example/productsd.php?nid=1213&cid=10&sid=9");
		params.putStringArrayList("imageUrl", imageUrls);
		
		doShareToQzone(params);
	}
	/**
	 * Runs the Tencent call on a new thread; the result comes back through qZoneShareListener.
	 */
	private void doShareToQzone(Bundle params)
	{
		// 在子线程中调用分享到QQ空间
		final Bundle param = params;
		final ControlActivity activity1 = this;
		new Thread(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQzone(activity1, param, qZoneShareListener);
			}
		}).start();
	}
	/**
	 * Creates the WeChat API handle and registers the app id, which doShareToWeiQuan relies on
	 * before sendReq.
	 */
	private void regToWinxin()
	{
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		mWeiXinApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// 将该app注册到微信
		mWeiXinApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	/**
	 * If the installed WeChat reports an API level below TIMELINE_SUPPORTED_VERSION, a toast and a
	 * dialog appear and nothing is sent. Otherwise a web page message goes to the timeline with
	 * the template title when isShareToWQuan is true, or to a chat with the plain title.
	 */
	private void doShareToWeiQuan(boolean isShareToWQuan)
	{
		int TIMELINE_SUPPORTED_VERSION = 0x21020001;
		int wxSdkVersion = mWeiXinApi.getWXAppSupportAPI();
		if(wxSdkVersion < TIMELINE_SUPPORTED_VERSION){
			Toast.makeText(this, "wxSdkVersion = " + Integer.toHexString(wxSdkVersion) + "\ntimeline not supported", Toast.LENGTH_LONG).show();
			DialogFactory.ToastDialog(this,getString(R.string.dialog_title) , "微信版本号："+Integer.toHexString(wxSdkVersion)+"\n不支持微信朋友圈");
		}
		else 
		{
			// 初始化一个WXWebpageObject，填写url
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = getString(R.string.about_share_url);
			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			if(isShareToWQuan)
			{
				msg.title = getShareContent();
			}
			else
			{
				msg.title = getString(R.string.about_share_title);
			}
			
			msg.description = getString(R.string.about_share_content);
			// 设置缩略图
			try {
				// The thumbnail is a 150 by 150 copy, and the full bitmap is recycled right after
				// scaling. Any exception here is printed, and the message is sent without a
				// thumbnail.
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.block_group_s);
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				bmp.recycle();
				msg.setThumbImage(thumbBmp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("fancontrol_and");
			req.message = msg;
			if(isShareToWQuan)
			{
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			else
			{
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			
			// 调用api接口发送数据到微信
			mWeiXinApi.sendReq(req);
		}

	}
	// 生成一个唯一的字符串标识，以区分不同的请求
	private String buildTransaction(final String type) {
		// Prefix plus the current milliseconds, such as "fancontrol_and" followed by the time, so
		// two shares in different milliseconds get different ids.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	/**
	 * Share results from the Weibo app come back to this activity as a new intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}
	/**
	 * errCode 0, 1 and 2 map to the success, cancel and failure toasts; any other code shows
	 * nothing.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, 
					getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg, 
					Toast.LENGTH_LONG).show();
			break;
		}
	}
	/**
	 * One request carries text, the image, and a web page object with the same bitmap as its
	 * thumbnail. A saved token is used when present, otherwise an empty one, and a token returned
	 * by authorization is stored for next time.
	 */
	private void doShareToWeibo()
	{
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = getShareContent();
		weiboMessage.textObject = textObject;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.block_group_s);
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bmp);
		weiboMessage.imageObject = imageObject;
		WebpageObject mediaObject = new WebpageObject();
		// 设置 Webpage 消息参数  
				mediaObject.identify = Utility.generateGUID();
				mediaObject.title = getString(R.string.about_share_title);
				mediaObject.description = getString(R.string.about_share_content);
				// 设置缩略图
				mediaObject.setThumbImage(bmp );
				mediaObject.actionUrl = getString(R.string.about_share_url);
				mediaObject.defaultText = getString(R.string.about_share_title);
				weiboMessage.mediaObject = mediaObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		
		 AuthInfo authInfo = new AuthInfo(this, WEIBO_APP_KEY, REDIRECT_URL, SCOPE);
		 Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
		    String token = "";
		    if (accessToken != null) {
		    	token = accessToken.getToken();
		    }
		mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {
			
			@Override
			public void onWeiboException( WeiboException arg0 ) {
			}
			
			@Override
			public void onComplete( Bundle bundle ) {
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
			}
			
			@Override
			public void onCancel() {
			}
		});
	}
	
	/**
	 * Fills the template's two placeholders with the share title and content.
	 */
	private String getShareContent()
	{
		String format = getString(R.string.weibosdk_demo_share_webpage_template);
		String text = String.format(format, getString(R.string.about_share_title),getString(R.string.about_share_content));
		return text;
	}
	
	/**
	 * 闪烁动画
	 */
	private void startFlick(View view)
	{
		if (null == view) 
		{
			return;
		}
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(alphaAnimation);
	}
	private void stopFlick(View view)
	{
		if (null == view) 
		{
			return;
		}
		view.clearAnimation();
	}
	
	/**
	 * A new list object is created, so earlier rows are not kept. The adapter, and every later
	 * appendDevice, work on the new object.
	 */
	private void resetList(){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mLeDeviceLists = new ArrayList<LeDeviceInfo>();
				mLeDeviceLists.clear();
				mLeDeviceListAdapter.update(mLeDeviceLists);
				mLeDeviceListAdapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Called from scan callbacks and from appendDevices; the work runs on the UI thread, so
	 * mLeDeviceLists changes only there. Duplicate addresses are skipped, and a new row takes the
	 * last row's serial + 1, so serials 1, 2, 3 give 4. The name is the stored name, else the
	 * advertised name, else unknown_device.
	 */
	private  void appendDevice( final BluetoothDevice device, final String type )
	{
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Add this device to the list (if not already included).
				String devid = device.getAddress();
				int serialNo = 1;
				boolean needAdd = true;
				if (mLeDeviceLists != null) {
					for (int i = 0; i < mLeDeviceLists.size(); i++) {
						if (mLeDeviceLists.get(i).getModuleID().equals(devid)) {
							needAdd = false;
							break;
						}
					}
					if (needAdd) {
						if(mLeDeviceLists.size()>=1){ 
							serialNo = mLeDeviceLists.get(
									mLeDeviceLists.size() - 1).getSerialNo() + 1;
						}else{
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
					devInfo.setModuleState(MODULE_STATE_OFFLINE);
					// The row keeps the BluetoothDevice, so MessageHandler and row clicks can
					// connect to it later. type is "connected" for devices LeService already held
					// and "" for scan results.
					devInfo.setDevice(device);
					devInfo.setType(type);
					mLeDeviceLists.add(devInfo);
					refreshListView();
				}//if
			}
		});

	}
	/**
	 * Framework callback for DISCOVERY_DIALOG and CONNECT_DIALOG. Cancelling either dialog goes to
	 * its dismiss helper, and any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog( int id, Bundle args )
	{
		Dialog dialog;

		if (id == DISCOVERY_DIALOG)
		{
			mDiscoveringDialog = new ProgressDialog(this);
			mDiscoveringDialog.setMessage(getString(R.string.discovering));
			mDiscoveringDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel( DialogInterface dialog )
				{
					dismissDiscovery();
				}
			});
			dialog = mDiscoveringDialog;
		}
		else if (id == CONNECT_DIALOG)
		{
			mConnectDialog = new ProgressDialog(this);
			mConnectDialog.setMessage(getString(R.string.connecting));
			mConnectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel( DialogInterface dialog )
				{
					dismissConnect();
				}
			});
			dialog = mConnectDialog;
		}
		else
			dialog = null;

		return dialog;
	}
	/**
	 * True only for a non-null list and 0 <= mCurrentModuleIndex < size; index 2 with 2 rows is
	 * false.
	 */
	private boolean isValidSelectDevice()
	{
		boolean isValid = false;
		if(mLeDeviceLists==null)
		{
			isValid=false;
		}
		else if(mCurrentModuleIndex<0)
		{
			isValid=false;
		}
		else if(mLeDeviceLists.size()<=mCurrentModuleIndex)
		{
			isValid=false;
		}
		else
		{
			isValid=true;
		}
		return isValid;
	}
	/**
	 * Nothing happens without a valid selected row. OrderTime is in minutes, so hour 1 and minute
	 * 30 give 90.
	 */
	private void refreshScreenSet(int mode,int power,int orderHour,int orderMinute,
			int wind_speed,int realityTemp,int air_quality,int wind_type,
			int device_state1,int device_state2,int device_state3,
			boolean isOnline)
	{
		//如果结果有效
		if(isValidSelectDevice())
		{
			mIsOnline = isOnline;
			changeOnlineBar();
			if(mIsOnline==false)
			{
				//当前是脱机状态，灰掉操作按钮
				disableAllControl();
			}
			else
			{
				//OnLine
				boolean toOpenPower = false;
				int OrderTime = orderHour*60+orderMinute;
				// Only VALUE_POWER_ON counts as on; every other power byte takes the off branch.
				if(power==VALUE_POWER_ON)
				{
					//设备已经打开
					toOpenPower=true;
				}
				setTitleImage(toOpenPower);
				if(toOpenPower==true)
				{	
					// mCurrentWindType is updated only while on, so a frame reporting power off
					// leaves the last type in place for getValidSpeed.
					mCurrentWindType=wind_type;
					//show order time
					mTimeBar.setCanControl(true);
					mTimeBar.setCurrentValue(OrderTime);
					showTimeByTime(OrderTime,true);
					mTimePowerBtn.setEnabled(true);
					openTimePowerBtn(true);
					//set Wind Type
					mYaoTouBtn.setEnabled(true);
					mYuYinBtn.setEnabled(true);
					mJieNengBtn.setEnabled(true);
					mTypeBar.setCanControl(true);
					ShowWindType(wind_type);
					//set Wind Speed
					mSpeedBar.setCanControl(true);
					mSpeedBar.setCurrentValue(wind_speed);
					showWindSpeed(wind_speed);
					//show mode control
					modeControl_Yaotou((device_state1&0x01)!=0x00);
					modeControl_Jieneng((device_state1&0x20)!=0x00);
					modeControl_Yuyin((device_state1&0x40)!=0x00);
				}
				else
				{
					//当前设备是关着的
					//设置当前不可操作，置灰掉
					disableAllControl();
					//show order time
					mTimeBar.setCanControl(true);
					mTimeBar.setCurrentValue(OrderTime);
					showTimeByTime(OrderTime,false);
					mTimePowerBtn.setEnabled(true);
					openTimePowerBtn(false);
					
					mSpeedBar.setCanControl(false);
					mTypeBar.setCanControl(false);
					
					mYaoTouBtn.setEnabled(false);
					mJieNengBtn.setEnabled(true);
					modeControl_Jieneng((device_state1&0x20)!=0x00);
				}
			}
		}
	}
	/**
	 * Needs a bound service and a chosen device; otherwise nothing is sent.
	 */
	private void stopConnect()
	{
		if (mService != null && mDevice != null)
			mService.disconnect(mDevice);
	}

	/**
	 * Adds the devices LeService already holds connections to, typed "connected", and refreshes
	 * the adapter after them.
	 */
	private void appendConnectedDevices()
	{
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mService != null){
					appendDevices(mService.getConnectedDevices(), "connected");
					mLeDeviceListAdapter.notifyDataSetChanged();
				}
			}
		});

	}
	/**
	 * Table-driven checksum over the first counter bytes of p, starting from 0 with no final step.
	 * The & 0xff turns a negative Java byte into an index from 0 to 255, and counter 0 returns 0.
	 */
	private int CRC8_Table(byte[] p,int counter) 
	{
		int crc8 = 0;
		for( int i=0; i<counter; i++)
		{
			crc8  = crc_array[( crc8^p[i])& 0xff];
		}
		return crc8;
	}
	
	/**
	 * A null iterable adds nothing; each device goes through appendDevice and its duplicate check.
	 */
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
	
	/**
	 * connectGatt always runs first. If the device is already connected with known services,
	 * onDiscovered runs at once; if it has no services, the row shows discovering and discovery is
	 * retried. If it is not connected, the row shows connecting and onConnectionStateChange starts
	 * discovery later. Callers must have a bound service and a non-null mDevice.
	 */
	private void connectToDevice()
	{
		mService.connectGatt(ControlActivity.this, false, mDevice);
		if (mService.getConnectionState(mDevice) == BluetoothProfile.STATE_CONNECTED) {
			Log.w(TAG, "=======早已连接到设备==========");
			List<GattService> list = mService.getServices(mDevice);
			if (null == list || list.size() == 0) {
				// Already connected but no services known yet: discover again, with retries
				displayDiscovering();
				Log.w(TAG, "=======再次发现服务==========");
				mService.discoverServices(mDevice);
				// times is 2 and then 3, so the retries fire at 2000 and 3000 ms, and each one is
				// skipped once mBleIsDiscovered is true.
				for (int i=0; i<2; i++){
					final int times = i + 2;
					mHandler.postDelayed(
							new Runnable(){
								public void run(){
									if (!mBleIsDiscovered){
										Log.w(TAG, "~~~~~~~~再次发送discoverServices 第"+ times +"次~~~~~~~~");
										if (mService != null){
											mService.discoverServices(mDevice);
										}
									}
								} 			
							}, times * 1000);
				}
			}	
			else{
				Log.w(TAG, "=======连接服务==========");
				onDiscovered(mDevice);
			}
		} else {
			displayConnecting();			
			boolean res = mService.connect(mDevice, false);
			Log.w(TAG, "=======试图连接到设备, 成功与否? " + res);
		}
	}
	
	private void displayConnecting() {
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (isValidSelectDevice())
					changeDeviceStatus(mCurrentModuleIndex, MODULE_STATE_CONNECTTING);
			}
		});
	}

	/**
	 * While a row is connecting, discovering or connected, only that row's refresh button stays
	 * enabled; any other state enables it on every row. currentIndex must be a valid index.
	 */
	private void changeDeviceStatus(int currentIndex, int changeToStaus) {
		
		switch (changeToStaus) {
		case MODULE_STATE_CONNECTTING:
		case MODULE_STATE_CONNECTTED:
		case MODULE_STATE_DISCOVERING:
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
				Log.w(TAG, "======连接中...mCurrentModuleIndex========" + mCurrentModuleIndex);
				if (isValidSelectDevice())
					changeDeviceStatus(mCurrentModuleIndex, MODULE_STATE_DISCOVERING);
			}
		});
	}
	
	/**
	 * Runs on the UI thread and closes the dialog by id, matching onCreateDialog; dismissDiscovery
	 * below works the same way.
	 */
	private void dismissConnect()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (mConnectDialog != null && mConnectDialog.isShowing())
				{
					dismissDialog(CONNECT_DIALOG);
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
					dismissDialog(DISCOVERY_DIALOG);					
				}
			}
		});
	}	
	
	/**
	 * UUID strings are upper-cased before being compared with the Bluebit constants.
	 * mBleIsDiscovered is set as soon as the service matches, which stops pending discovery
	 * retries. For Rx, a status read goes out after 200 ms and, while still offline, again at 1000
	 * and 2000 ms, and the row turns connected at once. For Tx, notifications are enabled.
	 */
	private void onDiscovered(BluetoothDevice device)
	{
		dismissDiscovery();
		Log.w(TAG, "*********发现在线onDiscovered*********");
		if (mService != null) {
			List<GattService> srvs = mService.getServices(device);
			if (srvs != null) {
				for (GattService srv : srvs) {
					if (srv.getUuid().toString().toUpperCase().equals(Bluebit.SERVICE_ISSC_PROPRIETARY)) {						
						mBleIsDiscovered = true;
						List<GattCharacteristic> lst = srv.getCharacteristics();
						for (GattCharacteristic chr : lst)
						{
							if (chr.getUuid().toString().toUpperCase().equals(Bluebit.CHR_ISSC_TRANS_RX))
							{
								mTransRx = chr;
								mHandler.postDelayed(
										new Runnable(){
											public void run(){
												Log.w(TAG, "*********发送读取状态命令 第1次*********");
												sendDataToSc(CMD_READ_STATUS, 0, 0, 0);
	                                        }}, 200);		
								Log.w(TAG, "=====改变到已连接状态 changeStatusToConnected1======");
								changeStatusToConnected();
								
								mHandler.postDelayed(
										new Runnable(){
											public void run(){
												if (!mIsOnline) {	
													Log.w(TAG, "*********发送读取状态命令 第2次*********");
													sendDataToSc(CMD_READ_STATUS, 0, 0, 0);	
												}
	                                        }}, 1000);
								mHandler.postDelayed(
										new Runnable(){
											public void run(){
												if (!mIsOnline) {
													Log.w(TAG, "*********发送读取状态命令 第3次*********");
													sendDataToSc(CMD_READ_STATUS, 0, 0, 0);	
												}
	                                        }}, 2000);								
							}
							else if (chr.getUuid().toString().toUpperCase().equals(Bluebit.CHR_ISSC_TRANS_TX))
							{
								mTransTx = chr;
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
	
	/**
	 * BLE needs both steps: setCharacteristicNotification delivers notifications locally, and
	 * writing the client configuration descriptor asks the device to send them. This write goes
	 * straight to the service, not through mQueue.
	 */
	private void enableNotification()
	{
		mService.setCharacteristicNotification(mTransTx, true);
		GattDescriptor dsc = mTransTx.getDescriptor(Bluebit.DES_CLIENT_CHR_CONFIG);
		dsc.setValue(dsc.getConstantBytes(GattDescriptor.ENABLE_NOTIFICATION));
		mService.writeDescriptor(dsc);
	}
	
	/**
	 * Closes dialogs, resets the idle time, requests the disconnect, drops queued commands, and
	 * then clears the handles and row states. It does not wait for the disconnect callback, which
	 * repeats part of this work when it arrives.
	 */
	private void onDisconnected()
	{
		dismissConnect();
		dismissDiscovery();
		mOnlineRestTimes = 0;
		stopConnect();
		mQueue.clear();
		changeStatusToDisconnect();		
	}
	
	/**
	 * Registered with LeService in onServiceConnected and removed on exit; the name string goes to
	 * Gatt.ListenerHelper.
	 */
	class GattListener extends Gatt.ListenerHelper
	{
		GattListener()
		{
			super("ActivityFunctionPicker");
		}

		/**
		 * The status argument is not checked; onDiscovered finds nothing when the service list is
		 * null.
		 */
		@Override
		public void onServicesDiscovered(Gatt gatt, int status)
		{
			dismissDiscovery();
			onDiscovered(gatt.getDevice());
		}
		
		@Override
		public void onConnectionStateChange(final Gatt gatt, int status, int newState)
		{			
			// On CONNECTED: close the connect dialog, show discovering, and discover services with
			// retries at 2 s and 3 s while mBleIsDiscovered stays false. On DISCONNECTED: release
			// GATT, drop queued commands and mark offline; with ACTION_EXIT_SYSTEM also remove the
			// listener, unbind and, if mIsExitSys is set, exit.
			if (mService != null){
				if (newState == BluetoothProfile.STATE_CONNECTED)
				{
					dismissConnect();
					Log.w(TAG, "*********发送discoverServices 第1次*********");
					displayDiscovering();
					mService.discoverServices(mDevice);
					for (int i=0; i<2; i++){
						final int times = i + 2;
						mHandler.postDelayed(
								new Runnable(){
									public void run(){
										if (!mBleIsDiscovered){
					    					Log.w(TAG, "*********发送discoverServices 第"+ times +"次*********");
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
					Log.w(TAG, "=======断开GATT server连接改变状态到断开连接=======");	
					if (mService != null)
						mService.closeGatt(mDevice);
					mOnlineRestTimes = 0;
					mQueue.clear();
					changeStatusToDisconnect();
										
					if (mCurrentAction == ACTION_CHANGE_CONNECT) {
					} else if(mCurrentAction == ACTION_EXIT_SYSTEM) {
						mService.rmListener(mListener);
						mService = null;
						unbindService(mConn);
						if (mIsExitSys) {
							ExitApplication.getInstance().exit();
							Log.w(TAG, "~~~~~~退出系统~~~~~~");
						}
					}
				}
			}
		}

		/**
		 * Only reads of the Tx characteristic call onConsumed and feed DoWithReceiveData.
		 */
		@Override
		public void onCharacteristicRead(Gatt gatt, GattCharacteristic charac, int status) 
		{			
			if (charac.getUuid().toString().toUpperCase().equals(Bluebit.CHR_ISSC_TRANS_TX))
			{
				mQueue.onConsumed();
				DoWithReceiveData(charac.getValue());
			}
		}
		
		/**
		 * Each Tx notification also calls onConsumed on the queue, besides feeding the frame to
		 * DoWithReceiveData.
		 */
		@Override
		public void onCharacteristicChanged(Gatt gatt, GattCharacteristic chrc) 
		{			
			if (chrc.getUuid().toString().toUpperCase().equals(Bluebit.CHR_ISSC_TRANS_TX))
			{
				mQueue.onConsumed();
				DoWithReceiveData(chrc.getValue());
			}	
		}

		/**
		 * Any write completion calls onConsumed, whatever status it reports.
		 */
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
	
	/**
	 * TransactionQueue calls this for the next transaction. The value is set on the characteristic
	 * first; a write then uses WRITE_TYPE_DEFAULT, which asks the device for an acknowledgement,
	 * and anything else is a read. The GattListener callbacks report completion through
	 * onConsumed.
	 */
	@Override
	public void onTransact(GattTransaction t)
	{
		t.chr.setValue(t.value);
		if (t.isWrite)
		{
			t.chr.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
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
		/**
		 * Item ids added in onCreateContextMenu and matched in onContextItemSelected.
		 */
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

		/**
		 * MSG_TO_CONNECT_BLE carries a serial number in arg1, not a list index, so it still finds
		 * the right row after rows are removed. A match stops any scan, selects the row and
		 * connects when the row has a device. No match clears the remembered address and device.
		 * MSG_TO_DISCONNECT_BLE disconnects.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_TO_CONNECT_BLE:
				int serialNo = msg.arg1;
				boolean isFound = false;
				for (int i=0; i<mLeDeviceLists.size(); i++) {
					if (mLeDeviceLists.get(i).getSerialNo() == serialNo) {
						if (mScanning)
							StopBleScan();
						
						mCurrentAction = ACTION_CONNECT;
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
				
				if (!isFound) {
					mCurrentBleAddress = "";
					mDevice = null;
				}
				break;				
			case MSG_TO_DISCONNECT_BLE:	
				mCurrentAction = ACTION_DISCONNECT;
				onDisconnected();
				break;
			default:
				break;
			}
		}
	}
		
    /**
     * 监听“设置射频链接/关闭”按钮事件
     */
	private class OnOnlineBtnClickListenerImpl implements View.OnClickListener {
		/**
		 * Online: click, freeze the screen and ask through WarnDialog before disconnecting;
		 * onActivityResult unfreezes. Offline: reset the idle time and reconnect to the remembered
		 * device, or open the list when none is remembered.
		 */
		@Override
		public void onClick(View v) {
			if (mIsOnline) {
				CheckBell(false);
				setScreenState(SCREEN_OTHER);
				Intent intent = new Intent(ControlActivity.this, WarnDialog.class);
				Bundle b = new Bundle();
				b.putString("show_tip1", getString(R.string.warn_outline_tip1));
				b.putString("warn_title", getString(R.string.exit_info_title));
				b.putBoolean("show_title", false);
				intent.putExtras(b);				
				frozenOperateSreen = true;
				startActivityForResult(intent, ACTIVITY_WARN_ONLINE);
			} else {
				mOnlineRestTimes = 0;				
				if (mCurrentBleAddress.length() > 0) {
					if (mDevice != null) {
						mCurrentAction = ACTION_CONNECT;
						connectToDevice();
					}
				} else {
					ShowScreenList();
				}
			}			
		}
	}

	/**
	 * Empty text shows a dialog. Otherwise a chooser opens for an email intent with the subject
	 * string and the typed text as body.
	 */
	private class OnSubmitpBtnClickListenerImpl implements
	View.OnClickListener {
		// 提交意见按钮
		@Override
		public void onClick(View clickView) {
			String content = mSuggestTxt.getText().toString() + "";
			
			if(content.length() == 0){
				DialogFactory.ToastDialog(ControlActivity.this, getString(R.string.dialog_title), getString(R.string.menu_suggestion_send_title_empty));
			}
			else{
				Intent data = new Intent(Intent.ACTION_SENDTO);
				data.setData(Uri.parse("mailto:feedback@support.example"));
				data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.menu_suggestion_send_title));
				data.putExtra(Intent.EXTRA_TEXT, content);
				startActivity(Intent.createChooser(data,getString(R.string.menu_suggestion_sending)));
			}
		}	
	}
		
	/**
	 * Sends a mode command only when CheckBell reports online and not frozen, and only for a type
	 * not already selected.
	 */
	private class OnTypeBarClickListenerImpl implements OnToggleCircleGroupClickListener {
		@Override  
        public void OnToggleCircleGroupClick(float angle) {
			// 发送蓝牙数据类型
			if(CheckBell(true)){
				int currentTAG = 0;
				// Angles in [0, π/4) or (7π/4, 2π] pick ZIRAN, (π/4, 3π/4) PUTONG, (3π/4, 5π/4)
				// SHUIMIAN and (5π/4, 7π/4) ZHINENG. An angle exactly on π/4, 3π/4, 5π/4 or 7π/4
				// matches no branch and sends nothing.
				if(((angle >= 0.0f) && (angle < (Math.PI / 4))) || 
					((angle > (Math.PI * 7 / 4)) && (angle <= (Math.PI * 2)))){
					currentTAG = (Integer) mZiranTuImg.getTag();
					if(currentTAG == TAG_UNSELECT)
						sendDataToSc(CMD_FAN_MODE, VALUE_WIND_TYPE_ZIRAN, 0, 0);
				}
				else if(
					(angle > (Math.PI / 4)) && (angle < (Math.PI * 3 / 4)) ){
					currentTAG = (Integer) mPutongTuImg.getTag();
					if(currentTAG == TAG_UNSELECT)
						sendDataToSc(CMD_FAN_MODE, VALUE_WIND_TYPE_PUTONG, 0, 0);
				}
				else if(
					(angle > (Math.PI * 3 / 4)) && (angle < (Math.PI * 5 / 4)) ){
					currentTAG = (Integer) mShuimianTuImg.getTag();
					if(currentTAG == TAG_UNSELECT)
						sendDataToSc(CMD_FAN_MODE, VALUE_WIND_TYPE_SHUIMIAN, 0, 0);
				}
				else if(
					(angle > (Math.PI * 5 / 4)) && (angle < (Math.PI * 7 / 4)) ){
					currentTAG = (Integer) mZhinengTuImg.getTag();
					if(currentTAG == TAG_UNSELECT)
						sendDataToSc(CMD_FAN_MODE, VALUE_WIND_TYPE_ZHINENG, 0, 0);
				}
			}
	    }	
	}

	/**
	 * Sends CMD_VAL with the opposite of the selected state; the look follows bit 0x40 of
	 * device_state1 in the next status frame. Like the other mode buttons, it bypasses CheckBell.
	 */
	private class OnYuYinBtnClickListenerImpl implements
	View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			int btnStatus = ((mYuYinBtn.isSelected()) ? 0 : 1);						
			sendDataToSc(CMD_VAL, btnStatus, 0, 0);
		}	
	}

	/**
	 * Only a row already in MODULE_STATE_CONNECTTED opens the control screen here; tapping any
	 * other row does nothing in this listener.
	 */
	private class onBlockItemClickListenerImpl implements AdapterView.OnItemClickListener{	
		// 连接SKU事件
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mLeDeviceLists.get(position).getModuleState() == MODULE_STATE_CONNECTTED)
			{
				mCurrentModuleIndex = position;
				mCurrentBleAddress = mLeDeviceLists.get(position).getModuleID();	
				mDevice = mLeDeviceLists.get(position).getDevice();
		      	mCurrentAction = ACTION_CONTROL;
				ShowScreenSet();
			}
		}
	}
}
