/*
 * A Picasso request handler for "pony" URIs that returns a blank ALPHA_8 bitmap of the request's
 * target size, reported as loaded from memory, so no data is fetched.
 */
package com.renrovo.pocket.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

public class PonyRequestHandler extends RequestHandler {

    private static final String PONY_SCHEME = "pony";

    @Override
    public boolean canHandleRequest(Request data) {
      return (PONY_SCHEME.equals(data.uri.getScheme()));
    }

    @Override
    public Result load(Request request) {
        Bitmap image = Bitmap.createBitmap(request.targetWidth, request.targetHeight, Bitmap.Config.ALPHA_8);

        return new Result(image, Picasso.LoadedFrom.MEMORY);
    }
}
