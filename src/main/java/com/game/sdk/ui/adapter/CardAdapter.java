/*
 * Renders CardBean vouchers in an Android list, each row showing a value label, a spending
 * threshold, a description and a validity range. The caller supplies the cards and an order amount
 * through setCards, and the mode string through setMode. getView checks each card against that
 * amount with meetsThreshold and greys out rows that fail. Each row's checkbox and click area get
 * CardCheckListener and CardClickListener, which read the adapter's amount and mode fields to post
 * a selection event.
 */
package com.game.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.bean.CardBean;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToolsUtil;

import java.util.List;

public final class CardAdapter extends BaseAdapter {
	Context context;
	private List<CardBean> cards;
	public CardBean selectedCard;
	/**
	 * amount is the order total as text, read by meetsThreshold. mode starts empty, so both
	 * listeners post nothing until setMode gives "recharge" or "pay".
	 */
	String amount, mode = "";
	private boolean readOnly;

	public CardAdapter(Context mContext, boolean readOnly) {
		this.context = mContext;
		this.readOnly = readOnly;
	}

	/**
	 * Stores the list and amount without calling notifyDataSetChanged, so a list already on screen
	 * is not redrawn by this call alone.
	 */
	public final void setCards(List<CardBean> mCards, String amount) {
		this.cards = mCards;
		this.amount = amount;
	}

	public final void setMode(String mMode) {
		this.mode = mMode;
	}

	@Override
	public final int getCount() {
		return cards != null && cards.size() > 0 ? cards.size() : 0;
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
		CardViewHolder holder = null;
		// Inflates the row once and caches its views in a CardViewHolder tag; a recycled
		// convertView reuses that holder.
		if (convertView == null) {
			holder = new CardViewHolder();
			convertView = LayoutInflater
					.from(context)
					.inflate(
							MResource.getIdByName(context, "layout",
									"card_list_item"), null);
			holder.nameView = (TextView) convertView.findViewById(MResource
					.getIdByName(context, "id", "name"));
			holder.detailView = (TextView) convertView.findViewById(MResource
					.getIdByName(context, "id", "detial"));
			holder.timeView = (TextView) convertView.findViewById(MResource
					.getIdByName(context, "id", "time"));
			holder.layoutView = (LinearLayout) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"linear"));
			holder.clickLayout = (LinearLayout) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"click_left"));
			holder.checkBox = (CheckBox) convertView.findViewById(MResource
					.getIdByName(context, "id", "itemcheck1"));
			holder.quotaView = (TextView) convertView.findViewById(MResource
					.getIdByName(context, "id", "quanxian"));
			convertView.setTag(holder);
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}
		CardBean card = cards.get(position);

		if (card != null) {
			// The reset runs before the new listener is attached, so the recycled row's old
			// listener sees isChecked false and posts nothing.
			holder.checkBox.setChecked(false);
			// Type "3" shows money times ten as a discount, e.g. "0.8" gives 8.0折; with empty
			// money only the name.
			if (card.getType().equals("3")) {
				if (ToolsUtil.isNotNull(card.getMoney())) {
					float discount = Float.parseFloat(card.getMoney()) * 10;
					holder.nameView.setText(discount + "折" + card.getName());
				} else {
					holder.nameView.setText(card.getName());
				}
			} else {
				holder.nameView.setText(card.getMoney() + "元" + card.getName());
			}
			if (ToolsUtil.isNotNull(card.getThreshold())) {
				if (Float.parseFloat(card.getThreshold()) > 0) {
					holder.quotaView.setText("(满" + card.getThreshold()
							+ "元可以使用)");
				} else {
					holder.quotaView.setText("(无金额限制)");
				}
			} else {
				holder.quotaView.setText("(无金额限制)");
			}
			holder.detailView.setText(card.getDesc());
			holder.timeView.setText("有效期：" + card.getStart_time() + "至"
					+ card.getEnd_time());

			// Usable rows get a white background, dark text and a visible checkbox; other rows
			// turn grey and lose the checkbox, so only usable cards can be checked.
			if (meetsThreshold(amount, card)) {
				holder.layoutView.setBackgroundColor(context.getResources()
						.getColor(
								MResource.getIdByName(context, "color",
										"white")));
				holder.checkBox.setVisibility(View.VISIBLE);

				holder.nameView.setTextColor(context.getResources().getColor(
						MResource.getIdByName(context, "color", "blacks")));
				holder.quotaView.setTextColor(context.getResources().getColor(
						MResource.getIdByName(context, "color", "blacks")));
				holder.detailView.setTextColor(context.getResources().getColor(
						MResource.getIdByName(context, "color", "gray9")));
				holder.timeView.setTextColor(context.getResources().getColor(
						MResource.getIdByName(context, "color", "gray9")));
			} else {
				holder.layoutView
						.setBackgroundColor(context.getResources().getColor(
								MResource.getIdByName(context, "color",
										"gray6")));
				holder.checkBox.setVisibility(View.GONE);
				holder.quotaView.setTextColor(context.getResources().getColor(
						MResource.getIdByName(context, "color", "gray9")));
				holder.nameView.setTextColor(context.getResources().getColor(
						MResource.getIdByName(context, "color", "gray9")));
				holder.detailView.setTextColor(context.getResources().getColor(
						MResource.getIdByName(context, "color", "gray9")));
				holder.timeView.setTextColor(context.getResources().getColor(
						MResource.getIdByName(context, "color", "gray9")));
			}

			holder.checkBox.setTag(card);
			// Listeners are replaced on every bind and read the card back from the view tag, so a
			// recycled row acts on the card it shows now.
			holder.checkBox.setOnCheckedChangeListener(new CardCheckListener(
					this));
			holder.clickLayout.setTag(card);
			// readOnly is set only in the constructor, so in a read-only adapter no row ever
			// carries a click listener.
			if (!readOnly) {
				holder.clickLayout
						.setOnClickListener(new CardClickListener(this));
			}
		}
		return convertView;
	}

	/**
	 * An empty amount or threshold counts as 0, so an empty threshold always passes. For example,
	 * amount "50" with threshold "100" gives 50 < 100, which is false; amount "100" passes because
	 * equality counts. Text that Float.parseFloat can't read throws NumberFormatException.
	 */
	public static boolean meetsThreshold(String amount, CardBean card) {
		boolean meets = false;
		if (card != null) {
			float amt = ToolsUtil.isNotNull(amount) ? Float.parseFloat(amount)
					: 0f;
			float threshold = ToolsUtil.isNotNull(card.getThreshold()) ? Float
					.parseFloat(card.getThreshold()) : 0f;
			if (amt >= threshold) {
				meets = true;
			}
		}
		return meets;
	}

	private static boolean isSameCard(CardBean c1, CardBean c2) {
		if (c1 != null) {
			if (c1.getId().equals(c2.getId())) {
				return true;
			}
		}
		return false;
	}
}
