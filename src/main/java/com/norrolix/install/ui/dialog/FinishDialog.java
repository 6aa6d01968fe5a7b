/*
 * Shows the installer's closing dialog: a DPI-scaled banner image on the left, and a success
 * headline, a description and a checkbox on the right, above an OK/Cancel bar. JFace calls
 * configureShell first, then createContents, which builds the dialog area before the button bar,
 * so the checkbox listener can only use the okButton field once both exist. The checkbox writes
 * InstallMetaData.dmInit and switches the OK button between its init and finish captions.
 * Globals.SIMPLE_INSTALL switches the title and headline to variants that name the install type.
 */
package com.norrolix.install.ui.dialog;

import com.norrolix.common.gui.text.HtmlText;
import com.norrolix.common.gui.util.ColorFactory;
import com.norrolix.common.gui.util.FontFactory;
import com.norrolix.common.gui.util.ImageFactory;
import com.norrolix.common.gui.util.SWTUtility;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.install.resource.image.Images;
import com.norrolix.install.ui.InstallMetaData;
import com.norrolix.install.util.InstallUtil;
import com.norrolix.tool.Globals;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class FinishDialog extends Dialog{
    /**
     * Created in createButtonsForButtonBar and read by the checkbox listener to swap its caption.
     */
    private Button okButton;

    public FinishDialog(Shell parentShell){
        super(parentShell);
    }

    /**
     * Runs from open() after JFace has settled the shell size, so centering uses the final bounds
     * rather than the size set in configureShell.
     */
    protected void constrainShellSize(){
        super.constrainShellSize();
        SWTUtility.centerShell(getShell());
    }

    protected void configureShell(Shell shell){
        if (Globals.SIMPLE_INSTALL){
            shell.setText(Messages.getMessage("install.swt.finishdialog.title_simple",
                new Object[]{InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE)}));
        }else{
            shell.setText(Messages.getMessage("install.swt.finishdialog.title"));
        }
        shell.setImage(ImageFactory.getImage(Images.INSTALL_TITLE_IMAGE));
        // The 530x390 base size is scaled for the display DPI, like the banner width in
        // createDialogArea.
        shell.setSize(SWTUtility.scaleByDPI(530), SWTUtility.scaleByDPI(390));
        super.configureShell(shell);
    }

    protected Control createContents(Composite parent){
        Control contents = super.createContents(parent);
        // super builds both the dialog area and the button bar, so the OK button exists only after
        // it returns; focusing it keeps focus off the checkbox.
        getButton(OK).setFocus();
        return contents;
    }

    /**
     * Builds its own two-column grid directly on parent instead of using the default dialog area,
     * with every margin and spacing set to zero so the left banner reaches the shell edges; the
     * separator at the end spans both columns.
     */
    protected Control createDialogArea(Composite parent){
        Composite contentArea = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(2, false);

        gridLayout.marginTop = 0;
        gridLayout.marginLeft = 0;
        gridLayout.marginRight = 0;
        gridLayout.horizontalSpacing = 0;
        gridLayout.marginBottom = 0;
        gridLayout.marginHeight = 0;
        gridLayout.verticalSpacing = 0;
        gridLayout.marginWidth = 0;
        contentArea.setLayout(gridLayout);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        contentArea.setLayoutData(gridData);

        Composite leftPanel = new Composite(contentArea, SWT.NONE);
        gridLayout = new GridLayout(1, false);
        leftPanel.setLayout(gridLayout);
        gridData = new GridData(GridData.FILL_VERTICAL);
        gridData.widthHint = SWTUtility.scaleByDPI(146);
        leftPanel.setLayoutData(gridData);
        // The banner is scaled to the display DPI like the panel's 146-pixel width hint, so the
        // image and the column stay in step.
        Image backImg = ImageFactory.getImage(Images.FINISH_DESCRIPTOR_IMAGE);
        backImg = SWTUtility.scaleByDPI(backImg);
        leftPanel.setBackgroundImage(backImg);

        Composite rightPanel = new Composite(contentArea, SWT.NONE);
        gridLayout = new GridLayout(1, false);
        gridLayout.horizontalSpacing = 10;
        gridLayout.verticalSpacing = 10;
        if (SystemUtil.isUnix()){
            gridLayout.verticalSpacing = 5;
        }
        gridLayout.marginWidth = 5;
        gridLayout.marginHeight = 5;
        rightPanel.setLayout(gridLayout);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        rightPanel.setLayoutData(gridData);
        // The right panel is painted white only for OS codes other than 4 and 5; the headline,
        // description and checkbox copy whatever background the panel ends up with.
        if (SystemUtil.getOS() != 5 && SystemUtil.getOS() != 4)
        {
            rightPanel.setBackground(ColorFactory.getColor(255, 255, 255));
        }

        // Disabled and NO_FOCUS, so the headline is display-only; the leading line separator and
        // tab push the message down and indent it.
        HtmlText text = new HtmlText(rightPanel, SWT.READ_ONLY | SWT.WRAP | SWT.NO_FOCUS);
        text.setEnabled(false);
        if (Globals.SIMPLE_INSTALL){
            text.setText("<font color=\"#336699\">" + SystemUtil.LINE_SEPARATOR + "\t"
                + Messages.getMessage("install.swt.finishdialog.success_simple",
                    new Object[]{InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE)}) + "</font>");
        }else{
            text.setText("<font color=\"#336699\">" + SystemUtil.LINE_SEPARATOR + "\t"
                + Messages.getMessage("install.swt.finishdialog.success") + "</font>");
        }

        gridData = new GridData(GridData.FILL_HORIZONTAL);
        // Off Unix, the headline gets a bold 12-point copy of the JFace default font and a
        // DPI-scaled 45-pixel height hint; on Unix it keeps the default font and its natural
        // height.
        if(!SystemUtil.isUnix()){
            FontData fontData=JFaceResources.getDefaultFont().getFontData()[0];
            fontData.setStyle(SWT.BOLD);
            fontData.setHeight(12);
            Font font=FontFactory.getFont(fontData);
            gridData.heightHint = SWTUtility.scaleByDPI(45);
            text.setFont( font );
        }
        text.setLayoutData( gridData );
        text.setBackground( rightPanel.getBackground() );

        StyledText infoText = new StyledText( rightPanel, SWT.READ_ONLY | SWT.WRAP | SWT.NO_FOCUS );
        infoText.setEnabled( false );
        gridData = new GridData( SWT.BEGINNING, SWT.BEGINNING, true, false );
        infoText.setLayoutData( gridData );
        infoText.setLineSpacing( 8 );

        infoText.setBackground( rightPanel.getBackground() );

        infoText.setText( Messages.getMessage( "install.swt.finishdialog.descrip" ) );

        // Starts checked, which matches the init caption the OK button is given in
        // createButtonsForButtonBar.
        final Button initButton = new Button( rightPanel, SWT.CHECK );
        initButton.setText( Messages.getMessage( "install.swt.finishdialog.button.init" ) );
        initButton.setSelection( true );
        initButton.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
        initButton.setBackground( rightPanel.getBackground() );
        // Each toggle stores the choice in InstallMetaData.dmInit and swaps the OK caption between
        // init and finish, then lays out the shell again so the button fits the new text.
        initButton.addSelectionListener( new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (initButton.getSelection()) {
                    InstallMetaData.dmInit = true;
                    okButton.setText(Messages.getMessage("install.swt.common.button.init"));
                    getShell().layout();
                } else {
                    InstallMetaData.dmInit = false;
                    okButton.setText(Messages.getMessage("install.swt.common.button.finish"));
                    getShell().layout();
                }
            }
        } );

        Label line = new Label( contentArea, SWT.SEPARATOR | SWT.HORIZONTAL);
        line.setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1) );
        return parent;
    }

    @Override
    protected void createButtonsForButtonBar( Composite parent ){
        // The OK button is the default button and starts with the init caption because the
        // checkbox starts checked.
        okButton = createButton(parent, IDialogConstants.OK_ID,
            Messages.getMessage("install.swt.common.button.init" ), true);

        createButton(parent, IDialogConstants.CANCEL_ID,
            Messages.getMessage("install.swt.common.button.cancel" ), false);
    }

}
