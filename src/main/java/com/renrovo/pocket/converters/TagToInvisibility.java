package com.renrovo.pocket.converters;

import android.view.View;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.tdmf.Item;

import java.util.Locale;

/**
 * The inverse of TagToVisibility: GONE when the bound Item has the tag, VISIBLE otherwise.
 */
public class TagToInvisibility implements IValueConverter {

    @Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return value instanceof Item && ((Item) value).hasTag((String) parameter) ? View.GONE : View.VISIBLE;
    }

    @Override
    public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return null;
    }
}
