package com.calvovik;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import calvovik.singfanble_and.AppConstants;

/**
 * Stand-in for libp2papi.so, the native Wi-Fi module library behind com.calvovik.p2papi, which
 * cannot be had here. It is a Robolectric shadow of p2papi (registered in robolectric.properties)
 * with only the methods the app calls, and it contacts nothing.
 *
 * The modules "on the LAN" come from the system property p2papi.modules, read at each call:
 * "MID:password,MID2:password2". A password change writes the new password back into that
 * property; a configuration keeps the module's Wi-Fi settings in p2papi.wifi.MID. Connection ids
 * 0..7 are handed out, freed, and hold the module connected on them. A well-formed module id is
 * 1 to 20 capital letters or digits: the callers upper-case and trim an id before validating it,
 * and the ModuleInfo table keeps it in a varchar(20).
 */
@Implements(p2papi.class)
public class ShadowP2papi {

	public static final String MODULES = "p2papi.modules";
	public static final String WIFI = "p2papi.wifi.";
	private static final int CONN_IDS = 8;

	// handed-out connection id -> id of the module connected on it (null: none)
	private static final Map<Integer, String> connections = new LinkedHashMap<Integer, String>();

	private static Map<String, String> modules() {
		Map<String, String> found = new LinkedHashMap<String, String>();
		for (String entry : System.getProperty(MODULES, "").split(",")) {
			entry = entry.trim();
			if (entry.length() == 0)
				continue;
			int colon = entry.indexOf(':');
			String mid = colon < 0 ? entry : entry.substring(0, colon);
			if (!found.containsKey(mid))
				found.put(mid, colon < 0 ? "" : entry.substring(colon + 1));
		}
		return found;
	}

	// ERROR_OK when the id is well formed, the module is listed and the password is its own
	private static int check(String mid, String pass, int notFound) {
		if (P2PValidateMID(mid) != AppConstants.ERROR_OK)
			return AppConstants.ERROR_INVALID_MID;
		String own = modules().get(mid);
		if (own == null)
			return notFound;
		return own.equals(pass) ? AppConstants.ERROR_OK : AppConstants.ERROR_INVALID_MPASS;
	}

	@Implementation
	protected static synchronized p2papi.SearchResult P2PSearchModulesFromLAN() {
		p2papi.SearchResult sr = new p2papi().new SearchResult();
		for (Map.Entry<String, String> module : modules().entrySet()) {
			if (sr.nCount == 8)
				break;
			sr.nCount++;
			try {
				p2papi.SearchResult.class.getField("MID" + sr.nCount).set(sr, module.getKey());
				p2papi.SearchResult.class.getField("MPass" + sr.nCount).set(sr, module.getValue());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return sr;
	}

	@Implementation
	protected static int P2PValidateMID(String MID) {
		return MID != null && MID.matches("[0-9A-Z]{1,20}") ? AppConstants.ERROR_OK
				: AppConstants.ERROR_INVALID_MID;
	}

	@Implementation
	protected static synchronized int P2PConfigModuleFromLAN(p2papi.ConfigParameter cfg) {
		int ret = check(cfg.strMID, cfg.strMPass, AppConstants.ERROR_MODULE_NOT_FOUND);
		if (ret == AppConstants.ERROR_OK) {
			System.setProperty(WIFI + cfg.strMID, "ssid=" + cfg.strSSID + ";key=" + cfg.strKey
					+ ";auth=" + cfg.nAuthMode + ";cipher=" + cfg.nEncryType + ";keyformat="
					+ cfg.nKeyFomrat + ";channel=" + cfg.nChannel + ";servers="
					+ cfg.strP2PServerAddr1 + "|" + cfg.strP2PServerAddr2 + "|"
					+ cfg.strP2PServerAddr3 + "|" + cfg.strP2PServerAddr4 + ";port="
					+ cfg.nP2PServerPort);
		}
		return ret;
	}

	@Implementation
	protected static synchronized int P2PGetConnID() {
		for (int id = 0; id < CONN_IDS; id++) {
			if (!connections.containsKey(id)) {
				connections.put(id, null);
				return id;
			}
		}
		return AppConstants.ERROR_OUTOF_CONNID;
	}

	@Implementation
	protected static synchronized int P2PFreeConnID(int nConnID) {
		if (!connections.containsKey(nConnID))
			return AppConstants.ERROR_INVALID_CONNID;
		connections.remove(nConnID);
		return AppConstants.ERROR_OK;
	}

	@Implementation
	protected static synchronized int P2PConnectModule(short nDirectServerPort, String strMID,
			String strMPass, int nConnID) {
		int ret = check(strMID, strMPass, AppConstants.ERROR_DEVICE_NOT_FIND);
		connections.put(nConnID, ret == AppConstants.ERROR_OK ? strMID : null);
		return ret == AppConstants.ERROR_OK ? AppConstants.CONN_MODE_LAN : ret;
	}

	@Implementation
	protected static synchronized int P2PChangePassword(int nConnID, String strNewPass) {
		String mid = connections.get(nConnID);
		Map<String, String> found = modules();
		if (mid == null || !found.containsKey(mid))
			return AppConstants.ERROR_INVALID_CONNID;
		found.put(mid, strNewPass);
		StringBuilder setting = new StringBuilder();
		for (Map.Entry<String, String> module : found.entrySet()) {
			if (setting.length() > 0)
				setting.append(',');
			setting.append(module.getKey()).append(':').append(module.getValue());
		}
		System.setProperty(MODULES, setting.toString());
		return AppConstants.ERROR_OK;
	}
}
