// Stand-in for the maker's common GUI library: a wizard dialog that runs the page hooks of AbstractWizardPage.
package com.norrolix.common.gui.wizard;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class CommonWizardDialog extends WizardDialog
{
    private static final int ABOUT_ID = IDialogConstants.CLIENT_ID;

    public CommonWizardDialog(Shell parentShell, IWizard wizard)
    {
        super(parentShell, wizard);
    }

    @Override
    public Button getButton(int id)
    {
        return super.getButton(id);
    }

    // The starting page is shown by create(), so its hook runs here.
    @Override
    public void create()
    {
        super.create();
        pageShown(getCurrentPage());
    }

    @Override
    protected void nextPressed()
    {
        IWizardPage page = getCurrentPage();
        if (page instanceof AbstractWizardPage && !((AbstractWizardPage) page).beforeNextPageShow())
        {
            return;
        }
        super.nextPressed();
    }

    @Override
    protected void backPressed()
    {
        IWizardPage page = getCurrentPage();
        if (page instanceof AbstractWizardPage && !((AbstractWizardPage) page).beforePreviousPageShow())
        {
            return;
        }
        super.backPressed();
    }

    @Override
    public void showPage(IWizardPage page)
    {
        IWizardPage before = getCurrentPage();
        super.showPage(page);
        if (getCurrentPage() != before)
        {
            pageShown(getCurrentPage());
        }
    }

    private void pageShown(IWizardPage page)
    {
        if (page instanceof AbstractWizardPage)
        {
            ((AbstractWizardPage) page).afterCurrentPageShow();
        }
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        if (getWizard() instanceof CommonWizard && ((CommonWizard) getWizard()).isAboutAvailable())
        {
            createButton(parent, ABOUT_ID, "About", false);
        }
        super.createButtonsForButtonBar(parent);
    }

    @Override
    protected void buttonPressed(int buttonId)
    {
        if (buttonId == ABOUT_ID)
        {
            MessageDialog.openInformation(getShell(), "About", getWizard().getWindowTitle());
            return;
        }
        super.buttonPressed(buttonId);
    }
}
