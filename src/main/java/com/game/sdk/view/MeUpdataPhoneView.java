/*
 * Builds the screen that binds a phone number to the account, or changes it, and sends the request
 * to the server. The constructor inflates the layout, sizes it by the screen mode, wires the views
 * and picks the title from the launching intent. The send button requests an SMS code and then
 * locks itself behind a 100-second countdown. The update button checks that the phone and code are
 * filled in and calls bindMobile. On success it re-saves the stored account under the new phone,
 * rewrites the cached user info bean, reopens the personal-center screen and finishes the
 * activity. A progress dialog is shown before each request and dismissed in that request's
 * callbacks.
 */
package com.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.PreferencesUtil;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;

/**
 * Inflating with a null parent is intended here, because the root view has no parent when it is
 * built.
 */
@SuppressLint("InflateParams")
public class MeUpdataPhoneView extends BaseView {

	/**
	 * Host activity, used for resources, the launch intent, toasts, dialogs and finishing the
	 * screen.
	 */
	Activity activity;

	private RelativeLayout titleLayout;// 标题布局
	private RelativeLayout titleLeft;// 返回布局
	private RelativeLayout titleRight;// 关闭布局
	private TextView titleName;

	private EditText phoneEdit;//修改后的手机号

	private EditText codeEdit;//验证码

	private EditText passwordEdit;// 密码

	private Button updateButton;//修改按钮

	private Button sendCodeButton;//发送验证码

	/**
	 * Set only when the intent carries a "from" extra; a non-empty value selects the change title,
	 * otherwise the bind title is used.
	 */
	private String from;//跳转到该界面时的消息

