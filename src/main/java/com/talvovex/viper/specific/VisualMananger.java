/*
 * Keeps every registered object in one list sorted by zIndex and draws them in that order, so
 * later entries are drawn over earlier ones. Collections.sort is stable, so objects with equal
 * zIndex keep their list order; moveUp and moveDown change only that order among neighbours with
 * equal zIndex. highestZIndex and lowestZIndex track the range seen so far, letting moveToTop and
 * moveToBottom pick a value just outside it. The move methods set zIndex with keepVisualOrder
 * false and reorder the list themselves.
 */
package com.talvovex.viper.specific;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VisualMananger {
	private ArrayList<Ubject> ubjects = new ArrayList<Ubject>();
	private Comparator<Ubject> zIndexComparator = new ZIndexComparator(this);

	private int highestZIndex = 0;
	private int lowestZIndex = 0;

	private Ubject hightlightUbject = null;

	private void sort() {
		Collections.sort(ubjects, zIndexComparator);
	}

	/**
	 * Both bounds start at 0, so a first object with zIndex 5 raises only the highest bound;
	 * remove never narrows either bound.
	 */
	private void updateBound(Ubject ubject) {
		if (ubject.getZIndex() > highestZIndex) {
			highestZIndex = ubject.getZIndex();
		} else if (ubject.getZIndex() < lowestZIndex) {
			lowestZIndex = ubject.getZIndex();
		}
	}

	public void add(Ubject ubject) {
		updateBound(ubject);
		ubjects.add(ubject);
		sort();
	}

	/**
	 * The highlighted object is tinted red, and the batch colour is then set to white rather than
	 * to whatever it was before.
	 */
	public void draw(SpriteBatch batch) {
		for (Ubject ubject : ubjects) {
			if (ubject == hightlightUbject) {
				batch.setColor(Color.RED);
				ubject.draw(batch);
				batch.setColor(Color.WHITE);
			} else {
				ubject.draw(batch);
			}
		}
	}

	/**
	 * Returns the live list; changes made through it bypass sorting and bounds.
	 */
	public ArrayList<Ubject> getAllInOrder() {
		return ubjects;
	}

	/**
	 * For example, with A(1), B(1), C(2), moveDown(B) removes A and reinserts it after B, giving
	 * B, A, C; nothing happens when the previous neighbour has another zIndex.
	 */
	public void moveDown(Ubject ubject) {
		if (ubjects.contains(ubject)) {
			int position = ubjects.indexOf(ubject);
			if (position > 0
					&& ubjects.get(position - 1).getZIndex() == ubject
							.getZIndex()) {
				// swap
				Ubject temp = ubjects.remove(position - 1);
				ubjects.add(position, temp);
			}
		}
	}

	// move ubject-staying-under-indexer TO ABOVE indexer
	// ==> they have the same zIndex
	public void moveToAbove(Ubject ubjectStayingUnderIndexer, Ubject indexer) {
		if (!ubjects.contains(ubjectStayingUnderIndexer)
				|| !ubjects.contains(indexer)) {
			return;
		}

		int positionX = ubjects.indexOf(ubjectStayingUnderIndexer);
		int positionIndexer = ubjects.indexOf(indexer);

		// Returns unless the object sits before indexer with a zIndex no greater than indexer's;
		// giving it indexer's zIndex keeps the list sorted after the shift.
		if (positionX >= positionIndexer
				|| ubjectStayingUnderIndexer.getZIndex() > indexer.getZIndex()) {
			return;
		}

		// 1. update z-index for Ubject staying under
		ubjectStayingUnderIndexer.setZIndex(indexer.getZIndex(), false);

		// 2. move to above indexer
		for (int i = positionX; i < positionIndexer; i++) {
			ubjects.set(i, ubjects.get(i + 1));
		}
		ubjects.set(positionIndexer, ubjectStayingUnderIndexer);
	}

	// move ubject-staying-above-indexer TO BEHIND indexer
	// ==> they have the same zIndex
	public void moveToBehind(Ubject ubjectStayingAboveIndexer, Ubject indexer) {
		if (!ubjects.contains(ubjectStayingAboveIndexer)
				|| !ubjects.contains(indexer)) {
			return;
		}

		int positionX = ubjects.indexOf(ubjectStayingAboveIndexer);
		int positionIndexer = ubjects.indexOf(indexer);

		if (positionX <= positionIndexer
				|| ubjectStayingAboveIndexer.getZIndex() < indexer.getZIndex()) {
			return;
		}

		// 1. update z-index for Ubject staying above
		ubjectStayingAboveIndexer.setZIndex(indexer.getZIndex(), false);

		// 2. move to behind indexer
		for (int i = positionX; i > positionIndexer; i--) {
			ubjects.set(i, ubjects.get(i - 1));
		}
		ubjects.set(positionIndexer, ubjectStayingAboveIndexer);
	}

	public void moveToBottom(Ubject ubject) {
		// For example, a lowest bound of -2 gives the object zIndex -3 and makes -3 the new bound;
		// moveToTop does the same upward.
		ubject.setZIndex(--lowestZIndex, false);
		sort();
	}

	public void moveToNextZIndex(Ubject ubject) {
		ubject.setZIndex(ubject.getZIndex() + 1, false);
		if (ubject.getZIndex() > highestZIndex) {
			highestZIndex = ubject.getZIndex();
		}
		sort();
	}

	public void moveToPreviousZIndex(Ubject ubject) {
		ubject.setZIndex(ubject.getZIndex() - 1, false);
		if (ubject.getZIndex() < lowestZIndex) {
			lowestZIndex = ubject.getZIndex();
		}
		sort();
	}

	public void moveToTop(Ubject ubject) {
		ubject.setZIndex(++highestZIndex, false);
		sort();
	}

	/**
	 * Mirrors moveDown: the next neighbour with equal zIndex is reinserted before this object.
	 */
	public void moveUp(Ubject ubject) {
		if (ubjects.contains(ubject)) {
			int position = ubjects.indexOf(ubject);

			if (position < ubjects.size() - 1
					&& ubjects.get(position + 1).getZIndex() == ubject
							.getZIndex()) {
				// swap
				Ubject temp = ubjects.remove(position + 1);
				ubjects.add(position, temp);
			}
		}
	}

	public boolean remove(Object o) {
		return ubjects.remove(o);
	}

	public void setHighlight(Ubject hightlightUbject) {
		this.hightlightUbject = hightlightUbject;
	}

	/**
	 * Called by Ubject.setZIndex when keepVisualOrder is true.
	 */
	public void updateZIndex(Ubject ubject) {
		updateBound(ubject);
		sort();
	}
}
