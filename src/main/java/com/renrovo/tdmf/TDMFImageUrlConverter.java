package com.renrovo.tdmf;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.binding.interfaces.IBinding;

import java.util.Locale;

/**
 * "ImageFor": the Url of the Item's or Category's image named by the parameter, in the size of
 * the screen density (mdpi, hdpi or xhdpi); "" when there is none.
 */
public class TDMFImageUrlConverter implements IValueConverter {

    private final String size;

    public TDMFImageUrlConverter(Activity activity) {
        int density = activity.getResources().getDisplayMetrics().densityDpi;
        size = density <= DisplayMetrics.DENSITY_MEDIUM ? "mdpi" : density == DisplayMetrics.DENSITY_HIGH ? "hdpi" : "xhdpi";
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
