/*
 * Builds the screen that checks the account's current phone number before the user may change it.
 * The constructor inflates and sizes the layout, wires the views and shows the phone passed in the
 * intent as a masked label. The send button requests an SMS code for that phone and starts a
 * 100-second countdown on success. The verify button requires a non-empty code and calls
 * checkSmsCode. On success it opens MeUpdatePhoneActivity with a "from" extra and finishes the
 * current activity.
 */
package com.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTSDKManager;
import com.game.sdk.cmsnet.AccountApi;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.ui.MeUpdatePhoneActivity;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;

/**
 * Inflating with a null parent is intended, as the root view has no parent when it is built.
 */
@SuppressLint("InflateParams")
public class MeUpdateCheckPhoneView extends BaseView {

	Activity activity;

	private RelativeLayout titleLayout;// 标题布局
	private RelativeLayout titleLeft;// 返回布局
	private RelativeLayout titleRight;// 关闭布局
	private TextView titleName;

	private TextView phoneLabel;//原手机号

	private EditText codeEdit;//验证码

	private EditText passwordEdit;// 密码

	private Button updateButton;//修改按钮

	private Button sendCodeButton;//发送验证码
	/**
	 * Original phone number taken from the launch intent; it is used both for the masked label and
	 * for the SMS requests.
	 */
	private String phone;

	/**
	 * rootView must exist before sizing, title styling and inItView, and inItData needs the views
	 * that inItView finds.
	 */
	public MeUpdateCheckPhoneView(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "new_updatecheckphone_landscape"), null);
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

		phoneLabel = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "bind_phone"));

		codeEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "code_edit"));

		passwordEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "password"));

		sendCodeButton = (Button) rootView.findViewById(MResource.getIdByName(activity, "id", "send_code"));

		updateButton = (Button) rootView.findViewById(MResource.getIdByName(activity, "id", "update"));

		titleLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
	}

	public void inItData() {
		// When the "phone" extra fails ToolsUtil.isNotNull, the label keeps its layout text.
		phone = activity.getIntent().getStringExtra("phone");
		if(ToolsUtil.isNotNull(phone)){
			// Keeps the first three and the last four characters of an 11-character number, so
			// "13812345678" shows as "138****5678". The number needs at least 11 characters for
			// substring(7, 11).
			String phoneSubStr = phone.substring(0, 3) + "****" + phone.substring(7, 11);// 处理手机号。隐藏中间四位
			phoneLabel.setText(phoneSubStr);
		}
		titleName.setText("验证原手机号码");
	}

	@Override
	public void onClick(View v) {
		// Back drops the named activity from the task manager and reopens the personal-center
		// screen through the float window.
		if(v.getId() == titleLeft.getId()){
			ActivityTaskManager.getInstance().removeActivity("MeUpdateCheckPhoneActivity");
			FloatWindow.getInstance(activity);
			FloatWindow.openMeActivity(activity);
		}else if(v.getId() == titleRight.getId()){
			activity.finish();
		}else if(v.getId() == updateButton.getId()){
			boolean code = false;
			if(!ToolsUtil.isNotNull(codeEdit.getText().toString())){
				Toast.makeText(activity, "请填写验证码", Toast.LENGTH_SHORT).show();
			}else{
				code = true;
			}
			// The entered password is passed to checkPhone along with the code.
			if(code){
				DialogUtil.showDialog(activity, "验证中...");
				checkPhone(activity, phone, codeEdit.getText().toString(), passwordEdit.getText().toString());
			}
		}else if(v.getId() == sendCodeButton.getId()){
			// The phone is not validated here because it comes from the intent, not from user
			// input.
			DialogUtil.showDialog(activity, "发送中...");
			get_MSG_Code(activity, "3", phone, sendCodeButton);
		}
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
		AccountApi.sendSmsCode(context, phone, type, new InitResultListener() {
			@Override
			public void onInitSuccess(ResultCode result) {
				// Only a non-null result dismisses the dialog, starts the countdown and shows the
				// server's own message text.
				if(result != null){
					DialogUtil.dismissDialogOnly();
					startCountDown(button);
					Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onInitFail(ResultCode result) {
				DialogUtil.dismissDialogOnly();
				Util.showNetFailToast(context, "发送失败", result);

			}
		});
	}

	/**
	 * 倒计时
	 * @param button
	 */
	private void startCountDown(final Button button) {
		// Runs 100 000 ms with 1 000 ms ticks, showing the whole seconds left and keeping the
		// button unclickable until onFinish re-enables it.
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
	 * 验证手机号码验证码
	 * @param context
	 * @param phone
	 * @param code
	 * @param pwd
	 */
	public void checkPhone(final Context context, final String phone, String code, String pwd){
		AccountApi.checkSmsCode(context, phone, code, new InitResultListener() {
			@Override
			public void onInitSuccess(ResultCode result) {
				if(result != null){
					DialogUtil.dismissDialogOnly();
					Intent intent = new Intent(activity, MeUpdatePhoneActivity.class);
					// The new activity is started in a new task and the current one is finished
					// right after.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// MeUpdataPhoneView's inItData treats a non-empty "from" extra as the change
					// case and titles itself for changing the number.
					intent.putExtra("from", "phone");
					activity.startActivity(intent);
					activity.finish();
				}

			}

			@Override
			public void onInitFail(ResultCode result) {
				// A failed check keeps the user on this screen with the failure message shown.
				DialogUtil.dismissDialogOnly();
				Util.showNetFailToast(context, "检验不通过", result);
			}
		});
	}

}
