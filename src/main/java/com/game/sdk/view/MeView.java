/*
 * Builds the account page of the SDK from a portrait or landscape layout, fills it from the user
 * info held by LoginView, and turns taps into navigation. Most taps start another SDK activity in
 * a new task and then finish the hosting activity; the message row opens a web page instead, and
 * the avatar opens a picture-selection dialog. Two background requests run during setup: one fills
 * cardList with coupons, the other toggles the unread-message marker. A picture picked through the
 * dialog comes back through setPic, which shows it and uploads it; the upload response updates and
 * persists the avatar URL.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.CardBean;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.cmsnet.AvatarUploadTask;
import com.game.sdk.cmsnet.CmsApi;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitResultHandler;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.ui.CardActivity;
import com.game.sdk.ui.MeRealNameIDActivity;
import com.game.sdk.ui.MeRealNameShowActivity;
import com.game.sdk.ui.MeUpdateCheckPhoneActivity;
import com.game.sdk.ui.MeUpdatePasswordActivity;
import com.game.sdk.ui.MeUpdatePhoneActivity;
import com.game.sdk.ui.RechargeActivity;
import com.game.sdk.ui.RechargeRecordActivity;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.BitmapUtil;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ImageLoaderConfigurations;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeView extends BaseView {
	private TextView userNameText, balanceText, userUpdateText;
	private ImageView userPicImage, realNameImage;
	private TextView bindPhoneText, realNameText;
	ImageView messageUnreadImage;
	private EditText editText;
	private RelativeLayout titleLeftLayout, titleRightLayout;
	private RelativeLayout updatePhoneLayout, updatePasswordLayout;
	private RelativeLayout vipLayout, messageLayout, rechargeRecordLayout;
	private RelativeLayout giftLayout, spareLayout;
	private Button rechargeButton;
	private TextView titleText;
	private Intent intent;
	/**
	 * Read from LoginView in inItData and may be null; a tap on the avatar replaces null with an
	 * empty bean so the upload callback has an object to write the new avatar into.
	 */
	UserInfoBean userInfo;
	/**
	 * Stays null until the coupon request succeeds with non-empty data, so the gift row can pass a
	 * null list if it is tapped earlier.
	 */
	ArrayList<CardBean> cardList;
	Activity activity;

	public MeView(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is chosen once, from the orientation reported by YTSDKManager; any value
		// other than portrait gets the landscape layout.
		if (YTSDKManager.getInstance(activity).getScreenView() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			rootView = inflater.inflate(MResource.getIdByName(this.activity,
					"layout", "new_me_portrait"), null);
		else {
			rootView = inflater.inflate(MResource.getIdByName(this.activity,
					"layout", "new_me_landscape"), null);
			// Only the landscape branch calls setViewHeight.
			setViewHeight(this.activity, false);
		}
		// inItView must run before inItData, because inItData writes into the views that inItView
		// looks up.
		inItView();
		inItData();
		setTitlebackground(this.activity);
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	/**
	 * 初始化
	 */
	public void inItView() {
		titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "title_left_linear"));
		titleRightLayout = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "title_right"));
		titleText = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "title_name"));
		titleText.setText(activity.getResources().getString(
				MResource.getIdByName(activity, "string", "user_me")));

		rechargeButton = (Button) rootView.findViewById(MResource
				.getIdByName(activity, "id", "me_Recharge"));
		updatePhoneLayout = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "updatephone_rel"));
		updatePasswordLayout = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "updatepassword_rel"));
		vipLayout = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "vip_rel"));
		messageLayout = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "message_rel"));
		rechargeRecordLayout = (RelativeLayout) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"rechargerecord_rel"));
		giftLayout = (RelativeLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "gift_rel"));

		messageUnreadImage = (ImageView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "message_unreadtidings"));

		userNameText = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "user_name"));
		balanceText = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "yuwan"));
		userPicImage = (ImageView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "user_pic"));
		userUpdateText = (TextView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "user_update"));
		rootView.findViewById(MResource.getIdByName(
				activity, "id", "user_name_edit"));
		bindPhoneText = (TextView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "bind_phone_text"));
		realNameText = (TextView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "is_realname"));
		realNameImage = (ImageView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "iv_realname"));

		titleLeftLayout.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		updatePhoneLayout.setOnClickListener(this);
		updatePasswordLayout.setOnClickListener(this);
		vipLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		rechargeRecordLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		userPicImage.setOnClickListener(this);
		userUpdateText.setOnClickListener(this);
		realNameText.setOnClickListener(this);
		realNameImage.setOnClickListener(this);

		// Hidden from the start, so its click listener only matters if the view is shown again.
		userUpdateText.setVisibility(View.GONE);
	}

	/**
	 * 初始化数据
	 */
	public void inItData() {
		// Starts the coupon request before the views are filled; its result arrives later through
		// a callback and only updates cardList.
		getMyCard(activity);
		userInfo = LoginView.getUserInfoBean();
		if (userInfo != null) {
			// The phone row's label depends on whether a mobile number is stored, and the click
			// handler for that row makes the same check.
			if (!ToolsUtil.isNotNull(userInfo.getMobile())) {
				bindPhoneText.setText("绑定手机");
			} else {
				bindPhoneText.setText("更改手机");
			}
		}
		if (userInfo != null) {
			// A stored real-name ID swaps the real-name text for the verified image; without an ID
			// the layout's default visibility stays.
			if (ToolsUtil.isNotNull(userInfo.getRealID())) {
				realNameText.setVisibility(View.GONE);
				realNameImage.setVisibility(View.VISIBLE);
			}
		}

		getUneadtidings();

		if (userInfo != null) {
			// The nickname is shown when it is set; otherwise the display falls back to the login
			// username.
			if (ToolsUtil.isNotNull(userInfo.getNickname())) {
				userNameText.setText(userInfo.getNickname());
			} else {
				userNameText.setText(userInfo.getUsername());
			}
			// The balance is wrapped in an HTML font tag so only the number is colored; for
			// example, a remain of "25" shows 25 in orange, and an empty remain shows 0.
			if (ToolsUtil.isNotNull(userInfo.getRemain())) {
				balanceText
						.setText(Html
								.fromHtml("余额：<font color='#FF8400'>"
										+ userInfo.getRemain()
										+ "</font> 平台币"));
			} else {
				balanceText
						.setText(Html
								.fromHtml("余额：<font color='#FF8400'>0</font> 平台币"));
			}

			// Without an avatar URL the layout's default picture stays in place.
			if (ToolsUtil.isNotNull(userInfo.getAvatar())) {
				ImageLoader.getInstance().displayImage(userInfo.getAvatar(),
						userPicImage, ImageLoaderConfigurations.getOptions(activity));
			}
		}

	}

	/**
	 * Shows the chosen picture at once when a drawable is given, then uploads the file in every
	 * case, including when bd is null.
	 */
	public void setPic(BitmapDrawable bd, String filePath) {

		if (bd != null) {
			userPicImage.setImageDrawable(bd);
		}
		uploadUserPic(filePath);

	}

	@Override
	public void onClick(View v) {
		// Views are matched by resource ID, and each branch handles exactly one view.
		if (v.getId() == titleLeftLayout.getId()) {
			// The back arrow removes the activity registered as "MeActivity" from the task manager
			// and returns to the floating-window activity without calling finish here.
			ActivityTaskManager.getInstance().removeActivity("MeActivity");
			FloatWindow.getInstance(activity);
			FloatWindow.startFloatActivity(activity);
		} else if (v.getId() == rechargeButton.getId()) {
			// Each navigation branch follows the same pattern: the flag is NEW_TASK, the target is
			// started, and the hosting activity is finished.
			intent = new Intent(activity, RechargeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();

		} else if (v.getId() == titleRightLayout.getId()) {
			activity.finish();

		} else if (v.getId() == realNameText.getId()) {
			// The real-name text, the real-name image and the VIP row all route the same way: a
			// stored ID opens the display page with phone, name and ID extras; without one, the
			// entry page opens. When userInfo is null the tap does nothing.
			if (userInfo != null) {
				if (ToolsUtil.isNotNull(userInfo.getRealID())) {
					intent = new Intent(activity, MeRealNameShowActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("phone", userInfo.getMobile());
					intent.putExtra("name", userInfo.getRealName());
					intent.putExtra("id", userInfo.getRealID());
					activity.startActivity(intent);
					activity.finish();
				} else {
					Intent intent = new Intent(activity,
							MeRealNameIDActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
					activity.finish();

				}
			}

		} else if (v.getId() == realNameImage.getId()) {
			if (userInfo != null) {
				if (ToolsUtil.isNotNull(userInfo.getRealID())) {
					intent = new Intent(activity, MeRealNameShowActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("phone", userInfo.getMobile());
					intent.putExtra("name", userInfo.getRealName());
					intent.putExtra("id", userInfo.getRealID());
					activity.startActivity(intent);
					activity.finish();
				} else {
					Intent intent = new Intent(activity,
							MeRealNameIDActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
					activity.finish();
				}
			}

		}

		else if (v.getId() == rechargeRecordLayout.getId()) {
			intent = new Intent(activity, RechargeRecordActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
		} else if (v.getId() == giftLayout.getId()) {
			intent = new Intent(activity, CardActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("MY_CARD_ACTIVITY", true);
			// Passes whatever getMyCard has collected so far, which can be null if the coupon
			// request has not yet succeeded.
			intent.putExtra("list", cardList);
			activity.startActivity(intent);
			activity.finish();

		} else if (v.getId() == messageLayout.getId()) {
			FloatWindow.getInstance(activity);
			// The message list page is keyed by YTAppService.appGameId, which is passed as the
			// gameid parameter.
			FloatWindow.openPubWeb(
					activity,
					"https://app.platform.example/sdkclient/app-message-list.html?gameid="
							+ YTAppService.appGameId, "我的消息");

		} else if (v.getId() == vipLayout.getId()) {
			// Same routing as the two real-name views.
			if (userInfo != null) {
				if (ToolsUtil.isNotNull(userInfo.getRealID())) {
					intent = new Intent(activity, MeRealNameShowActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("phone", userInfo.getMobile());
					intent.putExtra("name", userInfo.getRealName());
					intent.putExtra("id", userInfo.getRealID());
					activity.startActivity(intent);
					activity.finish();
				} else {
					Intent intent = new Intent(activity,
							MeRealNameIDActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
					activity.finish();
				}
			}

		} else if (v.getId() == updatePasswordLayout.getId()) {
			intent = new Intent(activity, MeUpdatePasswordActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();

		} else if (v.getId() == updatePhoneLayout.getId()) {
			if (userInfo != null) {
				// With a stored mobile number, the current number is checked first and is passed
				// as the "phone" extra; without one, the page for binding a new number opens.
				if (ToolsUtil.isNotNull(userInfo.getMobile())) {
					intent = new Intent(activity,
							MeUpdateCheckPhoneActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("phone", userInfo.getMobile());
					activity.startActivity(intent);
					activity.finish();
				} else {
					intent = new Intent(activity, MeUpdatePhoneActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
					activity.finish();
				}
			}
		} else if (v.getId() == userPicImage.getId()) {
			// Ensures a bean exists before the picture flow starts, so the upload callback in
			// uploadUserPic can store the returned avatar URL.
			if (userInfo == null) {
				userInfo = new UserInfoBean();
			}

			// The chosen picture is expected to come back through setPic.
			BitmapUtil.showSelectPicDialog(activity);
		}

	}

	/**
	 * 上传头像
	 */
	public void uploadUserPic(String filePath) {

		// Captured in a final local so that the anonymous listener and the task can use it.
		final Activity activity = this.activity;
		InitResultListener listener = new InitResultListener() {

			@Override
			public void onInitSuccess(ResultCode rc) {
				// On success the response body is parsed for an "avatar" key; when it is found,
				// the URL is stored on the bean and saved through LoginView so later pages see it.
				if (rc != null) {
					try {
						JSONObject jsonObject = new JSONObject(rc.data);
						if (jsonObject.has("avatar")) {
							String avatar = jsonObject.getString("avatar");
							if (userInfo != null) {
								userInfo.setAvatar(avatar);
								LoginView.saveUserInfoBean(userInfo);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The server message is shown even when parsing fails, because the toast comes
					// after the try block.
					Toast.makeText(MeView.this.activity, rc.msg,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onInitFail(ResultCode rc) {
			}
		};

		// Without a connection nothing is sent and only a toast is shown.
		if (NetworkImpl.isNetWorkConneted(activity)) {

			ArrayList params = new ArrayList();
			String url = "https://sdk.platform.example/index.php/Web/Api/updateAvatar";
			AvatarUploadTask task = new AvatarUploadTask(activity, listener);
			// The task runs on the shared SDK thread pool and receives the activity, the endpoint,
			// an empty parameter list and the local file path, in that order.
			task.executeOnExecutor(YTAppService.threadPool, activity, url,
					params, filePath);

		} else {

			Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Asks CmsApi for unread counts and updates only the message marker; a failure leaves the
	 * marker as the layout defines it.
	 */
	public void getUneadtidings() {
		CmsApi.fetchUnreadTidings(activity, new InitResultListener() {

			@Override
			public void onInitSuccess(ResultCode rc) {
				// show the unread marker when there are system messages
				if (rc != null) {
					JSONArray array;
					try {
						array = new JSONArray(rc.data);
						// Only entries whose type is "system" affect the marker, so when several
						// match, the last one decides; for example, totals of 3 then 0 leave it
						// hidden.
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							if (jsonObject.has("type")) {
								if (jsonObject.getString("type")
										.equals("system")) {
									if (jsonObject.getInt("total") > 0) {
										messageUnreadImage
												.setVisibility(View.VISIBLE);
									} else {
										messageUnreadImage
												.setVisibility(View.GONE);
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
			public void onInitFail(ResultCode rc) {

			}

		});
	}

	/**
	 * Requests the user's coupons only when YTAppService holds user info; with no user info,
	 * nothing happens at all.
	 */
	public void getMyCard(final Context ctx) {
		if (YTAppService.userInfo != null) {
			if (ToolsUtil.isNotNull(YTAppService.userInfo.mem_id)) {
				String mem_id = YTAppService.userInfo.mem_id;
				String user_token = YTAppService.userInfo.user_token;
				// The string arguments are passed exactly as given; the result goes to cardList
				// through the listener below.
				InitResultHandler.requestCoupon(mem_id, YTAppService.appGameId,
						ctx, "0", "1", "",
						new InitResultListener() {

							@Override
							public void onInitSuccess(ResultCode rc) {
								String data = rc.data;
								Logger.msg("可用的代金券");
								if (ToolsUtil.isNotNull(data)) {
									try {
										// Each successful response replaces cardList with a new
										// list in which every array element is decoded by Gson; a
										// JSON error partway through leaves a partial list.
										cardList = new ArrayList<CardBean>();
										Gson gson = new Gson();
										JSONArray jsonArray = new JSONArray(
												data);
										for (int i = 0; i < jsonArray.length(); i++) {
											CardBean cardBean = gson.fromJson(
													jsonArray.getString(i),
													CardBean.class);
											cardList.add(cardBean);
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// The loading dialog is dismissed whether or not any coupons were
								// parsed.
								DialogUtil.dismissDialogOnly();
							}

							@Override
							public void onInitFail(ResultCode rc) {

								Util.showNetFailToast(ctx, "", rc);
								try {
									DialogUtil.dismissDialogOnly();
								} catch (Exception e) {
									Logger.msg("关闭dialog失败");
								}
							}

						});
			} else {
				// User info without a member ID is treated as a lapsed login: the dialog is closed
				// and the user is asked to sign in again.
				DialogUtil.dismissDialogOnly();
				Toast.makeText(ctx, "请您重新登录", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
