// Stand-in for the maker's common GUI library: a wizard whose Finish state is set by its pages.
package com.norrolix.common.gui.wizard;

import org.eclipse.jface.wizard.Wizard;

public abstract class CommonWizard extends Wizard
{
    private boolean canFinish;
    private boolean aboutAvailable;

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
