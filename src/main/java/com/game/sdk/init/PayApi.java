/*
 * Builds and sends signed balance, purchase and user-info requests, and also acts as the listener
 * that stores the advert fetched during init. Each sender checks the network, fills a ParamJson,
 * signs it under an operation name and runs a matching task on YTAppService.threadPool, with
 * results going to the caller's InitResultListener. The build methods repeat the same fill and
 * sign steps and return the JSON without sending it. User-info and record calls read the logged-in
 * user from YTAppService.userInfo, and the last method hands prepared pay data to the payment
 * plugin.
 */
package com.game.sdk.init;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.AdavertBean;
import com.game.sdk.cmsnet.ParamSigner;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.pay.GamePropsCreateTask;
import com.game.sdk.pay.GamePropsPayTask;
import com.game.sdk.pay.InfoTask;
import com.game.sdk.pay.PtbInOutRecordTask;
import com.game.sdk.pay.RechargePtbCreateTask;
import com.game.sdk.pay.RechargePtbPayTask;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.PreferencesUtil;
import com.game.sdk.util.Util;
import com.google.gson.Gson;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayApi implements InitResultListener {
    /**
     * Set only by the package constructor used by InitManager.loadAdverts, and needed by
     * onInitSuccess to reach preferences.
     */
    private Context context;

    /**
     * Leaves context null; advert results rely on context, so they need the package constructor
     * instead.
     */
    public PayApi() {}

    /**
     * 充值余额下单
     * */
    public static void createPtbRecharge(Context paramContext, String userId, String amount, InitResultListener callback){
        // With no network the method closes any dialog, shows a toast and returns, and callback is
        // not called.
        if (!NetworkImpl.isNetWorkConneted(paramContext)){
            //网络异常
            DialogUtil.dismissDialogOnly();
            Toast.makeText(paramContext, "请检查网络",Toast.LENGTH_SHORT).show();
            return;
        }
        // Opened only after the network check passes, so the offline path never shows a loading
        // dialog.
        DialogUtil.showDialog(paramContext, "加载中...");
        ParamJson paramJson;
        String url= "https://sdk.gameplatform.example/sdk/order/rechargeptb/create.php";
        paramJson = new ParamJson();
        paramJson.setAmount(amount);
        paramJson.setUserid(userId);
        // Uses the same fields and operation name as buildPtbRechargeParams, which builds this
        // body without sending it.
        ParamSigner.sign(paramJson, "rechargePtbCreate");
        String param = paramJson.buildParams().toString();
        // The parameter string and four flags are passed to the task in the same order used by
        // every sender in this class.
        new RechargePtbCreateTask(paramContext, callback).executeOnExecutor(YTAppService.threadPool, paramContext, url, param, true, true, true, true);
        return;
    }

    /**
     * 充值余额下单参数组装
     * */
    public static Object buildPtbRechargeParams(String amount, String userId){
        // Returns the signed JSON object, typed as Object, for a caller that sends it itself.
        ParamJson paramJson;
        paramJson = new ParamJson();
        paramJson.setAmount(amount);
        paramJson.setUserid(userId);
        ParamSigner.sign(paramJson, "rechargePtbCreate");
        return paramJson.buildParams();
    }

    /**
     * 充值余额支付
     * */
    public static void payPtbRecharge(Context paramContext, String userId, String amount, String payWay, String sendCode, InitResultListener callback){
        // Unlike createPtbRecharge, no loading dialog is opened before this request.
        if (!NetworkImpl.isNetWorkConneted(paramContext)){
            //网络异常
            DialogUtil.dismissDialogOnly();
            Toast.makeText(paramContext, "请检查网络",Toast.LENGTH_SHORT).show();
            return;
        }
        ParamJson paramJson;
        String url= "https://sdk.gameplatform.example/sdk/order/rechargeptb/pay.php";
        paramJson = new ParamJson();
        paramJson.setAmount(amount);
        // sendCode and payWay are added to amount and user id, and the body is signed as
        // rechargePtbPay, the same as buildPtbPayParams.
        paramJson.setSendcode(sendCode);
        paramJson.setPayway(payWay);
        paramJson.setUserid(userId);
        ParamSigner.sign(paramJson, "rechargePtbPay");
        String param = paramJson.buildParams().toString();
        new RechargePtbPayTask(paramContext, callback).executeOnExecutor(YTAppService.threadPool, paramContext, url, param, true, true, true, true);
        return;
    }

    /**
     * 充值余额支付参数组装
     * */
    public static Object buildPtbPayParams(String amount, String userId, String payWay, String sendCode){
        // Mirrors the body of payPtbRecharge field for field.
        ParamJson paramJson;
        paramJson = new ParamJson();
        paramJson.setAmount(amount);
        paramJson.setSendcode(sendCode);
        paramJson.setPayway(payWay);
        paramJson.setUserid(userId);
        ParamSigner.sign(paramJson, "rechargePtbPay");
        return paramJson.buildParams();
    }

    /**
     * 道具购买下单
     * */
    public static void createGameProps(Context paramContext, String userId, String userToken, String amount, String server, String productName, String productDesc, String attach, String role, InitResultListener callback){
        if (!NetworkImpl.isNetWorkConneted(paramContext)){
            //网络异常
            DialogUtil.dismissDialogOnly();
            Toast.makeText(paramContext, "请检查网络",Toast.LENGTH_SHORT).show();
            return;
        }
        // Opened after the offline check, as in createPtbRecharge.
        DialogUtil.showDialog(paramContext, "加载中...");
        ParamJson paramJson;
        String url= "https://sdk.gameplatform.example/sdk/order/game/create.php";
        paramJson = new ParamJson();
        paramJson.setServer(server);
        paramJson.setProductname(productName);
        paramJson.setProductdesc(productDesc);
        paramJson.setAttach(attach);
        paramJson.setAmount(amount);
        paramJson.setRole(role);
        paramJson.setUserid(userId);
        // The order carries userToken, while payGameProps sends only amount, sendCode, payWay and
        // user id.
        paramJson.setUser_token(userToken);
        ParamSigner.sign(paramJson, "gamePropsCreate");
        String param = paramJson.buildParams().toString();
        new GamePropsCreateTask(paramContext, callback).executeOnExecutor(YTAppService.threadPool, paramContext, url, param, true, true, true, true);
        return;
    }

    /**
     * 道具购买下单参数组装
     * */
    public static Object buildGamePropsParams(String amount, String userId, String userToken, String server, String productName, String productDesc, String attach, String role){
        // Same eight fields and gamePropsCreate name as createGameProps, without sending.
        ParamJson paramJson;
        paramJson = new ParamJson();
        paramJson.setServer(server);
        paramJson.setProductname(productName);
        paramJson.setProductdesc(productDesc);
        paramJson.setAttach(attach);
        paramJson.setAmount(amount);
        paramJson.setRole(role);
        paramJson.setUserid(userId);
        paramJson.setUser_token(userToken);
        ParamSigner.sign(paramJson, "gamePropsCreate");
        return paramJson.buildParams();
    }

    /**
     * 道具购买支付
     * */
    public static void payGameProps(Context paramContext, String userId, String amount, String payWay, String sendCode, InitResultListener callback){
        if (!NetworkImpl.isNetWorkConneted(paramContext)){
            //网络异常
            DialogUtil.dismissDialogOnly();
            Toast.makeText(paramContext, "请检查网络",Toast.LENGTH_SHORT).show();
            return;
        }
        // Shows a payment text instead of the generic loading text used for orders.
        DialogUtil.showDialog(paramContext, "正在支付请求...");
        ParamJson paramJson;
        String url= "https://sdk.gameplatform.example/sdk/order/game/pay.php";
        paramJson = new ParamJson();
        paramJson.setAmount(amount);
        paramJson.setSendcode(sendCode);
        paramJson.setPayway(payWay);
        paramJson.setUserid(userId);
        ParamSigner.sign(paramJson, "gamePropsPay");
        String param = paramJson.buildParams().toString();
        new GamePropsPayTask(paramContext, callback).executeOnExecutor(YTAppService.threadPool, paramContext, url, param, true, true, true, true);
        return;
    }

    /**
     * 道具购买支付参数组装
     * */
    public static Object buildGamePropsPayParams(String amount, String userId, String payWay, String sendCode){
        // Mirrors the body of payGameProps field for field.
        ParamJson paramJson;
        paramJson = new ParamJson();
        paramJson.setAmount(amount);
        paramJson.setSendcode(sendCode);
        paramJson.setPayway(payWay);
        paramJson.setUserid(userId);
        ParamSigner.sign(paramJson, "gamePropsPay");
        return paramJson.buildParams();
    }


    /**
     * 获取用户信息
     * */
    public static void requestUserInfo(Activity activity,InitResultListener callback){
        // Offline, the method shows a toast, closes any dialog and returns without calling
        // callback.
        if (!NetworkImpl.isNetWorkConneted(activity)){
            //网络异常
            Toast.makeText(activity, "请检查网络",Toast.LENGTH_SHORT).show();
            DialogUtil.dismissDialogOnly();
            return;
        }
        DialogUtil.showDialog(activity, true, "加载中...");
        ParamJson paramJson;
        String url="https://sdk.gameplatform.example/sdk/info.php";
        paramJson = new ParamJson();
        //传递用户的信息
        if(YTAppService.userInfo!=null){
            paramJson.setUserid(YTAppService.userInfo.mem_id);
            paramJson.setUser_token(YTAppService.userInfo.user_token);
        }
        ParamSigner.sign(paramJson, "info");
        String param = paramJson.buildParams().toString();
        new InfoTask(activity,callback).executeOnExecutor(YTAppService.threadPool, activity,url,param,true,true,true,true);
    }

    /**
     * 用户信息接口参数组装
     * */
    public static Object buildUserInfoParams(){
        // Same user fields and info operation name as requestUserInfo.
        ParamJson paramJson;
        paramJson = new ParamJson();
        //传递用户的信息
        if(YTAppService.userInfo!=null){
            paramJson.setUserid(YTAppService.userInfo.mem_id);
            paramJson.setUser_token(YTAppService.userInfo.user_token);
        }
        ParamSigner.sign(paramJson, "info");
        return paramJson.buildParams();
    }

    /**
     * 收支记录
     */
    public static void requestPtbRecords(int page, String paystatus, Activity activity, InitResultListener callback){
        if (!NetworkImpl.isNetWorkConneted(activity)){
            //网络异常
            DialogUtil.dismissDialogOnly();
            Toast.makeText(activity, "请检查网络",Toast.LENGTH_SHORT).show();
            // Unlike the other senders, the offline path still hands callback to
            // Util.netResponseCommHandler, tagged RechargeActivity with code 1.
            Util.netResponseCommHandler(activity, "RechargeActivity", 1, null, true, callback);
            return;
        }
        ParamJson paramJson;
        String url="https://sdk.gameplatform.example/sdk/ptb/get_ptb_inout_record.php";
        paramJson = new ParamJson();
        //传递用户的信息
        if(YTAppService.userInfo!=null){
            paramJson.setUserid(YTAppService.userInfo.mem_id);
            paramJson.setUser_token(YTAppService.userInfo.user_token);
        }
        // page is sent as its decimal string, so page 2 becomes "2".
        paramJson.setPage(page+"");
        paramJson.setPaystatus(paystatus);
        ParamSigner.sign(paramJson, "getPtbInOutRecord");
        String param = paramJson.buildParams().toString();
        // No loading dialog is opened for this request.
        new PtbInOutRecordTask(activity,callback).executeOnExecutor(YTAppService.threadPool, activity,url,param,true,true,true,true);
    }

    /**
     * 收支记录参数组装
     * */
    public static Object buildPtbRecordsParams(int page, String paystatus){
        // Mirrors the body of requestPtbRecords without sending it.
        ParamJson paramJson;
        paramJson = new ParamJson();
        //传递用户的信息
        if(YTAppService.userInfo!=null){
            paramJson.setUserid(YTAppService.userInfo.mem_id);
            paramJson.setUser_token(YTAppService.userInfo.user_token);
        }
        paramJson.setPage(page+"");
        paramJson.setPaystatus(paystatus);
        ParamSigner.sign(paramJson, "getPtbInOutRecord");
        return paramJson.buildParams();
    }

    /**
     * Advert failures are ignored, so any advert saved earlier stays in preferences.
     */
    @Override
    public void onInitFail(ResultCode result) {
    }

    /**
     * Used by InitManager.loadAdverts so that onInitSuccess has a context for preferences.
     */
    PayApi(Context context){
        this.context = context;
    }
    @Override
    public void onInitSuccess(ResultCode result) {
        // A null result does nothing. Otherwise only the first element of the data array is read,
        // and any later adverts are dropped.
        if (result != null) {
            Gson gson=new Gson();
            AdavertBean internalAd=null;
            try {
                // result.data must be a JSON array; anything else throws JSONException, which is
                // only printed.
                JSONArray array=new JSONArray(result.data);
                JSONObject object 	 = array.getJSONObject(0);
                // The same first element is read again as text so that Gson can map it onto
                // AdavertBean.
                String s=array.getString(0);
                internalAd= gson.fromJson(s, AdavertBean.class);
                // adcontent may be an object or a string holding JSON, because getString returns
                // parseable text in both cases. Its ImgPath and imgADLinkUrl then replace the
                // bean's image fields.
                if(object.has("adcontent")){
                    JSONObject obj=new JSONObject(object.getString("adcontent"));
                    internalAd.setImgPath(obj.getString("ImgPath"));
                    internalAd.setImgADLinkUrl(obj.getString("imgADLinkUrl"));
                    // Creates the shared PreferencesUtil on first use, with this listener's
                    // context.
                    if(YTSDKManager.preferencesUtil==null){
                        YTSDKManager.preferencesUtil=new PreferencesUtil(context);
                    }
                    // Saved under the key ADAVERT only when adcontent exists; without it the
                    // parsed bean is not kept.
                    YTSDKManager.preferencesUtil.saveSharedPreferencesBean(context, internalAd, "ADAVERT");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调起现在支付插件
     * */
    public static void startIpaynowPay(Activity activity, String payData, ReceivePayResult receiver){
        // Any exception from the plugin is printed to standard output and never reaches receiver,
        // so the caller gets no result in that case.
        try {
            IpaynowPlugin plugin = IpaynowPlugin.getInstance().init(activity);
            plugin.unCkeckEnvironment();
            Log.i("TAG", payData);
            plugin.setCallResultReceiver(receiver).pay(payData);
        } catch (Exception e) {
            System.out.println(e);
        }
    }
}
