package com.game.sdk.view;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.game.sdk.ui.ChargeNewPaySearchActivity;

class ChargeNewView$5 implements View.OnClickListener {
    private ChargeNewView chargeView;
    private PopupWindow popupWindow;

    ChargeNewView$5(ChargeNewView view, PopupWindow popupWindow) {
        this.chargeView = view;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(chargeView.activity, ChargeNewPaySearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        chargeView.activity.startActivity(intent);
        popupWindow.dismiss();
    }
}
