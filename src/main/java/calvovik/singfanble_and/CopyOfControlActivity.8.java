package calvovik.singfanble_and;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bralevex.Bluebit;
import com.bralevex.LeDeviceInfo;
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

/**
 * Device control screen. It shows fan state from BLE status reports and offers sharing to QQ Zone,
 * WeChat and Weibo. Weibo share results come back through onResponse.
 */
public class CopyOfControlActivity extends Activity implements AppConstants, IWeiboHandler.Response
{
	private BluetoothLeService mBluetoothLeService;
	private Handler mHandler;
	private boolean mIsOnline=false;
	
	private ImageView timeShowImg,hourShiImg,hourGeImg,maoHaoImg,minuteShiImg,minuteGeImg;
	private MyVolumeBar mTimeBar;
	private Button mTimePowerBtn;
	private ImageView speedShiImg,speedGeImg;
	MyVolumeBar mSpeedBar;
	
	CircleGroupButton mTypeBar;	
	private ImageView typeTitleImg,speedTitleImg,mTimeTitleImg;
	
	private Button mTimeBtn,mYaoTouBtn,mYuYinBtn,mJieNengBtn;
	
	private ImageView mZiranTuImg,mZiranZiImg,mPutongTuImg,mPutongZiImg,mShuimianTuImg,mShuimianZiImg,mZhinengTuImg,mZhinengZiImg;
	private ImageView mTypeShu1Img,mTypeShu2Img,mTypeHeng1Img,mTypeHeng2Img;
	
	
	/**
	 * Stored as view tags on the wind type images by ShowWindType and disableAllWindTypeControl.
	 */
	private int TAG_SELECTED=1;   //标签为选中          
	private int TAG_UNSELECT=0;   //标签为未选中
	
	private int mCurrentModuleIndex=-1;  //当前连接设备索引
	private List<LeDeviceInfo> mLeDeviceLists=null;
	
	private boolean mIsPowerOn=false;    //开关按钮是否打开
	
	private String mCurrentBleAddress="";  //当前蓝牙地址
	
	private int mCurrentWindType=0; //当前风类型    0-普通风   1-自然风   2-睡眠风   3-智能风
	
	private BluetoothGattCharacteristic mTransTx = null;
	private BluetoothGattCharacteristic mTransRx = null;
	
	private boolean mBleIsDiscovered=false;
	private boolean mIsFirstDiscovered=true;  //是否首次发现
	
	//新浪微博
	private IWeiboShareAPI mWeiboShareAPI;
	//腾讯
	private Tencent mTencent=null;
	//微信
	private IWXAPI mWeiXinApi;	
	
	
	/**
	 * Keeps mIsPowerOn, the background and the selected state in step; set all three together
	 * through this method.
	 */
	private void openTimePowerBtn(boolean istoopen)
	{
	    if(istoopen)
	    {
	    	mIsPowerOn=true;
	    	mTimePowerBtn.setBackgroundResource(R.drawable.power_open_btn);
	    	mTimePowerBtn.setSelected(true);
	    }
	    else
	    {
	    	mIsPowerOn=false;
	    	mTimePowerBtn.setBackgroundResource(R.drawable.power_close_btn);
	    	mTimePowerBtn.setSelected(false);
	    }
	}
	//禁用所有控制组件
	private void disableAllControl()
	{
		//摇头、语音、节能控制
        mYaoTouBtn.setSelected(false);
        mYuYinBtn.setSelected(false);
        mJieNengBtn.setSelected(false);
    	mYaoTouBtn.setEnabled(false);
    	mYuYinBtn.setEnabled(false);
    	mJieNengBtn.setEnabled(false);    	
    	//倒计时
    	mTimeBar.setCanControl(true);
    	mTimeBar.setCurrentValue(0);
    	mTimeBar.setCanControl(false);
    	openTimePowerBtn(false);
    	mTimePowerBtn.setEnabled(false);
    	
    	timeShowImg.setImageResource(R.drawable.time_show_d);
    	hourShiImg.setImageResource(R.drawable.order_num0_d);
    	hourGeImg.setImageResource(R.drawable.order_num0_d);
    	minuteShiImg.setImageResource(R.drawable.order_num0_d);
    	minuteGeImg.setImageResource(R.drawable.order_num0_d);
    	maoHaoImg.setImageResource(R.drawable.order_maohao_d);
    	//风速
        mSpeedBar.setCanControl(true);
        mSpeedBar.setCurrentValue(0);
        mSpeedBar.setCanControl(false);
        speedShiImg.setImageResource(R.drawable.speed_num0_d);
        speedGeImg.setImageResource(R.drawable.speed_num0_d);
        //风类型
        mTypeBar.setCanControl(false);
        disableAllWindTypeControl();
	}
	
