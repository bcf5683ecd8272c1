/*
 * Sends the SDK's account requests: login, logout, registration by name, trial or phone, phone
 * login and role adding. Each public method checks connectivity and builds a ParamJson with that
 * request's fields. It signs the ParamJson with ParamSigner under an action name, then starts the
 * matching NetTask on YTAppService.threadPool with the endpoint and the signed string. The task
 * later passes the reply and the callback to a Util handler. Without a connection the method
 * instead closes the dialog and shows a toast asking the user to check the network.
 */
package com.game.sdk.login;

import android.content.Context;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.cmsnet.ParamSigner;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.NetworkImpl;

public final class LoginRequests {

    /**
     * 注销接口请求
     * @param[in] user ID
     * @param[in] token
     */
	public static void logout(String userId, String token, Context context,
			InitResultListener callback) {
		// When this check finds no connection, no task is created; only addUserRole below also
		// reports that case to its callback.
		if (NetworkImpl.isNetWorkConneted(context)) {
			String params = buildLogoutParams(userId, token).toString();
			LogoutTask logoutTask = new LogoutTask(callback);
			// After the executor, the task receives the context, the endpoint, the signed
			// parameter string and four true flags, in the same order for every request here.
			logoutTask.executeOnExecutor(YTAppService.threadPool, context,
					"https://sdk.gameplatform.example/sdk/logout.php", params,
					true, true, true, true);
		} else {
			// No request is sent on this path, so the dialog is closed here instead of by a task's
			// reply handling.
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * 用户登录接口请求
     * @param[in] 用户名
     * @param[in] 密码
     */
	public static void login(String username, String passwd, Context context,
			InitResultListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			String params = buildLoginParams(username, passwd).toString();
			LoginTask loginTask = new LoginTask(context, callback);
			loginTask.executeOnExecutor(YTAppService.threadPool, context,
					"https://sdk.gameplatform.example/sdk/login.php", params,
					true, true, true, true);
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * 用户注册接口请求
     * @param[in] 用户名
     * @param[in] 密码
     */
	public static void register(Context context, String username,
			String passwd, InitResultListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			String params = buildRegisterParams(username, passwd).toString();
			RegisterTask registerTask = new RegisterTask(context, callback);
			registerTask.executeOnExecutor(YTAppService.threadPool, context,
					"https://sdk.gameplatform.example/sdk/registerNew.php",
					params, true, true, true, true);
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * 试玩帐号注册接口请求
     */
	public static void registerOne(Context context, InitResultListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			// The trial-account request sets no user fields, so it carries only what signing and
			// buildParams produce.
			String params = buildRegisterOneParams().toString();
			RegisterOneTask registerOneTask = new RegisterOneTask(context,
					callback);
			registerOneTask.executeOnExecutor(YTAppService.threadPool, context,
					"https://sdk.gameplatform.example/sdk/registerOne.php",
					params, true, true, true, true);
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * 手机用户注册接口请求
     * @param[in] 用户名
     * @param[in] 密码
     * @param[in] 验证码
     * @param[in] 是否已获取验证码
     */
	public static void registerMobile(String username, String passwd,
			String vcode, String isGetVCode, Context context,
			InitResultListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			String params = buildRegisterMobileParams(username, passwd, vcode,
					isGetVCode).toString();
			// One endpoint serves both values of isGetVCode; only that value decides which fields
			// buildRegisterMobileParams adds.
			RegisterMobileTask rmTask = new RegisterMobileTask(context, callback);
			rmTask.executeOnExecutor(YTAppService.threadPool, context,
					"https://sdk.gameplatform.example/sdk/registerMobile.php",
					params, true, true, true, true);
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * 手机用户登录接口请求
     * @param[in] 用户名
     * @param[in] 验证码
     * @param[in] 是否已获取验证码
     */
	public static void loginMobile(String username, String vcode,
			String isGetVCode, Context context, InitResultListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			String params = buildLoginMobileParams(username, vcode, isGetVCode)
					.toString();
			LoginMobileTask lmTask = new LoginMobileTask(context, callback);
			lmTask.executeOnExecutor(YTAppService.threadPool, context,
					"https://sdk.gameplatform.example/sdk/loginMobile.php",
					params, true, true, true, true);
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * 添加用户角色接口请求
     * @param[in] 产品名称
     * @param[in] 用户服务区
     * @param[in] 产品描述
     * @param[in] 用户角色
     * @param[in] 附加信息
     */
	public static void addUserRole(Context context, String productName,
			String productServer, String productDesc, String productRole,
			String attach, InitResultListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			String params = buildAddUserRoleParams(productName, productServer,
					productDesc, productRole, attach).toString();
			AddUserRoleTask addUserRoleTask = new AddUserRoleTask(context,
					callback);
			addUserRoleTask.executeOnExecutor(YTAppService.threadPool, context,
					"https://sdk.gameplatform.example/sdk/user/addUserRole.php",
					params, true, true, true, true);
		} else {
			// Unlike the other requests, the offline case here calls onInitFail with a null
			// argument, so the callback must not be null on this path.
			callback.onInitFail(null);
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Every builder keeps the same order: set the fields, sign with the action name, then call
	 * buildParams. Because signing comes after the fields, the signer sees all of them.
	 */
	private static Object buildLogoutParams(String userId, String token) {
		ParamJson json = new ParamJson();
		// Logout identifies the user by the id and token passed in, not by YTAppService.userInfo
		// as buildAddUserRoleParams does.
		json.setUserid(userId);
		json.setUser_token(token);
		ParamSigner.sign(json, "logout");
		return json.buildParams();
	}

	private static Object buildLoginParams(String username, String passwd) {
		ParamJson json = new ParamJson();
		json.setUsername(username);
		json.setPassword(passwd);
		ParamSigner.sign(json, "login");
		return json.buildParams();
	}

	private static Object buildRegisterParams(String username, String passwd) {
		ParamJson json = new ParamJson();
		json.setUsername(username);
		json.setPassword(passwd);
		// Login and registration set the same two fields; they differ only in the action name
		// given to the signer and in the endpoint.
		ParamSigner.sign(json, "registerNew");
		return json.buildParams();
	}

	private static Object buildRegisterOneParams() {
		ParamJson json = new ParamJson();
		ParamSigner.sign(json, "registerOne");
		return json.buildParams();
	}

	private static Object buildRegisterMobileParams(String username,
			String passwd, String vcode, String isGetVCode) {
		ParamJson json = new ParamJson();
		json.setUsername(username);
		json.setIssend(isGetVCode);
		// Password and code are added only when isGetVCode is exactly "1". Any other value,
		// including null, leaves them unset. For example, isGetVCode "0" with a filled vcode sends
		// no code.
		if ("1".equals(isGetVCode)) {
			json.setPassword(passwd);
			json.setSendcode(vcode);
		}
		// The username is sent a second time as userphone.
		json.setUserphone(username);
		ParamSigner.sign(json, "registerMobile");
		return json.buildParams();
	}

	private static Object buildLoginMobileParams(String username, String vcode,
			String isGetVCode) {
		ParamJson json = new ParamJson();
		json.setUsername(username);
		json.setIssend(isGetVCode);
		// Same rule as registration: the code is set only for "1", and phone login sets no
		// password field.
		if ("1".equals(isGetVCode)) {
			json.setSendcode(vcode);
		}
		json.setUserphone(username);
		ParamSigner.sign(json, "loginMobile");
		return json.buildParams();
	}

	private static Object buildAddUserRoleParams(String productName,
			String productServer, String productDesc, String productRole,
			String attach) {
		ParamJson json = new ParamJson();
		json.setProductname(productName);
		json.setServer(productServer);
		json.setProductdesc(productDesc);
		json.setRole(productRole);
		json.setAttach(attach);
		// The user id comes from the shared YTAppService.userInfo, not from a parameter. If no
		// user is stored, the request is still signed and sent, just without userid.
		if (YTAppService.userInfo != null) {
			json.setUserid(YTAppService.userInfo.mem_id);
		}
		ParamSigner.sign(json, "addUserRole");
		return json.buildParams();
	}
}
