package com.game.sdk.view;

import android.widget.CompoundButton;

class ChargeNewView$1 implements CompoundButton.OnCheckedChangeListener {
    private ChargeNewView chargeView;

    ChargeNewView$1(ChargeNewView view) {
        this.chargeView = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(isChecked) {
            this.chargeView.unselectCard();
            this.chargeView.selectPTB();
        } else {
            this.chargeView.unselectPTB();
        }

    }
}
