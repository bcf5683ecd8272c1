/*
 * Shows a single-image advertisement dialog, built like AdvertDialogOutUtil but with no buttons
 * and a window alpha of 0.9. showDialog dismisses any showing dialog, rebuilds it and shows it.
 * The dialog and the cached ad bean are held in static fields. Tapping the image reports the ad's
 * ID through FloatManager.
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

import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.AdavertBean;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 弹出广告框
 */
public class AdvertDialogUtil {
    private static View dialogView;
    public static Dialog dialog = null;
    static AdavertBean advertBean = null;

    public AdvertDialogUtil() {
    }

    public static void inItDialog(final Context context) {
        dialog = new Dialog(context, MResource.getIdByName(context, "style", "MyDialog"));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 0.9 makes the whole dialog window slightly translucent.
        wl.alpha = 0.9f;
        window.setAttributes(wl);
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(MResource.getIdByName(context, "layout", "new_advert_dialog_landscape"), null);
        ImageView img = (ImageView) dialogView.findViewById(MResource.getIdByName(context, "id", "adavert_img"));
        try {
            if (YTSDKManager.preferencesUtil == null) {
                YTSDKManager.preferencesUtil = new PreferencesUtil(context);
            }
            // advertBean is not reset first, so if this read throws, the bean from an earlier call
            // is still used below.
            advertBean = (AdavertBean) PreferencesUtil.readsharedPreferencesBean(context,
                    "ADAVERT");
        } catch (Exception e) {

        }

        if (advertBean != null) {
            //设置数据
            ImageLoader.getInstance().displayImage("https://app.adhost.example/" + advertBean.getImgPath(), img, ImageLoaderConfigurations.getbaseAdavertOptions(context));
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);//点击屏幕区域和返回键，对话框消失
        dialog.setContentView(dialogView);
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The ad ID is joined with an empty string to pass it as text; a null bean
                    // throws here, and the tap is ignored.
                    FloatManager.getInstance(context).siteClick(advertBean.getAdID() + "");
                } catch (Exception e) {
                }
            }
        });
    }

    public static void showDialog(Context context, boolean issetCanOutSides) {
        dismissDialog();
        inItDialog(context);
        if (dialog != null && !dialog.isShowing()) {
            // The caller's flag replaces the true set in inItDialog.
            dialog.setCancelable(issetCanOutSides);
            dialog.show();
        }
    }

    public static void dismissDialog() {
        // The fields are cleared only after a showing dialog is dismissed, so isShowing then
        // returns false.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }
}
