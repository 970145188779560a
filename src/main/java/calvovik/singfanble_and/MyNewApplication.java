/*
 * Holds values for the whole process. In onCreate it reads the screen size and derives x and y
 * scale ratios against a 1136x640 base. It also stores a P2P init flag and the IDs of newly added
 * modules, which other code reads and writes through getters and setters. mRealRatio is not set
 * here and stays 0 until setRealRatio is called.
 */
package calvovik.singfanble_and;

import android.app.Application;

public class MyNewApplication extends Application {
	
	/**
	 * Reset to false in onCreate; becomes true only when setP2PInitSuccess is called.
	 */
	private boolean p2PInitSuccess = false;
	
	
	/**
	 * Defaults to 0; only setRealRatio changes it.
	 */
	private float mRealRatio;
	private float xratio;
	private float yratio;
	private int screen_width;
	private int screen_height;
	//保存用户新添加设备的Id号
	private String[] newAddModuleIds = null;
	@Override
	public void onCreate() {
		super.onCreate();
		p2PInitSuccess = false;
		newAddModuleIds = null;	
		// Both sizes must be stored before setXYRatio, which takes them as arguments.
		setScreen_width(calvovik.mode.Utils.getScreenWidth(this));
		setScreen_height(calvovik.mode.Utils.getScreenHeight(this));
		setXYRatio(screen_width, screen_height, isValidScreen(screen_width, screen_height));
	}

	public float getRealRatio() {
		return mRealRatio;
	}

	public void setRealRatio(float realRatio) {
		mRealRatio = realRatio;
	}
	public float getXratio() {
		return xratio;
	}

	public void setXratio(float xratio) {
		this.xratio = xratio;
	}

	public float getYratio() {
		return yratio;
	}

	public void setYratio(float yratio) {
		this.yratio = yratio;
	}

	public boolean isP2PInitSuccess() {
		return p2PInitSuccess;
	}

	public void setP2PInitSuccess(boolean p2pInitSuccess) {
		p2PInitSuccess = p2pInitSuccess;
	}
	
    /**
     * Stores the array by reference, so later changes to it by the caller are visible here.
     */
    public void setNewAddModuleIds(String[] newAddModuleId){
    	newAddModuleIds = newAddModuleId;
    }
    
    public String[] getNewAddModuleIds(){
    	return newAddModuleIds;
    }
	
    /**
     * Accepts only these portrait width/height pairs: for example 1080x1920 is accepted, but
     * 1920x1080 is rejected because 1920 is not a listed width.
     */
    public boolean isValidScreen(int width, int height) {
    	boolean isValid = false;
    	switch(width) {
    	case 480:
    		if(height == 800 || height == 854) {
    			isValid = true;
    		}
    		break;
    	case 540:
    		if(height == 960) {
    			isValid = true;
    		}
    		break;
    	case 720:
    		if(height == 1200 || height == 1280) {
    			isValid = true;
    		}
    		break;
    	case 800:
    		if(height == 1280) {
    			isValid = true;
    		}
    		break;
    	case 1080:
    		if(height == 1920) {
    			isValid = true;
    		}
    		break;
    	}
    	return isValid;
    }
	
	// ratios are always computed against a 1136x640 base; isValid is not consulted
	public void setXYRatio(int screen_width, int screen_height, boolean isValid) {
		if(true) {
			// The longer side is divided by 1136 and the shorter by 640, and a square screen takes
			// this branch. For example, 1920x1080 gives xratio 1.690 and yratio 1.6875, while
			// 1080x1920 gives yratio 1.690 and xratio 1.6875.
			if(screen_width >= screen_height) {
				xratio = (float)screen_width/1136;
				yratio = (float)screen_height/640;
			}else {
				yratio = (float)screen_height/1136;
				xratio = (float)screen_width/640;
			}			
		}else {
			xratio = 1.0f;
			yratio = 1.0f;
		}

	}

	public int getScreen_width() {
		return screen_width;
	}

	public void setScreen_width(int screen_width) {
		this.screen_width = screen_width;
	}

	public int getScreen_height() {
		return screen_height;
	}

	public void setScreen_height(int screen_height) {
		this.screen_height = screen_height;
	}
	

}
