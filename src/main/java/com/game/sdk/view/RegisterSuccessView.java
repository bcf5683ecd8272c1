/*
 * Shows a newly registered account's name and password. The static saveToAlbum renders the same
 * fields into an off-screen layout and stores them as a PNG in MediaStore. Clicks are handled by
 * the listener passed in, so this view's own onClick does nothing. saveToAlbum reports the file
 * name or a failure through OnSavePictureListener.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;

import java.io.OutputStream;

/**
 * 注册成功：显示新账号和密码，可保存成图片到相册；保存或返回后用它登录
 */
public class RegisterSuccessView extends BaseView {

	public interface OnSavePictureListener {
		void onSuccess(String name);

		void onFail();
	}

	/**
	 * @param listener 保存到相册(btn_save_account)和返回(iv_back)的点击
	 */
	public RegisterSuccessView(Activity activity, String username, String password, View.OnClickListener listener) {
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (YTSDKManager.getInstance(activity).getScreenView() == 1)
			rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "sdk_one_register_success"), null);
		else
			rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "sdk_one_register_success_landscape"), null);
		showAccount(rootView, username, password);
		findViewByName("btn_save_account").setOnClickListener(listener);
		findViewByName("iv_back").setOnClickListener(listener);
	}

	/**
	 * Used by both the on-screen view and the off-screen album image, so both show the same
	 * fields.
	 */
	private static void showAccount(View view, String username, String password) {
		Context context = view.getContext();
		((TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_username"))).setText(username);
		((TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_password"))).setText(password);
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 把账号和密码画成图片(sdk_save_to_album)存进相册，结果交给listener
	 */
	public static void saveToAlbum(String username, String password, Activity activity, OnSavePictureListener listener) {
		View view = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "sdk_save_to_album"), null);
		showAccount(view, username, password);
		// UNSPECIFIED lets the layout take its natural size, and layout must run before draw or
		// the view has no bounds.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// createBitmap rejects a zero width or height, so an empty measurement still yields a 1×1
		// image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// For example, the username test01 gives account_test01.png, and the same name is passed
		// to onSuccess.
		String name = "account_" + username + ".png";
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		try {
			Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			OutputStream out = activity.getContentResolver().openOutputStream(uri);
			try {
				// PNG is lossless, so the quality argument 100 has no effect; the finally block
				// closes the stream even if compression throws.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// Any exception from insert, opening or writing ends up here: the error is logged,
			// onFail runs and onSuccess is skipped.
			Logger.msg("保存到相册失败:" + e);
			listener.onFail();
			return;
		}
		listener.onSuccess(name);
	}
}
