package com.renrovo.pocket.converters;

import android.content.Context;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.pocket.extensions.Match;
import com.renrovo.pocket.utils.ScreenUtils;
import com.renrovo.tdmf.Image;
import com.renrovo.tdmf.Item;

import java.util.Locale;

/**
 * Url of the image named by the parameter (e.g. a team flag) in the bound Item's "Match"
 * extension, in the size for the screen density; "" when there is none.
 */
public class TDMFImageUrlMatchConverter implements IValueConverter {

    private final Context context;

    public TDMFImageUrlMatchConverter(Context context) {
        this.context = context;
    }

    @Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
        Object match = value instanceof Item ? ((Item) value).getExtension("Match") : null;
        Image image = match instanceof Match ? ((Match) match).imageFor((String) parameter, ScreenUtils.getDensitySlot(context)) : Image.empty;
        return image.Url;
    }

    @Override
    public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return null;
    }
}
