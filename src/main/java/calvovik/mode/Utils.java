/*
 * Static helpers that read the default display's width, height and density through the window
 * manager, and compute an 8-bit table-driven checksum over the first bytes of an array. Each
 * display helper fetches the WindowManager afresh from the given context, and none of the methods
 * keeps any state between calls.
 */
package calvovik.mode;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Utils {

	public static int getScreenWidth(Context context){
		WindowManager my_manage=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		Display my_display=my_manage.getDefaultDisplay();
		return my_display.getWidth();
	}
	
	public static int getScreenHeight(Context context)
	{
		WindowManager my_manage=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		Display my_display=my_manage.getDefaultDisplay();
		return my_display.getHeight();
	}
	
	public static float getScreenDensity(Context context)
	{
		// Starts at 1 so that any exception thrown below, for example from a null context, is
		// swallowed and the caller still gets a usable scale factor instead of a crash.
		float density=1;  
		try
		{
		   DisplayMetrics dm=new DisplayMetrics();
		   WindowManager my_manager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		   Display my_display=my_manager.getDefaultDisplay();
		   my_display.getMetrics(dm);
		   density = dm.density;
		   return density;
		}catch (Exception e) {
			
		}
		return density;
	}
	
	/**
	 * 256-entry lookup table. Each step of CRC8_Table reads it at the current checksum XORed with
	 * the next input byte, masked to 0..255.
	 */
	private static final int[] crc_array=
		   {   0,   94,  188, 226,  97,  63, 221, 131, 194, 156, 126, 32, 163, 253,  31,  65,
			 157, 195,  33, 127, 252, 162, 64,  30,  95,   1, 227, 189, 62, 96,  130, 220,
			  35, 125, 159, 193,  66,  28, 254, 160, 225, 191, 93,   3, 128, 222,  60, 98,
			 190, 224,   2,  92, 223, 129, 99,  61, 124,  34, 192, 158, 29, 67,  161, 255,
			  70,  24, 250, 164,  39, 121, 155, 197, 132, 218, 56, 102, 229, 187, 89,   7,
			 219, 133, 103, 57, 186, 228,  6,  88, 25,  71,  165, 251, 120, 38,  196, 154,
			 101, 59, 217, 135,   4,  90, 184, 230,  167, 249, 27, 69, 198, 152, 122, 36,
			 248, 166, 68, 26, 153, 199,  37, 123, 58, 100, 134, 216,  91,   5, 231, 185,
			 140, 210, 48, 110, 237, 179, 81, 15, 78, 16, 242, 172,  47, 113, 147, 205,
			 17, 79, 173, 243, 112, 46, 204, 146, 211, 141, 111, 49, 178, 236, 14, 80,
			 175, 241, 19, 77,  206, 144, 114, 44, 109, 51, 209, 143, 12, 82,  176, 238,
			 50, 108, 142, 208, 83, 13, 239, 177, 240, 174, 76, 18,  145, 207, 45, 115,
			 202, 148, 118, 40, 171, 245, 23, 73, 8, 86, 180, 234, 105, 55,  213, 139,
			 87, 9, 235, 181, 54, 104, 138, 212,  149, 203, 41, 119, 244, 170, 72, 22,
			 233, 183, 85, 11, 136, 214, 52, 106,  43, 117, 151, 201,  74, 20, 246, 168,
			 116, 42, 200, 150, 21, 75, 169, 247,  182, 232, 10, 84, 215, 137, 107, 53
		   };
	
	/**
	 * Reads p[0] to p[counter-1] in order, starting from a checksum of 0. A counter of 0 returns 0
	 * without touching p. A counter larger than p.length throws ArrayIndexOutOfBoundsException.
	 */
	public static byte CRC8_Table(byte[] p, int counter)
	   {
		  int crc8=0;

		  for(int i=0; i<counter; i++)
		  {
		      crc8=crc_array[0xff&(p[i]^crc8)];
		      // The byte cast can make crc8 negative (226 becomes -30). The 0xff masks in the
		      // index and in the return bring it back to 0..255, so the result is unaffected.
		      crc8=(byte)crc8;
		  }
		  return (byte)(0xff&crc8);
	   }

}
