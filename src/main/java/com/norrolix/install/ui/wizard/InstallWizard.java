/*
 * Sets up the installer wizard: the constructor adds the step pages in a fixed order, sets the
 * window title and turns off the about and help buttons. The welcome page is created and added
 * only when Globals.DM8 is set, so otherwise the license page comes first. With SIMPLE_INSTALL,
 * the title is filled from the install type name. performFinish only passes canFinish through, and
 * the static getWizardPageImageDescriptor supplies the DPI-scaled page image.
 */
package com.norrolix.install.ui.wizard;

import com.norrolix.common.gui.util.ImageFactory;
import com.norrolix.common.gui.util.SWTUtility;
import com.norrolix.common.gui.wizard.CommonWizard;
import com.norrolix.common.i18n.Messages;
import com.norrolix.install.resource.image.Images;
import com.norrolix.install.ui.wizard.page.ComponentPage;
import com.norrolix.install.ui.wizard.page.DirectoryPage;
import com.norrolix.install.ui.wizard.page.InstallPage;
import com.norrolix.install.ui.wizard.page.KeyPage;
import com.norrolix.install.ui.wizard.page.LicensePage;
import com.norrolix.install.ui.wizard.page.SummaryPage;
import com.norrolix.install.ui.wizard.page.WelcomePage;
import com.norrolix.install.util.InstallUtil;
import com.norrolix.tool.Globals;

import java.util.Properties;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * 安装大框
 */
public class InstallWizard extends CommonWizard {
	private LicensePage licensePage;
	private KeyPage keyPage;
	private ComponentPage componentPage;
	private DirectoryPage directoryPage;
	private SummaryPage summaryPage;
	private InstallPage installPage;
	private WelcomePage welcomePage;

	public Properties pros = new Properties();

	public InstallWizard() {
		// Runs before the dialog exists, so the page count is already non-zero when the dialog
		// calls addPages again.
		addPages();

		if (Globals.SIMPLE_INSTALL) {
			setWindowTitle(Messages.getMessage("install.swt.installwizard.title_simple",
					new Object[] { InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE) }));
		} else {
			setWindowTitle(Messages.getMessage("install.swt.installwizard.title"));
		}
		setAboutAvailable(false);
		setHelpAvailable(false);
	}

	/**
	 * 添加所有部分Page
	 */
	public void addPages() {
		// The dialog calls this hook again when it opens; the pages added by the constructor stay.
		if (getPageCount() > 0) {
			return;
		}
		// When the same DM8 flag guards both creation and addPage, a null welcome page is never
		// added.
		if (Globals.DM8) {
			welcomePage = new WelcomePage(Pages.WELCOME_PAGE);
		}
		licensePage = new LicensePage(Pages.LICENSE_PAGE);
		keyPage = new KeyPage(Pages.KEY_PAGE);
		componentPage = new ComponentPage(Pages.COMPONENT_PAGE);
		directoryPage = new DirectoryPage(Pages.DIRECTORY_PAGE);
		summaryPage = new SummaryPage(Pages.SUMMARY_PAGE);
		installPage = new InstallPage(Pages.INSTALL_PAGE);
		if (Globals.DM8) {
			addPage(welcomePage);
		}
		// The order of the addPage calls sets the order of navigation through the wizard.
		addPage(licensePage);
		addPage(keyPage);
		addPage(componentPage);
		addPage(directoryPage);
		addPage(summaryPage);
		addPage(installPage);
	}

	/**
	 * 完成安装
	 */
	@Override
	public boolean performFinish() {
		// Finishing succeeds exactly when canFinish says the wizard may finish; nothing else is
		// done here.
		return canFinish();
	}

	/**
	 * 获取所有的页面图片
	 */
	public static ImageDescriptor getWizardPageImageDescriptor() {
		return SWTUtility.scaleByDPI(ImageFactory.getImageDescriptor(Images.INSTALL_DESCRIPTOR_IMAGE));
	}

}
