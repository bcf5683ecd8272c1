/*
 * Shows a form for binding a phone number to the account using an SMS code, with a password field
 * as well. The send-code button checks the number, requests a code, and then starts a countdown on
 * that button. The next button checks the number and the code and calls bindMobile. A bind success
 * rewrites the stored login account and the cached user profile to the new number, opens the ID
 * verification screen and finishes this one. A loading dialog is shown before each request and
 * closed in the callbacks.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.cmsnet.AccountApi;
import com.game.sdk.db.impl.UserLoginInfoFile;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.ui.MeRealNameIDActivity;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;

/**
 * 实名认证手机绑定界面
 *
 */
public class MeRealNamePhoneView extends BaseView {

    private RelativeLayout titleLeftLayout, titleRightLayout, titleLine2;
    private TextView titleText;
    /**
     * Found in inItView. phoneEdit and codeEdit are the two inputs that must be non-empty before a
     * bind is sent.
     */
    private EditText phoneEdit, passwordEdit, codeEdit;

    private Button updateButton, sendCodeButton;

    Activity activity;

    /**
     * inItView must run before inItData, because inItData writes text into the views that inItView
     * looks up. The layout is resolved by name through MResource, and only the view height follows
     * the orientation reported by YTSDKManager.
     */
    public MeRealNamePhoneView(Activity context) {
        activity = context;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(MResource.getIdByName(activity, "layout",
                "new_realnamephone_landscape"), null);
        if (YTSDKManager.getInstance(activity).getScreenView() == Configuration.ORIENTATION_PORTRAIT) {
            setViewHeight(activity,true);
        } else {
            setViewHeight(activity,false);
        }
        setTitlebackground(activity);
        inItView();
        inItData();
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    public void inItView() {
        //返回布局 对号布局
        titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
        titleRightLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
        titleText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));

        phoneEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "bind_phone"));
        codeEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "code_edit"));
        passwordEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "password"));

        sendCodeButton = (Button) rootView.findViewById(MResource.getIdByName(activity, "id", "send_code"));
        updateButton = (Button) rootView.findViewById(MResource.getIdByName(activity, "id", "update"));

        titleLeftLayout.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    public void inItData() {
        titleText.setText("绑定手机号码");

        updateButton.setText("下一步");

    }

    @Override
    public void onClick(View view) {

        // Clicks are matched by view id against the four views registered in inItView. Any other
        // id does nothing.
        if (view.getId() == titleLeftLayout.getId()) {

            // The back area removes this screen's entry from the task manager by name and then
            // reopens the account screen through the float window.
            ActivityTaskManager.getInstance().removeActivity("MeRealNamePhoneActivity");
			FloatWindow.getInstance(activity);
			FloatWindow.openMeActivity(activity);


        } else if (view.getId() == titleRightLayout.getId()) {
            activity.finish();

        } else if (view.getId() == updateButton.getId()) {
            // The && runs the checks left to right, so an empty phone shows only the phone toast.
            // The dialog appears only once both checks pass, and the bind callbacks close it.
            if (checkPhoneNumber() && checkVerificationCode()) {
                DialogUtil.showDialog(activity, "绑定中...");
                bindPhone(activity, phoneEdit.getText().toString(), codeEdit.getText().toString(), passwordEdit.getText().toString());
            }
        } else if (view.getId() == sendCodeButton.getId()) {
            if (checkPhoneNumber()) {
                DialogUtil.showDialog(activity, "发送中...");
                // The type "31" is passed unchanged to sendSmsCode along with the number. The same
                // button is handed on so the countdown can lock it after a successful send.
                get_MSG_Code(activity, "31", phoneEdit.getText().toString(),sendCodeButton);
            }
        }
    }

    /**
     * Rejects only an empty code, as judged by ToolsUtil.isNotNull. No length or format check is
     * made here.
     */
    private boolean checkVerificationCode() {
        if (!ToolsUtil.isNotNull(codeEdit.getText().toString())) {
            Toast.makeText(activity, "请填写验证码", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Rejects only an empty number. Any non-empty text passes, with no digit or length check.
     */
    private boolean checkPhoneNumber() {
        if (!ToolsUtil.isNotNull(phoneEdit.getText().toString())) {
            Toast.makeText(activity, "请填写手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * 获取验证码
     *
     * @param context
     */
    public void get_MSG_Code(final Context context, String type, String phone, final Button button) {
        AccountApi.sendSmsCode(context, phone, type, new InitResultListener() {
            @Override
            public void onInitSuccess(ResultCode result) {
                // The dialog is closed, the countdown started and the toast shown only for a
                // non-null result.
                if (result != null) {
                    DialogUtil.dismissDialogOnly();
                    startCountdown(button);
                    Util.showNetFailToast(context,"发送成功，请耐心等待!",result);
                }
            }

            @Override
            public void onInitFail(ResultCode result) {
                DialogUtil.dismissDialogOnly();
                Util.showNetFailToast(context,"发送失败",result);

            }
        });
    }

    private void startCountdown(final Button button) {
        //倒计时
        CountDownTimer countDownTimer = new CountDownTimer(100000, 1000) {
            Button countdownButton = button;

            @Override
            public void onTick(long millisUntilFinished) {
                if (countdownButton != null) {
                    countdownButton.setClickable(false);
                    countdownButton.setText(millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (countdownButton != null) {
                    countdownButton.setClickable(true);
                    countdownButton.setText("重新获取");
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 绑定手机号
     *
     * @param context
     * @param phone
     */
    public void bindPhone(final Context context, final String phone, final String code, String password) {
        AccountApi.bindMobile(context, phone, code, new InitResultListener() {
            @Override
            public void onInitSuccess(ResultCode result) {
                if (result != null) {
                    DialogUtil.dismissDialogOnly();
                    Util.showNetFailToast(context,"绑定成功…",result);

                    // The stored account and the cached profile are both rewritten to the new
                    // number before this activity is replaced by the ID screen.
                    saveAccount(phone);
                    updateUserinfo(phone);

                    Intent intent = new Intent(activity, MeRealNameIDActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }

            @Override
            public void onInitFail(ResultCode result) {
                DialogUtil.dismissDialogOnly();
                Util.showNetFailToast(context,"绑定失败",result);

            }
        });
    }

    /**
     * 保存用户
     */
    private void saveAccount(String newphone) {
        // Reads the password stored for the current user and saves it again under the new phone
        // number as the account name.
        AccountApi.getInstance(activity);
        UserInfo userInfo = UserLoginInfoFile.getInstance().getUserInfo();
        AccountApi.getInstance(activity);
        AccountApi.saveUser(newphone, userInfo.password);
    }

    // 本地保存的昵称和手机号同步为新绑定的号码
    public void updateUserinfo(String newphone){
        // Reads the profile bean cached in shared preferences under userInfoBeanKey. When none is
        // stored, nothing is written. Otherwise, both nickname and mobile become the new number
        // and the bean is saved back under the same key.
        UserInfoBean userInfo= (UserInfoBean) YTSDKManager.preferencesUtil.readsharedPreferencesBean(activity, YTAppService.userInfoBeanKey);
        if(userInfo!=null){
            userInfo.setNickname(newphone);
            userInfo.setMobile(newphone);
            YTSDKManager.preferencesUtil.saveSharedPreferencesBean(activity, userInfo, YTAppService.userInfoBeanKey);
        }
    }
}
