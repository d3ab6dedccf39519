package com.renrovo.pocket.io;

import static org.junit.Assert.assertEquals;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

    @Test
    public void valuesAreTypedAndSharedBetweenInstances() {
        SettingsManager writer = new SettingsManager(App.getInstance());
        writer.setValue("push_registration_id", "reg-1");
        writer.setValue("app_version", 4);
        writer.setValue("registrationok", true);

        SettingsManager reader = new SettingsManager(App.getInstance());
        assertEquals("reg-1", reader.getValue("push_registration_id", ""));
        assertEquals(Integer.valueOf(4), reader.getValue("app_version", 0));
        assertEquals(Boolean.TRUE, reader.getValue("registrationok", false));
        assertEquals(Integer.valueOf(0), reader.getValue("registrationattempts", 0));
    }

    @Test
    public void resourcesAreReadByTheirType() {
        SettingsManager settings = new SettingsManager(App.getInstance());
        assertEquals("ThirdRail", settings.getValue(R.string.third_rail_context));
        assertEquals(Integer.valueOf(2), settings.getValue(R.integer.numberoftry));
        assertEquals(App.getInstance().getResources().getBoolean(R.bool.push_notifications_enabled),
                settings.<Boolean>getValue(R.bool.push_notifications_enabled));
    }
}
