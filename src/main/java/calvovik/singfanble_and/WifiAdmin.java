package calvovik.singfanble_and;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for Wi-Fi networks and joins one, over WifiManager.
 */
@SuppressWarnings("deprecation")
public class WifiAdmin {
	private WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
	}

	public void startScan() {
		mWifiManager.startScan();
	}

	// The networks of the last scan, in its order; empty when there are none
	public List<ScanResult> getWifiList() {
		List<ScanResult> list = mWifiManager.getScanResults();
		return list == null ? new ArrayList<ScanResult>() : list;
	}

	/**
	 * Adds the network and joins it. authMode: 0 open, 1 shared, 2 WPA, 3 WPA2; encryType: 0 none,
	 * 1 WEP, 2 TKIP, 3 CCMP. A WEP key of 10 or 26 hex digits is given as hex, others as text.
	 */
	public boolean Connect(String ssid, String key, int authMode, int encryType) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (encryType == 0) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (encryType == 1) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(authMode == 1 ? WifiConfiguration.AuthAlgorithm.SHARED
					: WifiConfiguration.AuthAlgorithm.OPEN);
			boolean hex = (key.length() == 10 || key.length() == 26) && key.matches("[0-9A-Fa-f]+");
			config.wepKeys[0] = hex ? key : "\"" + key + "\"";
			config.wepTxKeyIndex = 0;
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedProtocols.set(authMode == 3 ? WifiConfiguration.Protocol.RSN
					: WifiConfiguration.Protocol.WPA);
			config.allowedPairwiseCiphers.set(encryType == 3 ? WifiConfiguration.PairwiseCipher.CCMP
					: WifiConfiguration.PairwiseCipher.TKIP);
			config.preSharedKey = "\"" + key + "\"";
		}
		int netId = mWifiManager.addNetwork(config);
		return netId != -1 && mWifiManager.enableNetwork(netId, true);
	}
}
