package com.game.sdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.game.sdk.db.impl.UserLoginInfoFile;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.view.FindPasswordView;
import com.game.sdk.view.LoginView;
import com.game.sdk.view.NoticeView;

/**
 * 登录界面：账号登录、手机登录、注册、找回密码和公告，各是一个view，由YTSDKManager.showLogin打开
 */
public class LoginActivity extends BaseActivity {
	/**
	 * 游戏的登录回调，showLogin时设置
	 */
	public static OnLoginListener loginlistener;

	View.OnClickListener clickListener;
	Handler handler;
	/**
	 * 刚注册的账号，保存到相册后用它自动登录
	 */
	String username;
	String password;
	public LoginFlow loginPresenter;
	NoticeView webInfo;
	/**
	 * 注册成功界面正在显示：返回键直接用新账号登录
	 */
	private boolean registerSuccessShowing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		UserLoginInfoFile.init(this);
		clickListener = new LoginClickListener(this);
		handler = new LoginHandler(this);
		loginPresenter = new LoginFlow(this);
		LoginView loginView = new LoginView(this);
		pushView2Stack(loginView.getContentView());
		loginView.setOnClick(clickListener);
	}

	/**
	 * 离开注册成功界面，登录结果照常交给游戏
	 */
	void setSuccessListener() {
		registerSuccessView(false);
	}

	void registerSuccessView(boolean showing) {
		registerSuccessShowing = showing;
	}

	void findPass() {
		FindPasswordView view = new FindPasswordView(this);
		pushView2Stack(view.getContentView());
		view.setOnClick(clickListener);
	}

	/**
	 * 显示公告，关闭公告时才回调登录成功
	 */
	void showAnnouncementView(OnLoginListener listener, LogincallBack callBack) {
		webInfo = new NoticeView(this);
		webInfo.getJsInteration().setOnJsClickBackListener(new LoginBackListener(this, listener, callBack));
		pushView2Stack(webInfo.getContentView());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (registerSuccessShowing) {
			setSuccessListener();
			loginPresenter.doLogin(username, password);
		} else {
			popViewFromStack();
		}
		return true;
	}
}
