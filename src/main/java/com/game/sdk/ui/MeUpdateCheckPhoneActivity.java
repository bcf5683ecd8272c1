/*
 * Hosts the phone verification screen, built by MeUpdateCheckPhoneView, and finishes on a single
 * back press. On create it registers with ActivityTaskManager. On destroy it removes itself and
 * hides the float view while other registered screens exist, or shows it when the count reaches
 * zero.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.Logger;
import com.game.sdk.view.MeUpdateCheckPhoneView;

/**
 *  验证手机界面,这部分的显示逻辑统一抽到外面view
 *
 */
public class MeUpdateCheckPhoneActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MeUpdateCheckPhoneView mView = new MeUpdateCheckPhoneView(this);
        pushView2Stack(mView.getContentView());
        ActivityTaskManager.getInstance().putActivity("MeUpdateCheckPhoneActivity",this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal comes before the count, so this screen never counts itself; zero means the float
        // view is shown.
        ActivityTaskManager.getInstance().removeActivity("MeUpdateCheckPhoneActivity");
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
        // Only the first event of a back press finishes; repeats reach super.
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
