package com.renrovo.pocket.converters;

import android.view.View;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.tdmf.Item;

import java.util.Locale;

/**
 * VISIBLE when the bound Item has the tag given as parameter (as a state or a behaviour), GONE
 * otherwise.
 */
public class TagToVisibility implements IValueConverter {

    @Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return value instanceof Item && ((Item) value).hasTag((String) parameter) ? View.VISIBLE : View.GONE;
    }

    @Override
    public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return null;
    }
}
