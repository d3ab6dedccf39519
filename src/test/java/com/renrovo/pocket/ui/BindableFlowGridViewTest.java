package com.renrovo.pocket.ui;

import static org.junit.Assert.assertEquals;

import com.renrovo.pocket.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindableFlowGridViewTest {

    /** insert_divider defaults to true, so a plain list gets its row divider. */
    @Test
    public void dividerIsInsertedByDefault() {
        BindableFlowGridView list = new BindableFlowGridView(App.getInstance(), Robolectric.buildAttributeSet().build());
        assertEquals(1, list.getItemDecorationCount());
    }
}
