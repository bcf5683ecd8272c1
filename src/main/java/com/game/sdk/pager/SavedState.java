/*
 * Parcelable snapshot for VerticalViewPager holding the current page and the adapter's own saved
 * state; the Creator is built through ParcelableCompat so a class loader reaches the parcel
 * constructor.
 */
package com.game.sdk.pager;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.view.View;

/**
 * @Description: VerticalViewPager保存的状态：当前页和适配器的状态
 */
public class SavedState extends View.BaseSavedState {
	int position;
	Parcelable adapterState;
	ClassLoader loader;

	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

	SavedState(Parcelable superState) {
		super(superState);
	}

	SavedState(Parcel in, ClassLoader loader) {
		super(in);
		// A null loader falls back to this class's loader so the adapter state can still be read.
		if (loader == null) {
			loader = getClass().getClassLoader();
		}
		position = in.readInt();
		adapterState = in.readParcelable(loader);
		this.loader = loader;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Written in the order the parcel constructor reads: super state, position, then adapter
		// state.
		super.writeToParcel(out, flags);
		out.writeInt(position);
		out.writeParcelable(adapterState, flags);
	}
}
