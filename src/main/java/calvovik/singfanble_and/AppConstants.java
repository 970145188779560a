/*
 * Collects the integer, byte and string codes used by classes that implement this interface:
 * connection and module states, negative error codes, device command and value codes, frame marker
 * bytes, handler message ids, Intent extra keys and database names. Implementing classes such as
 * BlockChangePassActivity use these names without a prefix. The nested classes group byte codes
 * for Wi-Fi settings and the packet protocol. Nothing here holds state, and every field is a
 * compile-time constant.
 */
package calvovik.singfanble_and;

/**
 * Every field declared in an interface is implicitly public, static and final, so the modifiers
 * repeated below add nothing. Implementing the interface brings all of these names into scope
 * without the AppConstants prefix.
 */
public interface AppConstants {
		
	/**
	 * These connection-mode codes are separate from the CONNECT_MODE_ set further down. Here P2P
	 * is 2 and relay is 3, while there P2P is 3, so a value from one set must not be tested
	 * against the other.
	 */
	public static final int CONN_MODE_NONE = 0;
	public static final int CONN_MODE_LAN = 1;
	public static final int CONN_MODE_P2P = 2;
	public static final int CONN_MODE_RELAY = 3;
	
	public static final int SCREEN_LIST = 1;
	public static final int SCREEN_SET = 2;
	public static final int SCREEN_OTHER = 3;
	
	public static final int DEFAULT_WIND_SPEED = 8;
	/**
	 * 180 * 1000 = 180000, so the factor of 1000 puts this value and the timing values below on a
	 * millisecond scale.
	 */
	public final static int ONTIME_REST_TIMES_LIMIT = 180 * 1000; //3分钟
	/**
	 * 3 * 1000 = 3000, so 60 of these intervals fit into ONTIME_REST_TIMES_LIMIT.
	 */
	public final static int REFRESH_TIME_SPLIT = 3 * 1000;
	
	/**
	 * 3 * 60 * 1000 + 30 * 1000 = 210000, which is ONTIME_REST_TIMES_LIMIT plus 30000. It is
	 * declared long rather than int.
	 */
	public final static long TO_DISCONNECT_TIMES_LIMIT = 3 * 60 * 1000 + 30 * 1000;
	
	public final static long TIME_OUT_DIRECT = 12000;
	public final static int LOOP_TIMES_DIRECT = 150;
	
	public final static long TIME_OUT_RLY = 30000;
	public final static int LOOP_TIMES_RELAY = 400;
	
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	/**
	 * The error codes are negative and each is used once. Together with ERROR_OK (0), they cover
	 * every integer from 0 down to -20 exactly once, so a result matches at most one constant.
	 * BlockChangePassActivity treats any result other than ERROR_OK as a failure.
	 */
	public static final int ERROR_CONNECTION_MAX = -12;
	public static final int ERROR_INVALID_MID = -11;
	public static final int ERROR_INVALID_MPASS= -13;
	public static final int ERROR_DEVICE_NOT_FIND = -14;	
	public static final int ERROR_SOCKET_OPT_SET = -15;
	
	public static final int ERROR_INVALID_CONNID = -16;
	public static final int ERROR_OUTOF_CONNID = -18;	
	public static final int ERROR_READ_TIMEOUT = -17;
	
	public static final int ERROR_DNS_RESOLVE = -4;
	public static final int ERROR_OK = 0;
	public static final int ERROR_SELECT = -8;
	public static final int ERROR_SELECT_TIMEOUT = -9;
	public static final int ERROR_SOCKET_SEND = -7;
	public static final int ERROR_SOCKET_BIND = -6;
	public static final int ERROR_SOCKET_CREATE = -5;	
	public static final int ERROR_SOCKET_RECEIVE = -10;
	public static final int ERROR_MEMORY_ALLOCATE = -3;
	public static final int ERROR_P2P_SERVER2_NULL = -2;
	public static final int ERROR_P2P_SERVER1_NULL = -1;
	public static final int ERROR_MODULE_NOT_FOUND = -19;
	public static final int ERROR_JNI_CALL = -20;
	
	/**
	 * The device-side error codes are positive (255 and 254 as int), so they can never equal any
	 * of the negative connection errors above.
	 */
	public static final int DEVICE_ERROR_SHORT_CUT = 0xff;
	public static final int DEVICE_ERROR_OPEN = 0xfe;

	public static final int LOCAL_PORT = 18650;
	
