/*
 * Shows the details of one GiftBean: name, redemption period, activation code, HTML content and
 * usage text, how much has been claimed, and a logo. A single action button either copies an
 * existing code or claims a new one, and the choice is read from the button's own label in
 * onClick. A claim goes through CmsApi.receiveGift; on success the code is shown, copied to the
 * clipboard, stored on the bean, and announced through two EventBus posts carrying the list
 * position and the updated bean. The constructor must inflate rootView before inItView looks up
 * children, and inItView must run before inItData fills them.
 */
package com.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.GiftBean;
import com.game.sdk.cmsnet.CmsApi;
import com.game.sdk.db.impl.LoginRecord;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ImageLoaderConfigurations;
import com.game.sdk.util.MResource;
import com.game.sdk.util.TimeUtill;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class MeGiftDetialView extends BaseView {
	private RelativeLayout headerLayout, backLayout, closeLayout;
	// title
	private TextView titleText;

	private Activity activity;
	private GiftBean giftBean;
	private TextView giftNameText, giftTimeText, giftCodeText, giftDetailText, giftUseText, progressText;
	private ImageView giftImage;
	private Button actionButton;
	private ProgressBar progressBar;
	private TextView emptyText;
	private LinearLayout giftListLayout;
	private LinearLayout emptyLayout;
	private int position;
	/**
	 * position is this gift's index in the caller's list and is only passed along in the "getgift"
	 * event after a claim.
	 */
	public MeGiftDetialView(Activity context,GiftBean giftBean,int position) {
		this.activity = context;
		this.giftBean = giftBean;
		this.position = position;
		inflater = (LayoutInflater) activity
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(MResource.getIdByName(activity,
				"layout", "new_megiftdetial_landscape"), null);
		if (YTSDKManager.getInstance(activity).getScreenView() == 1) {
			// 竖屏
			setViewHeight(activity, true);
		} else {
			// 横屏
			setViewHeight(activity, false);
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

		// title
		backLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(
				activity, "id", "title_left_linear"));
		closeLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(
				activity, "id", "title_right"));
		titleText = (TextView) rootView.findViewById(MResource.getIdByName(activity,
				"id", "title_name"));
		emptyText = (TextView) rootView.findViewById(MResource.getIdByName(activity,
				"id", "defaul_text"));
		giftListLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(
				activity, "id", "gift_list_lin"));
		emptyLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(
				activity, "id", "default_lin"));
		giftNameText = (TextView) rootView.findViewById(MResource.getIdByName(activity,
				"id", "giftname"));
		giftTimeText = (TextView) rootView.findViewById(MResource.getIdByName(activity,
				"id", "gifttime"));
		giftCodeText = (TextView) rootView.findViewById(MResource.getIdByName(activity,
				"id", "giftcode"));

		giftDetailText = (TextView) rootView.findViewById(MResource.getIdByName(activity,
				"id", "gift_detial"));
		giftUseText = (TextView) rootView.findViewById(MResource.getIdByName(activity,
				"id", "gift_use"));
		giftImage = (ImageView) rootView.findViewById(MResource.getIdByName(activity,
				"id", "gift_img"));

		actionButton = (Button) rootView.findViewById(MResource.getIdByName(activity,
				"id", "giftcopy"));
		progressBar = (ProgressBar) rootView.findViewById(MResource.getIdByName(activity,
				"id", "item_gift_progressbar"));

		progressText = (TextView) rootView.findViewById(MResource.getIdByName(activity,
				"id", "item_gift_progress_size"));

		backLayout.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
		actionButton.setOnClickListener(this);

	}

	public void inItData() {
		titleText.setText("礼包详情");
		emptyText.setText(MResource.getIdByName(activity, "string", "megift_nothing"));
		if (giftBean != null) {
			giftNameText.setText(giftBean.getName());
			giftTimeText.setText("兑换时间："+ TimeUtill.getDAYforDATETIME(giftBean.getBegintime())
					+ " 到 "
					+ TimeUtill.getDAYforDATETIME(giftBean.getEndtime()));
			// The label set here selects the action in onClick, which compares against "复制", so
			// the two literals must match exactly.
			if (ToolsUtil.isNotNull(giftBean.getGiftcode())) {
				giftCodeText.setText(Html.fromHtml("激活码：<font color='#FF8400'>"
						+ giftBean.getGiftcode() + "</font>"));
				actionButton.setText("复制");
			} else {
				giftCodeText.setText(Html.fromHtml("激活码：<font color='#FF8400'>"
						+ "" + "</font>"));
				actionButton.setText("领取");
			}

			giftDetailText.setText(Html.fromHtml(giftBean.getContent()));
			if (ToolsUtil.isNotNull(giftBean.getUsemethod())) {
				// 要让超链接有效：控件必须为clickable，并且需要设置 LinkMovementMethod
				String content=giftBean.getUsemethod().replace("\n", "<br />");
				giftUseText.setClickable(true);
				giftUseText.setMovementMethod(LinkMovementMethod.getInstance());
				giftUseText.setText(Html.fromHtml(content));
			}
			// Both counts arrive as strings and must parse as integers, or Integer.parseInt
			// throws. Example: total 200 and quantity 50 left give preent 100 - 25 = 75, shown as
			// "75%", with bar max 200 and progress 150.
			if (ToolsUtil.isNotNull(giftBean.getTotal()) && ToolsUtil.isNotNull(giftBean.getQuantity())) {
				float total = Integer.parseInt(giftBean.getTotal());
				float remain = Integer.parseInt(giftBean.getQuantity());
				float userSize = total - remain;
				if (total > 0) {
					float preent = 100 - (remain / total) * 100;
					// remain at or above total gives zero or less, e.g. total 100 and remain 100,
					// so the bar shows 0%.
					if (preent <= 0) {
						progressText.setText("0" + "%");
						progressBar.setProgress(0);
					} else {
						progressText.setText((int) (preent) + "%");
						progressBar.setMax((int) total);
						progressBar.setProgress((int) userSize);
					}

				}else{
					progressText.setText("0" + "%");
					progressBar.setProgress(0);
				}

			}
			

			// Requests a 120x120 thumbnail of the logo file from the service host; Universal Image
			// Loader loads it into giftImage asynchronously.
			ImageLoader.getInstance().displayImage(
					"https://app.sdkhost.example/"
							+ ImageLoaderConfigurations.getThumbnailPath(
									giftBean.getLogofile(), 120, 120), giftImage,
					ImageLoaderConfigurations.getbaseOptions(activity));
		}

	}
	
	/**
	 * After a successful claim this switches the button to copy mode, so the next tap copies
	 * instead of claiming again.
	 */
	public void getGiftFinish(String giftCode){
		giftCodeText.setText(Html.fromHtml("激活码：<font color='#FF8400'>" + giftCode
				+ "</font>"));
		actionButton.setText("复制");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backLayout.getId()) {
			activity.finish();
		} else if (v.getId() == closeLayout.getId()) {
			activity.finish();
		} else if (v.getId() == actionButton.getId()) {
			if (actionButton.getText().toString().equals("复制")) {
				goToGift(giftBean.getGiftcode());

			} else {
				getGift(activity,giftBean,position);

			}
		
		}

	}

	/**
	 * Same clipboard split as elsewhere: ClipData above API 11 (HONEYCOMB),
	 * android.text.ClipboardManager below, each followed by a long toast.
	 */
	@SuppressLint("NewApi")
	public void goToGift(String giftcode) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("simple text", giftcode);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(activity, "领取成功，礼包码已自动复制",
					Toast.LENGTH_LONG).show();
		} else {
			android.text.ClipboardManager cm = (android.text.ClipboardManager) activity
					.getSystemService(Activity.CLIPBOARD_SERVICE);
			cm.setText(giftcode);
			Toast.makeText(activity, "领取成功，礼包码已自动复制",
					Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * The dialog is closed in both outcomes. On success the "getgift" event carries the list
	 * position and new code, and the bean is updated before the "add" event so subscribers receive
	 * it with its code set.
	 */
	public void getGift(Context context,final GiftBean giftBean,final int position) {
		CmsApi.receiveGift(activity, giftBean.getId(), new InitResultListener() {

			@Override
			public void onInitSuccess(ResultCode resultCode) {
				if(resultCode!=null){
					getGiftFinish(resultCode.giftcode);
					goToGift(resultCode.giftcode);
					EventBus.getDefault().post(new LoginRecord("getgift", position, resultCode.giftcode));
					giftBean.setGiftcode(resultCode.giftcode);
					EventBus.getDefault().post(new LoginRecord("add", giftBean));
				}
				DialogUtil.dismissDialogOnly();
			}

			@Override
			public void onInitFail(ResultCode resultCode) {
				DialogUtil.dismissDialogOnly();
				// Util.showNetFailToast gets the failure label and resultCode to build the message
				// the user sees.
				Util.showNetFailToast(activity, "领取失败", resultCode);
			}

		});
	}

}
