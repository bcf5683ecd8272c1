/*
 * Lists GiftBean game gifts, each row showing a name, HTML content and a claim button. The
 * button's label and clickability come from the gift's code, its remaining quantity and its end
 * time. Tapping the button runs GiftButtonListener, which calls claimGift to send the request
 * through CmsApi.receiveGift. GiftClaimCallback then copies the returned code with copyGiftCode
 * and writes it into the list by position through updateGiftCode, which redraws the rows. A tap
 * elsewhere on a row opens the detail screen through GiftItemListener, which passes the row
 * position along.
 */
package com.game.sdk.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.cmsnet.CmsApi;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.TimeUtill;
import com.game.sdk.util.ToolsUtil;

import java.util.List;

public final class GiftAdapter extends BaseAdapter {
	Context context;
	private List<GiftBean> gifts;

	public GiftAdapter(Context mContext) {
		this.context = mContext;
	}

	/**
	 * Unlike CardAdapter and PtbAdapter, replacing the list here redraws it at once.
	 */
	public final void setGifts(List<GiftBean> mGifts) {
		this.gifts = mGifts;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return gifts != null && gifts.size() > 0 ? gifts.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder = null;
		// Inflates the row once and caches its views in a GiftViewHolder tag; a recycled
		// convertView reuses that holder.
		if (convertView == null) {
			holder = new GiftViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					MResource.getIdByName(context, "layout",
							"new_layout_gift_item"), null);
			holder.nameView = (TextView) convertView.findViewById(MResource
					.getIdByName(context, "id", "giftname"));
			holder.detailView = (TextView) convertView.findViewById(MResource
					.getIdByName(context, "id", "giftdetial"));
			holder.claimButton = (Button) convertView.findViewById(MResource
					.getIdByName(context, "id", "getgift"));
			holder.itemLayout = (LinearLayout) convertView.findViewById(MResource
					.getIdByName(context, "id", "item_relat"));
			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}

