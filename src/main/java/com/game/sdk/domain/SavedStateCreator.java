/*
 * Parcelable.Creator that rebuilds AutoScrollTextView.SavedState objects from a Parcel and
 * allocates typed arrays of them when the framework restores view state.
 */
package com.game.sdk.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保存数据恢复用
 *
 */
final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		// Reading the Parcel is left to the SavedState constructor, so the field order is decided
		// there.
		return new AutoScrollTextView.SavedState(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new AutoScrollTextView.SavedState[size];
	}

	private static AutoScrollTextView.SavedState[] newSavedStateArray(int size) {
		return new AutoScrollTextView.SavedState[size];
	}

	private static AutoScrollTextView.SavedState newSavedState(Parcel in) {
		return new AutoScrollTextView.SavedState(in);
	}
}
