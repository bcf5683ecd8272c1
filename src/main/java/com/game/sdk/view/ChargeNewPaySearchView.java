/*
 * Paged list of purchase records. The constructor inflates and wires the list, then getData
 * fetches page 1; further pages are requested when scrolling stops at the last row. Each request
 * runs on the thread pool, and its response is handed back on the UI thread to
 * Util.netResponseCommHandler with the callback. The callback appends the parsed JSONObject rows
 * to orders, which OrderAdapter renders. The scroll listener and the callback share pageIndex,
 * loading and dataFinished, which prevent overlapping requests and stop paging after a short page.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.cmsnet.CmsApi;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买记录(ChargeNewPaySearchActivity，支付中心右上角菜单打开)：本游戏已支付的道具订单，
 * 每页10条，滚到底部加载下一页。
 * 记录取自payRecord接口(CmsApi.fetchPayRecord，同步请求，在线程池中执行)，
 * data为{"a":[{order_id, productname, amount, payway, create_time}]}
 */
public class ChargeNewPaySearchView extends BaseView {
	private static final int PAGE_SIZE = 10;
	private Activity activity;
	private RelativeLayout titleLeftLayout, titleRightLayout;
	private TextView titleText;
	private ListView orderListView;
	private LinearLayout emptyLayout;
	private OrderAdapter adapter = new OrderAdapter();
	private List<JSONObject> orders = new ArrayList<JSONObject>();
	/**
	 * 1-based page number; the scroll listener increments it before each further getData call.
	 */
	private int pageIndex = 1;
	/**
	 * Set once a page returns fewer than PAGE_SIZE rows and never cleared, so no further page is
	 * requested after that.
	 */
	private boolean dataFinished = false;
	/**
	 * True from the start of a request until either callback runs, which blocks a second
	 * scroll-triggered request in the meantime.
	 */
	private boolean loading = false;

	public ChargeNewPaySearchView(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "new_charge_order_account"), null);
		// 竖屏(1)用固定高度，横屏占满
		setViewHeight(activity, YTSDKManager.getInstance(activity).getScreenView() == 1);
		setTitlebackground(activity);
		inItView();
		getData();
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	public void inItView() {
		titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
		titleRightLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
		titleText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));
		titleText.setText("购买记录");
		emptyLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "ll_null"));
		emptyLayout.setVisibility(View.GONE);
		orderListView = (ListView) rootView.findViewById(MResource.getIdByName(activity, "id", "listview"));
		orderListView.setAdapter(adapter);
		// 滚动到列表底部时加载下一页
		orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling comes to rest with the last row visible, so one fling
				// yields at most one request.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
						&& !dataFinished && !loading) {
					pageIndex++;
					getData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 返回和关闭都回到支付中心
		if (v.getId() == titleLeftLayout.getId() || v.getId() == titleRightLayout.getId()) {
			activity.finish();
		}
	}

	public void getData() {
		// When offline, no request is made and loading stays false. The placeholder shows only
		// when the first page is missing, so rows already loaded stay visible.
		if (!NetworkImpl.isNetWorkConneted(activity)) {
			Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
			if (pageIndex == 1) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
			return;
		}
		loading = true;
		DialogUtil.showDialog(activity, "加载中...");
		// The page number and user fields are copied now, so the background task sends the values
		// current at call time even if pageIndex changes later.
		final int page = pageIndex;
		// With no logged-in user, memId and token are sent as null.
		final String memId = YTAppService.userInfo != null ? YTAppService.userInfo.mem_id : null;
		final String token = YTAppService.userInfo != null ? YTAppService.userInfo.user_token : null;
		final InitResultListener callback = new InitResultListener() {
			@Override
			public void onInitSuccess(ResultCode result) {
				loading = false;
				List<JSONObject> pageOrders = new ArrayList<JSONObject>();
				if (ToolsUtil.isNotNull(result.data)) {
					try {
						JSONArray array = new JSONObject(result.data).getJSONArray("a");
						for (int i = 0; i < array.length(); i++) {
							pageOrders.add(array.getJSONObject(i));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// For example, a page of 7 rows, or data that is empty or fails to parse (0 rows),
				// ends paging. Exactly 10 rows lets another scroll fetch the next page.
				if (pageOrders.size() < PAGE_SIZE) {
					dataFinished = true;
				}
				orders.addAll(pageOrders);
				adapter.notifyDataSetChanged();
				// The placeholder depends on all accumulated rows, not on this page alone.
				emptyLayout.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onInitFail(ResultCode result) {
				loading = false;
				Util.showNetFailToast(activity, "获取购买记录失败", result);
				// A failure on a later page keeps the rows already shown.
				if (pageIndex == 1) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
		};
		// 接口是同步请求，放到线程池中执行，结果回到主线程处理
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				final String response = CmsApi.getInstance(activity).fetchPayRecord(activity, memId, "1",
						YTAppService.appGameId, page, token);
				// runOnUiThread brings the result back to the main thread, where the callback
				// touches views and the adapter's list.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Util.netResponseCommHandler(activity, "ChargeNewPaySearchActivity", 1, response, true, callback);
					}
				});
			}
		});
	}

	/**
	 * 订单列表：订单号、商品、金额、支付方式、时间
	 */
	class OrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A view is inflated only when there is no recycled row. Every field is set below, so
			// a reused row never keeps old values.
			if (convertView == null) {
				convertView = inflater.inflate(MResource.getIdByName(activity, "layout", "ttw_order_item"), null);
			}
			JSONObject order = orders.get(position);
			setItemText(convertView, "tv_order", order.optString("order_id"));
			setItemText(convertView, "tv_detail", order.optString("productname"));
			// optString yields an empty string for a missing key. For example, amount 6 shows as
			// 6元, and a missing amount shows as just 元.
			setItemText(convertView, "tv_money", order.optString("amount") + "元");
			setItemText(convertView, "tv_paytype", order.optString("payway"));
			setItemText(convertView, "tv_date", order.optString("create_time"));
			return convertView;
		}

		private void setItemText(View item, String id, String text) {
			((TextView) item.findViewById(MResource.getIdByName(activity, "id", id))).setText(text);
		}
	}
}
