/*
 * Collects a name, an ID number and a phone number for real-name verification and submits them
 * through IdentityVerifyTask. The constructor inflates and sizes the layout. inItView loads the
 * cached UserInfoBean from shared preferences and wires the views, and inItData fills in the phone
 * and takes the user id from that bean, so the two must run in that order. The done button
 * validates input, shows a progress dialog and calls checkID. On success the entered name and ID
 * are written back into the cached bean, the float window activity opens and this activity
 * finishes.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.cmsnet.IdentityVerifyTask;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.PreferencesUtil;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 实名制认证
 */
public class MeRealNameIDView extends BaseView{

	private RelativeLayout titleLeftLayout,titleRightLayout;
	private EditText phoneEdit,nameEdit,idEdit;
	private TextView titleText;
	private Button doneButton;
	private LinearLayout phoneRow,nameRow,idRow;

	Activity activity;
	private UserInfoBean userInfo;
	private String userId;
	
	public MeRealNameIDView(Activity activity){
		this.activity=activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView=inflater.inflate(MResource.getIdByName(activity, "layout", "new_realnameid_landscape"), null);

		if(YTSDKManager.getInstance(activity).getScreenView()== 1){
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

	public void inItView(){
		// The bean is loaded here rather than in inItData because the identity_switch check below
		// needs it to set the title buttons' visibility.
		userInfo = (UserInfoBean) YTSDKManager.preferencesUtil.readsharedPreferencesBean(activity, YTAppService.userInfoBeanKey);
		titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
		titleRightLayout=(RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
		titleText=(TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));
		nameRow=(LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "linear_realname_name"));
		idRow=(LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "linear_realname_ID"));
		phoneRow=(LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "linear_realname_phone"));
		phoneEdit=(EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "bind_phone_edit"));
		nameEdit=(EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "realname_name"));
		idEdit=(EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "realname_ID"));
		doneButton=(Button) rootView.findViewById(MResource.getIdByName(activity, "id", "realname_done"));
		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		
		// When identity_switch is 2, both title buttons become INVISIBLE, so the title bar offers
		// no way to leave; INVISIBLE keeps their layout space.
		if(userInfo!=null && userInfo.getIdentity_switch()==2){
			titleLeftLayout.setVisibility(View.INVISIBLE);
			titleRightLayout.setVisibility(View.INVISIBLE);
		}
		
	}
	
	public void inItData(){
		titleText.setText("实名认证");
		
		if(userInfo!=null){
			if(!TextUtils.isEmpty(userInfo.getMobile())){
				phoneEdit.setText(userInfo.getMobile());
			}
			// Without a cached bean, userId is the empty string, and that value is still sent as
			// parameter "a".
			userId=userInfo.getId();
		}else{
			userId="";
		}
		
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==titleLeftLayout.getId()){
			// This branch removes the activity registered as "MeRealNameIDActivity" from
			// ActivityTaskManager and opens the float window, but does not call finish itself as
			// the right button does.
			ActivityTaskManager.getInstance().removeActivity("MeRealNameIDActivity");
			FloatWindow.getInstance(activity);
			FloatWindow.openFloatActivity(activity);
		}else if (v.getId() == titleRightLayout.getId()) {
			activity.finish();
		}else if(v.getId()==doneButton.getId()){
			boolean input=validateInput();
			if(input){
				DialogUtil.showDialog(activity, "请稍后");
				// The phone is taken from the edit field, which the user may have changed from the
				// cached mobile, and validateInput does not check it.
				checkID(activity,userId,nameEdit.getText().toString(),idEdit.getText().toString(),phoneEdit.getText().toString());
			}
			
		}
	}

	private boolean validateInput() {
		boolean valide = false;
		if (!ToolsUtil.isNotNull(nameEdit.getText().toString())) {
			Toast.makeText(activity, "请填写姓名", Toast.LENGTH_SHORT).show();
		} else if (!ToolsUtil.isNotNull(idEdit.getText().toString())) {
			Toast.makeText(activity, "请填写身份证号", Toast.LENGTH_SHORT).show();
		}else if(idEdit.getText().toString().length()!=18){
			Toast.makeText(activity, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
		}else{
			valide = true;
		}
		return valide;
	}
	
	public void checkID( final Context context,String userId,String realName,String idCode,String phone){
		InitResultListener callback = new InitResultListener() {
			@Override
			public void onInitSuccess(ResultCode result) {
				if(result!=null){
					DialogUtil.dismissDialogOnly();
					Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
					// The saved name and ID are read from the edit fields when the callback runs,
					// not when the request was sent.
					saveUserInfo();
					FloatWindow.getInstance(activity);
					FloatWindow.openFloatActivity(activity);
					activity.finish();
				}
			}

			@Override
			public void onInitFail(ResultCode result) {
				DialogUtil.dismissDialogOnly();
				Util.showNetFailToast(context, "实名制失败",result);
			}
		};
		// With no network, no request is made and the dialog shown in onClick is closed.
		boolean network = NetworkImpl.isNetWorkConneted(context);
		if (network) {
			// Keys "a" to "d" carry the user id, real name, ID number and phone, in that order.
			List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			list.add(new BasicNameValuePair("a",userId));
			list.add(new BasicNameValuePair("b",realName));
			list.add(new BasicNameValuePair("c",idCode));
			list.add(new BasicNameValuePair("d",phone));
			IdentityVerifyTask myTask = new IdentityVerifyTask(context, callback);
			// The task runs on YTAppService.threadPool with the context, the endpoint and the
			// parameter list, and reports its outcome to callback.
			myTask.executeOnExecutor(YTAppService.threadPool,context, "https://sdk.gameplatform.example//sdk/user/identity.php?noencrypt=1", list);
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
		
	}
	public void saveUserInfo(){
		// Without a cached bean nothing is stored; otherwise the updated bean replaces the stored
		// one under userInfoBeanKey.
		if(userInfo!=null){
			userInfo.setRealID(idEdit.getText().toString());
			userInfo.setRealName(nameEdit.getText().toString());
			YTSDKManager.preferencesUtil.saveSharedPreferencesBean(activity, userInfo, YTAppService.userInfoBeanKey);
		}
	}
	
	
}
