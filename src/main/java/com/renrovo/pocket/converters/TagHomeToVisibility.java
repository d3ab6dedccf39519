package com.renrovo.pocket.converters;

import android.view.View;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.pocket.viewmodels.ViewModelWrapper;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.Section;

import java.util.Locale;

/**
 * Tag to visibility for a home row, which wraps a whole Section: VISIBLE when any item of the
 * section has the tag. A plain Item is tested itself.
 */
public class TagHomeToVisibility implements IValueConverter {

    @Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
        Object source = value instanceof ViewModelWrapper ? ((ViewModelWrapper) value).getSource() : value;
        Item[] items = source instanceof Section ? ((Section) source).Items
                : source instanceof Item ? new Item[]{(Item) source} : new Item[0];
        for (Item item : items)
            if (item.hasTag((String) parameter))
                return View.VISIBLE;
        return View.GONE;
    }

    @Override
    public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return null;
    }
}
