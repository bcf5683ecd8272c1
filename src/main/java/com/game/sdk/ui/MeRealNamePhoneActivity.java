/*
 * Hosts the real-name phone screen, whose content comes from MeRealNamePhoneView, and finishes on
 * a single back press. It registers with ActivityTaskManager on create. On destroy it unregisters,
 * then hides the float view if other registered screens remain or shows it when none are left.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.Logger;
import com.game.sdk.view.MeRealNamePhoneView;

/**
 *  实名手机界面,这部分的显示逻辑统一抽到外面view
 *
 */
public class MeRealNamePhoneActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MeRealNamePhoneView phoneView = new MeRealNamePhoneView(this);
        pushView2Stack(phoneView.getContentView());
        ActivityTaskManager.getInstance().putActivity("MeRealNamePhoneActivity",this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The key must match the one used in onCreate, and removal must come before size() so this
        // screen is not counted.
        ActivityTaskManager.getInstance().removeActivity("MeRealNamePhoneActivity");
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
        // Held-key repeats are not treated as a new back press.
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