	public static final String AUTO_MODE_OPEN = "OPEN";
	public static final String AUTO_MODE_SHARED = "SHARED";
	public static final String AUTO_MODE_WPA = "WPA";
	public static final String AUTO_MODE_WPA2 = "WPA2";
	
	public static final String ENCRY_TYPE_NONE = "NONE";
	public static final String ENCRY_TYPE_WEP = "WEP";
	public static final String ENCRY_TYPE_TKIP = "TKIP";
	public static final String ENCRY_TYPE_CCMP = "CCMP";
	
	/**
	 * These are user-visible status labels. The P2P, LAN, relay, generic connected and online
	 * entries hold identical text, so the label alone cannot tell those states apart.
	 */
	public static final String SC_STATE_IDLE = "未连接";
	public static final String SC_STATE_CONNECTED_P2P = "在线";
	public static final String SC_STATE_CONNECTED_LAN = "在线";
	public static final String SC_STATE_CONNECTED_RLY = "在线";
	public static final String SC_STATE_CONNECTING = "发现设备中...";
	public static final String SC_STATE_DISCOVERING = "已发现,连接中...";
	public static final String SC_STATE_INVALID_MID = "不合法的ID";
	public static final String SC_STATE_CONNECTED = "在线";
	public static final String SC_STATE_OFFLINE = "离线";
	public static final String SC_STATE_ONLINE = "在线";
	public static final String SC_STATE_PASS_ERROR = "密码错误";
	public static final String SC_STATE_ClOSED = "关闭";
		
	public static final int OFFONLINE_TIMES = 4;
	public final static int BROADCASE_FIND_BLOCK = 4;
	
	public final static int STATE_DISCONNECTED  = 0;
	public final static int STATE_CONNECTING    = 1;   
	public final static int STATE_CONNECTED     = 2;	
	
	public final static int CONNECT_MODE_NONE   = 0;
	public final static int CONNECT_MODE_LAN    = 1;	
	public final static int CONNECT_MODE_CROSS  = 2;
	public final static int CONNECT_MODE_P2P    = 3;
	
	public final static int MODULE_STATE_IDLE = 0;
	public final static int MODULE_STATE_CONNECTTING = 1;
	public final static int MODULE_STATE_CONNECTTED = 2; //已连接，在线。
	public final static int MODULE_STATE_CLOSE = 3; //关闭。
	public final static int MODULE_STATE_OFFLINE = 4; 
	public final static int MODULE_STATE_DISCOVERING = 5;
	
	public final static int WORK_MODE_BROADCASE = 0;
	public final static int WORK_MODE_DIRECT = 1;
	public final static int WORK_MODE_P2P = 3;	
	public final static int WORK_MODE_FIND = 4;	
			
	/*
	 * P2P
	 */
	    public final static int DSN_ANALY_COUNTER_LIMIT = 30;
	    public final static int P2P_SERVER_LIST_LENGHT = 16;
	    public final static String BROADCASE_IP_ADDRESS = "255.255.255.255";
	    public final static String P2P_SERVER_ADDRESS1 = "203.0.113.10";
	    public final static String P2P_SERVER_ADDRESS2 = "192.168.0.167";
	    public final static String P2P_SERVER_ADDRESS3 = "192.168.0.168";
	    public final static String P2P_SERVER_ADDRESS4 = "192.168.0.169";
	    
	    public final static String P2P_DEFAULT_ADDRESS = "p2pserver.example";	   	
		
	/**
	 * The command codes run consecutively from 0x00 to 0x0C. They are typed byte, so they can be
	 * stored in a byte array without a cast.
	 */
	public final static byte CMD_READ_STATUS = 0;
	public final static byte CMD_POWER = 0x01;
	public final static byte CMD_MODE = 0x02;
	public final static byte CMD_TIMER  = 0x03;
	public final static byte CMD_SET_FAN_SPEED  = 0x04;
	public final static byte CMD_LOCK  = 0x05;  //锁定的功能
	public final static byte CMD_CF  = 0x06;  //常风的功能
	public final static byte CMD_COOL = 0x07;  //制冷的功能
	public final static byte CMD_UP_DOWN_SW = 0x08;  //上下挥动
	public final static byte CMD_L_R_SW= 0x09;  //左右挥动
	public final static byte CMD_FAN_MODE = 0x0A;  //风的类型
	public final static byte CMD_ECO = 0x0B;  //Eco状态
	public final static byte CMD_VAL = 0x0C;
	
	
	/**
	 * Each VALUE_ group numbers the settings for one command starting at 0. Power, for example,
	 * uses 0 for off, 1 for on and 2 for ORDER, so a power value is not a plain boolean.
	 */
	public final  static int VALUE_MODE_COLD = 0;
	public final  static int VALUE_MODE_LOW = 1;
	public final  static int VALUE_MODE_HIGH = 2;
	
