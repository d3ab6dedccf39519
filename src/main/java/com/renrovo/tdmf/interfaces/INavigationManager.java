package com.renrovo.tdmf.interfaces;

/**
 * Navigation entry points. The navigate variants each take a context and the location of its feed.
 */
public interface INavigationManager {
	String getCurrentContext();
	void navigate(String context, String location);
	void navigateReplacing(String context, String location);
	void addThirdRail(String context, String location);
	void reload();
	void navigateWithNoNavigateFlag(String context, String location);
	void reloadThirRail();

	void reload(String location);
}
