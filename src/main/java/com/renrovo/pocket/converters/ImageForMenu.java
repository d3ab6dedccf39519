package com.renrovo.pocket.converters;

import android.content.Context;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.pocket.utils.ScreenUtils;
import com.renrovo.tdmf.Category;
import com.renrovo.tdmf.Image;
import com.renrovo.tdmf.Item;

import java.util.Locale;

/**
 * Url of the menu row's image named by the parameter, in the size for the screen density; "" when
 * the row (an Item or a Category) has none.
 */
public class ImageForMenu implements IValueConverter {

    private final Context context;

    public ImageForMenu(Context context) {
        this.context = context;
    }

    @Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
        String slot = ScreenUtils.getDensitySlot(context);
        Image image = value instanceof Item ? ((Item) value).imageFor((String) parameter, slot)
                : value instanceof Category ? ((Category) value).imageFor((String) parameter, slot) : Image.empty;
        return image.Url;
    }

    @Override
    public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return null;
    }
}