	public final  static int VALUE_ENVIRO_PRE_HOT = 0;
	public final  static int VALUE_ENVIRO_BAD = 1;
	public final  static int VALUE_ENVIRO_NORMAL = 2;
	public final  static int VALUE_ENVIRO_GOOD = 3;
	
	public final static int VALUE_LOCK_UNLOCK = 0;
	public final static int VALUE_LOCK_LOCK = 1;
	
	public final static int VALUE_WIND_TYPE_PUTONG = 0;
	public final static int VALUE_WIND_TYPE_ZIRAN = 1;
	public final static int VALUE_WIND_TYPE_SHUIMIAN = 2;	
	public final static int VALUE_WIND_TYPE_ZHINENG = 3;
	public final static int VALUE_WIND_TYPE_CHAOQIANG = 4;
	public final static int VALUE_WIND_TYPE_CHAOWEI = 5;
	
	public final static int VALUE_TEMP_C = 0;
	public final static int VALUE_TEMP_F = 1;
	
	public final static int VALUE_POWER_OFF = 0;
	public final static int VALUE_POWER_ON = 1;
	public final static int VALUE_POWER_ORDER = 2;
	
	
	public final static int VALUE_ECO_OFF = 0;
	public final static int VALUE_ECO_ON = 1;
	
	
	public final static int VALUE_COOL_OFF = 0;
	public final static int VALUE_COOL_ON = 1;	
	
	public final static int VALUE_L_R_SW_OFF = 0;
	public final static int VALUE_L_R_SW_ON = 1;	
	
	public final static int VALUE_UP_DOWN_SW_OFF = 0;
	public final static int VALUE_UP_DOWN_SW_ON = 1;
	
	public final static int VALUE_VAL_OFF = 0;
	public final static int VALUE_VAl_ON = 1;
	
	
	/**
	 * The cast applies to the numerator before the division, giving 1.5, about 1.667 and about
	 * 1.778. Without it, 3 / 2 would be integer division and yield 1.
	 */
	public static final float RATIO_3_2 = (float) 3 / 2;
	public static final float RATIO_5_3 = (float) 5 / 3;
	public static final float RATIO_16_9 = (float) 16 / 9;
	
	/**
	 * These strings are Intent extra keys. BlockChangePassActivity returns the new password under
	 * VAL_PARAMETER_RETRUN.
	 */
	public static final String VAL_PARAMETER_MODULE_ID = "module_id";
	public static final String VAL_PARAMETER_RETRUN = "return";
	public static final String VAL_PARAMETER_IS_UPDATE = "isupdate";
	
	
	
	public final static String VALUE_WARN_SET = "warn_dialog";
	public final static String VALUE_WARN_TITLE = "warn_title";
	public final static String VALUE_WARN_TIP1 = "show_tip1";
	
	public final static String VALUE_TEMPERATURE_SET = "temperature";
	public final static String VALUE_TEMPERATURE_SET_CANCEL = "showcancel";
	
	public final static String VALUE_TIME_SET_HOUR = "hour";
	public final static String VALUE_TIME_SET_MINUTE = "minute";
	
	public static final String VALUE_SHOW_TITLE = "show_title";
	
	public static final String VALUE_SELECT_WEEK = "selectweek";
	public static final String VALUE_SELECT_MODE = "selectmode";

	/**
	 * The launching screen fills these extras for BlockChangePassActivity. CONNID is an int, and a
	 * missing CONNID reads as -1, which blocks saving. ID, NAME and PASS are strings, and PASS
	 * holds the current password that the user must retype.
	 */
	public final static String PASS_UPDATE_BLOCK_CONNID = "pass_update_block_connid";
	public final static String PASS_UPDATE_BLOCK_NAME = "pass_update_block_name";
	public final static String PASS_UPDATE_BLOCK_ID = "pass_update_block_id";
	public final static String PASS_UPDATE_BLOCK_PASS = "pass_update_block_pass";
	public final static String PASS_UPDATE_SHOW_PASS = "pass_update_show_pass";
	public final static String PASS_WEEK_SELECT = "pass_week_select";
	
