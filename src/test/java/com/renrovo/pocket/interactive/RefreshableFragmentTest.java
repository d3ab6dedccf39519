package com.renrovo.pocket.interactive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.intents.TDMFIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J5: a failed feed opens the error screen over the page. */
@RunWith(RobolectricTestRunner.class)
public class RefreshableFragmentTest {

    @Test
    public void failedFeedOpensTheErrorScreen() {
        RefreshableFragment page = new RefreshableFragment();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.container);
        activity.setContentView(container);
        activity.getFragmentManager().beginTransaction().add(R.id.container, page).commitNow();

        Bundle extras = new Bundle();
        extras.putBoolean("isConnected", false);
        App.getLocalBroadcastManagerInstance().sendBroadcast(TDMFIntent.getFailedIntent(extras));
        shadowOf(Looper.getMainLooper()).idle();

        ErrorFragment error = (ErrorFragment) activity.getFragmentManager().findFragmentByTag(RefreshableFragment.errorTag);
        assertEquals(activity.getString(R.string.network_error_message),
                ((TextView) error.getView().findViewById(R.id.error_message)).getText().toString());
        // Releases the receiver registration the fragments share (destroying the activity would
        // run ErrorFragment.onDestroy, which pops the back stack while a transaction executes).
        page.onDestroy();
    }
}
