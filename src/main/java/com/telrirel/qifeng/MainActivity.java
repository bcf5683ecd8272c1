/*
 * Hosts the Cordova web view and drives a mobile game SDK around it. Startup shows a splash dialog
 * and initializes the SDK. A successful init opens the SDK login, and a successful login loads the
 * game page with the user's id and token as query parameters, then closes the splash three seconds
 * later. The plugin forwards JS requests here: payment keeps the Cordova callback in payCallback
 * and answers it from the SDK listener, role data is passed to the SDK, and logout tears down the
 * page and repeats the login.
 */
package com.telrirel.qifeng;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.game.sdk.RolekCallback;
import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.InitCallback;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity implements OnClickListener{
	public static String LOG_TAG = "swzg";
	/**
	 * Assigned in sdkInit. sdkLogin, Pay and addUserRole dereference it, so they depend on
	 * onCreate having run.
	 */
	public YTSDKManager ttwsdkmanager;
	public CallbackContext loginCallback;
	/**
	 * The payment listener reads this field rather than its own parameter, so each Pay call
	 * redirects all pending results to the newest callback.
	 */
	public CallbackContext payCallback;
	public CallbackContext shareFaceBookCallback;
	public CallbackContext checkServerCallback;
	
	private boolean loginSucc = false;
	private boolean showingPopUpWindow = true;
	PopupWindow popupWindow;
	private String mOpenUID = "";
	
	public  MainActivity  activity = this;
	View contentview;
	private SplashDialogFragment newFragment;
	
    private SplashDialogFragment splashDialog;
    private FragmentManager fragmentManager;
    private FragmentTransaction splashTransaction;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Hides the navigation bar; Android clears this flag again on the next user interaction.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		// The splash is shown before the SDK starts so that it covers the web view during login.
		// Only the timer set up in sdkLogin closes it.
		initSplashWindow();
		sdkInit();
	}
	
	public void sdkInit(){
        // Init success chains straight into sdkLogin. Init failure does nothing, so the splash
        // stays up and no login is shown.
        ttwsdkmanager = YTSDKManager.getInstance(this, new InitCallback() {  
                   @Override  
                   public void onInitSuccess(String appKey) {  
                       sdkLogin(); 
                   }  
                   @Override  
                   public void onInitFail(String msg) {  
                   }  
             }); 
        YTSDKManager.getInstance(this).setScreenView(1);
	}
	
	  public void sdkLogin(){
		  // Each success rebuilds the game URL from Cordova's configured launchUrl. After a
		  // logout, the new login loads a fresh page with the new user's credentials.
		  ttwsdkmanager.showLogin(this, true, new OnLoginListener() {
			  @Override  
			         public void loginSuccess(LogincallBack mem){  
				  		System.out.println("登录成功");
			            final String user_id = mem.mem_id;
			            final String user_token = mem.user_token; 
						// The task runs on the Timer's own thread, not the UI thread, and each
						// login creates a new Timer.
						TimerTask  task = new TimerTask(){  
			    	        public void run(){                                                                                                                  
			    	        	hideSplashWindow();                                                                       
			    	        }  
			    	   };  
						// The member id and token are appended without encoding. For example, id
						// 123 and token abc end the URL with uuid=123&user_token=abc&appId=109.
						String url = launchUrl + "?channel=game119&td_channelid=game119_sggfz_android&uuid=" + user_id
								+"&user_token="+user_token+"&appId=109";
			    		loadUrl(url);
			    		ttwsdkmanager.showFloatView();
			    		// 登录完成 3 秒后关闭启动画面
			    	    new Timer().schedule(task, 3000); 
			    	    // Set after scheduling the splash close; loginSucc is written but never read.
			    	    loginSucc = true;
			         }  
			         @Override  
			         public void loginError(LoginErrorMsg err){  
			        	 // A null error shows nothing. The splash stays up, and no retry starts
			        	 // here.
			        	 if(err != null){  
			                    Toast.makeText(MainActivity.this, err.msg, Toast.LENGTH_SHORT).show(); 
			                } 
			         }  
			     });  
	    }
	
	public void showToastTips(String strTips){  
        Toast.makeText(this, strTips, Toast.LENGTH_LONG).show();
    }
	public void  showSplashDialog(){
	}
	private void showPopupWindow(){
		 if( popupWindow!=null){
		        mHandler.postDelayed(new Runnable()
				 {  
		            @Override  
		            public void run()  
		            {  
		                showingPopUpWindow = true;
		               popupWindow.showAtLocation(contentview , Gravity.BOTTOM, 0, 0);
		            }  
		        }, 500 );
		 }
	}
	private void unShowPopupWindow(){
		if( popupWindow!=null){
			showingPopUpWindow = false;
			popupWindow.dismiss();
		}
	}
	@Override
	public void onClick(View v){
	}	
	private void initPopwindow(){
		
		initPopContentView();
		popupWindow = new PopupWindow(contentview , LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		
	}
	private Handler mHandler = new Handler() {
	};

	private void initSplashWindow() {  
		splashDialog = new SplashDialogFragment();
		
		// A new transaction is needed on every call because show commits it, and a committed
		// transaction cannot be reused.
		splashTransaction = getFragmentManager().beginTransaction();
		splashTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		splashDialog.show(splashTransaction, "df");
	} 
	
	/**
	 * Tolerates a missing dialog. Each initSplashWindow replaces splashDialog, so only the most
	 * recent splash is dismissed.
	 */
	private void hideSplashWindow(){
		if(splashDialog!=null)
			splashDialog.dismissDialog(); 
	}
	
	private void initPopContentView() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentview = mInflater.inflate(R.layout.pop, null);
		contentview.setFocusableInTouchMode(true);
		contentview.measure(0, 0);
	}
	
	/**
	 * 销毁游戏页面，登录后的loadUrl会重新创建一个
	 */
	private void removeWebView() {
		// Nulling after handleDestroy keeps a repeated call from destroying the same view twice.
		if (appView != null) {
			appView.handleDestroy();
			appView = null;
		}
	}
	
	public void queryUserInfo(){
		
	}
	public void Logout(){
		// Cordova may call this from a non-UI thread, so the toast, dialog and Handler work are
		// posted to the UI thread.
		runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
            	showToastTips("\u767b\u51fa\ufffd?...");
            	loginSucc = false;
        		mOpenUID = "";
        		initSplashWindow();
        		// Removal waits 500 ms, while sdkLogin below starts at once. The page is destroyed
        		// behind the re-shown splash.
        		new Handler().postDelayed(new Runnable() {
        			@Override
        			public void run() {
        				removeWebView();
        			}
        		}, 500);
        		
        		sdkLogin();

            }  
        });  
	}
	public void selectGameRole(JSONObject args,CallbackContext callbackContext){
		
		String RoleName = "";
		String RoleID = "";
		String rolelevel = "";
		try {
			RoleName = args.get("RoleName").toString();
			RoleID = args.get("roleId").toString();
			rolelevel = args.get("rolelevel").toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	
	}
	
	public void addUserRole(JSONObject args,CallbackContext callbackContext){
		String roleName = "";
		String roleId = "";
		String roleLevel = "";
		String servername = "";
		String serverid = "";
		// Keys are read in order, and the first missing key throws. That key and every later one
		// then stay empty strings; for example, without roleLevel, serverId and serverName are
		// also sent empty.
		try {
			roleName = args.get("roleName").toString();
			roleId = args.get("roleId").toString();
			roleLevel = args.get("roleLevel").toString();
			serverid = args.get("serverId").toString();
			servername = args.get("serverName").toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The SDK's success and failure results are both ignored here.
		ttwsdkmanager.addUserRole(this,servername,serverid,roleName, roleId, roleLevel,new RolekCallback(){
     		@Override
			public void onSuccess(Object obj) {
			}

			@Override
			public void onFailure(Object obj) {
			}
     	});
	}
	public void Pay(JSONObject args,CallbackContext callbackContext){
		payCallback = callbackContext;
		String productId = "";
        String roleId = "";
        String serverId = "";
        String productName = "";
        String productDesc = "";
        String extraParam = "";
		
		String price = "";
		try {
			// A missing key stops parsing at that point. For example, without productDesc,
			// extraParam and price are also passed as empty strings.
			productId = args.get("productId").toString();
			roleId = args.get("roleId").toString();
			serverId = args.get("serverId").toString();
			productName = args.get("productName").toString();
			productDesc = args.get("productDesc").toString();
			extraParam = args.get("extraParam").toString();
			price = args.get("nPrice").toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// productId is only logged. showPay receives role, price, server, name, description, an
		// empty string and the extra parameter.
		Log.d(LOG_TAG, "productId = " + productId);
		ttwsdkmanager.showPay(this,roleId,price, serverId, productName, productDesc,"", extraParam,new OnPaymentListener() {  
              @Override  
              public void paymentSuccess(PaymentCallbackInfo paymentcallbackinfo) {
                    //payment successful and handle your logic.  
                	  
                    JSONObject json = new JSONObject();
        			try {
        				json.put("succCode", "0");
        				json.put("err", "支付成功");
        			} catch (JSONException e) {
        				e.printStackTrace();
        			}
        			
        			// Both outcomes go through success(), so JS tells them apart by succCode "0"
        			// or "-1", never through the error callback.
        			payCallback.success(json);
              }  
              @Override  
              public void paymentError(PaymentErrorMsg errorcode) {  
                      //payment failed and handle your logic.  
            	  JSONObject json = new JSONObject();
      			try {
      				json.put("succCode", "-1");
      				json.put("err", "支付失败");
      			} catch (JSONException e) {
      				e.printStackTrace();
      			}
      			
      			payCallback.success(json);
              }
          }); 

	}
	
	/**
	 * Nothing is written to the bundle here.
	 */
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }
	
 
    @Override
    protected void onNewIntent(Intent intent) {
             super.onNewIntent(intent);
      
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
             super.onActivityResult(requestCode, resultCode, data);
     
    }

    @Override
    protected void onRestart() {
             super.onRestart();
      }

    @Override
    protected void onPause() {
             super.onPause();
     }
    @Override
    protected void onStop() {
             super.onStop();
     }
    @Override
       protected void onResume() {
    	super.onResume();
        // The SDK floating view is shown again on every resume, as well as after login.
        YTSDKManager.getInstance(this).showFloatView();
    }
    @Override
    public void onDestroy() { 
         super.onDestroy(); 
    } 
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so it neither closes the activity nor navigates the web view. Other
		// keys fall through to Cordova's handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
