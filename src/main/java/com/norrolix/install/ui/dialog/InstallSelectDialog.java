/*
 * Shows the first installer dialog, with no parent shell, where the user picks a UI language and a
 * time zone. Picking a language sets the default locale in Messages at once and relabels the
 * dialog through changeDialogTitles, which reads keys ending in _chs, _cht or _en. The positions
 * of the language entries shift with Globals.ENABLE_CHT, so every index test goes through
 * getLanguageComboIndex. On OK, the locale and the offset taken from the zone index are written to
 * InstallMetaData. If a Chinese entry was chosen while InstallCLIUtil.isSupportZH() is false, an
 * error is shown instead and the dialog stays open.
 */
package com.norrolix.install.ui.dialog;

import com.norrolix.common.gui.dialog.SimpleMessageDialog;
import com.norrolix.common.gui.util.ImageFactory;
import com.norrolix.common.gui.util.SWTUtility;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.install.resource.image.Images;
import com.norrolix.install.ui.InstallMetaData;
import com.norrolix.install.util.InstallCLIUtil;
import com.norrolix.install.util.TimeZoneUtil;
import com.norrolix.tool.Globals;

import java.util.Locale;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class InstallSelectDialog extends Dialog{
	private Label languageLabel;
	private Label timezoneLabel;

	private Combo languageCombo;
	private Combo timezoneCombo;

	public InstallSelectDialog(){
		// A null parent makes this a top-level shell.
		super( (Shell)null );

	}

	protected void constrainShellSize(){
		super.constrainShellSize();
		SWTUtility.centerShell( getShell() );
	}

	protected void configureShell( Shell shell ){
		shell.setText( Messages.getMessage( "install.swt.installselectdialog.title" ) );
		shell.setImage( ImageFactory.getImage( Images.INSTALL_TITLE_IMAGE ) );
		// This fixed size is not DPI-scaled; createButtonsForButtonBar later packs the shell to
		// its preferred size.
		shell.setSize( 480, 250 );
		super.configureShell( shell );
	}

	protected Control createContents(Composite parent){
		Control contents = super.createContents( parent );
		// Both areas exist only after super returns, so the OK button can be focused here and not
		// earlier.
		getButton( OK ).setFocus();
		return contents;
	}

	protected Control createDialogArea(Composite parent){
		Composite contentArea = (Composite)super.createDialogArea( parent );

		// Three columns: an icon spanning both rows, then a label and a combo on each row.
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginTop = 20;
		gridLayout.marginLeft = 20;
		gridLayout.marginRight = 20;
		gridLayout.verticalSpacing = 15;
		gridLayout.horizontalSpacing = 20;
		contentArea.setLayout( gridLayout );

		Label lImage = new Label( contentArea, SWT.NONE );
		lImage.setImage( ImageFactory.getImage( Images.INSTALL_TIMEZONE ) );
		GridData gridData = new GridData( SWT.LEFT, SWT.CENTER, false, false );
		gridData.verticalSpan = 2;
		lImage.setLayoutData( gridData );

		languageLabel = new Label( contentArea, SWT.NONE );
		languageLabel.setText( Messages.getMessage( "install.swt.installselectdialog.language.select" ) );
		languageLabel.setLayoutData( new GridData( SWT.RIGHT, SWT.CENTER, true, false ) );

		languageCombo = new Combo( contentArea, SWT.READ_ONLY );
		gridData = new GridData( SWT.FILL, SWT.CENTER, true, false );
		languageCombo.setLayoutData( gridData );
		// Items are added in the order getLanguageComboIndex assumes: chs, then cht only when
		// ENABLE_CHT is set, then en.
		languageCombo.add( Messages.getMessage( "install.swt.installselectdialog.language.chs" ) );
		if(Globals.ENABLE_CHT) {
			languageCombo.add(Messages.getMessage("install.swt.installselectdialog.language.cht"));
		}
		languageCombo.add( Messages.getMessage( "install.swt.installselectdialog.language.en" ) );

		timezoneLabel = new Label( contentArea, SWT.NONE );
		timezoneLabel.setText( Messages.getMessage( "install.swt.installselectdialog.time.select" ) );
		gridData = new GridData( SWT.RIGHT, SWT.CENTER, true, false );
		timezoneLabel.setLayoutData( gridData );

		timezoneCombo = new Combo( contentArea, SWT.READ_ONLY );
		gridData = new GridData( SWT.FILL, SWT.CENTER, true, false );
		timezoneCombo.setLayoutData( gridData );

		// Preselects the language from the current default locale: traditional Chinese maps to cht
		// only when it is enabled, other Chinese to chs, and anything else to en. select() does
		// not fire the listener added below, so the locale is not changed here.
		Locale locale = Messages.getDefaultLocale();
		if (SystemUtil.isZH(locale)) {
			if ( SystemUtil.isTraditionalChinese(locale) && Globals.ENABLE_CHT) {
				languageCombo.select(getLanguageComboIndex("cht"));
			} else {
				languageCombo.select(getLanguageComboIndex("chs"));
			}
		} else {
			languageCombo.select( getLanguageComboIndex( "en" ) );
		}

		languageCombo.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e){
				// Starts from the current default, so choosing cht while the locale is already
				// traditional Chinese keeps that locale; otherwise cht maps to the locale built
				// from LOCALE_HK.
				Locale tempLocale = Messages.getDefaultLocale();
				if ( languageCombo.getSelectionIndex() == getLanguageComboIndex( "chs" )){
					tempLocale = Locale.SIMPLIFIED_CHINESE;
				} else if ( languageCombo.getSelectionIndex() == getLanguageComboIndex( "cht" )){
					if(Globals.ENABLE_CHT) {
						if (!SystemUtil.isTraditionalChinese(tempLocale))
							tempLocale = SystemUtil.getLocaleFromStr(StringUtil.localeToString(SystemUtil.LOCALE_HK), false);
					}
				} else if ( languageCombo.getSelectionIndex() == getLanguageComboIndex( "en" )){
					tempLocale = Locale.US;
				}
				Messages.setDefaultLocale( tempLocale );
				InstallSelectDialog.this.changeDialogTitles();
			}
		} );

		initTimezoneCombo();

		return parent;
	}

	/**
	 * Refills the zone list and selects the entry for the current system offset, which also
	 * replaces any zone chosen earlier.
	 */
	private void initTimezoneCombo() {
		String[] timeZoneNames = TimeZoneUtil.getTimezoneNames().toArray(new String[]{});
		timezoneCombo.setItems( timeZoneNames );
		int timeZoneOffset = DateUtil.getCurTimeZoneOffset();
		// Selects by whole hours plus 12, which relies on the names list starting at -12 hours: an
		// offset of 480 gives 8 + 12 = 20, -300 gives 7, and integer division maps 330 to 17.
		timezoneCombo.select( timeZoneOffset / 60 + 12 );
	}

	/**
	 * The test passes for English, for any entry when Chinese is supported, and for everything but
	 * chs when ENABLE_CHT is false, because cht's index is then -1. Returning without
	 * super.okPressed keeps the dialog open.
	 */
	protected void okPressed(){
        // Chinese can only be chosen when the environment supports it
        if ((languageCombo.getSelectionIndex() != getLanguageComboIndex("chs")
                && (languageCombo.getSelectionIndex() != getLanguageComboIndex("cht") || !Globals.ENABLE_CHT))
			|| InstallCLIUtil.isSupportZH()) {
            InstallMetaData.locale = Messages.getDefaultLocale();
            // Reverses the mapping in initTimezoneCombo: index 20 gives (20 - 12) * 60 = 480.
            InstallMetaData.timeZone = (timezoneCombo.getSelectionIndex() - 12) * 60;
            super.okPressed();
		} else {
            SimpleMessageDialog.openError(this.getShell(),
                    Messages.getMessage("install.swt.installselectdialog.no_support_utf_8_zh"));
            return;
		}
	}

	protected void createButtonsForButtonBar(Composite parent){
		createButton( parent, IDialogConstants.OK_ID, Messages.getMessage( "install.swt.common.button.ok" ), true );
		createButton( parent, IDialogConstants.CANCEL_ID, Messages.getMessage( "install.swt.common.button.cancel" ), false );
		// Packing after the buttons exist resizes the shell from its configured size to fit its
		// contents.
		getShell().pack();
	}

	/**
	 * With ENABLE_CHT the positions are chs 0, cht 1, en 2; without it they are chs 0 and en 1,
	 * and cht is -1, which no selection index matches. Unknown keys fall back to 0.
	 */
	private int getLanguageComboIndex(String type){
		switch (type) {
			case "chs":
				return 0;
			case "cht":
				return Globals.ENABLE_CHT ? 1 : -1;
			case "en":
				return Globals.ENABLE_CHT ? 2 : 1;
			default:
				return 0;
		}
	}

	/**
	 * Refills the zone combo, which reselects the current system offset, then rebuilds each
	 * caption from its base key plus _chs, _cht or _en; a cht selection with ENABLE_CHT off falls
	 * back to _en.
	 */
	private void changeDialogTitles(){
		initTimezoneCombo();
		String postfixName = "en";
		if ( languageCombo.getSelectionIndex() == getLanguageComboIndex("chs") ){
			postfixName = "chs";
		} else if ( languageCombo.getSelectionIndex() == getLanguageComboIndex("cht") && Globals.ENABLE_CHT){
			postfixName = "cht";
		}
		postfixName = "_" + postfixName;
		getButton( OK ).setText( Messages.getMessage( new StringBuilder("install.swt.common.button.ok").append(postfixName).toString() ) );
		getButton( CANCEL ).setText(Messages.getMessage(new StringBuilder("install.swt.common.button.cancel").append(postfixName).toString()));

		languageLabel.setText( Messages.getMessage( new StringBuilder( "install.swt.installselectdialog.language.select" ).append( postfixName ).toString() ) );
		timezoneLabel.setText( Messages.getMessage( new StringBuilder("install.swt.installselectdialog.time.select").append( postfixName ).toString() ) );

		getShell().setText( Messages.getMessage( new StringBuilder("install.swt.installselectdialog.title").append( postfixName ).toString() ) );
		getShell().redraw();
	}
}
