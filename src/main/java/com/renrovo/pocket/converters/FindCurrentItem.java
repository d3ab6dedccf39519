package com.renrovo.pocket.converters;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.pocket.data.States;
import com.renrovo.pocket.projections.CurrentItemList;
import com.renrovo.tdmf.Item;

import java.util.List;
import java.util.Locale;

/**
 * From a bound list, the current element: the one a CurrentItemList points at, else the first Item
 * with the state "isCurrent". An int target gets its index (0 when there is none).
 */
public class FindCurrentItem implements IValueConverter {

    @Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
        if (!(value instanceof List))
            return null;
        List<?> list = (List<?>) value;
        int index = value instanceof CurrentItemList ? ((CurrentItemList<?>) value).getIndex() : indexOfCurrent(list);
        if (targetType == int.class || targetType == Integer.class)
            return Math.max(index, 0);
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    static int indexOfCurrent(List<?> list) {
        for (int i = 0; i < list.size(); i++)
            if (list.get(i) instanceof Item && ((Item) list.get(i)).hasState(States.CURRENT))
                return i;
        return -1;
    }

    @Override
    public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return null;
    }
}
