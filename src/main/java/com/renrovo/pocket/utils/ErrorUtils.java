/*
 * Turns an error Bundle into a user-facing message once, in the constructor, and returns it from
 * getErrorMessage. The keys are checked in a fixed order (isConnected, then isContentNull, then
 * isMessageError), so the first key present wins. A Bundle with none of them gives the technical
 * error text.
 */
package com.renrovo.pocket.utils;

import android.content.res.Resources;
import android.os.Bundle;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;

public class ErrorUtils {

    private final String errorMessage;

    public ErrorUtils(Bundle bundle) {
        errorMessage = getErrorFrom(bundle);
    }

    private String getErrorFrom(Bundle bundle) {
        String messageError = App.getStringBy(R.string.technical_error_message);
        if (bundle.get("isConnected") != null) {
            messageError = getMessageFromConnectedStatusFor(bundle.getBoolean("isConnected"));
        } else if (bundle.get("isContentNull") != null) {
            messageError = App.getStringBy(R.string.content_null_error_message);
        } else if (bundle.get("isMessageError") != null) {
            messageError = getErrorMessageFrom(bundle);
        }
        return messageError;
    }

    private String getMessageFromConnectedStatusFor(boolean isConnected) {
        return App.getStringBy(isConnected ? R.string.technical_error_message : R.string.network_error_message);
    }

    /**
     * The isMessageError value is a string resource name that is resolved in this package at run
     * time; a value "foo" looks up R.string.foo.
     */
    private String getErrorMessageFrom(Bundle bundle) {
        String nameInvalidContent = bundle.getString("isMessageError", App.getStringBy(R.string.technical_error_message));
        Resources resources = App.getInstance().getResources();
        int resourceID = resources.getIdentifier(nameInvalidContent, "string", App.getInstance().getPackageName());
        return App.getStringBy(resourceID);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
