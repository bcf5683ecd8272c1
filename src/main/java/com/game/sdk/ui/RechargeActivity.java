/*
 * Hosts the recharge screen and loads its data in two chained requests: getPayInfor asks for
 * payment info through RechargeInfoCallback, which fills per and integralRebateRate and then calls
 * getMyCard; getMyCard asks for coupons through RechargeCardCallback, which fills cards and pushes
 * all three into the static rechargeView. Pay outcomes, from onActivityResult or onPayResult, open
 * RechargeCallBackActivity with a status of 9000 or 0. The activity is registered with
 * ActivityTaskManager and EventBus while alive.
 */
package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.CardBean;
import com.game.sdk.event.AccountApi;
import com.game.sdk.init.InitResultHandler;
import com.game.sdk.init.PayApi;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.view.RechargeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 充值悬浮界面
 */
@SuppressLint("NewApi")
public class RechargeActivity extends BaseActivity {

	/**
	 * Static so the callbacks and the event handler can reach the current view; onDestroy sets it
	 * to null.
	 */
	public static RechargeView rechargeView;
	ArrayList<CardBean> cards;
	/**
	 * Both stay 0.00 until the pay info reply sets them, and are then handed to the view along
	 * with the cards.
	 */
	double per = 0.00;
	double integralRebateRate = 0.00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	// 点击对话框外面，自动释放对话框
		setFinishOnTouchOutside(true);
		rechargeView = new RechargeView(RechargeActivity.this);
		pushView2Stack(rechargeView.getContentView());
		ActivityTaskManager.getInstance().putActivity("RechargeActivity", RechargeActivity.this);
		// The data requests start only when a user with a non-empty mem_id is logged in; otherwise
		// the view is shown without them.
		if (YTAppService.userInfo!=null&&ToolsUtil.isNotNull(YTAppService.userInfo.mem_id)) {
			getPayInfor();
		}
		EventBus.getDefault().register(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity("RechargeActivity");
		// If other tracked SDK activities remain, the float view stays hidden; when this was the
		// last one, it is shown again.
		if (ActivityTaskManager.getInstance().size() > 0) {
			YTSDKManager.getInstance(RechargeActivity.this).hidFloatView();
		} else {
			YTSDKManager.getInstance(RechargeActivity.this).showFloatView();
		}
		rechargeView=null;
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the screen; repeats from a held key fall through to
		// the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			Logger.msg("点击了返回");
			RechargeActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * A null result (the pay page closed with no answer) closes this screen; any non-null result
	 * opens the result screen, with status 9000 for "success" and 0 otherwise.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			// Drops this screen's entry from ActivityTaskManager and returns before any result
			// screen is opened.
			ActivityTaskManager.getInstance().removeActivity("RechargeActivity");
			return;
		 }
			String str = data.getStringExtra("resultCode");
			if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("success")) {
				Intent intent = new Intent(RechargeActivity.this, RechargeCallBackActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("status", 9000);
				startActivity(intent);
				ActivityTaskManager.getInstance().removeActivity("RechargeActivity");
			} else {
				
				Intent intent = new Intent(RechargeActivity.this, RechargeCallBackActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("status", 0);
				startActivity(intent);
				ActivityTaskManager.getInstance().removeActivity("RechargeActivity");
			}
			super.onActivityResult(requestCode, resultCode, data);
			


	}



	/**
	 * Code "00" is success and opens the result screen with status 9000. Codes "01" and "03" first
	 * show the pay text as a toast, and every code but "00" opens it with status 0. In each case
	 * this activity's entry is removed from ActivityTaskManager.
	 */
	public void onPayResult(String resultcode, String msg, String pay) {

		if (!TextUtils.isEmpty(resultcode) && resultcode.equalsIgnoreCase("00")) {
			Intent intent = new Intent(RechargeActivity.this, RechargeCallBackActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("status", 9000);
			startActivity(intent);
			ActivityTaskManager.getInstance().removeActivity("RechargeActivity");
		}else {
			if("01".equals(resultcode)||"03".equals(resultcode)){
				Toast.makeText(getApplication(), pay, Toast.LENGTH_SHORT).show();
			}
			
			Intent intent = new Intent(RechargeActivity.this, RechargeCallBackActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("status", 0);
			startActivity(intent);
			ActivityTaskManager.getInstance().removeActivity("RechargeActivity");
		}
	}

	
	/**
	 * Only events with the "recharge" mode are handled, and only while the view exists.
	 */
	@Subscribe
	public void onEventMainThread(AccountApi event){
		if(event.mode.equals("recharge")&&rechargeView!=null){
			rechargeView.selectCard(event.card);
		}
		
	}
	
	public void getMyCard(Context context){
		// A new list on each call, so RechargeCardCallback appends into an empty list.
		cards=new ArrayList<CardBean>();
		// YTAppService.userInfo must be non-null here; only an empty mem_id is handled, by closing
		// the dialog and asking the user to log in again.
		if (ToolsUtil.isNotNull(YTAppService.userInfo.mem_id)) {//调用getMyCard方法是已经判断了用户是否存在
			String uid = YTAppService.userInfo.mem_id;
			String userToken = YTAppService.userInfo.user_token;
			
			InitResultHandler.requestCoupon(uid, YTAppService.appGameId, context, "0", "1", "", new RechargeCardCallback(this, context));
			
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请您重新登录", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	
	//充值前首次请求用户支付信息
		public void getPayInfor(){
			PayApi.requestUserInfo(this, new RechargeInfoCallback(this));
		}

}
