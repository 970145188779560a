/*
 * Reads and writes app settings in a private SharedPreferences file: addresses, ports, master
 * server names, the work mode, the device limit, the last block id and start flags. Each getter
 * supplies its own fallback when its key was never written. Each setter writes through one shared
 * Editor and commits at once, so every value is stored on its own rather than in batches.
 */
package calvovik.mode;

import android.content.Context;
import android.content.SharedPreferences;

import calvovik.singfanble_and.AppConstants;

public class SharePreferenceUtil {
	private SharedPreferences sp;
	/**
	 * Created once in the constructor and reused by every setter; each setter puts one value and
	 * commits it before returning.
	 */
	private SharedPreferences.Editor editor;   

	/**
	 * Name of the preferences file; any instance built with this name, from any Context of the
	 * app, sees the same values.
	 */
	private static final String APPSET_SHARED = "singfan_and";

	private static final String SET_LOCAL_WIFI_PASS = "local_wifi_pass";
	private static final String SET_BROADCAST_ADDRESS = "broadcast_address";
	private static final String SET_DIRECT_ADDRESS = "direct_address";
	private static final String SET_DDSN_ADDRESS = "ddsn_address";
	private static final String SET_P2P_ADDRESS = "p2p_address";

	private static final String SET_MAX_DEVICES = "max_devices";
	private static final String SET_BROADCAST_PORT = "broadcast_port";
	private static final String SET_BROADCAST_APP_PORT = "broadcast_app_port";
	private static final String SET_DIRECT_PORT = "direct_port";
	private static final String SET_DDSN_PORT = "ddsn_port";
	private static final String SET_P2P_PORT = "p2p_port";
	private static final String SET_P2P_MC_ID = "p2p_mc_id";
	private static final String SET_WORK_MODE = "work_mode";

	private static final String SET_MASTER_SERVER1 = "MASTER_SERVER1";
	private static final String SET_MASTER_SERVER2 = "MASTER_SERVER2";
	private static final String SET_MASTER_SERVER3 = "MASTER_SERVER3";
	private static final String SET_MASTER_SERVER4 = "MASTER_SERVER4";

	/**
	 * Fallback for getP2pPort when no P2P port is stored.
	 */
	private static int P2P_DEFAULT_PORT = 7755;

	/**
	 * Fallbacks for the four master server getters; a value stored through the matching setter
	 * replaces each one.
	 */
	private static final String MASTER_SERVER_NAME1 = "www.master-server.example";
	private static final String MASTER_SERVER_NAME2 = "192.168.0.167";
	private static final String MASTER_SERVER_NAME3 = "192.168.0.168";
	private static final String MASTER_SERVER_NAME4 = "192.168.0.169";

	/**
	 * Key for the last block id; getLastBlockId returns 0 until setLastBlockId has run.
	 */
	private static final String LOCAL_LAST_BLOCKID = "last_blockid";

