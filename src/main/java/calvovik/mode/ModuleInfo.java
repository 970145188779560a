/*
 * Holds one module's saved identity (id, password, name) together with its runtime connection
 * state, its latest device readings and a pending command. ConnectModuleAgain marks the module as
 * connecting and tells the handler given to StartThread to close other modules. It then gets a
 * connection id from p2papi if it holds none and starts a UdpThread. That thread calls
 * P2PConnectModule and reports the outcome through sendStateChangeMessage or an
 * MSG_CONNECT_SUCCESS message. ModuleInfoClose frees the id again. The thread writes moduleState,
 * moduleSubState and offlineCounter, which the getters expose to callers.
 */
package calvovik.mode;

import android.os.Handler;
import android.util.Log;

import com.calvovik.p2papi;

import calvovik.singfanble_and.AppConstants;

public class ModuleInfo implements AppConstants {

	// DB---saved
	private String moduleID;
	private String modulePass;
	private String moduleName;

	// RUN---no saved
	private int connectionID;
	/**
	 * Package-private, like moduleSubState and lastReceivePacketTime, so other classes in
	 * calvovik.mode can read and write it directly.
	 */
	int moduleState;
	/**
	 * Holds the raw return value of the last P2PConnectModule call, negative on failure;
	 * ConnectModuleAgain resets it to 0 before it starts a thread.
	 */
	int moduleSubState;
	long lastReceivePacketTime;

	/**
	 * Set only by StartThread; while it is null, no state or connection messages are posted.
	 */
	private Handler mMessageHandler;
	private UdpThread mUdpThread;
	/**
	 * Passed to P2PConnectModule cast to short, so a port above 32767 arrives negative: for
	 * example, 40000 becomes -25536.
	 */
	private int mLocalUdpPort;
	/**
	 * Reset to 0 after a successful connect.
	 */
	private int offlineCounter;

	private int mode;
	private int timeHour;
	private int timeMinute;
	private int setTemp;
	private int realtemp;
	private int power;
	private int tempType;
	private int lockType;
	private int deviceType;
	/**
	 * Independent of setSendCmdParams; the flag changes only through setHasDataToSend.
	 */
	private boolean hasDataToSend;
	private int send_cmd;
	private int send_param1;
	private int send_param2;
	private int send_param3;

	private int loop_times;
	private int wind_speed;
	private int air_quality;
	private int wind_type;
	private int device_state1;
	private int device_state2;
	private int device_state3;

	public ModuleInfo() {
		moduleID = "";
		modulePass = "";

		// -1 marks that no connection id is held; ConnectModuleAgain fetches one only while the
		// value is negative.
		connectionID = -1;
		moduleState = MODULE_STATE_IDLE;
		moduleSubState = 0;
		lastReceivePacketTime = 0;

		mode = 0;
		timeHour = 0;
		timeMinute = 0;
		setTemp = 0;
		realtemp = 0;
		power = 0;
		tempType = 0;
		lockType = 0;
		hasDataToSend = false;
		send_cmd = 0;
		send_param1 = 0;
		send_param2 = 0;
		send_param3 = 0;
		loop_times = 0;
		wind_speed = 0;
		air_quality = 0;
		wind_type = 0;
		device_state1 = 0;
		device_state2 = 0;
		device_state3 = 0;
		deviceType = 0;

		mMessageHandler = null;
		mUdpThread = null;
		mLocalUdpPort = 0;
		offlineCounter = 0;

		// These later assignments override the earlier ones, so a new object starts in
		// MODULE_STATE_OFFLINE with deviceType 1. moduleName stays null until it is set.
		moduleState = MODULE_STATE_OFFLINE;
		moduleSubState = 0;
		deviceType = 1;

	}

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getModulePass() {
		return modulePass;
	}

