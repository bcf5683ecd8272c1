/*
 * Click handler that starts the system camera to save a photo to the fixed file faceImage.jpg
 * under BitmapUtil.IMGPATH, then closes the dialog that hosts the button.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

final class CameraCaptureClickListener implements View.OnClickListener {
	private Activity activity;
	private Dialog dialog;

	CameraCaptureClickListener(Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(BitmapUtil.IMGPATH,
						"faceImage.jpg")));
		// The activity's result handling must check request code 10; because of EXTRA_OUTPUT the
		// picture is written to that file rather than returned in the result intent.
		activity.startActivityForResult(openCameraIntent, 10);
		Logger.msg("TAKE_A_PICTURE");
		dialog.dismiss();
	}
}
