/*
 * Static bridge the native game calls to reach Android services: it shows or hides a banner ad,
 * plays a video ad, starts in-app purchases, reads device identifiers, logs analytics events and
 * drives a Wi-Fi access-point session. All state lives in static fields, so setContext must run
 * first with an Activity, because most methods cast mContext to Activity or ask it for system
 * services; setAdview and setPlayAd supply the ad objects. View and purchase work is posted to the
 * UI thread. Analytics calls flow from umengStatistics through umeng_v1 or umeng_v2 into onEvent.
 * Wi-Fi methods delegate to mWifi, which InitWifi sets and WifiRelease clears, and state changes
 * come back through WifiStateCallBack to nativeUtil.
 */
package org.cocos2dx.common;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gallarel.wifispot.MatrixWiFi;
import com.gallarel.wifispot.WifiStateListener;
import com.umeng.analytics.MobclickAgent;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;
import java.util.List;

import org.TankWorld.application.ApplicationTank;
import org.TankWorld.application.R;
import org.cocos2dx.net.netEngine;

public class jniUtil {
	
	private static AdView adView;
	public static Context mContext;
	private static VunglePub vunglePub;
	private static MatrixWiFi mWifi = null;
    
	public static String SMS_Money = "";
    public static String shareTxt = "";
    public static String sharePic = "http://img.example/share/medish.jpg";
    /**
     * Guards playvideo against starting a second ad; this class sets it to true and never clears
     * it.
     */
    public static boolean playing = false;
    
	public static void setAdview(AdView _v)
	{
		adView = _v;
	}
	
	public static void setPlayAd(VunglePub p)
	{
		vunglePub = p;
	}
    
