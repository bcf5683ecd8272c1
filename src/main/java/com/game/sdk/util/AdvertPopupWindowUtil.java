/*
 * Shows the landscape advertisement layout in a PopupWindow at the bottom-right of the given
 * view's window. Callers can dismiss it or ask whether it is showing through one static reference.
 */
package com.game.sdk.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public class AdvertPopupWindowUtil {
	private static View popupView;
	public static PopupWindow pop = null;

	public AdvertPopupWindowUtil() {
	}

	public static void inItPop (final Context context){
		pop = new PopupWindow(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(MResource.getIdByName(context, "layout", "new_advert_dialog_landscape"), null);
        pop.setContentView(popupView);
        
	}

	public static void showPop(Context context, View view,boolean issetCanOutSides){
		// A new popup is built on every call, and it replaces the static reference without
		// dismissing an earlier one.
		inItPop(context);
		if (pop != null && !pop.isShowing()) {
			// 在右下角显示
			pop.showAtLocation(view, Gravity.BOTTOM|Gravity.RIGHT, 10, 10);
        }
	}
	
	public static void dismissPop(){
		if (pop != null && pop.isShowing()){
			pop.dismiss();
			pop =null;
		}
    }
	
	public static boolean isShowing(){
		if (pop != null){
			return pop.isShowing();
		}else {
			return false;
		}
    }
}
