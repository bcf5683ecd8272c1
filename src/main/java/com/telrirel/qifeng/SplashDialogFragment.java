/*
 * Full-screen splash dialog showing one stretched image; the user cannot cancel it, and code
 * closes it through dismissDialog.
 */
package com.telrirel.qifeng;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 启动画面：全屏显示，登录完成后关闭
 */
public class SplashDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView splash = new ImageView(getActivity());
		splash.setScaleType(ImageView.ScaleType.FIT_XY);
		splash.setImageResource(R.drawable.smc_splash);
		dialog.setContentView(splash);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 关闭启动画面，可在任意线程调用
	 */
	public void dismissDialog() {
		// Posting to the main looper lets a caller on any thread close it. isAdded skips a
		// fragment that is already gone, and the state-loss variant avoids the exception a plain
		// dismiss throws after onSaveInstanceState.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					dismissAllowingStateLoss();
				}
			}
		});
	}
}
