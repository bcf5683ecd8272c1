/*
 * Supplies the Parcelable creator callbacks for the pager's SavedState. createFromParcel builds a
 * SavedState from the parcel using the given class loader, and newArray allocates a typed
 * SavedState array of the requested size. Both public overrides pass straight through to private
 * static helpers.
 */
package com.game.sdk.pager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * @Description: Pager保存状态的Parcelable生成
 */
final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {

	@Override
	public final Object createFromParcel(Parcel in, ClassLoader loader) {
		return createState(in, loader);
	}

	@Override
	public final Object[] newArray(int size){
		return newStateArray(size);
	}

	private static SavedState createState(Parcel in, ClassLoader loader){	
		return new SavedState(in, loader);
	}
	
	private static SavedState[] newStateArray(int size){
		return new SavedState[size];
	}
}
