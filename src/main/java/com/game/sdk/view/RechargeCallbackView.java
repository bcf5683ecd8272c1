/*
 * Shows the result of a recharge based on an integer "status" read from the launching Intent.
 * Depending on that value, it switches the result text, image and buttons between a success and a
 * failure presentation. On success it also shows a loading dialog and asks LoginView to refresh
 * the user info with "update". Each click handler first removes the activity by name from
 * ActivityTaskManager. It then either reopens the float window's me screen or starts
 * RechargeRecordActivity. The Intent is captured before inflation, and inItView must run before
 * inItData because inItData uses the views that inItView finds.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.YTSDKManager;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.ui.RechargeRecordActivity;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;

public class RechargeCallbackView extends BaseView {

    private Intent intent;
    private RelativeLayout titleLeftLayout, titleRightLayout;
    private TextView titleText, defaultText;
    private RelativeLayout titleRelativeLayout;
    private RelativeLayout rechargeCallbackLayout;
    private LinearLayout defaultLayout;
    private ImageView defaultImage;
    private Button rechargeBackButton, rechargeRecordButton;
    private Activity activity;

    public RechargeCallbackView(Activity activity) {
        // The Intent is kept in a field because inItData reads the status from it after the views
        // are found.
        intent = activity.getIntent();
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(
                MResource.getIdByName(activity, "layout",
                        "new_recharge_callback_landscape"), null);
        if (YTSDKManager.getInstance(activity).getScreenView() == 1) {
            setViewHeight(this.activity, true);
        } else {
            setViewHeight(this.activity, false);
        }

        setTitlebackground(this.activity);
        inItView();
        inItData();
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    public void inItView() {
        titleRelativeLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_relat"));
        // Sets the title bar background drawable's alpha to 250 out of 255, which makes it nearly
        // opaque.
        titleRelativeLayout.getBackground().setAlpha(250);
        titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource
                .getIdByName(activity, "id", "title_left_linear"));
        titleRightLayout = (RelativeLayout) rootView.findViewById(MResource
                .getIdByName(activity, "id", "title_right"));
        titleText = (TextView) rootView.findViewById(MResource.getIdByName(
                activity, "id", "title_name"));
        rechargeCallbackLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id",
                "recharge_callback_rel"));
        defaultText = (TextView) rootView.findViewById(MResource.getIdByName(
                activity, "id", "defaul_text"));
        rechargeBackButton = (Button) rootView.findViewById(MResource
                .getIdByName(activity, "id", "recharge_back"));
        rechargeRecordButton = (Button) rootView.findViewById(MResource.getIdByName(activity, "id",
                "recharge_record"));
        defaultLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "default_lin"));
        defaultImage = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "default_img"));
        // All four clickable views share this view's onClick, which tells them apart by view id.
        titleLeftLayout.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);
        rechargeBackButton.setOnClickListener(this);
        rechargeRecordButton.setOnClickListener(this);
    }

    public void inItData() {
        // The result area and default layout are made visible in both outcomes; only their content
        // differs.
        defaultLayout.setVisibility(View.VISIBLE);
        titleText.setText("充值结果");
        rechargeCallbackLayout.setVisibility(View.VISIBLE);
        // If the "status" extra is missing, the default of -1 is used, which falls into the
        // failure branch. Only exactly 9000 takes the success path.
        int status = intent.getIntExtra("status", -1);
        if (status == 9000) {

            defaultText.setText(MResource.getIdByName(activity, "string", "recharge_ok"));
            defaultImage.setImageResource(MResource.getIdByName(activity, "drawable", "rechargeok"));
            defaultText.setTextColor(activity.getResources().getColor(MResource.getIdByName(activity, "color", "red")));
            // The dialog is shown just before the user-info refresh is requested, so it covers
            // that request.
            DialogUtil.showDialog(activity, "加载中...");
            LoginView.getsdkUserInfo(activity, "update");
        } else {
            defaultText.setText(MResource.getIdByName(activity, "string", "recharge_fail"));
            defaultImage.setImageResource(MResource.getIdByName(activity, "drawable", "rechargefail"));
            // On failure the record button is hidden and the back button is relabelled, which
            // leaves closing as the only action.
            rechargeRecordButton.setVisibility(View.GONE);
            rechargeBackButton.setText("关闭页面");
        }

    }

    @Override
    public void onClick(View v) {
        // The title buttons and the back button all remove this activity and reopen the me screen.
        if (v.getId() == titleLeftLayout.getId()) {
            ActivityTaskManager.getInstance().removeActivity("RechargeCallBackActivity");
            FloatWindow.getInstance(activity);
            FloatWindow.openMeActivity(activity);
        } else if (v.getId() == titleRightLayout.getId()) {
            ActivityTaskManager.getInstance().removeActivity("RechargeCallBackActivity");
            FloatWindow.getInstance(activity);
            FloatWindow.openMeActivity(activity);
        } else if (v.getId() == titleRightLayout.getId()) {
            ActivityTaskManager.getInstance().removeActivity("RechargeCallBackActivity");
            FloatWindow.getInstance(activity);
            FloatWindow.openMeActivity(activity);
        } else if (v.getId() == rechargeBackButton.getId()) {
            ActivityTaskManager.getInstance().removeActivity("RechargeCallBackActivity");
            FloatWindow.getInstance(activity);
            FloatWindow.openMeActivity(activity);
        } else if (v.getId() == rechargeRecordButton.getId()) {
            ActivityTaskManager.getInstance().removeActivity("RechargeCallBackActivity");
            Intent intent = new Intent(activity, RechargeRecordActivity.class);
            // The local intent shadows the field. It starts the record screen with
            // FLAG_ACTIVITY_NEW_TASK added.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

    }
}
