package com.renrovo.pocket.converters;

import android.content.Context;

import com.renrovo.tdmf.TDMFImageUrlConverter;

/**
 * Url of the menu row's image named by the parameter, in the size for the screen density; "" when
 * the row (an Item or a Category) has none. Menu rows read their images as "ImageFor" does.
 */
public class ImageForMenu extends TDMFImageUrlConverter {

    public ImageForMenu(Context context) {
        super(context);
    }
}
