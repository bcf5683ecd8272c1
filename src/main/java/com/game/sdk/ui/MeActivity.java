/*
 * Hosts the personal center screen, whose content comes from MeView, and finishes the avatar steps
 * that screen starts with the camera, the album and cropping. onActivityResult routes by request
 * code. Code 10 sends the captured faceImage.jpg to a camera crop, and code 50 resolves the picked
 * album image to a file and sends it to a crop. Codes 20, 30 and 40 decode a result file, round it
 * and pass it with its path to MeView.setPic. The round bitmap stays in avatarBitmap until
 * onDestroy recycles it, and onDestroy also sets the float view from ActivityTaskManager's count.
 */
package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.BitmapUtil;
import com.game.sdk.util.CameraUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.view.MeView;

import java.io.File;

/**
 *  个人中心界面,这部分的显示逻辑统一抽到外面view
 *
 */
public class MeActivity extends BaseActivity {


    /**
     * Created once in onCreate; each result branch checks it for null before calling setPic.
     */
    private MeView meView;
    /**
     * Set by each decode branch to the file it just read and passed with the drawable to setPic.
     * It is built by string concatenation while the decode uses new File(IMGPATH, name), so both
     * name the same file only when IMGPATH ends in a separator.
     */
    private String picPath = null;// 头像图片路径
    /**
     * Filled from the content URI returned for request 50 and turned into a file URI for the crop
     * helper.
     */
    private String cropPath = null;// 相册选中待裁剪的图片路径
    /**
     * Round avatar from the latest successful decode; the drawable given to setPic draws from it,
     * so it is recycled only in onDestroy.
     */
    private Bitmap avatarBitmap = null;


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Touching outside the window finishes the screen.
        setFinishOnTouchOutside(true);
        meView = new MeView(this);
        // The view builds its own layout and this activity only pushes that content onto
        // BaseActivity's stack.
        pushView2Stack(meView.getContentView());
        // Registered under this exact key; onDestroy removes the same string, so the two must
        // match.
        ActivityTaskManager.getInstance().putActivity("MeActivity",this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal comes before the count is read, so the count leaves out this screen. If it was
        // the only registered activity, size() is 0 and the float view is shown again; if another
        // registered screen is still open, the float view stays hidden.
        ActivityTaskManager.getInstance().removeActivity("MeActivity");
        if(ActivityTaskManager.getInstance().size()>0){
            YTSDKManager.getInstance(this).hidFloatView();
        }else{
            //手动调出，控制是否显示浮标
            YTSDKManager.getInstance(this).showFloatView();
        }
        // Released only here, because the drawable passed to setPic draws from this bitmap while
        // the screen is alive.
        if(avatarBitmap!=null){
            recycleBitmap(avatarBitmap);
        }


    }

    /**
     * 释放bitmap
     * @param bitmap
     */

