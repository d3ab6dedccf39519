/*
 * Flattens a mixed list of categories and items into display rows for a multi-column list.
 * Categories, and items that must stand alone, pass through unchanged. Other runs of consecutive
 * items are grouped into MultipleLayoutContainer rows holding at most the given column count. The
 * public method walks the input once and asks the private helpers where each row ends.
 */
package com.renrovo.pocket.model;

import android.support.annotation.NonNull;

import com.renrovo.tdmf.Category;
import com.renrovo.tdmf.Item;

import java.util.ArrayList;
import java.util.List;

public class MultipleLayoutContainerBuilder {

    /**
     * Builds a new list of elements, grouping consecutive items into MultipleLayoutContainer
     * rows where multiple elements are suitable
     */
    @NonNull
    public static List buildMultipleList(@NonNull List<?> list, int numberOfColumnsMultipleLayout) {

        List result = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            Object currentValue = list.get(i);

            // Values that are neither a Category nor an Item match no branch and are left out of
            // the result.
            if (isValidCategory(currentValue)) {
                result.add(currentValue);
            } else if (isSingleItemOnALine(currentValue, numberOfColumnsMultipleLayout)) {
                result.add(currentValue);
            } else if (isValidItem(currentValue)) {
                // Example with 3 columns and items A, B, C, D followed by a big-thumb E: A starts
                // a row that ends after C, and D's row stops before E, giving rows (A, B, C) and
                // (D), then E on its own.
                int lastPostion = getLastElementPositionForRow(list, i, numberOfColumnsMultipleLayout);
                // The sub-list is a view backed by the input list, so the row reads the caller's
                // list rather than a copy.
                List<?> multipleItemsList = list.subList(i, lastPostion);
                MultipleLayoutContainer entireRow = new MultipleLayoutContainer(numberOfColumnsMultipleLayout, (List<Item>) multipleItemsList);
                result.add(entireRow);
                // Set to one before the row end because the loop increment then moves to the first
                // entry after the row.
                i = lastPostion - 1;
            }
        }
        return result;
    }

    private static boolean isValidCategory(Object object) {
        return object != null && object instanceof Category;
    }

    private static boolean isSingleItemOnALine(Object object, int numberOfColumns) {
        return isValidItem(object) &&
                (isBigThumbOrJustOneColumn(object, numberOfColumns));
    }

    private static boolean isValidItem(Object object) {
        return object != null && object instanceof Item;
    }

    private static boolean isBigThumbOrJustOneColumn(Object object, int numberOfColumns) {
        return ((Item) object).hasState("isBigThumb") || numberOfColumns == 1 || isStandingAlone(object);
    }

    private static boolean isStandingAlone(Object object) {
        boolean standing = false;
        if (object instanceof Item)
            standing = ((Item)object).ID.contains("standing");
        return standing;
    }

    private static int getLastElementPositionForRow(List list, int startingPosition, int numberOfColumns) {

        int currentPositionInRow = startingPosition + 1;
        int lastPositionInRow = startingPosition + numberOfColumns;

        while (currentPositionInRow < lastPositionInRow && isItemValidForRow(list, currentPositionInRow)) {
            currentPositionInRow++;
        }

        return currentPositionInRow;
    }

    private static boolean isItemValidForRow(List list, int position) {
        return list.size() > position && isValidItemNotBigThumb(list.get(position));
    }

    private static boolean isValidItemNotBigThumb(Object object) {
        return isValidItem(object) && !(((Item) object).hasState("isBigThumb"));
    }

}