	public void setModulePass(String modulePass) {
		this.modulePass = modulePass;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public int getConnectionID() {
		return connectionID;
	}

	public void setConnectionID(int connectionID) {
		this.connectionID = connectionID;
	}

	public int getModuleState() {
		return moduleState;
	}

	public void setModuleState(int moduleState) {
		this.moduleState = moduleState;
	}

	public int getModuleSubState() {
		return moduleSubState;
	}

	public void setModuleSubState(int moduleSubState) {
		this.moduleSubState = moduleSubState;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getTimeHour() {
		return timeHour;
	}

	public void setTimeHour(int timeHour) {
		this.timeHour = timeHour;
	}

	public int getTimeMinute() {
		return timeMinute;
	}

	public void setTimeMinute(int timeMinute) {
		this.timeMinute = timeMinute;
	}

	public int getSetTemp() {
		return setTemp;
	}

	public void setSetTemp(int setTemp) {
		this.setTemp = setTemp;
	}

	public int getRealtemp() {
		return realtemp;
	}

	public void setRealtemp(int realtemp) {
		this.realtemp = realtemp;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getTempType() {
		return tempType;
	}

	public void setTempType(int tempType) {
		this.tempType = tempType;
	}

	public int getLockType() {
		return lockType;
	}

	public void setLockType(int lockType) {
		this.lockType = lockType;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void StopThread() {

	}

	public int getOfflineCounter() {
		return offlineCounter;
	}

	public void setOfflineCounter(int offlineCounter) {
		this.offlineCounter = offlineCounter;
	}

	public boolean isHasDataToSend() {
		return hasDataToSend;
	}

	public void setHasDataToSend(boolean hasDataToSend) {
		this.hasDataToSend = hasDataToSend;
	}

	public int getSend_cmd() {
		return send_cmd;
	}

	/**
	 * Stores the command and its three parameters together and leaves hasDataToSend unchanged.
	 */
	public void setSendCmdParams(int send_cmd, int send_param1, int send_param2, int send_param3) {
		this.send_cmd = send_cmd;
		this.send_param1 = send_param1;
		this.send_param2 = send_param2;
		this.send_param3 = send_param3;
	}

	public int getSend_param1() {
		return send_param1;
	}

	public int getSend_param2() {
		return send_param2;
	}

	public int getSend_param3() {
		return send_param3;
	}

	public int getLoop_times() {
		return loop_times;
	}

	public void setLoop_times(int loop_times) {
		this.loop_times = loop_times;
	}

	public int getWind_speed() {
		return wind_speed;
	}

	public void setWind_speed(int wind_speed) {
		this.wind_speed = wind_speed;
	}

	public int getAir_quality() {
		return air_quality;
	}

	public void setAir_quality(int air_quality) {
		this.air_quality = air_quality;
	}

	public int getWind_type() {
		return wind_type;
	}

	public void setWind_type(int wind_type) {
		this.wind_type = wind_type;
	}

	public int getDevice_state1() {
		return device_state1;
	}

	public void setDevice_state1(int device_state1) {
		this.device_state1 = device_state1;
	}

	public int getDevice_state2() {
		return device_state2;
	}

	public void setDevice_state2(int device_state2) {
		this.device_state2 = device_state2;
	}

	public int getDevice_state3() {
		return device_state3;
	}

	public void setDevice_state3(int device_state3) {
		this.device_state3 = device_state3;
	}

	/**
	 * Only records the port and the handler; no thread starts here. The port is used, and messages
	 * are posted, only if this runs before ConnectModuleAgain.
	 */
	public void StartThread(int localUdpPort, Handler handler) {
		mLocalUdpPort = localUdpPort;
		mMessageHandler = handler;
	}

	public void ConnectModuleAgain() {
		moduleState = MODULE_STATE_CONNECTTING;
		// The close request carries this module's connectionID as arg1, which is -1 if no id is
		// held yet.
		if (mMessageHandler != null) {
			mMessageHandler
					.sendMessage(mMessageHandler.obtainMessage(
							MSG_CLOSE_OTHER_MODULE, connectionID, 0,
							0));
		}

		if (connectionID < 0) {
			connectionID = p2papi.P2PGetConnID();
		}

		// If no id could be obtained, the state stays MODULE_STATE_CONNECTTING and no thread is
		// started.
		if (connectionID >= 0) {
			moduleSubState = 0;
			// Each call creates a new thread, and this field keeps only the latest one.
			mUdpThread = new UdpThread();
			mUdpThread.start();
		}
	}

	/**
	 * connectionID goes back to -1 once freed, so a later ConnectModuleAgain asks P2PGetConnID for
	 * an id again.
	 */
	public void ModuleInfoClose() {
		moduleState = MODULE_STATE_CLOSE;
		// The current id is passed even when it is already -1.
		p2papi.P2PFreeConnID(connectionID);
		connectionID = -1;
		mUdpThread = null;
	}

	public void sendStateChangeMessage(int oldState, int newState) {
		// Equal states cause neither an assignment nor a message. The message has arg1 and arg2
		// set to 0 and carries no state values.
		if (oldState != newState) {
			moduleState = newState;
			if (mMessageHandler != null) {

				mMessageHandler
						.sendMessage(mMessageHandler.obtainMessage(
								MSG_MODULE_STATE_CHANGE, 0, 0, 0));

			}
		}
	}

	class UdpThread extends Thread {

		@Override
		public void run() {

			// connectionID is read again on the thread, so if ModuleInfoClose set it to -1 before
			// the thread ran, no connect is attempted.
			if (connectionID >= 0) {
				int ret = p2papi.P2PConnectModule(((short) mLocalUdpPort),
						moduleID, modulePass, connectionID);
				if (ret < 0) {
					Log.w("WSH_LOG", "-------  Connect fail---ret---" + ret);
					// Failure codes are kept here so they can be read later through
					// getModuleSubState.
					moduleSubState = ret;
					// error codes -11 and -13 move the module to state 3, any other failure to state 4
					if (ret == ERROR_INVALID_MID || ret == ERROR_INVALID_MPASS)
					{
						sendStateChangeMessage(moduleState, MODULE_STATE_CLOSE);
					} else {
						sendStateChangeMessage(moduleState, MODULE_STATE_OFFLINE);
					}
				} else {

					moduleSubState = ret;
					offlineCounter = 0;
					// On success the state is set directly rather than through
					// sendStateChangeMessage, so MSG_MODULE_STATE_CHANGE is not posted;
					// MSG_CONNECT_SUCCESS with connectionID as arg1 is sent instead.
					moduleState = MODULE_STATE_CONNECTTED;
					
					if (mMessageHandler != null) {
						mMessageHandler
								.sendMessage(mMessageHandler.obtainMessage(
										    MSG_CONNECT_SUCCESS,
											connectionID, 0, 0));
					}

				}
			}

		}
	}

}
