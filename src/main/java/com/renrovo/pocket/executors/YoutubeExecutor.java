package com.renrovo.pocket.executors;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renrovo.pocket.data.Behaviours;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.executors.IntentExecutorBase;
import com.renrovo.tdmf.interfaces.IWarningService;

/**
 * Opens the Url of items with the "isYoutubeVideo" behaviour in a player or browser. Other videos
 * pass on, to the Diva player further down the chain.
 */
public class YoutubeExecutor extends IntentExecutorBase {

    public YoutubeExecutor(Context context, String title, String notFoundMessage, IWarningService warningService) {
        super(context, title, notFoundMessage, warningService);
    }

    @Override
    protected Intent buildIntent(Item item, Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(item.Url));
    }

    @Override
    protected boolean internalExecute(Item item, String context) {
        return item.hasBehavior(Behaviours.YOUTUBE_VIDEO) && super.internalExecute(item, context);
    }
}
