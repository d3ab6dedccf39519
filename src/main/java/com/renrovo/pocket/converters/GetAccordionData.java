package com.renrovo.pocket.converters;

import com.renrovo.accordion.ExpandableCategory;
import com.renrovo.binding.converters.IValueConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of an accordion from a bound list such as the "Expandable" projection: each header
 * followed by its items. Other elements stay as they are.
 */
public class GetAccordionData implements IValueConverter {

    @Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
        if (!(value instanceof List))
            return null;
        List<Object> rows = new ArrayList<Object>();
        for (Object element : (List<?>) value) {
            rows.add(element);
            if (element instanceof ExpandableCategory)
                rows.addAll(((ExpandableCategory) element).getChildren());
        }
        return rows;
    }

    @Override
    public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return null;
    }
}
