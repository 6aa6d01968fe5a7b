/*
 * Builds the wizard's first page: a fixed-width image strip on the left, a bold title and
 * introduction text on the right, and a separator below both. The title and text differ between
 * simple and full installs and include the displayed version when there is one. The page also
 * controls the shared wizard dialog's Back button, hiding it while this page is shown and showing
 * it again on leaving forward.
 */
package com.norrolix.install.ui.wizard.page;

import com.norrolix.common.gui.text.HtmlText;
import com.norrolix.common.gui.util.ColorFactory;
import com.norrolix.common.gui.util.FontFactory;
import com.norrolix.common.gui.util.ImageFactory;
import com.norrolix.common.gui.util.SWTUtility;
import com.norrolix.common.gui.wizard.AbstractWizardPage;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.install.resource.image.Images;
import com.norrolix.install.ui.wizard.InstallWizard;
import com.norrolix.install.ui.wizard.InstallWizardDialog;
import com.norrolix.install.util.InstallUtil;
import com.norrolix.tool.Globals;
import com.norrolix.tool.util.VersionUtil;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class WelcomePage extends AbstractWizardPage {
    public WelcomePage(String pageName) {
        super(pageName);
        setDescription(Messages.getMessage("install.swt.welcomedialog.title"));
        setImageDescriptor(InstallWizard.getWizardPageImageDescriptor());
    }

	/**
	 * Lays out a two-column grid with no margins or spacing, so the image strip touches the edges
	 * and the separator spans both columns.
	 */
	public void lazyCreateControl(Composite parent)
	{
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginTop = 0;
        gridLayout.marginLeft = 0;
        gridLayout.marginRight = 0;
        gridLayout.horizontalSpacing = 0;
        gridLayout.marginBottom = 0;
        gridLayout.marginHeight = 0;
        gridLayout.verticalSpacing = 0;
        gridLayout.marginWidth = 0;
        composite.setLayout(gridLayout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        Composite leftComposite = new Composite(composite, SWT.NONE);
        gridLayout = new GridLayout(1, false);
        leftComposite.setLayout(gridLayout);
        GridData gridData = new GridData(GridData.FILL_VERTICAL);
        // The left strip is 146 pixels wide, scaled for the screen DPI, and fills the full height.
        gridData.widthHint = SWTUtility.scaleByDPI(146);
        leftComposite.setLayoutData(gridData);
        
        
        // The background image is scaled by the same DPI factor as the width so that the two
        // match.
        leftComposite
                .setBackgroundImage(SWTUtility.scaleByDPI(ImageFactory.getImage(Images.WELCOME_DESCRIPTOR_IMAGE)));
        
        Composite rightComposite = new Composite(composite, SWT.NONE);
        gridLayout = new GridLayout(1, false);
        gridLayout.horizontalSpacing = 10;
        gridLayout.verticalSpacing = 15;
        gridLayout.marginWidth = 5;
        gridLayout.marginHeight = 5;
        rightComposite.setLayout(gridLayout);
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
        rightComposite.setLayoutData(gridData);
        
        // The white background is skipped for OS codes 4 and 5; other widgets copy whichever
        // background results.
        if ((SystemUtil.getOS() != 5) && (SystemUtil.getOS() != 4)) {
            rightComposite.setBackground(ColorFactory.getColor(255, 255, 255));
        }

        HtmlText titleText = new HtmlText(rightComposite, SWT.WRAP|SWT.READ_ONLY|SWT.NO_FOCUS);
        titleText.setEnabled(false);
        // The version is inserted with a leading space only when it is non-empty, e.g. "8" becomes
        // " 8" and an empty version adds nothing.
        String majorVersion = StringUtil.trimToEmpty(VersionUtil.getShowVersion());
        if(Globals.SIMPLE_INSTALL){
        	// The title is wrapped in a font tag for colour, with a line separator before the
        	// message.
        	titleText.setText(new StringBuilder("<font color=\"#336699\">").append(SystemUtil.LINE_SEPARATOR).append(
        			Messages.getMessage("install.swt.welcomedialog.info.title_simple",
                            new Object[] {InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE), (StringUtil.isEmpty(majorVersion)?"":new StringBuilder(" ").append(majorVersion).toString())}))
                .append("</font>").toString());
        }else{
            titleText.setText(new StringBuilder("<font color=\"#336699\">").append(SystemUtil.LINE_SEPARATOR).append(
                    Messages.getMessage("install.swt.welcomedialog.info.title",
                                        new Object[] { (StringUtil.isEmpty(majorVersion)?"":new StringBuilder(" ").append(majorVersion).toString()) }))
                    .append("</font>").toString());
        }
        // bold the title
        FontData fd = JFaceResources.getDefaultFont().getFontData()[0];
        // Starts from the first FontData of the JFace default font and changes it to 12-point
        // bold.
        fd.setStyle(SWT.BOLD);
        fd.setHeight(12);
        Font font = FontFactory.getFont(fd);
        
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.heightHint = SWTUtility.scaleByDPI(45);
        // 部分系统要高一点
        if (SystemUtil.getOS() == 4) {
            // OS code 4 gets a 60-pixel title height instead of 45, both scaled for DPI.
            gridData.heightHint = SWTUtility.scaleByDPI(60);
        }
        titleText.setLayoutData(gridData);
        titleText.setFont(font);
        titleText.setEnabled(false);
        titleText.setBackground(rightComposite.getBackground());
        
        // The text is read-only and disabled so that it cannot take focus or edits, and it uses
        // 5-pixel line spacing.
        StyledText infoText = new StyledText(rightComposite, SWT.WRAP|SWT.READ_ONLY|SWT.NO_FOCUS);
        infoText.setEnabled(false);
        gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false);
        infoText.setLayoutData(gridData);
        infoText.setLineSpacing(5);
        infoText.setBackground(rightComposite.getBackground());
        
        // The message starts on a new line and is indented with a tab.
        if(Globals.SIMPLE_INSTALL){
            infoText.setText(new StringBuilder(SystemUtil.LINE_SEPARATOR).append("\t")
                             .append(Messages.getMessage("install.swt.welcomedialog.info.text_simple_dm8",new Object[] { InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE) }))
                             .toString());
        }else{
        	infoText.setText(new StringBuilder(SystemUtil.LINE_SEPARATOR).append("\t")
                    .append(Messages.getMessage("install.swt.welcomedialog.info.text_dm8"))
                    .toString());
        }
        
        // A horizontal separator that spans both grid columns under the image and text.
        Label leftLine = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        leftLine.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1));
	}

    
    @Override
	public boolean beforeNextPageShow()
    {
        InstallWizardDialog installWizardDialog = (InstallWizardDialog)getWizard().getContainer();
        //显示上一步按钮
        Button backButton = installWizardDialog.getButton(IDialogConstants.BACK_ID);
        // Makes Back visible again before the next page, undoing afterCurrentPageShow.
        backButton.setVisible(true);
        return super.beforeNextPageShow();
    }
    
    @Override
	public void afterCurrentPageShow() {
        InstallWizardDialog installWizardDialog = (InstallWizardDialog)getWizard().getContainer();
        //欢迎页隐藏上一步按钮
        Button backButton = installWizardDialog.getButton(IDialogConstants.BACK_ID);
        // Back is hidden because this is the first page and there is nowhere to return to.
        backButton.setVisible(false);
	}
    
}
