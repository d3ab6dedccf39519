/*
 * Chooses the Fragment class for a navigation context name, and hands view mappings and the binder
 * to the base factory.
 */
package com.renrovo.pocket;

import android.app.Fragment;

import com.renrovo.binding.interfaces.IViewBinder;
import com.renrovo.pocket.interactive.PhotoGalleryFragment;
import com.renrovo.pocket.interactive.RefreshableFragment;
import com.renrovo.pocket.interactive.RefreshableThirRailFragment;
import com.renrovo.pocket.interactive.SettingsFragment;
import com.renrovo.pocket.interactive.SplashFragment;
import com.renrovo.tdmf.FragmentFactory;

import java.util.Map;

public class WhitelabelFragmentFactory extends FragmentFactory {
	public WhitelabelFragmentFactory(Map<String, Integer> fragmentToViewMappings, IViewBinder viewBinder) {
		super(fragmentToViewMappings, viewBinder);
	}

	@Override protected Fragment createFragmentForContext(String context) {
		// "Splash", "Photogallery" and "Settings" must match exactly, while "ThirdRail" ignores
		// case. Every other context gets a RefreshableFragment.
		return context.equals("Splash") ? new SplashFragment() :
				context.equals("Photogallery") ? new PhotoGalleryFragment() :
				context.equals("Settings") ? new SettingsFragment() :
				context.equalsIgnoreCase("ThirdRail") ? new RefreshableThirRailFragment() : new RefreshableFragment();
	}
}
