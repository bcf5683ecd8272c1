/*
 * Caches a record row's text views and type icon so getView looks each one up once per inflated
 * row.
 */
package com.game.sdk.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PtbViewHolder { 
	public TextView dateView;
	public TextView timeView; 
	public TextView ptbView;
	public TextView nameView;
	public ImageView typeIcon;
	public LinearLayout itemLayout;
}
