/*
 * Builds signed ParamJson requests for the account endpoints: login, logout, name, guest and phone
 * registration, phone login and role reporting. Each network method checks connectivity first. If
 * online, it fills the params, signs them with the endpoint's action name, and starts the matching
 * task on YTAppService.threadPool with the params turned to a string. If offline, it dismisses the
 * current dialog and shows a toast. The build* methods do the same fill-and-sign steps but return
 * the built params without sending them.
 */
package com.game.sdk.event;

import android.content.Context;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.CardBean;
import com.game.sdk.cmsnet.ParamSigner;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.login.LoginMobileTask;
import com.game.sdk.login.LogoutTask;
import com.game.sdk.login.LoginTask;
import com.game.sdk.login.AddUserRoleTask;
import com.game.sdk.login.RegisterTask;
import com.game.sdk.login.RegisterOneTask;
import com.game.sdk.login.RegisterMobileTask;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.NetworkImpl;

/**
 * api封装
 *
 */
public class AccountApi {
	
	/**
	 * Public card and mode fields are set only by the two-argument constructor, since the setters
	 * are private.
	 */
	public CardBean card; 

	public String mode; 

	public AccountApi(){
		
	} 
  
	public final CardBean getCard() {
		return card;
	}

	private void setCard(CardBean card) {
		this.card = card;
	}

	public final String getMode() {
		return mode;
	}

	private void setMode(String mode) {
		this.mode = mode;
	}

	public AccountApi(String mode, CardBean card) {
		this.mode = mode;
		this.card = card;
	}
	
	
	/**
	 * 登出游戏的时候需要调用的接口。
	 * 
	 * @param userid
	 *            用户id
	 * @param user_token
	 *            用户的token
	 * @param context
	 *            Activity
	 * @param listener
	 *            InitResultListener
	 */
	public static void logout(String userid, String user_token,Context context,InitResultListener listener) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			// 登出参数
			ParamJson logoutParams = new ParamJson();
			logoutParams.setUserid(userid);
			logoutParams.setUser_token(user_token);

			// 接口签名
			ParamSigner.sign(logoutParams, "logout");
			// Signing comes after every setter, so all fields are in place before ParamSigner.sign
			// sees the object; buildParams is then turned to the string the task posts.
			String paramsValue = logoutParams.buildParams().toString();
			// 请求
			new LogoutTask(listener).executeOnExecutor(
					YTAppService.threadPool, context,
					"https://sdk.platform.example/sdk/logout.php", paramsValue, true, true,
					true, true);

		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 登录
	 * @param username
	 * @param pwd
	 * @param context
	 * @param listener
	 */
	public static void login(String username, String pwd,Context context,InitResultListener listener) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			ParamJson loginParams = new ParamJson();
			loginParams.setUsername(username);
			loginParams.setPassword(pwd);

			ParamSigner.sign(loginParams, "login");
			String paramsValue = loginParams.buildParams().toString();
			new LoginTask(context,listener).executeOnExecutor(
					YTAppService.threadPool, context,
					"https://sdk.platform.example/sdk/login.php", paramsValue, true, true, true,
					true);
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 提交服务器角色信息
	 * 
	 * @param context 上下文
	 * @param listener 回调InitResultListener
	 */
	public static void addUserRole(Context context, String serverId, String serverName, String roleId, String roleName, String roleLevle, InitResultListener listener){
		if (NetworkImpl.isNetWorkConneted(context)) {
			// 接口参数
			ParamJson roleParams = new ParamJson();
			roleParams.setProductname(serverId);
			roleParams.setServer(serverName);
			roleParams.setProductdesc(roleId);
			roleParams.setRole(roleName);
			roleParams.setAttach(roleLevle);
			
			//已登录则设置userid
			if(YTAppService.userInfo!=null){
				roleParams.setUserid(YTAppService.userInfo.mem_id);
			}

			// 签名
			ParamSigner.sign(roleParams, "addUserRole");

			// 请求
			String paramsValue = roleParams.buildParams().toString();
			new AddUserRoleTask(context, listener).executeOnExecutor(
					YTAppService.threadPool, context,
					"https://sdk.platform.example/sdk/user/addUserRole.php", paramsValue, true,
					true, true, true);

		} else {
			// Unlike the other network methods, this one also reports the offline case to its
			// listener, passing null.
			listener.onInitFail(null);
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same params as addUserRole, including the optional userid, returned unsent.
	 */
	public static Object buildUserRoleParams(String serverId, String serverName, String roleId, String roleName, String roleLevle){
		
		// 接口参数
		ParamJson roleParams = new ParamJson();
		roleParams.setProductname(serverId);
		roleParams.setServer(serverName);
		roleParams.setProductdesc(roleId);
		roleParams.setRole(roleName);
		roleParams.setAttach(roleLevle);
		
		//已登录则设置userid
		if(YTAppService.userInfo!=null){
			roleParams.setUserid(YTAppService.userInfo.mem_id);
		}

		// 签名
		ParamSigner.sign(roleParams, "addUserRole");

		return roleParams.buildParams();
	}

	/**
	 * Same signed params as login, returned without a request.
	 */
	public static Object buildLoginParams(String username, String pwd){

		ParamJson loginParams = new ParamJson();
		loginParams.setUsername(username);
		loginParams.setPassword(pwd);

		ParamSigner.sign(loginParams, "login");

		return loginParams.buildParams();
	}
	
	/**
	 * Same signed params as logout, returned without a request.
	 */
	public static Object buildLogoutParams(String userid, String user_token){

		// 登出参数
		ParamJson logoutParams = new ParamJson();
		logoutParams.setUserid(userid);
		logoutParams.setUser_token(user_token);

		// 接口签名
		ParamSigner.sign(logoutParams, "logout");

		return logoutParams.buildParams();
	}
	
	/**
	 * 用户名注册法
	 * @param context
	 * @param username
	 * @param pwd
	 * @param listener
	 */
	public static void registerNew(Context context, String username, String pwd,InitResultListener listener){
		if (NetworkImpl.isNetWorkConneted(context)) {
			ParamJson loginParams = new ParamJson();
			loginParams.setUsername(username);
			loginParams.setPassword(pwd);
			
			// 签名
			ParamSigner.sign(loginParams,"registerNew");
			String paramsValue = loginParams.buildParams().toString();
			
			//回调
			new RegisterTask(context,listener).executeOnExecutor(
					YTAppService.threadPool, context,
					"https://sdk.platform.example/sdk/registerNew.php", paramsValue, true, true, true,
					true);
		}else{
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
			
		}
	}
	
	public static Object buildRegisterNewParams( String username, String pwd){
			ParamJson loginParams = new ParamJson();
			loginParams.setUsername(username);
			loginParams.setPassword(pwd);
			
			// 签名
			ParamSigner.sign(loginParams,"registerNew");
			
			return loginParams.buildParams();
	}
	
	/**
	 * 游客注册法
	 * @param context
	 * @param listener
	 */
	public static void registerOne(Context context, InitResultListener listener) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			ParamJson loginParams = new ParamJson();
			
			// 签名
			ParamSigner.sign(loginParams,"registerOne");
			String paramsValue = loginParams.buildParams().toString();
			
			//回调
			new RegisterOneTask(context,listener).executeOnExecutor(
					YTAppService.threadPool, context,
					"https://sdk.platform.example/sdk/registerOne.php", paramsValue, true, true, true,
					true);
		}else{
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
			
		}
	}
	
