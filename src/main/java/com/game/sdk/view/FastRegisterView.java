/*
 * Builds the quick-registration screen. On construction it inflates a portrait or landscape
 * layout, binds the account and password fields, and asks the server for a pre-assigned account,
 * filling the two fields from the reply's "a" and "b" values. When the register button is clicked,
 * onClick trims and validates both fields, posts them signed as "registerNew" through
 * RegisterTask, and reports success to the RegisterSuccessHandler. The static mContext is shared
 * by every instance and by the static check helpers. toggleInputs must be called in pairs: once to
 * lock the form before a request and once to unlock it on each failure path.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.cmsnet.ParamSigner;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.login.RegisterOneTask;
import com.game.sdk.login.RegisterTask;
import com.game.sdk.ui.RegisterSuccessHandler;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Util;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FastRegisterView extends BaseView {

	public static final int ONE_REGISTER = 0;
	/**
	 * Static, so each new instance replaces it. The static checkPassword and checkUsername read it
	 * for their toasts, and every callback reads it when it fires, not when the callback was
	 * created.
	 */
	public static Activity mContext;

	/**
	 * 快速注册说明
	 */
	private TextView descView;

	/**
	 * 返回登录的layout
	 */
	private LinearLayout backLayout;

	/**
	 * 用户名
	 */
	EditText usernameEdit;

	/**
	 * 密码
	 */
	EditText passwordEdit;

	/**
	 * 快速注册按钮
	 */
	private Button registerButton;

	/**
	 * 快速注册回调
	 */
	RegisterSuccessHandler loginCallback;

	/**
	 * Starts true to match the enabled widgets. toggleInputs flips it rather than setting it, so
	 * it stays in step with the widgets only if every lock is matched by exactly one unlock.
	 */
	private boolean inputEnabled = true;

	/**
	 * 
	 * 快速注册界面
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            一键注册回调
	 * @param loginCallback
	 *            快速注册回调
	 */
	public FastRegisterView(Activity context, OnLoginListener listener,
			RegisterSuccessHandler loginCallback) {
		// Invoked only from the registration success callback, with the trimmed username and
		// password.
		this.loginCallback = loginCallback;
		FastRegisterView.mContext = context;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A getScreenView() value of 1 selects the layout without the landscape suffix; any other
		// value uses the landscape one.
		if (YTSDKManager.getInstance(context).getScreenView() == 1)
			rootView = inflater.inflate(MResource.getIdByName(context,
					"layout", "sdk_fast_register"), null);
		else
			rootView = inflater.inflate(MResource.getIdByName(context,
					"layout", "sdk_fast_register_landscape"), null);
		descView = (TextView) rootView.findViewById(MResource.getIdByName(
				FastRegisterView.mContext, "id", "tv_desc"));
		backLayout = (LinearLayout) rootView
				.findViewById(MResource.getIdByName(FastRegisterView.mContext,
						"id", "ll_back_user_login"));
		usernameEdit = (EditText) rootView.findViewById(MResource.getIdByName(
				FastRegisterView.mContext, "id", "et_username"));
		passwordEdit = (EditText) rootView.findViewById(MResource.getIdByName(
				FastRegisterView.mContext, "id", "et_password"));
		registerButton = (Button) rootView
				.findViewById(MResource.getIdByName(FastRegisterView.mContext,
						"id", "btn_fast_register"));
		// The view itself is the click listener; onClick tells the register button apart by
		// resolving its id by name.
		registerButton.setOnClickListener(this);
		// The plain part says an account was pre-assigned with a random password that may be
		// changed. The part in the red font tag warns that the account can't be changed after
		// registration.
		descView.setText(Html
				.fromHtml("已帮您预分配了账号,并随机生成了密码,您可以重新修改."
						+ "<font color='#FF0000'>注册成功后,账号不可修改.</font>"));
		// The progress dialog is shown before the network check. The offline branch dismisses it
		// directly, while on the online branch no callback here dismisses it.
		DialogUtil.showDialog(FastRegisterView.mContext, "");
		Activity requestContext = FastRegisterView.mContext;
		InitResultListener callback = new InitResultListener() {

			@Override
			public void onInitSuccess(ResultCode info) {
				// Only code 1 counts as success. A null info or any other code shows a
				// server-error toast and leaves the fields untouched.
				if (info != null && info.code == 1) {
					try {
						if (info.data == null)
							throw new Exception();

						// A malformed data string throws here, and getString throws when "a" or
						// "b" is absent. Both cases land in the catch below and show an
						// unknown-error toast, and neither field is set because both setText calls
						// come after both reads.
						JSONObject jsonObj = new JSONObject(info.data);
						String username = jsonObj.getString("a");
						String password = jsonObj.getString("b");
						if (username == null || password == null)
							throw new Exception();

						usernameEdit.setText(username);
						passwordEdit.setText(password);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(FastRegisterView.mContext, "未知错误",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(FastRegisterView.mContext, "服务器错误",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onInitFail(ResultCode info) {
				// On failure, info goes to Util.showNetFailToast along with the fallback
				// server-error text.
				Util.showNetFailToast(FastRegisterView.mContext, "服务器错误",
						info);

			}
		};

		// This body carries no user input. ParamSigner.sign is applied with the "registerOne" name
		// before buildParams turns the body into the string that is sent.
		if (NetworkImpl.isNetWorkConneted(requestContext)) {
			ParamJson paramJson = new ParamJson();
			ParamSigner.sign(paramJson, "registerOne");
			String data = paramJson.buildParams().toString();

			RegisterOneTask oneSignTask = new RegisterOneTask(requestContext,
					callback);
			// The task runs on the shared YTAppService.threadPool and receives the context, the
			// endpoint, the signed body and four flags.
			oneSignTask.executeOnExecutor(YTAppService.threadPool, requestContext,
					"https://sdk.game-platform.example/sdk/registerOne.php", data,
					true, true, true, true);
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(requestContext, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Looks up the same widgets the constructor binds and registers the click listener again. It
	 * relies on rootView already being inflated.
	 */
	private void initView() {
		descView = (TextView) rootView.findViewById(MResource.getIdByName(
				FastRegisterView.mContext, "id", "tv_desc"));
		backLayout = (LinearLayout) rootView
				.findViewById(MResource.getIdByName(FastRegisterView.mContext,
						"id", "ll_back_user_login"));
		usernameEdit = (EditText) rootView.findViewById(MResource.getIdByName(
				FastRegisterView.mContext, "id", "et_username"));
		passwordEdit = (EditText) rootView.findViewById(MResource.getIdByName(
				FastRegisterView.mContext, "id", "et_password"));
		registerButton = (Button) rootView
				.findViewById(MResource.getIdByName(FastRegisterView.mContext,
						"id", "btn_fast_register"));
		registerButton.setOnClickListener(this);
	}

	/**
	 * Sets the same HTML description as the constructor; Html.fromHtml turns the font tag into red
	 * text.
	 */
	private void showDesc() {
		descView.setText(Html
				.fromHtml("已帮您预分配了账号,并随机生成了密码,您可以重新修改."
						+ "<font color='#FF0000'>注册成功后,账号不可修改.</font>"));
	}

	/**
	 * Repeats the constructor's pre-assigned account request. When online, it sends a signed
	 * "registerOne" body whose reply fills the two fields; otherwise it dismisses the dialog and
	 * shows a network toast.
	 */
	private void requestRegisterOne() {
		DialogUtil.showDialog(FastRegisterView.mContext, "");
		Activity requestContext = FastRegisterView.mContext;
		InitResultListener callback = new InitResultListener() {

			@Override
			public void onInitSuccess(ResultCode info) {
				if (info != null && info.code == 1) {
					try {
						if (info.data == null)
							throw new Exception();

						JSONObject jsonObj = new JSONObject(info.data);
						String username = jsonObj.getString("a");
						String password = jsonObj.getString("b");
						if (username == null || password == null)
							throw new Exception();

						usernameEdit.setText(username);
						passwordEdit.setText(password);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(FastRegisterView.mContext, "未知错误",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(FastRegisterView.mContext, "服务器错误",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onInitFail(ResultCode info) {
				Util.showNetFailToast(FastRegisterView.mContext, "服务器错误",
						info);

			}
		};

		if (NetworkImpl.isNetWorkConneted(requestContext)) {
			ParamJson paramJson = new ParamJson();
			ParamSigner.sign(paramJson, "registerOne");
			String data = paramJson.buildParams().toString();

			RegisterOneTask oneSignTask = new RegisterOneTask(requestContext,
					callback);
			oneSignTask.executeOnExecutor(YTAppService.threadPool, requestContext,
					"https://sdk.game-platform.example/sdk/registerOne.php", data,
					true, true, true, true);
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(requestContext, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// The id is resolved by name on each click. Clicks on the back layout go to the listener
		// passed to setOnClick, not here.
		if (v.getId() == MResource.getIdByName(FastRegisterView.mContext, "id",
				"btn_fast_register")) {
			// Locks the form first, so the button stays disabled while validation and the request
			// run. Each early return below calls toggleInputs again to unlock it.
			toggleInputs();
			// Both values are trimmed, so "  abc123 " is checked and sent as "abc123".
			final String username = usernameEdit.getText().toString().trim();
			final String password = passwordEdit.getText().toString().trim();
			boolean usernameOK = true;
			boolean passwordOK = true;
			// Checks run in order and stop at the first failure: empty, then shorter than 6, then
			// longer than 16, then the letter-and-digit pattern. For example, the 5-character
			// "abc12" gets only the too-short toast.
			if (TextUtils.isEmpty(username)) {
				Toast.makeText(FastRegisterView.mContext, "请输入账号",
						Toast.LENGTH_SHORT).show();
				usernameOK = false;
			} else if (username.length() < 6) {
				Toast.makeText(FastRegisterView.mContext, "账号太短，至少6位",
						Toast.LENGTH_SHORT).show();
				usernameOK = false;
			} else if (username.length() > 16) {
				Toast.makeText(FastRegisterView.mContext, "账号太长，最多16位",
						Toast.LENGTH_SHORT).show();
				usernameOK = false;
			} else {
				Pattern p = Pattern.compile("[一-龥]");
				// matches() needs the whole string to have at least one ASCII letter and one digit
				// in either order. For example, "abc123", "1abcde" and "abc12_" pass, while "abcdef"
				// and "123456" fail.
				Pattern pattern = Pattern.compile(".*[a-zA-Z].*[0-9].*|.*[0-9].*[a-zA-Z].*");
				Matcher ma = pattern.matcher(username);
				if(!ma.matches()) {
					Toast.makeText(FastRegisterView.mContext, "账号必须包含英文跟数字",
							Toast.LENGTH_SHORT).show();
					usernameOK = false;
				}
			}
			
			if (!usernameOK) {
				toggleInputs();
				return;
			}

			// The literal text "null" is rejected like an empty field. The length limits are 6 to
			// 16 inclusive, so "pass12" passes and a 17-character value fails. No character rules
			// apply to the password.
			if (TextUtils.isEmpty(password) || "null".equals(password)) {
				Toast.makeText(FastRegisterView.mContext, "请输入密码",
						Toast.LENGTH_SHORT).show();
				passwordOK = false;
			} else if (password.length() < 6) {
				Toast.makeText(FastRegisterView.mContext, "密码太短，至少6位",
						Toast.LENGTH_SHORT).show();
				passwordOK = false;
			} else if (password.length() > 16) {
				Toast.makeText(FastRegisterView.mContext, "密码太长，最多16位",
						Toast.LENGTH_SHORT).show();
				passwordOK = false;
			}

			if (!passwordOK) {
				toggleInputs();
				return;
			}

			// 校验通过
			DialogUtil.showDialog(FastRegisterView.mContext, "");
			// Reached only when both checks pass; the dialog is shown before the network check.
			Activity requestContext = FastRegisterView.mContext;
			InitResultListener registerCallback = new InitResultListener() {

				@Override
				public void onInitSuccess(ResultCode info) {
					// A reply counts as success when its data is non-empty; the content itself is
					// not read. The form stays locked on this path.
					if (info != null && !StringUtils.isEmpty(info.data)) {
						loginCallback.onRegisterSuccess(username, password);
						Toast.makeText(FastRegisterView.mContext, "注册成功",
								Toast.LENGTH_SHORT).show();

					} else {
						// A null info or empty data counts as failure: a toast with no ResultCode
						// is shown and the form is unlocked for another try.
						Util.showNetFailToast(FastRegisterView.mContext,
								"服务器没有数据给我们", null);
						toggleInputs();
					}
				}

				@Override
				public void onInitFail(ResultCode info) {
					// Unlocks first, so the form is usable again even when info is null and no
					// message is shown.
					toggleInputs();
					if (info != null) {
						Toast.makeText(FastRegisterView.mContext, info.msg,
								Toast.LENGTH_LONG).show();

					}

				}
			};
			// Unlike the registerOne body, this one carries the username and password, which are
			// set before ParamSigner.sign is applied with the "registerNew" name.
			if (NetworkImpl.isNetWorkConneted(requestContext)) {
				ParamJson paramJson = new ParamJson();
				paramJson.setUsername(username);
				paramJson.setPassword(password);
				ParamSigner.sign(paramJson, "registerNew");

				String params = paramJson.buildParams().toString();
				RegisterTask registerTask = new RegisterTask(requestContext,
						registerCallback);

				registerTask.executeOnExecutor(YTAppService.threadPool, requestContext,
						"https://sdk.game-platform.example/sdk/registerNew.php", params,
						true, true, true, true);
			} else {
				// Offline case: the dialog is dismissed and the inputs enabled again.
				toggleInputs();
				DialogUtil.dismissDialogOnly();
				Toast.makeText(requestContext, "请检查网络", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Sends the same signed "registerNew" request as onClick for values that have already been
	 * checked. It does not lock the form, yet its failure paths call toggleInputs, so a caller
	 * must lock the form first to keep the calls paired.
	 */
	private void requestRegisterNew(final String username,
			final String password) {
		// 校验通过
		DialogUtil.showDialog(FastRegisterView.mContext, "");
		Activity requestContext = FastRegisterView.mContext;
		InitResultListener registerCallback = new InitResultListener() {

			@Override
			public void onInitSuccess(ResultCode info) {
				if (info != null && !StringUtils.isEmpty(info.data)) {
					loginCallback.onRegisterSuccess(username, password);
					Toast.makeText(FastRegisterView.mContext, "注册成功",
							Toast.LENGTH_SHORT).show();

				} else {
					Util.showNetFailToast(FastRegisterView.mContext,
							"服务器没有数据给我们", null);
					toggleInputs();
				}
			}

			@Override
			public void onInitFail(ResultCode info) {
				toggleInputs();
				if (info != null) {
					Toast.makeText(FastRegisterView.mContext, info.msg,
							Toast.LENGTH_LONG).show();

				}

			}
		};
		if (NetworkImpl.isNetWorkConneted(requestContext)) {
			ParamJson paramJson = new ParamJson();
			paramJson.setUsername(username);
			paramJson.setPassword(password);
			ParamSigner.sign(paramJson, "registerNew");

			String params = paramJson.buildParams().toString();
			RegisterTask registerTask = new RegisterTask(requestContext,
					registerCallback);

			registerTask.executeOnExecutor(YTAppService.threadPool, requestContext,
					"https://sdk.game-platform.example/sdk/registerNew.php", params,
					true, true, true, true);
		} else {
			toggleInputs();
			DialogUtil.dismissDialogOnly();
			Toast.makeText(requestContext, "请检查网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 校验密码
	 * 
	 * @param password
	 * @return
	 */
	private static boolean checkPassword(final String password) {
		// Applies the same rules as onClick's password step. It returns false with a toast for an
		// empty value, "null", fewer than 6 or more than 16 characters, and true otherwise.
		boolean password_pass = true;
		if (TextUtils.isEmpty(password) || "null".equals(password)) {
			Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
			password_pass = false;
		} else if (password.length() < 6) {
			Toast.makeText(mContext, "密码太短，至少6位", Toast.LENGTH_SHORT).show();
			password_pass = false;
		} else if (password.length() > 16) {
			Toast.makeText(mContext, "密码太长，最多16位", Toast.LENGTH_SHORT).show();
			password_pass = false;
		}
		return password_pass;
	}

	/**
	 * 校验用户名
	 * 
	 * @param username
	 * @return
	 */
	private static boolean checkUsername(final String username) {
		// Returns false after the first failing check, showing that check's toast through the
		// static mContext.
		boolean username_pass = true;
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(mContext, "请输入账号", Toast.LENGTH_SHORT).show();
			username_pass = false;
		} else if (username.length() < 6) {
			Toast.makeText(mContext, "账号太短，至少6位", Toast.LENGTH_SHORT).show();
			username_pass = false;
		} else if (username.length() > 16) {
			Toast.makeText(mContext, "账号太长，最多16位", Toast.LENGTH_SHORT).show();
			username_pass = false;
		} else {
			Pattern p = Pattern.compile("[一-龥]");
			// Matched against the whole string, this pattern needs the last character to be a
			// digit with a letter somewhere before it, or a letter with a digit before it. For
			// example, "abc123" and "123abc" pass, while "abc12_" fails.
			Pattern pattern = Pattern.compile(".*[a-zA-Z].*[0-9]|.*[0-9].*[a-zA-Z]");
			Matcher ma = pattern.matcher(username);
			if(!ma.matches()) {
				Toast.makeText(mContext, "账号必须包含英文跟数字",
						Toast.LENGTH_SHORT).show();
				username_pass = false;
			}

		}
		return username_pass;
	}

	/**
	 * Flips rather than sets, so two calls restore the prior state. The back layout is locked
	 * along with the inputs, so it can't be used during a request.
	 */
	final void toggleInputs() {
		inputEnabled = !inputEnabled;
		backLayout.setEnabled(inputEnabled);
		usernameEdit.setEnabled(inputEnabled);
		passwordEdit.setEnabled(inputEnabled);
		registerButton.setEnabled(inputEnabled);
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	/**
	 * Lets the host decide what the back-to-login area does. It must be called after construction,
	 * because backLayout is bound in the constructor.
	 */
	public void setOnClick(View.OnClickListener listener) {
		backLayout.setOnClickListener(listener);
	}
}
