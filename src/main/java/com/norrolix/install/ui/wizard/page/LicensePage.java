/*
 * License agreement page. It loads a localized license text file into a read-only text area, with
 * agree and disagree radio buttons below it. Page completion follows the radios and starts
 * incomplete with disagree selected, so Next stays disabled until the user agrees. On showing, the
 * wizard's Back button is hidden unless Globals.DM8 is set; it is made visible again when moving
 * to the next page.
 */
package com.norrolix.install.ui.wizard.page;

import com.norrolix.common.gui.util.ColorFactory;
import com.norrolix.common.gui.wizard.AbstractWizardPage;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.install.Constant;
import com.norrolix.install.ui.InstallMetaData;
import com.norrolix.install.ui.wizard.InstallWizard;
import com.norrolix.install.ui.wizard.InstallWizardDialog;
import com.norrolix.tool.Globals;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 安装协议页面 
 */

public class LicensePage extends AbstractWizardPage {

	public LicensePage(String pageName) {
		super(pageName);
		setDescription(Messages.getMessage("install.swt.licensepage.title"));
		setImageDescriptor(InstallWizard.getWizardPageImageDescriptor());
	}

	public void lazyCreateControl(Composite parent) {
		
		Composite rightComposite = new Composite(parent,4);
		GridLayout rightLayout = new GridLayout(4, false);
		rightLayout.horizontalSpacing = 10;
        rightLayout.verticalSpacing = 10;
		rightLayout.marginWidth = 10;
		rightLayout.marginHeight = 10;
		rightComposite.setLayout(rightLayout);
		GridData gridData=new GridData(SWT.FILL, SWT.FILL,true,true);
		gridData.horizontalSpan=4;
		rightComposite.setLayoutData(gridData);
		Label licenseHeadLabel = new Label(rightComposite, SWT.NONE);
		licenseHeadLabel.setText(Messages.getMessage("install.swt.licensepage.info.title"));
		gridData=new GridData(SWT.FILL, SWT.FILL,true,false,4,1);
		licenseHeadLabel.setBackground(rightComposite.getBackground());
		licenseHeadLabel.setLayoutData(gridData);
		Text licenseText = new Text(rightComposite, SWT.READ_ONLY|SWT.BORDER|SWT.WRAP|SWT.V_SCROLL|SWT.MULTI);
		// The background is forced to white except on OS codes 5 and 4.
		if(SystemUtil.getOS()!=5&&SystemUtil.getOS()!=4){
			licenseText.setBackground(ColorFactory.getColor(255, 255, 255));
		}
		
		gridData=new GridData(SWT.FILL, SWT.FILL,true,true);
		gridData.horizontalSpan=4;
		licenseText.setLayoutData(gridData);
		
		try{
			StringBuilder filePathSB = new StringBuilder();
            // The path takes the form SOURCE_DIR, separator, "license_", the locale's language
            // postfix, then ".txt".
            filePathSB.append(Constant.SOURCE_DIR + SystemUtil.FILE_SEPARATOR+"license"); 
            filePathSB.append("_").append(SystemUtil.getLanguagePostfixName(InstallMetaData.locale));
            filePathSB.append(".txt");
            
            File licenseFile = new File(filePathSB.toString());
            
            // The encoding is detected per file, and lines are rejoined with the platform line
            // separator.
            java.util.List<String> strList =FileUtil.readLines(licenseFile, FileUtil.getFileEncode(licenseFile));
            StringBuilder sb = new StringBuilder();
            for(int i =0;i<strList.size();i++)
                sb.append(strList.get(i)).append(SystemUtil.LINE_SEPARATOR);
            licenseText.setText(sb.toString());
			
		} catch(Throwable e){
		    e.printStackTrace();
		}
		
		
		
		// A spacer in column one, the two radios in columns two and three, and a 10-pixel spacer
		// in column four fill one grid row.
		Label kong=new Label(rightComposite,SWT.NONE);
		gridData=new GridData(SWT.FILL,SWT.FILL,true,false,1,1);
		kong.setLayoutData(gridData);
		kong.setBackground(rightComposite.getBackground());
		final Button [] radioButton={new Button(rightComposite, SWT.RADIO|SWT.RIGHT),
				new Button(rightComposite, SWT.RADIO|SWT.RIGHT)};
		radioButton[0].setText(Messages.getMessage("install.swt.licensepage.button.agree"));
		radioButton[1].setText(Messages.getMessage("install.swt.licensepage.button.disagree"));
		// Disagree is the default, matching setPageComplete(false) at the end.
		radioButton[1].setSelection(true);
		radioButton[0].setBackground(rightComposite.getBackground());
		radioButton[1].setBackground(rightComposite.getBackground());

		kong = new Label(rightComposite, SWT.NONE);
		gridData=new GridData();
		gridData.widthHint=10;
		kong.setLayoutData(gridData);
		kong.setBackground(rightComposite.getBackground());

		radioButton[0].addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event) {
			// SWT also fires selection on the radio being deselected, so the handler acts only
			// when this button is now selected.
			if(radioButton[0].getSelection()){
				setPageComplete(true);
				}
			}
		});
		radioButton[1].addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event) {
			if(radioButton[1].getSelection()){
				setPageComplete(false);
				}
			}
		});

		// Next stays disabled until agree is chosen.
		setPageComplete(false);
	}

	@Override
	public boolean beforeNextPageShow() {
		
		// The cast requires the wizard's container to be an InstallWizardDialog.
		InstallWizardDialog installWizardDialog = (InstallWizardDialog) getWizard().getContainer();
		Button backButton = installWizardDialog.getButton(IDialogConstants.BACK_ID);
		// Restores Back for later pages, since afterCurrentPageShow may have hidden it.
		backButton.setVisible(true);
		return super.beforeNextPageShow();
	}

	@Override
	public void afterCurrentPageShow(){
		InstallWizardDialog  installWizardDialog = (InstallWizardDialog )getWizard().getContainer();
	    Button  backButton= installWizardDialog.getButton(IDialogConstants.BACK_ID);
	    // Back is shown on this page only when Globals.DM8 is true.
	    if(Globals.DM8)
		    backButton.setVisible(true);
	    else
	    	backButton.setVisible(false);
	}
}
