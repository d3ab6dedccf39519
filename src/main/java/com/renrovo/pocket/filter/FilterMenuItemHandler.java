package com.renrovo.pocket.filter;

import android.view.MenuItem;

import com.renrovo.tdmf.Section;
import com.renrovo.tdmf.interfaces.IMenuItemHandler;

/**
 * The filter menu item: shown only while the page has a filter section with items; a click
 * presents the choices.
 */
public class FilterMenuItemHandler implements IMenuItemHandler {

    private final IFilterPresenter presenter;
    private MenuItem menuItem;
    private Section filter = Section.empty;

    public FilterMenuItemHandler(IFilterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMenuItemClick() {
        presenter.present();
    }

    @Override
    public void updateMenu() {
        if (menuItem != null)
            menuItem.setVisible(filter.Items.length > 0);
    }

    /**
     * Takes the filter Section of the current page (Section.empty when it has none).
     */
    @Override
    public void setValue(Object value) {
        filter = (Section) value;
    }

    @Override
    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }
}