	public final static String PASS_WARMER_ID = "pass_warmer_id";
	public final static String PASS_WARMER_NAME = "pass_warmer_name";
	public final static String VALUE_DETAIL_BLOCKID = "detail_blockid" ;
	
	
	
	
	//FAN COMMAND
	public final static byte SOI = 0x7e;
	/**
	 * 0x7e, 0x0d and 0x5a are all below 0x80, so they fit in a signed byte without a cast. EOI and
	 * APP_EOI hold different values.
	 */
	public final static byte EOI = 0x0d;
	public final static byte APP_EOI = 0x5a;
	
	/**
	 * Nested classes in an interface are implicitly public and static, so these codes are reached
	 * as AppConstants.AUTH_MODE.AUTH_OPEN and so on. The four modes are numbered 0 to 3 in the
	 * same order as the AUTO_MODE_ strings above.
	 */
	class AUTH_MODE
	{
		public final static byte AUTH_OPEN = 0x00;
		public final static byte AUTH_SHARED = 0x01;
		public final static byte AUTH_WPAPSK = 0x02;
		public final static byte AUTH_WPA2PSK = 0x03;
	}
	
	/**
	 * These are numbered 0 to 3 in the order of the ENCRY_TYPE_ strings, although the fourth
	 * string is CCMP while the fourth byte name here is AES.
	 */
	class ENCRY_TYPE
	{
		public final static byte ENCRY_NONE = 0x00;
		public final static byte ENCRY_WEP = 0x01;
		public final static byte ENCRY_TKIP = 0x02;
		public final static byte ENCRY_AES = 0x03;
	}
	
	class KEY_FORMAT
	{
		public final static byte KEY_HEX = 0x00;
		public final static byte KEY_ASCII = 0x01;
	}

	/**
	 * The first six codes, 0 to 5, name the six sender-to-receiver directions among MC, SC and the
	 * server. The packet types run consecutively from 0x64 (100) to 0x68 (104).
	 */
	class DATA_TYPE
	{
		public final static byte MC_TO_SERVER = 0x00;
		public final static byte SC_TO_SERVER = 0x01;
		public final static byte SERVER_TO_SC = 0x02;
		public final static byte SERVER_TO_MC = 0x03;
		public final static byte MC_TO_SC = 0x04;
		public final static byte SC_TO_MC = 0x05;
		
		public final static byte PACKET_TYPE_REG_SC_INFO =  0x64;
		public final static byte PACKET_TYPE_GET_SERVER_LIST = 0x65;
		public final static byte PACKET_TYPE_DETECT_ONLINE_SERVER = 0x66;
		public final static byte PACKET_TYPE_GET_SC_INFO = 0x67;
		public final static byte PACKET_TYPE_SC_KEEPALIVE = 0x68;
		
		/**
		 * The punch indices are consecutive, so index n has the value 0x2E + n: index 1 is 0x2F
		 * and index 9 is 0x37.
		 */
		public final static byte PACKET_TYPE_PUNCH_INDEX_1 = 0x2f;
		public final static byte PACKET_TYPE_PUNCH_INDEX_2 = 0x30;
		public final static byte PACKET_TYPE_PUNCH_INDEX_3 = 0x31;
		public final static byte PACKET_TYPE_PUNCH_INDEX_4 = 0x32;
		public final static byte PACKET_TYPE_PUNCH_INDEX_5 = 0x33;
		public final static byte PACKET_TYPE_PUNCH_INDEX_6 = 0x34;
		public final static byte PACKET_TYPE_PUNCH_INDEX_7 = 0x35;
		public final static byte PACKET_TYPE_PUNCH_INDEX_8 = 0x36;
		public final static byte PACKET_TYPE_PUNCH_INDEX_9 = 0x37;
	}
	
	/**
	 * The status codes run from 0 to 6: offline, two discovery paths, a punch attempt, then one
	 * code for each connected path (LAN, punch, relay).
	 */
	class SC_STATUS
	{
		public final static  byte OFFLINE_STATE = 0x00;
		public final static  byte FIND_SC_FROM_LAN = 0x01;
		public final static  byte FIND_SC_FROM_WAN = 0x02;
		public final static  byte TRY_PUNCH_TO_SC = 0x03;
		public final static  byte LAN_CONNECTETED = 0x04;
		public final static  byte PUNCH_CONNECTTED = 0x05;	
		public final static  byte RELAY_CONNECTTED = 0x06;	
	}
	
