/*
 * Reacts to the init response for the caller's InitCallback. On success it copies server settings
 * into YTAppService, marks init as done, starts the game-id and advert lookups and the alarm, then
 * closes the dialog and reports a message. On failure it reports at once when there is no result
 * and GetDataImpl holds an exception. Otherwise it counts attempts in InitManager.retryCount and
 * posts RetryInitTask after one second until MAX_RETRY is reached. requestCoupon is a separate
 * helper that sends a coupon lookup through CouponTask.
 */
package com.game.sdk.init;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.InitCallback;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.pay.CouponTask;
import com.game.sdk.shareprefreneces.InitStatusPrefs;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InitResultHandler implements InitResultListener{

	/**
	 * These fields are package-visible so RetryInitTask can pass all three back into
	 * InitManager.init on a retry.
	 */
	Context context;
	InitCallback callback;
	Handler handler;
	
	public InitResultHandler(){
	}
	InitResultHandler(Context context,InitCallback callback,Handler handler){
		this.context=context;
		this.callback=callback;
		this.handler=handler;
	}
	@Override
	public void onInitSuccess(ResultCode result) {
		// When isContextUsable is false for this context, the dialog closes and the caller's
		// callback is never invoked.
		if(!ActivityTaskManager.getInstance().isContextUsable(context)){
			try {
				DialogUtil.dismissDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		
		JSONObject initData = null;
        try {
			// A missing or mistyped key throws JSONException. That skips the remaining settings,
			// the status write and the follow-up requests, and leaves the status false.
			initData = new JSONObject(result.data);
			YTAppService.versionCode = initData.getInt("a");
			YTAppService.deviceId = initData.getString("b");
			YTAppService.retryCount = initData.getInt("c");
			YTAppService.authCode = initData.getString("d");
			YTAppService.heartbeatSeconds = initData.getInt("heartbeat_cycle");

			// Written only after every required key has parsed, so a partial response never marks
			// init as done.
			InitStatusPrefs.writeInitStatus(true, context);
			// These start only after a full parse; loadGameIds and loadAdverts each check the
			// network again on their own.
			InitManager.loadGameIds(context);
			InitManager.loadAdverts(context);
			YTSDKManager.startalarmManager(context);
		} catch (JSONException e) {
			e.printStackTrace();
			InitStatusPrefs.writeInitStatus(false, context);
		}
		
		// The contact block is parsed apart from the settings, so its failure does not undo values
		// already stored; it only rewrites the status to false.
		try {
			JSONObject oj;
			// If the first block failed to parse, initData is still null and "e" is skipped.
			if(initData != null && !"".equals(initData.getString("e"))){
				// If e is a non-empty string that is not an object, getJSONObject throws, and the
				// catch below writes the status false even though the first block succeeded.
				oj = initData.getJSONObject("e");
				if (oj != null){
					// Each contact field is copied only when its key is present, so an absent key
					// keeps the earlier value.
					if(oj.has("qq")) YTAppService.qqNumber = oj.getString("qq");  //qq号
                    if(oj.has("wx")) YTAppService.wechatId = oj.getString("wx");   //微信号
                    if(oj.has("qqgroup")) YTAppService.qqGroup = oj.getString("qqgroup");  //qq群
				}
			}
			if (DialogUtil.isShowing()){
                try {
                    DialogUtil.dismissDialog();
                }catch(Exception e){
                    e.printStackTrace();
                }
			}
		} catch (JSONException e) {
			e.printStackTrace();
			InitStatusPrefs.writeInitStatus(false, context);
		}
		// Reached after both parse blocks whatever their outcome. A null result, or a null or
		// empty msg, is replaced by the default success text.
		if(callback!=null){
			if(result==null||result.msg==null||result.msg.equals("")){
				callback.onInitSuccess("初始化成功");
			}else{
				callback.onInitSuccess(result.msg);
			}
			
		}
	}

	@Override
	public void onInitFail(ResultCode result) {
		// Every failure first marks init as not done, whether or not a retry follows.
		InitStatusPrefs.writeInitStatus(false, context);
		
		// A null result together with a stored GetDataImpl exception counts as a connection
		// failure: no retry, the counter is reset and the caller is told at once.
		if(result==null&&GetDataImpl.mException!=null){
			InitManager.retryCount=0;
            if (DialogUtil.isShowing()){
                try {
                    DialogUtil.dismissDialog();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
			Util.showNetFailToast(context, "服务器连接失败!",result);
			if(callback!=null){
				// result is null in this branch, so the default connection-failed text is the one
				// passed on.
				if(result==null||result.msg==null||result.msg.equals("")){
					callback.onInitFail("服务器连接失败");
				}else{
					callback.onInitFail(result.msg);
				}
			}
		}else{
			// Worked case with MAX_RETRY 2: the first failure makes the count 1 and schedules a
			// retry, and the second makes it 2, resets it to 0 and reports to the caller.
			InitManager.retryCount++;
			if(InitManager.retryCount>=InitManager.MAX_RETRY){
				InitManager.retryCount=0;
                if (DialogUtil.isShowing()){
                    try {
                        DialogUtil.dismissDialog();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                if(callback!=null){
                	if(result==null||result.msg==null||result.msg.equals("")){
                		callback.onInitFail("网络异常");
                	}else{
                		callback.onInitFail(result.msg);
                	}
                }
				Util.showNetFailToast(context, "网络异常",result);
			}else{
				// After 1000 ms the retry reruns InitManager.init with the same context, handler
				// and callback, so handler must be non-null on this path.
				handler.postDelayed(new RetryInitTask(this), 1000);
			}
		}	
	}
	public static void requestCoupon(String keycode,String gameid,Context context,String money,String payMoney,String payWay,InitResultListener callback) {
		// gameid, keycode, payWay, money and payMoney are sent as form pairs under one-letter
		// keys. With no network only a toast is shown and callback is not called.
		if(NetworkImpl.isNetWorkConneted(context)){
			String url="https://sdk.gameplatform.example/sdk/coupon/get_coupon_mem.php?noencrypt=1";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("a", gameid));
			params.add(new BasicNameValuePair("v", keycode));
			params.add(new BasicNameValuePair("o", payWay));
			params.add(new BasicNameValuePair("q", money));
			params.add(new BasicNameValuePair("r", payMoney));
			
			// The result reaches callback through CouponTask, run on the shared thread pool.
			new CouponTask(context,callback).executeOnExecutor(YTAppService.threadPool, context,url,params);
	  	}
		else{
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
}
