/*
 * Keeps a share menu entry in step with the current item. setMenuItem stores the menu item and its
 * share provider, setValue gives the provider a plain-text send intent built from the item's title
 * and URL, and updateMenu hides the entry when the item has no URL. setMenuItem has to run before
 * setValue, or no intent is set until the next setValue.
 */
package com.renrovo.tdmf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ShareActionProvider;

import com.renrovo.tdmf.interfaces.IMenuItemHandler;

public class ShareMenuItemHandler implements IMenuItemHandler{
	
    private ShareActionProvider shareActionProvider;
    private MenuItem menuItem;
    private Item item;

	
	@Override
	public void onMenuItemClick() {
		
	}

	@Override
	public void updateMenu() {
		if (this.item != null)
			menuItem.setVisible(!this.item.Url.isEmpty());
	}
	
	@Override
	public void setValue(Object value) {
		this.item = (Item) value;
		if (shareActionProvider != null)
			shareActionProvider.setShareIntent(getShareIntent(this.item));
	}
	
    @Override
	public void setMenuItem(MenuItem menuItem) {
		this.menuItem = menuItem;
		this.shareActionProvider = (ShareActionProvider) menuItem.getActionProvider();
	}

    private Intent getShareIntent(Item item){
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, item.Title);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, item.Title + " - " + item.Url);
		return shareIntent;
    }
	
}
