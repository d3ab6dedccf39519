package com.renrovo.tdmf;

import android.content.Context;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.binding.interfaces.IBinding;
import com.renrovo.pocket.utils.ScreenUtils;

import java.util.Locale;

/**
 * "ImageFor": the Url of the Item's or Category's image named by the parameter, in the size of
 * the screen density (mdpi, hdpi or xhdpi); "" when there is none.
 */
public class TDMFImageUrlConverter implements IValueConverter {

    private final String size;

    public TDMFImageUrlConverter(Context context) {
        size = ScreenUtils.getDensitySlot(context);
    }

    @Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
        String name = String.valueOf(parameter);
        if (value instanceof Item)
            return ((Item) value).imageFor(name, size).Url;
        if (value instanceof Category)
            return ((Category) value).imageFor(name, size).Url;
        return "";
    }

    @Override
    public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return IBinding.noValue;
    }
}
