package com.renrovo.pocket.projections;

import com.renrovo.pocket.data.States;
import com.renrovo.pocket.interfaces.ICurrentItem;
import com.renrovo.tdmf.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a section plus the index of the current one: at first the first Item with the
 * state "isCurrent" (0 when none), then whatever the gallery pages to.
 */
public class CurrentItemList<T> extends ArrayList<T> implements ICurrentItem {

    private int index;

    public CurrentItemList(List<T> items) {
        super(items);
        for (int i = size() - 1; i >= 0; i--)
            if (get(i) instanceof Item && ((Item) get(i)).hasState(States.CURRENT))
                index = i;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
