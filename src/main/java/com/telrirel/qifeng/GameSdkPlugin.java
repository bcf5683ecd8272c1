/*
 * Bridges JavaScript calls from the web view to the game SDK methods of the hosting activity.
 * Cordova calls initialize once, which stores the activity in a static field that the forwarding
 * methods read. It then calls execute for each JS call, and execute dispatches on the action name.
 * Actions that carry a payload expect args[0] to be a JSON object serialized as a string.
 */
package com.telrirel.qifeng;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova 插件，将 JS 端的调用转发到 MainActivity 中的 SDK 方法。
 */

public class GameSdkPlugin extends CordovaPlugin {

    public static  MainActivity mainActivity;
    
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // The cast assumes the host is MainActivity. Because the field is static, every plugin
        // instance forwards to the activity stored by the last initialize.
        mainActivity = (MainActivity) cordova.getActivity();
    }
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if("queryUserInfo".equals(action)){
        	 // The result is discarded. The call only makes execute throw JSONException when index
        	 // 0 is absent, before any work or reply.
        	 args.getString(0);
             queryUserInfo(args,callbackContext);
             // Replies with "finish" at once, without waiting for any SDK result.
             callbackContext.success("finish");
             return true;
        }
        if("login".equals(action)){
       	 args.getString(0);
            login(args,callbackContext);
            callbackContext.success("finish");
            return true;
       }
        if("pay".equals(action)){
        	 // args[0] arrives as a JSON string and is parsed into an object, so a malformed
        	 // string throws out of execute. No reply is sent here; MainActivity.Pay keeps the
        	 // callback and answers it from the SDK payment listener.
        	 String content = args.getString(0);
        	 JSONObject sendCon = new JSONObject(content);
             pay(sendCon,callbackContext);
             return true;
        
       }
        
        if("logout".equals(action)){
        	// Sends no reply; the activity re-runs the SDK login flow.
        	logout();
            return true;
       }
        // Takes the same path as pay, with the same payload keys.
        if("getGameYuanBao".equals(action)){
       	 String content = args.getString(0);
       	 JSONObject sendCon = new JSONObject(content);
        pay(sendCon,callbackContext);
            return true;
       }
        if("submitExtendData".equals(action)){
        	 String content = args.getString(0);
        	 JSONObject sendCon = new JSONObject(content);
        	 addUserRole(sendCon,callbackContext);
             return true;
        }
        
        // Unknown actions return false, so Cordova reports them as invalid.
        return false;
    }
    
    
    public void queryUserInfo(JSONArray args,CallbackContext callbackContext){
    	mainActivity.queryUserInfo();
    }
    public void login(JSONArray args,CallbackContext callbackContext){
    System.out.print(args);
    }
    public void logout(){
    	mainActivity.Logout();
    }
    public void pay(JSONObject args,CallbackContext callbackContext){
    	mainActivity.Pay(args,callbackContext);
    }
    public void customerCare(){  //联系客服
    	
    }
    public void MemberCenter(){
    
    }
    public void selectGameRole(JSONObject args,CallbackContext callbackContext){
    	mainActivity.selectGameRole(args,callbackContext);
    }
    public void creatNewRole(JSONObject args,CallbackContext callbackContext){
    	mainActivity.addUserRole(args,callbackContext);
    }
    public void checkServer(JSONObject args,CallbackContext callbackContext){
    	
    }
    public void shareFaceBook(CallbackContext callbackContext){
    	
    }
    
    /**
     * Used by submitExtendData; its callbackContext is never answered.
     */
    public void addUserRole(JSONObject args,CallbackContext callbackContext){
    	mainActivity.addUserRole(args,callbackContext);
    }

}
