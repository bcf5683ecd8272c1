/*
 * Routes taps on the floating window by comparing the tapped view's id with each view held by the
 * FloatWindow2 instance. The pull icon opens the panel and switches to its normal icon, the close
 * button hides the panel, and the three menu buttons hide the menu before opening a web page with
 * a Chinese title and FloatWindow2's params.
 */
package com.game.sdk.floatwindow;

import android.view.View;

import com.game.sdk.util.MResource;

final class FloatClickListener implements View.OnClickListener {
	private FloatWindow2 floatWindow;
	FloatClickListener(FloatWindow2 floatWindow) {
		this.floatWindow = floatWindow;
	}

	@Override
	public final void onClick(View view) {
		if(view.getId()==this.floatWindow.pullIcon.getId()) {
			floatWindow.panel.setVisibility(View.VISIBLE);
			floatWindow.pullIcon.setImageResource(MResource.getIdByName(FloatWindow2.context, "drawable", "floating_view_icon_normal"));
		} else if(view.getId()==this.floatWindow.closeButton.getId()) {
			floatWindow.panel.setVisibility(View.GONE);
		} else if(view.getId()==this.floatWindow.userCenterButton.getId()) {
			FloatWindow2.hideMenu();
			FloatWindow2.openWebPage("用户中心", FloatWindow2.buildUrl("https://sdk.example//float.php"), FloatWindow2.getParams());
		} else if(view.getId()==this.floatWindow.giftButton.getId()) {
			FloatWindow2.hideMenu();
			FloatWindow2.openWebPage("礼包中心", FloatWindow2.buildUrl("https://sdk.example//float.php/admin/Gift/index"), FloatWindow2.getParams());
		} else if(view.getId()==this.floatWindow.serviceButton.getId()) {
			FloatWindow2.hideMenu();
			// Unlike the user and gift pages, the service URL is passed as is, without going
			// through buildUrl.
			FloatWindow2.openWebPage("客服中心", "https://sdk.example//float.php/admin/Help/index", FloatWindow2.getParams());
		} else if(view.getId()==this.floatWindow.extraButton.getId()) {
			// The extra button only hides the menu and opens no page.
			FloatWindow2.hideMenu();
		}
	}

}
