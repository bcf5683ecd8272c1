/*
 * Hosts the change-password screen, built by MeUpdataPasswordView, and finishes on a single back
 * press. On create it registers with ActivityTaskManager. On destroy it unregisters and then hides
 * the float view if other registered screens remain, or shows it when none do.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.Logger;
import com.game.sdk.view.MeUpdataPasswordView;

/**
 *  修改密码界面,这部分的显示逻辑统一抽到外面view
 *
 */
public class MeUpdatePasswordActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        pushView2Stack(new MeUpdataPasswordView(this).getContentView());
        ActivityTaskManager.getInstance().putActivity("MeUpdatePasswordActivity",this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same key as onCreate; the count read next excludes this screen, so 0 shows the
        // float view.
        ActivityTaskManager.getInstance().removeActivity("MeUpdatePasswordActivity");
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
        // A held back key does not finish twice; its repeats go to super.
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
