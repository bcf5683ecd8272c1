/*
 * Manages a single floating icon window, added to the window manager above the app, together with
 * its hidden button bar. getInstance creates the one instance and records an Activity context.
 * Once the user is logged in, showFloat inflates and adds the window on first use, and removeFloat
 * tears it down and clears every static so the next getInstance starts over. The window manager,
 * layout and params are static and shared with FloatTouchListener, which drags the float and calls
 * updatePosition on release, and with FloatHandler, which slides the icon to its edge three
 * seconds after each reposition.
 */
package com.game.sdk.floatwindow;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.sdk.YTAppService;
import com.game.sdk.ui.BaseActivity;
import com.game.sdk.ui.FloatActivity;
import com.game.sdk.ui.MeActivity;
import com.game.sdk.ui.PubWebActivity;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.RomUtils;
import com.game.sdk.util.VirtualkeyboardHeight;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public final class FloatWindow {

    private LayoutInflater inflater;
    /**
     * initFloatView sets these and removeFloat nulls them; the touch listener and the handler read
     * them directly.
     */
    static WindowManager windowManager;
    static RelativeLayout floatLayout;
    static WindowManager.LayoutParams layoutParams;
    /**
     * Package-private so that FloatTouchListener and FloatHandler can move the icon and hide the
     * bar.
     */
    ImageView floatIcon;
    private ImageView floatImage;
    private AnimatorSet animatorSet;
    LinearLayout itemLayout;// 浮标按钮栏
    private boolean initialized;
    private int offset;
    private static FloatWindow instance = null;// 实例单例模式
    private int pendingValue;
    private boolean touchEnabled;
    /**
     * 最后触摸坐标
     */
    int lastX, lastY;
    /**
     * 按下点x，y（用于区分点击事件和拖动事件）
     */
    int downX, downY;
    /**
     * 是否靠左
     */
    boolean leftAligned = true;
    private boolean moving = false;
    /**
     * Used for inflation, system services and starting activities. It is replaced only when it is
     * unset or its Activity is finishing, and removeFloat clears it.
     */
    static Context appContext = null;
    /**
     * Carries the delayed edge-slide message 1, which updatePosition reschedules.
     */
    private Handler handler = new FloatHandler(this);

    boolean screenFlag = false;// 横竖屏标志

    /**
     * Measured once when the float is built, and taken off positions only when isHuawei is set.
     */
    int navBarHeight = 0;// 导航栏

    private static String activityName = "FloatActivity";

    /**
     * Checked each time a new instance is created; a failed check counts as false.
     */
    static boolean isHuawei;// 华为手机(这种手机要计算好hw虚拟按键的宽度)

    private FloatWindow(Context context) {
        // A BaseActivity context never becomes appContext. The cast below throws for a context
        // that is not an Activity; that is caught and logged, and the current context is kept.
        if (!(context instanceof BaseActivity)) {
            if (FloatWindow.appContext == null) {
                FloatWindow.appContext = context;
            }
            try {
                if (((Activity) FloatWindow.appContext).isFinishing()) {
                    FloatWindow.appContext = context;
                }
            } catch (Exception e) {
                Log.e("Exception", "类型转换");
            }
        }
    }

    /**
     * 单例模式获取实例
     */
    public static synchronized FloatWindow getInstance(Context context) {
        Logger.msg("当前的activity:" + FloatWindow.appContext + "\t 传入的activity:" + context);
        // Creation is lazy and synchronized, and the ROM check runs only on this path.
        if (instance == null) {
            instance = new FloatWindow(context);
            try {
                isHuawei = RomUtils.checkIsHuaweiRom();
            } catch (Exception e) {
                isHuawei = false;
            }
        }
        // This also runs for an existing instance, so a new Activity replaces appContext once the
        // old one is finishing.
        instance.updateAppContext(context);
        return instance;
    }

    private void updateAppContext(Context context) {
        if (!(context instanceof BaseActivity)) {
            if (FloatWindow.appContext == null) {
                FloatWindow.appContext = context;
            }
            try {
                if (((Activity) FloatWindow.appContext).isFinishing()) {
                    FloatWindow.appContext = context;
                }
            } catch (Exception e) {
                Log.e("Exception", "类型转换");
            }
        }
    }

    /**
     * 初始化悬浮栏内容
     */
    private void initFloatView() {
        try {
            // The float is built only while floatLayout is null; a call while a float exists does
            // nothing.
            if (floatLayout == null) {
                // 获用底部栏高度
                navBarHeight = VirtualkeyboardHeight.getNavigationBarHeight(appContext);

                layoutParams = new WindowManager.LayoutParams();
                try {
                    if (windowManager == null) {
                        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.msg("获取mWindowManager失败");
                    // removeFloat also resets instance and appContext, so getInstance must run
                    // again before showFloat can rebuild.
                    removeFloat();
                    return;
                }
                layoutParams.type = 1028;
                layoutParams.format = PixelFormat.RGBA_8888;
                // Not focusable, so key input keeps going to the app window beneath.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // Top-left gravity makes x and y offsets from the screen's top-left corner,
                // matching the raw touch coordinates the listener uses.
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.x = 0;
                layoutParams.y = 0;
                layoutParams.alpha = 1.0f;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                try {
                    LayoutInflater inflater = LayoutInflater.from(appContext);
                    appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    floatLayout = (RelativeLayout) inflater.inflate(
                            MResource.getIdByName(appContext, "layout", "float_dj_layout"), null);
                    if (windowManager == null || floatLayout == null || layoutParams == null) {
                        throw new Exception("空指指针了");
                    }
                    // If addView throws, no float is kept, so the next showFloat builds it again.
                    windowManager.addView(floatLayout, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    floatLayout = null;
                    return;
                }
                floatIcon = (ImageView) floatLayout.findViewById(MResource.getIdByName(appContext, "id", "iv_float"));
                if (YTAppService.serviceStarted) {
                    floatIcon.setImageResource(MResource.getIdByName(appContext, "drawable",
                            "floating_view_icon_normal_no_element"));
                } else {
                    floatIcon.setImageResource(
                            MResource.getIdByName(appContext, "drawable", "floating_view_icon_normal"));
                }

                itemLayout = (LinearLayout) floatLayout
                        .findViewById(MResource.getIdByName(appContext, "id", "item_lay"));

                floatLayout.findViewById(MResource.getIdByName(appContext, "id", "float_item_id"));

                // 记录浮标以及浮标中心点
                floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                // 浮标点击和触摸监控
                floatIcon.setOnTouchListener(new FloatTouchListener(this));
                // Puts the new float at the left edge at y lastY and starts the three-second slide
                // timer.
                updatePosition();
            }
        } catch (IllegalArgumentException e) {
            // Errors raised after addView are only logged; the window stays added and floatLayout
            // stays set.
            Log.e("Exception", "初始化浮标 IllegalArgumentException");
        } catch (Exception e) {
            Log.e("Exception", "初始化浮标Exception");
        }
    }

    /**
     * 重新创建floatLayout内部控件
     */
    private void rebuildFloatView() {
        // Requires floatLayout to be set. Binds the icon, bar and touch listener again from the
        // existing layout, then repositions it.
        floatIcon = (ImageView) floatLayout.findViewById(MResource.getIdByName(appContext, "id", "iv_float"));
        if (YTAppService.serviceStarted) {
            floatIcon.setImageResource(
                    MResource.getIdByName(appContext, "drawable", "floating_view_icon_normal_no_element"));
        } else {
            floatIcon.setImageResource(MResource.getIdByName(appContext, "drawable", "floating_view_icon_normal"));
        }

        itemLayout = (LinearLayout) floatLayout.findViewById(MResource.getIdByName(appContext, "id", "item_lay"));

        floatLayout.findViewById(MResource.getIdByName(appContext, "id", "float_item_id"));

        // 记录浮标以及浮标中心点
        floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // 浮标点击和触摸监控
        floatIcon.setOnTouchListener(new FloatTouchListener(this));
        updatePosition();
    }

    /**
     * 根据Xy偏移量移动浮标位置
     */
    final void updatePosition() {
        // lastX and lastY come from the touch listener's release. If lastX is not past half the
        // width, x stays 0 and leftAligned stays true; otherwise x goes to the right edge. With a
        // width of 1080 and lastX 700, 700 > 540 puts the float on the right and sets leftAligned
        // to false.
        try {
            int mScreenWidth = windowManager.getDefaultDisplay().getWidth();
            layoutParams.x = 0;
            layoutParams.y = lastY;
            itemLayout.setVisibility(View.GONE);
            leftAligned = true;
            if (lastX > mScreenWidth / 2) {
                // 华为手机减去虚拟按键宽度
                if (!screenFlag && isHuawei) {
                    layoutParams.x = VirtualkeyboardHeight.getScreenWidthPixels(appContext) - navBarHeight
                            - floatLayout.getWidth();
                } else {
                    layoutParams.x = mScreenWidth;
                }
                leftAligned = false;
            }
            windowManager.updateViewLayout(floatLayout, layoutParams);
            // Removing any pending message first keeps only one slide queued, so each reposition
            // restarts the three-second countdown.
            handler.removeMessages(1);
            Message msg = handler.obtainMessage(1);
            // 延时3s后浮标贴边
            handler.sendMessageDelayed(msg, 3 * 1000);
        } catch (IllegalArgumentException e) {
            // Errors, including an update of a view that is not attached, are only logged and
            // leave the position unchanged.
            Log.e("Exception", "浮标移动 IllegalArgumentException");
        } catch (Exception e) {
            Log.e("Exception", "浮标移动Exception");
        }
    }

    /**
     * 移除悬浮
     */
    public static void removeFloat() {
        Logger.msg("移除浮窗");
        // The finally block clears floatLayout, windowManager, appContext and instance even if
        // removal throws, so the next getInstance and showFloat build everything afresh.
        try {
            if (floatLayout != null) {
                floatLayout.removeAllViews();
                if (windowManager == null) {
                    // A null appContext here throws, and the generic catch handles it.
                    windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
                }
                windowManager.removeView(floatLayout);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("FloatActivitya", "移除浮窗错误");
            e.printStackTrace();
        } finally {
            if (floatLayout != null) {
                floatLayout = null;
            }
            if (windowManager != null) {
                windowManager = null;
            }
            if (appContext != null) {
                appContext = null;
            }
            instance = null;
        }
    }

    public static void openFloatActivity(Context context) {
        // Works as a toggle: an open FloatActivity is finished, otherwise a new one is started.
        // NEW_TASK lets a context that is not an Activity start it.
        if (FloatActivity.instance != null) {
            FloatActivity.instance.finish();
            FloatActivity.instance = null;
        } else {
            Intent intent = new Intent(context, FloatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 显示悬浮按钮
     */
    public static void showFloat() {
        Logger.msg("显示浮窗YTAppService.isLogin:" + YTAppService.isLogin + "\t instance:" + instance
                + "\t mFloatLayout:" + floatLayout);
        // getInstance must have run first; with no instance, nothing is shown. A logged-out user
        // gets the float hidden instead.
        if (YTAppService.isLogin) {
            if (instance != null) {
                if (floatLayout != null) {
                    // hideFloat keeps the window added, so an existing float only needs to be made
                    // visible again.
                    if (floatLayout.getVisibility() == View.GONE) {
                        floatLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    instance.initFloatView();
                }
            }
        } else {
            hideFloat();
        }
    }

    /**
     * 隐藏悬浮按钮
     */
    public static void hideFloat() {
        Logger.msg("隐藏浮窗:" + floatLayout);
        if (floatLayout != null && floatLayout.getVisibility() == View.VISIBLE) {
            floatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置浮标移动状态
     */
    private void setMoving(boolean value) {
        this.moving = value;
    }

    private boolean getMoving() {
        return this.moving;
    }


    public static void startFloatActivity(Activity activity) {
        Intent i = new Intent(activity, FloatActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }

    public static void openMeActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MeActivity.class));
    }

    public static void openPubWeb(Context activity, String url, String title) {
        Intent intent = new Intent(activity, PubWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }


    public static boolean checkOverlayPermission(Context context) {
        try {
            // Calls AppOpsManager.checkOp through reflection with the caller's uid and the package
            // name. A result of 0, the allowed mode, returns true; a missing service or any
            // failure returns false.
            Object appOps = context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps == null) {
                return false;
            } else {
                Class<?> appOpsClass = appOps.getClass();
                Method checkOp = appOpsClass.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                if (checkOp == null) {
                    return false;
                } else {
                    // 24: OP_SYSTEM_ALERT_WINDOW
                    Object result = checkOp.invoke(appOps, new Object[]{Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), context.getPackageName()});
                    return ((Integer) result).intValue() == 0;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * slideToEdge sets this and slideBack clears it; the touch listener checks it to bring the
     * icon back before a drag.
     */
    boolean sliding = false;

    /**
     * 浮标动画贴边
     */
    @SuppressLint("NewApi")
    public final void slideToEdge(View view, boolean left) {
        // The translationY animation runs from 0 to 0 and leaves y unchanged. The translationX
        // animation moves the icon by half its width toward the edge, so a 100 px icon ends at -50
        // on the left or 50 on the right after 1000 ms, while the window itself stays put.
        sliding = true;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0F, 0.0F});
        ObjectAnimator animator2 = null;
        if (left) {
            animator2 = ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0F, (float) (-(view.getWidth() / 2))});
        } else {
            animator2 = ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0F, (float) (view.getWidth() / 2)});
        }

        // Starting a new slide cancels the one already playing.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    /**
     * 浮标动画恢复原位
     */
    @SuppressLint("NewApi")
    public final void slideBack(View view, boolean left) {
        // Starts from the half-width offset of slideToEdge and returns to 0 in 100 ms; left must
        // match the side the icon was slid to.
        sliding = false;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0F, 0.0F});
        ObjectAnimator animator2 = null;
        if (left) {
            animator2 = ObjectAnimator.ofFloat(view, "translationX", new float[]{(float) (-(view.getWidth() / 2)), 0.0F});
        } else {
            animator2 = ObjectAnimator.ofFloat(view, "translationX", new float[]{(float) (view.getWidth() / 2), 0.0F});
        }

        // Cancelling a slide still in progress stops it from overwriting the restored translation.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(100);
        animatorSet.start();
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    private static int dpToPx(Context ctx, float dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