	/**
	 * Acts only when the banner is GONE, so repeated calls while it is visible do not load another
	 * ad.
	 */
	public static void showAdview()
	{
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() 
			{
				Log.d("Admob", "showAdview");
				if(View.GONE == adView.getVisibility())
				{
					Log.d("Admob", "showAdview success");
					LocationManager locMan = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
		            // Tries the GPS fix first and falls back to the network fix; both can be null,
		            // and a null location is passed to the builder as is.
		            Location location = locMan.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		            if(location==null)
		            	location = locMan.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

					adView.setVisibility(View.VISIBLE);
					AdRequest adRequest = new AdRequest.Builder().setLocation(location).build();
					adView.loadAd(adRequest);
				}	
			}
		});
		
	}
	
	public static void hideAdview()
	{
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() 
			{
				Log.d("Admob", "hideAdview");
				if(adView.getVisibility() == View.VISIBLE)
					adView.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Must be called before any other method here, since they all dereference mContext; it also
	 * loads the share text from string resources.
	 */
	public static void setContext(Context context){
		mContext = context;
		shareTxt = mContext.getString(R.string.share);
	}

    public static void openUrl(String url) {
        System.out.println("url:"+url);
        netEngine.openUrl(mContext,url);
    }
    
    public static void sendSMS(String tel, String sms) {
	}

    public static String getIMEI(){
    	TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Service.TELEPHONY_SERVICE);
    	return tm.getDeviceId();
    }
    
    private static final int s_data = 20130709;
    
    /**
     * Returns "NSC" plus the current time in milliseconds unless the SIM is usable and reports a
     * subscriber id of at least 7 characters, in which case that id is returned.
     */
    public static String getIMSI(){
    	TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Service.TELEPHONY_SERVICE);
    	
    	String NSC = "NSC" + System.currentTimeMillis();
    	
    	// Any of these five SIM states keeps the time-based fallback, so no subscriber id is read
    	// from a locked, missing or unknown SIM.
    	if(TelephonyManager.SIM_STATE_ABSENT != tm.getSimState() && 
				TelephonyManager.SIM_STATE_PIN_REQUIRED != tm.getSimState() && 
				TelephonyManager.SIM_STATE_PUK_REQUIRED != tm.getSimState() && 
				TelephonyManager.SIM_STATE_NETWORK_LOCKED != tm.getSimState() && 
				TelephonyManager.SIM_STATE_UNKNOWN != tm.getSimState())
    	{
    		String nsc = tm.getSubscriberId();
        	if(nsc != null && nsc.length()>=7)
        		NSC = nsc;
    	}

    	return NSC;
    }
    
    public static int getState(){
    	return s_data;
    }
    
    public static void GameEnd() {
	}
    
    public static void onEvent(final String eventId, HashMap<String,String> m){
    	MobclickAgent.onEvent(mContext, eventId, m);
    }
    
    public static void openFeedBack(){
    }
    
    public static void share() 
	{
        
	}
    
    /**
     * For example, "img" at 1000 ms gives "img1000", and null gives just "1000".
     */
    public static String buildTransaction(final String type) 
    {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    /* t  0:activate  1:4golds  2:10golds  3:18golds */
    public static void GamePay(final int t)
    {
    	((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() 
			{
				// Maps t 0 to 3 to a product id; any other t starts no purchase. All flows use
				// request code 10001, and the result reaches
				// ApplicationTank.mPurchaseFinishedListener.
				if(t==0)
				{
					ApplicationTank.mHelper.launchPurchaseFlow((Activity) mContext, "activate", 10001, ApplicationTank.mPurchaseFinishedListener);
				}
				else if(t==1)
				{
					ApplicationTank.mHelper.launchPurchaseFlow((Activity) mContext, "4golds", 10001, ApplicationTank.mPurchaseFinishedListener);
				}
				else if(t==2)
				{
					ApplicationTank.mHelper.launchPurchaseFlow((Activity) mContext, "10golds", 10001, ApplicationTank.mPurchaseFinishedListener);
				}
				else if(t==3)
				{
					ApplicationTank.mHelper.launchPurchaseFlow((Activity) mContext, "18golds", 10001, ApplicationTank.mPurchaseFinishedListener);
				}
			}
		});
    }
    
    /* type
	 * 1:解锁武器
	 * 2:武器强化
	 * 3:炮弹购买
	 * 4:道具购买
	 * 5:道具强化
	 * 6:关卡统计
	 * 7:复活
	 * 8:复活
	 */
    public static void umengStatistics(int type,int event,int value)
    {
    	
    	// Only type 2 goes through umeng_v1. Types 1, 3 and 4 drop value, and types 7 and 8 send
    	// no attributes. Other types are ignored.
    	switch(type)
    	{
    		case 1:
    			//解锁武器
    			umeng_v2("UnlockWeapon",event,0);
    			break;
    		case 2:
    			//武器强化
    			umeng_v1("StrengthenWeapon",event,value);
    			break;
    		case 3:
    			//炮弹购买
    			umeng_v2("BulletPurchase",event,0);
    			break;
    		case 4:
    			//道具购买
    			umeng_v2("PropsPurchase",event,0);
    			break;
    		case 5:
    			//道具强化
    			umeng_v2("StrengthenProperty",event,value);
    			break;
    		case 6:
    			//关卡统计
    			umeng_v2("Level",event,value);
    			break;
    		case 7:
    			onEvent("ReLive",null);
    			break;
    		case 8:
    			onEvent("ReLive2",null);
    			break;
    		default:
    			break;
    	}

    }
    /**
     * Picks the attribute set by the event name str; an event number with no case still sends the
     * event, but with an empty map.
     */
    private static void umeng_v2(String str,int event,int value){
    	HashMap<String,String> p = new HashMap<String,String>();
    	// Level records event and ignores value.
    	if(str.equals("Level")){  //关卡统计
    		// For example, event 3 is sent as "关卡：3".
    		p.put("关卡统计", "关卡："+String.valueOf(event));
    		onEvent("Level",p);
    	}
    	else if(str.equals("PropsPurchase")){  //道具购买
    		switch(event){
    		case 1:
    			p.put("道具购买", "地雷");
    			break;
    		case 2:
    			p.put("道具购买", "冰冻导弹");
    			break;
    		case 3:
    			p.put("道具购买", "急速炸弹");
    			break;
    		}
    		onEvent("PropsPurchase",p);
    	}
    	else if(str.equals("UnlockWeapon")){  //解锁武器
    		switch(event){
    		case 1:
    			p.put("解锁武器", "普通炮");
    			break;
    		case 2:
    			p.put("解锁武器", "多发炮");
    			break;
    		case 3:
    			p.put("解锁武器", "弹性炮");
    			break;
    		case 4:
    			p.put("解锁武器", "火焰炮");
    			break;
    		case 5:
    			p.put("解锁武器", "导弹炮");
    			break;
    		case 6:
    			p.put("解锁武器", "闪电炮");
    			break;
    		case 7:
    			p.put("解锁武器", "跟踪炮");
    			break;
    		case 8:
    			p.put("解锁武器", "电磁炮");
    			break;
    		}
    		onEvent("UnlockWeapon",p);
    	}
    	else if(str.equals("BulletPurchase")){ //炮弹购买
    		switch(event){
    		case 1:
    			p.put("购买子弹", "普通炮");
    			break;
    		case 2:
    			p.put("购买子弹", "多发炮");
    			break;
    		case 3:
    			p.put("购买子弹", "弹性炮");
    			break;
    		case 4:
    			p.put("购买子弹", "火焰炮");
    			break;
    		case 5:
    			p.put("购买子弹", "导弹炮");
    			break;
    		case 6:
    			p.put("购买子弹", "闪电炮");
    			break;
    		case 7:
    			p.put("购买子弹", "跟踪炮");
    			break;
    		case 8:
    			p.put("购买子弹", "电磁炮");
    			break;
    		}
    		onEvent("BulletPurchase",p);
    	}
    	else if(str.equals("StrengthenProperty")){  //道具强化
    		switch(event){
    		case 1:
    			p.put("防御", "强化等级:"+String.valueOf(value));
    			break;
    		case 2:
    			p.put("视野", "强化等级:"+String.valueOf(value));
    			break;
    		case 3:
    			p.put("移动速度", "强化等级:"+String.valueOf(value));
    			break;
    		}
    		onEvent("StrengthenProperty",p);
    	}
	}
    /**
     * Maps the event number to a weapon key whose value is the level text; for example, event 2
     * with value 5 gives key 多发炮 and value "强化等级:5".
     */
    private static void umeng_v1(String str,int event,int value){
		HashMap<String,String> p = new HashMap<String,String>();
		switch(event){
		case 1:
			p.put("普通炮", "强化等级:"+String.valueOf(value));
			break;
		case 2:
			p.put("多发炮", "强化等级:"+String.valueOf(value));
			break;
		case 3:
			p.put("弹性炮", "强化等级:"+String.valueOf(value));
			break;
		case 4:
			p.put("火焰炮", "强化等级:"+String.valueOf(value));
			break;
		case 5:
			p.put("导弹炮", "强化等级:"+String.valueOf(value));
			break;
		case 6:
			p.put("闪电炮", "强化等级:"+String.valueOf(value));
			break;
		case 7:
			p.put("跟踪炮", "强化等级:"+String.valueOf(value));
			break;
		case 8:
			p.put("电磁炮", "强化等级:"+String.valueOf(value));
			break;
		}
		// Event numbers outside 1 to 8 reach here with an empty map and are still sent under str.
		onEvent(str,p);
	}
    
    public static void InitWifi(){
    	mWifi = MatrixWiFi.getInstance(mContext);

    }
    
    /**
     * Both listener setters route every state into WifiStateCallBack; InitWifi must run first, or
     * mWifi is null.
     */
    public static void setAPCreaterListener(){
    	mWifi.setAPCreaterListener(new WifiStateListener(){
			public void MatrixWifiState(int state)
			{
				WifiStateCallBack(state);
			}
		});
    }
    
    public static void setAPConnecterListener(){
    	mWifi.setAPConnecterListener(new WifiStateListener(){
    		public void MatrixWifiState(int state)
    		{
    			WifiStateCallBack(state);
    		}
		});
    }
    
    /* 多人游戏标记 */
    public static void MultiPlayer()
    {
    	onEvent("MultiPlayer2",null);
    }
    
    public static void WifiStateCallBack(int state)
    {
    	// Only a successful connect is logged as the MultiPlayer event, but every state, success
    	// included, is then passed to native code.
    	if(state == WifiStateListener.WIFI_CONNECT_SUCCESS)
    	{
    		onEvent("MultiPlayer",null);
    	}
    	nativeUtil.WifiStateListener(state);
    }
    
    /**
     * Nulling mWifi means every other Wi-Fi method needs InitWifi again before it can be used.
     */
    public static void WifiRelease(){
    	mWifi.release();
    	mWifi = null;
    }
    
    public static void CreateAPwithName(String ssid){
    	mWifi.CreateAPwithName(ssid);
    }
    
    public static String getLocalIP(){
    	return mWifi.getLocalIP();
    }
    public static void setAPCreateTimeOut(int count, int cycle){
    	mWifi.setAPCreateTimeOut(count, cycle);
    }
    
    public static void CloseWifiAP(){
    	mWifi.CloseWifiAP();
    }
    
    public static void StartScanAP(){
    	mWifi.StartScanAP();
    }
    /**
     * An empty scan result comes back as null rather than an empty array, so the caller must check
     * for null.
     */
    public static Object[] getScanList(){
    	List<String> l = mWifi.getScanList();
    	if(l.size()>0)
    		return l.toArray();

    	return null;
    }
    
    public static void ConnectAP(String ssid){
    	mWifi.ConnectAP(ssid);
    }
    
    public static void CloseConnect(){
    	mWifi.CloseConnect();
    }
    
    public static String getServerIP(){
    	return mWifi.getServerIP();
    }
    
    public static void playvideo(){
    	((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() 
			{
				// Runs on the UI thread, so this check and the set that follows do not interleave
				// with another playvideo call.
				if(!playing)
				{
					Log.d("Admob", "playvideo  111");
					playing = true;
					vunglePub.playAd();
				}
			}
		});
    }
}
