/*
 * Reports the save result to the login activity's handler as a message: what 1 with the saved name
 * on success, what 2 on failure. These match the cases LoginHandler handles, so the login runs on
 * the handler's thread.
 */
package com.game.sdk.ui;

import android.os.Message;

import com.game.sdk.view.RegisterSuccessView;

final class SavePictureCallback implements RegisterSuccessView.OnSavePictureListener {
		private SaveAccountClickListener parent;

		SavePictureCallback(SaveAccountClickListener saveAccountClickListener) {
			parent = saveAccountClickListener;
		}

		@Override
		public void onSuccess(String name) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = name;
			parent.listener.parent.activity.handler.sendMessage(msg);
		}

		@Override
		public void onFail() {
			Message msg = new Message();
			msg.what = 2;
			parent.listener.parent.activity.handler.sendMessage(msg);

		}

	}
