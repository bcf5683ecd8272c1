/*
 * Shows a change-password form with old, new and confirmation fields and sends the change to the
 * server. onClick checks the new password against a fixed sequence of rules. Only when every rule
 * passes does it show a loading dialog and call updatePassword. That method posts the old and new
 * password through UpdatePasswordTask on the shared thread pool when a network is available. The
 * listener closes the dialog for both outcomes. On success it returns to the float window's
 * account screen, finishes this activity and toasts the server's message.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.cmsnet.UpdatePasswordTask;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码
 *
 */
public class MeUpdataPasswordView extends BaseView {

    private RelativeLayout titleLeftLayout, titleRightLayout;
    private RelativeLayout titlele;
    private TextView titleText;
    private EditText oldPasswordEdit,newPasswordEdit,confirmPasswordEdit;
    private Button updateButton;

    Activity activity;

    /**
     * The portrait-named layout is inflated in both orientations, and only the view height follows
     * the orientation from YTSDKManager. inItView must run before inItData, which writes into the
     * title view it finds.
     */
    public MeUpdataPasswordView(Activity context) {
        activity=context;
        inflater=(LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView=inflater.inflate(MResource.getIdByName(activity, "layout", "new_updatepassword_portrait"), null);
        if(YTSDKManager.getInstance(activity).getScreenView()==Configuration.ORIENTATION_PORTRAIT){
            setViewHeight(activity,true);
        }else{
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
        //返回布局 对号布局
        titleLeftLayout=(RelativeLayout)rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
        titleRightLayout=(RelativeLayout)rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
        titleText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));

        oldPasswordEdit=(EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "oldpassword"));
        newPasswordEdit=(EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "newpassword"));
        confirmPasswordEdit=(EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "confirmpassword"));

        updateButton=(Button) rootView.findViewById(MResource.getIdByName(activity, "id", "update"));

        titleLeftLayout.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    public void inItData() {
        titleText.setText("修改密码");
    }

    @Override
    public void onClick(View view) {

        // Dispatches by view id against the three views registered in inItView. Other ids are
        // ignored.
        if(view.getId()==titleLeftLayout.getId()){

            // Removes this screen's task-manager entry by name, then reopens the account screen
            // through the float window.
            ActivityTaskManager.getInstance().removeActivity("MeUpdatePasswordActivity");
            FloatWindow.getInstance(activity);
            FloatWindow.openMeActivity(activity);

        }else if(view.getId()==titleRightLayout.getId()){
            activity.finish();

        }else if(view.getId()==updateButton.getId()){

            // Rules are tested in order and only the first failure is toasted. For example, "abc"
            // fails the 6-character minimum, a 17-character password fails the 16-character
            // maximum, and a valid new password equal to the old one is rejected last. Lengths 6
            // to 16 inclusive pass the length checks.
            if (!ToolsUtil.isNotNull(newPasswordEdit.getText().toString())) {
                Toast.makeText(activity, "请填写密码", Toast.LENGTH_SHORT).show();
            } else if (newPasswordEdit.getText().toString().length() < 6) {
                Toast.makeText(activity, "密码太短,至少6位", Toast.LENGTH_SHORT).show();
            } else if (newPasswordEdit.getText().toString().length() > 16) {
                Toast.makeText(activity, "密码太长,最多16位", Toast.LENGTH_SHORT).show();
            } else if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                Toast.makeText(activity, "确认密码与新密码不一致", Toast.LENGTH_SHORT).show();
            } else if(newPasswordEdit.getText().toString().equals(oldPasswordEdit.getText().toString())) {
                Toast.makeText(activity, "新密码不能与旧密码一样", Toast.LENGTH_SHORT).show();
            }else{
                // The dialog opened here is closed by the listener callbacks, or by
                // updatePassword's no-network branch.
                DialogUtil.showDialog(activity, "加载中...");
                updatePassword(activity, oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString(), confirmPasswordEdit.getText().toString());
            }
        }
    }

    /**
     * Applies the same five rules in the same order as the update click. It returns false right
     * after the first failing rule's toast, and true only when all five pass.
     */
    private boolean validatePassword() {
        if (!ToolsUtil.isNotNull(newPasswordEdit.getText().toString())) {
            Toast.makeText(activity, "请填写密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (newPasswordEdit.getText().toString().length() < 6) {
            Toast.makeText(activity, "密码太短,至少6位", Toast.LENGTH_SHORT).show();
            return false;
        } else if (newPasswordEdit.getText().toString().length() > 16) {
            Toast.makeText(activity, "密码太长,最多16位", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            Toast.makeText(activity, "确认密码与新密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        } else if(newPasswordEdit.getText().toString().equals(oldPasswordEdit.getText().toString())) {
            Toast.makeText(activity, "新密码不能与旧密码一样", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    /**
     * 修改密码
     * @param context
     * @param oldPassword
     * @param newPassword
     * @param confirmPassword
     */
    public void updatePassword(final Context context, final String oldPassword, final String newPassword, String confirmPassword){
        InitResultListener listener=new InitResultListener() {
            @Override
            public void onInitSuccess(ResultCode result) {
                // Closing the dialog, leaving the screen and the toast all depend on a non-null
                // result. The activity is finished before the toast, so the toast uses the
                // passed-in context and the server's msg text.
                if(result!=null){
                    DialogUtil.dismissDialogOnly();
                    FloatWindow.getInstance(activity);
                    FloatWindow.openMeActivity(activity);
                    activity.finish();
                    Toast.makeText(context,result.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onInitFail(ResultCode result) {
                // The fixed failure text and the result are handed to Util.showNetFailToast before
                // the dialog is closed.
                Util.showNetFailToast(activity, "修改失败", result);
                DialogUtil.dismissDialogOnly();
            }
        };
        // Without a network connection no request is sent and the loading dialog shown by onClick
        // is closed.
        if(NetworkImpl.isNetWorkConneted(context)){
            List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("oldpwd", oldPassword));
            params.add(new BasicNameValuePair("newpwd", newPassword));
            // newpwd2 carries newPassword. onClick has already required the confirmation to equal
            // it, so the two values are identical.
            params.add(new BasicNameValuePair("newpwd2", newPassword));
            UpdatePasswordTask task=new UpdatePasswordTask(context,listener);
            // The task receives the listener in its constructor. It runs on
            // YTAppService.threadPool, taking the context, the endpoint and the parameter list as
            // its arguments.
            task.executeOnExecutor(YTAppService.threadPool,
                    context,"https://sdk.gameplatform.example/index.php/Web/Api/updatePwd",
                    params);
        }else{
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
