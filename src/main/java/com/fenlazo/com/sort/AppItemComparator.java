/*
 * Sorts DeleteAppItems by their sort letter and puts "#" last.
 */
package com.fenlazo.com.sort;

import com.fenlazo.com.entity.DeleteAppItem;

import java.util.Comparator;

/**
 * Orders apps by sort letter: 0-9, then A-Z, then "#".
 */
public class AppItemComparator implements Comparator<DeleteAppItem> {

	@Override
	public int compare(DeleteAppItem a, DeleteAppItem b) {
		String left = a.getSortLetters();
		String right = b.getSortLetters();
		if (left.equals(right)) {
			return 0;
		}
		// Equal letters return 0 first, so two "#" tie. Otherwise "#" against "B" gives 1, and "2"
		// before "B" follows String order.
		if ("#".equals(left)) {
			return 1;
		}
		if ("#".equals(right)) {
			return -1;
		}
		return left.compareTo(right);
	}
}
