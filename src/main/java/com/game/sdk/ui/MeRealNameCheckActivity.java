/*
 * Hosts the real-name check screen from MeRealNameCheckView and finishes on a single back press.
 * Unlike several screens here, it leaves the outside-touch behaviour at the window's default. On
 * destroy it leaves ActivityTaskManager and shows the float view only when no registered screen
 * remains; otherwise it hides the view.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.Logger;
import com.game.sdk.view.MeRealNameCheckView;

/**
 *  实名认证界面,这部分的显示逻辑统一抽到外面view
 *
 */
public class MeRealNameCheckActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MeRealNameCheckView vRealNameCheckView =  new MeRealNameCheckView(this);
        pushView2Stack(vRealNameCheckView.getContentView());
        ActivityTaskManager.getInstance().putActivity("MeRealNameCheckActivity",this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal comes first, so size() counts only other screens; with none left it is 0 and the
        // float view comes back.
        ActivityTaskManager.getInstance().removeActivity("MeRealNameCheckActivity");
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
        // Repeated back events from a held key skip finish and go to super.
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