	/**
	 * The order matters: rootView must be inflated before setViewHeight, setTitlebackground and
	 * inItView use it, and inItData needs titleName from inItView.
	 */
	public MeUpdataPhoneView(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "new_updatephone_landscape"), null);
		// A screen view value of 1 passes true to setViewHeight; any other value passes false.
		if(YTSDKManager.getInstance(activity).getScreenView() == 1){
			setViewHeight(this.activity,true);
		}else{
			setViewHeight(this.activity,false);
		}
		setTitlebackground(this.activity);
		inItView();
		inItData();
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	public void inItView() {
		titleLeft = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
		titleRight = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
		titleName = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));

		phoneEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "bind_phone"));

		codeEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "code_edit"));

		passwordEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "password"));

		sendCodeButton = (Button) rootView.findViewById(MResource.getIdByName(activity, "id", "send_code"));

		updateButton = (Button) rootView.findViewById(MResource.getIdByName(activity, "id", "update"));

		// This view handles every click itself, and onClick tells the buttons apart by view id.
		titleLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
	}

	public void inItData() {
		if(activity.getIntent().hasExtra("from")){
			from = activity.getIntent().getStringExtra("from");
		}
		if(ToolsUtil.isNotNull(from)){
			titleName.setText("更改手机号码");
		}else{
			titleName.setText("绑定手机号码");
		}
	}

	@Override
	public void onClick(View v) {
		// Back removes the named activity from the task manager and opens the personal-center
		// screen through the float window, whose getInstance runs before the static openMeActivity
		// call.
		if(v.getId() == titleLeft.getId()){
			ActivityTaskManager.getInstance().removeActivity("MeUpdatePhoneActivity");
			FloatWindow.getInstance(activity);
			FloatWindow.openMeActivity(activity);
		}else if(v.getId() == titleRight.getId()){
			activity.finish();
		}else if(v.getId() == updateButton.getId()){
			// The phone is checked first and the code only after it passes, so one click shows at
			// most one toast.
			if(isPhoneValid()){
				boolean code = false;
				if(!ToolsUtil.isNotNull(codeEdit.getText().toString())){
					Toast.makeText(activity, "请填写验证码", Toast.LENGTH_SHORT).show();
				}else{
					code = true;
				}
				if(code){
					// The dialog is dismissed in the bindPhone callbacks.
					DialogUtil.showDialog(activity, "更改中...");
					bindPhone(activity, phoneEdit.getText().toString(), codeEdit.getText().toString(), passwordEdit.getText().toString());
				}
			}
		}else if(v.getId() == sendCodeButton.getId()){
			if(isPhoneValid()){
				DialogUtil.showDialog(activity, "发送中...");
				get_MSG_Code(activity, "31", phoneEdit.getText().toString(), sendCodeButton);
			}
		}
	}

	/**
	 * 检查手机号
	 * @return
	 */
	private boolean isPhoneValid(){
		// Only emptiness is tested, through ToolsUtil.isNotNull; the number's format is not
		// checked.
		boolean phone = false;
		if(!ToolsUtil.isNotNull(phoneEdit.getText().toString())){
			Toast.makeText(activity, "请填写手机号码", Toast.LENGTH_SHORT).show();
		}else{
			phone = true;
		}
		return phone;
	}

	/**
	 * 检查校验码
	 * @return
	 */
	private boolean isCodeValid(){
		boolean code = false;
		if(!ToolsUtil.isNotNull(codeEdit.getText().toString())){
			Toast.makeText(activity, "请填写验证码", Toast.LENGTH_SHORT).show();
		}else{
			code = true;
		}
		return code;
	}

	/**
	 * 获取手机验证码
	 * @param context
	 * @param phone
	 */
	public void get_MSG_Code(Context context, String type, String phone, final Button button){
		// Both callbacks dismiss the progress dialog; the countdown starts only on success with a
		// non-null result.
		AccountApi.sendSmsCode(context, phone, type, new InitResultListener() {
			@Override
			public void onInitSuccess(ResultCode result) {
				DialogUtil.dismissDialogOnly();
				if(result != null){
					startCountDown(button);
					// The success message also goes through showNetFailToast, which receives the
					// text and the server result.
					Util.showNetFailToast(activity, "发送成功,请耐心等待", result);
				}
			}

			@Override
			public void onInitFail(ResultCode result) {
				DialogUtil.dismissDialogOnly();
				Util.showNetFailToast(activity, "发送失败", result);

			}
		});
	}

	/**
	 * 倒计时
	 * @param button
	 */
	private void startCountDown(final Button button) {
		// The countdown runs for 100 000 ms and ticks every 1 000 ms, with the label cut to whole
		// seconds, so 99 600 ms left shows "99秒". The button stays unclickable until onFinish
		// restores it with a retry label.
		CountDownTimer timer = new CountDownTimer(1000 * 100, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (button != null) {
					button.setClickable(false);
					button.setText((millisUntilFinished / 1000) + "秒");
				}
			}

			@Override
			public void onFinish() {
				if (button != null) {
					button.setClickable(true);
					button.setText("重新获取");
				}
			}
		};
		timer.start();
	}

	/**
	 * 绑定手机号码
	 * @param context
	 * @param phone
	 * @param code(验证码)
	 */
	public void bindPhone(final Context context, final String phone, String code, String pwd){
		// On a non-null success, local data is updated before navigating away, and the activity is
		// finished last.
		AccountApi.bindMobile(context, phone, code, new InitResultListener() {
			@Override
			public void onInitSuccess(ResultCode result) {
				DialogUtil.dismissDialogOnly();
				if(result != null){
					Util.showNetFailToast(activity, "手机绑定成功", result);
					refreshAccount(phone);
					updateUserinfo(phone);
					FloatWindow.getInstance(activity);
					FloatWindow.openMeActivity(activity);
					activity.finish();
				}


			}

			@Override
			public void onInitFail(ResultCode result) {
				DialogUtil.dismissDialogOnly();
				Util.showNetFailToast(activity, "手机绑定失败", result);

			}
		});
	}

	/**
	 * 用新手机号和当前密码保存账号
	 * @param phone
	 */
	private void refreshAccount(String phone){
		// Re-saves the account through AccountApi, using the new phone and the password from the
		// stored login info.
		AccountApi instance = AccountApi.getInstance(activity);
		UserInfo userInfo = UserLoginInfoFile.getInstance().getUserInfo();
		instance = AccountApi.getInstance(activity);
		instance.saveUser(phone, userInfo.password);
	}

	/**
	 * 更新UserBean对象
	 * @param phone
	 */
	public void updateUserinfo(String phone){
		// Reads the cached bean under YTAppService.userInfoBeanKey, sets both nickname and mobile
		// to the new phone and writes it back under the same key; if no bean is stored, nothing
		// changes.
		PreferencesUtil preferencesUtil = YTSDKManager.preferencesUtil;
		UserInfoBean infoBean = (UserInfoBean)preferencesUtil.readsharedPreferencesBean(activity,
				YTAppService.userInfoBeanKey);

		if (infoBean != null){
			infoBean.setNickname(phone);
			infoBean.setMobile(phone);
			preferencesUtil.saveSharedPreferencesBean(activity,
					infoBean, YTAppService.userInfoBeanKey);
		}
	}
}