		GiftBean gift = gifts.get(position);
		if (gift != null) {
			holder.nameView.setText(gift.getName());
			// Content is parsed as HTML, so tags in it are rendered rather than shown as text.
			holder.detailView.setText(Html.fromHtml(gift.getContent()));
			long nowtime = 0l;
			long endtime = 0l;
			// Both times stay 0 when the end time is empty, so nowtime > endtime is false and the
			// gift never shows as expired. Otherwise the first ten characters of the end time are
			// parsed as a whole number and compared with the current time from TimeUtill. An end
			// time shorter than ten characters throws StringIndexOutOfBoundsException.
			if (ToolsUtil.isNotNull(gift.getEndtime())) {
				nowtime = Long.parseLong(TimeUtill.getStringToDate(TimeUtill
						.gettedaydetial()));
				endtime = Long.parseLong(gift.getEndtime().substring(0, 10));
			}
			boolean isNone = false;
			// When total or quantity is empty, the gift is never marked as none left; a total of 0
			// or below always is.
			if (ToolsUtil.isNotNull(gift.getTotal())
					&& ToolsUtil.isNotNull(gift.getQuantity())) {
				float total = Integer.parseInt(gift.getTotal());
				float remain = Integer.parseInt(gift.getQuantity());
				if (total > 0) {
					// quantity is the number of codes left: remaining percentage, for example total
					// 50 and 0 left gives 0, which counts as none left; 20 left gives 40.
					float surplus = (remain / total) * 100;

					if (surplus <= 0) {
						isNone = true;
					}
				} else {
					isNone = true;
				}
			}

			// The checks run in order: a claimed code wins over none left, and none left wins over
			// expiry. A claimed gift keeps a clickable button, but its label is neither "复制" nor
			// "领取", so GiftButtonListener does nothing on a tap.
			if (ToolsUtil.isNotNull(gift.getGiftcode())) {
				holder.claimButton.setBackgroundResource(MResource
						.getIdByName(context, "drawable", "garden_gray"));
				holder.claimButton.setClickable(true);
				holder.claimButton.setFocusable(true);
				holder.claimButton.setText("已领取");
			} else if (isNone) {
				holder.claimButton.setBackgroundResource(MResource
						.getIdByName(context, "drawable", "garden_gray"));
				holder.claimButton.setClickable(false);
				holder.claimButton.setFocusable(false);
				holder.claimButton.setText("已领完");
			} else {
				if (nowtime > endtime) {
					holder.claimButton.setBackgroundResource(MResource
							.getIdByName(context, "drawable", "garden_gray"));
					holder.claimButton.setClickable(false);
					holder.claimButton.setFocusable(false);
					holder.claimButton.setText("已过期");
				} else {
					holder.claimButton.setBackgroundResource(MResource
							.getIdByName(context, "drawable", "garden_org"));
					holder.claimButton.setClickable(true);
					holder.claimButton.setFocusable(true);
					holder.claimButton.setText("领取");
				}
			}

			// Each bind creates new listeners that capture this row's gift and position, replacing
			// those set for whatever row this view showed before.
			holder.claimButton.setOnClickListener(new GiftButtonListener(this, holder,
					gift, position));
			holder.itemLayout.setOnClickListener(new GiftItemListener(this, gift,
					position));

		}
		return convertView;
	}

	/**
	 * Applies the same texts, button state and fresh listeners as getView to an existing holder.
	 */
	private void bindHolder(GiftViewHolder holder, int position) {
		GiftBean gift = gifts.get(position);
		if (gift != null) {
			holder.nameView.setText(gift.getName());
			holder.detailView.setText(Html.fromHtml(gift.getContent()));
			long nowtime = 0;
			long endtime = 0;
			if (ToolsUtil.isNotNull(gift.getEndtime())) {
				nowtime = Long.parseLong(TimeUtill.getStringToDate(TimeUtill
						.gettedaydetial()));
				endtime = Long.parseLong(gift.getEndtime().substring(0, 10));
			}
			boolean isNone = false;
			if (ToolsUtil.isNotNull(gift.getTotal())
					&& ToolsUtil.isNotNull(gift.getQuantity())) {
				float total = Integer.parseInt(gift.getTotal());
				float remain = Integer.parseInt(gift.getQuantity());
				if (total > 0) {
					float surplus = (remain / total) * 100;

					if (surplus <= 0) {
						isNone = true;
					}
				} else {
					isNone = true;
				}
			}

			if (ToolsUtil.isNotNull(gift.getGiftcode())) {
				holder.claimButton.setBackgroundResource(MResource
						.getIdByName(context, "drawable", "garden_gray"));
				holder.claimButton.setClickable(true);
				holder.claimButton.setFocusable(true);

				holder.claimButton.setText("已领取");
			} else if (isNone) {
				holder.claimButton.setBackgroundResource(MResource
						.getIdByName(context, "drawable", "garden_gray"));
				holder.claimButton.setClickable(false);
				holder.claimButton.setFocusable(false);
				holder.claimButton.setText("已领完");
			} else {
				if (nowtime > endtime) {
					holder.claimButton.setBackgroundResource(MResource
							.getIdByName(context, "drawable", "garden_gray"));
					holder.claimButton.setClickable(false);
					holder.claimButton.setFocusable(false);
					holder.claimButton.setText("已过期");
				} else {
					holder.claimButton.setBackgroundResource(MResource
							.getIdByName(context, "drawable", "garden_org"));
					holder.claimButton.setClickable(true);
					holder.claimButton.setFocusable(true);
					holder.claimButton.setText("领取");
				}
			}

			holder.claimButton.setOnClickListener(new GiftButtonListener(this, holder,
					gift, position));
			holder.itemLayout.setOnClickListener(new GiftItemListener(this, gift,
					position));

		}
	}

	/**
	 * Above HONEYCOMB, the android.content ClipboardManager stores a plain-text ClipData; on older
	 * versions the android.text ClipboardManager takes the string. Both paths show the same
	 * success toast.
	 */
	public static void copyGiftCode(Context mContext, String giftcode) {
		Logger.msg("______________code" + giftcode);
		Logger.msg("sdkdev++++"+android.os.Build.VERSION.SDK_INT);
		if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.HONEYCOMB){
			ClipboardManager clipboard = ((ClipboardManager) mContext
					.getSystemService("clipboard"));
			clipboard.setPrimaryClip(ClipData.newPlainText("simple text", giftcode));
			Toast.makeText(mContext, "领取成功，礼包码已自动复制", Toast.LENGTH_LONG).show();
		}else{
			android.text.ClipboardManager clipboard =(android.text.ClipboardManager)
					mContext.getSystemService("clipboard");
			clipboard.setText(giftcode);
			Toast.makeText(mContext, "领取成功，礼包码已自动复制", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The request uses the adapter's own context, while the callback gets the context passed in,
	 * which it uses for the copy and for the failure toast.
	 */
	public final void claimGift(Context context, GiftBean gift, int position) {
		CmsApi.receiveGift(this.context, gift.getId(), new GiftClaimCallback(
				this, context, position, gift));
	}

	public final void updateGiftCode(int position, String giftcode) {
		// Ignores stale positions (and -1, the detail screen's "no row") and empty codes so a late
		// response cannot index past a shrunk list.
		if (gifts != null && position >= 0 && gifts.size() > position) {
			if (ToolsUtil.isNotNull(giftcode)) {
				gifts.get(position).setGiftcode(giftcode);
				notifyDataSetChanged();
			}
		}
	}
}