	class SC_SUB_STATUS
	{
		public final static  byte SEND_PACKET_1_3 = 0x01;
		public final static  byte WAIT_PACKET_2_5_7 = 0x02;
		public final static  byte SEND_PAKCET_8 = 0x03;
		public final static  byte WAIT_PAKCET_9 = 0x04;
	}

	/**
	 * COMMAND_HOLE_PUNCH has the same value, 0x30, as PACKET_TYPE_PUNCH_INDEX_2 in DATA_TYPE. The
	 * meaning of that byte therefore depends on which field of a packet is being read.
	 */
	class COMMAND_ACK_CODE
	{
		public final static byte COMMAND_HOLE_PUNCH = 0x30;
		public final static byte SC_ACK_NORMAL = 0x00;
		public final static byte SC_ACK_NOT_EXIST = 0x01;
		public final static byte SC_ACK_OVERTIME = 0x02;
		public final static byte SC_ACK_PASS_ERROR = 0x03;
	}
	
	class MSG_TYPE
	{
		public final static byte MSG_TYPE_LIST_STATUS = 0x01;	
		public final static byte MSG_TYPE_SET_ALL = 0x02;	
		public final static byte MSG_TYPE_PASS_ERROR = 0x03;
		public final static byte MSG_TYPE_SET_OVERTIME = 0x04;	
		public final static byte MSG_TYPE_SET_STATUS = 0x05;	
	}
		
	public final static int BROADCAST_COUNTER_LIMIT = 4;
	public final static int BROADCAST_PORT = 9999;
	
	public final static int CONN_TIMEOUT_SECS = 20000;
	public final static int MAX_RETRY_TIMES = 1;
	
	public static final int INVALID_DEVICETYPE = 0;
	public static final int VALID_DEVICETYPE = 1;
	
	
	public final static int MSG_FLASH_BLOCK = 1;
	public final static int MSG_RECEIVE_PACKET_FROM_SC = 2;
	public final static int MSG_RECEIVE_PACKET_FROM_P2P_SERVER_SC = 3;
	public final static int MSG_RECEIVE_PACKET_AFTER_BROADCAST = 4;
	public final static int MSG_RECEIVE_BLOCK_FIND = 5;
	public final static int MSG_RECEIVE_BLOCK_FIND_SUCCESS = 6;	
	public final static int MSG_DSN_ANALYS_FINISH = 8;
	public final static int MSG_DSN_ANALYS_FIRST_DONE = 13;
	
	public final static int MSG_MODULE_STATE_CHANGE = 9;//模块链接状态改变。	
	public final static int MSG_MODULE_RECEIVE_DATA = 10;//模块通过网络收到数据。	
	
	public final static int MSG_CONNECT_SUCCESS = 11;
	public final static int MSG_CLOSE_OTHER_MODULE = 12;
	
	/**
	 * The device types 0 and 1 sit well apart from the fan types 150 and 151. INVALID_DEVICETYPE
	 * and VALID_DEVICETYPE above form a separate 0/1 flag and are not device types.
	 */
	public final static int DEVICE_TYPE_ZHINUAN= 0;
	public final static int DEVICE_TYPE_BILU= 1;
	public final static int DEVICE_TYPE_FAN = 150;
	public final static int DEVICE_TYPE_FAN_BLE = 151;

	public static final int MSG_TO_CONNECT_BLE = 13;
	public static final int MSG_TO_DISCONNECT_BLE = 14;
    
    /*
     * SQL Operations.
     */
    public static final String DATABASE_NAME = "singfanble_and.db";
    public static final String TABLE_BLOCK = "ModuleInfo";
    public static final int DATABASE_VERSION = 1;
    
    public final static String F_BLOCK_ID = "ModuleBlockId";
    public final static String F_BLOCK_NAME = "ModuleName";
    public final static String F_BLOCK_ADDRESS = "ModuleBlockAddress";
    public final static String F_BLOCK_PASS = "ModulePass";
    public final static String F_BLOCK_PORT = "ModulePort";
    
    /**
     * Neither flag is 0, so an int field that was never assigned matches neither of them.
     */
    public static final int DATA_IS_MODIFY = 1;
    public static final int DATA_IS__NOT_MODIFY = 2;

}
