package com.renrovo.pocket.converters;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.tdmf.Item;

import java.util.Locale;
import java.util.Map;

/**
 * The data of the bound Item's "Result" extension (as ResultParser keeps it), or with a parameter
 * its entry of that name; null when absent.
 */
public class GetResultData implements IValueConverter {

    @Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
        Object data = value instanceof Item ? ((Item) value).getExtension("Result") : null;
        return parameter != null && data instanceof Map ? ((Map<?, ?>) data).get(parameter) : data;
    }

    @Override
    public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return null;
    }
}
