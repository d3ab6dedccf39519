package com.renrovo.pocket.converters;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.tdmf.Item;

import java.util.Locale;

/**
 * The data of the bound Item's "Result" extension (as ResultParser keeps it), or null.
 */
public class GetResultData implements IValueConverter {

    @Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return value instanceof Item ? ((Item) value).getExtension("Result") : null;
    }

    @Override
    public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return null;
    }
}