    private static void recycleBitmap(Bitmap bitmap){

        // Callers check for null before calling.
        BitmapUtil.recycleBitmap(bitmap);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        // Only the first back event finishes the screen. A held key has a repeatCount above 0, and
        // its events go to super like any other key.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
            Log.i("点击了返回", "true");
            finish();
            isConsumed = true;
        }else{
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Reads tmp_faceImage.jpg from IMGPATH, not the returned Intent; data is only tested for
        // null.
        if (requestCode == 20){// 相册获取

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {

                    try {
                        picPath = BitmapUtil.IMGPATH
                                + "tmp_faceImage.jpg";

                        // Decode may give null, for example when the file is absent, and then
                        // nothing on screen changes.
                        Bitmap originalBitmap = CameraUtil.decodeUriAsBitmap(this,
                                Uri.fromFile( new File(BitmapUtil.IMGPATH,"tmp_faceImage.jpg")));

                        if(originalBitmap!=null){

                            // Only the round copy is shown, so the decoded source is recycled
                            // right after.
                            avatarBitmap = BitmapUtil.toRoundBitmap(originalBitmap);//得到圆形图片

                            recycleBitmap(originalBitmap);

                            if (avatarBitmap!=null) {

                                BitmapDrawable	drawable = BitmapUtil.bitmapTOdrawab(getApplicationContext(), avatarBitmap);
                                if(meView!=null){
                                    meView.setPic(drawable,picPath);
                                }
                            }
                        }

                    } catch (Exception e) {

                    }
                }
            }else if (resultCode == Activity.RESULT_CANCELED) {

                // Cancel shows a toast; any other non-OK code does nothing in this branch.
                Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();

            }
        }else if (requestCode == 50) {// 相册获取

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    // Resolves the picker's content URI to a file path, because the crop helper is
                    // given a file URI.
                    cropPath = CameraUtil.getPath(
                            getApplicationContext(), data.getData());
                    BitmapUtil.cropImageUriAfterKikat(
                            Uri.fromFile(new File(cropPath)), this);
                }

            }else if (resultCode == Activity.RESULT_CANCELED) {

                Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();

            }

        }else if (requestCode == 40) {// 相册原图方式
            // Unlike request 20, this branch runs whatever resultCode and data are. A missing file
            // shows up only as decode returning null.
            Logger.msg( "4.4以上上的 RESULT_OK");

            try {
                picPath = BitmapUtil.IMGPATH
                        + "tmp_faceImage.jpg";

                Bitmap	originalBitmap = CameraUtil.decodeUriAsBitmap(this,
                        Uri.fromFile( new File(BitmapUtil.IMGPATH,"tmp_faceImage.jpg")));

                if(originalBitmap!=null){

                    avatarBitmap = BitmapUtil.toRoundBitmap(originalBitmap);//得到圆形图片

                    recycleBitmap(originalBitmap);
                    if (avatarBitmap != null) {

                        BitmapDrawable	drawable = BitmapUtil.bitmapTOdrawab(getApplicationContext(), avatarBitmap);
                        if(meView!=null){
                            meView.setPic(drawable,picPath);
                        }

                    }
                }

            } catch (Exception e) {

            }


        }else{

            // Camera codes are tested only after 20, 50 and 40; any code not matched anywhere is
            // ignored.
            if (requestCode == 10) {// 调用相机拍照
                if (resultCode == Activity.RESULT_OK) {

                    // The photo is read from IMGPATH/faceImage.jpg and handed to the crop helper
                    // together with this activity.
                    BitmapUtil.cameraCropImageUri(Uri.fromFile(new File(BitmapUtil.IMGPATH,
                            "faceImage.jpg")), this);

                }else{

                    // Any code other than OK, not only cancel, shows the cancel toast here.
                    Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();

                }
            }else if (requestCode == 30) {//相机裁剪后的方式

                // Reads faceImage.jpg, the same file name request 10 uses, and needs both
                // RESULT_OK and a non-null Intent.
                if (resultCode == Activity.RESULT_OK && data != null) {

                    try {

                        picPath = BitmapUtil.IMGPATH
                                + "faceImage.jpg";

                        Bitmap originalBitmap = CameraUtil.decodeUriAsBitmap(this,
                                Uri.fromFile( new File(BitmapUtil.IMGPATH,"faceImage.jpg")));

                        if(originalBitmap!=null){

                            avatarBitmap = BitmapUtil.toRoundBitmap(originalBitmap);//得到圆形图片
                            recycleBitmap(originalBitmap);

                            if (avatarBitmap != null) {

                                BitmapDrawable	drawable = BitmapUtil.bitmapTOdrawab(getApplicationContext(), avatarBitmap);
                                if(meView!=null){
                                    meView.setPic(drawable,picPath);

                                }

                            }
                        }

                    } catch (Exception e) {

                    }

                }else if (resultCode == Activity.RESULT_CANCELED) {

                    Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();

                }else{

                    // Reached for every code except cancel once the first test fails. This
                    // includes RESULT_OK with a null Intent, which shows the failure toast.
                    Toast.makeText(this, "设置头像失败", Toast.LENGTH_SHORT).show();

                }
            }


        }
        super.onActivityResult(requestCode, resultCode, data);

    }




}
