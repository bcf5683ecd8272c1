/*
 * Click handler for choosing a photo. It calls one of two BitmapUtil routines depending on
 * CameraUtil.checkANdoridversion(), then closes the hosting dialog.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class PhotoPickClickListener implements View.OnClickListener {
	private Activity activity;
	private Dialog dialog;

	PhotoPickClickListener(Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		if (CameraUtil.checkANdoridversion()) {
			BitmapUtil.selectImageUriAfterKikat(activity);
		} else {
			BitmapUtil.cropImageUri(activity);
		}
		dialog.dismiss();
	}
}
