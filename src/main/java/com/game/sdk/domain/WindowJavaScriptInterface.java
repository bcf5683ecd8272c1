/*
 * Bridge object for a WebView page. Methods marked @JavascriptInterface can be called from page
 * scripts. They copy a gift code to the clipboard with a toast, open the dialer when a SIM is
 * present, and report a fixed version string. The static SIM check can also be used on its own
 * from Java.
 */
package com.game.sdk.domain;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.game.sdk.util.Logger;

/**
 * JavascriptInterface
 *
 */
public class WindowJavaScriptInterface {
	private Activity activity; 
	private static final String TAG = "WindowJavaScriptInterface";
	
	public WindowJavaScriptInterface(Activity activity) {
		this.activity =activity;
	} 
	
	@JavascriptInterface
	@SuppressWarnings("deprecation")
	public void copyToClipboard(String data) {
		Logger.msg("code = " + data + "版本 = " + Build.VERSION.SDK_INT);
		// Only API levels above HONEYCOMB take the android.content clipboard; HONEYCOMB itself and
		// older use the legacy android.text one.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("simple text", data);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(activity, "领取成功，礼包码已自动复制", Toast.LENGTH_LONG).show();
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(data);
			Toast.makeText(activity, "领取成功，礼包码已自动复制", Toast.LENGTH_LONG).show();
		}
	}

	public void fun1FromAndroid(String str){
		Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
	}  
	public void fun2(String str){
		Toast.makeText(activity, "调用fun2:"+str, Toast.LENGTH_SHORT).show();
	}
	
	@JavascriptInterface
	public void call(String userphone) {
		if (hasSimCard(activity)) {
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.fromParts("tel", userphone, null));
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "很抱歉没有SIM卡,无法拨打电话", Toast.LENGTH_SHORT).show();
		}
	}
	

	@JavascriptInterface
	public String getVersion() {
		return "1.0.7";
	}
	
	
	/**
	 * 检查sim卡状态
	 * @param context
	 * @return
	 */
	public static boolean hasSimCard(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = tm.getSimState();
		boolean result = true;
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			// 视为无SIM卡
			result = false;
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			// 视为无SIM卡
			result = false;
			break;
		default:
			break;
		}
		Log.d("try", result ? "有SIM卡" : "无SIM卡");
		return result;
	}
	
	
	/**
	 * 读取IMSI判断是否有SIM卡
	 * @param context
	 */
	public void readSIMCard(Context context){  
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);     
        String SubscriberId = telephonyManager.getSubscriberId();  
        System.out.println("取出IMSI" + SubscriberId);  
        if (SubscriberId != null && SubscriberId.length() > 0) {  
            System.out.println("有SIM卡");  
        } else {  
        	System.out.println("请确认sim卡是否插入或者sim卡暂时不可用！");
        }    
    }  
	
}
