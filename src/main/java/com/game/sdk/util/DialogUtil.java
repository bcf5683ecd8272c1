/*
 * Runs one app-wide loading dialog whose spinner image rotates beside a message. Both showDialog
 * variants first call createDialog, which throws away any current dialog and inflates a new one
 * from resources looked up by name. The dialog, spinner and message view sit in static fields that
 * the dismiss methods and isShowing then read. The first showDialog shows the dialog only for an
 * Activity that is not finishing, while the second shows it for any context except a finishing
 * Activity.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogUtil {
	private static Dialog dialog;

	private static ImageView spinner;
	private static TextView messageView;
	private static View dialogView;

	public static void destroyDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();

		// The reference is cleared even when the dialog was not showing, so the next create starts
		// fresh.
		dialog = null;
	}

	private static void createDialog(Context mContext) {
		try {
			// Dismissing a dialog whose Activity has gone can throw, so the error is swallowed and
			// a new dialog is still built.
			destroyDialog();
		} catch (Exception e) {
			// 旧对话框的窗口已随其activity关闭
		}
		dialog = new Dialog(mContext, MResource.getIdByName(mContext, "style",
				"customDialog"));
		dialogView = LayoutInflater.from(mContext).inflate(
				MResource.getIdByName(mContext, "layout", "ttw_pd"), null);
		spinner = (ImageView) dialogView.findViewById(MResource.getIdByName(
				mContext, "id", "iv_circle"));
		messageView = (TextView) dialogView.findViewById(MResource
				.getIdByName(mContext, "id", "tv_msg"));

		// The back key can close the dialog by default, but a touch outside it never does; the
		// second showDialog can change the back-key setting.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
	}

	/**
	 * 显示自己的dialog
	 */
	public static void showDialog(Context context, String msg) {

		createDialog(context);
		if (ToolsUtil.isNotNull(msg)) {
			if (messageView != null) {
				messageView.setText(msg);
			}
		}

		if (dialog != null && !dialog.isShowing()) {
			if (spinner != null) {
				Animation anim = rotaAnimation();
				spinner.startAnimation(anim);
			}

			try {
				if (context != null && context instanceof Activity) {
					Activity activity = (Activity) context;
					if (activity != null && !activity.isFinishing()) {
						dialog.show();
					}

				}

			} catch (WindowManager.BadTokenException e) {
				Logger.msg("BadTokenException ");

			} catch (Exception e) {
				Logger.msg("Exception ");
			}

		}
	}

	public static void showDialog(Context context, boolean cancelable,
			String msg) {

		createDialog(context);

		messageView.setText(msg);

		if (dialog != null && !dialog.isShowing()) {

			// Applied before show so the caller's choice decides whether the back key closes this
			// dialog.
			dialog.setCancelable(cancelable);

			if (spinner != null) {
				Animation anim = rotaAnimation();
				spinner.startAnimation(anim);
			}

			if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
				dialog.show();
			}
		}
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			if (spinner != null) {
				spinner.clearAnimation();
			}
			dialog = null;
		}
	}

	public static void dismissDialogOnly() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			if (spinner != null) {
				spinner.clearAnimation();
			}
			dialog = null;
		}
	}

	public static Animation rotaAnimation() {
		// Turns 0 to 355 degrees about the view's centre over 888 ms, and the repeat count -1
		// restarts it from 0 without end.
		RotateAnimation anim = new RotateAnimation(0f, 355f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		anim.setInterpolator(lin);
		anim.setDuration(888);
		anim.setRepeatCount(-1);
		anim.setStartOffset(0);
		anim.setRepeatMode(Animation.RESTART);

		return anim;
	}

	public static boolean isShowing() {

		return dialog != null ? dialog.isShowing() : false;
	}
}
