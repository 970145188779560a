/*
 * Callback that reports how a first-time configuration run ended: success, error or timeout.
 */
package com.calderio;

public interface FirstTimeConfigListener {
	
enum FtcEvent{
		FTC_SUCCESS,
		FTC_ERROR,
		FTC_TIMEOUT
	}
	
	void onFirstTimeConfigEvent(FtcEvent event, Exception exception);

}
