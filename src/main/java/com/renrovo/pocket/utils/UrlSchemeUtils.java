/*
 * Recognises URIs whose scheme matches the configured custom scheme and decodes an Item carried in
 * the URI host as Base64-encoded JSON, which is passed to ItemParser. getItemFrom returns
 * Item.empty when the host is missing or empty, or when the host text is not Base64.
 */
package com.renrovo.pocket.utils;

import android.net.Uri;
import android.util.Base64;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.tdmf.Item;

public class UrlSchemeUtils {
    private static final String URI_SCHEME = App.getStringBy(R.string.custom_schema_override);

    public static boolean isValidUriScheme(Uri data){
        try {

            // The comparison ignores case; a null scheme throws inside the try, is caught, and
            // also yields false.
            if (data != null && data.getScheme().equalsIgnoreCase(URI_SCHEME)) {
                return true;
            }

        }catch (Exception e){
            return false;
        }

        return false;
    }

    public static Item getItemFrom(Uri data){
        Item retrievedItem = Item.empty;
        // hasValidHost reads the host directly, so the Uri passed in must be non-null.
        if(hasValidHost(data)){
            retrievedItem = decodeItemFrom(data.getHost());
        }
        return retrievedItem;
    }

    private static boolean hasValidHost(Uri data){
        return ((data.getHost() != null) && (data.getHost().length() > 0));
    }

    private static Item decodeItemFrom(String hostData){

        // Expects unpadded input with no line breaks; text that is not Base64 gives Item.empty. The
        // bytes are read with the platform default charset.
        byte[] jsonDataDecoded;
        try {
            jsonDataDecoded = Base64.decode(hostData, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return Item.empty;
        }
        String json = new String(jsonDataDecoded);
        return ItemParser.fromJson(json);
    }
}