	//禁用所有风类型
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
	//设置上方标题
	private void setTitleImage(boolean deviceIsOpen)
	{
		// Only the time title and the time button differ between the two states.
		if(deviceIsOpen)
		{
			mTimeTitleImg.setImageResource(R.drawable.nav_time);  
		    speedTitleImg.setImageResource(R.drawable.nav_locate);
		    typeTitleImg.setImageResource(R.drawable.nav_type);
		    mTimeBtn.setBackgroundResource(R.drawable.bar_time_btn);
		}else {
			mTimeTitleImg.setImageResource(R.drawable.nav_order);  
		    speedTitleImg.setImageResource(R.drawable.nav_locate);
		    typeTitleImg.setImageResource(R.drawable.nav_type);
		    mTimeBtn.setBackgroundResource(R.drawable.bar_order_btn);
		}

	}
	
	
	//显示风类型
	private void ShowWindType(int wind_type)
	{
		// Clearing first means at most one type shows as selected. A wind_type outside 0..3 leaves
		// all four unselected.
		disableAllWindTypeControl();
		switch(wind_type)
		{
		case 0:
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
	
	
	private void modeControl_Yaotou(boolean isToLight)
	{
		if(isToLight)
		{
			mYaoTouBtn.setSelected(true);
		}else{
			mYaoTouBtn.setSelected(false);
		}
	}
	
	private void modeControl_Jieneng(boolean isToLight)
	{
		if(isToLight)
		{
			mJieNengBtn.setSelected(true);
		}else{
			mJieNengBtn.setSelected(false);
		}
	}
	
	private void modeControl_Yuyin(boolean isToLight)
	{
		if(isToLight)
		{
			mYuYinBtn.setSelected(true);
		}else{
			mYuYinBtn.setSelected(false);
		}
	}
	
	
	
	//判断是否绑定设备
	private boolean isValidSelectDevice()
	{
		// Checks run in this order so a null list or a negative index returns before the list is
		// indexed. The address is never null because it starts as "".
		boolean isValid=false;
		if(mLeDeviceLists==null)
			return isValid;
		if(mCurrentModuleIndex<0)
		    return isValid; 
		if(mCurrentBleAddress.length()==0)
		{
			Log.w("WSH_BLE", "===mCurrentBleAddress.length()==0====");
			return isValid; 
		}
	    if(mLeDeviceLists.size()<=mCurrentModuleIndex)
	    {
	    	Log.w("WSH_BLE", "===mLeDeviceLists.size()<=mCurrentModuleIndex====");
	    	return isValid; 
	    }
	    isValid=true;
	    return isValid; 
	}
	

	/**
	 * Applies one device status report to the screen. Nothing happens unless a device is selected.
	 * Offline locks everything; online splits on the power flag.
	 */
	private void refreshScreenSet(int mode,int power,int orderHour,int orderMinute,
			int wind_speed,int realityTemp,int air_quality,int wind_type,
			int device_state1,int device_state2,int device_state3,
			boolean isOnline)
	{
		if(!isValidSelectDevice())
		    return;
		
		mIsOnline=isOnline;
		changeOnlineBar();
		
		if(!mIsOnline)
		{
		    disableAllControl();
		}else {
			if(mLeDeviceLists.get(mCurrentModuleIndex)!=null)
			{
				int oldState=mLeDeviceLists.get(mCurrentModuleIndex).getModuleState();
				// The state is written and the list redrawn only when it changes, so repeated
				// reports do not refresh the list each time.
				if(oldState!=2)
				{
					mLeDeviceLists.get(mCurrentModuleIndex).setModuleState(2);
				    refreshListView();
				}
			}
			
			boolean toOpenPower=false; 
			// The countdown is kept in minutes, so 1 hour 30 minutes gives 90.
			int OrderTime=orderHour*60+orderMinute;
		    /*设置标题*/
			if(power==0x01)
				toOpenPower=true;
			setTitleImage(toOpenPower);
			if(toOpenPower)   //开机
			{
				
				mCurrentWindType=wind_type;
				
					//设置倒计时时间
					mTimeBar.setCanControl(true);
				    mTimeBar.setCurrentValue(OrderTime);
				    showTimeByTime(OrderTime,true);
					mTimePowerBtn.setEnabled(true);    //打开电源开关
					openTimePowerBtn(true);
									
				    //设置语音功能
				    mYaoTouBtn.setEnabled(true);
				    mYuYinBtn.setEnabled(true);
				    mJieNengBtn.setEnabled(true);
				    //设置风类型
				    mTypeBar.setCanControl(true);
				    ShowWindType(wind_type);
				    //设置风速
				    mSpeedBar.setCanControl(true);
				    mSpeedBar.setCurrentValue(wind_speed);
				    showWindSpeed(wind_speed);
				    
				    /*device_state*/
				    boolean yaotouTag=(device_state1&0x01)==0x00?false:true;
				    modeControl_Yaotou(yaotouTag);  //摇头
				    boolean jienengTag=(device_state1&0x20)==0x00?false:true;
				    modeControl_Jieneng(jienengTag); //节能
				    boolean yuyinTag=(device_state1&0x40)==0x00?false:true;
				    modeControl_Yuyin(yuyinTag); //语音
			}
			else     //关机
			{				
				// This must run first. It zeroes and locks every control, and then the countdown
				// bar and power button are switched back on below, so the device can still be
				// scheduled while off.
				disableAllControl();
				
					//设置倒计时时间
					mTimeBar.setCanControl(true);
				    mTimeBar.setCurrentValue(OrderTime);
					showTimeByTime(OrderTime,false);
					mTimePowerBtn.setEnabled(true);    //打开电源开关
					openTimePowerBtn(false);
					
				    mSpeedBar.setCanControl(false);
				    mTypeBar.setCanControl(false);
				    //语音功能
				    mYaoTouBtn.setEnabled(false);
				    mYuYinBtn.setEnabled(false);
				    mJieNengBtn.setEnabled(false);
			}
		}
		
	}
	
	
	
	// ---从蓝牙模块读取数据---
	private void displayGattServices(List<BluetoothGattService> gattServices) {
		// Only the first service whose upper-cased UUID matches the proprietary service is
		// handled; the return below stops the loop. A null list does nothing.
		if (gattServices == null) return;
		String uuid = null;
		for (BluetoothGattService gattService : gattServices) 
		{
			uuid=gattService.getUuid().toString().toUpperCase();
	        if(uuid.equals(Bluebit.SERVICE_ISSC_PROPRIETARY))
	        {
	        	if(mIsFirstDiscovered)
	        	    mIsFirstDiscovered=false;
	        	mBleIsDiscovered=true;
	        	
	        	//获取服务及特征
	        	List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
	    		for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) 
	    		{
	    			uuid=gattCharacteristic.getUuid().toString().toUpperCase();
	    			if(uuid.equals(Bluebit.CHR_ISSC_TRANS_RX))//接收 Client RX
	    			{
	    				mTransRx=gattCharacteristic;
	    				//执行一次
	    				mHandler.postDelayed(new Runnable() {
        		            @Override
        		            public void run() {
        		            	Log.w("WSH_BLE", "*********writeCharacteristic*********");
        		            	sendDataToSc(0,0,0,0);
        		            }
        		        }, 200);
	    	    	}
	    			else if(uuid.equals(Bluebit.CHR_ISSC_TRANS_TX)) //发送   Client TX
	    			{
	    				mTransTx=gattCharacteristic;
	    				// Notifications are switched on for the TX characteristic.
	    				mBluetoothLeService.setCharacteristicNotification(mTransTx, true);
	    			}    						
	    		}
	    		
	    		// This is reached for a matching service even when neither characteristic was
	    		// found, so mTransRx or mTransTx may still be null.
	    		changeStatusToConnected();
	    		Log.w("WSH_BLE", "=====displayGattServices======");
	    		//只处理第一个匹配的服务
	    		return;
	        }
		}
		
	}
	
	// CRC8 查表
	final int crc_array[];
		
	/**
	 * Table-driven CRC8 over the first counter bytes of p, starting from 0. Each step XORs the
	 * next byte into the running value and looks the result up in crc_array, so the table needs at
	 * least 256 entries and counter must not exceed p.length. A counter of 0 returns 0.
	 */
	private int CRC8_Table(byte[] p, int counter)
	{
		    int crc = 0;
		    for (int i = 0; i < counter; i++) 
		    {
		        // The mask keeps the index in 0..255 even though Java bytes are signed. For
		        // example, byte -1 XOR 0 gives -1, and -1 & 0xff gives 255.
		        int tmp=(p[i]^crc) & 0xff;
		        crc = crc_array[tmp];
		    }
		    return crc;  	
	}

	//************************************************QQ空间***************************************************
	IUiListener qZoneShareListener;
	public void shareQZone() {   
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);  //分享的消息类型
        params.putString("title", getString(R.string.about_share_title)); //分享的标题
        params.putString("summary", getString(R.string.about_share_content)); //分享的消息摘要
        params.putString("targetUrl", getString(R.string.about_share_url));// 这条分享消息被好友点击后的跳转URL。
        params.putString("appName", getString(R.string.about_share_title));// 应用名称
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add("http://www.vendor.example/productsd.php?nid=1213&cid=10&sid=9");
        params.putStringArrayList("imageUrl", imageUrls);
        doShareToQzone(params);
    }
	
