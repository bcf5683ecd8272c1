/*
 * Hosts the change-phone screen, built by MeUpdataPhoneView, and finishes on a single back press.
 * On create it joins ActivityTaskManager. On destroy it leaves the manager, then hides the float
 * view while other registered screens remain or shows it when none are left.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.Logger;
import com.game.sdk.view.MeUpdataPhoneView;

/**
 *  修改手机界面,这部分的显示逻辑统一抽到外面view
 *
 */
public class MeUpdatePhoneActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MeUpdataPhoneView mView = new MeUpdataPhoneView(this);
        pushView2Stack(mView.getContentView());
        ActivityTaskManager.getInstance().putActivity("MeUpdatePhoneActivity",this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed before size() is checked; with no other registered screen the count is 0 and the
        // float view is shown.
        ActivityTaskManager.getInstance().removeActivity("MeUpdatePhoneActivity");
        if(ActivityTaskManager.getInstance().size()>0){
            YTSDKManager.getInstance(this).hidFloatView();
        }else{
            //手动调出，控制是否显示浮标
            YTSDKManager.getInstance(this).showFloatView();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        // Back events with repeatCount above 0 are handed to super rather than finishing.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
            Logger.msg("点击了返回");
            finish();
            isConsumed = true;
        }else{
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }


}
