package calvovik.singfanble_and;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import com.bralevex.LeDeviceInfo;
import com.bralevex.impl.GattTransaction;
import com.bralevex.impl.LeService;
import com.bralevex.util.TransactionQueue;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import calvovik.classes.CircleGroupButton;
import calvovik.classes.MyVolumeBar;
import calvovik.mode.DialogFactory;

public class ControlActivity extends Activity implements AppConstants,
IWeiboHandler.Response,TransactionQueue.Consumer<GattTransaction>
{
	//屏幕显示的
	//向滑控件
	MyVolumeBar mSpeedBar;
	CircleGroupButton mTypeBar;
	private MyVolumeBar mTimeBar;
	private ImageView mZiranTuImg,mZiranZiImg,mPutongTuImg,mPutongZiImg,
		mShuimianTuImg,mShuimianZiImg,mZhinengTuImg,mZhinengZiImg;
	private ImageView mTypeShu1Img,mTypeShu2Img,mTypeHeng1Img,mTypeHeng2Img;
	
	private ImageView mTimeTitleImg, speedTitleImg, typeTitleImg;
	//按钮
	private Button mTimePowerBtn, mTimeBtn;
	private Button mYaoTouBtn,mJieNengBtn,mYuYinBtn;
	
	
	private LeService mService;
	private boolean mIsOnline = false;
	
	
	private int TAG_SELECTED=1;
	private int TAG_UNSELECT=0;
	/**
	 * Every wind type goes back to unselected and all four indicator images are hidden.
	 * ShowWindType relies on this so at most one type is shown as selected.
	 */
	private void disableAllWindTypeControl()
	{
		mZiranTuImg.setTag(TAG_UNSELECT);
		mZiranTuImg.setImageResource(R.drawable.type_ziran_tu_d);
		mZiranZiImg.setImageResource(R.drawable.type_ziran_zi_d);
		mPutongTuImg.setTag(TAG_UNSELECT);
		mPutongTuImg.setImageResource(R.drawable.type_putong_tu_d);
		mPutongZiImg.setImageResource(R.drawable.type_putong_zi_d);
		mShuimianTuImg.setTag(TAG_UNSELECT);
		mShuimianTuImg.setImageResource(R.drawable.type_shuimian_tu_d);
		mShuimianZiImg.setImageResource(R.drawable.type_shuimian_zi_d);
		mZhinengTuImg.setTag(TAG_UNSELECT);
		mZhinengTuImg.setImageResource(R.drawable.type_zhineng_tu_d);
		mZhinengZiImg.setImageResource(R.drawable.type_zhineng_zi_d);
		
		mTypeShu1Img.setVisibility(View.INVISIBLE);
		mTypeShu2Img.setVisibility(View.INVISIBLE);
		mTypeHeng1Img.setVisibility(View.INVISIBLE);
		mTypeHeng2Img.setVisibility(View.INVISIBLE);
	}
	
	
	//根据设备工作状态选择Title显示
	private void setTitleImage(boolean deviceIsOpen)
	{
		if(deviceIsOpen)
		{
			mTimeTitleImg.setImageResource(R.drawable.nav_time);
			speedTitleImg.setImageResource(R.drawable.nav_locate);
			typeTitleImg.setImageResource(R.drawable.nav_type);
			mTimeBtn.setBackgroundResource(R.drawable.bar_time_btn);
		}
		else
		{
			mTimeTitleImg.setImageResource(R.drawable.nav_order);
			speedTitleImg.setImageResource(R.drawable.nav_locate);
			typeTitleImg.setImageResource(R.drawable.nav_type);
			mTimeBtn.setBackgroundResource(R.drawable.bar_order_btn);
		}
	}
	
	//显示风种类型
	private void ShowWindType(int wind_type)
	{
		disableAllWindTypeControl();
		// A wind_type outside 0..3 leaves every type unselected and every indicator hidden.
		switch(wind_type)
		{
		case 0://普通风
			mPutongTuImg.setTag(TAG_SELECTED);
			mPutongTuImg.setImageResource(R.drawable.type_putong_tu_s);
			mPutongZiImg.setImageResource(R.drawable.type_putong_zi_s);
			mTypeShu1Img.setVisibility(View.VISIBLE);
			break;
		case 1:
			mZiranTuImg.setTag(TAG_SELECTED);
			mZiranTuImg.setImageResource(R.drawable.type_ziran_tu_s);
			mZiranZiImg.setImageResource(R.drawable.type_ziran_zi_s);
			mTypeHeng2Img.setVisibility(View.VISIBLE);
			break;
		case 2:
			mShuimianTuImg.setTag(TAG_SELECTED);
			mShuimianTuImg.setImageResource(R.drawable.type_shuimian_tu_s);
			mShuimianZiImg.setImageResource(R.drawable.type_shuimian_zi_s);
			mTypeHeng1Img.setVisibility(View.VISIBLE);
			break;
		case 3:
			mZhinengTuImg.setTag(TAG_SELECTED);
			mZhinengTuImg.setImageResource(R.drawable.type_zhineng_tu_s);
			mZhinengZiImg.setImageResource(R.drawable.type_zhineng_zi_s);
			mTypeShu2Img.setVisibility(View.VISIBLE);
			break;
		}
		
	}
	
	/**
	 * The three modeControl helpers only set the selected state of their button. They do not
	 * change whether it is enabled.
	 */
	private void modeControl_Yaotou(boolean isToLight)
	{
		if(isToLight){
			mYaoTouBtn.setSelected(true);
		}
		else
		{
			mYaoTouBtn.setSelected(false);
		}
		
	}
	
	private void modeControl_Jieneng(boolean isToLight)
	{
		if(isToLight){
			mJieNengBtn.setSelected(true);
		}
		else
		{
			mJieNengBtn.setSelected(false);
		}
	}
	
	private void modeControl_Yuyin(boolean isToLight)
	{
		if(isToLight){
			mYuYinBtn.setSelected(true);
		}
		else
		{
			mYuYinBtn.setSelected(false);
		}
		
	}	

	
	// Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenAPI。
	private Tencent mTencent = null;
	IUiListener qZoneShareListener;
	public void shareQZone()
	{
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", getString(R.string.about_share_title));
		params.putString("summary", getString(R.string.about_share_content));
		params.putString("targetUrl", getString(R.string.about_share_url));
		params.putString("appName", getString(R.string.about_share_title));
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add("http://www.fanmaker.example/productsd.php?nid=1213&cid=10&sid=9");
		params.putStringArrayList("imageUrl", imageUrls);
		
		doShareToQzone(params);
	}
	private void doShareToQzone(Bundle params)
	{
		// 在子线程中调用分享到QQ空间
		final Bundle param = params;
		final ControlActivity activity1 = this;
		new Thread(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQzone(activity1, param, qZoneShareListener);
			}
		}).start();
	}
	
	private IWXAPI mWeiXinApi;
	private void regToWinxin()
	{
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		mWeiXinApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// 将该app注册到微信
		mWeiXinApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	private void doShareToWeiQuan(boolean isShareToWQuan)
	{
		int TIMELINE_SUPPORTED_VERSION = 0x21020001;
		int wxSdkVersion = mWeiXinApi.getWXAppSupportAPI();
		// Moments sharing needs a WeChat API level at least this constant. Below it the user gets
		// a toast and a dialog, and nothing is sent.
		if(wxSdkVersion < TIMELINE_SUPPORTED_VERSION){
			Toast.makeText(this, "wxSdkVersion = " + Integer.toHexString(wxSdkVersion) + "\ntimeline not supported", Toast.LENGTH_LONG).show();
			DialogFactory.ToastDialog(this,getString(R.string.dialog_title) , "微信版本号："+Integer.toHexString(wxSdkVersion)+"\n不支持微信朋友圈");
		}
		else 
		{
			// 初始化一个WXWebpageObject，填写url
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = getString(R.string.about_share_url);
			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			if(isShareToWQuan)
			{
				msg.title = getShareContent();
			}
			else
			{
				msg.title = getString(R.string.about_share_title);
			}
			
			msg.description = getString(R.string.about_share_content);
			// 设置缩略图
			try {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.block_group_s);
				// The thumbnail is scaled to 150x150 and the full-size bitmap is recycled. Any
				// exception here leaves the message without a thumbnail, but it is still sent.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				bmp.recycle();
				msg.setThumbImage(thumbBmp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("fancontrol_and");
			req.message = msg;
			// The same flag picks the title and the scene: Moments gets the formatted share text,
			// a chat gets the plain title.
			if(isShareToWQuan)
			{
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			else
			{
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			
			// 调用api接口发送数据到微信
			mWeiXinApi.sendReq(req);
		}

	}
	// 生成一个唯一的字符串标识，以区分不同的请求
	private String buildTransaction(final String type) {
		// The id is the type followed by the current milliseconds, so "fancontrol_and" at 12345 ms
		// becomes "fancontrol_and12345". A null type gives just the milliseconds.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	// 微博分享
	private IWeiboShareAPI mWeiboShareAPI;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A Weibo share result comes back as a new intent and is passed on to onResponse.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 show success, cancel and failure; any other code shows nothing.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, 
					getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg, 
					Toast.LENGTH_LONG).show();
			break;
		}
	}
	private void doShareToWeibo()
	{
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = getShareContent();
		weiboMessage.textObject = textObject;
		// One decoded bitmap serves as both the image and the webpage thumbnail.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.block_group_s);
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bmp);
		weiboMessage.imageObject = imageObject;
		WebpageObject mediaObject = new WebpageObject();
		// 设置 Webpage 消息参数  
				mediaObject.identify = Utility.generateGUID();
				mediaObject.title = getString(R.string.about_share_title);
				mediaObject.description = getString(R.string.about_share_content);
				// 设置缩略图
				mediaObject.setThumbImage(bmp );
				mediaObject.actionUrl = getString(R.string.about_share_url);
				mediaObject.defaultText = getString(R.string.about_share_title);
				weiboMessage.mediaObject = mediaObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		
		 AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				 "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		 Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
		    // With no stored token an empty string is sent. A token received in onComplete is
		    // saved for the next share.
		    String token = "";
		    if (accessToken != null) {
		    	token = accessToken.getToken();
		    }
		mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {
			
			@Override
			public void onWeiboException( WeiboException arg0 ) {
			}
			
			@Override
			public void onComplete( Bundle bundle ) {
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
			}
			
			@Override
			public void onCancel() {
			}
		});
	}
	
	private String getShareContent()
	{
		String format = getString(R.string.weibosdk_demo_share_webpage_template);
		String text = String.format(format, getString(R.string.about_share_title),getString(R.string.about_share_content));
		return text;
	}
	
	/**
	 * 闪烁动画
	 */
	private void startFlick(View view)
	{
		if (null == view) 
		{
			return;
		}
		// Fades from opaque to clear over 1000 ms, then reverses without end, so one full blink
		// takes 2 seconds. stopFlick clears it, and null views are ignored by both.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(alphaAnimation);
	}
	private void stopFlick(View view)
	{
		if (null == view) 
		{
			return;
		}
		view.clearAnimation();
	}

	private int mCurrentModuleIndex=-1;//从设备列表里面选择一个作为当前控制项	
	private List<LeDeviceInfo> mLeDeviceLists=null;
	private MessageHandler mMessageHandler = null;
	private int mCurrentWindType=0;
	private LeDeviceListAdapter mLeDeviceListAdapter = null;
	
	private void resetList(){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mLeDeviceLists = new ArrayList<LeDeviceInfo>();
				mLeDeviceLists.clear();
				mLeDeviceListAdapter.update(mLeDeviceLists);
				mLeDeviceListAdapter.notifyDataSetChanged();
			}
		});
	}
	private  void appendDevice( final BluetoothDevice device, final String type )
	{
		// List changes are posted to the UI thread, so additions, resets and adapter refreshes run
		// there one after another.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Add this device to the list (if not already included).
				String devid = device.getAddress();
				int serialNo = 1;
				boolean needAdd = true;
				if (mLeDeviceLists != null) {
					// Devices are matched by address, so a device seen again is never added twice.
					for (int i = 0; i < mLeDeviceLists.size(); i++) {
						if (mLeDeviceLists.get(i).getModuleID().equals(devid)) {
							needAdd = false;
							break;
						}
					}
					if (needAdd) {
						// The next serial number is one more than the last entry's, not the list
						// size. Serials 1, 2, 5 give 6, and an empty list gives 1.
						if(mLeDeviceLists.size()>=1){ 
							serialNo = mLeDeviceLists.get(
									mLeDeviceLists.size() - 1).getSerialNo() + 1;
						}else{
							serialNo = 1;
						}
					}
				} else {
					mLeDeviceLists = new ArrayList<LeDeviceInfo>();
					serialNo = 1;
					needAdd = true;
				}

				if (needAdd) {
					LeDeviceInfo devInfo = new LeDeviceInfo();

					String localName = getLocalName(devid, device.getName());
					// Name fallback order: the stored local name, then the name the device
					// reports, then the unknown_device string.
					if (localName.length() == 0) {
						localName = device.getName();
					}
					if (localName == null || localName.length() == 0) {
						localName = getString(R.string.unknown_device);
					}

					devInfo.setModuleID(devid);
					devInfo.setModuleName(localName);
					devInfo.setMessageHandler(mMessageHandler);
					devInfo.setSerialNo(serialNo);
					devInfo.setModuleState(4);
					devInfo.setDevice(device);
					devInfo.setType(type);
					mLeDeviceLists.add(devInfo);
					refreshListView();
				}//if
			}
		});

	}
	private ProgressDialog mDiscoveringDialog;
	private ProgressDialog mConnectDialog;
	@Override
	protected Dialog onCreateDialog( int id, Bundle args )
	{
		Dialog dialog;

		// Id 1 is the discovery dialog and id 2 the connect dialog; any other id returns null.
		// Cancelling either one calls its matching dismiss method.
		if (id == 1)
		{
			mDiscoveringDialog = new ProgressDialog(this);
			mDiscoveringDialog.setMessage(getString(R.string.discovering));
			mDiscoveringDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel( DialogInterface dialog )
				{
					dismissDiscovery();
				}
			});
			dialog = mDiscoveringDialog;
		}
		else if (id == 2)
		{
			mConnectDialog = new ProgressDialog(this);
			mConnectDialog.setMessage(getString(R.string.connecting));
			mConnectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel( DialogInterface dialog )
				{
					dismissConnect();
				}
			});
			dialog = mConnectDialog;
		}
		else
			dialog = null;

		return dialog;
	}
	/**
	 * A selection is valid only when the list exists and the index is within 0..size-1. The
	 * starting index of -1 means nothing is selected.
	 */
	private boolean isValidSelectDevice()
	{
		boolean isValid = false;
		if(mLeDeviceLists==null)
		{
			isValid=false;
		}
		else if(mCurrentModuleIndex<0)
		{
			isValid=false;
		}
		else if(mLeDeviceLists.size()<=mCurrentModuleIndex)
		{
			isValid=false;
		}
		else
		{
			isValid=true;
		}
		return isValid;
	}
	private void refreshScreenSet(int mode,int power,int orderHour,int orderMinute,
			int wind_speed,int realityTemp,int air_quality,int wind_type,
			int device_state1,int device_state2,int device_state3,
			boolean isOnline)
	{
		//如果结果有效
		if(isValidSelectDevice())
		{
			mIsOnline = isOnline;
			changeOnlineBar();
			if(mIsOnline==false)
			{
				//当前是脱机状态，灰掉操作按钮
				disableAllControl();
			}
			else
			{
				//OnLine
				boolean toOpenPower = false;
				// The order time is handled as total minutes, e.g. 2 hours and 30 minutes becomes
				// 150, which is the value given to the time bar.
				int OrderTime = orderHour*60+orderMinute;
				// Only a power value of exactly 1 counts as on; every other value takes the
				// powered-off branch.
				if(power==1)
				{
					//设备已经打开
					toOpenPower=true;
				}
				// The titles and the time button background follow the power state before either
				// branch changes the controls.
				setTitleImage(toOpenPower);
				if(toOpenPower==true)
				{	
					// The current wind type is only updated while the device is on, so it keeps
					// its last value while off.
					mCurrentWindType=wind_type;
					//show order time
					mTimeBar.setCanControl(true);
					mTimeBar.setCurrentValue(OrderTime);
					showTimeByTime(OrderTime,true);
					mTimePowerBtn.setEnabled(true);
					openTimePowerBtn(true);
					//set Wind Type
					mYaoTouBtn.setEnabled(true);
					mJieNengBtn.setEnabled(true);
					mTypeBar.setCanControl(true);
					ShowWindType(wind_type);
					//set Wind Speed
					mSpeedBar.setCanControl(true);
					mSpeedBar.setCurrentValue(wind_speed);
					showWindSpeed(wind_speed);
					//show mode control
					modeControl_Yaotou((device_state1&0x01)!=0x00);
					modeControl_Jieneng((device_state1&0x20)!=0x00);
				}
				else
				{
					//当前设备是关着的
					//设置当前不可操作，置灰掉
					disableAllControl();
					//show order time
					mTimeBar.setCanControl(true);
					mTimeBar.setCurrentValue(OrderTime);
					showTimeByTime(OrderTime,false);
					mTimePowerBtn.setEnabled(true);
					openTimePowerBtn(false);
					
					mSpeedBar.setCanControl(false);
					mTypeBar.setCanControl(false);
					
					// While powered off, the order timer and the Jieneng button stay usable, and
					// Jieneng still shows bit 0x20. Speed, type and Yaotou are locked.
					mYaoTouBtn.setEnabled(false);
					mJieNengBtn.setEnabled(true);
					modeControl_Jieneng((device_state1&0x20)!=0x00);
				}
			}
		}
	}
	
	private BluetoothDevice mDevice;
	private void stopConnect()
	{
		// Disconnect is attempted only when both the service and a device are set; otherwise
		// nothing happens.
		if (mService != null && mDevice != null)
			mService.disconnect(mDevice);
	}

	private void appendConnectedDevices()
	{
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mService != null){
					appendDevices(mService.getConnectedDevices(), "connected");
					mLeDeviceListAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	final int[] crc_array;
	private int CRC8_Table(byte[] p,int counter) 
	{
		int crc8 = 0;
		for( int i=0; i<counter; i++)
		{
			// Table-driven CRC-8: each byte is XORed into the running value and the result indexes
			// crc_array. The & 0xff is needed because Java bytes are signed; a byte of -1 with
			// crc8 at 0 gives -1, masked to 255, so the index stays within 0..255 and crc_array
			// needs 256 entries. counter must not exceed p.length, and a counter of 0 returns 0.
			crc8  = crc_array[( crc8^p[i])& 0xff];
		}
		return crc8;
	}

}//class