	/**
	 * Unsent counterpart of registerOne.
	 */
	public static Object buildRegisterOneParams( ){
			ParamJson loginParams = new ParamJson();
			
			// 签名
			ParamSigner.sign(loginParams,"registerOne");
			
			return loginParams.buildParams();
	}
	
	
	/**
	 * 手机注册
	 * @param context
	 * @param listener
	 */
	public static void registerMobile(String userphone, String pwd, String sendcode, String issend, Context context,InitResultListener listener) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			ParamJson loginParams = new ParamJson();
			
			loginParams.setUsername(userphone);
			loginParams.setIssend(issend);
			
			// "1".equals is safe for a null issend. Any value other than "1", e.g. "0", sends no
			// password or code, only the phone number in both username and userphone plus issend.
			if("1".equals(issend)){// issend为"1"时附带密码和验证码
				loginParams.setPassword(pwd);
				loginParams.setSendcode(sendcode);
			}
			
			loginParams.setUserphone(userphone);
			
			// 签名
			ParamSigner.sign(loginParams,"registerMobile");
			String paramsValue = loginParams.buildParams().toString();
			
			//回调
			new RegisterMobileTask(context,listener).executeOnExecutor(
					YTAppService.threadPool, context,
					"https://sdk.platform.example/sdk/registerMobile.php", paramsValue, true, true, true,
					true);
		}else{
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
			
		}
	}
	
	/**
	 * Same fields as loginMobile: never a password, and the code only when issend is "1".
	 */
	public static Object buildLoginMobileParams(String userphone, String sendcode, String issend){
		ParamJson loginParams = new ParamJson();
		
		loginParams.setUsername(userphone);
		loginParams.setIssend(issend);
		
		// A null or other issend leaves sendcode out.
		if("1".equals(issend)){// issend为"1"时附带验证码
			loginParams.setSendcode(sendcode);
		}
		
		loginParams.setUserphone(userphone);
		
		// 签名
		ParamSigner.sign(loginParams,"loginMobile");
		return loginParams.buildParams();
	}
	

	/**
	 * 手机登录
	 * @param context
	 * @param listener
	 */
	public static void loginMobile(String userphone, String sendcode, String issend, Context context,InitResultListener listener) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			ParamJson loginParams = new ParamJson();
			
			loginParams.setUsername(userphone);
			loginParams.setIssend(issend);
			
			if("1".equals(issend)){// issend为"1"时附带验证码
				loginParams.setSendcode(sendcode);
			}
			
			loginParams.setUserphone(userphone);
			
			// 签名
			ParamSigner.sign(loginParams,"loginMobile");
			String paramsValue = loginParams.buildParams().toString();
			
			//回调
			new LoginMobileTask(context,listener).executeOnExecutor(
					YTAppService.threadPool, context,
					"https://sdk.platform.example/sdk/loginMobile.php", paramsValue, true, true, true,
					true);
		}else{
			DialogUtil.dismissDialogOnly();
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
			
		}
	}
	
	/**
	 * Unsent counterpart of registerMobile, with the same issend rule for password and code.
	 */
	public static Object buildRegisterMobileParams(String userphone, String pwd, String sendcode, String issend){
		ParamJson loginParams = new ParamJson();
		
		loginParams.setUsername(userphone);
		loginParams.setIssend(issend);
		
		if("1".equals(issend)){// issend为"1"时附带密码和验证码
			loginParams.setPassword(pwd);
			loginParams.setSendcode(sendcode);
		}
		
		loginParams.setUserphone(userphone);
		
		// 签名
		ParamSigner.sign(loginParams,"registerMobile");
		return loginParams.buildParams();
	}

}
