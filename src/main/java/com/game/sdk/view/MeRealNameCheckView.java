/*
 * Shows the phone-verification step that comes before real-name entry. The constructor inflates
 * and sizes the layout, then wires the views and fills them from the hosting activity's intent.
 * The phone number comes from the intent extra "phone" and is shown masked. The send-code button
 * asks AccountApi for an SMS and starts a countdown, and the next button sends the typed code to
 * AccountApi.checkSmsCode; a passing check replaces this activity with MeRealNameIDActivity. A
 * progress dialog is shown before each request and closed from the fail callbacks and, when a
 * result is present, from the success callbacks.
 */
package com.game.sdk.view;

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
import com.game.sdk.ui.MeRealNameIDActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;

/**
 * 实名认证手机验证
 */
public class MeRealNameCheckView extends BaseView{

	private RelativeLayout titleLeftLayout,titleRightLayout;
	private EditText codeEdit,passwordEdit;
	private TextView titleText,bindPhoneText;
	private Button updateButton,sendCodeButton;
	private String phone;

	Activity activity;
	
	public MeRealNameCheckView(Activity activity){
		this.activity=activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView=inflater.inflate(MResource.getIdByName(activity, "layout", "new_updatecheckphone_landscape"), null);

		// The manager's screen-view setting picks the sizing: value 1 passes true to
		// setViewHeight, any other value passes false.
		if(YTSDKManager.getInstance(activity).getScreenView()== 1){
		    setViewHeight(this.activity,true);
		}else{
		    setViewHeight(this.activity,false);
		}
		setTitlebackground(this.activity);

		// inItView must run first, because inItData writes into bindPhoneText and titleText, which
		// inItView looks up.
		inItView();
		inItData();
		
	}
	@Override
	public View getContentView() {
		return rootView;
	}

	public void inItView(){
		titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
		titleRightLayout=(RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
		titleText=(TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));
		bindPhoneText=(TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "bind_phone"));
		codeEdit=(EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "code_edit"));
		passwordEdit=(EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "password"));
		sendCodeButton=(Button) rootView.findViewById(MResource.getIdByName(activity, "id", "send_code"));
		updateButton=(Button) rootView.findViewById(MResource.getIdByName(activity, "id", "update"));
		// All four listeners route to this class's onClick, which tells the views apart by id.
		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
	}
	
	public void inItData(){
		Intent intentIn = activity.getIntent();
		phone=intentIn.getStringExtra("phone");
		// Masking keeps characters 0–2 and 7–10, so the phone needs at least 11 characters; for
		// example "12345678901" is shown as "123****8901".
		if(ToolsUtil.isNotNull(phone)){
			String last=phone.substring(7, 11);
			String first=phone.substring(0, 3);
			String endPhone=first+"****"+last;
			bindPhoneText.setText(endPhone);
		}
		
		titleText.setText("安全验证");
		updateButton.setText("下一步");
	}
	@Override
	public void onClick(View v) {
		// The left title button reopens the float window activity before finishing, while the
		// right one only finishes.
		if(v.getId() == titleLeftLayout.getId()){
			FloatWindow.getInstance(activity);
			FloatWindow.openFloatActivity(activity);
			activity.finish();
		}else if (v.getId() == titleRightLayout.getId()) {
			activity.finish();
		}else if(v.getId() == updateButton.getId()){
			// Only the code field is required; the password text is read and passed on as typed.
			boolean check = validateCode();
			if( check){
				DialogUtil.showDialog(activity, "验证中...");
				checkPhone(activity,phone,codeEdit.getText().toString(),passwordEdit.getText().toString());
			}
		}else if(v.getId() == sendCodeButton.getId()){
			DialogUtil.showDialog(activity, "发送中...");
			// The phone sent is the one from the intent, not anything the user typed; "3" is
			// passed through to sendSmsCode as the request type.
			get_MSG_Code(activity,"3",phone,sendCodeButton);
		}
	}

	private boolean validateCode() {
		boolean valide = false;
		if (!ToolsUtil.isNotNull(codeEdit.getText().toString())) {
			Toast.makeText(activity, "请填写验证码", Toast.LENGTH_SHORT).show();
		} else{
			valide = true;
		}
		return valide;
	}
	public void get_MSG_Code( final Context context,String type,String phone,final Button button) {
		InitResultListener callback = new InitResultListener() {
			@Override
			public void onInitSuccess(ResultCode result) {
				DialogUtil.dismissDialogOnly();
				// A null result only closes the dialog: no countdown starts, so the button stays
				// clickable and unchanged.
				if(result!=null){
					startCountdown(button);
					Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onInitFail(ResultCode result) {
				DialogUtil.dismissDialogOnly();
				Util.showNetFailToast(context, "发送失败",result);
			}
		};
		AccountApi.sendSmsCode(context, phone,type ,callback);
	}


	private void startCountdown(final Button button) {
		// The timer runs for 100000 ms with one tick per 1000 ms, and the label shows the whole
		// seconds left, so 45500 ms remaining reads "45秒". Each tick keeps the button unclickable,
		// and onFinish makes it clickable again with a "重新获取" label.
		new CountDownTimer(100000, 1000) {
			public void onTick(long millisUntilFinished) {
				if(button!=null){
					button.setClickable(false);
					button.setText(millisUntilFinished / 1000 + "秒");
				}
			}

			public void onFinish() {
				if(button!=null){
					button.setClickable(true);
					button.setText("重新获取");
				}
			}
		}.start();
	}
	
	
	/**
	 * The password argument is accepted but not sent. Only the phone and code go to the check request.
	 */
	public void checkPhone( final Context context,String phone,String code,String password){
		InitResultListener callback = new InitResultListener() {
			@Override
			public void onInitSuccess(ResultCode result) {
				if(result!=null){
					DialogUtil.dismissDialogOnly();
					Intent intent = new Intent(activity,MeRealNameIDActivity.class);
					// The ID screen is started in a new task, and this activity is finished so
					// going back does not return to it.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                              
					activity.startActivity(intent);
					activity.finish();
				}
			}

			@Override
			public void onInitFail(ResultCode result) {
				DialogUtil.dismissDialogOnly();
				Util.showNetFailToast(context, "验证失败",result);
			}
		};
		AccountApi.checkSmsCode(context, phone,code, callback);
	}
	
	
	
}