	public SharePreferenceUtil(Context context) {
		sp = context.getSharedPreferences(APPSET_SHARED, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
 

	public int getLastBlockId() {
		return sp.getInt(LOCAL_LAST_BLOCKID, 0);
	}

	public void setLastBlockId(int blockId) {
		editor.putInt(LOCAL_LAST_BLOCKID, blockId);
		// commit writes synchronously and returns a success flag; as in every setter, that flag is
		// not read.
		editor.commit();
	}

	public String getBroadcastAddress() {
		// Each address getter returns an empty string when no address was stored.
		return sp.getString(SET_BROADCAST_ADDRESS, "");
	}

	public void setBroadcastAddress(String tAddress) {
		editor.putString(SET_BROADCAST_ADDRESS, tAddress);
		editor.commit();
	}

	public String getDirectAddress() {
		return sp.getString(SET_DIRECT_ADDRESS, "");
	}

	public void setDirectAddress(String tAddress) {
		editor.putString(SET_DIRECT_ADDRESS, tAddress);
		editor.commit();
	}

	public String getDdsnAddress() {
		return sp.getString(SET_DDSN_ADDRESS, "");
	}

	public void setDdsnAddress(String tAddress) {
		editor.putString(SET_DDSN_ADDRESS, tAddress);
		editor.commit();
	}

	public String getP2pAddress() {
		return sp.getString(SET_P2P_ADDRESS, "");
	}

	public void setP2pAddress(String tAddress) {
		editor.putString(SET_P2P_ADDRESS, tAddress);
		editor.commit();
	}

	public void setBroadcastPort(int port) {
		editor.putInt(SET_BROADCAST_PORT, port);
		editor.commit();
	}

	public int getBroadcastPort() {
		// The broadcast port falls back to AppConstants.BROADCAST_PORT, while the app, direct and
		// DDSN ports fall back to 8888.
		return sp.getInt(SET_BROADCAST_PORT, AppConstants.BROADCAST_PORT);
	}

	public void setBroadcastAppPort(int port) {
		editor.putInt(SET_BROADCAST_APP_PORT, port);
		editor.commit();
	}

	public int getBroadcastAppPort() {
		return sp.getInt(SET_BROADCAST_APP_PORT, 8888);
	}

	public void setDirectPort(int port) {
		editor.putInt(SET_DIRECT_PORT, port);
		editor.commit();
	}

	public int getDirectPort() {
		return sp.getInt(SET_DIRECT_PORT, 8888);
	}

	public void setDdsnPort(int port) {
		editor.putInt(SET_DDSN_PORT, port);
		editor.commit();
	}

	public int getDdsnPort() {
		return sp.getInt(SET_DDSN_PORT, 8888);
	}

	public void setP2pPort(int port) {
		editor.putInt(SET_P2P_PORT, port);
		editor.commit();
	}

	public int getP2pPort() {
		return sp.getInt(SET_P2P_PORT, P2P_DEFAULT_PORT);
	}

	public void setP2pMcId(int mcid) {
		editor.putInt(SET_P2P_MC_ID, mcid);
		editor.commit();
	}

	public int getP2pMcId() {
		// Returns 0 until a value is stored; getWorkMode uses the same fallback.
		return sp.getInt(SET_P2P_MC_ID, 0);
	}

	public void setWorkMode(int tmode) {
		editor.putInt(SET_WORK_MODE, tmode);
		editor.commit();
	}

	public int getWorkMode() {
		return sp.getInt(SET_WORK_MODE, 0);
	}

	public void setIsStart(boolean isStart) {
		// This key and "isFirst" are written as literals rather than through the key constants
		// above.
		editor.putBoolean("isStart", isStart);
		editor.commit();
	}

	public boolean getIsStart() {
		return sp.getBoolean("isStart", false);
	}

	public void setIsFirst(boolean isFirst) {
		editor.putBoolean("isFirst", isFirst);
		editor.commit();
	}

	public boolean getisFirst() {
		// Defaults to true, so it reads true until setIsFirst stores false.
		return sp.getBoolean("isFirst", true);
	}

	public String getMasterServer1() {
		return sp.getString(SET_MASTER_SERVER1, MASTER_SERVER_NAME1);
	}

	public void setMasterServer1(String tAddress) {
		editor.putString(SET_MASTER_SERVER1, tAddress);
		editor.commit();
	}

	public String getMasterServer2() {
		return sp.getString(SET_MASTER_SERVER2, MASTER_SERVER_NAME2);
	}

	public void setMasterServer2(String tAddress) {
		editor.putString(SET_MASTER_SERVER2, tAddress);
		editor.commit();
	}

	public String getMasterServer3() {
		return sp.getString(SET_MASTER_SERVER3, MASTER_SERVER_NAME3);
	}

	public void setMasterServer3(String tAddress) {
		editor.putString(SET_MASTER_SERVER3, tAddress);
		editor.commit();
	}

	public String getMasterServer4() {
		return sp.getString(SET_MASTER_SERVER4, MASTER_SERVER_NAME4);
	}

	public void setMasterServer4(String tAddress) {
		editor.putString(SET_MASTER_SERVER4, tAddress);
		editor.commit();
	}

	public int getMaxDevices() {
		// Falls back to 5 when no limit is stored.
		return sp.getInt(SET_MAX_DEVICES, 5);
	}

	public void setMaxDevices(int maxdevices) {
		editor.putInt(SET_MAX_DEVICES, maxdevices);
		editor.commit();
	}

	public String getLocalWifiPassword() {
		// The Wi-Fi password is stored as given in the same preferences file, and an empty string
		// is returned if it was never set.
		return sp.getString(SET_LOCAL_WIFI_PASS, "");
	}

	public void setLocalWifiPassword(String pass) {
		editor.putString(SET_LOCAL_WIFI_PASS, pass);
		editor.commit();
	}
 


}
