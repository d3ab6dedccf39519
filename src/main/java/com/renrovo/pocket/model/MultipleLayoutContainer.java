package com.renrovo.pocket.model;

import com.renrovo.tdmf.Item;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * 
 * A class with effectively multiple items, representing a layout that contains
 * multiple explicit Items
 *
 */
public class MultipleLayoutContainer {

	// the number of columns, from the point of view of the designer, that the
	// layout should have
	private final int expectedNumberOfColumns;

	// number of items in the collection that are needed to fill the row
	private final int effectiveNumberOfGivenLayouts;

	// the collection, a list of items to place in the row
	private final List<Item> layoutsToFit;

	/**
	 * 
	 * @param expectedNumberOfColumns
	 *            the number of columns, from the point of view of the designer,
	 *            that the layout should have
	 * @param layoutsToFit
	 *            the collection, a list of items to place in the row
	 */
	public MultipleLayoutContainer(int expectedNumberOfColumns,
			List<Item> layoutsToFit) {
		// The count is taken once here, so later size changes in the list do not change what this
		// container reports. The list is kept as given, not copied.
		this.effectiveNumberOfGivenLayouts = layoutsToFit.size();
		this.expectedNumberOfColumns = expectedNumberOfColumns;
		synchronized (this) {
			this.layoutsToFit = layoutsToFit;
		}
	}

	/**
	 * 
	 * @param expectedNumberOfColumns
	 *            the number of columns, from the point of view of the designer,
	 *            that the layout should have
	 * @param itemsToFit
	 *            the collection, an array of items to place in the row
	 */
	public MultipleLayoutContainer(int expectedNumberOfColumns,
			Item[] itemsToFit) {
		this.effectiveNumberOfGivenLayouts = itemsToFit.length;
		this.expectedNumberOfColumns = expectedNumberOfColumns;

		// The array's elements are copied into a new list, so later writes to the array do not
		// reach this container.
		layoutsToFit = new ArrayList<>();
		for (int i = 0; i < effectiveNumberOfGivenLayouts; i++) {
			layoutsToFit.add(itemsToFit[i]);
		}
	}

	public int getExpectedNumberOfColumns() {
		return expectedNumberOfColumns;
	}

	public int getEffectiveNumberOfGivenLayouts() {
		return effectiveNumberOfGivenLayouts;
	}

	/**
	 * Any index at or above the given count returns Item.empty, so callers can ask for every
	 * column. For example, with 3 columns and 2 items, index 2 gives Item.empty.
	 */
	public Item getItemAt(int index) {

		return (index < effectiveNumberOfGivenLayouts) ? getItemAtCheckedPosition(index)
				: Item.empty;
	}

	/**
	 * If the list throws ConcurrentModificationException, as a subList view does after its backing
	 * list changes size, the slot is shown as Item.empty.
	 */
	private Item getItemAtCheckedPosition(int index) {
		Item item;
		try {
			item = layoutsToFit.get(index);
		} catch (ConcurrentModificationException e) {
			item = Item.empty;
		}
		return item;
	}

	/**
	 * Two MultipleLayoutContainer objects are the same if and only if they have
	 * the same size and the same expected number of columns
	 * 
	 * @return true if the two objects have the same size and expected number of
	 *         columns, false otherwise
	 */
	@Override
	public boolean equals(Object obj) {

		// Only the item count and the column count are compared. Two containers holding different
		// items are equal when both counts match.
		boolean isTheSameObject;
		if (isMultipleLayoutContainer(obj)) {
			MultipleLayoutContainer secondMultipleLayoutContainer = (MultipleLayoutContainer) obj;
			if (haveContainersTheSameSize(secondMultipleLayoutContainer)
					&& areContainersExpectedToHaveTheSameNumbersOfElements(secondMultipleLayoutContainer)) {
				isTheSameObject = true;
			} else {
				isTheSameObject = false;
			}
		} else {
			isTheSameObject = false;
		}

		return isTheSameObject;
	}

	private boolean isMultipleLayoutContainer(Object obj) {
		return obj instanceof MultipleLayoutContainer;
	}

	private boolean haveContainersTheSameSize(
			MultipleLayoutContainer secondMultipleLayoutContainer) {
		return effectiveNumberOfGivenLayouts == secondMultipleLayoutContainer
				.getEffectiveNumberOfGivenLayouts();
	}
	
	private boolean areContainersExpectedToHaveTheSameNumbersOfElements(
			MultipleLayoutContainer secondMultipleLayoutContainer) {
		return expectedNumberOfColumns == secondMultipleLayoutContainer
				.getExpectedNumberOfColumns();
	}

}
