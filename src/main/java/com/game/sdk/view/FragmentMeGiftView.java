/*
 * Shows the gifts the user has already received as a list, fetched from the server in one request
 * when the view is built. The constructor inflates the layout, inItView finds the views and opens
 * a detail activity on row taps, and inItData binds the adapter, shows progress and calls getDta.
 * On success, getDta parses the JSON array into GiftBean objects, appends them to giftList and
 * lets setDataForView switch between the list and the empty placeholder. GiftAdapter reads
 * giftList through its giftView reference, so any change to that list needs notifyDataSetChanged
 * before rows reflect it; notifyListView prepends one gift outside the fetch.
 */
package com.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.GiftBean;
import com.game.sdk.cmsnet.ReceivedGiftListTask;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.ui.MeGiftDetialActivity;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.TimeUtill;
import com.google.gson.Gson;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FragmentMeGiftView extends BaseView {
	private ListView recordListView;
	private TextView emptyText;
	private GiftAdapter giftAdapter;
	private int pageIndex = 0;
	/**
	 * Backing data shared with GiftAdapter; ListView positions index straight into this list,
	 * which the item-click listener also relies on.
	 */
	List<GiftBean> giftList = new ArrayList<GiftBean>();
	LinearLayout giftListLayout;
	LinearLayout emptyLayout;
	Activity activity;

	/**
	 * Inserts at index 0 so the newest gift is the first row, and forces the list layout visible
	 * even if the fetch had left the empty placeholder showing; each view reference is
	 * null-checked before use.
	 */
	public void notifyListView(GiftBean giftBean) {

		if (giftList == null) {
			giftList = new ArrayList<GiftBean>();
		}
		giftList.add(0, giftBean);
		if (giftAdapter != null) {
			giftAdapter.notifyDataSetChanged();
		}
		if (emptyLayout != null) {
			emptyLayout.setVisibility(View.GONE);
		}
		if (giftListLayout != null) {
			giftListLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Order matters: rootView must be inflated before inItView looks up children, and inItView
	 * must run before inItData, which uses recordListView and emptyText.
	 */
	public FragmentMeGiftView(Activity context) {
		this.activity = context;
		inflater = (LayoutInflater) activity
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(
				MResource.getIdByName(activity, "layout",
						"new_fragment_megift_landscape"), null);
		inItView();
		inItData();

	}

	@Override
	public View getContentView() {
		return rootView;
	}

	public void inItView() {

		emptyText = (TextView) rootView.findViewById(MResource.getIdByName(
				activity, "id", "defaul_text"));
		recordListView = (ListView) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"rechargerecord_listview"));
		giftListLayout = (LinearLayout) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"gift_list_lin"));
		emptyLayout = (LinearLayout) rootView.findViewById(MResource
				.getIdByName(activity, "id", "default_lin"));

		recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// NEW_TASK lets the start succeed from a context outside an activity task;
				// putExtra with a GiftBean requires it to be Serializable or Parcelable.
				Intent intent = new Intent(activity, MeGiftDetialActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("giftbean", giftList.get(position));
				activity.startActivity(intent);
			}
		});
	}

	public void inItData() {

		giftAdapter = new GiftAdapter(FragmentMeGiftView.this);
		recordListView.setAdapter(giftAdapter);
		// The int overload of setText treats the value from MResource as a string resource id, not
		// as text.
		emptyText.setText(MResource.getIdByName(activity, "string",
				"megift_nothing"));
		// The progress shown here is closed by dissmisProgess in every branch of getDta: success,
		// failure and no network.
		showProgess(activity);
		getDta();
	}

	@Override
	public void onClick(View v) {
		// Both ids are resolved by name at click time; the back action reopens the floating
		// window's "me" screen before finishing this activity.
		if (v.getId() == MResource.getIdByName(activity, "id",
				"title_left_linear")) {
			FloatWindow.getInstance(activity);
			FloatWindow.openMeActivity(activity);
			activity.finish();

		}
		if (v.getId() == MResource.getIdByName(activity, "id", "title_right")) {
			activity.finish();
		}

	}

	public void getDta() {
		Activity context = activity;
		// This local string shadows the int field, so the request always asks for page "0" with a
		// page size of 100.
		String pageIndex = 0 + "";
		// With no connection a toast is shown and the progress indicator shown by inItData closed.
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("appid", YTAppService.appGameId));
			params.add(new BasicNameValuePair("pagesize", "100"));// 每页显示条数
			params.add(new BasicNameValuePair("pageindex", pageIndex));// 每页页码
			new ReceivedGiftListTask(activity, new InitResultListener() {

				@Override
				public void onInitSuccess(ResultCode resultCode) {
					Gson gson = new Gson();
					try {
						// resultCode.data must be a JSON array string; each element is taken back
						// out as a string and parsed by Gson into a GiftBean, then appended after
						// any items already in giftList.
						JSONArray json = new JSONArray(resultCode.data);
						for (int i = 0; i < json.length(); i++) {
							GiftBean giftBean = gson.fromJson(
									json.getString(i), GiftBean.class);
							giftList.add(giftBean);
						}
						setDataForView(giftList);
					} catch (JSONException e1) {

						e1.printStackTrace();
						// On a JSON error, beans parsed before the bad element stay in giftList
						// and are still shown.
						setDataForView(giftList);
					}
					dissmisProgess(activity);

				}

				@Override
				public void onInitFail(ResultCode resultCode) {

					// A failed request always shows the empty placeholder, even if giftList
					// already holds items.
					emptyLayout.setVisibility(View.VISIBLE);
					giftListLayout.setVisibility(View.GONE);
					dissmisProgess(activity);
				}
			})
					.executeOnExecutor(
							YTAppService.threadPool,
							activity,
							"https://app.sdkhost.example/api/appgift/received_data",
							params);

		} else {
			Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
			dissmisProgess(activity);
		}

	}

	/**
	 * Visibility is decided by the size of the shared giftList: one or more items shows the list
	 * and refreshes the adapter, zero shows the empty layout.
	 */
	public void setDataForView(List<GiftBean> list) {
		if (giftList != null && giftList.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			giftListLayout.setVisibility(View.VISIBLE);
			// Recreates and binds the adapter if none exists, so the refresh below always has a
			// target.
			if (giftAdapter == null) {
				giftAdapter = new GiftAdapter(FragmentMeGiftView.this);
				recordListView.setAdapter(giftAdapter);
			}
			giftAdapter.notifyDataSetChanged();

		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			giftListLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the outer view instead of a copy of the list, so getCount and getView always see the
	 * current contents of giftList.
	 */
	class GiftAdapter extends BaseAdapter {
		FragmentMeGiftView giftView;

		GiftAdapter(FragmentMeGiftView giftView) {
			this.giftView = giftView;

		}

		class Viewhoder  {
			public TextView giftname;
			public TextView gifttime;
			public TextView giftcode;
			public  Button  giftcopy;
			
		}

		@Override
		public int getCount() {
			return giftView.giftList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int postion, View view, ViewGroup parent) {
			final Viewhoder holder;
			// Inflates and caches child lookups only for new rows; recycled rows reuse the
			// Viewhoder stored in the view's tag.
			if (view == null) {
				holder = new Viewhoder();
				// LayoutInflater.from is static, so the inflater field only serves as a qualifier
				// here; the activity supplies the context.
				view = giftView.inflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "new_layout_giftme_item"), null);
				holder.giftname = (TextView) view.findViewById(MResource.getIdByName(activity,"id","giftname"));
				holder.gifttime = (TextView) view.findViewById(MResource.getIdByName(activity,"id","gifttime"));
				holder.giftcode = (TextView) view.findViewById(MResource.getIdByName(activity,"id","giftcode"));
				holder.giftcopy = (Button) view.findViewById(MResource.getIdByName(activity,"id","giftcopy"));
				view.setTag(holder);
			} else {
				holder = (Viewhoder) view.getTag();
			}
			final GiftBean giftBean = giftView.giftList.get(postion);
			holder.giftname.setText(giftBean.getName());
			// Begin and end times go through TimeUtill.getDAYforDATETIME to form one
			// redemption-period line.
			holder.gifttime.setText("兑换时间："+TimeUtill.getDAYforDATETIME(giftBean.getBegintime())+" 到 "+TimeUtill.getDAYforDATETIME(giftBean.getEndtime()));
			// The code is wrapped in a font tag so Html.fromHtml renders it in orange after the
			// label.
			holder.giftcode.setText(Html.fromHtml("激活码：<font color='#FF8400'>"+ giftBean.getGiftcode() + "</font>"));
			// The listener is reset on every bind so a recycled row copies the code of the gift it
			// now shows, not of an earlier one.
			holder.giftcopy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					giftView.goToGift(giftBean.getGiftcode());
					
				}
			});
			return view;
		}

	}

	/**
	 * Above API 11 (HONEYCOMB) the code goes through android.content.ClipboardManager as ClipData;
	 * otherwise the older android.text.ClipboardManager.setText is used. Both paths show the same
	 * long toast.
	 */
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
}
