/*
 * Holds the basic data for one BLE module: ID, name, state, serial number, device, type and a
 * refresh-button flag. It also turns connect and disconnect requests into messages on a Handler
 * that the caller supplies. Call setMessageHandler first; if no handler has been set, ConnectBle
 * and DisConnectBle silently do nothing.
 */
package com.bralevex;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import calvovik.singfanble_and.AppConstants;

/**
 *      This class is a data structure which encapsulates basic information of a single BLE module
 */
public class LeDeviceInfo implements AppConstants{
	
	private String moduleID ="";
	private String moduleName ="";
	private int moduleState = MODULE_STATE_OFFLINE;	//classify module state
	private int serialNo = 0;		//serial number of this module, passed along with connect/disconnect messages
	private Handler mMessageHandler = null;	//handler that receives the connect/disconnect requests
	private BluetoothDevice device = null;
	private String type = null;
	private boolean refreshBtnIsEnable = true;
	
	public LeDeviceInfo()
	{
		moduleState = MODULE_STATE_OFFLINE;
		mMessageHandler = null;
		serialNo = 0;
		device = null;
		// The type starts as an empty string here, overriding the field's null, while moduleID and
		// moduleName keep their empty-string initializers.
		type = "";
	}
	
	public String getModuleID() {
		return moduleID;
	}
	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}
	public String getModuleName() {
		return moduleName;
	}
	
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public int getModuleState() {
		return moduleState;
	}
	public void setModuleState(int moduleState) {
		this.moduleState = moduleState;
	}
	
	public int getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}
	
	public void setMessageHandler(Handler mHandler) {
		this.mMessageHandler= mHandler;
	}
	
	public void ConnectBle() {
		// Sends MSG_TO_CONNECT_BLE with serialNo as arg1 so the receiver can tell which module is
		// meant, arg2 set to 0 and a boxed 0 as obj.
		if(mMessageHandler != null) mMessageHandler.sendMessage(mMessageHandler.obtainMessage(MSG_TO_CONNECT_BLE,serialNo,0,0));
	}
	
	public void DisConnectBle() {
		// Same message layout as ConnectBle, but with the disconnect code.
		if(mMessageHandler != null) mMessageHandler.sendMessage(mMessageHandler.obtainMessage(MSG_TO_DISCONNECT_BLE,serialNo,0,0));
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
		
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isRefreshBtnIsEnable() {
		return refreshBtnIsEnable;
	}

	public void setRefreshBtnIsEnable(boolean refreshBtnIsEnable) {
		this.refreshBtnIsEnable = refreshBtnIsEnable;
	}
}
