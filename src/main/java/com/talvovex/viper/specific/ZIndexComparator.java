/*
 * Orders objects by ascending zIndex for VisualMananger's sort; the difference-based result is
 * correct while zIndex differences fit in an int.
 */
package com.talvovex.viper.specific;

import java.util.Comparator;

class ZIndexComparator implements Comparator {
	final VisualMananger manager;

	ZIndexComparator(VisualMananger manager) {
		this.manager = manager;
	}

	public int compareByZIndex(Ubject u1, Ubject u2) {
		return u1.getZIndex() - u2.getZIndex();
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByZIndex((Ubject) o1, (Ubject) o2);
	}
}
