// Stand-in for the maker's tool library: tells a non-root user which scripts root has to run; the
// paths are in a read-only text so they can be copied.
package com.norrolix.tool.dialog;

import com.norrolix.common.i18n.Messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RunRootShellDialog extends Dialog
{
    private final String[] scripts;

    public RunRootShellDialog(Shell parentShell, String[] scripts)
    {
        super(parentShell);
        this.scripts = scripts;
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        if (getParentShell() != null)
        {
            shell.setText(getParentShell().getText());
        }
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        Label label = new Label(area, SWT.WRAP);
        label.setText(Messages.getMessage("install.swt.installpage.mv_dmsvc_conf_info"));
        GridData labelData = new GridData(GridData.FILL_HORIZONTAL);
        labelData.widthHint = convertWidthInCharsToPixels(70);
        label.setLayoutData(labelData);
        Text text = new Text(area, SWT.BORDER | SWT.READ_ONLY | SWT.MULTI | SWT.H_SCROLL);
        text.setText(String.join(Text.DELIMITER, scripts));
        text.setLayoutData(new GridData(GridData.FILL_BOTH));
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }
}