	private void doShareToQzone(final Bundle params) {
        // shareToQzone is called off the UI thread here.
        new Thread(new Runnable() {

            @Override
            public void run() {
                mTencent.shareToQzone(CopyOfControlActivity.this, params, qZoneShareListener);
            }
        }).start();
    }
	//************************************************QQ空间***************************************************
	
	
	
	//************************************************微信朋友圈***************************************************
	private void regToWinxin()
	{
		mWeiXinApi=WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER",false);
		mWeiXinApi.registerApp("WX_APP_ID_PLACEHOLDER");
	}
	
	
    private void doShareToWeiQuan(boolean isShareToWQuan)
    {
        // WeChat clients reporting an API level below this value cannot post to the timeline. In
        // that case a toast and a dialog are shown and nothing is sent.
        final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
        int wxSdkVersion = mWeiXinApi.getWXAppSupportAPI();
        if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
            Toast.makeText(this, "wxSdkVersion = " + Integer.toHexString(wxSdkVersion) + "\ntimeline not supported", Toast.LENGTH_LONG).show();
            
            DialogFactory.ToastDialog(this, 
            		this.getString(R.string.dialog_title), 
                    "微信版本号："+Integer.toHexString(wxSdkVersion)+"\n不支持微信朋友圈");
		    
        } 
        else
        {
        	WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl =getString(R.string.about_share_url);
            WXMediaMessage msg = new WXMediaMessage(webpage);
  		    if(isShareToWQuan)
  			    msg.title = getShareContent();  //分享朋友圈 -- 标题和描述放在一起显示
  		    else
  			    msg.title = getString(R.string.about_share_title);   //分享朋友 --标题和描述分开显示
  		    msg.description = getString(R.string.about_share_content);
	  		// A failure while building the thumbnail is only logged, so the share still goes out
	  		// without an image.
	  		try {
	  			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.block_group_s);
	  		    Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			    // The full-size bitmap is recycled once the 150x150 copy exists; only the copy is
			    // attached.
			    bmp.recycle(); 
			    msg.setThumbImage(thumb);
	  		} catch (Exception e) {
	  			e.printStackTrace();
	  		}  		    
            
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("singfanble_and");
            req.message = msg;
            // true posts to the timeline, false sends to a chat session.
            if(isShareToWQuan)
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            else
            	req.scene = SendMessageToWX.Req.WXSceneSession;
            mWeiXinApi.sendReq(req);
        }
    
    }
	
    private String buildTransaction(final String type) {
        // The result is the type followed by the current time in milliseconds; a null type gives
        // the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	//************************************************微信朋友圈***************************************************
	
	
    //******************************************************新浪微博***********************************************
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // 接收微博客户端返回的分享结果，结果回调到 onResponse
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes other than 0, 1 and 2 show nothing.
		switch (baseResp.errCode) {
        case 0: // 成功
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
            break;
        case 1: // 取消
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
            break;
        case 2: // 失败
            Toast.makeText(this, 
                    getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg, 
                    Toast.LENGTH_LONG).show();
            break;
        }
	}
	
    private void doShareToWeibo()
    {
    	// 1. 初始化微博的分享消息
    	WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

  		// 文本信息
    	TextObject textObject = new TextObject();
  		textObject.text = this.getShareContent();
  		weiboMessage.textObject = textObject;			    		
  		
  		// 图片信息
  		Bitmap bmp= BitmapFactory.decodeResource(getResources(), R.drawable.block_group_s);
  		ImageObject imageObject=new ImageObject();
  		imageObject.setImageObject(bmp);
  		weiboMessage.imageObject=imageObject;
  		
  		// 图文混合
  		WebpageObject mediaObject = new WebpageObject();
  		mediaObject.identify = Utility.generateGUID();
  		mediaObject.title = this.getString(R.string.about_share_title);
  		mediaObject.description = this.getString(R.string.about_share_content);
  		mediaObject.setThumbImage(bmp);
  		mediaObject.actionUrl = this.getString(R.string.about_share_url);
  		mediaObject.defaultText = this.getString(R.string.about_share_title);
  		weiboMessage.mediaObject = mediaObject;
  		
      	// 2. 初始化从第三方到微博的消息请求
      	SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
      	// 用transaction唯一标识一个请求
      	request.transaction = String.valueOf(System.currentTimeMillis());
      	request.multiMessage = weiboMessage;

      	AuthInfo authInfo = new AuthInfo(this, "WEIBO_APP_KEY_PLACEHOLDER", "http://www.sina.com",
      			"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
      	// With no stored token, an empty token is passed and the SDK may ask the user to log in.
      	Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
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
      	        // A token returned by a new login is saved for later shares. Errors and cancels
      	        // are ignored.
      	        Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
      	        AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);

      	    }
      	    
      	    @Override
      	    public void onCancel() {
      	    }
      	});
    }
    
    private String getShareContent() {
        String text = getString(R.string.weibosdk_demo_share_webpage_template);
        // The template is filled with the title, then the content, in that order.
        text = String.format(text, getString(R.string.about_share_title),
        		getString(R.string.about_share_content));
        return text;
    }
  //******************************************************新浪微博***********************************************
    

		
}
