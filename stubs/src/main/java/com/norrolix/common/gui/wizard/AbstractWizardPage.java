// Stand-in for the maker's common GUI library: a wizard page with hooks the dialog calls on Next, Back and show.
package com.norrolix.common.gui.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.jface.wizard.WizardPage;

public abstract class AbstractWizardPage extends WizardPage
{
    protected AbstractWizardPage(String pageName)
    {
        super(pageName);
    }

    // The page's widgets go into a margin-less one-column container.
    @Override
    public void createControl(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        container.setLayout(layout);
        lazyCreateControl(container);
        setControl(container);
    }

    public abstract void lazyCreateControl(Composite parent);

    // Called on Next while this page is current; false keeps the wizard on this page.
    public boolean beforeNextPageShow()
    {
        return isPageComplete();
    }

    // Called on Back while this page is current; false keeps the wizard on this page.
    public boolean beforePreviousPageShow()
    {
        return getPreviousPage() != null;
    }

    // Called once this page has become the current page.
    public void afterCurrentPageShow()
    {
        getContainer().updateButtons();
    }
}
