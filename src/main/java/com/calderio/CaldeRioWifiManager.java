package com.calderio;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi state as the add screen reads it: connected or not, the network's SSID, the
 * gateway the provisioning transmitter sends to, and the phone's own address.
 */
public class CaldeRioWifiManager {
	private WifiManager mWifiManager;

	public CaldeRioWifiManager(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
	}

	// Connected means Wi-Fi is on and associated with a network (its id is -1 otherwise)
	public boolean isWifiConnected() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		return mWifiManager.isWifiEnabled() && info != null && info.getNetworkId() != -1;
	}

	// The connected network's SSID without quotes, "" when not connected
	public String getCurrentSSID() {
		if (!isWifiConnected())
			return "";
		return removeSSIDQuotes(mWifiManager.getConnectionInfo().getSSID());
	}

	// The gateway of the DHCP lease as a dotted address; the int holds the first byte lowest
	public String getGatewayIpAddress() {
		int gateway = mWifiManager.getDhcpInfo().gateway;
		return (gateway & 0xff) + "." + ((gateway >> 8) & 0xff) + "." + ((gateway >> 16) & 0xff)
				+ "." + ((gateway >> 24) & 0xff);
	}

	public int getCurrentIpAddressConnectedInt() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		return info == null ? 0 : info.getIpAddress();
	}

	// Android reports an SSID that is valid text in double quotes
	public static String removeSSIDQuotes(String ssid) {
		if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\""))
			return ssid.substring(1, ssid.length() - 1);
		return ssid;
	}
}
