/*
 * Sorts ItemInfo entries by ascending position, returning the difference of the two positions.
 */
package com.game.sdk.pager;

import java.util.Comparator;

final class EntryOffsetComparator implements Comparator<ItemInfo> {
	@Override
	public final int compare(ItemInfo lhs, ItemInfo rhs){
		return compareEntries(lhs, rhs);
	}

	private static int compareEntries(ItemInfo lhs, ItemInfo rhs){
		return lhs.position - rhs.position;
	}
}
