/*
 * Shows one gift's detail, built by MeGiftDetialView from the GiftBean and list position passed in
 * the starting Intent. The screen closes on an outside touch or a single back press. On create it
 * registers with ActivityTaskManager. On destroy it removes itself, then hides the float view
 * while other registered screens remain or shows it when none do.
 */
package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.GiftBean;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.Logger;
import com.game.sdk.view.MeGiftDetialView;

/**
 *  礼包详情界面,这部分的显示逻辑统一抽到外面view
 *
 */
@SuppressLint("NewApi")
public class MeGiftDetialActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        // A missing giftbean extra gives null and a missing position gives -1, and both go to the
        // view unchanged.
        GiftBean gbean = (GiftBean)getIntent().getSerializableExtra("giftbean");
        int position = getIntent().getIntExtra("position",-1);
        MeGiftDetialView meView = new MeGiftDetialView(this,gbean,position);
        pushView2Stack(meView.getContentView());
        ActivityTaskManager.getInstance().putActivity("MeGiftDetialActivity",this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed before size() is read, so a count of 0 means no other registered screen is open.
        ActivityTaskManager.getInstance().removeActivity("MeGiftDetialActivity");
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
        // A held back key, with repeatCount above 0, goes to super instead of finishing again.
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
