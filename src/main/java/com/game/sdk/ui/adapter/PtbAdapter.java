/*
 * Lists MePTBBean records as rows showing a date, a time, a description, a signed count and a type
 * icon. The caller hands over the list through setPtbs, which stores it without redrawing. getView
 * reads each row straight from that list and reuses views through a PtbViewHolder tag.
 */
package com.game.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.bean.MePTBBean;
import com.game.sdk.util.MResource;

import java.util.List;

public final class PtbAdapter extends BaseAdapter {
	private Context context;
	private List<MePTBBean> ptbs;

	public PtbAdapter(Context mContext) {
		this.context = mContext;
	}

	/**
	 * There is no notifyDataSetChanged here, so changing the list of an attached adapter needs a
	 * separate notify.
	 */
	public final void setPtbs(List<MePTBBean> mPtbs) {
		this.ptbs = mPtbs;
	}

	@Override
	public final int getCount() {
		// A null list gives 0 rows, and an empty list gives 0 through size().
		return ptbs == null ? 0 : ptbs.size();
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
		PtbViewHolder holder = null;
		// Inflates the row once and caches its views in a PtbViewHolder tag; a recycled
		// convertView reuses that holder.
		if (convertView == null) {
			holder = new PtbViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					MResource.getIdByName(context, "layout",
							"layout_jifen_detial_item"), null);
			holder.dateView = (TextView) convertView.findViewById(MResource
					.getIdByName(context, "id", "date"));
			holder.timeView = (TextView) convertView.findViewById(MResource
					.getIdByName(context, "id", "time"));
			holder.nameView = (TextView) convertView.findViewById(MResource
					.getIdByName(context, "id", "name"));
			holder.ptbView = (TextView) convertView.findViewById(MResource
					.getIdByName(context, "id", "ptb"));
			holder.typeIcon = (ImageView) convertView.findViewById(MResource
					.getIdByName(context, "id", "type"));
			convertView.findViewById(MResource.getIdByName(context, "id",
					"item_linear"));
			convertView.setTag(holder);
		} else {
			holder = (PtbViewHolder) convertView.getTag();
		}

		MePTBBean ptb = ptbs.get(position);
		if (ptb != null) {
			// The date joins year and month-day with a hyphen; the time is shown as one string.
			holder.dateView.setText(ptb.getCreate_y() + "-"
					+ ptb.getCreate_md());
			holder.timeView.setText(ptb.getCreate_hi());
			holder.nameView.setText(ptb.getFlag_desc());
			// An in_out of "1" adds a plus prefix and any other value a minus, so a count of 20
			// shows "+ 20" or "- 20".
			if (ptb.getIn_out().equals("1")) {
				holder.ptbView.setText("+ " + ptb.getPtb_cnt());
			} else {
				holder.ptbView.setText("- " + ptb.getPtb_cnt());
			}
			// Flags "4" and "8" share one icon, and "7" and "5" share another. Any other flag sets
			// no image, so a recycled row keeps the icon it last showed.
			if (ptb.getFlag().equals("4") || ptb.getFlag().equals("8")) {
				holder.typeIcon.setImageResource(MResource.getIdByName(context,
						"drawable", "me_ptb_r"));
			} else if (ptb.getFlag().equals("7") || ptb.getFlag().equals("5")) {
				holder.typeIcon.setImageResource(MResource.getIdByName(context,
						"drawable", "me_ptb_rf"));
			} else if (ptb.getFlag().equals("-1")) {
				holder.typeIcon.setImageResource(MResource.getIdByName(context,
						"drawable", "me_ptb_xf"));
			} else if (ptb.getFlag().equals("-2")) {
				holder.typeIcon.setImageResource(MResource.getIdByName(context,
						"drawable", "me_ptb_db"));
			}
		}
		return convertView;
	}

	/**
	 * Repeats getView's binding for a given holder and position.
	 */
	private void bindView(PtbViewHolder holder, int position) {
		MePTBBean ptb = ptbs.get(position);
		if (ptb != null) {
			holder.dateView.setText(ptb.getCreate_y() + "-"
					+ ptb.getCreate_md());
			holder.timeView.setText(ptb.getCreate_hi());
			holder.nameView.setText(ptb.getFlag_desc());
			if (ptb.getIn_out().equals("1")) {
				holder.ptbView.setText("+ " + ptb.getPtb_cnt());
			} else {
				holder.ptbView.setText("- " + ptb.getPtb_cnt());
			}
			if (ptb.getFlag().equals("4") || ptb.getFlag().equals("8")) {
				holder.typeIcon.setImageResource(MResource.getIdByName(context,
						"drawable", "me_ptb_r"));
			} else if (ptb.getFlag().equals("7") || ptb.getFlag().equals("5")) {
				holder.typeIcon.setImageResource(MResource.getIdByName(context,
						"drawable", "me_ptb_rf"));
			} else if (ptb.getFlag().equals("-1")) {
				holder.typeIcon.setImageResource(MResource.getIdByName(context,
						"drawable", "me_ptb_xf"));
			} else if (ptb.getFlag().equals("-2")) {
				holder.typeIcon.setImageResource(MResource.getIdByName(context,
						"drawable", "me_ptb_db"));
			}
		}
	}
}
