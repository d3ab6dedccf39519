package com.renrovo.pocket.converters;

import android.view.View;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.tdmf.Item;

import java.util.Locale;

/**
 * VISIBLE when the bound url (a String, or an Item's Url) is not empty, GONE otherwise.
 */
public class ToVisibilityExistUrl implements IValueConverter {

    @Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
        String url = value instanceof Item ? ((Item) value).Url : value instanceof String ? (String) value : null;
        return url != null && !url.isEmpty() ? View.VISIBLE : View.GONE;
    }

    @Override
    public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return null;
    }
}
