/*
 * Starts a coupon lookup for a member, but only when the device has a network connection. It puts
 * the channel, user, token, version and member id under one-letter form keys, then runs a
 * CouponTask on the shared thread pool against the coupon endpoint. CouponTask later reports the
 * reply to the listener. With no network the method only shows a toast, and the listener is never
 * called.
 */
package com.game.sdk.pay;

import android.content.Context;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetworkImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class CouponRequester {
	
	public static void requestCoupon(String userId, String channelId, Context context, String version, String memberID, String token, InitResultListener listener){
		if(NetworkImpl.isNetWorkConneted(context)){
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("a", channelId));
			params.add(new BasicNameValuePair("v", userId));
			params.add(new BasicNameValuePair("o", token));
			params.add(new BasicNameValuePair("q", version));
			params.add(new BasicNameValuePair("r", memberID));
			CouponTask task = new CouponTask(context, listener);
			task.executeOnExecutor(YTAppService.threadPool, context, "https://sdk.gamepay.example/sdk/coupon/get_coupon_mem.php?noencrypt=1", params);
		} else {
			Toast.makeText(context, "请检查网络",Toast.LENGTH_SHORT).show();
		}
	}
	
	
}
