package com.game.sdk.view;

import android.widget.CompoundButton;

class ChargeNewView$2 implements CompoundButton.OnCheckedChangeListener {
    private ChargeNewView chargeView;

    ChargeNewView$2(ChargeNewView view) {
        this.chargeView = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(isChecked) {
            this.chargeView.isCardUse(null);
            this.chargeView.selectedCard = null;
            this.chargeView.hideCardlistview();
            this.chargeView.cardAdapter.selectedCard = null;
            this.chargeView.cardAdapter.notifyDataSetChanged();
        }

    }
}
