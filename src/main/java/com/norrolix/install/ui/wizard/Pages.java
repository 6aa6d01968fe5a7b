/*
 * Names for the wizard pages, passed to the page constructors; InstallWizard uses the welcome,
 * license, key, component, directory, summary and install names.
 */
package com.norrolix.install.ui.wizard;

/**
 * install的所有步骤页面name
 */
public class Pages {
	
	public static final String WELCOME_PAGE="welcome";
	
	public static final String TIME_LANGUAGE_PAGE="time_language";
	
	public static final String LICENSE_PAGE="license";

	public static final String RELEASE_PAGE = "release";

	public static final String KEY_PAGE="key";
	
	public static final String COMPONENT_PAGE="component";
	
	public static final String DIRECTORY_PAGE="directory";
	
	public static final String SHORTCUTNAME_PAGE="shortcutname";
	
	public static final String SUMMARY_PAGE="summary";
	
	public static final String INSTALL_PAGE="install";
	public static final String INIT_DB_PAGE="initDB";

}
