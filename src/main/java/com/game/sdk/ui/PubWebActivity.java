/*
 * Hosts a web page screen built by PubWebView and finishes when touched outside its window. On
 * destroy it first releases the view's webview through YTSDKManager.DestroyWebView. It then leaves
 * ActivityTaskManager and hides the float view if other registered screens remain, or shows it if
 * none do.
 */
package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.view.PubWebView;

/**
 *  网页界面,这部分的显示逻辑统一抽到外面view
 *
 */
@SuppressLint("NewApi")
public class PubWebActivity extends BaseActivity {


    /**
     * Kept as a field so onDestroy can reach its webview.
     */
    private PubWebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        webView = new PubWebView(this);
        pushView2Stack(webView.getContentView());
        ActivityTaskManager.getInstance().putActivity("PubWebActivity",this);
    }

    /**
     * 在onDestroy中释放webview
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is set in onCreate; the check covers a destroy that runs without it.
        if(webView!=null){
            YTSDKManager.DestroyWebView(webView.webview);
        }
        ActivityTaskManager.getInstance().removeActivity("PubWebActivity");
        if(ActivityTaskManager.getInstance().size()>0){
            YTSDKManager.getInstance(this).hidFloatView();
        }else{
            //手动调出，控制是否显示浮标
            YTSDKManager.getInstance(this).showFloatView();
        }

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not handled here; every key, back included, goes to the superclass.
        return super.onKeyDown(keyCode, event);
    }



}
