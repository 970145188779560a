/*
 * Runs a remote control for one selected BLE fan, built from a device list and a control panel
 * that share the same FrameLayout. The list is filled from saved database rows and LE scans.
 * Widget actions on the panel become 9-byte frames written to the RX characteristic. Status frames
 * of 19 bytes come back on the TX characteristic through mGattUpdateReceiver; once
 * DoWithReceiveData has checked their length, end markers, CRC and device type, refreshScreenSet
 * redraws the controls. A Timer tick polls status while connected: too many unanswered polls mark
 * the link lost, and too long without a user action disconnects it. mTransRx must be set by
 * displayGattServices before any command can go out, and mLeDeviceLists, mCurrentModuleIndex and
 * mCurrentBleAddress together pick the device every method works on.
 */
package calvovik.singfanble_and;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevex.Bluebit;
import com.bralevex.LeDeviceInfo;
import com.sharesdk.ShareUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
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
import calvovik.classes.OnToggleCircleGroupClickListener;
import calvovik.classes.OnToggleVolumeChangeListener;
import calvovik.mode.DialogFactory;
import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;
import calvovik.mode.ModuleInfo;
import calvovik.mode.WarnDialog;


/**
 * Device control screen. It drives a BLE device through BluetoothLeService, shows fan state from
 * BLE status reports and offers sharing to QQ Zone, WeChat and Weibo. Weibo share results come
 * back through onResponse, as IWeiboHandler.Response.
 *
 * The screen is built from absolutely positioned views. Their sizes are design values scaled by
 * xratio and yratio.
 */
public class CopyOfControlActivity extends Activity implements AppConstants, IWeiboHandler.Response {

	private final static String TAG = "WSH_BLE";

	/**
	 * Request code for the enable-Bluetooth prompt opened in onResume; onActivityResult closes the
	 * whole app when this request comes back cancelled.
	 */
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

	/**
	 * Request codes for the child dialogs and the edit screen. Each case in onActivityResult first
	 * restores the screen state that setScreenState saved before the child opened.
	 */
	private static final int ACTIVITY_BLOCK_SET = 2;
	private static final int ACTIVITY_WARN_ONLINE = 3;
	private static final int ACTIVITY_WARN_DELETE_DEVICE = 4;
	private static final int ACTIVITY_EXIT_APP = 5;

	/**
	 * Milliseconds an LE scan runs before the stop runnable posted by scanLeDevice ends it.
	 */
	private static final long SCAN_PERIOD = 10000;

	/**
	 * Source of xratio and yratio, read once in onCreate before any view is placed.
	 */
	private MyNewApplication mApplication = null;
	/**
	 * Holds the control panel. It sits in mScreenMain next to mScreenList, and ShowScreenSet and
	 * ShowScreenList make exactly one of the two visible.
	 */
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
	 * Page ids for the "more" area, kept in mMoreCurrentScreenIndex. The more-return button goes
	 * back to the time page only from SCREEN_MAIN_INDEX; from any other page it goes back to the
	 * more main page.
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

	/**
	 * When true, CheckBell plays the click sound on each action it accepts. Only OpenSystemBell
	 * and setSoundPool change it.
	 */
	private boolean mIsOpenBell = true;

	/**
	 * Set while the go-offline confirmation dialog is open. CheckBell then returns false, so page
	 * switches and commands are refused. onActivityResult clears it for ACTIVITY_WARN_ONLINE
	 * whatever the dialog returns.
	 */
	private boolean frozenOperateSreen = false;

	/**
	 * Online flag. It is set by a valid status frame or by a completed connect after discovery. It
	 * gates commands that go through CheckBell(true) and picks the bottom-bar online image.
	 */
	private boolean mIsOnline = false;

	/**
	 * View tags on the four wind-type icons. ShowWindType tags the reported type TAG_SELECTED.
	 * OnTypeBarClickListenerImpl sends a type change only for an icon still tagged TAG_UNSELECT,
	 * so the current type is not sent again.
	 */
	private int TAG_SELECTED = 1;
	private int TAG_UNSELECT = 0;
	private int TAG_SELECTED2 = 2;

	private Button mListServerLamp = null;

	private TextView mListSearchTxt = null;

	private Button mListReturnBtn = null;

	/**
	 * Current screen: SCREEN_SET, SCREEN_LIST or SCREEN_OTHER. onKeyDown reads it to decide what
	 * Back does.
	 */
	private int mScreenState = 0;

	/**
	 * One-level history. setScreenState copies the old state here, and dialog results copy it
	 * back.
	 */
	private int mLastScreenState = 0;

	/**
	 * Index into mLeDeviceLists of the selected device, -1 when nothing is selected.
	 * isValidSelectDevice checks it against the list size before the list is read with it.
	 */
	private int mCurrentModuleIndex = -1;

	private ListView mAppListView = null;
	/**
	 * Cached rows from the module database. getLocalName looks up saved names here, and the cache
	 * is reloaded after an edit or a delete.
	 */
	private List<ModuleInfo> mLocalDeviceInfos = null;// 设备list

	/**
	 * Devices shown in the list, both saved and scanned. Each entry carries an address, a name, a
	 * serial number and a module state. refreshListView copies the list into the adapter.
	 */
	private List<LeDeviceInfo> mLeDeviceLists = null;// 蓝牙搜索到的设备list

	private ModuleDatabaseHelper mOpenHelper = null;
	private ProgressDialog mProgressDialog = null;

	/**
	 * Handed to every LeDeviceInfo this class builds. It receives MSG_TO_CONNECT_BLE and
	 * MSG_TO_DISCONNECT_BLE.
	 */
	private MessageHandler mMessageHandler = null;
	private Timer mTimer = null;

	private ImageView mDetailDeviceErrorImg = null;
	private ImageView mDeviceTypeErrorImg = null;

	/**
	 * When true, the delayed part of exitMyApp also calls ExitApplication.exit.
	 */
	private boolean mIsExitSys = false;

	/**
	 * Power state last drawn by openTimePowerBtn. The live preview of the timer dial uses it to
	 * choose the lit style.
	 */
	private boolean mIsPowerOn = false;

	/**
	 * Address of the selected device. An empty string means there is nothing to connect to, which
	 * isValidSelectDevice, ReConnectBle and the online button all check.
	 */
	private String mCurrentBleAddress = "";

	/**
	 * Wind type from the last powered-on status frame. getValidSpeed rounds speeds up for two of
	 * the types.
	 */
	private int mCurrentWindType = 0;

	/**
	 * Main-thread handler for delayed work: stopping a scan, the first status read, the connect
	 * retry, starting the timer and the exit cleanup.
	 */
	private Handler mHandler;
	private boolean mScanning;
	private LeDeviceListAdapter mLeDeviceListAdapter = null;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothLeService mBluetoothLeService;

	/**
	 * Notify characteristic. Its value is read on each ACTION_DATA_AVAILABLE broadcast; while it
	 * is null, incoming data is dropped.
	 */
	private BluetoothGattCharacteristic mTransTx = null;
	/**
	 * Write characteristic for commands. It is null until displayGattServices finds it and is
	 * cleared again on disconnect and on scan start; sendDataToSc does nothing while it is null.
	 */
	private BluetoothGattCharacteristic mTransRx = null;

	/**
	 * True once the proprietary service has been found on the current connection.
	 * changeStatusToConnected marks the device connected only when it is set; otherwise the device
	 * is marked discovering.
	 */
	private boolean mBleIsDiscovered = false;

	/**
	 * True until the first successful service discovery after onCreate. While it is true,
	 * DoConnectToBle shows a progress dialog.
	 */
	private boolean mIsFirstDiscovered = true;

	/**
	 * Status polls sent since the last valid frame. synthesizeWithModule marks the link lost when
	 * it reaches OFFONLINE_TIMES.
	 */
	private int mOfflineCounter = 0;

	/**
	 * Milliseconds of connected time without a user action. Each tick adds REFRESH_TIME_SPLIT, and
	 * CheckBell, connects and disconnects reset it to 0.
	 */
	private int mOnlineRestTimes = 0;

	private Tencent mTencent = null;

	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;

	/**
	 * Height of the "more" content area. loadMyMoreView sets it, and initSuggestSubView uses it to
	 * place the submit button, so it must be set first.
	 */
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

	/**
	 * Header geometry shared by the three control pages. iniNavigateData fills it before the page
	 * builders read it.
	 */
	private int nextEdgeH = 0;
	private int nextWidth = 0;
	private int nextEdgeV = 0;
	private int nextHeight = 0;

	/**
	 * Scale factors from design coordinates to pixels. Every layout size below is a design value
	 * multiplied by one of them.
	 */
	float xratio;
	float yratio;

	private int timetitle_width;
	private int timetitle_height;
	private int timedot_width;
	private int timedot_height;
	private int top_timetitle_dist;
	private int top_timedot_dist;
	private TimerTask mRefresTask;

	/**
	 * Heights of the top row, the toggle or time row, the function area and the bottom bar.
	 * iniScreenSet derives them and sets floors for small screens.
	 */
	private int mTopViewHeight;// title高度
	private int checkViewHeight;
	private int funcViewHeight;

	private int mBarViewHeight;
	/**
	 * Dials for timer and speed and the four-way type selector. disableAllControl and
	 * refreshScreenSet enable and disable them.
	 */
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

