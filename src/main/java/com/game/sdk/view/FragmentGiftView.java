/*
 * Gift list that loads pages through CmsApi.fetchGifts, starting at page 0 in the constructor and
 * loading again whenever the list scrolls to its end. Each page is parsed with Gson into the
 * shared gifts list, which is handed whole to GiftAdapter. showList then toggles between the list
 * and the empty message. loading and hasMore stop overlapping or further requests.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.cmsnet.CmsApi;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.ui.adapter.GiftAdapter;
import com.game.sdk.util.MResource;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包列表(GiftFragment)：按页取礼包，滑到底取下一页，直到取到空页；没有礼包时显示提示
 */
public class FragmentGiftView extends BaseView {
	/**
	 * 领取后GiftFragment通过它更新对应的行
	 */
	public GiftAdapter giftAdapter;
	private Activity activity;
	private LinearLayout giftListLayout, emptyLayout;
	private List<GiftBean> gifts = new ArrayList<GiftBean>();
	/**
	 * 0-based page number, advanced only after a successful response, so a failure leaves it
	 * unchanged.
	 */
	private int pageIndex = 0;
	private boolean loading;
	private boolean hasMore = true;

	public FragmentGiftView(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "new_fragment_gift_landscape"), null);
		giftListLayout = (LinearLayout) findViewByName("gift_list_lin");
		emptyLayout = (LinearLayout) findViewByName("default_lin");
		((TextView) findViewByName("defaul_text")).setText(MResource.getIdByName(activity, "string", "gift_nothing"));
		ListView listView = (ListView) findViewByName("listview");
		giftAdapter = new GiftAdapter(activity);
		listView.setAdapter(giftAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// onScroll runs often. For example, with 20 rows, the first visible at 12 and 8
				// shown, 20 >= 20 triggers a load, and the guards in loadGifts drop the repeats.
				// totalItemCount > 0 keeps an empty list from triggering a load here.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadGifts();
				}
			}
		});
		loadGifts();
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	/**
	 * 取下一页礼包，正在取或已取完时不取
	 */
	private void loadGifts() {
		if (loading || !hasMore) {
			return;
		}
		loading = true;
		CmsApi.fetchGifts(activity, String.valueOf(pageIndex), new InitResultListener() {
			@Override
			public void onInitSuccess(ResultCode result) {
				loading = false;
				pageIndex++;
				Gson gson = new Gson();
				try {
					JSONArray array = new JSONArray(result.data);
					// An empty page ends paging.
					hasMore = array.length() > 0;
					for (int i = 0; i < array.length(); i++) {
						gifts.add(gson.fromJson(array.getString(i), GiftBean.class));
					}
				} catch (JSONException e) {
					// Unparsable data also ends paging and keeps the rows added before the error.
					hasMore = false;
				}
				// The adapter receives the same accumulated list each time, not just the new page.
				giftAdapter.setGifts(gifts);
				showList();
			}

			@Override
			public void onInitFail(ResultCode result) {
				loading = false;
				// A failed request ends paging for the life of this view.
				hasMore = false;
				showList();
			}
		});
	}

	private void showList() {
		boolean empty = gifts.isEmpty();
		emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
		giftListLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	/**
	 * 列表行的点击由GiftAdapter处理，这里没有要点的控件
	 */
	@Override
	public void onClick(View v) {
	}
}
