/*
 * Caches a card row's views so getView looks each one up by resource name only once per inflated
 * row.
 */
package com.game.sdk.ui.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CardViewHolder { 
	public TextView nameView;
	public TextView detailView; 
	public TextView timeView;
	public TextView quotaView;
	public LinearLayout layoutView; 
	public LinearLayout clickLayout;
	public 	CheckBox checkBox;
}
