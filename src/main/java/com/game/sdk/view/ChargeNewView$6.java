package com.game.sdk.view;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.game.sdk.ui.PubWebActivity;

class ChargeNewView$6 implements View.OnClickListener {
    private ChargeNewView chargeView;
    private PopupWindow popupWindow;

    ChargeNewView$6(ChargeNewView view, PopupWindow popupWindow) {
        this.chargeView = view;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(chargeView.activity, PubWebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", "https://sdk.gamecenter.example/sdk/pay_des.php");
        intent.putExtra("title", "购买说明");
        chargeView.activity.startActivity(intent);
        popupWindow.dismiss();
    }
}
