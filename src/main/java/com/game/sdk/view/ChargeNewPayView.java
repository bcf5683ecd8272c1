/*
 * Shows the payment-method screen, lets the user pick "Alipay" or "weixin", and starts a payment
 * for the amount passed in the launching Intent. The constructor builds the layout and reads the
 * Intent. onClick picks a channel code from YTAppService.requestParams, and submitPayCharge asks
 * PayApi for order data. The reply goes either to startAlipay, whose result returns through
 * payHandler, or to startWeixinH5Pay. The payHandler path and the ipaynow callback each set the
 * shared ChargeNewView.ischarge flag, report to ChargeNewActivity.paymentListener when one is set,
 * and close the two charge activities through ActivityTaskManager.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.init.PayApi;
import com.game.sdk.ui.ChargeNewActivity;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.BitmapUtil;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeNewPayView extends BaseView {

    /**
     * Message id that the pool thread in startAlipay uses to post the payment result; payHandler
     * acts only on this value.
     */
    private static final int PAY_RESULT_WHAT = 1000;
    private Button payButton; //支付屏幕中的支付按钮
    private ImageView alipayIcon, weixinIcon, alipaySelectedIcon, weixinSelectedIcon;
    /**
     * Amount to pay, parsed from the "calculation" Intent extra in inItData, or 0 when that extra
     * is absent; it is also the amount copied into each success or error report.
     */
    public double calculation;
    /**
     * Value of the "sendcode" Intent extra, passed unchanged to PayApi.payGameProps.
     */
    private String sendCode;
    private RelativeLayout titleLayout, titleLeftLayout, titleRightLayout;
    private TextView titleText, moneyText;
    //缺省默认是Alipay
    private String paymentMethod = "Alipay";
    /**
     * Host activity; it supplies the Intent, the resources and the context for toasts, and PayTask
     * runs against it.
     */
    Activity activity;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs this view, and handleMessage runs there rather than on the pool thread that
     * produced the result.
     */
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case PAY_RESULT_WHAT:
                    String resultForAlipay = (String) msg.obj;

                    if (resultForAlipay != null) {
                        // The result is split on ';', and the text between the first '{' and the
                        // last '}' of each of the first two pieces is used; e.g. "s={9000};m={ok}"
                        // gives status 9000 and info "ok".
                        String[] reg = resultForAlipay.split(";");
                        int resultStatus = Integer.parseInt(reg[0].substring(reg[0].indexOf("{") + 1, reg[0].lastIndexOf("}")));
                        String resultInfo = reg[1].substring(reg[1].indexOf("{") + 1, reg[1].lastIndexOf("}"));

                        //更新下用户余额
                        LoginView.getsdkUserInfo(activity, "update");

                        // Only status 9000 counts as success; any other status goes to
                        // paymentError, with the status as the code and the second piece's braced
                        // text as the message.
                        if (resultStatus == 9000) {
                            // Shared flag read through ChargeNewView; it is set true only on this
                            // success branch.
                            ChargeNewView.ischarge = true;
                            //充值成功反馈
                            PaymentCallbackInfo payinfo = new PaymentCallbackInfo();
                            // The reported amount is calculation, not a figure taken from the
                            // result string.
                            payinfo.money = calculation;
                            payinfo.msg = "支付成功";

                            if (ChargeNewActivity.paymentListener != null) {
                                ChargeNewActivity.paymentListener.paymentSuccess(payinfo);
                            }
                        } else {
                            ChargeNewView.ischarge = false;
                            PaymentErrorMsg error = new PaymentErrorMsg();
                            error.code = resultStatus;
                            error.msg = resultInfo;
                            error.money = calculation;
                            //充值失败回调
                            if (ChargeNewActivity.paymentListener != null) {
                                ChargeNewActivity.paymentListener.paymentError(error);
                            }
                        }
                    } else {
                        // A null result from PayTask is reported as an error with the fixed code
                        // 88888888 and the same amount.
                        ChargeNewView.ischarge = false;
                        PaymentErrorMsg error = new PaymentErrorMsg();
                        error.code = 88888888;
                        error.msg = "无法判别充值是否成功！具体请查看后台数据";
                        error.money = calculation;
                        if (ChargeNewActivity.paymentListener != null) {
                            ChargeNewActivity.paymentListener.paymentError(error);
                        }
                    }

                    //关闭ChargeNewPayActivity
                    ActivityTaskManager.getInstance().removeActivity("ChargeNewPayActivity");
                    //关闭ChargeNewActivity
                    ActivityTaskManager.getInstance().removeActivity("ChargeNewActivity");

                    Logger.msg("result:" + resultForAlipay);
                    break;
            }
        }
    };

    /**
     * Order matters: rootView must be inflated before inItView looks up its children, and inItView
     * must run before inItData, which writes into moneyText.
     */
    public ChargeNewPayView(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "new_pay_portrait"), null);
        if (YTSDKManager.getInstance(activity).getScreenView() == 1) {
            setViewHeight(activity, true);
        } else {
            setViewHeight(activity, false);
        }
        //设置title
        setTitlebackground(activity);
        inItView();
        inItData();
    }

    /**
     * 获取子view对象
     */
    @Override
    public View getContentView() {
        return rootView;
    }

    /**
     * 首先先加载控制层以及事件
     */
    public void inItView() {
        //初始化头标题
        inItTitle();

        // Only the Alipay tick is made visible here, matching the default paymentMethod of
        // "Alipay".
        alipaySelectedIcon = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "alipy_select"));
        BitmapUtil.setViewDrawable(activity, alipaySelectedIcon, MResource.getIdByName(activity, "drawable", "new_select_ico"));
        alipaySelectedIcon.setVisibility(View.VISIBLE);

        weixinSelectedIcon = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "weixin_select"));
        BitmapUtil.setViewDrawable(activity, weixinSelectedIcon, MResource.getIdByName(activity, "drawable", "new_select_ico"));

        alipayIcon = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "Alipay"));
        BitmapUtil.setViewDrawable(activity, alipayIcon, MResource.getIdByName(activity, "drawable", "new_aplay_select"));

        weixinIcon = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "weixin"));
        BitmapUtil.setViewDrawable(activity, weixinIcon, MResource.getIdByName(activity, "drawable", "new_weixin_noselect"));

        moneyText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "pay_money"));
        payButton = (Button) rootView.findViewById(MResource.getIdByName(activity, "id", "pay_button"));

        // titleLeftLayout and titleRightLayout are assigned by inItTitle at the top of this
        // method, so that call must come first or these lines would hit null.
        titleLeftLayout.setOnClickListener(this);
        alipayIcon.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * 加载头标题
     */
    public void inItTitle() {
        titleLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_relat"));
        // On the 0–255 alpha scale, 250 leaves the title background almost opaque.
        titleLayout.getBackground().setAlpha(250);
        titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
        titleRightLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
        titleText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));
        titleText.setText("支付方式");
    }

    public void inItData() {

        //读取Intent传过来的值
        String calculation1 = activity.getIntent().getStringExtra("calculation");
        // Example: the extra "12.5" gives 12.5 and the label "12.5元"; a value that
        // ToolsUtil.isNotNull rejects leaves the amount at 0.
        if (ToolsUtil.isNotNull(calculation1)) {
            this.calculation = Double.parseDouble(calculation1);
        } else {
            this.calculation = 0;
        }

        sendCode = activity.getIntent().getStringExtra("sendcode");
        activity.getIntent().getStringExtra("productname");
        activity.getIntent().getStringExtra("productdesc");
        // An amount of 0 or below leaves moneyText unchanged and only shows a toast.
        if (calculation > 0) {
            moneyText.setText(calculation + "元");
        } else {
            Toast.makeText(activity, "支付金额必须大于0", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 触发监听事件
     */
    @Override
    public void onClick(View v) {
        // Clicks are dispatched by comparing view ids; both title areas just finish the activity
        // and send no payment report.
        if (v.getId() == titleLeftLayout.getId()) {
            activity.finish();
        } else if (v.getId() == titleRightLayout.getId()) {
            activity.finish();
        } else if (v.getId() == alipayIcon.getId()) {
            // Choosing the method that is already selected is ignored, so the icons are redrawn
            // only on a real change.
            if (!paymentMethod.equals("Alipay")) {
                paymentMethod = "Alipay";
                this.selectPaymentmethod(paymentMethod);
            }
        } else if (v.getId() == weixinIcon.getId()) {
            if (!paymentMethod.equals("weixin")) {
                paymentMethod = "weixin";
                this.selectPaymentmethod(paymentMethod);
            }
        } else if (v.getId() == payButton.getId()) {

            // Without a logged-in user this stops with a toast, and no request is sent.
            if (YTAppService.userInfo == null) {

                Toast.makeText(activity, "请重新登录", Toast.LENGTH_SHORT).show();
            } else {
                String memid = YTAppService.userInfo.mem_id;
                String channelCode = "";

                // The channel code depends on which keys YTAppService.requestParams holds: weixin
                // prefers "8" and falls back to "10", and Alipay needs "3"; with no matching key a
                // toast is shown and nothing is sent. startWeixinH5Pay repeats the "8"-before-"10"
                // check, so both pick the same route.
                if (paymentMethod.equals("weixin")) {//微信
                    if (YTAppService.requestParams.containsKey("8")) {
                        channelCode = "8";
                    } else if (YTAppService.requestParams.containsKey("10")) {
                        channelCode = "10";
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "暂时不能使用微信支付", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (YTAppService.requestParams.containsKey("3")) {
                        //支付宝
                        channelCode = "3";
                    } else {

                        Toast.makeText(activity.getApplicationContext(), "暂时不能使用支付宝", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                //发起充值请求
                this.submitPayCharge(activity, memid, calculation + "", channelCode, sendCode);
            }
        }
    }

    /**
     * 选择支付方式
     */
    public void selectPaymentmethod(String paymentMethods) {
        // Any value other than "Alipay" or "weixin" changes nothing.
        if (paymentMethods.equals("Alipay")) {

            alipaySelectedIcon.setVisibility(View.VISIBLE);
            BitmapUtil.setViewDrawable(activity, alipayIcon, MResource.getIdByName(activity, "drawable", "new_aplay_select"));
            weixinSelectedIcon.setVisibility(View.GONE);
            BitmapUtil.setViewDrawable(activity, weixinIcon, MResource.getIdByName(activity, "drawable", "new_weixin_noselect"));
        } else if (paymentMethods.equals("weixin")) {

            alipaySelectedIcon.setVisibility(View.GONE);
            BitmapUtil.setViewDrawable(activity, alipayIcon, MResource.getIdByName(activity, "drawable", "new_aplay_noselect"));
            weixinSelectedIcon.setVisibility(View.VISIBLE);
            BitmapUtil.setViewDrawable(activity, weixinIcon, MResource.getIdByName(activity, "drawable", "new_weixin_select"));
        }
    }

    /**
     * 发起充值请求
     */
    public void submitPayCharge(final Activity activity, String memid, String money, final String channel_code, String send_code) {

        if (ToolsUtil.isNotNull(memid)) {
            // money arrives as calculation + "", so an amount of 10 is sent as "10.0". On success
            // the JSON reply carries the order number under "a" and the payment payload under "b";
            // a missing key leaves "".
            PayApi.payGameProps(activity, memid, money + "", channel_code, send_code, new InitResultListener() {
                @Override
                public void onInitSuccess(ResultCode result) {
                    String jsonString = result.data;
                    if (ToolsUtil.isNotNull(jsonString)) {

                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String out_trade_no = "";
                            if (jsonObject.has("a")) {
                                out_trade_no = jsonObject.getString("a");
                            }
                            String payinfo = "";
                            if (jsonObject.has("b")) {
                                payinfo = jsonObject.getString("b");
                            }
                            Logger.msg("SDK的===" + payinfo);

                            // Only channel "3" takes the PayTask route; "8" and "10" both go to
                            // startWeixinH5Pay, which gets money parsed back to a double, e.g.
                            // "10.0" to 10.0.
                            if (channel_code.equals("3")) { //支付宝支付

                                startAlipay(payinfo);
                            } else {
                                double payM = Double.parseDouble(money);
                                //微信wap支付
                                startWeixinH5Pay(activity, out_trade_no, payM, payinfo);
                            }
                            DialogUtil.dismissDialogOnly();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtil.dismissDialogOnly();
                        }
                    } else {
                        DialogUtil.dismissDialogOnly();
                    }
                    DialogUtil.dismissDialogOnly();
                }

                @Override
                public void onInitFail(ResultCode result) {
                    // A failed request only closes the dialog; no listener is told and the screen
                    // stays open.
                    DialogUtil.dismissDialogOnly();
                }
            });
        } else {
            // An empty mem_id stops here with a toast, and no request is sent.
            Toast.makeText(activity, "mem_id is null", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 阿里支付宝开始支付
     */
    public void startAlipay(final String payinfo) {
        // PayTask.pay returns its result string only when the payment flow ends, so it runs on a
        // ThreadPoolManager thread, and the string is handed to payHandler instead of being
        // handled here.
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payinfo);

                // msg.obj may be null, and payHandler reports that as an outcome it cannot
                // determine.
                Message msg = new Message();
                msg.what = PAY_RESULT_WHAT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 类似微信移动网页支付（微信 H5 支付）
     */
    private static void startWeixinH5Pay(Activity activity, final String out_trade_no, final double money, final String payinfo) {
        //做一个判断是否安装微信了
        if (!Util.isWeixinAvilible(activity)) {
            // Without the app installed, the toast is the only effect: no request, no listener
            // call, and the charge activities stay open.
            Toast.makeText(activity, "没有安装好微信，亲", Toast.LENGTH_SHORT).show();
        } else {

            // The "8" route gives PayPlugin.unifiedH5Pay a RequestMsg with the amount, the payload
            // as token and the order number; this method reports no result for that route.
            if (YTAppService.requestParams.containsKey("8")) {
                RequestMsg msg = new RequestMsg();
                msg.setMoney(money);
                msg.setTokenId(payinfo);
                msg.setOutTradeNo(out_trade_no);

                //支付类型标记为 微信移动网页支付（微信 H5 支付）
                msg.setTradeType(MainApplication.PAY_WX_WAP);
                //调用微信支付
                PayPlugin.unifiedH5Pay(activity, msg);
            } else if (YTAppService.requestParams.containsKey("10")) {
                //ipaynow支付
                PayApi.startIpaynowPay(activity, payinfo, new ReceivePayResult() {
                    @Override
                    public final void onIpaynowTransResult(ResponseParams params) {

                        // Both stay "" when params is null, and that case then falls to the error
                        // branch with code 0.
                        String respCode = "";
                        String respMsg = "";
                        // 商户需要根据以下code和message，确认充值结果

                        StringBuilder sb = new StringBuilder();
                        if (params != null) {
                            respCode = params.respCode;
                            String errorCode = params.errorCode;
                            respMsg = params.respMsg;
                            // sb only builds the log text; toasts appear for "01", "03" and any
                            // unlisted code, but not for "00" or "02".
                            if (respCode.equals("00")) {
                                sb.append("交易状态:成功");
                            } else if (respCode.equals("02")) {
                                sb.append("交易状态:取消");
                            } else if (respCode.equals("01")) {
                                sb.append("交易状态:失败").append("\n错误码:").append(errorCode).append("原因:" + respMsg);
                                Toast.makeText(activity.getApplicationContext(), respMsg, Toast.LENGTH_SHORT).show();
                            } else if (respCode.equals("03")) {
                                sb.append("交易状态:未知").append("\n原因:" + respMsg);
                                Toast.makeText(activity.getApplicationContext(), respMsg, Toast.LENGTH_SHORT).show();
                            } else {
                                sb.append("respCode=").append(respCode).append("\n");
                                sb.append("respMsg=").append(respMsg);
                                Toast.makeText(activity.getApplicationContext(), respMsg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Only "00" is success; "02", "01", "03" and every other code go to
                        // paymentError.
                        if ("00".equals(respCode)) {

                            ChargeNewView.ischarge = true;
                            //充值成功反馈
                            PaymentCallbackInfo payinfo = new PaymentCallbackInfo();
                            payinfo.money = money;

                            payinfo.msg = "支付成功";
                            if (ChargeNewActivity.paymentListener != null) {
                                ChargeNewActivity.paymentListener.paymentSuccess(payinfo);
                            }
                        } else {
                            ChargeNewView.ischarge = false;
                            PaymentErrorMsg error = new PaymentErrorMsg();
                            // A code made only of digits becomes a number, e.g. "02" gives 2; any
                            // other text, "" included, gives 0.
                            error.code = respCode.matches("\\d+") ? Integer.valueOf(respCode) : 0;
                            error.msg = respMsg;
                            error.money = money;
                            //充值失败回调
                            if (ChargeNewActivity.paymentListener != null) {
                                ChargeNewActivity.paymentListener.paymentError(error);
                            }
                        }

                        //关闭ChargeNewPayActivity
                        ActivityTaskManager.getInstance().removeActivity("ChargeNewPayActivity");
                        //关闭ChargeNewActivity
                        ActivityTaskManager.getInstance().removeActivity("ChargeNewActivity");

                        Logger.msg("result:" + sb.toString());
                    }
                });
            }
        }
    }
}
