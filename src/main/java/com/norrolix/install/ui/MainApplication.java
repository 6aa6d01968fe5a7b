/*
 * Runs the installer from start to finish. It registers image and message resources, then checks
 * the environment: whether a GUI can start, ulimit warnings, an earlier installation and the
 * target OS user. Next it asks for a language and runs the wizard modally. Each check can end run
 * early, and main always ends the JVM afterwards. The locale chosen in InstallSelectDialog is read
 * from InstallMetaData and applied before the wizard is built. After the wizard, componentSelect
 * and dmInit in InstallMetaData decide whether FinishDialog appears and whether the configuration
 * tool is launched.
 */
package com.norrolix.install.ui;

import com.norrolix.common.gui.dialog.SimpleMessageDialog;
import com.norrolix.common.gui.util.ImageFactory;
import com.norrolix.common.gui.util.SWTUtility;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.RegistryUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.system.user.OSUserUtil;
import com.norrolix.install.resource.image.Images;
import com.norrolix.install.ui.dialog.FinishDialog;
import com.norrolix.install.ui.dialog.InstallSelectDialog;
import com.norrolix.install.ui.wizard.InstallWizard;
import com.norrolix.install.ui.wizard.InstallWizardDialog;
import com.norrolix.install.util.InstallUtil;
import com.norrolix.tool.Globals;
import com.norrolix.tool.ToolStartup;
import com.norrolix.tool.util.UlimitUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class MainApplication {

	public void run() {
		// Images are looked up under both the tool and the installer packages, through both class
		// loaders.
		ImageFactory.addImagePackage("/com/norrolix/tool/resource/image");
		ImageFactory.addClassLoader(ToolStartup.class.getClassLoader());
		ImageFactory.addImagePackage("/com/norrolix/install/resource/image");
		ImageFactory.addClassLoader(MainApplication.class.getClassLoader());

		// The bundles are registered before any Messages.getMessage call, including the no-GUI
		// error printed further down.
		Messages.registerResource("/com/norrolix/tool/resource/i18n/serviceviewer/messages", this);
		Messages.registerResource("/com/norrolix/tool/resource/i18n/dbca/messages", this);
		Messages.registerResource("/com/norrolix/tool/resource/i18n/commons_gui/messages", this);
		Messages.registerResource("/com/norrolix/install/resource/i18n/messages", this);
		Messages.registerResource("/com/norrolix/install/resource/i18n/timezone", this);
		Messages.registerResource("/com/norrolix/tool/resource/i18n/base/messages", this);
		Messages.registerResource("/com/norrolix/tool/resource/i18n/commons_gui/messages", this);
		
		// win2000系统下拷贝reg.exe和sc.exe
		if (SystemUtil.isWin2000()) {
			// If the install.dir property is unset, the path becomes "null" plus the file name,
			// which does not exist, so the copy is skipped.
			File regExeFile = new File(System.getProperty("install.dir") + SystemUtil.FILE_SEPARATOR + "reg.exe");
			// 拷贝reg.exe到C:\\WINDOWS\\system32下面
			if (regExeFile.exists()) {
				try {
					// A failed copy is only printed, and installation continues.
					FileUtil.copy(regExeFile, new File("C:\\WINDOWS\\system32"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			File scExeFile = new File(System.getProperty("install.dir") + SystemUtil.FILE_SEPARATOR + "sc.exe");
			// 拷贝sc.exe到C:\\WINDOWS\\system32下面
			if (scExeFile.exists()) {
				try {
					FileUtil.copy(scExeFile, new File("C:\\WINDOWS\\system32"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// 非Windows系统检测能否启动图形界面及ulimit设置
		if (SystemUtil.getOS() != SystemUtil.WINDOWS) {
			// Without a usable display, the message goes to stderr and run returns; main then
			// exits.
			if (!SWTUtility.canInitGUI()) {
				System.err.println(Messages.getMessage("install.main_application.swt_no_init"));
				return;
			}
			// On non-Windows systems the ulimit check runs for every OS value except 7.
			if (SystemUtil.getOS() != 7) {
				checkUlimit();
			}
		}

		// This shell is never opened; it is the parent and centering anchor for the dialogs raised
		// by the checks below.
		Shell shell = new Shell();
		shell.setImage(ImageFactory.getImage(Images.INSTALL_TITLE_IMAGE));
		SWTUtility.centerShell(shell);

		// The earlier-install check runs first, so the user confirms overwriting before the OS
		// user is looked up.
		boolean flag = checkInstalled(shell);
		if (!flag) {
			return;
		}

		flag = checkDMDBA(shell);
		if (!flag) {
			return;
		}

		// 选择语言
		InstallSelectDialog installSelectDialog = new InstallSelectDialog();
		if (installSelectDialog.open() == Window.CANCEL) {
			return;
		}

		//安装过程时使用回语言
		Messages.setDefaultLocale(InstallMetaData.locale);
		SystemUtil.setDefaultLocale(InstallMetaData.locale);

		InstallWizard installWizard = new InstallWizard();
		InstallWizardDialog dialog = new InstallWizardDialog(installWizard);
		// Blocking means open returns only after the wizard closes, so its result and the
		// InstallMetaData values it leaves are final when read below.
		dialog.setBlockOnOpen(true);
		dialog.setPageSize(SWTUtility.scaleByDPI(650), SWTUtility.scaleByDPI(350));
		if (dialog.open() == Window.OK) {
			// componentSelect must be non-null here; the finish dialog appears only when both
			// server and client were selected.
			if (InstallMetaData.componentSelect.contains("server")
					&& InstallMetaData.componentSelect.contains("client")) {
				FinishDialog finishDialog = new FinishDialog(null);
				int continueFlag = finishDialog.open();
				// 安装成功之后启动dbca
				if (InstallMetaData.dmInit && continueFlag == Window.OK) {

					try {
						// 启动dbca配置页面
						String dmHome = new File(InstallMetaData.desPath).getCanonicalPath();
						// For example, desPath "/opt/x" gives workDir "/opt/x/tool" and
						// "/opt/x/tool/dbca.sh", or "dbca.exe" on Windows; getCanonicalPath first
						// resolves relative and ".." parts.
						String workDir = dmHome + SystemUtil.FILE_SEPARATOR + "tool";
						String dbcaPath = workDir + SystemUtil.FILE_SEPARATOR + "dbca" + ".";

						if (SystemUtil.getOS() == SystemUtil.WINDOWS) {
							dbcaPath += "exe"; // windows
						} else {
							dbcaPath += "sh"; // sh file
						}
						Map<String, String> map = System.getenv();
						// exec with an environment array replaces the whole environment, so the
						// parent's variables are copied first and DM_HOME is added on top.
						List<String> envList = new ArrayList<>();
						for (String key : map.keySet()) {
							envList.add(key + "=" + map.get(key));
						}
						envList.add("DM_HOME=" + dmHome);
						// 以数组形式传入，安装路径含空格时不被拆分
						Runtime.getRuntime().exec(new String[] { dbcaPath }, envList.toArray(new String[0]), new File(workDir));
					} catch (Exception e) {
						// A launch failure is shown as an error; the installation itself has
						// already finished.
						SimpleMessageDialog.openError(shell, Messages.getMessage("install.main_application.failed_to_start_dbca"), e);
					}
				}
			}
			// 提示环境变量生效方式
			if (SystemUtil.getOS() == 4 || SystemUtil.getOS() == 5
					|| SystemUtil.getOS() == 6) {
				System.out.println();
				// When SHELL is unset it becomes empty and the non-csh hint is printed;
				// "/bin/tcsh" contains "csh", so it gets the csh hint.
				String shellName = StringUtil.trimToEmpty(System.getenv("SHELL")).toLowerCase();
				if (shellName.contains("csh")) {
					System.out.println(Messages.getMessage("install.swt.installpage.evn_take_effect_info_csh"));
				} else {
					System.out.println(Messages.getMessage("install.swt.installpage.evn_take_effect_info"));
				}
			}

		}
	}

	/**
	 * Gathers one warning for each flag in DBCA_CHECK_FLAG_ARR, one per line. After trimming, an
	 * empty result means no dialog. The warning is advisory only, and run continues either way.
	 */
	private void checkUlimit() {
		StringBuffer sb = new StringBuffer();
		String warningInfo = "";

		for (String flag : UlimitUtil.DBCA_CHECK_FLAG_ARR) {
			warningInfo = UlimitUtil.getOneWarningInfo(flag);
			if (StringUtil.isNotEmpty(warningInfo)) {
				sb.append(warningInfo).append(SystemUtil.LINE_SEPARATOR);
			}
		}

		warningInfo = StringUtil.trimToEmpty(sb.toString());
		if (StringUtil.isNotEmpty(warningInfo)) {
			// A separate shell is made because run has not created its own shell yet when this is
			// called.
			Shell shell = new Shell();
			shell.setImage(ImageFactory.getImage(Images.INSTALL_TITLE_IMAGE));
			SWTUtility.centerShell(shell);
			warningInfo += Messages.getMessage("install.swt.installpage.check_ulimit_info") + SystemUtil.LINE_SEPARATOR;
			SimpleMessageDialog.openWarning(shell, warningInfo);
		}
	}

	/**
	 * Windows always passes and leaves targetOSUser unset. Elsewhere, root installs target the
	 * dmdba account, which must exist, while other users target themselves. Any Throwable from the
	 * lookups shows an error and returns false.
	 */
	private boolean checkDMDBA(Shell shell) {
		// 判断是否存在DMDBA用户
		if (!SystemUtil.isWindows()) {
			try {
				if (SystemUtil.isRoot()) {
					boolean dmdbaExists = OSUserUtil.isExistOSUser("dmdba");
					if (!dmdbaExists) {
						SimpleMessageDialog.openError(shell, Messages.getMessage("install.base.no_exist_dmdba"));
						return false;
					} else {
						InstallMetaData.targetOSUser = OSUserUtil.getOSUser("dmdba");
					}
				} else {
					InstallMetaData.targetOSUser = OSUserUtil.getCurrentOSUser();
				}

				// Anything this throws is caught below and stops the install.
				OSUserUtil.checkOSUserIsNull(InstallMetaData.targetOSUser);

				return true;
			} catch (Throwable e) {
				SimpleMessageDialog.openError(shell, Messages.getMessage("install.base.failed_get_os_user_info"), e);
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns true to go ahead, or the user's answer when an earlier install is found. Windows
	 * looks for any value under the registry key. OS value 2 scans the service status output,
	 * falling back from /sbin to /usr/bin. It returns true at once, without checking dm_svc.conf,
	 * when neither exists. Other systems check only /etc/dm_svc.conf.
	 */
	private boolean checkInstalled(Shell shell) {
		if (SystemUtil.getOS() == SystemUtil.WINDOWS) {
			String servicesKey = "HKLM\\SOFTWARE\\Norrolix";
			Map<String, String> subKey = RegistryUtil.getValues(servicesKey);
			// 判断服务器是否已经安装DM
			if (subKey.size() > 0) {
				// 确认是否继续安装
				return continueInstallDM(shell);
			}
		} else if (SystemUtil.getOS() == 2) {
			try {
				File serviceFile = new File("/sbin/service");
				String shellStr = "/sbin/service --status-all";
				if (!serviceFile.exists()) {
					serviceFile = new File("/usr/bin/service");
					if (!serviceFile.exists()) {
						return true;
					} else {
						shellStr = "/usr/bin/service --status-all";
					}
				}

				boolean serviceFound = false;
				// 判断服务器是否已经安装DM
				Process p = Runtime.getRuntime().exec(shellStr);
				// Closing the child's stdin means it cannot wait for input.
				p.getOutputStream().close();
				InputStreamReader isr = new InputStreamReader(p.getInputStream());
				BufferedReader br = new BufferedReader(isr);
				String str = "";
				while ((str = br.readLine()) != null) {
					// Reading stops at the first line naming either service.
					if (str.trim().contains("dmserverd") || str.trim().contains("DmService")) {
						serviceFound = true;
						break;
					}
				}
				// The rest of the output is not needed: the child ends and its streams are closed.
				p.destroy();
				if (serviceFound) {
					// 确认是否继续安装
					return continueInstallDM(shell);
				} else {
					File file = new File("/etc/dm_svc.conf");
					if (file.exists()) {
						// 确认是否继续安装
						return continueInstallDM(shell);
					} else {
						return true;
					}
				}
			} catch (Exception e) {
				// The error is only printed; control falls through to return true, and the install
				// proceeds.
				e.printStackTrace();
			}
		} else {
			File file = new File("/etc/dm_svc.conf");
			if (file.exists()) {
				// 确认是否继续安装
				return continueInstallDM(shell);
			} else {
				return true;
			}
		}
		return true;
	}

	private boolean continueInstallDM(Shell shell) {
		boolean confirmed = false;
		// In simple-install mode both lines of the prompt name the install type.
		if (Globals.SIMPLE_INSTALL) {
			confirmed = SimpleMessageDialog.openConfirm(shell, Messages.getMessage("install.swt.checkservice.simpledialog.mess1_simple",
					new Object[] { InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE) })
					+ SystemUtil.LINE_SEPARATOR
					+ Messages.getMessage("install.swt.checkservice.simpledialog.mess2_simple",
							new Object[] { InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE) }));
		} else {
			confirmed = SimpleMessageDialog.openConfirm(shell, Messages.getMessage("install.swt.checkservice.simpledialog.mess1") + SystemUtil.LINE_SEPARATOR
					+ Messages.getMessage("install.swt.checkservice.simpledialog.mess2"));
		}
		return confirmed;
	}

	public static void main(String[] args) {
		new MainApplication().run();

		// The JVM always ends with code 0, whether run finished or stopped at a check.
		System.exit(0);

	}
}
