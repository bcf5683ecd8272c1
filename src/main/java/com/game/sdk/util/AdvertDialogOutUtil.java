/*
 * Builds and shows a two-button advertisement dialog whose image comes from an ad bean cached in
 * shared preferences. showDialog dismisses any showing dialog, rebuilds it through inItDialog and
 * shows it. The dialog, its view and the ad bean live in static fields shared by all callers. The
 * title area and cancel text report cancel to the ClickCallback, the confirm text reports confirm,
 * and the image reports an ad click through FloatManager.
 */
package com.game.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.ClickCallback;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.AdavertBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdvertDialogOutUtil {
	private static View dialogView;
	public static Dialog dialog = null;
	static AdavertBean advertBean = null;
	private OnClickListener clickListener;

	public AdvertDialogOutUtil() {
	}

	public static void inItDialog (final Context context,final ClickCallback listener){
		// The style, layout and view IDs are resolved by name at run time, so each name must exist
		// in the host app's resources.
		dialog = new Dialog(context, MResource.getIdByName(context, "style", "MyDialog"));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setAttributes(wl);
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(MResource.getIdByName(context, "layout", "new_layout_dialog_outapp"), null);
        RelativeLayout titleRLayout = (RelativeLayout) dialogView.findViewById(MResource.getIdByName(context, "id", "title_right"));
        TextView cacelTextView = (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "cacel"));
        TextView confirmTextView = (TextView) dialogView.findViewById(MResource.getIdByName(context, "id", "confirm"));
        ImageView img = (ImageView) dialogView.findViewById(MResource.getIdByName(context, "id", "adavert_img"));
		try {
			// Creates the shared preferences helper on first use before the cached bean is read.
			if (YTSDKManager.preferencesUtil == null) {
				YTSDKManager.preferencesUtil = new PreferencesUtil(context);
			}

			advertBean = (AdavertBean) PreferencesUtil.readsharedPreferencesBean(context,
					"ADAVERT");
			if (advertBean != null) {
				//设置数据
				ImageLoader.getInstance().displayImage("https://app.adhost.example/" + advertBean.getImgPath(), img, ImageLoaderConfigurations.getbaseAdavertOptions(context));
			}
		} catch (OutOfMemoryError e) {
			// An OutOfMemoryError while loading the image is logged, and the dialog is still built
			// without the image.
			Logger.msg("图片加载失败");
		} catch (Exception e) {

		}
		dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);//点击屏幕区域和返回键，对话框消失
        dialog.setContentView(dialogView);
        
        titleRLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.cancel();
			}
		});
        cacelTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.cancel();
			}
		});
        confirmTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.confirm();
			}
		});

		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// If no bean was cached, advertBean is null and the exception is caught, so
					// the tap does nothing.
					FloatManager.getInstance(context).siteClick(advertBean.getAdID() + "");
				} catch (Exception e) {
				}
			}
		});
	}

	public static void showDialog(Context context, boolean issetCanOutSides,final ClickCallback listener){
		dismissDialog();
		inItDialog(context,listener);
		if (dialog != null && !dialog.isShowing()) {
			// The caller's flag replaces the true set during init, while the touch-outside setting
			// stays as inItDialog left it.
			dialog.setCancelable(issetCanOutSides);
			dialog.show();
        }
	}
	
	public static void dismissDialog(){
		// Only a showing dialog is dismissed and cleared; one that was built but not shown keeps
		// its reference until the next showDialog replaces it.
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
			dialog =null;
		}
    }
	
	public static boolean isShowing(){
		if (dialog != null){
			return dialog.isShowing();
		}else {
			return false;
		}
    }
}
