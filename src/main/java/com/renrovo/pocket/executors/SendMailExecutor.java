package com.renrovo.pocket.executors;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renrovo.pocket.data.Behaviours;
import com.renrovo.pocket.utils.ContactUsMailGenerator;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.executors.IntentExecutorBase;
import com.renrovo.tdmf.interfaces.IWarningService;

/**
 * Opens a mail composer for items with the "isContactUs" behaviour: to the address in Url, with
 * Subtitle as subject and the generated app details as text.
 */
public class SendMailExecutor extends IntentExecutorBase {

    public SendMailExecutor(Context context, String title, String notFoundMessage, IWarningService warningService) {
        super(context, title, notFoundMessage, warningService);
    }

    @Override
    protected Intent buildIntent(Item item, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + item.Url));
        intent.putExtra(Intent.EXTRA_SUBJECT, item.Subtitle);
        intent.putExtra(Intent.EXTRA_TEXT, new ContactUsMailGenerator().generate());
        return intent;
    }

    @Override
    protected boolean internalExecute(Item item, String context) {
        return item.hasBehavior(Behaviours.CONTACT_US) && super.internalExecute(item, context);
    }
}
