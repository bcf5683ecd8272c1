/*
 * Static entry points that send signed requests for ptb recharge, game-item orders, user info and
 * ptb records, plus a hand-off to the Ipaynow plugin. Each public request method first checks
 * connectivity, then fills a ParamJson and signs it with ParamSigner under an action name. It
 * serializes the result with buildParams and runs the matching NetTask subclass on
 * YTAppService.threadPool. That task later passes the server's string reply and the caller's
 * InitResultListener to Util.netResponseCommHandler. The private build methods assemble the same
 * signed parameters but return them instead of sending.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.cmsnet.ParamSigner;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Util;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

/**
 * Keeps no state of its own; the user-bound queries read the logged-in user from
 * YTAppService.userInfo.
 */
public final class PayRequests
{
    /**
     * 创建ptb充值
     *
     * @param context  上下文，用于各种操作
     * @param userid  用户的id
     * @param amount   充值金额
     * @param callback 统一回调接口
     */
    public static void createPtbRecharge(Context context, String userid, String amount, InitResultListener callback)
    {
        // When offline, no task starts: the else branch only dismisses the dialog and shows a
        // toast, and the listener is not called.
        if (NetworkImpl.isNetWorkConneted(context))
        {
            DialogUtil.showDialog(context, "加载中...");

            ParamJson paramJson = new ParamJson();
            paramJson.setAmount(amount);
            paramJson.setUserid(userid);

            // Signing runs after every setter so that sign sees each field already filled; a field
            // set after this line would be missing from what sign saw.
            ParamSigner.sign(paramJson, "rechargePtbCreate");

            String params = paramJson.buildParams().toString();

            // The task gets the context, endpoint, serialized parameters and four flags passed to
            // NetTask unchanged. The reply arrives later in RechargePtbCreateTask.onPostExecute,
            // so this method returns before the server answers.
            new RechargePtbCreateTask(context, callback).executeOnExecutor(YTAppService.threadPool, context, "https://sdk.paygate.example/sdk/order/rechargeptb/create.php", params, true, true, true, true);
        }
        else
        {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Produces the same signed parameters as createPtbRecharge but returns the built object,
     * without turning it into a string or sending it.
     */
    private static Object buildPtbCreateParams(String amount, String userid)
    {
        ParamJson paramJson = new ParamJson();
        paramJson.setAmount(amount);
        paramJson.setUserid(userid);

        ParamSigner.sign(paramJson, "rechargePtbCreate");

        return paramJson.buildParams();
    }

    /**
     * p币充值 支付数据
     *
     * @param context  上下文，用于各种操作
     * @param userid  用户的id
     * @param amount   充值金额
     * @param payway   支付类型
     * @param sendcode 请求码
     * @param callback 统一回调接口
     */
    public static void payPtbRecharge(Context context, String userid, String amount, String payway, String sendcode, InitResultListener callback)
    {
        // No loading dialog is opened in this method, yet the offline branch still calls
        // dismissDialogOnly like the others.
        if (NetworkImpl.isNetWorkConneted(context))
        {
            ParamJson paramJson = new ParamJson();
            paramJson.setAmount(amount);
            paramJson.setSendcode(sendcode);
            paramJson.setPayway(payway);
            paramJson.setUserid(userid);

            ParamSigner.sign(paramJson, "rechargePtbPay");

            String params = paramJson.buildParams().toString();

            // RechargePtbPayTask reports the reply under "RechargeActivity", the same tag the
            // create task uses.
            new RechargePtbPayTask(context, callback).executeOnExecutor(YTAppService.threadPool, context, "https://sdk.paygate.example/sdk/order/rechargeptb/pay.php", params, true, true, true, true);
        }
        else
        {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors payPtbRecharge's fields and action name "rechargePtbPay", returning the built object
     * instead of sending it.
     */
    private static Object buildPtbPayParams(String amount, String userid, String payway, String sendcode)
    {
        ParamJson paramJson = new ParamJson();
        paramJson.setAmount(amount);
        paramJson.setSendcode(sendcode);
        paramJson.setPayway(payway);
        paramJson.setUserid(userid);

        ParamSigner.sign(paramJson, "rechargePtbPay");

        return paramJson.buildParams();
    }

    /**
     * 获取游戏道具创建订单的支付信息
     *
     * @param context     上下文，用于各种操作
     * @param userid     用户的id
     * @param user_token  用户的token
     * @param amount      充值金额
     * @param cpserver    游戏服务器
     * @param productname 商品名称
     * @param productdesc 商品描述
     * @param cporderno   cp订单号
     * @param role        游戏角色
     * @param callback    统一回调接口
     */
    public static void createGameProps(Context context, String userid, String user_token, String amount, String cpserver, String productname, String productdesc, String cporderno, String role, InitResultListener callback)
    {
        if (NetworkImpl.isNetWorkConneted(context))
        {
            DialogUtil.showDialog(context, "加载中...");

            ParamJson paramJson = new ParamJson();
            paramJson.setServer(cpserver);
            paramJson.setProductname(productname);
            paramJson.setProductdesc(productdesc);
            // The caller's cporderno travels in the attach field, not in a field of its own.
            paramJson.setAttach(cporderno);
            paramJson.setAmount(amount);
            paramJson.setRole(role);
            paramJson.setUserid(userid);
            // Unlike the ptb calls, the game-props order also carries the user token.
            paramJson.setUser_token(user_token);

            ParamSigner.sign(paramJson, "gamePropsCreate");

            String params = paramJson.buildParams().toString();

            new GamePropsCreateTask(context, callback).executeOnExecutor(YTAppService.threadPool, context, "https://sdk.paygate.example/sdk/order/game/create.php", params, true, true, true, true);
        }
        else
        {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parameter order differs from createGameProps (amount comes first), so callers must
     * follow this signature.
     */
    private static Object buildGamePropsParams(String amount, String userid, String user_token, String cpserver, String productname, String productdesc, String cporderno, String role)
    {
        ParamJson paramJson = new ParamJson();
        paramJson.setServer(cpserver);
        paramJson.setProductname(productname);
        paramJson.setProductdesc(productdesc);
        paramJson.setAttach(cporderno);
        paramJson.setAmount(amount);
        paramJson.setRole(role);
        paramJson.setUserid(userid);
        paramJson.setUser_token(user_token);

        ParamSigner.sign(paramJson, "gamePropsCreate");

        return paramJson.buildParams();
    }

    /**
     * 游戏道具充值 支付数据
     *
     * @param context  上下文，用于各种操作
     * @param userid  用户的id
     * @param amount   充值金额
     * @param payway   支付类型
     * @param sendcode 请求码
     * @param callback 统一回调接口
     */
    public static void payGameProps(Context context, String userid, String amount, String payway, String sendcode, InitResultListener callback)
    {
        if (NetworkImpl.isNetWorkConneted(context))
        {
            // The dialog text differs from the create step's and stays up while the payment
            // request runs.
            DialogUtil.showDialog(context, "正在支付请求...");

            ParamJson paramJson = new ParamJson();
            paramJson.setAmount(amount);
            paramJson.setSendcode(sendcode);
            paramJson.setPayway(payway);
            paramJson.setUserid(userid);

            ParamSigner.sign(paramJson, "gamePropsPay");

            String params = paramJson.buildParams().toString();

            // GamePropsPayTask handles the reply the same way as GamePropsCreateTask, under
            // "ChargeNewActivity".
            new GamePropsPayTask(context, callback).executeOnExecutor(YTAppService.threadPool, context, "https://sdk.paygate.example/sdk/order/game/pay.php", params, true, true, true, true);
        }
        else
        {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same fields and action name as payGameProps, returned unsent.
     */
    private static Object buildGamePropsPayParams(String amount, String userid, String payway, String sendcode)
    {
        ParamJson paramJson = new ParamJson();
        paramJson.setAmount(amount);
        paramJson.setSendcode(sendcode);
        paramJson.setPayway(payway);
        paramJson.setUserid(userid);

        ParamSigner.sign(paramJson, "gamePropsPay");

        return paramJson.buildParams();
    }

    /**
     * 更新用户的个人信息
     *
     * @param myac     当前Activity
     * @param callback 给Activity的回调,用于结果处理
     */
    public static void queryUserInfo(Activity myac, InitResultListener callback)
    {

        if (NetworkImpl.isNetWorkConneted(myac))
        {
            DialogUtil.showDialog(myac, true, "加载中...");
            ParamJson paramJson = new ParamJson();
            // With no logged-in user the request is still signed and sent, only without userid and
            // user_token.
            if (null != YTAppService.userInfo)
            {
                paramJson.setUserid(YTAppService.userInfo.mem_id);
                paramJson.setUser_token(YTAppService.userInfo.user_token);
            }

            ParamSigner.sign(paramJson, "info");

            String params = paramJson.buildParams().toString();

            // InfoTask passes false as netResponseCommHandler's fifth argument, where the other
            // tasks pass true.
            new InfoTask(myac, callback).executeOnExecutor(YTAppService.threadPool, myac, "https://sdk.paygate.example/sdk/info.php", params, true, true, true, true);
        }
        else
        {
            // The toast comes before the dialog is dismissed, the reverse of the other offline
            // branches, and the listener is not called.
            Toast.makeText(myac, "请检查网络", Toast.LENGTH_SHORT).show();
            DialogUtil.dismissDialogOnly();
        }
    }

    private static Object buildUserInfoParams()
    {
        ParamJson paramJson = new ParamJson();
        if (null != YTAppService.userInfo)
        {
            paramJson.setUserid(YTAppService.userInfo.mem_id);
            paramJson.setUser_token(YTAppService.userInfo.user_token);
        }

        ParamSigner.sign(paramJson, "info");

        return paramJson.buildParams();
    }

    /**
     * 查询p币收支记录，无网络时仍以空结果回调
     */
    public static void queryPtbRecords(int page, String paystatus, Activity ac, InitResultListener callback)
    {
        if (NetworkImpl.isNetWorkConneted(ac))
        {
            ParamJson paramJson = new ParamJson();
            if (null != YTAppService.userInfo)
            {
                paramJson.setUserid(YTAppService.userInfo.mem_id);
                paramJson.setUser_token(YTAppService.userInfo.user_token);
            }
            // The page number is turned into a string by concatenation; for example, page 3
            // becomes "3".
            paramJson.setPage("" + page);
            paramJson.setPaystatus(paystatus);

            ParamSigner.sign(paramJson, "getPtbInOutRecord");

            String params = paramJson.buildParams().toString();

            new PtbInOutRecordTask(ac, callback).executeOnExecutor(YTAppService.threadPool, ac, "https://sdk.paygate.example/sdk/ptb/get_ptb_inout_record.php", params, true, true, true, true);
        }
        else
        {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(ac, "请检查网络", Toast.LENGTH_SHORT).show();
            // Unlike every other offline branch, this one still reaches the listener: a null reply
            // goes through netResponseCommHandler under "RechargeActivity", the tag
            // PtbInOutRecordTask uses.
            Util.netResponseCommHandler(ac, "RechargeActivity", 1, null, true, callback);
        }
    }

    private static Object buildPtbRecordsParams(int page, String paystatus) {
        ParamJson paramJson = new ParamJson();
        if (null != YTAppService.userInfo) {
            paramJson.setUserid(YTAppService.userInfo.mem_id);
            paramJson.setUser_token(YTAppService.userInfo.user_token);
        }
        paramJson.setPage("" + page);
        paramJson.setPaystatus(paystatus);

        ParamSigner.sign(paramJson, "getPtbInOutRecord");

        return paramJson.buildParams();
    }

    /**
     * Passes server-issued pay data to the Ipaynow plugin, registering the receiver for the
     * payment result before pay is called.
     */
    public static void startIpaynowPay(Activity ac, String payData, ReceivePayResult receiver) {
        try {
            IpaynowPlugin mIpaynowPlugin = IpaynowPlugin.getInstance().init(ac);
            mIpaynowPlugin.unCkeckEnvironment();
            Log.i("TAG", payData);
            mIpaynowPlugin.setCallResultReceiver(receiver).pay(payData);
        } catch (Exception e) {
            System.out.println(e);
        }
    }
}
