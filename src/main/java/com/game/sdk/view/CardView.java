/*
 * Voucher list screen built on BaseView. The constructor inflates and wires the views and shows
 * the empty placeholder; setList later fills the CardAdapter and records the selection tag. Clicks
 * close the screen, return to the personal centre, or post a no-voucher AccountApi event on
 * EventBus tagged with that mode. fromMyCard is fixed at construction and decides the title,
 * whether the no-voucher row shows and how the back button behaves.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.CardBean;
import com.game.sdk.event.AccountApi;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.ui.adapter.CardAdapter;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.MResource;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 代金券列表(CardActivity)：充值时选券(选中的券由CardAdapter经EventBus交给充值界面)，
 * 或从个人中心打开"我的代金券"，只看不选
 */
public class CardView extends BaseView {
	private Activity activity;
	/** 从个人中心打开：只看不选，返回时回到个人中心 */
	private boolean fromMyCard;
	private RelativeLayout titleLeftLayout, titleRightLayout;
	private TextView titleText;
	private ListView cardListView;
	private LinearLayout noUseCardLayout; // 不使用代金券
	private LinearLayout emptyLayout; // 暂无代金券
	private CardAdapter cardAdapter;
	/** 选券事件的标记("recharge")，setList时给出 */
	private String mode = "";

	public CardView(Activity activity, boolean fromMyCard) {
		this.activity = activity;
		this.fromMyCard = fromMyCard;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "new_card_view"), null);
		// 竖屏(1)用固定高度，横屏占满
		setViewHeight(activity, YTSDKManager.getInstance(activity).getScreenView() == 1);
		setTitlebackground(activity);
		inItView();
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	public void inItView() {
		titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
		titleRightLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
		titleText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));
		titleText.setText(fromMyCard ? "我的代金券" : "选择代金券");
		cardListView = (ListView) rootView.findViewById(MResource.getIdByName(activity, "id", "listview"));
		noUseCardLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "ll_no_use_card"));
		emptyLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "ll_null"));
		// 没有传入列表时显示暂无代金券
		emptyLayout.setVisibility(View.VISIBLE);
		noUseCardLayout.setVisibility(fromMyCard ? View.GONE : View.VISIBLE);

		cardAdapter = new CardAdapter(activity, fromMyCard);
		cardListView.setAdapter(cardAdapter);

		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		noUseCardLayout.setOnClickListener(this);
	}

	/**
	 * @param list 代金券
	 * @param type 选券事件的标记，"recharge"为充值界面
	 * @param selectMoney 当前金额，不满门槛的券置灰不能选
	 */
	public void setList(ArrayList<CardBean> list, String type, String selectMoney) {
		// In view-only mode the type is ignored and the adapter's mode is left unset.
		if (!fromMyCard) {
			mode = type;
			cardAdapter.setMode(type);
		}
		cardAdapter.setCards(list, selectMoney);
		cardAdapter.notifyDataSetChanged();
		// list must be non-null. An empty list keeps the placeholder visible; for example, 0
		// vouchers leave it shown and 3 hide it.
		emptyLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == titleLeftLayout.getId()) {
			// From the personal centre, back removes this activity through ActivityTaskManager and
			// reopens the personal-centre screen via FloatWindow; from the payment flow it just
			// finishes.
			if (fromMyCard) {
				ActivityTaskManager.getInstance().removeActivity("CardActivity");
				FloatWindow.getInstance(activity);
				FloatWindow.openMeActivity(activity);
			} else {
				activity.finish();
			}
		} else if (v.getId() == titleRightLayout.getId()) {
			// The close button finishes the activity in both modes.
			activity.finish();
		} else if (v.getId() == noUseCardLayout.getId()) {
			// 不带券的选券事件：充值界面取消已选的券，按原价支付
			EventBus.getDefault().post(new AccountApi(mode, null));
			// The screen is removed through ActivityTaskManager only after the event has been
			// posted.
			ActivityTaskManager.getInstance().removeActivity("CardActivity");
		}
	}
}
