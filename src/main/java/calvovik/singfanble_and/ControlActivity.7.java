package calvovik.singfanble_and;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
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
import com.bralevex.gatt.Gatt;
import com.bralevex.gatt.GattCharacteristic;
import com.bralevex.impl.GattTransaction;
import com.bralevex.impl.LeService;
import com.bralevex.util.TransactionQueue;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import calvovik.classes.CircleGroupButton;
import calvovik.classes.MyVolumeBar;
import calvovik.mode.DialogFactory;
import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;
import calvovik.mode.ModuleInfo;
import calvovik.mode.WarnDialog;

/**
 * Shows a device list and a settings screen for one BLE module. Commands go out through a
 * TransactionQueue of GattTransactions. Request codes: 2 edit module, 3 online dialog result, 4
 * delete confirm, 5 exit confirm.
 */
public class ControlActivity extends Activity implements AppConstants,
        IWeiboHandler.Response,TransactionQueue.Consumer<GattTransaction>{
    /* 主窗口 */
    private View mScreenList = null;
    /* 设置窗口 */
    private AbsoluteLayout mScreenSet = null;
    CircleGroupButton mTypeBar;
    MyVolumeBar mSpeedBar;
    private MyVolumeBar mTimeBar;

    private ImageView timeShowImg;
    private ImageView hourShiImg;
    private ImageView hourGeImg;
    private ImageView maoHaoImg;
    private ImageView minuteShiImg;
    private ImageView minuteGeImg;

    private ImageView speedShiImg;
    private ImageView speedGeImg;

    private Button mYaoTouBtn;
    private Button mYuYinBtn;
    private Button mTimePowerBtn;
    private Button mOnlineBtn;
    private Button mJieNengBtn;

    private boolean frozenOperateSreen = false;
    private boolean mIsOnline = false;

    private BluetoothDevice mDevice;
    private LeService mService;
    private Gatt.Listener mListener;
    private SrvConnection mConn;
    private GattCharacteristic mTransRx;
    private TransactionQueue mQueue;

    /**
     * 1 = device list shown, 2 = settings screen shown, 3 = a child activity or dialog is open.
     */
    private int mScreenState = 0;
    private int mLastScreenState = 0;
    /**
     * -1 means no list entry is chosen. onCreateContextMenu sets it, and the edit and delete paths
     * index mLeDeviceLists with it.
     */
    private int mCurrentModuleIndex = -1;

    private List<ModuleInfo> mLocalDeviceInfos = null;
    private List<LeDeviceInfo> mLeDeviceLists = null;

    private ModuleDatabaseHelper mOpenHelper = null;
    private MessageHandler mMessageHandler = null;
    private Handler mHandler;

    private Timer mTimer = null;
    private TimerTask mRefresTask = null;
    private ImageView mDeviceTypeErrorImg = null;

    // 退出系统标记
    private boolean mIsExitSys = false;
    private boolean mIsPowerOn = false;

    private LeDeviceListAdapter mLeDeviceListAdapter = null;

    private boolean mBleIsDiscovered = false;
    /**
     * Count of probes sent since it was last reset. Four ends the session.
     */
    private int mOfflineCounter = 0;
    /**
     * Milliseconds spent online, counted in 3000 ms steps toward the 180000 ms limit.
     */
    private int mOnlineRestTimes = 0; // 在线倒计时

    private Tencent mTencent = null;
    private int mCurrentAction = 0;
    IUiListener qZoneShareListener;
    Handler mTimerHandler;

    /**
     * Returns 0 for any num outside 0–9, so callers pass a single digit. For example, 47 is shown
     * as 4 and 7.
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

    /**
     * Same digit rule as GetOrderNumImageByNumber. Anything outside 0–9 gives 0.
     */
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
     * Keeps one step of history only. Restoring calls this again, so going 2 → 3 and back leaves
     * state 2 with last state 3.
     */
    private void setScreenState(int state) {
        mLastScreenState = mScreenState;
        mScreenState = state;
    }

    private void DoAddScAuto() {
        setScreenState(3);
    }

    private void UpdateModuleInfo(boolean IsModify) {
        setScreenState(3);

        Intent intent1 = new Intent();
        if (IsModify) {
            // Needs a valid mCurrentModuleIndex when IsModify is true. At -1 the get throws.
            intent1.putExtra("pass_update_block_id", mLeDeviceLists.get(mCurrentModuleIndex).getModuleID());
        }
        intent1.setClass(ControlActivity.this, BlockEditActivity.class);
        startActivityForResult(intent1, 2);
    }

    private void ShowStatusBar(boolean show) {
        if (show) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // Clearing FULLSCREEN and LAYOUT_NO_LIMITS lets the status bar show again on the list
            // screen. The else branch sets both for the settings screen.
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
        // Closes only from the settings screen and only while online.
        if (mScreenState == 2 && mIsOnline) {
            disableScreenSet();
        }
    }

    private void refreshListView() {
        mLeDeviceListAdapter.update(mLeDeviceLists);
        mLeDeviceListAdapter.notifyDataSetChanged();
    }

    // 帧头 0x7E，帧尾 0x5A，第 7 字节为第 1~6 字节的 CRC8 校验
    private byte[] getSendData(int cmd, int param1, int param2, int param3) {
        byte[] sendBuffer = new byte[9];
        sendBuffer[0] = 0x7E;
        sendBuffer[1] = (byte) 0x97;
        sendBuffer[2] = 0x00;
        sendBuffer[3] = (byte) cmd;
        sendBuffer[4] = (byte) param1;
        sendBuffer[5] = (byte) param2;
        sendBuffer[6] = (byte) param3;
        // The check covers bytes 1–6 only. The head byte is left out, so changing the layout means
        // changing this copy range too.
        byte[] tempsendBuffer = new byte[6];
        for (int i = 0; i < 6; i++) {
            tempsendBuffer[i] = sendBuffer[i + 1];
        }
        sendBuffer[7] = (byte) CRC8_Table(tempsendBuffer, 6);
        sendBuffer[8] = 0x5A;
        return sendBuffer;
    }
    private void sendDataToSc(int cmd, int param1,
                              int param2, int param3) {
        // With no characteristic yet, the command is silently dropped. Otherwise it is queued, not
        // written at once, so commands go out in call order.
        if (mTransRx != null) {
            byte[] sendBuffer = getSendData(cmd, param1, param2, param3);
            GattTransaction t = new GattTransaction(mTransRx, sendBuffer);
            mQueue.add(t);
        }
    }

    private void disableScreenSet() {
        // The flag is cleared before changeOnlineBar so the button shows the search image.
        mIsOnline = false;
        changeOnlineBar();
        disableAllControl();
    }

    private void iniLocalData() {
        ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);

        mLocalDeviceInfos = new ArrayList<>();
        mLocalDeviceInfos = dataHandler.GetAllModuleInfo();

        // Starts empty and is filled by scanning, unlike the stored module list read just above.
        mLeDeviceLists = new ArrayList<>();
    }

    // 启动定时器
    private void startTimer() {
        mTimer = new Timer();
        mRefresTask = new TimerTask() {
            @Override
            public void run() {
            // The tick runs on the Timer thread and only posts message 1. The null check matters
            // because exitMyApp clears mTimerHandler while a tick may still fire.
            Message message = new Message();
            message.what = 1;
            if (mTimerHandler != null) {
                mTimerHandler.sendMessage(message);
            }
            }
        };
        // First tick after 1 s, then every 3 s. synthesizeWithModule assumes this 3000 ms period
        // when it adds to mOnlineRestTimes.
        mTimer.schedule(mRefresTask, 1000, 3000);
    }

    // 定时器 3秒发送一次信息
    private void synthesizeWithModule() {
        // Runs once per timer tick, so each call adds exactly one 3000 ms period. 180000 / 3000 =
        // 60 ticks, so three minutes online ends the session even while the module answers.
        if (mIsOnline && mBleIsDiscovered) {
            mOnlineRestTimes += 3000;
            if (mOnlineRestTimes >= 180000) {
                Log.w("WSH_BLE", "=====超时显示不在线======");
                onDisconnected();
            } else {
                // The probe is queued before the counter is checked. The fourth unanswered tick
                // still sends a probe, then disconnects, about 12 s after the last reset of
                // mOfflineCounter.
                sendDataToSc(0, 0, 0, 0);
                mOfflineCounter++;
                //超过4次无响应 则断开连接
                if (mOfflineCounter >= 4) {
                    Log.w("WSH_BLE", "=====超时不在线==mOfflineCounter====");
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending writes are dropped before the shutdown sequence starts.
        mQueue.clear();
        exitMyAppTrue();
    }

    private void exitMyAppTrue() {
        mIsExitSys = true;
        exitMyApp();
    }

    /**
     * Order matters here. Pending messages and the timer stop first, so no probe is queued during
     * shutdown. Then the disconnect runs. GATT close, listener removal and unbinding run 350 ms
     * later on mHandler.
     */
    private void exitMyApp() {
        mBleIsDiscovered = false;
        stopMessageHandler();
        if (mTimer != null) {
            mTimer.cancel();
        }
        mMessageHandler = null;
        mTimerHandler = null;

        // mCurrentAction is assigned before onDisconnected is called, the same way as in the
        // result for request 3.
        mCurrentAction = 4;
        onDisconnected();
        stopService(new Intent(ControlActivity.this, LeService.class));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mService != null) {
                    mService.closeGatt(mDevice);
                    mService.rmListener(mListener);
                    mService = null;
                }
                unbindService(mConn);

                // Only the exit path through exitMyAppTrue ends the whole application after
                // unbinding.
                if (mIsExitSys) {
                    ExitApplication.getInstance().exit();
                }
            }
        }, 350);
    }

    private void stopMessageHandler() {
        // Removes pending messages 13 and 14 and queued timer ticks (what = 1). Already-running
        // callbacks are not affected.
        if (mMessageHandler != null) {
            mMessageHandler.removeMessages(14);
            mMessageHandler.removeMessages(13);
        }
        if (mTimerHandler != null) {
            mTimerHandler.removeMessages(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home stay consumed (true) and never reach super. The volume keys still go to
        // super so the system volume changes too.
        boolean z = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                // On the list screen, Back returns to the settings screen instead of asking to
                // exit.
                if (mScreenState == 1) {
                    ShowScreenSet();
                } else {
                    setScreenState(3);
                    Intent intent1 = new Intent(this, WarnDialog.class);
                    Bundle b = new Bundle();
                    b.putString("show_tip1",getString(R.string.exit_alter_message));
                    b.putString("warn_title",getString(R.string.exit_info_title));
                    b.putBoolean("show_title",true);
                    intent1.putExtras(b);
                    startActivityForResult(intent1, 5);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                changeSoundVolume(2, true);
                z = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                changeSoundVolume(2, false);
                z = super.onKeyDown(keyCode, event);
                break;
            default:
                dismissConnect();
                dismissDiscovery();
                z = super.onKeyDown(keyCode, event);
                break;
        }
        return z;
    }

    private void ShowScreenSet() {
        ShowStatusBar(false);
        setScreenState(2);
        mScreenList.setVisibility(View.INVISIBLE);
        mScreenSet.setVisibility(View.VISIBLE);
    }

    private void ShowScreenList() {
        ShowStatusBar(true);
        mScreenList.setVisibility(View.VISIBLE);
        mScreenSet.setVisibility(View.INVISIBLE);
        setScreenState(1);
        // An empty list starts a scan each time the list screen is shown.
        if (mLeDeviceLists.size() < 1) {
            scanLeDevice(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }

        // The share result and request 1 with result 0 return without calling
        // super.onActivityResult.
        if (requestCode == 10104) {
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, qZoneShareListener);
            }
        } else if (requestCode == 1 && resultCode == 0) {
            exitMyAppTrue();
        } else {
            switch (requestCode) {
                case 2:
                    setScreenState(mLastScreenState);
                    if (resultCode == RESULT_OK) {
                        int retval = data.getIntExtra("return", 0);
                        if (retval == 1) {
                            ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);

                            String moduleId = mLeDeviceLists.get(mCurrentModuleIndex).getModuleID();
                            ModuleInfo moduleInfo = dataHandler.GetDataByModuleId(moduleId);
                            mLocalDeviceInfos.clear();
                            mLocalDeviceInfos = new ArrayList<>();
                            if (moduleInfo != null) {
                                for (int i = 0; i < mLeDeviceLists.size(); i++) {
                                    // Module IDs are matched by equals. Only the first matching
                                    // entry is renamed, and the list redraws once.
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
                case 3:
                    setScreenState(mLastScreenState);
                    if (resultCode == RESULT_OK) {
                        mCurrentAction = 2;
                        onDisconnected();
                    } else {
                        // A cancelled dialog restarts the 180 s online window from zero.
                        mOnlineRestTimes = 0;
                    }
                    frozenOperateSreen = false;
                    break;
                case 4:
                    setScreenState(mLastScreenState);
                    if (resultCode == RESULT_OK) {
                        toDeleteDevice();
                    }
                    break;
                case 5:
                    setScreenState(mLastScreenState);
                    if (resultCode == RESULT_OK) {
                        exitMyAppTrue();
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

        // The list entry is removed only after the database delete succeeds. The index is then
        // reset to -1, so a later edit or delete can't hit the shifted position.
        if (dataHandler.deleteModuleItem(moduleId)) {
            DialogFactory.ToastDialog(this, getString(R.string.dialog_title), getString(R.string.delete_alter_success));
            mLocalDeviceInfos.clear();
            mLocalDeviceInfos = new ArrayList<>();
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

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo info;
        // Only adapter-backed views carry a position. Any other menuInfo leaves the menu without
        // module items.
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            return;
        }

        mCurrentModuleIndex = info.position;

        menu.setHeaderIcon(R.drawable.ic_device_add);
        menu.setHeaderTitle(mLeDeviceLists.get(mCurrentModuleIndex).getModuleName());
        // Item IDs 1 and 2 must match the cases in onContextItemSelected.
        menu.add(0, 1, 1, R.string.menu_mod_block);
        menu.add(0, 2, 2, R.string.menu_del_block);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                UpdateModuleInfo(true);
                break;
            case 2:
                DeleteModuleInfo();
                break;
        }
        return super.onContextItemSelected(item);
    }

    private void DeleteModuleInfo() {
        setScreenState(3);

        if (mLeDeviceLists.get(mCurrentModuleIndex) != null) {
            // Modules in state 2 can't be deleted. No child activity opens, so the screen state is
            // restored right away.
            if (mLeDeviceLists.get(mCurrentModuleIndex).getModuleState() == 2) {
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
                startActivityForResult(intent1, 4);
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

    private void disableAllControl() {
        mYaoTouBtn.setSelected(false);
        mYuYinBtn.setSelected(false);
        mJieNengBtn.setSelected(false);
        mYaoTouBtn.setEnabled(false);
        mYuYinBtn.setEnabled(false);
        mJieNengBtn.setEnabled(false);

        // The bar takes a value only while control is on. Control is switched on just for the
        // reset to 0 and then switched off, so the bar ends at 0 and locked.
        mTimeBar.setCanControl(true);
        mTimeBar.setCurrentValue(0.0F);
        mTimeBar.setCanControl(false);

        // This also clears mIsPowerOn, keeping the flag in step with the button.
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

}
