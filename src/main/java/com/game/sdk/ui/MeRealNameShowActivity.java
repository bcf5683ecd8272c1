/*
 * Hosts the screen that shows real-name details, built by MeRealNameShowView, and finishes on a
 * single back press. It registers with ActivityTaskManager on create. On destroy it leaves the
 * manager and shows the float view when no registered screen remains, otherwise it hides it.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.Logger;
import com.game.sdk.view.MeRealNameShowView;

/**
 *  实名信息展示界面,这部分的显示逻辑统一抽到外面view
 *
 */
public class MeRealNameShowActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MeRealNameShowView vRealNameShowView =  new MeRealNameShowView(this);
        pushView2Stack(vRealNameShowView.getContentView());
        ActivityTaskManager.getInstance().putActivity("MeRealNameShowActivity",this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed first, so size() reflects only other screens; zero brings the float view back.
        ActivityTaskManager.getInstance().removeActivity("MeRealNameShowActivity");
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
        // With repeatCount above 0 the event goes to super instead.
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
