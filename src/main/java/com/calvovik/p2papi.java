/*
 * A Java binding to the native "p2papi" library: static native methods for setup, searching and
 * configuring modules on the LAN, connecting by MID and password, reading and writing bytes on a
 * numeric connection ID, and disconnecting. ConfigParameter and SearchResult are plain field
 * holders passed to or returned from the native side. The static block loads the library when the
 * class is first used.
 */
package com.calvovik;

import android.util.Log;

public class p2papi {

	/**
	 * An inner, non-static class, so an instance needs an enclosing p2papi object.
	 */
	public class ConfigParameter
	{
		public String strSSID;
		public String strKey;
		public int nAuthMode;
		public int nEncryType;
		public int nKeyFomrat;
		public int nChannel;
		public String strMID;
		public String strMPass;
		public String strP2PServerAddr1;
		public String strP2PServerAddr2;
		public String strP2PServerAddr3;
		public String strP2PServerAddr4;
		public int nP2PServerPort;
		public void Init()
		{
		}
	}

	/**
	 * Holds up to eight MID and password pairs in fixed numbered fields next to a count, as filled
	 * in by P2PSearchModulesFromLAN.
	 */
	public class SearchResult
	{
		public int nCount;
		public String MID1;
		public String MID2;
		public String MID3;
		public String MID4;
		public String MID5;
		public String MID6;
		public String MID7;
		public String MID8;
		public String MPass1;
		public String MPass2;
		public String MPass3;
		public String MPass4;
		public String MPass5;
		public String MPass6;
		public String MPass7;
		public String MPass8;
		public void Init()
		{
		}
	}

	public static native int P2PInit(String partner, String p2pserver, String p2prelay, String turnserver);
	public static native int P2PCaldeRioStart(String SSID, String Key);
	public static native int P2PCaldeRioStop();
	public static native int	P2PChangePassword(int nConnID, String strNewPass);
	public static native int P2PConfigModuleFromLAN(ConfigParameter cfgmodule);
	public static native SearchResult P2PSearchModulesFromLAN();
	public static native int P2PValidateMID(String MID);
	public static native int P2PConnectModule(short nDirectServerPort, String strMID, String strMPass, int nConnID);
	public static native int P2PDisconnectAllModules();
	/**
	 * Reads up to nLen bytes into byData, waiting at most nTimeout for data.
	 */
	public static native int P2PRead(int nConnId, byte[] byData, int nLen, long nTimeout);
	public static native int P2PWrite(int nConnID,byte[] byData, int nLen);
	public static native int P2PConnectServer();
	public static native int P2PSyncParameter(int nConnID);
	public static native int P2PFreeConnID(int nConnID);
	public static native int P2PGetConnID();
	public static native long P2PGetElapsedTimeOfLastPacket(int nConnID);

	static {
		try{
			// If loading fails, only a log line is written, so a later call to any native method
			// throws UnsatisfiedLinkError.
			System.loadLibrary("p2papi");
		}
		catch(UnsatisfiedLinkError UE) {
			Log.d("P2P_API", "p2p library not found!");
		}

	}

}
