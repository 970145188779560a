/*
 * Lets the user register modules in three ways, each on its own page of a ViewFlipper: quick,
 * manual and edit. Quick add sends the phone's current Wi-Fi SSID and password through
 * FirstTimeConfig2 while ProgThread drives a progress bar; from 80% on, each tick searches the LAN
 * and stores matching modules. Manual add takes the first module found on the LAN and configures
 * it with a chosen access point through p2papi, then connects the phone to that network. Edit add
 * saves a typed or searched module ID, name and password straight to the database. mIsAdding
 * blocks closing while an add runs, and mHasModuleToAdd decides the result code sent back when the
 * activity finishes; a broadcast receiver, a timer and a dialog keep the Wi-Fi state on screen.
 */
package calvovik.singfanble_and;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calderio.CaldeRioDialogManager;
import com.calderio.CaldeRioUtils;
import com.calderio.CaldeRioWifiManager;
import com.calderio.FirstTimeConfig2;
import com.calderio.FirstTimeConfigListener;
import com.calvovik.p2papi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import calvovik.mode.DialogFactory;
import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;
import calvovik.mode.SharePreferenceUtil;

public class AddModuleActivity extends Activity implements AppConstants,
		View.OnClickListener, FirstTimeConfigListener {
	/**
	 * Static, so it is shared by every instance of this activity; it is true while the no-network
	 * alert is up, which stops checkNetwork, onResume and the timer from showing it again.
	 */
	public static boolean sIsNetworkAlertVisible = false;

	private ViewFlipper mFlipper;
	private Button mTitleAddQuickBtn = null;
	private Button mTitleAddManualBtn = null;
	private Button mTitleAddEditBtn = null;
	private Button mCloseBtn = null;

	private TextView mAddQuickShow = null;
	private TextView mAddManualShow = null;
	private TextView mAddEditShow = null;

	private Button mQuickShowWifiPassBtn = null;
	private Button mQuickShowDevicePassBtn = null;
	private Button mManualShowPassBtn = null;

	private EditText mQuickWifiPassEdt = null;
	private EditText mManualWifiPassEdt = null;

	private TextView mQuickSSID = null;
	private EditText mQuickDevicePass = null;
	private EditText mQuickPassword = null;
	private TextView mQuickProgTxt = null;
	private TextView mQuickTipTxt = null;

	private ProgressBar mQuickProgressBar = null;
	private ProgressBar mManualSearchProgBar = null;

	/**
	 * Background thread that paces the quick-add progress by posting NEXT and STOP messages to
	 * mHandler.
	 */
	private ProgThread mThread = null;

	private Button mManualSearchBtn = null;
	private Button mManualAddBtn = null;
	private Spinner mManualWifiSpan = null;

	ImageView mWifiErrorShow = null;

	ImageView mEditPicModImage = null;
	Button mEditSearchModBtn = null;
	Spinner mEditModSpan = null;

	Button SaveBtn = null;
	Button ScanBtn = null;
	Button ShowPassBtn = null;

	EditText blockIdEdt = null;
	EditText blockNameEdt = null;
	EditText blockPassEdt = null;
	/**
	 * Holds the text a field had just before its last edit; mTextWatcher compares against it to
	 * set mIsChange.
	 */
	private String mOldValue = "";
	private boolean mIsChange = false;

	/**
	 * Module ID, password and name taken from the first result of the manual-screen LAN search;
	 * DoManualAdd and SaveModuleInfo use them.
	 */
	private String mSearchedModId = null;
	private String mSearchedModPass = null;
	private String mSearchedModName = null;

	private WifiAdmin mWifiAdmin = null;
	/**
	 * Scan results in the same order as the entries of the manual Wi-Fi spinner, so a spinner
	 * position indexes straight into this list.
	 */
	private List<ScanResult> mWifiLists = null;
	private ArrayAdapter<String> mWifiAdapter = null;
	private ArrayAdapter<String> mModuleIdAdapter = null;

	private Button mQuickAddBtn = null;

	/**
	 * Set once a module has been validated or stored during this visit; CloseMeStartMainActivity
	 * turns it into result extra 1 (true) or 2 (false).
	 */
	private boolean mHasModuleToAdd = false; // 是否有设备可以添加
	private SharePreferenceUtil mUtil;

	private View mQuickScreen = null;
	private View mManualScreen = null;
	private View mEditScreen = null;

	/**
	 * Child indices of mFlipper; they must match the order in which iniMain adds the three
	 * inflated screens.
	 */
	private int SCREEN_QUICK = 0;
	private int SCREEN_MANUAL = 1;
	private int SCREEN_EDIT = 2;
	private static final int NO_NETWORK_DIALOG_ID = 2;

	private ModuleDatabaseHelper openHelper = null; // 数据库实例SQLiteOpenHelper实例
	private ModuleDataHandler dataHandler = null;

	/**
	 * True while an add is in progress; CloseMeStartMainActivity does nothing while it is set, so
	 * Back and the close button cannot leave mid-add.
	 */
	private boolean mIsAdding = false;// 标识是否在添加中

	/**
	 * Set by mHandler once SaveLocalAfterCaldeRio succeeds; ProgThread checks it to exit early,
	 * and DoStopMessage uses it to pick between the failure toast and closing.
	 */
	private boolean mIsQuickAddSuccess = false;
	private boolean mProgThreadLoop = false;
	/**
	 * what-codes for mHandler: NEXT advances the quick progress bar, and STOP ends the quick add.
	 */
	protected static final int STOP = 0x10000;
	protected static final int NEXT = 0x10001;
	public boolean isNetworkConnecting = false;
	private CaldeRioDialogManager mDialogManager = null;
	private CaldeRioWifiManager mWifiManager = null;
	private Timer timer = new Timer();

	public static int ipAddr;
	public static WifiManager.MulticastLock multicastLock;
	private FirstTimeConfig2 firstConfig2 = null;
	public boolean isCalled2 = false;
	/**
	 * Progress percentage written by ProgThread and read by mHandler on the UI thread: 2, 4, ...
	 * 100, then 102 on the final STOP tick.
	 */
	private int iCount = 0;
	List<String> mModIdList;

	/**
	 * Access point picked in the manual spinner; DoManualAdd returns at once while it is null.
	 */
	private ScanResult mCurrentScanResult = null;
	/**
	 * Auth mode, encryption type, key format and channel handed to p2papi when configuring a
	 * module; SetCurrentWifiInfoForSelectWifi and DoManualAdd fill them in.
	 */
	private int mCurrentAuthMode = 0;
	private int mCurrentEncryType = 0;
	private int mCurrentKeyFormat = 0;
	private int mCurrentFrequency = 0;

	private RadioGroup mAutoModeGroup = null;
	/**
	 * True when the selected access point uses WEP; the open/shared radio group then decides the
	 * auth mode and key format.
	 */
	private boolean mWifiPassNeedChoose = false;
	/**
	 * Last connection state shown on screen; RefreshScreenByNetChange acts only when a new state
	 * differs from it.
	 */
	private boolean mOldNetWorkState;

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Wi-Fi being turned off is handled first and ends the call, so the later checks never
			// see that intent.
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_DISABLING);
				if (wifiState == WifiManager.WIFI_STATE_DISABLED
						|| wifiState == WifiManager.WIFI_STATE_DISABLING) {
					RefreshScreenByNetChange(false, context);
					return;
				}
			}

			// For network-state intents only CONNECTED changes the screen; every other state in
			// this branch falls through without action.
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (null != parcelableExtra) {
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					NetworkInfo.State state = networkInfo.getState();
					boolean isConnected = state == NetworkInfo.State.CONNECTED;
					if (isConnected) {
						RefreshScreenByNetChange(isConnected, context);
						return;
					}
				}
			}

			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				NetworkInfo info = intent.getParcelableExtra("networkInfo");
				if (info != null) {
					if (NetworkInfo.State.CONNECTED == info.getState()) {
						RefreshScreenByNetChange(true, context);
						return;
					} else if (info.getType() == ConnectivityManager.TYPE_WIFI
							&& NetworkInfo.State.DISCONNECTING == info.getState()) {
						RefreshScreenByNetChange(false, context);
					}
				}
			}
		}
	};

	/**
	 * Runs on the UI thread so the result dialogs from onFirstTimeConfigEvent can be shown; each
	 * what code (6 success, 7 error, 8 timeout) is passed on as the dialog type, and transmission
	 * is stopped after every message, even an unknown one.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				showConnectionSuccess(6);
				break;
			case 7:
				showFailureAlert(7);
				break;
			case 8:
				showConnectionTimedOut(8);
				break;
			default:
				break;
			}
			stopPacketData2();
		};
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case STOP:
				DoStopMessage();
				break;
			case NEXT:
				// Values above 100 are skipped so the bar never goes past its maximum; the 102
				// sent on the last tick arrives with STOP.
				if (iCount <= 100) {
					mQuickProgressBar.setProgress(iCount);
					mQuickProgressBar.setSecondaryProgress(iCount);
					mQuickProgTxt.setText(iCount + "%");
				}

				// From 80% onwards, each tick runs a LAN search until one succeeds. Example: i =
				// 39 gives iCount = 80, about 20 seconds after the start.
				if (iCount >= 80 && !mIsQuickAddSuccess) {
					if (SaveLocalAfterCaldeRio()) {
						mIsQuickAddSuccess = true;
						DoStopMessage();
					} else
						mIsQuickAddSuccess = false;
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CaldeRioUtils.setPortraitOrientationEnabled(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_module);

		// Checks Wi-Fi before any view is set up; checkNetwork only shows a dialog and touches no
		// widgets.
		if (!isNetworkConnecting && !sIsNetworkAlertVisible) {
			checkNetwork("ONCREATE");
		}

		mWifiAdmin = new WifiAdmin(AddModuleActivity.this);
		mCurrentScanResult = null;

		mUtil = new SharePreferenceUtil(this);

		// iniMain must run first because it inflates the three screens that iniQuick, iniManual
		// and iniEdit search for their views; initData then writes into the quick screen's fields.
		iniMain();
		iniQuick();
		iniManual();
		iniEdit();
		initData();
		timerDelayForAPUpdate(); // 3分钟检查网络
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		// Starts as disconnected so that the first CONNECTED broadcast counts as a change and
		// fills in the SSID.
		mOldNetWorkState = false;
		// Registered only after the views exist, because the receiver writes to mWifiErrorShow and
		// mQuickSSID.
		registerReceiver(broadcastReceiver, intentFilter);

		openHelper = new ModuleDatabaseHelper(this);
		dataHandler = new ModuleDataHandler(openHelper);
		mIsAdding = false;
		mIsQuickAddSuccess = false;
		mHasModuleToAdd = false;

		// 将Activity加入Applicatio中，以便全部退出
		ExitApplication.getInstance().addActivity(this);

	}

	private void iniEdit() {
		blockIdEdt = (EditText) mEditScreen.findViewById(R.id.blockIdEdt);
		blockIdEdt.addTextChangedListener(mTextWatcher);

		blockNameEdt = (EditText) mEditScreen.findViewById(R.id.blockNameEdt);
		blockNameEdt.addTextChangedListener(mTextWatcher);

		blockPassEdt = (EditText) mEditScreen.findViewById(R.id.blockPassEdt);
		blockPassEdt.addTextChangedListener(mTextWatcher);
		// Default module password; SaveScInfo puts it back after each successful save.
		blockPassEdt.setText("admin");

		SaveBtn = (Button) mEditScreen.findViewById(R.id.blockInfoSaveNewBtn);
		ScanBtn = (Button) mEditScreen.findViewById(R.id.blockInfoScanBtn);
		ShowPassBtn = (Button) mEditScreen.findViewById(R.id.blockShowPassBtn);

		mEditSearchModBtn = (Button) mEditScreen
				.findViewById(R.id.blockInfoSearchModBtn);
		mEditSearchModBtn.setOnClickListener(new SearchModListener());

		mEditPicModImage = (ImageView) mEditScreen.findViewById(R.id.editadd_mod_pick_img);
		mEditModSpan = (Spinner) mEditScreen.findViewById(R.id.addedit_mod_spn);
		mEditModSpan.setOnItemSelectedListener(new ModuleIdOnItemSelectedListener());

		SaveBtn.setOnClickListener(new SaveNewListener());
		ScanBtn.setOnClickListener(new ScanListener());
		ShowPassBtn.setOnClickListener(new ShowPassListener());
	}

	private void iniManual() {
		mManualShowPassBtn = (Button) mManualScreen
				.findViewById(R.id.addmanual_showpass_btn);
		mManualShowPassBtn.setOnClickListener(this);
		mManualWifiPassEdt = (EditText) mManualScreen
				.findViewById(R.id.addmanual_wifi_password);

		mManualSearchProgBar = (ProgressBar) mManualScreen
				.findViewById(R.id.addmanual_search_progbar);
		mManualSearchBtn = (Button) mManualScreen
				.findViewById(R.id.addmanual_searchbtn);
		mManualAddBtn = (Button) mManualScreen
				.findViewById(R.id.addmanual_addbtn);
		mManualSearchBtn.setOnClickListener(this);
		mManualAddBtn.setOnClickListener(this);

		mManualWifiSpan = (Spinner) mManualScreen
				.findViewById(R.id.addmanual_wifi_spn);
		mManualWifiSpan.setOnItemSelectedListener(new WifiOnItemSelectedListener());

		mAutoModeGroup = (RadioGroup) mManualScreen
				.findViewById(R.id.automode_select_group);
		mAutoModeGroup.setVisibility(View.GONE);
	}

	private void iniQuick() {
		mQuickShowWifiPassBtn = (Button) mQuickScreen
				.findViewById(R.id.addquick_showpass_btn);
		mQuickShowWifiPassBtn.setOnClickListener(this);
		mQuickShowDevicePassBtn = (Button) mQuickScreen
				.findViewById(R.id.addquick_showdevicepass_btn);
		mQuickShowDevicePassBtn.setOnClickListener(this);
		mQuickWifiPassEdt = (EditText) mQuickScreen
				.findViewById(R.id.addquick_wifi_password);

		mQuickSSID = (TextView) mQuickScreen
				.findViewById(R.id.addquick_selected_wifi);
		mQuickDevicePass = (EditText) mQuickScreen
				.findViewById(R.id.addquick_device_pass);
		mQuickPassword = (EditText) mQuickScreen
				.findViewById(R.id.addquick_wifi_password);

		mQuickProgTxt = (TextView) mQuickScreen
				.findViewById(R.id.addquik_progtxt);
		mQuickTipTxt = (TextView) mQuickScreen
				.findViewById(R.id.addquick_tip_txt);

		// 默认模块密码
		mQuickDevicePass.setText("admin");

		mQuickAddBtn = (Button) mQuickScreen.findViewById(R.id.addquick_addbtn);
		mQuickAddBtn.setOnClickListener(this);

		mQuickProgressBar = (ProgressBar) mQuickScreen
				.findViewById(R.id.addquick_progbar);
		mQuickProgressBar.setMax(100);
		mQuickProgressBar.setProgress(0);
		mQuickProgressBar.setSecondaryProgress(0);

	}

	@SuppressWarnings("deprecation")
	private void SetCurrentWifiInfoForSelectWifi(String capStr) {
		mWifiPassNeedChoose = false;
		if (capStr.contains("WPA2")) {
			mCurrentAuthMode = AUTH_MODE.AUTH_WPA2PSK;
		} else if (capStr.contains("WPA")) {
			mCurrentAuthMode = AUTH_MODE.AUTH_WPAPSK;
		} else if (capStr.contains("WEP")) {
			mWifiPassNeedChoose = true;
		} else {
			mCurrentAuthMode = AUTH_MODE.AUTH_OPEN;
			// This value is always replaced by the cipher checks below, which return ENCRY_NONE
			// anyway when no cipher name is present.
			mCurrentEncryType = ENCRY_TYPE.ENCRY_NONE;
		}

		if (capStr.contains("CCMP")) {
			mCurrentEncryType = ENCRY_TYPE.ENCRY_AES;
		} else if (capStr.contains("TKIP")) {
			mCurrentEncryType = ENCRY_TYPE.ENCRY_TKIP;
		} else if (capStr.contains("WEP")) {
			mCurrentEncryType = ENCRY_TYPE.ENCRY_WEP;
		} else {
			mCurrentEncryType = ENCRY_TYPE.ENCRY_NONE;
		}

		if (mWifiPassNeedChoose)
			mAutoModeGroup.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any credential broadcast when the activity leaves the screen; stopPacketData2
		// catches the exception thrown if nothing was ever started.
		stopPacketData2();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!sIsNetworkAlertVisible) {
			if (!isNetworkConnecting
					&& !getWiFiManagerInstance().isWifiConnected()) {
				// Shows the no-network alert again on return if Wi-Fi is still down and no
				// connection attempt is running.
				showDialog(NO_NETWORK_DIALOG_ID);
			}
			sIsNetworkAlertVisible = false;
		}
	}

	@Override
	protected void onDestroy() {
		if (firstConfig2 != null) {
			firstConfig2 = null;
		}
		// Stops the periodic Wi-Fi check and the receiver, so neither can reach the views of a
		// destroyed activity.
		timer.cancel();
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 对主界面进行初始化
	 */
	private void iniMain() {
		mTitleAddQuickBtn = (Button) findViewById(R.id.addmod_quickbtn);
		mTitleAddManualBtn = (Button) findViewById(R.id.addmod_manualbtn);
		mTitleAddEditBtn = (Button) findViewById(R.id.addmod_editaddbtn);

		mTitleAddQuickBtn.setOnClickListener(this);
		mTitleAddManualBtn.setOnClickListener(this);
		mTitleAddEditBtn.setOnClickListener(this);

		mCloseBtn = (Button) findViewById(R.id.addmod_closebtn);
		mCloseBtn.setOnClickListener(this);

		mAddQuickShow = (TextView) findViewById(R.id.addmod_quick_show);
		mAddManualShow = (TextView) findViewById(R.id.addmod_manual_show);
		mAddEditShow = (TextView) findViewById(R.id.addmod_editadd_show);

		mFlipper = (ViewFlipper) findViewById(R.id.addmode_viewflipper);
		mWifiErrorShow = (ImageView) findViewById(R.id.wifi_error_show);
		mWifiErrorShow.setVisibility(View.INVISIBLE);

		LayoutInflater inflater = LayoutInflater.from(this);
		mQuickScreen = inflater.inflate(R.layout.addmod_quick, null);
		mManualScreen = inflater.inflate(R.layout.addmod_manual, null);
		mEditScreen = inflater.inflate(R.layout.addmod_edit, null);
		// The index passed here fixes each screen's position in the flipper, which the SCREEN_*
		// constants depend on.
		mFlipper.addView(mQuickScreen, SCREEN_QUICK);
		mFlipper.addView(mManualScreen, SCREEN_MANUAL);
		mFlipper.addView(mEditScreen, SCREEN_EDIT);

		DoAddModuleMod(SCREEN_QUICK);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addmod_closebtn:
			CloseMeStartMainActivity();
			break;
		case R.id.addmod_quickbtn:
			DoAddModuleMod(SCREEN_QUICK);
			break;
		case R.id.addmod_manualbtn:
			DoAddModuleMod(SCREEN_MANUAL);
			break;
		case R.id.addmod_editaddbtn:
			DoAddModuleMod(SCREEN_EDIT);
			break;
		case R.id.addmanual_searchbtn:
			LookForModule();
			break;
		case R.id.addmanual_showpass_btn:
			// Each show-password toggle flips the field between a hidden and a visible password
			// input type, then clears the field and re-enters its text with append so the cursor
			// ends up after the last character.
			String manualPass = "" + mManualWifiPassEdt.getText();
			if (mManualShowPassBtn.isSelected()) {
				mManualShowPassBtn.setSelected(false);
				mManualWifiPassEdt.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				mManualShowPassBtn.setSelected(true);
				mManualWifiPassEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			mManualWifiPassEdt.setText("");
			mManualWifiPassEdt.append(manualPass);
			break;
		case R.id.addmanual_addbtn:
			DoManualAdd();
			break;
		case R.id.addquick_showpass_btn:
			String quickPass = "" + mQuickWifiPassEdt.getText();
			if (mQuickShowWifiPassBtn.isSelected()) {
				mQuickShowWifiPassBtn.setSelected(false);
				mQuickWifiPassEdt.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				mQuickShowWifiPassBtn.setSelected(true);
				mQuickWifiPassEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			mQuickWifiPassEdt.setText("");
			mQuickWifiPassEdt.append(quickPass);
			break;
		case R.id.addquick_showdevicepass_btn:
			String devicePass = "" + mQuickDevicePass.getText();
			if (mQuickShowDevicePassBtn.isSelected()) {
				mQuickShowDevicePassBtn.setSelected(false);
				mQuickDevicePass.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				mQuickShowDevicePassBtn.setSelected(true);
				mQuickDevicePass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			mQuickDevicePass.setText("");
			mQuickDevicePass.append(devicePass);
			break;
		case R.id.addquick_addbtn:
			DoQuickAdd();
			break;
		default:
			break;
		}
	}

	// 切换模式
	private void DoAddModuleMod(int screentype) {
		mIsAdding = false;
		int colorGreen = Color.rgb(204, 79, 10);
		int colorBlack = Color.rgb(20, 20, 20);
		int colorDarkGrey = Color.rgb(188, 188, 188);
		if (screentype == SCREEN_QUICK) {
			mTitleAddQuickBtn.setTextColor(colorGreen);
			mAddQuickShow.setBackgroundColor(colorGreen);
			mTitleAddManualBtn.setTextColor(colorBlack);
			mAddManualShow.setBackgroundColor(colorDarkGrey);
			mTitleAddEditBtn.setTextColor(colorBlack);
			mAddEditShow.setBackgroundColor(colorDarkGrey);

			mFlipper.setDisplayedChild(SCREEN_QUICK);
		} else if (screentype == SCREEN_MANUAL) {
			mTitleAddQuickBtn.setTextColor(colorBlack);
			mAddQuickShow.setBackgroundColor(colorDarkGrey);
			mTitleAddManualBtn.setTextColor(colorGreen);
			mAddManualShow.setBackgroundColor(colorGreen);
			mTitleAddEditBtn.setTextColor(colorBlack);
			mAddEditShow.setBackgroundColor(colorDarkGrey);

			mFlipper.setDisplayedChild(SCREEN_MANUAL);
		} else if (screentype == SCREEN_EDIT) {
			mTitleAddQuickBtn.setTextColor(colorBlack);
			mAddQuickShow.setBackgroundColor(colorDarkGrey);
			mTitleAddManualBtn.setTextColor(colorBlack);
			mAddManualShow.setBackgroundColor(colorDarkGrey);
			mTitleAddEditBtn.setTextColor(colorGreen);
			mAddEditShow.setBackgroundColor(colorGreen);

			mFlipper.setDisplayedChild(SCREEN_EDIT);
		}
	}

	/**
	 * Returns true when Wi-Fi is connected; otherwise it marks the alert visible, shows the
	 * no-network dialog and returns false. The reason argument is not read.
	 */
	private boolean checkNetwork(String reason) {
		boolean connected = true;
		if (!getWiFiManagerInstance().isWifiConnected()) {
			sIsNetworkAlertVisible = true;
			mDialogManager = new CaldeRioDialogManager(this);
			showDialog(NO_NETWORK_DIALOG_ID);
			connected = false;
		}
		return connected;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only the no-network dialog is built here; pressing OK clears the shared visibility flag
		// so later checks may show it again.
		if (id != NO_NETWORK_DIALOG_ID) {
			return super.onCreateDialog(id);
		}
		return new AlertDialog.Builder(this).setTitle(R.string.dialog_title)
				.setMessage(R.string.addquick_ssid_empty)
				.setPositiveButton(R.string.calderio_ok_str, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sIsNetworkAlertVisible = false;
					}
				}).create();
	}

	public CaldeRioWifiManager getWiFiManagerInstance() {
		// Created lazily on first use; ipAddr is recorded only at that moment and is not refreshed
		// later.
		if (mWifiManager == null) {
			mWifiManager = new CaldeRioWifiManager(this);
			ipAddr = mWifiManager.getCurrentIpAddressConnectedInt();
		}
		return mWifiManager;
	}

	/**
	 * First check after 1 s, then every 180000 ms (3 minutes); each check is posted with
	 * runOnUiThread because Timer tasks run on a background thread and the dialog must be shown on
	 * the UI thread.
	 */
	void timerDelayForAPUpdate() {
		int periodicDelay = 1000;
		int timeInterval = 180000;

		timer.scheduleAtFixedRate(new TimerTask() {

			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!sIsNetworkAlertVisible
								&& !getWiFiManagerInstance().isWifiConnected()) {
							showDialog(NO_NETWORK_DIALOG_ID);
						}
					}
				});
			}
		}, periodicDelay, timeInterval);
	}

	/**
	 * Only reacts to transitions. Connected: hides the error icon and shows the current SSID with
	 * its quotes removed. Disconnected: shows the icon and clears the SSID, which DoQuickAdd then
	 * reports as empty.
	 */
	private void RefreshScreenByNetChange(boolean isConnected, Context context) {
		if (isConnected) {
			if (mOldNetWorkState != isConnected) {
				mWifiErrorShow.setVisibility(View.INVISIBLE);
				WifiManager myWifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = myWifiManager.getConnectionInfo();
				mQuickSSID.setText(CaldeRioWifiManager.removeSSIDQuotes(wifiInfo.getSSID()));
			}
		} else {
			if (mOldNetWorkState != isConnected) {
				mWifiErrorShow.setVisibility(View.VISIBLE);
				mQuickSSID.setText("");
			}
		}
		mOldNetWorkState = isConnected;
	}

	private void initData() {
		// Prefills the quick screen only when an SSID is available, using the Wi-Fi password saved
		// by the last DoStopMessage.
		if (getWiFiManagerInstance().getCurrentSSID() != null
				&& getWiFiManagerInstance().getCurrentSSID().length() > 0) {
			mQuickSSID.setText(getWiFiManagerInstance().getCurrentSSID());
			mQuickPassword.setText(mUtil.getLocalWifiPassword());
		}
	}

	/**
	 * Builds a fresh FirstTimeConfig2 from the quick screen's fields and starts transmitting; an
	 * exception from building is swallowed, and transmitSettings is then called on whatever
	 * firstConfig2 holds.
	 */
	private void sendPacketData2() throws Exception {

		isCalled2 = true;
		try {
			firstConfig2 = this.getFirstTimeConfigInstance2(this);
		} catch (Exception ex) {
		}
		firstConfig2.transmitSettings();
	}

	/**
	 * Every exception is caught and printed, including the one raised when firstConfig2 is still
	 * null.
	 */
	private void stopPacketData2() {
		try {
			isCalled2 = false;
			firstConfig2.stopTransmitting();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private FirstTimeConfig2 getFirstTimeConfigInstance2(
			FirstTimeConfigListener apiListener) throws Exception {
		// Takes the SSID and password from the quick screen and the gateway address from the Wi-Fi
		// manager; this activity is the listener that receives the result events.
		String ssidFieldTxt = "" + mQuickSSID.getText();
		String passwdTxt = "" + mQuickPassword.getText();
		String deviceInput = "WMF02";
		if (0 == deviceInput.length()) {
			deviceInput = "EMW3161";
		}
		byte[] totalBytes = null;

		return new FirstTimeConfig2(apiListener, passwdTxt, totalBytes,
				getWiFiManagerInstance().getGatewayIpAddress(), ssidFieldTxt,
				deviceInput);
	}

	@Override
	public void onFirstTimeConfigEvent(FtcEvent event, Exception exception) {
		try {
			exception.printStackTrace();
		} catch (Exception e) {
		}
		switch (event) {
		case FTC_SUCCESS:
			handler.sendEmptyMessage(6);
			break;
		case FTC_ERROR:
			handler.sendEmptyMessage(7);
			break;
		case FTC_TIMEOUT:
			handler.sendEmptyMessage(8);
			break;
		default:
			break;
		}
	}

	private void showFailureAlert(int dialogType) {
		if (mDialogManager == null) {
			mDialogManager = new CaldeRioDialogManager(this);
		}
		mDialogManager.showCustomAlertDialog(dialogType);
	}

	private void showConnectionSuccess(int dialogType) {
		if (mDialogManager == null) {
			mDialogManager = new CaldeRioDialogManager(this);
		}
		mDialogManager.showCustomAlertDialog(dialogType);
	}

	private void showConnectionTimedOut(int dialogType) {
		if (mDialogManager == null) {
			mDialogManager = new CaldeRioDialogManager(this);
		}
		mDialogManager.showCustomAlertDialog(dialogType);
	}

	/**
	 * Quick-add entry point: requires a non-empty SSID and device password, resets the bar to 0,
	 * and goes on only when Wi-Fi is connected. It then locks the UI, starts the credential
	 * broadcast and starts ProgThread, which ends the attempt after about 25 seconds unless a
	 * module is saved first.
	 */
	private void DoQuickAdd() {

		String tmpstr = "" + mQuickSSID.getText();
		if (tmpstr.length() == 0) {
			DialogFactory.ToastDialog(this,
					getString(R.string.dialog_title),
					getString(R.string.addquick_ssid_empty));
			return;
		}
		tmpstr = "" + mQuickDevicePass.getText();
		if (tmpstr.length() == 0) {
			DialogFactory.ToastDialog(this,
					getString(R.string.dialog_title),
					getString(R.string.addquick_devicepass_empty));
			return;
		}

		mQuickTipTxt.setText(getString(R.string.addquick_adding));

		mQuickProgressBar.setMax(100);
		mQuickProgressBar.setProgress(0);
		mQuickProgressBar.setSecondaryProgress(0);

		if (checkNetwork("bUTTON")) {
			mIsAdding = true;
			EnableUiControl(false);

			try {
				sendPacketData2();
			} catch (Exception e) {
			}

			mThread = new ProgThread();
			// The flag must be set before start, otherwise the thread's while loop could see false
			// and exit at once.
			mProgThreadLoop = true;
			mThread.start();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * mIsAdding mirrors the disabled state, so Back and the close button are ignored exactly while
	 * these controls are off.
	 */
	private void EnableUiControl(boolean isEnable) {

		mIsAdding = !isEnable;
		mQuickAddBtn.setEnabled(isEnable);
		mTitleAddQuickBtn.setEnabled(isEnable);
		mTitleAddManualBtn.setEnabled(isEnable);
		mTitleAddEditBtn.setEnabled(isEnable);

	}

	/**
	 * Finishes a quick add, whether it succeeded or ran out of time: saves the Wi-Fi password for
	 * next time in both cases, stops the broadcast, unlocks the UI, and then either closes with a
	 * result or shows the failure toast.
	 */
	private void DoStopMessage() {
		mProgThreadLoop = false;
		mUtil.setLocalWifiPassword("" + mQuickPassword.getText());

		if (firstConfig2 != null) {
			stopPacketData2();
		}

		EnableUiControl(true);
		if (!mIsQuickAddSuccess) {
			DialogFactory.ToastDialog(this,
					getString(R.string.dialog_title),
					getString(R.string.addquick_calderio_fail));
		} else {
			CloseMeStartMainActivity();
		}
	}

	/**
	 * Synchronous LAN search for the manual screen. Only the first module found is kept (ID, with
	 * its password and the ID reused as its name), and the Wi-Fi list is loaded so the user can
	 * choose an access point.
	 */
	private void LookForModule() {
		mManualSearchProgBar.setVisibility(View.VISIBLE);
		mManualSearchBtn
				.setText(getString(R.string.addmanual_searchbtn_str1));
		mManualSearchBtn.setEnabled(false);

		p2papi.SearchResult sr = p2papi.P2PSearchModulesFromLAN();
		int nCount = sr.nCount; // 获取搜索到的模块个数
		if (nCount > 0) {

			mSearchedModId = sr.MID1; // 这里简单处理，只使用第一个搜索到的模块的ID
			mSearchedModName = mSearchedModId;

			mSearchedModPass = sr.MPass1;

			mManualSearchProgBar.setVisibility(View.INVISIBLE);
			mManualSearchBtn
					.setText(getString(R.string.addmanual_searchbtn_str4));

			LoadLocalWifi();
			mManualWifiSpan.setVisibility(View.VISIBLE);
		} else {
			mManualSearchProgBar.setVisibility(View.INVISIBLE);
			mManualSearchBtn
					.setText(getString(R.string.addmanual_searchbtn_str2));
		}

		mManualSearchBtn.setEnabled(true);
	}

	/**
	 * Searches the LAN and returns true when at least one module with a valid MID reports the
	 * password typed on the quick screen. The switch reads up to eight result slots; for k of 8 or
	 * more the default branch keeps the previous slot's values.
	 */
	private boolean SaveLocalAfterCaldeRio() {
		boolean isSuccess = false;
		p2papi.SearchResult sr = p2papi.P2PSearchModulesFromLAN();
		int nCount = sr.nCount; // 获取搜索到的模块个数
		if (nCount > 0) {
			String moduleId = "";
			String modulePass = "";
			for (int k = 0; k < nCount; k++) {
				String moduleName = "";

				switch (k) {
				case 0:
					moduleId = sr.MID1;
					modulePass = sr.MPass1;
					break;
				case 1:
					moduleId = sr.MID2;
					modulePass = sr.MPass2;
					break;
				case 2:
					moduleId = sr.MID3;
					modulePass = sr.MPass3;
					break;
				case 3:
					moduleId = sr.MID4;
					modulePass = sr.MPass4;
					break;
				case 4:
					moduleId = sr.MID5;
					modulePass = sr.MPass5;
					break;
				case 5:
					moduleId = sr.MID6;
					modulePass = sr.MPass6;
					break;
				case 6:
					moduleId = sr.MID7;
					modulePass = sr.MPass7;
					break;
				case 7:
					moduleId = sr.MID8;
					modulePass = sr.MPass8;
					break;
				default:
					break;

				}

				String inputPass = ""	+ mQuickDevicePass.getText();

				if (moduleId.length() >= 0) {
					moduleName = moduleId;
					// 验证MID是否有效
					if (ERROR_OK == p2papi
							.P2PValidateMID(moduleId.toUpperCase())) {
						mHasModuleToAdd = true;
						// A module is stored only if its ID is not already saved and the reported
						// password equals the device password typed on the quick screen.
						// mHasModuleToAdd is still set for any MID that validates, but isSuccess
						// only when the password matches.
						if (!dataHandler.itemModuleIdIsExist(moduleId)
								&& inputPass.equals(modulePass)) {
							dataHandler.insertModuleInfoItem(moduleId, moduleName,
									modulePass);
						}
						// Can become true even when the module was already stored, because it does
						// not depend on the insert above.
						isSuccess = isSuccess || inputPass.equals(modulePass);
					}
				}

			}
		} else {
			Log.w("ADD_MOD", "------no module found-----");
		}

		return isSuccess;
	}

	/**
	 * Does nothing while mIsAdding is set. Otherwise it returns RESULT_OK, with
	 * VAL_PARAMETER_RETRUN set to 1 if a module was validated or saved and 2 if not, and finishes.
	 */
	private void CloseMeStartMainActivity() {
		if (!mIsAdding) {

			// 回传数据到主Activity
			Intent intent = new Intent();
			setResult(
					RESULT_OK,
					intent);
			if (mHasModuleToAdd) {
				intent.putExtra(
						VAL_PARAMETER_RETRUN,
						1);
			} else {
				intent.putExtra(
						VAL_PARAMETER_RETRUN,
						2);
			}
			finish();
		}
	}

	/**
	 * Fills the manual spinner with SSIDs in scan-list order, which WifiOnItemSelectedListener
	 * relies on. An empty list clears mCurrentScanResult, so DoManualAdd returns early.
	 */
	private void LoadLocalWifi() {
		mWifiAdmin.startScan();
		mWifiLists = mWifiAdmin.getWifiList();

		if (mWifiLists.size() > 0) {
			mManualWifiSpan.setVisibility(View.VISIBLE);
		}

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < mWifiLists.size(); i++) {
			list.add(mWifiLists.get(i).SSID);
		}
		mWifiAdapter = new ArrayAdapter<String>(AddModuleActivity.this,
				android.R.layout.simple_spinner_item, list);
		mWifiAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mManualWifiSpan.setAdapter(mWifiAdapter);

		if (mWifiLists.size() <= 0)
			mCurrentScanResult = null;
	}

	@SuppressWarnings("deprecation")
	private void DoManualAdd() {
		/*************** 拼接 Connect 参数 Start *****************/
		// 1.判断MID
		if (mSearchedModId == null || mSearchedModId.length() == 0 || mCurrentScanResult == null)
			return;

		ProgressDialog progressDialog = ProgressDialog.show(
				AddModuleActivity.this,
				"", getString(R.string.adding_manual_str));

		// 2.密码是否合法
		boolean checkPass = true;
		if ((mCurrentAuthMode == AUTH_MODE.AUTH_OPEN)
				&& (mCurrentEncryType == ENCRY_TYPE.ENCRY_NONE))
			checkPass = false;

		if (checkPass) {
			String tPass = "" + mManualWifiPassEdt.getText();
			int tPassLen = tPass.length();
			boolean passLengthIsRight = false;
			if (mCurrentEncryType == ENCRY_TYPE.ENCRY_WEP) {
				if ((tPassLen == 5) || (tPassLen == 10) || (tPassLen == 13)
						|| (tPassLen == 26))
					passLengthIsRight = true;

				if (!passLengthIsRight) {

					DialogFactory.ToastDialog(this, getString(R.string.dialog_title), getString(R.string.blockfpass_lenght_error));
					progressDialog.dismiss();
					return;
				}
			} else if ((mCurrentEncryType == ENCRY_TYPE.ENCRY_TKIP)
					|| (mCurrentEncryType == ENCRY_TYPE.ENCRY_AES)) {
				if (tPassLen >= 8)
					passLengthIsRight = true;

				if (!passLengthIsRight) {
					DialogFactory.ToastDialog(this,getString(R.string.dialog_title), getString(R.string.blockfpass_lenght_error1));
					progressDialog.dismiss();
					return;
				}
			}
		}
		mIsAdding = true;
		mManualAddBtn.setEnabled(false);

		// For WEP the radio group decides the auth mode: open gives key format 0, shared gives key
		// format 1; with nothing checked the earlier values stay.
		if (mWifiPassNeedChoose) {
			switch (mAutoModeGroup.getCheckedRadioButtonId()) {
			case R.id.automode_open:
				mCurrentKeyFormat = 0;
				mCurrentAuthMode = AUTH_MODE.AUTH_OPEN;
				break;
			case R.id.automode_shared:
				mCurrentKeyFormat = 1;
				mCurrentAuthMode = AUTH_MODE.AUTH_SHARED;
				break;
			default:
				break;
			}
		}

		// Converts a 2.4 GHz frequency in MHz to a channel number. Example: 2437 gives (2437 -
		// 2412) / 5 + 1 = 6, and 2412 gives channel 1.
		mCurrentFrequency = (mCurrentScanResult.frequency - 2412) / 5 + 1;

		p2papi.ConfigParameter cfg = new p2papi().new ConfigParameter(); // 构建出函数参数实例
		cfg.strMID = mSearchedModId; // 模块标识
		cfg.strMPass = mSearchedModPass; // 模块密码
		cfg.strSSID = mCurrentScanResult.SSID; // 模块待连接的WIFI热点ID
		cfg.nChannel = mCurrentFrequency; // 热点所在信道
		cfg.nAuthMode = mCurrentAuthMode; // 热点认证模式
		cfg.nEncryType = mCurrentEncryType; // 热点加密类型
		cfg.strKey = "" + mManualWifiPassEdt.getText(); // 热点密码
		cfg.nKeyFomrat = mCurrentKeyFormat; // 热点密码格式

		// The four server addresses and the port come from SharePreferenceUtil and are written
		// into the module along with the Wi-Fi settings.
		cfg.strP2PServerAddr1 = mUtil.getMasterServer1();
		cfg.strP2PServerAddr2 = mUtil.getMasterServer2();
		cfg.strP2PServerAddr3 = mUtil.getMasterServer3();
		cfg.strP2PServerAddr4 = mUtil.getMasterServer4();
		cfg.nP2PServerPort = mUtil.getP2pPort();
		// Blocking LAN call; its return code chooses between success handling and one of the error
		// strings below.
		int ret = p2papi.P2PConfigModuleFromLAN(cfg);// 配置设备

		String errorStr = "";
		switch (ret) {
		case ERROR_OK:
			DealWithSuccess(mSearchedModId);
			break;
		case ERROR_INVALID_MID:
			errorStr = getResources().getString(
					R.string.editadd_log_invalid_mid);
			break;
		case ERROR_READ_TIMEOUT:
			errorStr = getResources().getString(R.string.editadd_log_acktimeout);
			break;
		case ERROR_MODULE_NOT_FOUND:
			errorStr = getResources().getString(
					R.string.editadd_log_module_not_found);
			break;
		default:
			errorStr = getResources().getString(R.string.editadd_log_other_error);
			break;
		}

		progressDialog.dismiss();


		mManualAddBtn.setEnabled(true);
		mIsAdding = false;
		// On success the activity closes; on failure the mapped error string is shown and the user
		// stays on the manual screen.
		if (ret == ERROR_OK) {
			CloseMeStartMainActivity();
		} else {
			DialogFactory.ToastDialog(this,
					getString(R.string.dialog_title), errorStr);
		}

	}

	/**
	 * After a module has been configured: stores it, then tries to join the phone to the same
	 * access point with the typed password and reports the outcome in a toast. A failed save is
	 * only logged.
	 */
	public void DealWithSuccess(String blockId) {

		if (!SaveModuleInfo(blockId)) {
			System.out.println("<--------save blockinfo fail ----->");
		}

		String tPass = "" + mManualWifiPassEdt.getText();
		String showStr;
		if (!mWifiAdmin.Connect(mCurrentScanResult.SSID, tPass, mCurrentAuthMode,
				mCurrentEncryType)) {
			showStr = getString(R.string.blockfive_log_linkfail0) + mCurrentScanResult.SSID + ","
					+ getString(R.string.blockfive_log_linkfail1);
		} else {
			showStr = getString(R.string.manual_log_linksuccess) + " to "
					+ mCurrentScanResult.SSID;
		}

		DialogFactory.ToastDialog(this,
				getString(R.string.dialog_title), showStr);

	}

	/**
	 * Updates the stored password when the ID already exists and inserts a new row otherwise;
	 * either way mHasModuleToAdd is set. Any exception makes it return false.
	 */
	public boolean SaveModuleInfo(String moduleId) {

		boolean isSuccess = false;
		try {

			if (dataHandler.itemModuleIdIsExist(moduleId)) {

				isSuccess = dataHandler.updateModuleInfoItemByQuickAdd(moduleId,
						mSearchedModPass);
				mHasModuleToAdd = true;

			} else {

				isSuccess = dataHandler.insertModuleInfoItem(moduleId, mSearchedModName,
						mSearchedModPass);
				mHasModuleToAdd = true;

			}
		} catch (Exception err) {

		}
		return isSuccess;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the same path as the close button, and the key is reported as handled
		// even while adding, so Back then does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CloseMeStartMainActivity();
			return true;
		} else {
			return super.onKeyDown(
					keyCode,
					event);
		}
	}

	/**
	 * Toggles the edit screen between typing an ID and picking from a LAN search. Selected means
	 * search mode: non-null IDs from the eight result slots go into mModIdList and the spinner; if
	 * none are found, a toast is shown and the text field is shown again.
	 */
	class SearchModListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (mEditSearchModBtn.isSelected()) {

				mEditSearchModBtn.setSelected(false);
				mEditSearchModBtn.setText(getString(R.string.block_edit_search_str_auto));
				blockIdEdt.setVisibility(View.VISIBLE);
				mEditModSpan.setVisibility(View.INVISIBLE);
				mEditPicModImage.setVisibility(View.INVISIBLE);

			} else {

				mEditSearchModBtn.setSelected(true);
				mEditSearchModBtn.setText(getString(R.string.block_edit_search_str_manual));

				String moduleId;
				p2papi.SearchResult sr = p2papi.P2PSearchModulesFromLAN();
				int nCount = sr.nCount; // 获取搜索到的模块个数

				if (nCount > 0) {
					// 这里需要显示搜索到的模块个数，让用户选择添加。
					blockIdEdt.setVisibility(View.INVISIBLE);
					mEditModSpan.setVisibility(View.VISIBLE);
					mEditPicModImage.setVisibility(View.VISIBLE);

					mModIdList = new ArrayList<String>();

					moduleId = sr.MID1;
					if (moduleId != null)
						mModIdList.add(moduleId);

					moduleId = sr.MID2;
					if (moduleId != null)
						mModIdList.add(moduleId);

					moduleId = sr.MID3;
					if (moduleId != null)
						mModIdList.add(moduleId);

					moduleId = sr.MID4;
					if (moduleId != null)
						mModIdList.add(moduleId);

					moduleId = sr.MID5;
					if (moduleId != null)
						mModIdList.add(moduleId);

					moduleId = sr.MID6;
					if (moduleId != null)
						mModIdList.add(moduleId);

					moduleId = sr.MID7;
					if (moduleId != null)
						mModIdList.add(moduleId);

					moduleId = sr.MID8;
					if (moduleId != null)
						mModIdList.add(moduleId);

					mModuleIdAdapter = new ArrayAdapter<String>(AddModuleActivity.this,
							android.R.layout.simple_spinner_item, mModIdList);

					mModuleIdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					mEditModSpan.setAdapter(mModuleIdAdapter);
					
				} else {
					
					DialogFactory.ToastDialog(AddModuleActivity.this, getString(R.string.dialog_title), getString(R.string.addedit_select_modid_null));
					blockIdEdt.setVisibility(View.VISIBLE);
					mEditModSpan.setVisibility(View.INVISIBLE);
					mEditPicModImage.setVisibility(View.INVISIBLE);
					
				}

			}
		}

	}


	class ShowPassListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			String pass = "" + blockPassEdt.getText();
			if (ShowPassBtn.isSelected()) {
				ShowPassBtn.setSelected(false);
				blockPassEdt
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				ShowPassBtn.setSelected(true);
				blockPassEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			blockPassEdt.setText("");
			blockPassEdt.append(pass);
		}

	}

	class ScanListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
		}

	}
	
	/**
	 * Sends NEXT every 500 ms with iCount = 2, 4, ... 100 for i = 0..49; at i = 50 (iCount 102) it
	 * sends STOP instead, so a run lasts about 25 seconds. It stops early once mIsQuickAddSuccess
	 * is set, and any exception ends it.
	 */
	class ProgThread extends Thread {
		public void run() {
			while (mProgThreadLoop) {

				for (int i = 0; i <= 50; i++) {
					try {
							if (mIsQuickAddSuccess) {
								mProgThreadLoop = false;
								break;
							}
							iCount = (i + 1) * 2;
							if (i > 49) {
								Message msg = new Message();
								msg.what = STOP;
								AddModuleActivity.this.mHandler.sendMessage(msg);

								mProgThreadLoop = false;
								break;
							} else {
								Message msg = new Message();
								msg.what = NEXT;
								AddModuleActivity.this.mHandler.sendMessage(msg);
							}
							Thread.sleep(500);
					} catch (Exception e) {
						mProgThreadLoop = false;
						e.printStackTrace();
						break;
					}
				}
			}
		}
	}

	class SaveNewListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			SaveScInfo(true);
		}

	}


	/**
	 * Validation order: non-empty ID, non-empty name, then the upper-cased and trimmed ID must
	 * pass P2PValidateMID, and neither ID nor name may already be stored. On a successful insert
	 * the form is reset with the password back to "admin". Any exception is shown in a toast
	 * together with its message.
	 */
	private void SaveScInfo(boolean isAddNew) {
		try {

			String strID = "" + blockIdEdt.getText().toString();
			if (strID.length() == 0) {
				DialogFactory.ToastDialog(this,
						getString(R.string.dialog_title),
						getString(R.string.alert_block_id_empty));
				return;
			}

			String tmpName = "" + blockNameEdt.getText().toString();
			if (tmpName.length() == 0) {
				DialogFactory.ToastDialog(this,
						getString(R.string.dialog_title),
						getString(R.string.alert_block_name_empty));
				return;
			}

			String strPass = "" + blockPassEdt.getText().toString();

			strID = strID.toUpperCase();
			strID = strID.trim();

			if (ERROR_OK != p2papi.P2PValidateMID(strID)) {
				DialogFactory.ToastDialog(this,
						getString(R.string.dialog_title),
						getString(R.string.alert_block_invalid_mid));
				return;
			}

			if (dataHandler.itemModuleIdIsExist(strID)) {
				DialogFactory.ToastDialog(this,
						getString(R.string.dialog_title),
						getString(R.string.alert_block_id_exist));
				return;
			}

			if (dataHandler.itemModuleNameIsExist(tmpName)) {
				DialogFactory.ToastDialog(this,
						getString(R.string.dialog_title),
						getString(R.string.alert_block_name_exist));
				return;
			}

			if (dataHandler.insertModuleInfoItem(strID, tmpName, strPass)) {
				DialogFactory.ToastDialog(this,
						getString(R.string.dialog_title),
						getString(R.string.alert_block_save_success));
				blockIdEdt.setText("");
				blockNameEdt.setText("");
				blockPassEdt.setText("admin");
				mOldValue = "";
				mIsChange = false;
				mHasModuleToAdd = true;
			}

		} catch (Exception err) {
			DialogFactory.ToastDialog(
					this,
					getString(R.string.dialog_title),
					getString(R.string.alert_block_save_error) + " "
							+ err.getMessage());
		}

	}

	/**
	 * One watcher is shared by the three edit fields: beforeTextChanged saves the old text, and
	 * afterTextChanged sets mIsChange when the new text differs from it.
	 */
	private final TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if (!mOldValue.equals(s.toString())) {
				mIsChange = true;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			mOldValue = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * Copies the picked spinner entry into blockIdEdt, so SaveScInfo reads the searched ID even
	 * while that field is hidden.
	 */
	public class ModuleIdOnItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			if (null != mModIdList) {
				blockIdEdt.setText(mModIdList.get(pos));
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	public class WifiOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// pos indexes mWifiLists directly, because LoadLocalWifi built the spinner entries in
			// the same order.
			mCurrentScanResult = mWifiLists.get(pos);
			String capStr = mCurrentScanResult.capabilities;

			SetCurrentWifiInfoForSelectWifi(capStr);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

}
