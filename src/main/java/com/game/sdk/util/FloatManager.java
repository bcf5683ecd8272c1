package com.game.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.game.sdk.bean.AdavertBean;

/**
 * 广告点击：打开所点广告（init保存的"ADAVERT"）的链接
 */
public class FloatManager {
	private Context context;

	private FloatManager(Context context) {
		this.context = context;
	}

	public static FloatManager getInstance(Context context) {
		return new FloatManager(context);
	}

	/**
	 * @param adId 所点广告的id
	 */
	public void siteClick(String adId) {
		AdavertBean advert = (AdavertBean) PreferencesUtil.readsharedPreferencesBean(context, "ADAVERT");
		if (advert != null && adId.equals(advert.getAdID()) && ToolsUtil.isNotNull(advert.getImgADLinkUrl())) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(advert.getImgADLinkUrl()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
