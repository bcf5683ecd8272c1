/*
 * Shows that the account is already real-name verified, displaying the name and ID number from the
 * starting activity's intent with most characters replaced by asterisks. The constructor inflates
 * and sizes the layout. inItView then finds the views and sets a one-space placeholder in each,
 * and inItData fills them from the extras. As a result, a missing or too-short extra leaves its
 * field blank. The title bar's left area returns to the float window's account screen, and the
 * right area finishes the activity.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.YTSDKManager;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.MResource;

public class MeRealNameShowView extends BaseView {

    private RelativeLayout titleLeftLayout, titleRightLayout;
    private TextView titleText, showTitleText, nameText, idText;

    private Activity activity;

    /**
     * realName and idNumber keep the unmasked extras read in inItData. Only masked forms reach the
     * views.
     */
    private String idText1, realName, idNumber;

    public MeRealNameShowView(Activity context) {
        activity = context;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(MResource.getIdByName(activity, "layout",
                "new_realnameshow_landscape"), null);
        if (YTSDKManager.getInstance(activity).getScreenView() == Configuration.ORIENTATION_PORTRAIT) {
            setViewHeight(activity,true);
        } else {
            setViewHeight(activity,false);
        }
        setTitlebackground(activity);
        inItView();
        inItData();
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    public void inItView() {
        titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
        titleRightLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
        titleText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));

        showTitleText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "realname_show_title"));
        // A single space is the placeholder that stays whenever the matching extra is absent,
        // empty or not masked.
        showTitleText.setText(" ");
        nameText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "realname_show_name"));
        nameText.setText(" ");
        idText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "realname_show_id"));
        idText.setText(" ");

        titleLeftLayout.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);

    }

    public void inItData() {
        showTitleText.setText("您的账号已实名");
        if(activity.getIntent().getStringExtra("name")!=null){
            realName=activity.getIntent().getStringExtra("name");
            if(!TextUtils.isEmpty(realName)){
                // 截取并隐藏部分字符
                String maskedName = "*";
                if(realName.length()==1){
                    maskedName="*";
                }else if(realName.length()==2){
                    maskedName=realName.substring(0, 1) + "*";
                }else if(realName.length()==3){
                    maskedName=realName.substring(0, 1) + "**";
                }else if(realName.length()==4){
                    maskedName=realName.substring(0, 1) + "***";
                }else if(realName.length()==5){
                    maskedName=realName.substring(0, 1) + "****";
                }
                nameText.setText(maskedName);
            }
        }

        if(activity.getIntent().getStringExtra("id")!=null){
            idNumber=activity.getIntent().getStringExtra("id");
            // An ID is shown only when it has at least 18 characters. The output is the first
            // character, 16 asterisks and the character at index 17, so an 18-character ID keeps
            // just its first and last characters, and anything past index 17 is dropped.
            if(!TextUtils.isEmpty(idNumber) && idNumber.length()>=18){
                String maskedId = idNumber.substring(0, 1) + "****************" + idNumber.substring(17, 18);
                idText.setText(maskedId);
            }
        }
        titleText.setText("实名认证");

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == titleLeftLayout.getId()) {
            // Removes this screen's task-manager entry by name before reopening the account screen
            // from the float window.
            ActivityTaskManager.getInstance().removeActivity("MeRealNameShowActivity");
			FloatWindow.getInstance(activity);
			FloatWindow.openMeActivity(activity);


        } else if (view.getId() == titleRightLayout.getId()) {
            activity.finish();
        }
    }
}
