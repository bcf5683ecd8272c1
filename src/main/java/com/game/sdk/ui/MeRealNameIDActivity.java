/*
 * Hosts the real-name ID screen from MeRealNameIDView, with its closing rules set by the
 * IdentitySwitch extra. When the extra is 2, neither an outside touch nor the back key closes the
 * screen. Any other value lets a single back press finish it. On destroy it leaves
 * ActivityTaskManager and hides or shows the float view depending on whether registered screens
 * remain.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.Logger;
import com.game.sdk.view.MeRealNameIDView;

/**
 *  实名认证界面,这部分的显示逻辑统一抽到外面view
 */
public class MeRealNameIDActivity extends BaseActivity {

    /**
     * Defaults to 1 when the extra is absent. Only 2 changes behaviour; every other value acts
     * like 1.
     */
    private int identitySwitch = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        identitySwitch = getIntent().getIntExtra("IdentitySwitch",1);
        if(identitySwitch==2){
            // For any value other than 2, outside-touch behaviour stays at the window's default.
            setFinishOnTouchOutside(false);
        }
        pushView2Stack(new MeRealNameIDView(this).getContentView());
        ActivityTaskManager.getInstance().putActivity("MeRealNameIDActivity",this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTaskManager.getInstance().removeActivity("MeRealNameIDActivity");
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
        if (identitySwitch == 2) {
            // Back is consumed without finishing, so the screen stays open; other keys still go to
            // super.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                //监听返回按钮，实名制开启就不支持
                isConsumed = true;
            } else {
                isConsumed = super.onKeyDown(keyCode, event);
            }
        } else {
            // Same rule as the other screens: only the first back event finishes.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                Logger.msg("点击了返回");
                finish();
                isConsumed = true;
            } else {
                isConsumed = super.onKeyDown(keyCode, event);
            }
        }
        return isConsumed;
    }


}
