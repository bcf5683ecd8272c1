/*
 * Builds the floating menu panel from a landscape layout. It shows the stored user's name,
 * platform-coin balance and avatar, and flags unread system messages. The constructor inflates the
 * layout, then inItView binds the widgets and registers this view as the click listener, then
 * inItData fills them, so inItData must run after inItView. onClick opens the profile or gift
 * activity or a titled web page, and clears the FloatActivity bookkeeping after every click.
 * getUneadtidings works asynchronously through CmsApi and only ever makes the unread icon visible.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.cmsnet.CmsApi;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.ui.FloatActivity;
import com.game.sdk.ui.GiftActivity;
import com.game.sdk.ui.MeActivity;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.ImageLoaderConfigurations;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.PreferencesUtil;
import com.game.sdk.util.ToolsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatView extends BaseView {
    /**
     * Used both to resolve resource ids by name and as the context that starts every screen opened
     * from onClick.
     */
    private Activity activity;

    private RelativeLayout quickRel, meRel, messageRel, giftRel, strategyRel, customerRel, spareRel;

    private TextView meBalance; // 余额

    private ImageView mePic; // 头像

    private TextView meUsername; // 账号
    /**
     * Package-visible and null-checked in the async callback; it is only set visible here, never
     * hidden.
     */
    ImageView unreadTidingsIcon;

    /**
     * Stays null when YTSDKManager.preferencesUtil is null or nothing is stored. In that case
     * inItData leaves the name, balance and avatar as the layout defines them.
     */
    private UserInfoBean userInfo;

    public FloatView(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Always uses the landscape layout, with no check of the screen setting.
        rootView = inflater.inflate(MResource.getIdByName(activity, "layout",
				"float_dj_layout_landscape"), null);
        inItView();
        inItData();
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    public void inItView() {
        quickRel = (RelativeLayout) rootView.findViewById(MResource.getIdByName(
                activity, "id", "ll_quick_me"));
        // setAlpha(200) makes the background about 78% opaque (200 of 255). The area is made
        // non-clickable and gets no listener.
        quickRel.getBackground().setAlpha(200);
        quickRel.setClickable(false);
        mePic = (ImageView) rootView.findViewById(MResource.getIdByName(activity,
                "id", "me_pic"));
        meBalance = (TextView) rootView.findViewById(MResource.getIdByName(
                activity, "id", "me_balance"));
        meUsername = (TextView) rootView.findViewById(MResource.getIdByName(
                activity, "id", "me_username"));
        meRel = (RelativeLayout) rootView.findViewById(MResource.getIdByName(
                activity, "id", "me_relative"));
        messageRel = (RelativeLayout) rootView.findViewById(MResource
                .getIdByName(activity, "id", "message_rel"));
        giftRel = (RelativeLayout) rootView.findViewById(MResource.getIdByName(
                activity, "id", "gift_rel"));
        strategyRel = (RelativeLayout) rootView.findViewById(MResource
                .getIdByName(activity, "id", "strategy_rel"));
        customerRel = (RelativeLayout) rootView.findViewById(MResource
                .getIdByName(activity, "id", "customer_rel"));
        unreadTidingsIcon = (ImageView) rootView.findViewById(MResource
                .getIdByName(activity, "id", "message_unreadtidings"));
        // Only these five areas route their clicks to onClick.
        messageRel.setOnClickListener(this);
        giftRel.setOnClickListener(this);
        strategyRel.setOnClickListener(this);
        customerRel.setOnClickListener(this);
        meRel.setOnClickListener(this);
    }

    public void inItData() {
        // Starts first. Its reply arrives later through the callback, so it does not hold up the
        // user data below.
        getUneadtidings();
        if (YTSDKManager.preferencesUtil != null) {
            userInfo = (UserInfoBean) PreferencesUtil.readsharedPreferencesBean(
                    activity, "userInfobean");
        }

        if (userInfo != null) {
            // The nickname is preferred; the username shows only when ToolsUtil.isNotNull rejects
            // the nickname.
            if (ToolsUtil.isNotNull(userInfo.getNickname())) {
                meUsername.setText(userInfo.getNickname());
            } else {
                meUsername.setText(userInfo.getUsername());
            }
            // The balance sits in an orange font tag and shows 0 when there is no remain value.
            // For example, a remain of "25" renders as 余额：25 平台币, with 25 in orange.
            if (ToolsUtil.isNotNull(userInfo.getRemain())) {
                meBalance.setText(Html
                        .fromHtml("余额：<font color='#FF8400'>"
                                + (userInfo.getRemain()) + "</font> 平台币"));
            } else {
                meBalance.setText(Html
                        .fromHtml("余额：<font color='#FF8400'>"
                                + (0) + "</font> 平台币"));
            }
            // The avatar is loaded by the universal image loader with the shared options. Without
            // an avatar, the layout's default image stays.
            if (ToolsUtil.isNotNull(userInfo.getAvatar())) {
                ImageLoader.getInstance().displayImage(
                        userInfo.getAvatar(),
                        mePic,
                        ImageLoaderConfigurations.getOptions(activity));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch null-checks its field and compares ids. A click that matches none still
        // falls through to the cleanup after the chain.
        if (meRel != null && view.getId() == meRel.getId()) {

            Intent intent = new Intent(activity,
                    MeActivity.class);
            activity.startActivity(intent);

        } else if (giftRel != null && view.getId() == giftRel.getId()) {
            Intent intent = new Intent(activity,
                    GiftActivity.class);
            activity.startActivity(intent);

        } else if (messageRel != null && view.getId() == messageRel.getId()) {
            // getInstance is called only for its effect, and its result is unused. The static
            // openPubWeb then opens the messages page titled 消息, with the game id appended.
            FloatWindow.getInstance(activity);
            FloatWindow.openPubWeb(activity,
                    "https://app.game-platform.example/sdkclient/app-message-list.html?gameid="
                            + YTAppService.gameId, "消息");
        } else if (strategyRel != null && view.getId() == strategyRel.getId()) {
            FloatWindow.getInstance(activity);
            FloatWindow.openPubWeb(activity,
                    "https://app.game-platform.example/sdkclient/app-strategy-list.html?appid="
                            + YTAppService.gameId, "攻略");
        } else if (customerRel != null && view.getId() == customerRel.getId()) {

            // The flag picks which of two customer-service pages opens; both use the same title.
            if (YTAppService.useSdkCustomerService) {
                FloatWindow.getInstance(activity);
                FloatWindow.openPubWeb(activity,
                        "https://sdk.game-platform.example/public/html/kefu/index.html",
                        "客服");
            } else {
                FloatWindow.getInstance(activity);
                FloatWindow.openPubWeb(activity,
                        "https://app.game-platform.example/sdkclient/app-service.html",
                        "客服");
            }
        }
        // Runs after every click, matched or not. It clears the static FloatActivity.instance,
        // resets the destroy flag to false and removes the entry named "FloatActivity" from
        // ActivityTaskManager.
        FloatActivity.instance = null;
        ActivityTaskManager.destroy = false;
        ActivityTaskManager.getInstance().removeActivity("FloatActivity");
    }

    public void getUneadtidings() {
        CmsApi.fetchUnreadTidings(activity, new InitResultListener() {

            @Override
            public void onInitSuccess(ResultCode info) {
                Logger.msg(info.data);
                if (info != null) {
                    try {
                        // info.data is expected to be a JSON array of objects. For example,
                        // [{"type":"system","total":3}] shows the icon, while a total of 0 or any
                        // other type leaves it as it is. A missing total throws JSONException,
                        // which ends the loop and is only printed.
                        JSONArray ja = new JSONArray(info.data);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            if (jo.has("type")) {
                                if (jo.getString("type").equals("system")) {
                                    if (jo.getInt("total") > 0) {
                                        if (unreadTidingsIcon != null) {
                                            unreadTidingsIcon.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onInitFail(ResultCode info) {
                // Failures are only logged; the icon is not changed.
                if (info != null) {
                    Logger.msg(info.msg);
                }
            }
        });
    }

}
