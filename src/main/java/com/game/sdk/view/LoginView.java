/*
 * Account login screen. The constructor picks the portrait or landscape layout, fills in the
 * current saved user, and wires the login button and the saved-account dropdown. Login input is
 * trimmed and checked before it goes to the activity's loginPresenter. The static helpers refresh
 * and store the user profile through PreferencesUtil using the static appContext, and record the
 * CMS game id in YTAppService.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.cmsnet.AccountApi;
import com.game.sdk.cmsnet.CmsApi;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.PreferencesUtil;
import com.game.sdk.util.ToolsUtil;
import com.google.gson.Gson;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.util.MResource;

import java.util.List;

/**
 * 账号登录：填入最近保存的账号，也可从保存的账号列表里选
 */
public class LoginView extends BaseView {
	/**
	 * 保存用户资料用的应用context
	 */
	private static Context appContext;
	private LoginActivity activity;
	private EditText usernameEdit;
	private EditText passwordEdit;

	public LoginView(LoginActivity activity) {
		this.activity = activity;
		// The static context is shared by all instances and static helpers. getUserInfoBean and
		// saveUserInfoBean read it, so this constructor or getsdkUserInfo must run before them.
		appContext = activity.getApplicationContext();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A getScreenView value of 1 selects the portrait layout; any other value uses the
		// landscape one.
		if (YTSDKManager.getInstance(activity).getScreenView() == 1)
			rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "ttw_login"), null);
		else
			rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "sdk_login_landscape"), null);
		usernameEdit = (EditText) findViewByName("et_username");
		passwordEdit = (EditText) findViewByName("et_password");
		findViewByName("btn_login").setOnClickListener(this);
		findViewByName("iv_userselect").setOnClickListener(this);
		// The fields are prefilled only when a current user exists; otherwise both stay empty.
		UserInfo last = AccountApi.getCurrentUser();
		if (last != null) {
			usernameEdit.setText(last.username);
			passwordEdit.setText(last.password);
		}
	}

	/**
	 * 从服务器刷新当前用户的资料并保存，其它界面读取保存的资料；type为"update"时(充值、支付之后)
	 * 调用方显示了加载框，刷新完关掉它
	 */
	public static void getsdkUserInfo(Activity activity, final String type) {
		// Set here as well, so the save in the callback has a context even when no LoginView has
		// been built.
		appContext = activity.getApplicationContext();
		AccountApi.fetchUserInfo(activity, new InitResultListener() {
			@Override
			public void onInitSuccess(ResultCode result) {
				// The response data is parsed as JSON into a UserInfoBean and saved under
				// YTAppService.userInfoBeanKey.
				saveUserInfoBean(new Gson().fromJson(result.data, UserInfoBean.class));
				if ("update".equals(type)) {
					DialogUtil.dismissDialogOnly();
				}
			}

			@Override
			public void onInitFail(ResultCode result) {
				// The dialog is closed on failure too, so an "update" caller is never left with it
				// open; other types leave dialogs alone.
				if ("update".equals(type)) {
					DialogUtil.dismissDialogOnly();
				}
			}
		});
	}

	/**
	 * 取CMS的公共信息，记下其中的游戏id(浮窗的消息、攻略页按它打开)
	 */
	public static void cmsinfo(Activity activity) {
		CmsApi.fetchCommonInfo(activity, new InitResultListener() {
			@Override
			public void onInitSuccess(ResultCode result) {
				// When ToolsUtil.isNotNull rejects the id, the earlier gameId value stays in
				// place.
				if (ToolsUtil.isNotNull(result.gameid)) {
					YTAppService.gameId = result.gameid;
				}
			}

			@Override
			public void onInitFail(ResultCode result) {
			}
		});
	}

	public static UserInfoBean getUserInfoBean() {
		// Reads back the bean that saveUserInfoBean stores under the same key.
		return (UserInfoBean) PreferencesUtil.readsharedPreferencesBean(appContext, YTAppService.userInfoBeanKey);
	}

	public static void saveUserInfoBean(UserInfoBean bean) {
		YTSDKManager.preferencesUtil.saveSharedPreferencesBean(appContext, bean, YTAppService.userInfoBeanKey);
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	/**
	 * 手机登录、手机注册、找回密码和一键注册的入口交给listener；一键注册竖屏是tv_oneregister，横屏是tv_fast_register
	 */
	public void setOnClick(View.OnClickListener listener) {
		for (String name : new String[] { "tv_tellogin", "tv_telregister", "btn_forget", "tv_fast_register",
				"tv_oneregister" }) {
			// Each layout holds only some of these ids, so missing views are skipped instead of
			// being dereferenced.
			View view = findViewByName(name);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Besides the dropdown icon, only btn_login is wired to this listener, so every other
		// click is a login attempt.
		if (v.getId() == MResource.getIdByName(activity, "id", "iv_userselect")) {
			showSavedUsers();
			return;
		}
		String username = usernameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(activity, "请输入账号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			// Both values are trimmed, so a password with leading or trailing spaces is sent
			// without them.
			activity.loginPresenter.doLogin(username, password);
		}
	}

	/**
	 * 保存的账号列表：点一个填入它的账号密码，删除键去掉它
	 */
	private void showSavedUsers() {
		final List<UserInfo> users = AccountApi.getSavedUsers();
		// With no saved accounts, no popup is shown at all.
		if (users.isEmpty()) {
			return;
		}
		View listLayout = inflater.inflate(MResource.getIdByName(activity, "layout", "ttw_pw_list"), null);
		ListView listView = (ListView) listLayout.findViewById(MResource.getIdByName(activity, "id", "lv_pw"));
		// The popup is created focusable, so it takes focus while it is open.
		final PopupWindow popup = new PopupWindow(listLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return users.size();
			}

			@Override
			public Object getItem(int position) {
				return users.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final UserInfo user = users.get(position);
				// A new row is inflated on every call; convertView is not reused.
				View item = inflater.inflate(MResource.getIdByName(activity, "layout", "ttw_pw_list_item"), parent, false);
				((TextView) item.findViewById(MResource.getIdByName(activity, "id", "tv_username"))).setText(user.username);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						usernameEdit.setText(user.username);
						passwordEdit.setText(user.password);
						popup.dismiss();
					}
				});
				item.findViewById(MResource.getIdByName(activity, "id", "ib_delete")).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes the account from storage and from this list. The popup stays
						// open and redraws without the row, even if the list becomes empty.
						AccountApi.removeUser(user.username);
						users.remove(user);
						notifyDataSetChanged();
					}
				});
				return item;
			}
		});
		popup.showAsDropDown(usernameEdit);
	}
}
