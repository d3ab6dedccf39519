/*
 * Intercepts URLs that begin with a prefix taken from a string resource, reads the rest as
 * Base64-encoded JSON describing an item, and hands that item to the item executor to run as HTML.
 * Once the prefix matches, override returns true even if decoding, parsing or execution fails, so
 * callers stop handling that URL; any other URL, or null, returns false.
 */
package com.renrovo.tdmf;

import android.util.Base64;
import android.util.Log;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.tdmf.interfaces.ITDMFItemExecutor;
import com.renrovo.tdmf.interfaces.IUrlSchemaOverride;
import com.renrovo.tdmf.utils.ItemDateTimeWrapper;
import com.google.gson.Gson;

public class CustomUrlSchemaOverride implements IUrlSchemaOverride {

    private final String TAG = CustomUrlSchemaOverride.class.getSimpleName();
    /**
     * Read once, when the object is built.
     */
    private final String customSchemaOverride = App.getStringBy(R.string.custom_schema_override);

    @Override
    public boolean override(String url) {
        if (isValid(url)) {
            executeItemContainedIn(parseDataFrom(url));
            return true;
        }
        return false;
    }

    private boolean isValid(String url) {
        return url != null && url.startsWith(customSchemaOverride);
    }

    private String parseDataFrom(String url) {
        // Everything after the prefix is the payload; the startsWith check in isValid guarantees
        // the prefix is there.
        String itemEncodedInBase64 = url.substring(customSchemaOverride.length());
        byte[] decodedBase64Item;
        try {
            decodedBase64Item = Base64.decode(itemEncodedInBase64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Not Base64: an empty payload, so no item runs.
            decodedBase64Item = new byte[0];
        }
        // The bytes become text in the platform default charset.
        return new String(decodedBase64Item);
    }

    private void executeItemContainedIn(String jsonResponse) {
        Gson gson = new Gson();
        try {
            ItemDateTimeWrapper itemWrapper = gson.fromJson(jsonResponse, ItemDateTimeWrapper.class);

            Item item = ItemDateTimeWrapper.toItem(itemWrapper);
            ITDMFItemExecutor itemExecutor = App.getInstance().getService(ITDMFItemExecutor.class);
            Log.d(TAG, "Executing external link");
            itemExecutor.execute(item, "HTML");

        } catch (Exception e) {

            // Any failure in parsing, conversion or execution is only logged, and override still
            // reports the URL as handled.
            Log.w(TAG, "Error occurred while starting item in external browser: " + e.getMessage());
        }
    }

}