	/**
	 * Weibo share API, created and registered in onCreate. handleWeiboResponse routes share
	 * results back to onResponse.
	 */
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
			// The binder is BluetoothLeService's LocalBinder. If the service fails to initialize,
			// the whole app is closed through exitMyAppTrue.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			if (!mBluetoothLeService.initialize()) {
				Log.w(TAG, "Unable to initialize Bluetooth");
				exitMyAppTrue();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Null here makes sendDataToSc, DoConnectToBle and onStart skip the service until it
			// binds again.
			mBluetoothLeService = null;
		}
	};

	/** QQ空间分享回调 */
	IUiListener qZoneShareListener = new IUiListener() {
		// QQ Zone share results come here from the SDK. onActivityResult also sends OK results for
		// request code 10104 through Tencent.handleResultData with this listener.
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
			// Connection alone does not make the device online. changeStatusToConnected only marks
			// it discovering here, and it becomes connected when displayGattServices calls again
			// after finding the service.
			if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
				changeStatusToConnected();
				Log.w(TAG, "=====ACTION_GATT_CONNECTED======");
			} else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
				changeStatusToDisconnect();
			} else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
				Log.w(TAG, "ACTION_GATT_SERVICES_DISCOVERED");
				// Discovery fills mTransRx and mTransTx and then calls changeStatusToConnected.
				displayGattServices(mBluetoothLeService.getSupportedGattServices());
			} else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
				// The payload is read from mTransTx, not from the intent, so data that arrives
				// before discovery has set mTransTx is dropped.
				if (mTransTx != null) {
					DoWithReceiveData(mTransTx.getValue());
				}
			} else if ("calvovik.singfanble.le.EXTRA_DATA".equals(action)) {
				// 关闭连接并重启蓝牙适配器
				mBluetoothLeService.close();
				// This action resets the adapter. The service's GATT is closed, the adapter is
				// disabled, the list goes offline, and after a 2.5 s wait the adapter is enabled
				// again.
				Log.w(TAG, "----129----");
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
			// The list and the adapter are changed inside runOnUiThread, the same thread that
			// refreshListView and the other list users run on.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int serialNo = 1;
					boolean needAdd = true;
					String devid = device.getAddress();
					if (mLeDeviceLists != null) {
						// Entries are keyed by address, so a device that keeps advertising, or one
						// already loaded from the database, is added once.
						for (int i = 0; i < mLeDeviceLists.size(); i++) {
							if (mLeDeviceLists.get(i).getModuleID().equals(devid)) {
								needAdd = false;
								break;
							}
						}
						if (needAdd) {
							if (mLeDeviceLists.size() >= 1) {
								// Serial numbers continue from the last entry: a last serial of 3
								// gives 4. MSG_TO_CONNECT_BLE later finds a device by this number,
								// not by its list index.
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
						// Name order: the name saved in the database, then the advertised name,
						// then the unknown_device string. getLocalName returns an empty string
						// when no saved name exists, and may insert the address into the database
						// on the way.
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
						// New entries start offline; connecting is a separate step through
						// MSG_TO_CONNECT_BLE.
						devInfo.setModuleState(MODULE_STATE_OFFLINE); // 离线状态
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

			// The handler was created while the activity was being constructed, so it runs on the
			// main thread. Ticks posted from the Timer thread reach synthesizeWithModule there.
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

		// Clearing both characteristics makes sendDataToSc a no-op until services are discovered
		// again.
		mBleIsDiscovered = false;
		mTransTx = null;
		mTransRx = null;
		// All entries go offline, not only the selected one. mLeDeviceLists must be non-null here.
		for (int i = 0; i < mLeDeviceLists.size(); i++) {
			if (mLeDeviceLists.get(i).getModuleState() != MODULE_STATE_OFFLINE) {
				mLeDeviceLists.get(i).setModuleState(MODULE_STATE_OFFLINE); // 更改为离线状态
			}
		}
		mIsOnline = false;
		changeOnlineBar();
		refreshListView();
		// disableScreenSet sets the online flag false again and resets every control to its zero,
		// disabled look.
		disableScreenSet();

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	private class OnListMainMenuAddAutoBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// DoAddScAuto only records SCREEN_OTHER as the screen state.
			DoAddScAuto();
		}

	}

	private class OnAddScManualClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One button toggles scanning. A running scan is stopped; otherwise the current device
			// is disconnected and a scan starts with an emptied list.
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
			// API levels above 10 open the general settings page, older levels the wireless
			// settings page.
			if (android.os.Build.VERSION.SDK_INT > 10) {
				startActivity(new Intent(
						android.provider.Settings.ACTION_SETTINGS));
			} else {
				startActivity(new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS));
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
		// 加载列表项点击
		private class onBlockItemClickListenerImpl implements
				AdapterView.OnItemClickListener {
			/**
			 * Only a connected row is accepted. It becomes the current device and the control
			 * panel is shown; tapping other rows does nothing here.
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if (mLeDeviceLists.get(position).getModuleState() == MODULE_STATE_CONNECTTED) {//已经连接上	
					mCurrentModuleIndex = position;
					mCurrentBleAddress = mLeDeviceLists.get(position).getModuleID();
					ShowScreenSet();// 自动回到遥控界面
				}
			}
		}
		
		// 状态改变到已经连接
		private void changeStatusToConnected() {
			// Runs twice per connection. On ACTION_GATT_CONNECTED, before discovery, the device is
			// marked DISCOVERING. From displayGattServices, with mBleIsDiscovered set, it is
			// marked CONNECTTED, the counters reset and the panel goes online. Without a valid
			// selection nothing changes.
			if (!isValidSelectDevice()
					|| mLeDeviceLists.get(mCurrentModuleIndex) == null) {
				return;
			}
			if (mBleIsDiscovered) {
				if (mLeDeviceLists.get(mCurrentModuleIndex).getModuleState() != MODULE_STATE_CONNECTTED) {
					mLeDeviceLists.get(mCurrentModuleIndex).setModuleState(MODULE_STATE_CONNECTTED);
					// Resetting both counters gives the new link a full idle allowance and a full
					// missed-reply allowance.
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
				mLeDeviceLists.get(mCurrentModuleIndex).setModuleState(MODULE_STATE_DISCOVERING);
				refreshListView();
			}
		}
		
		/**
		 * Checks and parses a status frame. Byte 0 must be SOI and byte 18 APP_EOI; bytes 1 to 16
		 * carry data and byte 17 the CRC. A frame that fails any check returns without touching
		 * mOfflineCounter, so repeated failures end in a lost link.
		 */
		private void DoWithReceiveData(byte[] dataReceive) {
			if (dataReceive == null) {
				return;
			}
			int dataLen = dataReceive.length;
			if (dataLen != 19 || dataReceive[0] != SOI
					|| dataReceive[dataLen - 1] != APP_EOI) {
				return;
			}
			// Bytes 1 to 17 are checked, CRC byte included. crc_array[0] is 0, so when byte 17
			// equals the running CRC c of bytes 1 to 16 the last step gives crc_array[c ^ c] = 0;
			// any other result drops the frame.
			byte[] tempData = new byte[17];
			for (int i = 0; i < dataLen - 2; ++i) {
				tempData[i] = dataReceive[i + 1];
			}
			// crc check
			if (CRC8_Table(tempData, 17) != 0) {
				return;
			}
			// Byte 16 must be 0x97, the value getSendData writes as byte 1. Any other value
			// disables the controls and shows the wrong-device image, and the frame does not count
			// as a reply.
			byte devicetrue=(byte) 0x97;
			byte devicetype=dataReceive[16];	//风扇类型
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

			// Java bytes are signed, so a field byte of 0x80 or above arrives as a negative int.
			// Byte 7 goes into refreshScreenSet's wind_speed parameter.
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
			// isOnline is true here, so a valid frame alone brings the panel online and marks the
			// selected device connected.
			refreshScreenSet(mode, power, orderHour, orderMinute, locate,
					realityTemp, air_quality, wind_type, device_state1,device_state2,device_state3,
					true); // 更新界面显示
		}
		
		/**
		 * Resets the session flags and counters to their start values. onCreate calls it before
		 * any view is built.
		 */
		private void iniSetValue() {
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
			// Without BLE support, or without an adapter, the app exits. All later setup runs only
			// in the else branch, where an adapter exists.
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
			// Asks the adapter to switch on without a prompt. onResume still prompts the user if
			// it is not enabled when the activity resumes.
			mBluetoothAdapter.enable();
			iniSetValue();
			setSoundPool();

			// The screen size must be known before iniMainScreen, which places every view in
			// absolute pixels.
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			mScreenWidth = metric.widthPixels;
			mScreenHeight = metric.heightPixels;
			mApplication = (MyNewApplication) getApplicationContext();
			xratio = mApplication.getXratio();
			yratio = mApplication.getYratio();
			iniMainScreen();
			// Binding is asynchronous. mBluetoothLeService stays null until onServiceConnected,
			// and each use checks for that.
			Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
			bindService(gattServiceIntent, mServiceConnection,
					BIND_AUTO_CREATE);
			registerReceiver(mGattUpdateReceiver,
							makeGattUpdateIntentFilter());
			mTencent = Tencent.createInstance(QQ_APP_ID,
					getApplicationContext());
			//sina微信分享从这里开始
			//向微信平台注册应用到微信
			regToWinxin();
			
			// Weibo share results come back through handleWeiboResponse. When the activity is
			// recreated, the launching intent is passed in here; new intents go through
			// onNewIntent.
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WEIBO_APP_KEY);
			mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
			if (savedInstanceState != null) {
				mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
			}
		
			//增加Activity退出的Stack入栈
			ExitApplication.getInstance().addActivity(this);	
			}
	}

		/**
		 * The five actions mGattUpdateReceiver handles. An action left out here never reaches it.
		 */
		private static IntentFilter makeGattUpdateIntentFilter() {
			final IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
			intentFilter
					.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
			intentFilter
					.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
			intentFilter
					.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
			intentFilter.addAction("calvovik.singfanble.le.EXTRA_DATA");
			return intentFilter;
		}
		
		@Override
		protected void onStart() {
			Log.w(TAG, "--------onStart------");
			super.onStart();
			// The service may have lost the link while the activity was in the background. It is
			// told it is in the foreground again, and a link found broken is copied into the UI.
			if (mBluetoothLeService != null) {
				mBluetoothLeService.intoForegroud();
				if (mBluetoothLeService.IsDisconnect()) {
					changeStatusToDisconnect();
					Log.w(TAG, "--------changeStatusToDisconnect------");
				}
			}
			//关闭进度条
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// 如果列表为空则自动扫描
			if (mLeDeviceLists.size() < 1) {
				// An empty device list, on first start or after every device was deleted, starts a
				// scan automatically.
				reScanLeDevice();
				Log.w(TAG, "--------onStart reScanLeDevice------"
						+ mLeDeviceLists.size());
			}
			// 如果蓝牙已经关闭，主动关闭蓝牙的服务
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
				if (mBluetoothLeService != null) {
					mBluetoothLeService.disconnect();
					mBluetoothLeService.close();
					Log.w(TAG,
							"--------onStart---BluetoothAdapter.STATE_TURNING_OFF---");
				}
			}
			// startTimer runs 200 ms later. The receiver, registered once in onCreate and
			// unregistered in exitMyApp, already takes broadcasts by then.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startTimer();
				}
			}, 200);
		}

		// 重新扫描蓝牙
		private void reScanLeDevice() {
			// The adapter and the list are emptied before the scan, so found devices are added
			// fresh with serial numbers from 1.
			mLeDeviceListAdapter.clear();
			mLeDeviceLists.clear();
			mLeDeviceLists = new ArrayList<LeDeviceInfo>();
			refreshListView();
			scanLeDevice(true);
		}

		/**
		 * Reconnects to the remembered address. It needs a bound service and a non-empty address,
		 * and does not touch the list state.
		 */
		private void ReConnectBle() {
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
				// A cancelled prompt comes back as REQUEST_ENABLE_BT with RESULT_CANCELED, and
				// onActivityResult then closes the app.
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			}
		}

		/**
		 * Needs mLeDeviceLists already loaded by iniLocalData and mAppListView found. A cache
		 * color hint of 0 keeps the list background transparent while it scrolls.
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
			// A running scan is stopped whenever the activity leaves the foreground.
			super.onPause();
			scanLeDevice(false);
		}

		@Override
		protected void onStop() {
			super.onStop();
			// Cancelling the Timer stops status polls and idle counting in the background; onStart
			// creates a new Timer.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			if(mRefresTask != null){
				mRefresTask.cancel();
				mRefresTask = null;
			}
			Log.w(TAG, "--------onStop------");
			// 当到了后台，进入后台模式
			if (mBluetoothLeService != null) {
				// The service gets the time left before the idle limit. For a limit of 60000 with
				// 15000 already counted, 45000 is passed; when nothing is left, 100 is passed
				// instead.
				long delayTimes = TO_DISCONNECT_TIMES_LIMIT - mOnlineRestTimes;
				Log.w(TAG, "--------onStop-----delayTimes-----"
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
				}, SCAN_PERIOD);
				// Each start posts its own stop after SCAN_PERIOD, so starting again within 10 s
				// leaves an earlier stop pending.
				mScanning = true;
				// With both characteristics cleared, no command is written while a scan runs.
				mTransTx = null;
				mTransRx = null;
				mListSearchTxt.setText(getString(R.string.search_stop_str));
				mListServerLamp.setBackgroundResource(R.drawable.stopsearch1);
				mBluetoothAdapter.startLeScan(mLeScanCallback);
			} else {
				StopBleScan();
			}
		}

		/**
		 * Resets the scan button image and label and stops the callback. It runs on timeout, from
		 * the scan button, in onPause and before a connect.
		 */
		private void StopBleScan() {
			mScanning = false;
			mListServerLamp.setBackgroundResource(R.drawable.startsearch1);
			mListSearchTxt.setText(getString(R.string.search_start_str));
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}

		/**
		 * Looks the address up in the cached database rows. A hit returns the saved name. A miss
		 * returns "" and, if the database lacks the address too, inserts it with the advertised
		 * name ("" when that is null) and an empty last field.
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
					dataHandler.insertModuleInfoItem(devid, searchName == null ? "" : searchName, "");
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
			// The list layout and the control panel are stacked in one FrameLayout, and visibility
			// decides which one shows.
			mScreenList = LayoutInflater.from(this).inflate(R.layout.main_device, null);
			mScreenMain.addView(mScreenList);
			mScreenSet = new AbsoluteLayout(this);
			mScreenMain.setLayoutParams(tmpLayoutParams);
			mScreenMain.addView(mScreenSet);
			// iniScreenSet runs first because ShowScreenSet and disableScreenSet below need its
			// views. iniScreenList then loads the saved devices and the adapter.
			iniScreenSet();
			iniScreenList();
			ShowScreenSet();// 最前面显示设置界面
			setContentView(mScreenMain);
			// The panel starts disabled and stays so until a valid status frame arrives.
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
			// The database helper must exist before iniLocalData reads the saved devices.
			mOpenHelper = new ModuleDatabaseHelper(this);
			mAppListView = (ListView) mScreenList.findViewById(R.id.blocklist);
			// A long press on a row opens the modify and delete context menu.
			registerForContextMenu(mAppListView);
			mAppListView.setOnItemClickListener(new onBlockItemClickListenerImpl());
			// Created before iniLocalData so that each saved device gets the handler.
			mMessageHandler = new MessageHandler();
			iniLocalData();
			ShowStatusBar(true);
			iniListView();
	}

	private void iniScreenSet(){
		// Vertical budget: edge, top row, function area, toggle row and bottom bar fill the screen
		// height. At ratio 1 on a 1280 px screen, funcViewHeight = 1280 - 20 - 64 - 162 - 163 =
		// 871.
		int edge = (int) (20 * yratio);
		if(edge < 10){
			edge = 10;
		}
		mTopViewHeight = (int) (64 * yratio);
		mBarViewHeight = (int) (163 * yratio);

		checkViewHeight = (int) (162 * yratio);

		// Floors keep buttons usable on small screens; any height they add comes out of
		// funcViewHeight.
		if(mTopViewHeight < 60){
			mTopViewHeight = 60;
		}

		if(mBarViewHeight < 150){
			mBarViewHeight = 150;
		}

		if(checkViewHeight < 120){
			checkViewHeight = 120;
		}

		funcViewHeight = mScreenHeight - edge - mTopViewHeight - checkViewHeight - mBarViewHeight;

		int endEdge = (int) (20 * xratio);
		int topEdge = edge;
		// mOtherSubView (the control pages) and mMoreSubView (the more pages) cover the same area
		// above the bar; the show*SubScreen methods make one of them visible.
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(mScreenWidth, mScreenHeight - mBarViewHeight, 0, 0);
		mOtherSubView = new AbsoluteLayout(this);
		mScreenSet.addView(mOtherSubView, tempLayout);

		mMoreSubView = new AbsoluteLayout(this);
		mScreenSet.addView(mMoreSubView, tempLayout);

		mReturnBtn = new Button(this);
		mReturnBtn.setBackgroundResource(R.drawable.nav_retrun_btn);
		tempLayout = new AbsoluteLayout.LayoutParams(mTopViewHeight, mTopViewHeight, endEdge, topEdge);
		mOtherSubView.addView(mReturnBtn, tempLayout);

		mBellBtn = new Button(this);
		mBellBtn.setBackgroundResource(R.drawable.nav_bell_open_btn);
		// The bell button mirrors the return button at the right edge: screen width minus margin
		// minus its own width.
		int deltaEdge = mScreenWidth - endEdge - mTopViewHeight;
		tempLayout = new AbsoluteLayout.LayoutParams(mTopViewHeight, mTopViewHeight, deltaEdge, topEdge);
		mOtherSubView.addView(mBellBtn, tempLayout);

		mBellBtn.setOnClickListener(new OnBellBtnClickListenerImpl());
		mReturnBtn.setOnClickListener(new OnReturnBtnClickListenerImpl());

		topEdge += mTopViewHeight;
		endEdge = 0;
		mSetFunctionView = new AbsoluteLayout(this);
		tempLayout = new AbsoluteLayout.LayoutParams(mScreenWidth, funcViewHeight, endEdge, topEdge);
		mOtherSubView.addView(mSetFunctionView, tempLayout);

		tempLayout = new AbsoluteLayout.LayoutParams(mScreenWidth, funcViewHeight, 0, 0);
		mSpeedSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mSpeedSubView, tempLayout);

		mTypeSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mTypeSubView, tempLayout);

		mTimeSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mTimeSubView, tempLayout);

		// iniNavigateData must run before the page builders, which read its header sizes.
		// iniMoreSubView needs mTopViewHeight and mBarViewHeight, which are set above.
		iniNavigateData();
		iniSpeedSubView();
		iniTypeSubView();
		iniMoreSubView();
		iniTimeSubView();

		ImageView tempImg = new ImageView(this);
		tempImg.setImageResource(R.drawable.ck_background);
		// Background strip 640 design px wide, centred. Its bottom edge sits 10 px below the top
		// of the bottom bar.
		edge = (int) (640 * xratio);
		deltaEdge = (int) (155 * yratio);
		if(deltaEdge < 140){
			deltaEdge = 140;
		}

		topEdge = mScreenHeight - mBarViewHeight - deltaEdge +10;
		endEdge = (int) ((mScreenWidth - edge) / 2.0);
		tempLayout = new AbsoluteLayout.LayoutParams(edge, deltaEdge, endEdge, topEdge);
		mOtherSubView.addView(tempImg, tempLayout);

		endEdge = 0;
		mCheckLocateSubView = new AbsoluteLayout(this);
		// Both rows sit directly above the bar in the same place. The speed and type pages show
		// mCheckLocateSubView, and the time page shows mCheckTimeSubView.
		topEdge = mScreenHeight - mBarViewHeight - checkViewHeight;
		tempLayout = new AbsoluteLayout.LayoutParams(mScreenWidth, checkViewHeight, endEdge, topEdge);
		mOtherSubView.addView(mCheckLocateSubView, tempLayout);

		mCheckTimeSubView = new AbsoluteLayout(this);
		tempLayout = new AbsoluteLayout.LayoutParams(mScreenWidth, checkViewHeight, endEdge, topEdge);
		mOtherSubView.addView(mCheckTimeSubView, tempLayout);

		// Three toggles: two mirrored at btnEdge from each side and one centred 26 design px
		// lower.
		int btnEdge = (int) (166 * yratio);
		int btnTopDelta = (int) (0 * yratio);
		int btnWidth = (int) (67.45 * xratio);
		int btnHeight = (int) (104.5 * yratio);
		
		int time_yuyin_dist = (int) (26 * xratio);
		int time_top_dist = mScreenHeight - mBarViewHeight - checkViewHeight;

		mYaoTouBtn = new Button(this);
		mYaoTouBtn.setBackgroundResource(R.drawable.ck_yaotou_btn);

		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, btnHeight, btnEdge, btnTopDelta);
		mCheckLocateSubView.addView(mYaoTouBtn, tempLayout);

		mJieNengBtn = new Button(this);
		mJieNengBtn.setBackgroundResource(R.drawable.ck_jieneng_btn);
		endEdge = mScreenWidth - btnEdge - btnWidth;
		topEdge = btnTopDelta;
		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, btnHeight, endEdge, topEdge);
		mCheckLocateSubView.addView(mJieNengBtn, tempLayout);

		mYuYinBtn = new Button(this);
		mYuYinBtn.setBackgroundResource(R.drawable.ck_yuyin_btn);
		endEdge = (int) ((mScreenWidth - btnWidth) / 2.0);
		topEdge = time_yuyin_dist;
		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, btnHeight, endEdge, topEdge);
		mCheckLocateSubView.addView(mYuYinBtn, tempLayout);

		int checkSplitWidth = 4;
		int checkSplitEdge = (int) (258 * yratio);
		int time_split3_dist = (int) (32 * xratio);		
		int checkSplitHeight = (int) (72 * yratio);
		if(checkSplitHeight < 62){
			checkSplitHeight = 62;
		}

		// Two 4 px splits mirrored at 258 design px from each edge.
		btnEdge = checkSplitEdge;
		btnTopDelta = time_split3_dist;

		ImageView tempImage = new ImageView(this);
		tempImage.setImageResource(R.drawable.ck_split);
		tempLayout = new AbsoluteLayout.LayoutParams(checkSplitWidth, checkSplitHeight, btnEdge, btnTopDelta);
		mCheckLocateSubView.addView(tempImage, tempLayout);

		tempImage = new ImageView(this);
		tempImage.setImageResource(R.drawable.ck_split);
		btnEdge = mScreenWidth - checkSplitEdge - checkSplitWidth;
		tempLayout = new AbsoluteLayout.LayoutParams(checkSplitWidth, checkSplitHeight, btnEdge, btnTopDelta);
		mCheckLocateSubView.addView(tempImage, tempLayout);

		mCheckLocateSubView.setVisibility(View.INVISIBLE);
		int time_show_width = (int) (84 * xratio);
		int time_show_height = (int) (31.0 * yratio);
		int time_show_top_dist = (int) (88 * yratio);
		
		int order_num_width = (int) (19.0 * xratio);
		int order_num_height = (int) (24 * yratio);

		timeShowImg = new ImageView(this);
		timeShowImg.setImageResource(R.drawable.time_show_d);
		// Time readout. At ratio 1 on a 720 px width, the label left is 360 - 2 - 32 - 84 = 242
		// and its top is 162 - 88 - 31 = 43. The digits start at 360 + 32 = 392 and step 19 px:
		// 392, 411, colon at 430, 449, 468.
		endEdge = (int) ((mScreenWidth / 2.0) - (checkSplitWidth / 2.0) - time_split3_dist - time_show_width);
		topEdge = checkViewHeight - time_show_top_dist - time_show_height;
		tempLayout = new AbsoluteLayout.LayoutParams(time_show_width, time_show_height, endEdge, topEdge);//显示时钟位置文件的宽高
		mCheckTimeSubView.addView(timeShowImg, tempLayout);//把显示时钟数字文件的View加入

		hourShiImg = new ImageView(this);
		hourShiImg.setImageResource(R.drawable.order_num0_d);
		endEdge = (int) ((mScreenWidth / 2.0) + time_split3_dist);
		topEdge = (int) (topEdge + (time_show_height - order_num_height) / 2.0);
		tempLayout = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, endEdge, topEdge);
		mCheckTimeSubView.addView(hourShiImg, tempLayout);//显示小时数字的十位

		hourGeImg = new ImageView(this);
		hourGeImg.setImageResource(R.drawable.order_num0_d);
		endEdge += order_num_width;
		tempLayout = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, endEdge, topEdge);
		mCheckTimeSubView.addView(hourGeImg, tempLayout);//显示小时数的个位

		maoHaoImg = new ImageView(this);
		maoHaoImg.setImageResource(R.drawable.order_maohao_d);
		endEdge += order_num_width;
		tempLayout = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, endEdge, topEdge);
		mCheckTimeSubView.addView(maoHaoImg, tempLayout);//显示小时数和分钟中间的冒号

		minuteShiImg = new ImageView(this);
		minuteShiImg.setImageResource(R.drawable.order_num0_d);
		endEdge += order_num_width;
		tempLayout = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, endEdge, topEdge);
		mCheckTimeSubView.addView(minuteShiImg, tempLayout);//显示分钟数字的十位

		minuteGeImg = new ImageView(this);
		minuteGeImg.setImageResource(R.drawable.order_num0_d);
		endEdge += order_num_width;
		tempLayout = new AbsoluteLayout.LayoutParams(order_num_width, order_num_height, endEdge, topEdge);
		mCheckTimeSubView.addView(minuteGeImg, tempLayout);//显示分钟数字的个位

		tempImage = new ImageView(this);
		tempImage.setImageResource(R.drawable.ck_split);
		// This split is 50*yratio high with no minimum. topEdge is now the digit row's top, so the
		// split is centred on the digits' height. With ratio 1: 46 + (24 - 50) / 2 = 33.
		checkSplitHeight = (int) (50 * yratio);
		endEdge = (int) ((mScreenWidth - checkSplitWidth) / 2.0);
		topEdge = (int) (topEdge + ((order_num_height - checkSplitHeight) / 2.0));
		tempLayout = new AbsoluteLayout.LayoutParams(checkSplitWidth, checkSplitHeight, endEdge, topEdge);
		mCheckTimeSubView.addView(tempImage, tempLayout);

		// Bottom bar of five buttons and four 2 px splits, with btnWidth = (W - 8) / 5. At 720 px
		// that is 142, so the buttons start at 0, 144, 288, 432 and 576 and the row ends at 718.
		checkSplitWidth = 2;
		topEdge = mScreenHeight - mBarViewHeight;
		btnWidth = (int) ((mScreenWidth - checkSplitWidth * 4) / 5.0);
		endEdge = 0;
		mOnlineBtn = new Button(this);
		mOnlineBtn.setBackgroundResource(R.drawable.bar_searchble_btn);
		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(mOnlineBtn, tempLayout);

		tempImage = new ImageView(this);
		tempImage.setImageResource(R.drawable.bar_split);
		endEdge += btnWidth;
		tempLayout = new AbsoluteLayout.LayoutParams(checkSplitWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(tempImage, tempLayout);

		endEdge += checkSplitWidth;
		mWindSpeedBtn = new Button(this);
		mWindSpeedBtn.setBackgroundResource(R.drawable.bar_windspeed_btn);
		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(mWindSpeedBtn, tempLayout);

		tempImage = new ImageView(this);
		tempImage.setImageResource(R.drawable.bar_split);
		endEdge += btnWidth;
		tempLayout = new AbsoluteLayout.LayoutParams(checkSplitWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(tempImage, tempLayout);

		endEdge += checkSplitWidth;
		mWindTypeBtn = new Button(this);
		mWindTypeBtn.setBackgroundResource(R.drawable.bar_windtype_btn);
		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(mWindTypeBtn, tempLayout);

		tempImage = new ImageView(this);
		tempImage.setImageResource(R.drawable.bar_split);
		endEdge += btnWidth;
		tempLayout = new AbsoluteLayout.LayoutParams(checkSplitWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(tempImage, tempLayout);

		endEdge += checkSplitWidth;
		mTimeBtn = new Button(this);
		mTimeBtn.setBackgroundResource(R.drawable.bar_time_btn);
		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(mTimeBtn, tempLayout);

		tempImage = new ImageView(this);
		tempImage.setImageResource(R.drawable.bar_split);
		endEdge += btnWidth;
		tempLayout = new AbsoluteLayout.LayoutParams(checkSplitWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(tempImage, tempLayout);

		endEdge += checkSplitWidth;
		mMoreBtn = new Button(this);
		mMoreBtn.setBackgroundResource(R.drawable.bar_more_btn);
		tempLayout = new AbsoluteLayout.LayoutParams(btnWidth, mBarViewHeight, endEdge, topEdge);
		mScreenSet.addView(mMoreBtn, tempLayout);

		mOnlineBtn.setOnClickListener(new OnOnlineBtnClickListenerImpl());
		mWindSpeedBtn.setOnClickListener(new OnWindSpeedBtnClickListenerImpl());
		mWindTypeBtn.setOnClickListener(new OnWindTypeBtnClickListenerImpl());
		mMoreBtn.setOnClickListener(new OnMoreBtnClickListenerImpl());
		mTimeBtn.setOnClickListener(new OnTimeBtnClickListenerImpl());

		mYaoTouBtn.setOnClickListener(new OnYaoTouBtnClickListenerImpl());
		mJieNengBtn.setOnClickListener(new OnJieNengBtnClickListenerImpl());
		mYuYinBtn.setOnClickListener(new OnYuYinBtnClickListenerImpl());

		mDetailDeviceErrorImg = new ImageView(this);
		mDetailDeviceErrorImg.setBackgroundResource(R.drawable.device_error);
		// Both overlays start hidden at design coordinates. showDeviceTypeError toggles
		// mDeviceTypeErrorImg.
		tempLayout = new AbsoluteLayout.LayoutParams((int) (514 * xratio), (int) (275 * yratio), (int) (63 * xratio), (int) (465 * yratio));
		mScreenSet.addView(mDetailDeviceErrorImg, tempLayout);
		mDetailDeviceErrorImg.setVisibility(View.INVISIBLE);

		mDeviceTypeErrorImg = new ImageView(this);
		mDeviceTypeErrorImg.setBackgroundResource(R.drawable.device_invalid);
		tempLayout = new AbsoluteLayout.LayoutParams((int) (514 * xratio), (int) (275 * yratio), (int) (63 * xratio), (int) (450 * yratio));
		mScreenSet.addView(mDeviceTypeErrorImg, tempLayout);
		mDeviceTypeErrorImg.setVisibility(View.INVISIBLE);

		// Opens on the time page without the click sound and without the freeze check.
		showTimeSubScreen(false);
	}

	/**
	 * Order matters: loadMyMoreView creates mMoreTopView and mContentView and sets mContentHeight,
	 * and every later builder here needs them.
	 */
	private void iniMoreSubView(){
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

	private class OnMoreBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 刷新界面
			showMoreSubScreen();
		}

	}

	/**
	 * Bottom-bar and page-arrow buttons route to the show*SubScreen methods, which switch only
	 * when CheckBell(false) allows it.
	 */
	private class OnWindSpeedBtnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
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

	private class OnTimeBtnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			showTimeSubScreen(true);
		}
	}

	/**
	 * Leaves the control panel for the device list.
	 */
	private class OnReturnBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShowScreenList();
		}

	}

	// Toggles: a selected button sends "off" (0), otherwise "on" (1)
	private class OnYaoTouBtnClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int on_off = 0;
			if(mYaoTouBtn.isSelected()){
				on_off = 0;
			}
			else{
				on_off = 1;
			}
			// Sent without CheckBell. sendDataToSc drops it when no write characteristic exists.
			// The button's selected state changes only when a later status frame arrives.
			sendDataToSc(CMD_L_R_SW, on_off,  0, 0);
		}
	}

	private class OnJieNengBtnClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int on_off = 1;
			if(mJieNengBtn.isSelected()){
				on_off = 0;
			}
			else{
				on_off = 1;
			}
			// Same toggle rule as YaoTou: a selected button sends 0 and an unselected one sends 1.
			sendDataToSc(CMD_ECO, on_off, 0, 0);
		}
	}

	private class OnYuYinBtnClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int on_off = 0;
			if(mYuYinBtn.isSelected()){
				on_off = 0;
			}
			else{
				on_off = 1;
			}

			sendDataToSc(CMD_VAL, on_off, 0, 0);
		}
	}

	private class OnBellBtnClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The click plays with the old setting before the toggle, so switching the bell off
			// still clicks once and switching it on is silent. The toggle happens even while the
			// screen is frozen.
			CheckBell(false);
			OpenSystemBell(!mIsOpenBell);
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
	
	private  class OnMoreReturnBtnClickListenerImpl implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// From the more main page, return goes to the time page. From an inner page, it goes
			// back to the more main page.
			if(mMoreCurrentScreenIndex == SCREEN_MAIN_INDEX)
			{
				showTimeSubScreen(true);
			}
			else
			{
				if(CheckBell(false))
				{
					showMoreMainSubScreen(true);
				}
			}
		}
		
	}

	/**
	 * Both WeChat buttons use doShareToWeiQuan: true posts to the timeline, false to a chat.
	 */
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

	private class OnWyoupBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 分享微信好友
			doShareToWeiQuan(false);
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
	
	private void initSuggestSubView()
	{
		int suggest_top_dist = (int)(70*yratio);
		int suggest_height = (int)(44*yratio);
		int suggest_width = (int)(150*xratio);
	
		int suggestlbl_top_dist = (int)(170*yratio);
		int suggestlbl_left_dist = (int)(160*xratio);
		int suggestlbl_height = (int)(44*yratio);	
		float suggestlbl_font = 14*yratio;
		
		int sg_submit_top_dist = (int)(240*yratio);
		int sg_submit_height = (int)(67.0*yratio);
		int sg_submit_width = (int)(167.0*xratio);
		
		// The text box starts 90 design px below the label. The submit button sits 240 design px
		// above the bottom of mContentHeight, so loadMyMoreView must have run before this method.
		int suggesttxt_top_dist = (int)(suggestlbl_top_dist+90*yratio);
		int suggesttxt_height = (int)(196.0*yratio);
		int suggesttxt_width = (int)(472.0*xratio);
	
		int leftDist;
		int topDist;
		ImageView suggestImg = new ImageView(this);
		suggestImg.setImageResource(R.drawable.hp_share);
		leftDist = (int)((mScreenWidth-suggest_width)/2.0);
		topDist = suggest_top_dist;		
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(suggest_width,suggest_height,leftDist,topDist);
		mSuggestSubView.addView(suggestImg, tempLayout);
		
		TextView suggestlbl = new TextView(this);
		suggestlbl.setTextSize(suggestlbl_font);
		suggestlbl.setTextColor(Color.rgb(128, 128, 128));
		suggestlbl.setText("\u8bf7\u8f93\u5165\u60a8\u7684\u610f\u89c1\u4e0e\u5efa\u8bae...");
		leftDist = suggestlbl_left_dist;
		topDist = suggestlbl_top_dist;
		suggest_width= mScreenWidth-leftDist;
		AbsoluteLayout.LayoutParams tempLayout1 =new AbsoluteLayout.LayoutParams(suggest_width,suggestlbl_height,leftDist,topDist);
		mSuggestSubView.addView(suggestlbl, tempLayout1);
		
		mSuggestTxt = new EditText(this);
		mSuggestTxt.setBackgroundResource(R.drawable.ab_suggest_bg);
		suggestlbl_font = 12*yratio;
		mSuggestTxt.setTextSize(suggestlbl_font);
		mSuggestTxt.setTextColor(Color.rgb(0, 0, 0));
		leftDist = (int)((mScreenWidth-suggesttxt_width)/2.0);
		topDist = suggesttxt_top_dist;
		AbsoluteLayout.LayoutParams tempLayout2 =new AbsoluteLayout.LayoutParams(suggesttxt_width,suggesttxt_height,leftDist,topDist);
		mSuggestSubView.addView(mSuggestTxt, tempLayout2);
		
		mSubmitBtn = new Button(this);
		mSubmitBtn.setBackgroundResource(R.drawable.ab_submit_btn);
		topDist = mContentHeight-sg_submit_top_dist;
		leftDist = (int)((mScreenWidth-sg_submit_width)/2.0);
		AbsoluteLayout.LayoutParams tempLayout3 =new AbsoluteLayout.LayoutParams(sg_submit_width,sg_submit_height,leftDist,topDist);
		mSuggestSubView.addView(mSubmitBtn, tempLayout3);
		mSubmitBtn.setOnClickListener(new OnSubmitpBtnClickListenerImpl());
	}
	
	private void initShareSubView()
	{
		int share_top_dist = (int)(60*yratio);
		int share_height = (int)(44*yratio);
		int share_width = (int)(150*xratio);

		int share_btn_width = (int)(200*xratio);
		int share_btn_height = (int)(240*yratio);
		
		// Two columns of 200 design px with a 50 px gap, centred. At 720 px and ratio 1 the left
		// column is at (720 - 400 - 50) / 2 = 135, and the second row starts at 180 + 240 + 50 =
		// 470.
		int wei_quan_center=(int)(50*xratio);
		int wei_quan_top_dist = (int)(180*yratio);
		int qz_top_dist=(int)(wei_quan_top_dist+share_btn_height+50*yratio);
		int leftDist;
		int topDist;
		ImageView shareImg = new ImageView(this);
		shareImg.setImageResource(R.drawable.hp_share);
		leftDist = (int)((mScreenWidth-share_width)/2.0);
		topDist = share_top_dist;
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(share_width,share_height,leftDist,topDist);
		mShareSubView.addView(shareImg, tempLayout);
		
		mWquanBtn = new Button(this);
		mWquanBtn.setBackgroundResource(R.drawable.ab_share_wquan_btn);
		topDist = wei_quan_top_dist;
		leftDist = (int)((mScreenWidth-share_btn_width*2-wei_quan_center)/2.0);
		AbsoluteLayout.LayoutParams tempLayout1 =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
		mShareSubView.addView(mWquanBtn, tempLayout1);
		
		mWboBtn = new Button(this);
		mWboBtn.setBackgroundResource(R.drawable.ab_share_wbo_btn);
		leftDist += share_btn_width+wei_quan_center;
		AbsoluteLayout.LayoutParams tempLayout2 =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
		mShareSubView.addView(mWboBtn, tempLayout2);
		
		mWyouBtn = new Button(this);
		mWyouBtn.setBackgroundResource(R.drawable.ab_share_wyou_btn);
		topDist=qz_top_dist;
		leftDist = (int)((mScreenWidth-share_btn_width*2-wei_quan_center)/2.0);
		AbsoluteLayout.LayoutParams tempLayout3 =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
		mShareSubView.addView(mWyouBtn, tempLayout3);
		
		mQqBtn = new Button(this);
		mQqBtn.setBackgroundResource(R.drawable.ab_share_qq_btn);
		leftDist += share_btn_width+wei_quan_center;
		AbsoluteLayout.LayoutParams tempLayout4 =new AbsoluteLayout.LayoutParams(share_btn_width,share_btn_height,leftDist,topDist);
		mShareSubView.addView(mQqBtn, tempLayout4);
		
		mWquanBtn.setOnClickListener(new OnWquanBtnClickListenerImpl());
		mWboBtn.setOnClickListener(new OnWbopBtnClickListenerImpl());
		mWyouBtn.setOnClickListener(new OnWyoupBtnClickListenerImpl());
		mQqBtn.setOnClickListener(new OnQqBtnClickListenerImpl());
	}
	
	private void initHelpSubView()
	{	
		int help_top_dist = (int)(36*yratio);
		int help_height = (int)(44*yratio);
		int help_width = (int)(150*xratio);
	
		int help_content_height = (int)(588.0*yratio);	
		int help_content_top_dist = (int)(90*yratio);
		int help_content_width = (int)(580.0*xratio);
		int leftDist;
		int topDist;
		
		// The link label sits 16 design px under the help picture and spans the width minus 16 px
		// on each side.
		int helplbl_top_dist = (int)(help_content_top_dist+help_content_height+16*yratio);
		int helplbl_left_dist = (int)(16*xratio);
		int helplbl_width = mScreenWidth-helplbl_left_dist*2;
		int helplbl_height = (int)(44*yratio);	
		// Font size here scales with xratio; the suggest page scales its fonts with yratio.
		float helplbl_font = 13*xratio;
		
		ImageView helpImg = new ImageView(this);
		helpImg.setImageResource(R.drawable.hp_help);
		leftDist = (int)((mScreenWidth-help_width)/2.0);
		topDist = help_top_dist;
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(help_width,help_height,leftDist,topDist);
		mHelpSubView.addView(helpImg, tempLayout);
		
		ImageView help_contentImg = new ImageView(this);
		help_contentImg.setImageResource(R.drawable.ab_help_content);
		leftDist = (int)((mScreenWidth-help_content_width)/2.0);
		topDist = help_content_top_dist;
		AbsoluteLayout.LayoutParams tempLayout1 =new AbsoluteLayout.LayoutParams(help_content_width,help_content_height,leftDist,topDist);
		mHelpSubView.addView(help_contentImg, tempLayout1);
		
		TextView helplbl = new TextView(this);
		helplbl.setTextSize(helplbl_font);
		helplbl.setTextColor(Color.rgb(128, 128, 128));
		helplbl.setLinkTextColor(Color.rgb(244, 207, 117));
		// Only web addresses in the text become links.
		helplbl.setAutoLinkMask(Linkify.WEB_URLS);
		helplbl.setText("http://www.vendor.example/service_down.php?cid=19");
		leftDist = helplbl_left_dist;
		topDist = helplbl_top_dist;
		AbsoluteLayout.LayoutParams tempLayout2 =new AbsoluteLayout.LayoutParams(helplbl_width,helplbl_height,leftDist,topDist);
		mHelpSubView.addView(helplbl, tempLayout2);
	}
	
	private void initAboutSubView()
	{
		// Title picture and content picture, both centred horizontally at fixed design offsets
		// from the top of the content area.
		int about_top_dist = (int)(70*yratio);
		int about_height = (int)(44*yratio);
		int about_width = (int)(150*xratio);
	
		int about_content_height = (int)(559.0*yratio);	
		int about_content_top_dist = (int)(170*yratio);
		int about_content_width = (int)(543.0*xratio);
		int leftDist;
		int topDist;
		
		ImageView aboutImg = new ImageView(this);
		aboutImg.setImageResource(R.drawable.hp_about);
		leftDist = (int)((mScreenWidth-about_width)/2.0);
		topDist = about_top_dist;
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(about_width,about_height,leftDist,topDist);
		mAboutSubView.addView(aboutImg, tempLayout);
		
		ImageView about_contentImg = new ImageView(this);
		about_contentImg.setImageResource(R.drawable.ab_about_content);
		leftDist = (int)((mScreenWidth-about_content_width)/2.0);
		topDist = about_content_top_dist;
		AbsoluteLayout.LayoutParams tempLayout1 =new AbsoluteLayout.LayoutParams(about_content_width,about_content_height,leftDist,topDist);
		mAboutSubView.addView(about_contentImg, tempLayout1);
	}
	
	private void initMoreMainSubView()
	{
		// Four menu buttons stacked 88 + 40 design px apart, starting at 140; at ratio 1 their
		// tops are 140, 268, 396 and 524.
		int main_top_dist = (int)(140*yratio);
		int main_split_dist=(int)(40*yratio);
		int mMainbtn_height = (int)(88*yratio);
		int mMainbtn_width = (int)(240*xratio);
		
		int leftDist;
		int topDist;
		mAboutBtn = new Button(this);
		mAboutBtn.setBackgroundResource(R.drawable.ab_about_btn);
		leftDist = (int)((mScreenWidth-mMainbtn_width)/2.0);
		topDist = main_top_dist;
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
		mMoreMainSubView.addView(mAboutBtn, tempLayout);
		
		mHelpBtn = new Button(this);
		mHelpBtn.setBackgroundResource(R.drawable.ab_help_btn);
		topDist = topDist+main_split_dist+mMainbtn_height;
		AbsoluteLayout.LayoutParams tempLayout1 =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
		mMoreMainSubView.addView(mHelpBtn, tempLayout1);
		
		mSuggestBtn = new Button(this);
		mSuggestBtn.setBackgroundResource(R.drawable.ab_suggest_btn);
		topDist = topDist+main_split_dist+mMainbtn_height;
		AbsoluteLayout.LayoutParams tempLayout2 =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
		mMoreMainSubView.addView(mSuggestBtn, tempLayout2);
		
		mShareBtn = new Button(this);
		mShareBtn.setBackgroundResource(R.drawable.ab_share_btn);
		topDist = topDist+main_split_dist+mMainbtn_height;
		AbsoluteLayout.LayoutParams tempLayout3 =new AbsoluteLayout.LayoutParams(mMainbtn_width,mMainbtn_height,leftDist,topDist);
		mMoreMainSubView.addView(mShareBtn, tempLayout3);
		
		mAboutBtn.setOnClickListener(new OnAboutBtnClickListenerImpl());
		mHelpBtn.setOnClickListener(new OnHelpBtnClickListenerImpl());
		mSuggestBtn.setOnClickListener(new OnSuggestpBtnClickListenerImpl());
		mShareBtn.setOnClickListener(new OnSharepBtnClickListenerImpl());
	}
	
	/**
	 * needBell false skips the click at setup. The main page and the four inner pages are made
	 * mutually exclusive, and mMoreCurrentScreenIndex records which one is showing.
	 */
	private void showMoreMainSubScreen(boolean needBell)
	{
		if(needBell)
		{
			CheckBell(false);
		}
		mMoreMainSubView.setVisibility(View.VISIBLE);
		mAboutSubView.setVisibility(View.INVISIBLE);
		mHelpSubView.setVisibility(View.INVISIBLE);
		mSuggestSubView.setVisibility(View.INVISIBLE);
		mShareSubView.setVisibility(View.INVISIBLE);
		mMoreCurrentScreenIndex = SCREEN_MAIN_INDEX;
	}
	
	/**
	 * The page switches even when CheckBell returns false, because its result is not checked here;
	 * only the sound and the idle reset come from it.
	 */
	private void showAboutSubScreen()
	{
		CheckBell(false);
		mMoreMainSubView.setVisibility(View.INVISIBLE);
		mAboutSubView.setVisibility(View.VISIBLE);
		mHelpSubView.setVisibility(View.INVISIBLE);
		mSuggestSubView.setVisibility(View.INVISIBLE);
		mShareSubView.setVisibility(View.INVISIBLE);
		mMoreCurrentScreenIndex = SCREEN_ABOUT_INDEX;
	}
	
	private void showHelpSubScreen()
	{
		CheckBell(false);
		mMoreMainSubView.setVisibility(View.INVISIBLE);
		mAboutSubView.setVisibility(View.INVISIBLE);
		mHelpSubView.setVisibility(View.VISIBLE);
		mSuggestSubView.setVisibility(View.INVISIBLE);
		mShareSubView.setVisibility(View.INVISIBLE);
		mMoreCurrentScreenIndex = SCREEN_HELP_INDEX;
	}
	
	private void showSuggestSubScreen()
	{
		CheckBell(false);
		mMoreMainSubView.setVisibility(View.INVISIBLE);
		mAboutSubView.setVisibility(View.INVISIBLE);
		mHelpSubView.setVisibility(View.INVISIBLE);
		mSuggestSubView.setVisibility(View.VISIBLE);
		mShareSubView.setVisibility(View.INVISIBLE);
		mMoreCurrentScreenIndex = SCREEN_SUGGEST_INDEX;
	}
	
	private void showShareSubScreen()
	{
		CheckBell(false);
		mMoreMainSubView.setVisibility(View.INVISIBLE);
		mAboutSubView.setVisibility(View.INVISIBLE);
		mHelpSubView.setVisibility(View.INVISIBLE);
		mSuggestSubView.setVisibility(View.INVISIBLE);
		mShareSubView.setVisibility(View.VISIBLE);
		mMoreCurrentScreenIndex = SCREEN_SHARE_INDEX;
	}
	
	private void intMoreContentView()
	{
		// All five pages share one full-size slot inside mContentView, and only visibility
		// separates them.
		mMoreMainSubView = new AbsoluteLayout(this);
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(mScreenWidth,mContentHeight,0,0);
		mContentView.addView(mMoreMainSubView, tempLayout);
		
		mAboutSubView = new AbsoluteLayout(this);
		mContentView.addView(mAboutSubView, tempLayout);
		
		mHelpSubView = new AbsoluteLayout(this);
		mContentView.addView(mHelpSubView, tempLayout);
		
		mSuggestSubView = new AbsoluteLayout(this);
		mContentView.addView(mSuggestSubView, tempLayout);
		
		mShareSubView = new AbsoluteLayout(this);
		mContentView.addView(mShareSubView, tempLayout);
	}
	
	private void initMoreTopViews()
	{
		int btnReturnWidth = (int)(120*xratio);
		int btnReturnHeight = (int)(44*yratio);
		
		mMoreReturnBtn = new Button(this);
		mMoreReturnBtn.setBackgroundResource(R.drawable.hp_return_btn);
		int leftDist = (int)(20*xratio);
		// Centred vertically in mTopViewHeight. The more top view has its own height,
		// mMoreTopViewHeight, which comes from the same 64 design px with a 60 px floor.
		int topDist = (int)((this.mTopViewHeight-btnReturnHeight)/2.0);
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(btnReturnWidth,btnReturnHeight,leftDist,topDist);
		mMoreTopView.addView(mMoreReturnBtn, tempLayout);
		mMoreReturnBtn.setOnClickListener(new OnMoreReturnBtnClickListenerImpl());
	}
	
	private void loadMyMoreView()
	{
		int leftDist;
		int topDist;
		topDist = (int)(20*yratio);
		if(topDist<10)	{topDist=10;}	
		mMoreTopViewHeight = (int)(64*yratio);
		if(mMoreTopViewHeight <60){mMoreTopViewHeight=60;}
		mMoreTopView = new AbsoluteLayout(this);
		AbsoluteLayout.LayoutParams tempLayout =new AbsoluteLayout.LayoutParams(mScreenWidth,mMoreTopViewHeight,0,topDist);
		mMoreSubView.addView(mMoreTopView, tempLayout);
		
		// The content area starts below the top strip. At ratio 1 on 1280 px, top = 20 + 64 = 84
		// and mContentHeight = 1280 - 84 - 163 = 1033.
		topDist +=mTopViewHeight;	
		mContentHeight = mScreenHeight-topDist-mBarViewHeight;
		mContentView  = new AbsoluteLayout(this);
		AbsoluteLayout.LayoutParams tempLayout1 =new AbsoluteLayout.LayoutParams(mScreenWidth,mContentHeight,0,topDist);
		mMoreSubView.addView(mContentView, tempLayout1);
		
		int logo_height = (int)(28*yratio);
		int logo_width = (int)(206*xratio);
		int logo_bottomdist = (int)(40*yratio);
		leftDist = (int)((mScreenWidth-logo_width)/2.0);
		ImageView logoImg = new ImageView(this);
		logoImg.setImageResource(R.drawable.hp_logo);
		// The logo's bottom edge sits 40 design px above the bottom bar.
		topDist = mScreenHeight-logo_bottomdist-logo_height-mBarViewHeight;
		AbsoluteLayout.LayoutParams tempLayout2 =new AbsoluteLayout.LayoutParams(logo_width,logo_height,leftDist,topDist);
		
		mMoreSubView.addView(logoImg, tempLayout2);
	}
	
	/**
	 * 检查是否声音开启和判断是否在线 
	 */
	private boolean CheckBell(boolean isCheckOnline){
		boolean ret = false;
		// Each call counts as user activity and resets the idle count, even when the screen is
		// frozen and false is returned.
		mOnlineRestTimes = 0;
		if(frozenOperateSreen) return false;
		if(mIsOpenBell){
			playSounds(1, 0);
		}
		// isCheckOnline false asks only about the freeze. True also requires mIsOnline, which the
		// command senders rely on.
		if(!isCheckOnline)
			ret = true;
		else if(mIsOnline)
			ret = true;
		return ret;
	}
	/**
	 * sound is a key in mSoundPoolMap, and only key 1 is loaded. number is SoundPool's loop count,
	 * so 0 plays once, at half volume on both channels.
	 */
	public void playSounds(int sound, int number) { 
		float volumnRatio = 0.50f;
		mSoundPool.play(mSoundPoolMap.get(sound), volumnRatio, volumnRatio, 1, number, 1f);  
	}  
	
	private void setSoundPool(){
		mIsOpenBell  = true;
		// A pool of one stream. load returns the sound id at once while decoding goes on in the
		// background.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);  
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mSoundPoolMap.put(1, mSoundPool.load(this, R.raw.sound3, 1));  
		  
		//音量低于最大值一半时调到一半
		AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);  
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);            
		float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);            
		// Raises the music volume to half of its maximum when it is below that. A maximum of 15
		// gives 7.5, so a level of 5 becomes (int) 7.5 = 7; levels of 8 and above are left alone.
		float defaultVolumn = audioMaxVolumn/2;
		if(audioCurrentVolumn < defaultVolumn)           
			am.setStreamVolume(AudioManager.STREAM_MUSIC, (int)defaultVolumn, 0);
	}
	/**
	 * Steps the music stream by addvol and clamps the result to 0..max. With onKeyDown's step of 2
	 * on a maximum of 15, 14 goes to 15 and 1 goes to 0.
	 */
	private void changeSoundVolume(int addvol, boolean isadd){
		AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);  
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);            
		float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);            
		if(isadd){
			audioCurrentVolumn += addvol;
			if(audioCurrentVolumn > audioMaxVolumn)
				audioCurrentVolumn = audioMaxVolumn;
		}
		else{
			audioCurrentVolumn -= addvol;
			if(audioCurrentVolumn <= 0)
				audioCurrentVolumn = 0;
		}
        am.setStreamVolume(AudioManager.STREAM_MUSIC, (int)audioCurrentVolumn, 0);
	}
	
	/**
	 * 声明是否需要铃声提示
	 */
	private void OpenSystemBell(boolean isToOpen){
		int res_id = 0;
		if(isToOpen){
			res_id = R.drawable.nav_bell_open_btn;
			mIsOpenBell  = true;
		}
		else{
			res_id = R.drawable.nav_bell_close_btn;
			mIsOpenBell  = false;
		}
		if(res_id != 0)
			mBellBtn.setBackgroundResource(res_id);
	}
	
	/**
	 * 定时控制子界面（选中定时按钮）
	 * @param needBell 是否需要铃声提示及检查
	 */
	private void showTimeSubScreen(boolean needBell){
		// The time page shows the time row instead of the toggle row. The four bottom-bar buttons'
		// selected states show which page is up.
		if( !needBell || CheckBell(false)){ 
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
	 * 风速控制子界面（选中风速按钮）
	 */
	private void showSpeedSubScreen(){
		// The speed page shows the toggle row under the speed dial.
		if(CheckBell(false)){ 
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
	
	/**
	 * 风型控制子界面（选中风型按钮）
	 */
	private void showTypeSubScreen(){
		// The type page shows the toggle row under the type selector.
		if(CheckBell(false)){ 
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
	 * 更多子界面（选中更多按钮）
	 */
	private void showMoreSubScreen(){
		// The more area replaces the whole control area above the bar, so mOtherSubView is hidden.
		if(CheckBell(false)){ 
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

	/**
	 * 按屏幕比例计算导航按钮、标题和小点的尺寸与位置
	 */
	private void iniNavigateData(){
		// The previous and next buttons frame a 344 design px span centred on the screen. At 720
		// px and ratio 1, nextEdgeH = 188 and the next button sits at 720 - 188 - 88 = 444.
		nextEdgeH = (int)((mScreenWidth - 344*xratio)/2);
		nextWidth = (int)(88*xratio);
		nextEdgeV = (int)(22*yratio);
		nextHeight = (int)(44*yratio);
		top_timetitle_dist = (int)(26*yratio);
		timetitle_height = (int)(35.0*yratio);
		timetitle_width = (int)(150*xratio);
		top_timedot_dist = (int)(90*yratio);
		timedot_height = (int)(15.0*yratio);
		timedot_width = (int)(118*xratio);
	}

	private class OnTimePowerBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			int value_to_send = 0;
			// Works only when online. The selected state set by openTimePowerBtn from the last
			// frame picks the command: selected sends 0, unselected sends 1.
			if(CheckBell(true)){
			if(mTimePowerBtn.isSelected()){
				value_to_send = 0;
			}
			else{
				value_to_send = 1;		
			}
			sendDataToSc(CMD_POWER, value_to_send, 0, 0);
		}
		}
	}

	private class OnSpeedBarChangeListenerImpl implements
			OnToggleVolumeChangeListener {

		@Override
		public void OnToggleVolumeChange(float volumeValue) {
			// Dragging only redraws the digits through getValidSpeed; nothing is sent until
			// OnToggleVolumeChangeToSend.
			int volumeValueInt = (int) volumeValue;
			showWindSpeed(getValidSpeed(volumeValueInt));
		}

		@Override
		public void OnToggleVolumeChangeToSend(float volumeValue) {
			// 检测在线状态
			if (CheckBell(true)) {
				int volumeValueInt = (int) volumeValue;
				// 4: 风速命令
				sendDataToSc(CMD_SET_FAN_SPEED, getValidSpeed(volumeValueInt), 0, 0);
			}
		}

	}
	/**
	 * 生成定时子界面上的命令按钮
	 */
	private void iniTimeSubView(){
		int leftDist = nextEdgeH;                //声明临时变量，横向左边距。因为有多个控件，不声明全局会影响数据
		int topDist = nextEdgeV;                 //声明临时变量，纵向上边距。因为有多个控件，不声明全局会影响数据
		mTimePreviousBtn = new Button(this);     //创建向前按钮
		mTimePreviousBtn.setBackgroundResource(R.drawable.btn_previous);
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);

		mTimeSubView.addView(mTimePreviousBtn, tempLayout);

		leftDist = mScreenWidth - nextEdgeH - nextWidth;  //设置按钮位置
		topDist = nextEdgeV;
		mTimeNextBtn = new Button(this);                  //设置向后按钮
		mTimeNextBtn.setBackgroundResource(R.drawable.btn_next);
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);
		mTimeSubView.addView(mTimeNextBtn, tempLayout1);

		mTimeTitleImg = new ImageView(this);						  //设置“定时”标题
		mTimeTitleImg.setImageResource(R.drawable.nav_order);		  //设置“定时”标题背景
		leftDist = (mScreenWidth - timetitle_width) / 2;       //设置“定时”标题距上和距左距离
		topDist = top_timetitle_dist;
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(timetitle_width, timetitle_height, leftDist, topDist);

		mTimeSubView.addView(mTimeTitleImg, tempLayout2);            //加入“定时”标题到该层界面

		ImageView dotImg = new ImageView(this);						 //生成子界面上小点“定时”
		dotImg.setImageResource(R.drawable.nav_dot_3);
		leftDist = (mScreenWidth - timedot_width) / 2;
		topDist = top_timedot_dist;
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(timedot_width, timedot_height, leftDist, topDist);

		mTimeSubView.addView(dotImg, tempLayout3);                  //加入“定时”气泡背景

		//下面生成子菜单背景
		int time_control_height = (int)(560 * yratio);                  //控空高度
		// Radii and widths are truncated to whole pixels before being stored as floats.
		float control_circle_radius = (int)(244 * yratio);              //控空外径
		float backgroud_circle_radius = (int)(280 * yratio);            //表述控空的范围，不包含进去边框也就是说，这就是滑动区域的最大半径
		float control_circle_width = (int)(28 * yratio);                //控空内外圈宽度
		float circle_valid_min_radius = (int)(140 * yratio);            //滑动按钮所在的环形区域的最小范围（内径）

		ImageView bgImg = new ImageView(this);//定义定时设定的背景
		bgImg.setImageResource(R.drawable.order_bg2);
		// The dial is square, centred horizontally and bottom-aligned in the function area. With
		// funcViewHeight 871 and ratio 1 its top is 871 - 560 = 311.
		leftDist = (mScreenWidth - time_control_height) / 2;
		topDist = funcViewHeight - time_control_height;
		AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(time_control_height, time_control_height, leftDist, topDist);
		mTimeSubView.addView(bgImg, tempLayout4);

		mTimeBar = new MyVolumeBar(this);  //“定时”控空
		leftDist = (mScreenWidth - time_control_height) / 2;
		topDist = funcViewHeight - time_control_height;
		AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(time_control_height, time_control_height, leftDist, topDist);
		// Dial range is 0 to 1080. OnTimeBarChangeListenerImpl turns the value into whole hours,
		// and refreshScreenSet sets it in minutes from the frame.
		mTimeBar.initMyVolumeBar(0, 1080f, backgroud_circle_radius, backgroud_circle_radius,
				-46.5f, 226.5f, control_circle_radius, backgroud_circle_radius, circle_valid_min_radius, control_circle_width,
				R.drawable.order_bg2, R.drawable.order_control, R.drawable.order_content4, false, 0, 0);
		mTimeSubView.addView(mTimeBar, tempLayout5);

		mTimeBar.setOnToggleVolumeChange(new OnTimeBarChangeListenerImpl());
		mTimeBar.setOnToggleVolumeChangeToSend(new OnTimeBarChangeListenerImpl());

		mTimeBar.setCurrentValue(0);	//进入该界面设置默认值

		//生成定时开关控件
		int powerBtnWidth = (int)(254 * yratio);
		int powerBtnHeight = (int)(254 * yratio);
		mTimePowerBtn = new Button(this);                              //生成开关键
		mTimePowerBtn.setBackgroundResource(R.drawable.power_close_btn);
		leftDist = (mScreenWidth - powerBtnWidth) / 2;
		// The power button is centred in the dial; in the same example its top is 311 + (560 -
		// 254) / 2 = 464.
		topDist = (int)(funcViewHeight - time_control_height + (time_control_height - powerBtnHeight) / 2.0);
		AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(powerBtnWidth, powerBtnHeight, leftDist, topDist);

		mTimeSubView.addView(mTimePowerBtn, tempLayout6);              //生成开关键到层面mTimeSubView
		mTimePowerBtn.setOnClickListener(new OnTimePowerBtnClickListenerImpl());    //开关监听

		// Previous leads to the type screen and next to the more screen. Both pass through the
		// bell check before switching.
		mTimePreviousBtn.setOnClickListener(new OnWindTypeBtnClickListenerImpl());
		mTimeNextBtn.setOnClickListener(new OnMoreBtnClickListenerImpl());
	}

	/**
	 * 生成风速子界面上的命令按钮
	 */
	private void iniSpeedSubView(){
		int leftDist = nextEdgeH;
		int topDist = nextEdgeV;
		mSpeedPreviousBtn = new Button(this);     //向前按钮
		mSpeedPreviousBtn.setBackgroundResource(R.drawable.btn_previous);
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);

		mSpeedSubView.addView(mSpeedPreviousBtn, tempLayout);

		leftDist = mScreenWidth - nextEdgeH - nextWidth;
		topDist = nextEdgeV;
		mSpeedNextBtn = new Button(this);             //向后按钮
		mSpeedNextBtn.setBackgroundResource(R.drawable.btn_next);
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(nextWidth, nextHeight, leftDist, topDist);

		mSpeedSubView.addView(mSpeedNextBtn, tempLayout1);

		speedTitleImg = new ImageView(this);           //设置“定向”命令标志
		speedTitleImg.setImageResource(R.drawable.nav_locate);
		leftDist = (mScreenWidth - timetitle_width) / 2;
		topDist = top_timetitle_dist;
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(timetitle_width, timetitle_height, leftDist, topDist);

		mSpeedSubView.addView(speedTitleImg, tempLayout2);

		ImageView dotImg = new ImageView(this);       //设置“定向”气泡
		dotImg.setImageResource(R.drawable.nav_dot_1);
		leftDist = (mScreenWidth - timedot_width) / 2;
		topDist = top_timedot_dist;
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(timedot_width, timedot_height, leftDist, topDist);

		mSpeedSubView.addView(dotImg, tempLayout3);

		int speed_control_top_dist = (int)(22 * yratio);//控距上距离
		int over_endge = (int)(12 * yratio);        //溢出图片的宽度
		int edge_width = (int)(31 * yratio);        //感应的宽度
		int speed_control_height = (int)(516 * yratio); //控高
		mSpeedControlSubView = new AbsoluteLayout(this); //创建新面板，用以控制风速子面板
		leftDist = (mScreenWidth - speed_control_height) / 2;
		// The panel is full screen width and over_endge taller on each side, shifted up by
		// over_endge, so the bar can draw past the background. At ratio 1 it is 540 px tall.
		topDist = funcViewHeight - (speed_control_top_dist + speed_control_height);

		AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(mScreenWidth, over_endge*2+speed_control_height, leftDist, topDist-over_endge);

		mSpeedSubView.addView(mSpeedControlSubView, tempLayout4);	         //添加“定向”面板到“定向”层

		float control_circle_radius = (int)(speed_control_height / 2.0  - 18 * yratio);               //滑钮所在圆环的半径
		float backgroud_circle_radius = (int)(speed_control_height / 2f);            //按钮底部环
		float control_circle_width = (int)(26 * yratio);        //按钮环的宽度
		float circle_valid_min_radius = (int)(160 * yratio);    //有效区起始位置（内半圆）

		ImageView bgImg = new ImageView(this);
		bgImg.setImageResource(R.drawable.speed_bg2);
		leftDist = over_endge;
		topDist = over_endge;
		AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(speed_control_height, speed_control_height, leftDist, topDist);

		mSpeedControlSubView.addView(bgImg, tempLayout5);

		// From here on speed_control_height is the panel size (516 + 24 = 540 at ratio 1), so the
		// bar also covers the overflow margin.
		speed_control_height = speed_control_height+2*over_endge;//恢复控件边界

		mSpeedBar = new MyVolumeBar(this);
		leftDist = 0;
		topDist = 0;
		AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(speed_control_height, speed_control_height, leftDist, topDist);

		// Speed range 0 to 36. getValidSpeed turns a dial value into the speed that is shown and
		// sent.
		mSpeedBar.initMyVolumeBar(0, 36, backgroud_circle_radius, backgroud_circle_radius,
				-45.2f, 225.2f, control_circle_radius, backgroud_circle_radius, circle_valid_min_radius, control_circle_width,
				R.drawable.speed_bg2, R.drawable.speed_control, R.drawable.speed_content2, true, over_endge, edge_width);
		//增加进入子面板
		mSpeedControlSubView.addView(mSpeedBar, tempLayout6);

		mSpeedBar.setOnToggleVolumeChange(new OnSpeedBarChangeListenerImpl()); // 改变进度条监听
		mSpeedBar.setOnToggleVolumeChangeToSend(new OnSpeedBarChangeListenerImpl()); // 发送命令监听

		// The digits sit on either side of the panel centre. At ratio 1 the centre is 270, the
		// tens digit is at left 140 and the units at 274, both with top 191.
		int temp_cirle_radious = speed_control_height/2;     //风速数字定位用的中心距离
		int speed_num_height = (int)(146 * yratio);
		int speed_num_width = (int)(126 * xratio);
		topDist = (int)(temp_cirle_radious - speed_num_height/2.0 - 6 * yratio);
		leftDist = (int)(temp_cirle_radious - speed_num_width - 4 * xratio);
		speedShiImg = new ImageView(this);                         //增加风速数字十位
		speedShiImg.setImageResource(R.drawable.speed_num0_d);
		AbsoluteLayout.LayoutParams tempLayout7 = new AbsoluteLayout.LayoutParams(speed_num_width, speed_num_height, leftDist, topDist);
		mSpeedControlSubView.addView(speedShiImg, tempLayout7);

		speedGeImg = new ImageView(this);                          //增加风速数字个位
		speedGeImg.setImageResource(R.drawable.speed_num0_d);
		leftDist = leftDist + (int)(8 * xratio + speed_num_width);
		AbsoluteLayout.LayoutParams tempLayout8 = new AbsoluteLayout.LayoutParams(speed_num_width, speed_num_height, leftDist, topDist);
		mSpeedControlSubView.addView(speedGeImg, tempLayout8);

		// Page order is speed, type, time, more. Previous from the speed page goes to the more
		// page.
		mSpeedPreviousBtn.setOnClickListener(new OnMoreBtnClickListenerImpl());
		mSpeedNextBtn.setOnClickListener(new OnWindTypeBtnClickListenerImpl());
	}

	/**
	 * Builds the wind type page.
	 */
	private void iniTypeSubView()
	{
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

		mTypeControlSubView = new AbsoluteLayout(this);
		// The panel is the 516 design px dial plus over_endge on every side, so each child
		// position below adds over_endge.
		leftDist = (int) ((mScreenWidth - type_control_height) / 2.0)
				- over_endge;
		topDist = funcViewHeight
				- (type_control_top_dist + type_control_height) - over_endge;
		AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(
				2 * over_endge + type_control_height, 2 * over_endge
						+ type_control_height, leftDist, topDist);
		mTypeSubView.addView(mTypeControlSubView, tempLayout4);

		// The cursor runs 20 design px inside the outer radius: 258 - 20 = 238 at ratio 1.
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
		leftDist = 0;
		topDist = 0;
		AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(
				type_control_height, type_control_height, leftDist, topDist);
		mTypeBar.initCircleGroupButton(control_circle_radius,
				type_control_height, type_control_height, over_endge);
		mTypeControlSubView.addView(mTypeBar, tempLayout6);
		mTypeBar.setOnToggleCircleGroupClick(new OnTypeBarClickListenerImpl());

		// Putong items sit near the top of the dial, with zhineng mirrored at the bottom. Shuimian
		// and ziran sit on the horizontal centre line, left and right.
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
		// The middle row is icon, gap, label, 96 px centre, label, gap, icon, centred. At ratio 1
		// the edge is (516 - 170 - 114 - 96 - 20) / 2 = 58.
		int shuimian_tu_edge = (int) ((type_control_height - 2 * type_zi_width
				- 2 * type_tu_width - shuimian_tu_center - 2 * shuimian_caoqiang_split) / 2.0);
		int shuimian_tu_top_dist = (int) (backgroud_circle_radius - type_tu_height / 2.0);
		int shuimian_zi_top_dist = (int) (backgroud_circle_radius - type_zi_height / 2.0);

		// mPutongTuImg
		mPutongTuImg = new ImageView(this);
		mPutongTuImg.setImageResource(R.drawable.type_putong_tu_d);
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
		// Continuing the same example: shuimian label at 125, ziran label at 125 + 96 + 85 = 306
		// and ziran icon at 401, ending 58 px from the right edge.
		leftDist = leftDist + shuimian_tu_center + type_zi_width;
		topDist = shuimian_zi_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout13 = new AbsoluteLayout.LayoutParams(
				type_zi_width, type_zi_height, leftDist, topDist);
		mTypeControlSubView.addView(mZiranZiImg, tempLayout13);

		// Ziran tu
		// mZiranTuImg
		mZiranTuImg = new ImageView(this);
		mZiranTuImg.setImageResource(R.drawable.type_ziran_tu_d);
		mZiranTuImg.setTag(TAG_UNSELECT);
		leftDist = leftDist + type_zi_width + shuimian_caoqiang_split;
		topDist = shuimian_tu_top_dist + over_endge;
		AbsoluteLayout.LayoutParams tempLayout14 = new AbsoluteLayout.LayoutParams(
				type_tu_width, type_tu_height, leftDist, topDist);
		mTypeControlSubView.addView(mZiranTuImg, tempLayout14);

		// heng1
		// mTypeHeng1Img
		int nav_heng_width = (int) (60.0f * xratio);
		int nav_heng_height = (int) (18.0f * yratio);
		// Markers straddle the rim. nav_heng1_edge is -15 at ratio 1, so the left marker starts 15
		// px outside the dial and the right one ends 15 px outside (516 - 60 + 15 = 471); the
		// vertical markers use the same offsets at top and bottom.
		int nav_heng1_edge = (int) -(nav_heng_width / 4.0);
		@SuppressWarnings("unused")
		int nav_heng_span = 2 * backgroud_circle_radius - nav_heng_width;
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
		leftDist = 2 * backgroud_circle_radius - nav_heng_width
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
		AbsoluteLayout.LayoutParams tempLayout17 = new AbsoluteLayout.LayoutParams(
				nav_heng_height, nav_heng_width, leftDist, topDist);
		mTypeControlSubView.addView(mTypeShu1Img, tempLayout17);

		// shu2
		// mTypeShu2Img
		mTypeShu2Img = new ImageView(this);
		mTypeShu2Img.setImageResource(R.drawable.type_nav_shu);
		topDist = (int) (2 * backgroud_circle_radius - 3.0f * nav_heng_width / 4.0)
				+ over_endge;
		AbsoluteLayout.LayoutParams tempLayout18 = new AbsoluteLayout.LayoutParams(
				nav_heng_height, nav_heng_width, leftDist, topDist);
		mTypeControlSubView.addView(mTypeShu2Img, tempLayout18);

		// All four markers start hidden. ShowWindType shows the one for the reported type.
		mTypeHeng1Img.setVisibility(View.INVISIBLE);
		mTypeHeng2Img.setVisibility(View.INVISIBLE);
		mTypeShu1Img.setVisibility(View.INVISIBLE);
		mTypeShu2Img.setVisibility(View.INVISIBLE);
		// Previous goes to the speed page and next to the time page.
		mTypePreviousBtn.setOnClickListener(new OnWindSpeedBtnClickListenerImpl());
		mTypeNextBtn.setOnClickListener(new OnTimeBtnClickListenerImpl());

	}

	private int getValidSpeed(int speed)
	{
		// Values outside 0..36 pass through unchanged, and other wind types keep the exact value.
		// Example: 13 under a rounded type gives 24; 0 gives 12 there and 1 under any other type.
		int validSpeed = speed;
		if (speed == 0)
		{
			// treat 0 as the lowest gear
			speed = 1;
			validSpeed = speed;
		}

		// wind types 1 and 2 round the speed up to the next multiple of 12
		if (mCurrentWindType == VALUE_WIND_TYPE_ZIRAN || mCurrentWindType == VALUE_WIND_TYPE_SHUIMIAN)
		{
			// Uses the non-short-circuit & on booleans; both sides are evaluated, with the same
			// result as &&.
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
	 * Preview while dragging: whole hours with the minutes drawn as 00, e.g. 2 shows 02:00. The
	 * digits are lit when the hour is non-zero or the power is on, and isOpen also picks the time
	 * label over the order label.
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
	 * Splits minutes into hh:mm, e.g. 95 gives 01:35. Only the last two hour digits are drawn, so
	 * 1500 shows 25:00 and 6000 shows 00:00. Here only a non-zero time lights the digits.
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
	 * Two digits, tens then units: 24 shows 2 and 4. They are lit only when the speed is above 0.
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
	 * Maps a digit 0..9 to its lit or dim drawable. Any other num returns 0, which is what a
	 * negative speed produces, since Java's % keeps the sign.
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
	 * Same digit mapping for the timer readout; a num outside 0..9 returns 0.
	 */
	int GetOrderNumImageByNumber(int num,boolean isLight)
	{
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

	/**
	 * Same digit mapping for the sp_temp drawable set; a num outside 0..9 returns 0.
	 */
	int GetSpeedTempNumImageByNumber(int num,boolean isLight)
	{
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

	/**
	 * Keeps one previous state only, so two calls before a restore lose the older one.
	 */
	private void setScreenState(int state) {
		mLastScreenState = mScreenState;
		mScreenState = state;
	}

	private void DoAddScAuto() {
		setScreenState(SCREEN_OTHER);
	}

	/**
	 * With IsModify, the current device id goes to BlockEditActivity. mCurrentModuleIndex must be
	 * valid, and onCreateContextMenu sets it. The ACTIVITY_BLOCK_SET result restores the screen
	 * state and reloads the name when it reports 1.
	 */
	private void UpdateModuleInfo(boolean IsModify) {
		setScreenState(SCREEN_OTHER);
		Intent intent = new Intent();
		if (IsModify) {
			intent.putExtra(PASS_UPDATE_BLOCK_ID,
					mLeDeviceLists.get(mCurrentModuleIndex).getModuleID());
		}
		intent.setClass(this, BlockEditActivity.class);
		startActivityForResult(intent, ACTIVITY_BLOCK_SET);
	}

	/**
	 * true clears the fullscreen and no-limits flags so the status bar shows, as on the list
	 * screen. false sets them for the control panel.
	 */
	private void ShowStatusBar(boolean show) {
		if (show) {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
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
		if (mScreenState == SCREEN_SET && mIsOnline) {
			disableScreenSet();
		}
	}

	/**
	 * Pushes the whole list into the adapter. It runs after each change of state or membership.
	 */
	private void refreshListView() {
		mLeDeviceListAdapter.update(mLeDeviceLists);
		mLeDeviceListAdapter.notifyDataSetChanged();
	}

	// Frame: header 0x7E 0x97 0x00, command and three parameters, CRC8 over bytes 1..6, trailer 0x5A
	private byte[] getSendData(int cmd, int param1, int param2, int param3) {
		byte[] sendBuffer = new byte[9];
		sendBuffer[0] = SOI;
		sendBuffer[1] = (byte) 0x97;
		sendBuffer[2] = 0x00;
		sendBuffer[3] = (byte) cmd;
		sendBuffer[4] = (byte) param1;
		sendBuffer[5] = (byte) param2;
		sendBuffer[6] = (byte) param3;
		
		// The CRC covers bytes 1 to 6, leaving out the start byte and the trailer. The (byte)
		// casts above keep only the low 8 bits, so a parameter of 300 goes out as 44.
		byte[] tempsendBuffer = new byte[6];
		for(int i=0;i<6;i++){
			tempsendBuffer[i] = sendBuffer[i+1];
		}
		sendBuffer[7] = (byte) CRC8_Table(tempsendBuffer, 6);
		sendBuffer[8] = APP_EOI;

		return sendBuffer;
	}

	/**
	 * Skips without notice when the service is unbound or the write characteristic is unknown:
	 * before discovery, during a scan or after a disconnect. WRITE_TYPE_DEFAULT requests a write
	 * with response.
	 */
	private void sendDataToSc(int cmd, int param1, int param2, int param3) {
		
		if (mBluetoothLeService == null || mTransRx == null) {
			return;
		}
		
		byte[] sendBuffer = getSendData(cmd, param1, param2, param3);

		mTransRx.setValue(sendBuffer);
		mTransRx.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		
		mBluetoothLeService.writeCharacteristic(mTransRx);
	}

	/**
	 * Marks the panel offline and resets all controls. The list entries' states are left as they
	 * are.
	 */
	private void disableScreenSet() {
		mIsOnline = false;	
		changeOnlineBar();
		
		disableAllControl();
	}

	/**
	 * Saved devices become offline entries numbered 1 to n in database order. mCurrentBleAddress
	 * is cleared, so nothing is selected at start.
	 */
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
				int serialNo = i + 1;

				devInfo.setModuleID(devid);
				devInfo.setModuleName(localName);
				devInfo.setMessageHandler(mMessageHandler);
				devInfo.setSerialNo(serialNo);
				devInfo.setModuleState(MODULE_STATE_OFFLINE);
				mLeDeviceLists.add(devInfo);
			}
		} 
	}

	/**
	 * First tick after 1 s, then one every REFRESH_TIME_SPLIT ms. The TimerTask runs on the
	 * Timer's own thread, so it only posts what = 1, and the null check covers exitMyApp having
	 * cleared the handler.
	 */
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
		mTimer.schedule(mRefresTask, 1000, REFRESH_TIME_SPLIT);
	}

    /**
     * Acts only while online with services discovered. Idle time reaching ONTIME_REST_TIMES_LIMIT
     * disconnects the device. Otherwise a status read is sent and counted, and OFFONLINE_TIMES
     * reads with no valid reply mark the link lost without disconnecting the service; a valid
     * frame resets the count in DoWithReceiveData.
     */
    private void synthesizeWithModule() {
		
		if (mIsOnline && mBleIsDiscovered) {
			mOnlineRestTimes += REFRESH_TIME_SPLIT; 
			if (mOnlineRestTimes >= ONTIME_REST_TIMES_LIMIT) {
				Log.w(TAG,"=====OFFONLINE_TIMES======");
				GotoDisconnectBle();
			} else {
				sendDataToSc(CMD_READ_STATUS, 0, 0, 0);
				mOfflineCounter++;
				if (mOfflineCounter >= OFFONLINE_TIMES) {
					changeStatusToDisconnect();
				}
			}
		}
	}
  
	/**
	 * Shows or hides the wrong-device overlay. DoWithReceiveData sets it from the type byte of
	 * every frame that passes its checks.
	 */
	private void showDeviceTypeError(boolean isShow) {

		if (isShow) {
			mDeviceTypeErrorImg.setVisibility(View.VISIBLE);

		} else {

			mDeviceTypeErrorImg.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * Every destruction runs the full exit path, including ExitApplication.exit.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		exitMyAppTrue();
	}

	/**
	 * Disconnect requested by the user or a dialog. It resets the idle count and then copies the
	 * offline state into the list and the panel.
	 */
	private void DisconnectBle() {
		mOnlineRestTimes = 0;
		if (mBluetoothLeService != null) {
			mBluetoothLeService.disconnect();
		}
		Log.w(TAG,"===DisconnectBle===="+mCurrentModuleIndex+"=====离线=====");

		changeStatusToDisconnect();
	}

	/**
	 * Disconnect used by the idle timeout. It leaves mOnlineRestTimes alone; the next connect
	 * resets it.
	 */
	private void GotoDisconnectBle(){
		if (mBluetoothLeService != null) {
			mBluetoothLeService.disconnect();
		}
		Log.w(TAG,"===GotoDisconnectBle======="+mCurrentModuleIndex+"=====离线=====");
		changeStatusToDisconnect();
	}
	
	/**
	 * Marks the exit as app-wide before the shared cleanup, so the delayed step also calls
	 * ExitApplication.exit.
	 */
	private void exitMyAppTrue() {
		mIsExitSys = true;
		exitMyApp();
	}

	private void exitMyApp() {
		mBleIsDiscovered = false;
		// Pending connect, disconnect and tick messages are dropped before the handlers are
		// cleared.
		stopMessageHandler();
		if(mTimer !=null){
			
			mTimer.cancel();
		}
		mMessageHandler = null;
		// With mTimerHandler null, a TimerTask that is still running posts nothing.
		mTimerHandler = null;

        DisconnectBle();
		// The receiver is unregistered and the service unbound and closed 200 ms after
		// DisconnectBle, so broadcasts sent in that window are still received.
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

	/**
	 * Clears queued messages without stopping the Timer itself; exitMyApp cancels the Timer
	 * separately.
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


    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;
        switch (keyCode) {
        // Volume keys step the music stream by 2 and then still go on to super.onKeyDown below.
        case KeyEvent.KEYCODE_VOLUME_UP: 
            changeSoundVolume(2,true);
        	break;
        case KeyEvent.KEYCODE_VOLUME_DOWN: 
        	changeSoundVolume(2,false);
        	break;

        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_HOME: 
        		// On the list screen (state 1), Back or Home switches to the settings screen and
        		// consumes the key. Otherwise the exit confirmation opens with request code 5, and the
        		// key is consumed too.
        		if(mScreenState == SCREEN_LIST){
        			ShowScreenSet(); 
        			return result;
        		}
			setScreenState(SCREEN_OTHER);
                Intent intent = new Intent(this, WarnDialog.class);
                Bundle bundle = new Bundle();
                bundle.putString("show_tip1",
                        getString(R.string.exit_alter_message));
                bundle.putString("warn_title", getString(R.string.exit_info_title));
                bundle.putBoolean("show_title", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, ACTIVITY_EXIT_APP);
                return result;
        default:
            break;
        }
        // Any key not handled above, volume keys included, dismisses the progress dialog before
        // the default handling decides the return value.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        result = super.onKeyDown(keyCode, event);
        return result;
  
    }

    /**
     * Control panel: fullscreen, list hidden, state SCREEN_SET.
     */
    private void ShowScreenSet(){
		ShowStatusBar(false);

		setScreenState(SCREEN_SET);
		mScreenList.setVisibility(View.INVISIBLE);
		mScreenSet.setVisibility(View.VISIBLE);
    }
	/**
	 * Device list: status bar shown, panel hidden, state SCREEN_LIST, list refreshed from
	 * mLeDeviceLists.
	 */
	private void ShowScreenList(){
		ShowStatusBar(true);

		mScreenList.setVisibility(View.VISIBLE);
		mScreenSet.setVisibility(View.INVISIBLE);

		setScreenState(SCREEN_LIST);
		refreshListView();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Tencent SDK sees every result first.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		// For request code 10104, only RESULT_OK goes on to handleResultData.
		// super.onActivityResult is not called on this path, nor for a cancelled enable prompt.
		if (requestCode == 10104) {
			if (resultCode == Activity.RESULT_OK) {
				Tencent.handleResultData(data, qZoneShareListener);
			}
		} else if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
			exitMyAppTrue();
		} else {
			switch (requestCode) {
			case ACTIVITY_BLOCK_SET: {
				setScreenState(mLastScreenState);
				
				if (resultCode == RESULT_OK) {
					// On a return value of 1, the cached rows are reloaded and the list entry with
					// the edited id takes its new name from the database.
					int retval = data.getIntExtra(VAL_PARAMETER_RETRUN, 0);
					if (retval == 1) {
						ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);
						String moduleId = mLeDeviceLists.get(mCurrentModuleIndex)
								.getModuleID();

						ModuleInfo moduleInfo = dataHandler.GetDataByModuleId(moduleId);
						mLocalDeviceInfos.clear();
						mLocalDeviceInfos = dataHandler.GetAllModuleInfo();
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
				
			case ACTIVITY_WARN_ONLINE: {
				
				setScreenState(mLastScreenState);
				if (resultCode == RESULT_OK) {
					DisconnectBle();
				}
				// Unfrozen on any result, so cancelling the dialog also gives the controls back.
				frozenOperateSreen = false;
			}
				break;
			case ACTIVITY_WARN_DELETE_DEVICE: {
				setScreenState(mLastScreenState);
				if (resultCode == RESULT_OK) {
					toDeleteDevice();
				}
			}
				break;
				
			case ACTIVITY_EXIT_APP: {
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

	/**
	 * Removes the device from the database, the cache and the list, then clears the selection. The
	 * remaining entries keep their serial numbers, so gaps such as 1, 3 can appear.
	 */
	private void toDeleteDevice() {
		String moduleId = mLeDeviceLists.get(mCurrentModuleIndex).getModuleID();
		ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);
		if (dataHandler.deleteModuleItem(moduleId)) {
			DialogFactory.ToastDialog(CopyOfControlActivity.this,
					getString(R.string.dialog_title),
					getString(R.string.delete_alter_success));
			mLocalDeviceInfos.clear();
			mLocalDeviceInfos = dataHandler.GetAllModuleInfo();

			mLeDeviceLists.remove(mCurrentModuleIndex);
			mCurrentModuleIndex = -1;
			refreshListView();
		}
	}

  
	/**
	 * Returns false only when no valid device is selected. Otherwise it returns true, even when
	 * the service is not bound and it only starts a new bind without connecting.
	 */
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
			if (mIsFirstDiscovered) {
				isShowProgressDialog = true;
			} else {
				isShowProgressDialog = false;
			}
			// Discovery is reset, so the next ACTION_GATT_CONNECTED marks the device discovering
			// and not connected.
			mBleIsDiscovered = false;
			mLeDeviceLists.get(mCurrentModuleIndex).setModuleState(MODULE_STATE_CONNECTTING);
			refreshListView();

			if (mBluetoothLeService != null) {
				boolean res = mBluetoothLeService.connect(mCurrentBleAddress);
				Log.w(TAG,"==========第一次连接结果="+res);
				
				// Retry the connection if the device is not online after the timeout
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// One retry only, 4 s after the attempt, and only if the entry at
						// mCurrentModuleIndex is still not connected.
						if (mLeDeviceLists.get(mCurrentModuleIndex) != null) {
							int moduleState = mLeDeviceLists.get(
									mCurrentModuleIndex).getModuleState();
							if (moduleState != MODULE_STATE_CONNECTTED) {

								ReConnectBle();
								 Log.w(TAG,"=======超时重连ReConnectBle=======");
							}
						}
					}
				}, 4000);
				// The progress dialog shows only before the first successful discovery.
				// changeStatusToConnected, changeStatusToDisconnect and onStart dismiss it.
				if (isShowProgressDialog) {
  					mProgressDialog = new ProgressDialog(CopyOfControlActivity.this);
					mProgressDialog.setMessage(getString(R.string.loading_server_str));
  
  					mProgressDialog.show();
					
				}
			} else {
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

		// Menus for views other than the adapter view carry no AdapterContextMenuInfo; the cast
		// then fails and no items are added.
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			return;
		}

		// The long-pressed position becomes mCurrentModuleIndex, which both menu actions work on.
		currentModuleIndex = mCurrentModuleIndex = info.position;

		menu.setHeaderIcon(R.drawable.ic_device_add);
		menu.setHeaderTitle(mLeDeviceLists.get(currentModuleIndex)
				.getModuleName());

		menu.add(0, CONTEXT_ITEM_ID.MENU_BLOCK_MOD, 1, R.string.menu_mod_block);
		menu.add(0, CONTEXT_ITEM_ID.MENU_BLOCK_DEL, 2, R.string.menu_del_block); 


	}

	/**
	 * Both items work on mCurrentModuleIndex, set when the menu was built.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
 		case CONTEXT_ITEM_ID.MENU_BLOCK_MOD: {
			UpdateModuleInfo(true);
		}
			break;
		case CONTEXT_ITEM_ID.MENU_BLOCK_DEL: {

			DeleteModuleInfo();
		}
			break;
 		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * A connected device cannot be deleted: a dialog says so and the previous screen state comes
	 * back at once. Otherwise the confirmation returns through ACTIVITY_WARN_DELETE_DEVICE.
	 */
	private void DeleteModuleInfo() {
		setScreenState(SCREEN_OTHER);
		if (mLeDeviceLists.get(mCurrentModuleIndex) != null) {
			if (mLeDeviceLists.get(mCurrentModuleIndex).getModuleState() == MODULE_STATE_CONNECTTED) {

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
				startActivityForResult(intent, ACTIVITY_WARN_DELETE_DEVICE);
			}
		}
	} 
	/**
	 * Bottom-bar image follows mIsOnline; callers update the flag first.
	 */
	private void changeOnlineBar() {
		if (mIsOnline) {
			mOnlineBtn.setBackgroundResource(R.drawable.bar_online_btn);
		} else {
			mOnlineBtn.setBackgroundResource(R.drawable.bar_searchble_btn);
		}
	}	
	
	
	/**
	 * The selected state also serves as the power state that OnTimePowerBtnClickListenerImpl reads
	 * to choose 0 or 1.
	 */
	private void openTimePowerBtn(boolean istoopen)
	{
	    if(istoopen)
	    {
	    	mIsPowerOn=true;
	    	mTimePowerBtn.setBackgroundResource(R.drawable.power_open_btn);
	    	mTimePowerBtn.setSelected(true);
	    }
	    else
	    {
	    	mIsPowerOn=false;
	    	mTimePowerBtn.setBackgroundResource(R.drawable.power_close_btn);
	    	mTimePowerBtn.setSelected(false);
	    }
	}
	//禁用所有控制组件
	private void disableAllControl()
	{
		//摇头、语音、节能控制
        mYaoTouBtn.setSelected(false);
        mYuYinBtn.setSelected(false);
        mJieNengBtn.setSelected(false);
    	mYaoTouBtn.setEnabled(false);
    	mYuYinBtn.setEnabled(false);
    	mJieNengBtn.setEnabled(false);    	
    	//倒计时
    	mTimeBar.setCanControl(true);
    	// Each dial is enabled just long enough to be set to 0 and then disabled. refreshScreenSet
    	// uses the same enable-then-set order when it fills in values.
    	mTimeBar.setCurrentValue(0);
    	mTimeBar.setCanControl(false);
    	openTimePowerBtn(false);
    	mTimePowerBtn.setEnabled(false);
    	
    	// The digits and labels switch to their dim images to match the zero value.
    	timeShowImg.setImageResource(R.drawable.time_show_d);
    	hourShiImg.setImageResource(R.drawable.order_num0_d);
    	hourGeImg.setImageResource(R.drawable.order_num0_d);
    	minuteShiImg.setImageResource(R.drawable.order_num0_d);
    	minuteGeImg.setImageResource(R.drawable.order_num0_d);
    	maoHaoImg.setImageResource(R.drawable.order_maohao_d);
    	//风速
        mSpeedBar.setCanControl(true);
        mSpeedBar.setCurrentValue(0);
        mSpeedBar.setCanControl(false);
        speedShiImg.setImageResource(R.drawable.speed_num0_d);
        speedGeImg.setImageResource(R.drawable.speed_num0_d);
        //风类型
        mTypeBar.setCanControl(false);
        disableAllWindTypeControl();
	}
	
	//禁用所有风类型
	private void disableAllWindTypeControl()
	{
		// All icons go back to TAG_UNSELECT, so the type selector can send any type again.
		// ShowWindType calls this first, so no more than one type is highlighted.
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
	//设置上方标题
	private void setTitleImage(boolean deviceIsOpen)
	{
		// Power on shows the time title and bar image, power off the order ones. The speed and
		// type titles are the same in both states.
		if(deviceIsOpen)
		{
			mTimeTitleImg.setImageResource(R.drawable.nav_time);  
		    speedTitleImg.setImageResource(R.drawable.nav_locate);
		    typeTitleImg.setImageResource(R.drawable.nav_type);
		    mTimeBtn.setBackgroundResource(R.drawable.bar_time_btn);
		}else {
			mTimeTitleImg.setImageResource(R.drawable.nav_order);  
		    speedTitleImg.setImageResource(R.drawable.nav_locate);
		    typeTitleImg.setImageResource(R.drawable.nav_type);
		    mTimeBtn.setBackgroundResource(R.drawable.bar_order_btn);
		}

	}
	
	
	//显示风类型
	private void ShowWindType(int wind_type)
	{
		// Clears every type, then highlights the reported type and its rim marker. An unknown
		// value leaves all four unselected.
		disableAllWindTypeControl();
		switch(wind_type)
		{
		case VALUE_WIND_TYPE_PUTONG:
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
	 * The selected state drawn here is what the toggle listeners read to choose 0 or 1 on the next
	 * click.
	 */
	private void modeControl_Yaotou(boolean isToLight)
	{
		if(isToLight)
		{
			mYaoTouBtn.setSelected(true);
		}else{
			mYaoTouBtn.setSelected(false);
		}
	}
	
	private void modeControl_Jieneng(boolean isToLight)
	{
		if(isToLight)
		{
			mJieNengBtn.setSelected(true);
		}else{
			mJieNengBtn.setSelected(false);
		}
	}
	
	private void modeControl_Yuyin(boolean isToLight)
	{
		if(isToLight)
		{
			mYuYinBtn.setSelected(true);
		}else{
			mYuYinBtn.setSelected(false);
		}
	}
	
	
	
	//判断是否绑定设备
	private boolean isValidSelectDevice()
	{
		// True only with a list, an index of 0 or more that lies inside it, and a non-empty
		// address. Callers still check the entry itself for null.
		boolean isValid=false;
		if(mLeDeviceLists==null)
			return isValid;
		if(mCurrentModuleIndex<0)
		    return isValid; 
		if(mCurrentBleAddress.length()==0)
		{
			Log.w(TAG, "===mCurrentBleAddress.length()==0====");
			return isValid; 
		}
	    if(mLeDeviceLists.size()<=mCurrentModuleIndex)
	    {
	    	Log.w(TAG, "===mLeDeviceLists.size()<=mCurrentModuleIndex====");
	    	return isValid; 
	    }
	    isValid=true;
	    return isValid; 
	}
	

	private void refreshScreenSet(int mode,int power,int orderHour,int orderMinute,
			int wind_speed,int realityTemp,int air_quality,int wind_type,
			int device_state1,int device_state2,int device_state3,
			boolean isOnline)
	{
		// Without a valid selection the frame is ignored.
		if(!isValidSelectDevice())
		    return;
		
		mIsOnline=isOnline;
		changeOnlineBar();
		
		if(!mIsOnline)
		{
		    disableAllControl();
		}else {
			if(mLeDeviceLists.get(mCurrentModuleIndex)!=null)
			{
				int oldState=mLeDeviceLists.get(mCurrentModuleIndex).getModuleState();
				if(oldState!=MODULE_STATE_CONNECTTED)
				{
					mLeDeviceLists.get(mCurrentModuleIndex).setModuleState(MODULE_STATE_CONNECTTED);
				    refreshListView();
				}
			}
			
			boolean toOpenPower=false; 
			// Order time in minutes for the dial: 2 h 30 min gives 150.
			int OrderTime=orderHour*60+orderMinute;
		    /*设置标题*/
			if(power==VALUE_POWER_ON)
				toOpenPower=true;
			setTitleImage(toOpenPower);
			if(toOpenPower)   //开机
			{
				
				// The type is stored before the dial is set, so getValidSpeed uses it on the next
				// drag.
				mCurrentWindType=wind_type;
				
					//设置倒计时时间
					mTimeBar.setCanControl(true);
				    mTimeBar.setCurrentValue(OrderTime);
				    showTimeByTime(OrderTime,true);
					mTimePowerBtn.setEnabled(true);    //打开电源开关
					openTimePowerBtn(true);
									
				    //设置语音功能
				    mYaoTouBtn.setEnabled(true);
				    mYuYinBtn.setEnabled(true);
				    mJieNengBtn.setEnabled(true);
				    //设置风类型
				    mTypeBar.setCanControl(true);
				    ShowWindType(wind_type);
				    //设置风速
				    mSpeedBar.setCanControl(true);
				    mSpeedBar.setCurrentValue(wind_speed);
				    showWindSpeed(wind_speed);
				    
				    /*device_state*/
				    boolean yaotouTag=(device_state1&0x01)==0x00?false:true;
				    modeControl_Yaotou(yaotouTag);  //摇头
				    boolean jienengTag=(device_state1&0x20)==0x00?false:true;
				    modeControl_Jieneng(jienengTag); //节能
				    boolean yuyinTag=(device_state1&0x40)==0x00?false:true;
				    modeControl_Yuyin(yuyinTag); //语音
			}
			else     //关机
			{				
				// Power off: everything is reset, then the timer dial and the power button are
				// enabled again so a timer can still be set and the power command sent.
				disableAllControl();
				
					//设置倒计时时间
					mTimeBar.setCanControl(true);
				    mTimeBar.setCurrentValue(OrderTime);
					showTimeByTime(OrderTime,false);
					mTimePowerBtn.setEnabled(true);    //打开电源开关
					openTimePowerBtn(false);
					
				    mSpeedBar.setCanControl(false);
				    mTypeBar.setCanControl(false);
				    //语音功能
				    mYaoTouBtn.setEnabled(false);
				    mYuYinBtn.setEnabled(false);
				    mJieNengBtn.setEnabled(false);
			}
		}
		
	}
	
	
	
	// ---从蓝牙模块读取数据---
	private void displayGattServices(List<BluetoothGattService> gattServices) {
		// Takes the first service whose upper-cased UUID equals Bluebit.SERVICE_ISSC_PROPRIETARY.
		// Its RX characteristic is used for writes and its TX characteristic for notifications,
		// then the device is marked connected; later services are ignored.
		if (gattServices == null) return;
		String uuid = null;
		for (BluetoothGattService gattService : gattServices) 
		{
			uuid=gattService.getUuid().toString().toUpperCase();
	        if(uuid.equals(Bluebit.SERVICE_ISSC_PROPRIETARY))
	        {
	        	if(mIsFirstDiscovered)
	        	    mIsFirstDiscovered=false;
	        	mBleIsDiscovered=true;
	        	
	        	//获取服务及特征
	        	List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
	    		for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) 
	    		{
	    			uuid=gattCharacteristic.getUuid().toString().toUpperCase();
	    			if(uuid.equals(Bluebit.CHR_ISSC_TRANS_RX))//接收 Client RX
	    			{
	    				// The first status read goes out 200 ms after RX is found, through the
	    				// same guarded sendDataToSc.
	    				mTransRx=gattCharacteristic;
	    				//执行一次
	    				mHandler.postDelayed(new Runnable() {
        		            @Override
        		            public void run() {
        		            	Log.w(TAG, "*********writeCharacteristic*********");
        		            	sendDataToSc(CMD_READ_STATUS,0,0,0);
        		            }
        		        }, 200);
	    	    	}
	    			else if(uuid.equals(Bluebit.CHR_ISSC_TRANS_TX)) //发送   Client TX
	    			{
	    				mTransTx=gattCharacteristic;
	    				mBluetoothLeService.setCharacteristicNotification(mTransTx, true);
	    			}    						
	    		}
	    		
	    		// mBleIsDiscovered is already true, so this call marks the device CONNECTTED and
	    		// the panel online.
	    		changeStatusToConnected();
	    		Log.w(TAG, "=====displayGattServices======");
	    		//只处理第一个匹配的服务
	    		return;
	        }
		}
		
	}
		
	/**
	 * Table-driven CRC. It starts at 0, and each byte replaces crc with crc_array[(byte ^ crc) &
	 * 0xff]; the mask turns negative Java bytes into indices 0..255, so the result is 0..255.
	 * Because crc_array[0] is 0, running the data followed by its own CRC ends at 0.
	 */
	private int CRC8_Table(byte[] p, int counter)
	{
		    int crc = 0;
		    for (int i = 0; i < counter; i++) 
		    {
		        int tmp=(p[i]^crc) & 0xff;
		        crc = crc_array[tmp];
		    }
		    return crc;  	
	}
	/**
	 * Builds the QQ Zone bundle from string resources plus one image address, then shares on a
	 * background thread.
	 */
	public void shareQZone() {   
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);  //分享的消息类型
        params.putString("title", getString(R.string.about_share_title)); //分享的标题
        params.putString("summary", getString(R.string.about_share_content)); //分享的消息摘要
        params.putString("targetUrl", getString(R.string.about_share_url));// 这条分享消息被好友点击后的跳转URL。
        params.putString("appName", getString(R.string.about_share_title));// 应用名称
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add("http://www.vendor.example/productsd.php?nid=1213&cid=10&sid=9");
        params.putStringArrayList("imageUrl", imageUrls);
        doShareToQzone(params);
    }
	
	/**
	 * A new thread per share; results come back through qZoneShareListener.
	 */
	private void doShareToQzone(final Bundle params) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                mTencent.shareToQzone(CopyOfControlActivity.this, params, qZoneShareListener);
            }
        }).start();
    }
	//************************************************QQ空间***************************************************
	
	
	
	//************************************************微信朋友圈***************************************************
	private void regToWinxin()
	{
		// Creates and registers the WeChat API once, from onCreate; doShareToWeiQuan needs it.
		mWeiXinApi=WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER",false);
		mWeiXinApi.registerApp("WX_APP_ID_PLACEHOLDER");
	}
	
	
    private void doShareToWeiQuan(boolean isShareToWQuan)
    {
        final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
        int wxSdkVersion = mWeiXinApi.getWXAppSupportAPI();
        // The version check applies to both timeline and chat shares. An older client gets a toast
        // and a dialog, and nothing is sent.
        if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
            Toast.makeText(this, "wxSdkVersion = " + Integer.toHexString(wxSdkVersion) + "\ntimeline not supported", Toast.LENGTH_LONG).show();
            
            DialogFactory.ToastDialog(this, 
            		this.getString(R.string.dialog_title), 
                    "微信版本号："+Integer.toHexString(wxSdkVersion)+"\n不支持微信朋友圈");
		    
        } 
        else
        {
        	WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl =getString(R.string.about_share_url);
            WXMediaMessage msg = new WXMediaMessage(webpage);
  		    if(isShareToWQuan)
  			    msg.title = getShareContent();  //分享朋友圈 -- 标题和描述放在一起显示
  		    else
  			    msg.title = getString(R.string.about_share_title);   //分享朋友 --标题和描述分开显示
  		    msg.description = getString(R.string.about_share_content);
	  		try {
	  			// The resource bitmap is scaled to a 150x150 thumbnail and the original is
	  			// recycled. Any failure leaves the message without a thumbnail.
	  			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.block_group_s);
	  		    Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			    bmp.recycle(); 
			    msg.setThumbImage(thumb);
	  		} catch (Exception e) {
	  			e.printStackTrace();
	  		}  		    
            
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Transaction id is the app tag followed by the current millis.
            req.transaction = buildTransaction("singfanble_and");
            req.message = msg;
            if(isShareToWQuan)
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            else
            	req.scene = SendMessageToWX.Req.WXSceneSession;
            mWeiXinApi.sendReq(req);
        }
    
    }
	
    /**
     * Type plus current millis: "singfanble_and" at 1000 ms gives "singfanble_and1000". A null
     * type gives only the millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	//************************************************微信朋友圈***************************************************
	
	
    //******************************************************新浪微博***********************************************
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // 接收微博客户端返回的分享结果，结果回调到 onResponse
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 each show a toast; any other code is ignored.
		switch (baseResp.errCode) {
        case 0: // 成功
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
            break;
        case 1: // 取消
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
            break;
        case 2: // 失败
            Toast.makeText(this, 
                    getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg, 
                    Toast.LENGTH_LONG).show();
            break;
        }
	}
	
    private void doShareToWeibo()
    {
    	// 1. 初始化微博的分享消息
    	WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

  		// 文本信息
    	TextObject textObject = new TextObject();
  		// The text, the image and a webpage card go in one multi-message. The same bitmap serves
  		// as image and thumbnail.
  		textObject.text = this.getShareContent();
  		weiboMessage.textObject = textObject;			    		
  		
  		// 图片信息
  		Bitmap bmp= BitmapFactory.decodeResource(getResources(), R.drawable.block_group_s);
  		ImageObject imageObject=new ImageObject();
  		imageObject.setImageObject(bmp);
  		weiboMessage.imageObject=imageObject;
  		
  		// 图文混合
  		WebpageObject mediaObject = new WebpageObject();
  		// Each share gets a new GUID as the card's identify.
  		mediaObject.identify = Utility.generateGUID();
  		mediaObject.title = this.getString(R.string.about_share_title);
  		mediaObject.description = this.getString(R.string.about_share_content);
  		mediaObject.setThumbImage(bmp);
  		mediaObject.actionUrl = this.getString(R.string.about_share_url);
  		mediaObject.defaultText = this.getString(R.string.about_share_title);
  		weiboMessage.mediaObject = mediaObject;
  		
      	// 2. 初始化从第三方到微博的消息请求
      	SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
      	// 用transaction唯一标识一个请求
      	request.transaction = String.valueOf(System.currentTimeMillis());
      	request.multiMessage = weiboMessage;

      	// AuthInfo uses REDIRECT_URL and SCOPE from the constants above.
      	AuthInfo authInfo = new AuthInfo(this, "WEIBO_APP_KEY_PLACEHOLDER", REDIRECT_URL, SCOPE);
      	Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
      	String token = "";
      	if (accessToken != null) {
            token = accessToken.getToken();
      	}
      	// The stored token, or "" when none is kept, goes with the request. If the SDK runs an
      	// authorisation, onComplete saves the new token for later shares.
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
     * Fills the template's two format arguments with the share title and content.
     */
    private String getShareContent() {
        String text = getString(R.string.weibosdk_demo_share_webpage_template);
        text = String.format(text, getString(R.string.about_share_title),
        		getString(R.string.about_share_content));
        return text;
    }

	/**
	 * Item ids for the device context menu, starting at Menu.FIRST.
	 */
	private class CONTEXT_ITEM_ID {
		private static final int MENU_BLOCK_MOD = Menu.FIRST;
		private static final int MENU_BLOCK_DEL = Menu.FIRST + 1;
	}

	private class OnSubmitpBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 1>获取邮箱建议
			String strSuggest = mSuggestTxt.getText().toString();
			// Empty feedback shows a dialog and stops. Otherwise a mailto intent carries the text
			// as the body, and the chooser lets the user pick a mail app.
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

	private class OnTimeBarChangeListenerImpl implements
			OnToggleVolumeChangeListener {

		@Override
		public void OnToggleVolumeChange(float volumeValue) {
			// Rounds the dial minutes to hours, half up below 24 h: 95 is 1 h 35 and gives 2; 89
			// gives 1; 1439 gives 24. From 24 h on the remainder is dropped.
			int volumeValueInt = (int) volumeValue;
			int volumeValueHour = volumeValueInt / 60;
			int valueMin = (volumeValueInt % 60) < 30 ? 0 : 1;
			int valueHourNeedAddOne = (volumeValueHour < 24 ? 1 : 0)
					& valueMin;
			if (valueHourNeedAddOne != 0) {
				volumeValueHour++;
			}
			// Preview only; nothing is sent until OnToggleVolumeChangeToSend.
			showTimeHour(volumeValueHour, mIsPowerOn);
		}

		@Override
		public void OnToggleVolumeChangeToSend(float volumeValue) {
			if (CheckBell(true)) {
				int volumeValueInt = (int) volumeValue;
				// Same rounding as the preview, then the hour count goes out as the first
				// parameter.
				int volumeValueHour = volumeValueInt / 60;
				int valueMin = (volumeValueInt % 60) < 30 ? 0 : 1;
				int valueHourNeedAddOne = (volumeValueHour < 24 ? 1 : 0)
						& valueMin;
				if (valueHourNeedAddOne != 0) {
					volumeValueHour++;
				}
				// 3: 定时小时命令
				sendDataToSc(CMD_TIMER, volumeValueHour, 0, 0);
			}
		}

	}

	private class OnTypeBarClickListenerImpl implements
			OnToggleCircleGroupClickListener {

		@Override
		public void OnToggleCircleGroupClick(float cursorAngle) {
			// Angle ranges pick a type: [0, π/4) and (7π/4, 2π] ziran, (π/4, 3π/4) putong, (3π/4,
			// 5π/4) shuimian, (5π/4, 7π/4) zhineng. An angle exactly on π/4, 3π/4, 5π/4 or 7π/4
			// matches none and sends nothing.
			if (CheckBell(true)) {
				int imgTag = 0;
				// 自然风
				if (cursorAngle >= 0
						&& cursorAngle < Math.PI / 4
						|| (cursorAngle > Math.PI * 7 / 4 && cursorAngle <= Math.PI * 2)) {
					imgTag = (Integer) mZiranTuImg.getTag();
					if (imgTag == TAG_UNSELECT) {
						sendDataToSc(CMD_FAN_MODE, VALUE_WIND_TYPE_ZIRAN, 0, 0);
					}
				} else if (cursorAngle > Math.PI / 4
						&& cursorAngle < Math.PI * 3 / 4) {
					// 普通风
					imgTag = (Integer) mPutongTuImg.getTag();
					if (imgTag == TAG_UNSELECT) {
						sendDataToSc(CMD_FAN_MODE, VALUE_WIND_TYPE_PUTONG, 0, 0);
					}
				} else if (cursorAngle > Math.PI * 3 / 4
						&& cursorAngle < Math.PI * 5 / 4) {
					// 睡眠风
					imgTag = (Integer) mShuimianTuImg.getTag();
					if (imgTag == TAG_UNSELECT) {
						sendDataToSc(CMD_FAN_MODE, VALUE_WIND_TYPE_SHUIMIAN, 0, 0);
					}
				} else if (cursorAngle > Math.PI * 5 / 4
						&& cursorAngle < Math.PI * 7 / 4) {
					// 智能风
					imgTag = (Integer) mZhinengTuImg.getTag();
					if (imgTag == TAG_UNSELECT) {
						sendDataToSc(CMD_FAN_MODE, VALUE_WIND_TYPE_ZHINENG, 0, 0);
					}
				}
			}
		}

	}

	private class OnOnlineBtnClickListenerImpl implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Online: asks before going offline and freezes the controls until onActivityResult.
			// Offline: reconnects to the remembered address, or opens the list when there is none
			// or the selection is invalid.
			if (mIsOnline) {
				CheckBell(false);
				// 设置屏幕状态
				setScreenState(SCREEN_OTHER);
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
				startActivityForResult(intent, ACTIVITY_WARN_ONLINE);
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
	
	// =========MESSAGE=========
	public class MessageHandler extends Handler {

		/**
		 * iniScreenList uses the no-argument constructor, so messages run on the main thread. Each
		 * LeDeviceInfo built in this class gets it through setMessageHandler.
		 */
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
			case MSG_TO_DISCONNECT_BLE:
				DisconnectBle();
				break;

			// 连接指定序号的设备
			case MSG_TO_CONNECT_BLE:
				// arg1 carries a serial number, not a list index. The matching entry becomes
				// current after any scan is stopped and all devices are set offline.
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
				// An unknown serial clears the address, so the online button then opens the list.
				if (!isCheckSuccess) {
					mCurrentBleAddress = "";
				}
				break;
			default:
				break;
			}

		}
	}

	// ============== 闪烁 ==============

	/**
	 * 开启闪烁
	 */
	private void startFlick(View view) {
		// Fades the view from opaque to clear over 1 s and back, repeating until stopFlick clears
		// it; a null view is ignored.
		if (null == view) {
			return;
		}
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
