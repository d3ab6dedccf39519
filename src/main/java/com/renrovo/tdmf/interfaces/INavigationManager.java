package com.renrovo.tdmf.interfaces;

/**
 * Navigation entry points. The navigate variants each take a behavior name and a homologation URL.
 */
public interface INavigationManager {
	String getCurrentContext();
	void navigate(String hasBehavior, String homologationUrl);
	void navigateReplacing(String hasBehavior, String homologationUrl);
	void addThirdRail(String hasBehavior, String homologationUrl);
	void reload();
	void navigateWithNoNavigateFlag(String hasBehavior, String homologationUrl);
	void reloadThirRail();

	void reload(String context);
}
