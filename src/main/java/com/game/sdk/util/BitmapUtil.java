package com.game.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片工具：头像的拍照、相册选取、裁剪和圆形处理。
 * 请求码(MeActivity.onActivityResult)：10拍照，20相册选取并裁剪，30拍照后的裁剪，40相册图片的裁剪，50相册选取(4.4及以上)
 */
public class BitmapUtil {
	/**
	 * 头像图片的目录：拍照存faceImage.jpg，相册裁剪存tmp_faceImage.jpg
	 */
	public static String IMGPATH = Environment.getExternalStorageDirectory().getPath() + "/sdkimg/";
	private static final int AVATAR_SIZE = 200;

	/**
	 * 给ImageView设置图片资源
	 */
	public static void setViewDrawable(Context context, ImageView view, int drawableId) {
		view.setImageResource(drawableId);
	}

	/**
	 * 选择头像来源：拍照或相册
	 */
	public static void showSelectPicDialog(Activity activity) {
		new File(IMGPATH).mkdirs();
		final Dialog dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "MyDialog"));
		View view = LayoutInflater.from(activity).inflate(
				MResource.getIdByName(activity, "layout", "new_layout_select_pic"), null);
		view.findViewById(MResource.getIdByName(activity, "id", "camera"))
				.setOnClickListener(new CameraCaptureClickListener(activity, dialog));
		view.findViewById(MResource.getIdByName(activity, "id", "Album"))
				.setOnClickListener(new PhotoPickClickListener(activity, dialog));
		view.findViewById(MResource.getIdByName(activity, "id", "cacel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 4.4及以上：从相册选图(请求码50)，选中后再裁剪
	 */
	public static void selectImageUriAfterKikat(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 50);
	}

	/**
	 * 4.4以下：从相册选图并裁剪，结果存tmp_faceImage.jpg(请求码20)
	 */
	public static void cropImageUri(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		putCropExtras(intent, "tmp_faceImage.jpg");
		activity.startActivityForResult(intent, 20);
	}

	/**
	 * 裁剪相册选中的图片，结果存tmp_faceImage.jpg(请求码40)
	 */
	public static void cropImageUriAfterKikat(Uri uri, Activity activity) {
		activity.startActivityForResult(cropIntent(uri, "tmp_faceImage.jpg"), 40);
	}

	/**
	 * 裁剪拍好的照片，结果存faceImage.jpg(请求码30)
	 */
	public static void cameraCropImageUri(Uri uri, Activity activity) {
		activity.startActivityForResult(cropIntent(uri, "faceImage.jpg"), 30);
	}

	private static Intent cropIntent(Uri uri, String fileName) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		putCropExtras(intent, fileName);
		return intent;
	}

	/**
	 * 正方形裁剪，结果写到IMGPATH下的文件而不是放在返回的Intent里
	 */
	private static void putCropExtras(Intent intent, String fileName) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", AVATAR_SIZE);
		intent.putExtra("outputY", AVATAR_SIZE);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(IMGPATH, fileName)));
	}

	/**
	 * 取图片中间的正方形，裁成圆形
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	public static BitmapDrawable bitmapTOdrawab(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 释放bitmap
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
