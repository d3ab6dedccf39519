/*
 * Binding converter that picks a placeholder drawable resource id for an Item from its behaviours;
 * conversion works one way only.
 */
package com.renrovo.pocket.converters;

import com.renrovo.binding.converters.IValueConverter;
import com.renrovo.pocket.R;
import com.renrovo.pocket.data.Behaviours;
import com.renrovo.tdmf.Item;

import java.util.Locale;

public class DrawableForBehaviour implements IValueConverter {

    public DrawableForBehaviour() {
    }

    @Override
    public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {

        if (value instanceof Item){
            Item item = (Item) value;
            // Video is checked first, so an item that has both the video and photogallery
            // behaviours gets the video placeholder.
            if(item.hasBehavior(Behaviours.VIDEO)) {
                // placeholder video
                return R.drawable.placeholder_video;
            } else if (item.hasBehavior(Behaviours.PHOTOGALLERY)){
                //placeholder immagine
                return R.drawable.placeholder_photo;
            }
        }
        // Values that are not Items, and items with neither behaviour, yield null.
        return null;

    }

    @Override
    public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
        return null;
    }
}
