/*
 * Turns an item into a calendar insert intent, which the base class uses only after
 * internalExecute has checked the item's behaviour.
 */
package com.renrovo.pocket.executors;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.renrovo.pocket.data.Behaviours;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.executors.IntentExecutorBase;
import com.renrovo.tdmf.interfaces.IWarningService;

/**
 * Opens the calendar's new-event screen for items with the "addToCalendar" behaviour: the title,
 * and the item's date as the start.
 */
public class AddToCalendarExecutor extends IntentExecutorBase {

    public AddToCalendarExecutor(Context context, String title, String notFoundMessage, IWarningService warningService) {
        super(context, title, notFoundMessage, warningService);
    }

    @Override
    protected Intent buildIntent(Item item, Context context) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, item.Title);
        // Without a DateTime no begin time extra is added, so the event opens with only its title
        // filled in.
        if (item.DateTime != null)
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, item.DateTime.getMillis());
        return intent;
    }

    @Override
    protected boolean internalExecute(Item item, String context) {
        // The && short-circuits: an item without the behaviour returns false at once and never
        // reaches the base class, leaving it for other executors.
        return item.hasBehavior(Behaviours.ADD_TO_CALENDAR) && super.internalExecute(item, context);
    }
}
