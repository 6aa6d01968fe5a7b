/*
 * Modal installer dialog opened with no parent shell, with a fixed shell style and the installer
 * icon in the title bar.
 */
package com.norrolix.install.ui.wizard;

import com.norrolix.common.gui.util.ImageFactory;
import com.norrolix.common.gui.wizard.CommonWizardDialog;
import com.norrolix.install.resource.image.Images;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * 创建安装界面dialog
 */
public class InstallWizardDialog extends CommonWizardDialog {

	public InstallWizardDialog(Wizard wizard) {
		super(null, wizard);
	}
	@Override
	public void setShellStyle(int newShellStyle) {
		// The argument is ignored, so the shell always has a border, title, close and minimize
		// buttons and application modality, and can't be resized or maximized.
		super.setShellStyle(SWT.BORDER | SWT.TITLE | SWT.CLOSE | SWT.MIN | SWT.APPLICATION_MODAL | getDefaultOrientation());
	}

	@Override
	protected void configureShell(Shell newShell) {
		newShell.setImage(ImageFactory.getImage(Images.INSTALL_TITLE_IMAGE));
		super.configureShell(newShell);
	}
}
