/*
 * Caches a gift row's name, content, claim button and row layout views for recycled rows.
 */
package com.game.sdk.ui.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GiftViewHolder { 
	public TextView nameView;
	public TextView detailView; 
	public Button claimButton;
	public LinearLayout itemLayout;
}
