// Stand-in for the maker's common GUI library: a wizard dialog that runs the page hooks of AbstractWizardPage.
package com.norrolix.common.gui.wizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

public class CommonWizardDialog extends WizardDialog
{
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
}
