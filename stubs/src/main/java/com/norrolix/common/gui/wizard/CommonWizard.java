// Stand-in for the maker's common GUI library: a wizard whose Finish state is set by its pages.
package com.norrolix.common.gui.wizard;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public abstract class CommonWizard extends Wizard
{
    private boolean canFinish;
    private boolean aboutAvailable;

    // Page names are unique within a wizard: a second page with a known name is skipped, since
    // addPages() may run twice (the subclass constructor and the dialog).
    @Override
    public void addPage(IWizardPage page)
    {
        for (IWizardPage existing : getPages())
        {
            if (existing.getName().equals(page.getName()))
            {
                return;
            }
        }
        super.addPage(page);
    }

    @Override
    public boolean canFinish()
    {
        return canFinish;
    }

    // Only records the answer: callers may be off the UI thread and refresh the buttons themselves.
    public void setCanFinish(boolean canFinish)
    {
        this.canFinish = canFinish;
    }

    // Whether an About button is offered; CommonWizardDialog shows none.
    public void setAboutAvailable(boolean aboutAvailable)
    {
        this.aboutAvailable = aboutAvailable;
    }
}
