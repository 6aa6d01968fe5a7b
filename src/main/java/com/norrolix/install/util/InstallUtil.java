/*
 * Helper routines for an installer: they write the dm_svc.conf client configuration from a
 * template, drop tools and bundle entries for components that were not selected, and register and
 * start services. Services are handled through sc and net start on Windows, or through systemd or
 * an init script elsewhere. The routines also append environment lines to the shell profile, write
 * Windows environment and registry entries, rewrite JAVA_HOME in the shipped scripts, and record
 * the installed files with an MD5 of that record. External commands run on a single-thread
 * ExecutorService through ProcessCallable; the caller resets a shared ProcessProcessor before each
 * submit and polls it until it reports a result. Most state comes from static fields of
 * InstallMetaData (serviceMap, toolNameMap, desPath, locale, shortCutFullPath) and from Globals
 * flags. startDMAPService starts DmAPService by name on Windows, so that service must already be
 * registered, as createMonService does.
 */
package com.norrolix.install.util;

import com.norrolix.common.gui.dialog.SimpleMessageDialog;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.osservice.dm.DmOsServiceTypeUtil;
import com.norrolix.common.osservice.dm.model.process.DmAP;
import com.norrolix.common.osservice.dm.model.process.DmAuditMonitor;
import com.norrolix.common.osservice.dm.model.process.DmJobMonitor;
import com.norrolix.common.osservice.os.OsServiceConstant;
import com.norrolix.common.util.DigestUtil;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.ProcessCallable;
import com.norrolix.common.util.RegistryUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.system.user.OSUser;
import com.norrolix.install.Constant;
import com.norrolix.install.ui.InstallMetaData;
import com.norrolix.tool.Globals;
import com.norrolix.tool.util.LinuxServiceUtil;
import com.norrolix.tool.util.VersionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.swt.widgets.Shell;

/**
 * Holds only static methods and one static logger. No instance state is kept, so every method
 * depends only on its arguments, the file system, the registry and the shared static install
 * metadata.
 */
public class InstallUtil {

	private static final Log log = LogFactory.getLog(InstallUtil.class);

	
	/**
	 * 创建dm_svc.conf文件
	 */
	public static void createDmSvcConf(Locale locale, String timeZoneStr, String dmHome) {

		// A null, empty or whitespace-only time zone falls back to the literal "480". That value
		// is substituted for the %TIMEZONE% placeholder below.
		if (StringUtil.isEmpty(StringUtil.trimToEmpty(timeZoneStr))) {
			timeZoneStr = "480";
		}
		
		// 通过source目录中的dm_svc.conf文件构建文件内容
		String srcConfFilePath = Constant.SOURCE_DIR + SystemUtil.FILE_SEPARATOR + "dm_svc.conf";
		// Starts empty so that a failed template read, which only prints a stack trace, still lets
		// the method go on. In that case the replacements find nothing and the written file is
		// empty.
		String text = "";
		try {
			File srcConfFile = new File(srcConfFilePath);
			text = FileUtil.readText(srcConfFile, FileUtil.getFileEncode(srcConfFile));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The language token comes from getLanguageNameForDmSvcConf. For example, a locale that
		// SystemUtil treats as traditional Chinese yields CNT_HK, and any non-Chinese locale
		// yields EN.
		text = text.replace("%TIMEZONE%", timeZoneStr).replace("%LANGUAGE%", getLanguageNameForDmSvcConf(locale));
		// dm_svc.conf文件路径
		String destConfFilePath = getDmSvcConfFilePath();
		File confFile = new File(destConfFilePath);
		// The system-wide location from getDmSvcConfFilePath is written only on Windows or when
		// running as root. A non-root Unix user gets the file under dmHome/bin instead, and no
		// ownership change is made.
		if (SystemUtil.getOS() == SystemUtil.WINDOWS || SystemUtil.isRoot()) {
			try {
				FileUtil.writeText(confFile, text, SystemUtil.CURRENT_OS_ENCODING);
				// As root the new file belongs to root. It is then given the same owner and group
				// as the dmHome directory, so the install user owns it like the rest of the
				// installation.
				if (SystemUtil.getOS() != SystemUtil.WINDOWS) {
					String[] ownerAndGroupName = SystemUtil.getOwnerGroupPowerOfDirForLinux(dmHome);
					SystemUtil.chownToFile(confFile, ownerAndGroupName, false);
				}
			} catch (Throwable e) {
				log.error(e.getMessage(), e);
			}
		} else {
			try {
				FileUtil.writeText(new File(dmHome + "/bin/" + "dm_svc.conf"), text, SystemUtil.CURRENT_OS_ENCODING);
			} catch (Throwable e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Returns the system-wide dm_svc.conf location: under the Windows directory on Windows, or the
	 * fixed /etc path on every other OS.
	 */
	public static String getDmSvcConfFilePath() {
		if (SystemUtil.getOS() == SystemUtil.WINDOWS) {
			// If %WINDIR% cannot be read, C:\WINDOWS is assumed.
			String windowsDirStr = SystemUtil.getWinEnv("%WINDIR%");
			if (StringUtil.isEmpty(windowsDirStr)) {
				windowsDirStr = "C:\\WINDOWS";
			}
			String confFilePath = windowsDirStr + "\\system32\\" + "dm_svc.conf";
			// A 32-bit JVM on a system that has a SysWOW64 folder gets the file there instead of
			// system32. For example, with WINDIR C:\Windows and a 32-bit JVM the result is
			// C:\Windows\SysWOW64\dm_svc.conf.
			if(!SystemUtil.isJvm64() && new File(windowsDirStr + "\\SysWOW64").exists()) {
				confFilePath = windowsDirStr + "\\SysWOW64\\" + "dm_svc.conf";
			}
			return confFilePath;
		} else {
			return "/etc/" + "dm_svc.conf";
		}
	}

	/**
	 * Removes the dbca and dmservice launchers unless both components are selected, then trims
	 * bundles.info and deletes unselected GUI tools. On Windows the launchers end in .exe,
	 * elsewhere in .sh.
	 */
	public static void deleteExeForShortcut(List<String> componentList, String dmHome) {
		String extStr = "";
		if (SystemUtil.getOS() == SystemUtil.WINDOWS) {
			extStr = ".exe";
		}
		String toolPathStr = dmHome + SystemUtil.FILE_SEPARATOR + "tool" + SystemUtil.FILE_SEPARATOR;
		// The launchers survive only when the list contains both "server" and "client". A list of
		// ["server"] alone deletes them, and so does ["client"] alone.
		if (!componentList.contains("server") || !componentList.contains("client")) {
			FileUtil.delete(toolPathStr + "dbca" + (extStr.equals("") ? ".sh" : extStr));
			FileUtil.delete(toolPathStr + "dmservice" + (extStr.equals("") ? ".sh" : extStr));
		}
		deleteBundlesInfo(componentList, dmHome);
		// Tool removal is driven by the static InstallMetaData.toolNameMap, not by componentList.
		installGuiTool(dmHome, InstallMetaData.toolNameMap);
	}
	
	/**
	 * Edits the Equinox simpleconfigurator bundles.info under dmHome/tool. Nothing happens if the
	 * file is missing or if "server" was selected.
	 */
	public static void deleteBundlesInfo(List<String> componentList, String dmHome) {
		String bundlesInfoFilePath = dmHome + SystemUtil.FILE_SEPARATOR + "tool" + SystemUtil.FILE_SEPARATOR 
									+ "configuration" + SystemUtil.FILE_SEPARATOR + "org.eclipse.equinox.simpleconfigurator" 
									+ SystemUtil.FILE_SEPARATOR + "bundles.info";
		File bundlesInfoFile = new File(bundlesInfoFilePath);
		if (bundlesInfoFile.exists()) {
			if (!componentList.contains("server")) {
				try {
					List<String> strList = FileUtil.readLines(bundlesInfoFile, SystemUtil.CURRENT_OS_ENCODING);
					StringBuilder sb = new StringBuilder();
					// Every line that mentions the dbca or serviceviewer bundle is dropped. The
					// remaining lines are rewritten in their original order, each ending with the
					// platform line separator.
					for (String str : strList) {
						if (str.contains("com.norrolix.dbca") || str.contains("com.norrolix.serviceviewer")) {
							continue;
						}
						sb.append(str).append(SystemUtil.LINE_SEPARATOR);
					}
					FileUtil.writeText(bundlesInfoFile, sb.toString(), SystemUtil.CURRENT_OS_ENCODING);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	

	// 在Linux下，改变DM_HOME下的文件权限和属主
	public static void changeDMHomePower(String dmHome, OSUser osUser) {
		// Ownership is handed to the install user only when running as root, because only root can
		// chown to another user.
		if (SystemUtil.isRoot()) {
			SystemUtil.chownToFile(new File(dmHome), new String[] { osUser.getName(), osUser.getGroupName() }, true);
		}
		// Write permission is removed from the bin files whether or not the process is root.
		SystemUtil.removeWritePermissionForBinFile(new File(dmHome, "bin").getPath());
	}



	
	/**
	 * 注册监控相关的服务
	 * 
	 * @param vector :安装的组件
	 */
	public static void createMonService(List<String> vector, String dmHome,final Shell shell) {
		// 服务进程所在目录
		String binPath = dmHome + File.separator + "bin";
		// Outside Windows no service is registered here. Each service file in bin whose serviceMap
		// value is false is deleted, and the method returns.
		if (SystemUtil.getOS() != SystemUtil.WINDOWS) {
			for (String serviceName : InstallMetaData.serviceMap.keySet()) {
				String serviceFilePath = binPath + SystemUtil.FILE_SEPARATOR + serviceName;
				if (!InstallMetaData.serviceMap.get(serviceName)) {
					File file = new File(serviceFilePath);
					if (file.exists()) {
						file.delete();
					}
				}
			}
			return;
		} else {
			// On Windows, registration goes ahead when either "server" or "service" was selected.
			if (!vector.contains("server") && !vector.contains("service")) {
				return;
			}
		}
		int worked = 0;
		String command = "";
		// 注册服务
		ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
		Runtime runtime = Runtime.getRuntime();
		Process process = null;
		String[] commandArray = new String[0];
		// A single-thread executor runs the submitted commands one at a time in submission order.
		// It is shut down at the end of the method.
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		// Subkeys already present under the Norrolix key name services that this method has set up
		// before. Each block below is skipped when its service name is in this list.
		List<String> monList = RegistryUtil.getSubKeys("HKLM\\Software\\Norrolix");
		String servicesKey = "HKLM\\SYSTEM\\CurrentControlSet\\Services\\";
		
		// 注册monitor相关的服务
		File dmamonFile = new File(binPath + File.separator + "dmamon" + ".exe");
		// Each monitor service is registered only when three things hold: its exe is in bin, it
		// has no subkey yet under HKLM\Software\Norrolix (monList), and it is marked true in
		// serviceMap. If serviceMap has no entry for the name, unboxing the null throws a
		// NullPointerException.
		if (dmamonFile.exists() && !monList.contains("DmAuditMonitorService") && InstallMetaData.serviceMap.get("DmAuditMonitorService")) {
			// 注册前需要检查服务是否存在，如果存在，则删除
			List<String> amonServiceList = RegistryUtil.getSubKeys(servicesKey + "DmAuditMonitorService");
			// An existing Windows service entry of the same name is stopped and deleted first,
			// synchronously through Runtime.exec and waitFor. If this fails, the failure is only
			// logged and the sc create below is still attempted.
			if (amonServiceList.size() > 0) {
				try {
					log.info(Messages.getMessage("install.swt.installpage.service.delete.exist", new Object[] { "DmAuditMonitorService" }));
					String commandStop = "sc stop DmAuditMonitorService";
					String commandDelete = "sc delete DmAuditMonitorService";
					process = runtime.exec(commandStop);
					process.waitFor();
					process = runtime.exec(commandDelete);
					process.waitFor();
					log.info(Messages.getMessage("install.swt.installpage.service.delete.exist.success",new Object[] { "DmAuditMonitorService" }));
				} catch (InterruptedException | IOException e) {
					log.info(Messages.getMessage("install.swt.installpage.service.delete.exist.fail",new Object[] { "DmAuditMonitorService" }));
				}
			}
			log.info(Messages.getMessage("install.swt.installpage.service.reg", new Object[] { "DmAuditMonitorService" }));
			// With binPath C:\dm\bin this builds sc create  DmAuditMonitorService  binPath=
			// "C:\dm\bin\dmsvc.exe dmamon" DisplayName= DmAuditMonitorService. sc expects a space
			// after each "name=" option, and the quotes keep the dmsvc argument in the binary
			// path.
			command = new StringBuilder("sc create ").append(" DmAuditMonitorService ")
					.append(" binPath= \"").append(binPath).append(File.separator).append("dmsvc.exe ")
					.append("dmamon").append("\"").append(" DisplayName= ").append("DmAuditMonitorService")
					.toString();
			commandArray = ProcessCallable.getCmdArray(command);
			processProcessor.reset();
			executorService.submit(new ProcessCallable(commandArray, binPath, processProcessor));
			// Blocks the calling thread, checking every 100 ms, until the processor reports that
			// the command has finished. There is no timeout.
			while (!processProcessor.isValid()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (worked < 20) {
					worked += 2;
				}
			}
			
			if (!processProcessor.isSuccess()) {
				log.info(Messages.getMessage("install.swt.installpage.service.reg.fail", new Object[] { "DmAuditMonitorService" }));
				// SWT widgets may only be touched on the UI thread, so the error dialog is queued
				// with asyncExec. Without a shell the failure is only logged.
				if (shell != null) {
					shell.getDisplay().asyncExec(new Runnable() {
						@Override
						public void run() {
							SimpleMessageDialog.openError(shell, Messages.getMessage("install.swt.installpage.service.reg.fail", new Object[] { "DmAuditMonitorService" }));
						}
					});
				}
			} else {
				// After a successful create, the service's parameter values are added with empty
				// contents under its own subkey of the Norrolix key. That is the same key whose
				// subkeys fill monList.
				RegistryUtil.addValue("HKLM\\Software\\Norrolix\\DmAuditMonitorService", DmAuditMonitor.getUserIDParamKey(true), "");
				RegistryUtil.addValue("HKLM\\Software\\Norrolix\\DmAuditMonitorService", DmAuditMonitor.getPathParamKey(true), "");
				RegistryUtil.addValue("HKLM\\Software\\Norrolix\\DmAuditMonitorService", DmAuditMonitor.getSslPathParamKey(true), "");
				RegistryUtil.addValue("HKLM\\Software\\Norrolix\\DmAuditMonitorService", DmAuditMonitor.getSslPwdParamKey(true), "");
			}
			// The description command is sent whether or not the create command succeeded.
			command = new StringBuilder("sc description DmAuditMonitorService" + " \"").append(Messages.getMessage("install.swt.installpage.service.dmamon")).append("\"").toString();
			commandArray = ProcessCallable.getCmdArray(command);
			processProcessor.reset();
			executorService.submit(new ProcessCallable(commandArray, binPath, processProcessor));
			while (!processProcessor.isValid()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (worked < 20) {
					worked += 2;
				}
			}
			log.info(Messages.getMessage("install.swt.installpage.service.reg.success", new Object[] { "DmAuditMonitorService" }));
		}
		File dmjmonFile = new File(binPath + File.separator + "dmjmon" + ".exe");
		// Same sequence as the audit monitor: delete any existing entry, create, describe. On
		// success only three parameter values are written, with no path parameter.
		if (dmjmonFile.exists() && !monList.contains("DmJobMonitorService") && InstallMetaData.serviceMap.get("DmJobMonitorService")) {
			// 注册前需要检查服务是否存在，如果存在，则删除
			List<String> jmonServiceList = RegistryUtil.getSubKeys(servicesKey + "DmJobMonitorService");
			if (jmonServiceList.size() > 0) {
				try {
					log.info(Messages.getMessage("install.swt.installpage.service.delete.exist", new Object[] { "DmJobMonitorService" }));
					String commandStop = "sc stop DmJobMonitorService";
					String commandDelete = "sc delete DmJobMonitorService";
					process = runtime.exec(commandStop);
					process.waitFor();
					process = runtime.exec(commandDelete);
					process.waitFor();
					log.info(Messages.getMessage("install.swt.installpage.service.delete.exist.success", new Object[] { "DmJobMonitorService" }));
				} catch (InterruptedException | IOException e) {
					log.info(Messages.getMessage("install.swt.installpage.service.delete.exist.fail",new Object[] { "DmJobMonitorService" }));
				}
			}
			log.info(Messages.getMessage("install.swt.installpage.service.reg", new Object[] { "DmJobMonitorService" }));
			command = new StringBuilder("sc create DmJobMonitorService binPath= \"").append(binPath)
					.append(File.separator).append("dmsvc.exe ").append("dmjmon").append("\"").append(" DisplayName= ").append("DmJobMonitorService")
					.toString();
			commandArray = ProcessCallable.getCmdArray(command);
			processProcessor.reset();
			executorService.submit(new ProcessCallable(commandArray, binPath, processProcessor));
			while (!processProcessor.isValid()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (worked < 20) {
					worked += 2;
				}
			}
		
			if (!processProcessor.isSuccess()) {
				log.info(Messages.getMessage("install.swt.installpage.service.reg.fail", new Object[] { "DmJobMonitorService" }));
				if (shell != null) {
					shell.getDisplay().asyncExec(new Runnable() {
						@Override
						public void run() {
							SimpleMessageDialog.openError(shell, Messages.getMessage("install.swt.installpage.service.reg.fail", new Object[] { "DmJobMonitorService" }));
						}
					});
				}
			} else {
				RegistryUtil.addValue("HKLM\\Software\\Norrolix\\DmJobMonitorService", DmJobMonitor.getUserIDParamKey(true), "");
				RegistryUtil.addValue("HKLM\\Software\\Norrolix\\DmJobMonitorService", DmJobMonitor.getSslPathParamKey(true), "");
				RegistryUtil.addValue("HKLM\\Software\\Norrolix\\DmJobMonitorService", DmJobMonitor.getSslPwdParamKey(true), "");
			}
			command = new StringBuilder("sc description DmJobMonitorService" + " \"").append(Messages.getMessage("install.swt.installpage.service.dmjmon"))
					.append("\"").toString();
			commandArray = ProcessCallable.getCmdArray(command);
			processProcessor.reset();
			executorService.submit(new ProcessCallable(commandArray, binPath, processProcessor));
			while (!processProcessor.isValid()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (worked < 20) {
					worked += 2;
				}
			}
			log.info(Messages.getMessage("install.swt.installpage.service.reg.success", new Object[] { "DmJobMonitorService" }));
		}
	
		File dmimonFile = new File(binPath + File.separator + "dmimon" + ".exe");
		// Same sequence again for the instance monitor. Here success only creates the Norrolix
		// subkey, with no values.
		if (dmimonFile.exists() && !monList.contains("DmInstanceMonitorService") && InstallMetaData.serviceMap.get("DmInstanceMonitorService")) {
			// 注册前需要检查服务是否存在，如果存在，则删除
			List<String> imonServiceList = RegistryUtil.getSubKeys(servicesKey + "DmInstanceMonitorService");
			if (imonServiceList.size() > 0) {
				try {
					log.info(Messages.getMessage("install.swt.installpage.service.delete.exist", new Object[] { "DmInstanceMonitorService" }));
					String commandStop = "sc stop DmInstanceMonitorService";
					String commandDelete = "sc delete DmInstanceMonitorService";
					process = runtime.exec(commandStop);
					process.waitFor();
					process = runtime.exec(commandDelete);
					process.waitFor();
					log.info(Messages.getMessage("install.swt.installpage.service.delete.exist.success",new Object[] { "DmInstanceMonitorService" }));
				} catch (InterruptedException | IOException e) {
					log.info(Messages.getMessage("install.swt.installpage.service.delete.exist.fail",new Object[] { "DmInstanceMonitorService" }));
				}
			}
			log.info(Messages.getMessage("install.swt.installpage.service.reg", new Object[] { "DmInstanceMonitorService" }));
			command = new StringBuilder("sc create DmInstanceMonitorService binPath= \"").append(binPath)
					.append(File.separator).append("dmsvc.exe ").append("dmimon")
					.append("\"").append(" DisplayName= ").append("DmInstanceMonitorService").toString();
			commandArray = ProcessCallable.getCmdArray(command);
			processProcessor.reset();
			executorService.submit(new ProcessCallable(commandArray, binPath, processProcessor));
			while (!processProcessor.isValid()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (worked < 20) {
					worked += 2;
				}
			}
		
			if (!processProcessor.isSuccess()) {
				log.info(Messages.getMessage("install.swt.installpage.service.reg.fail", new Object[] { "DmInstanceMonitorService" }));
				if (shell != null) {
					shell.getDisplay().asyncExec(new Runnable() {
						@Override
						public void run() {
							SimpleMessageDialog.openError(shell, Messages.getMessage("install.swt.installpage.service.reg.fail",new Object[] { "DmInstanceMonitorService" }));
						}
					});
				}
			} else {
				RegistryUtil.addKey("HKLM\\Software\\Norrolix\\DmInstanceMonitorService");
			}
			command = new StringBuilder("sc description DmInstanceMonitorService" + " \"").append(Messages.getMessage("install.swt.installpage.service.dmimon"))
					.append("\"").toString();
			commandArray = ProcessCallable.getCmdArray(command);
			processProcessor.reset();
			executorService.submit(new ProcessCallable(commandArray, binPath, processProcessor));
			while (!processProcessor.isValid()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (worked < 20) {
					worked += 2;
				}
			}
			log.info(Messages.getMessage("install.swt.installpage.service.reg.success", new Object[] { "DmInstanceMonitorService" }));
		}

		// 注册dmap服务
		File dmapFile = new File(binPath + File.separator + "dmap" + ".exe");
		// The AP service is registered with start= auto, and unlike the monitor services no
		// existing service of the same name is stopped or deleted first.
		if (dmapFile.exists() && !monList.contains("DmAPService") && InstallMetaData.serviceMap.get("DmAPService")) {
			log.info(Messages.getMessage("install.swt.installpage.service.reg", new Object[] { "DmAPService" }));

			command = new StringBuilder("sc create DmAPService binPath= \"")
					.append(binPath).append(File.separator).append("dmsvc.exe ").append("dmap").append("\"")
					.append(" start= auto").append(" DisplayName= ").append("DmAPService").toString();

			commandArray = ProcessCallable.getCmdArray(command);
			processProcessor.reset();
			executorService.submit(new ProcessCallable(commandArray, binPath, processProcessor));
			while (!processProcessor.isValid()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (worked < 20) {
					worked += 2;
				}
			}
		
			if (!processProcessor.isSuccess()) {
				log.info(Messages.getMessage("install.swt.installpage.service.reg.fail", new Object[] { "DmAPService" }));
				if (shell != null) {
					shell.getDisplay().asyncExec(new Runnable() {
						@Override
						public void run() {
							SimpleMessageDialog.openError(shell, Messages.getMessage(
									"install.swt.installpage.service.reg.fail", new Object[] { "DmAPService" }));
						}
					});
				}
			} else {
				// Creates the subkey and adds an empty value for the dmap ini path parameter.
				RegistryUtil.addKey("HKLM\\Software\\Norrolix\\DmAPService");
				RegistryUtil.addValue("HKLM\\Software\\Norrolix\\DmAPService", DmAP.getDmapIniPathParamKey(true), "");
			}
			command = new StringBuilder("sc description DmAPService" + " \"")
					.append(Messages.getMessage("install.swt.installpage.service.dmap")).append("\"").toString();
			commandArray = ProcessCallable.getCmdArray(command);
			processProcessor.reset();
			executorService.submit(new ProcessCallable(commandArray, binPath, processProcessor));
			while (!processProcessor.isValid()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				if (worked < 20) {
					worked += 2;
				}
			}
			log.info(Messages.getMessage("install.swt.installpage.service.reg.success", new Object[] { "DmAPService" }));
		}
		// By now every submitted command has finished, because each one was polled to completion.
		// shutdown only releases the worker thread.
		executorService.shutdown();
	}

	/**
	 * windows获取快捷方式的被定义路径
	 */
	public static String getShortCutForWindows() {

		// Reads the current user's Programs folder from the Explorer Shell Folders registry key.
		String programPath = RegistryUtil.getValue("HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", "Programs");
		String shortCutProgramPath = "\\「开始」菜单\\程序";
		// The fallback subfolder name depends on the user language: the Chinese Start menu path
		// for "zh", and Start menu\Programs for every other language.
		if (!SystemUtil.USER_LANGUAGE.equalsIgnoreCase("zh")) {
			shortCutProgramPath = "\\Start menu\\Programs";
		}
		// The registry value is used only if that path exists. Otherwise the result is user.home
		// plus the fallback subfolder.
		if (!new File(programPath).exists()) {
			programPath = System.getProperty("user.home") + shortCutProgramPath;
		}
		return programPath;
	}


	/**
	 * Deletes each tool under dmHome/tool whose map value is false, adding .exe to the name on
	 * Windows. Tools marked true are left alone.
	 */
	public static void installGuiTool(String dmHome, Map<String, Boolean> toolNameMap) {
		Set<String> keySet = toolNameMap.keySet();
		for (String toolName : keySet) {
			if (!toolNameMap.get(toolName)) {
				String toolPath = dmHome + SystemUtil.FILE_SEPARATOR + "tool" + SystemUtil.FILE_SEPARATOR + toolName + (SystemUtil.getOS() == SystemUtil.WINDOWS ? ".exe" : "");
				new File(toolPath).delete();
			}
		}

	}

	/**
	 * 根据指定的目标数据 返回在所有安装组件中的存在的组件信息
	 * 
	 * @param targetList
	 */
	public static List<String> getInstallComps(List<String> targetList) {
		List<String> vector = new ArrayList<String>();
		// The result follows the order of Constant.ALL_INSTALL_COMP_ARR, not targetList's order.
		// Names not in that array are dropped.
		for (String tempCompStr : Constant.ALL_INSTALL_COMP_ARR) {
			if (targetList.contains(tempCompStr)) {
				vector.add(tempCompStr);
			}
		}
		return vector;
	}

	/**
	 * 安装linux~下的环境变量
	 * 
	 * @throws IOException
	 */
	public static void installUnixEnv(String dmHome, OSUser osUser) throws IOException {

		// Platforms that are neither Unix nor the special case below keep .bash_profile.
		String profileName = ".bash_profile";

		// Unix systems other than the default use .profile, and .cshrc when getOS() is 6. The
		// export/setenv choice in addLibPath depends on this file name.
		if (SystemUtil.isUnix()) {
			profileName = ".profile";
			if (SystemUtil.getOS() == 6) {
				profileName = ".cshrc";
			}
		}

		File profileFile = null;
		// As root the profile of the target OS user is edited. Otherwise the profile in the
		// current user's HOME is edited.
		if (SystemUtil.isRoot()) {
			profileFile = new File(osUser.getHome(), profileName);
		} else {
			profileFile = new File(System.getenv("HOME"), profileName);
		}

		// A missing profile is created empty and, as root, handed to the target user. Any failure
		// here is swallowed, and addLibPath then returns early if no regular file exists.
		if (!profileFile.exists()) {
			try {
				profileFile.createNewFile();
				// 给用户文件设定权限
				if (SystemUtil.isRoot()) {
					SystemUtil.chownToFile(profileFile, new String[] { osUser.getName(), osUser.getGroupName() }, false);
				}
			} catch (Throwable e) {
			}
		}
		addLibPath(profileFile, dmHome);
	}

	/**
	 * 添加bin目录到库路径环境变量下，并设置DM_HOME
	 * 
	 * @throws IOException
	 */
	private static void addLibPath(File profileFile, String dmHome) throws IOException {
		
		// The bin directory is appended to the library path variable, so the installed native
		// libraries can be found.
		String binPath = new File(dmHome, "bin").getPath();
		
		// Returns without any change if the profile is missing or is not a regular file.
		if (!profileFile.isFile()) {
			return;
		}
		// 添加写授权
		if (!profileFile.canWrite()) {
			// A read-only profile gets user and group write permission added before the append.
			SystemUtil.chmodXXXToFile(profileFile, "ug+w");
		}
		String pathName = SystemUtil.getLibPathName();

		String text = FileUtil.readText(profileFile, SystemUtil.CURRENT_OS_ENCODING);
		// csh sets an environment variable with "setenv NAME value", the other shells with
		// "export NAME=value".
		boolean csh = profileFile.getName().contains("csh");
		String envCommand = csh ? "setenv" : "export";
		String assign = csh ? " " : "=";
		// For bash with dmHome /opt/dm, this appends export NAME="$NAME:/opt/dm/bin" followed by
		// export DM_HOME="/opt/dm", where NAME comes from getLibPathName. For csh the same lines
		// use setenv NAME "...".
		text += SystemUtil.LINE_SEPARATOR + envCommand + " " + pathName + assign + "\"$" + pathName + ":" + binPath + "\"";
		text += SystemUtil.LINE_SEPARATOR + envCommand + " " + "DM_HOME" + assign + "\"" + dmHome + "\"" + SystemUtil.LINE_SEPARATOR;
		// This line is added only when getOS() is 4 and the JVM is 32-bit.
		if (SystemUtil.getOS() == 4 && !SystemUtil.isJvm64()) {
			text += envCommand + " LDR_CNTRL" + assign + "MAXDATA=0X80000000 ##DM##" + SystemUtil.LINE_SEPARATOR;
		}
		// The whole profile is rewritten with the appended lines. Nothing checks for lines added
		// earlier, so every call appends another copy.
		FileUtil.writeText(profileFile, text, SystemUtil.CURRENT_OS_ENCODING);
	}


	/**
	 * 启动DmAPService服务
	 * 
	 * @param vector :选装组件列表
	 * @param dmHome :数据库安装目录
	 * @param shell  :父shell
	 */
	public static void startDMAPService(List<String> vector, String dmHome, Shell shell) {

		// The AP service is started only when both "server" and "service" were selected. Either
		// one missing returns at once.
		if (!vector.contains("server") || !vector.contains("service")) {
			// 选装的组件里没有服务器端和服务安装端
			return;
		}

		int worked = 0;
		// 服务进程所在目录
		String binPath = dmHome + File.separator + "bin";
		String command;
		// The dmap binary must exist in bin: dmap.exe on Windows, dmap elsewhere. Otherwise
		// nothing is started.
		File dmapFile = new File(binPath, "dmap" + (SystemUtil.getOS() == SystemUtil.WINDOWS ? ".exe" : ""));
		if (!dmapFile.exists()) {
			return;
		}

		ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
		ExecutorService executorService = Executors.newSingleThreadExecutor();

		if (SystemUtil.getOS() == SystemUtil.WINDOWS) {
			// 注册的服务名统一规范----DmAPService

			// windows 环境下启动DmAPService服务
			command = "net start DmAPService";
			String[] commandArray = ProcessCallable.getCmdArray(command);
			processProcessor.reset();
			executorService.submit(new ProcessCallable(commandArray, binPath, processProcessor));
			// Polls every 500 ms until the start command finishes.
			while (!processProcessor.isValid()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				if (worked < 88) {
					worked += 2;
				}
			}
			// The Windows branch shuts the executor down here because both of its outcomes return.
			// The shutdown at the end covers the other branches.
			executorService.shutdown();
			if (processProcessor.isSuccess()) {
				// 启动成功
				log.info(Messages.getMessage("install.swt.installpage.service.start_success", new Object[] { "DmAPService" }));
				return;
			} else {
				if (shell != null) {
					shell.getDisplay().asyncExec(new Runnable() {
						@Override
						public void run() {
							// The error text is read inside the UI runnable. For example, an
							// errorInfo of "access denied" becomes a line separator, "access
							// denied" and another line separator, and an empty errorInfo becomes
							// just one line separator. The dmHome log directory is the third
							// message argument.
							String errorInfo = StringUtil.trimToEmpty(processProcessor.getErrorInfo());
							SimpleMessageDialog.openError(shell,
									Messages.getMessage("install.swt.installpage.service.start_fail_2",
											new Object[] { "DmAPService",
													(StringUtil.isEmpty(errorInfo) ? ""
															: (SystemUtil.LINE_SEPARATOR + errorInfo))
															+ SystemUtil.LINE_SEPARATOR,
													dmHome + SystemUtil.FILE_SEPARATOR + "log" }));
						}
					});
				}
				return;
			}

		} else {
			// Nothing is registered or started when getOS() returns 7, or when the process is not
			// root.
			if (SystemUtil.getOS() != 7) {
				if (SystemUtil.isRoot()) {
					// linux / unix root用户
					File binServiceFile = new File(binPath, "DmAPService");
					// Registration and start both require a DmAPService script in bin. Without it
					// this branch does nothing.
					if (binServiceFile.exists()) {
						// 注册linux服务
						try {
							if (Globals.IS_EL7) {
								// On EL7 the script is made executable, a systemd unit is
								// generated for it with an English description, and the unit is
								// enabled.
								LinuxServiceUtil.chmod755ToFile(binServiceFile);
								LinuxServiceUtil.createEL7ServiceFile(InstallMetaData.desPath, binServiceFile, DmOsServiceTypeUtil.getDmOsServiceDesc("AP", Locale.US), "", true);
								String[] commands = { "systemctl", "enable", "DmAPService.service"};
								processProcessor.reset();
								// The enable command is waited for before the start command below
								// resets the same processor, so that wait ends on start's result.
								executorService.submit(new ProcessCallable(commands, null, processProcessor));
								while (!processProcessor.isValid()) {
									try {
										Thread.sleep(500);
									} catch (InterruptedException e1) {
									}
								}
							} else {
								// 创建linux下的服务
								String systemServicePath = OsServiceConstant.LINUX_INITD_SERVICE_DIR + SystemUtil.FILE_SEPARATOR + "DmAPService";
								File systemServiceFile = new File(systemServicePath);
								FileUtil.move(binServiceFile, systemServiceFile);
								LinuxServiceUtil.chmod755ToFile(systemServiceFile);
								LinuxServiceUtil.createLinuxService("DmAPService", "AP");
							}

						} catch (IOException e1) {
							// A registration failure shows an error dialog, but the start command
							// below is still attempted.
							if (shell != null) {
								shell.getDisplay().asyncExec(new Runnable() {
									@Override
									public void run() {
										SimpleMessageDialog.openError(shell, Messages.getMessage("install.swt.installpage.service.start_fail", new Object[] { "DmAPService", e1.getMessage() }));
									}
								});
							}
						}
						
						List<String> commandList = new ArrayList<String>();
						// The service is started with systemctl on EL7. Otherwise the installed
						// service script is run with the start argument.
						if (Globals.IS_EL7) {
							commandList.add("systemctl");
							commandList.add("start");
							commandList.add("DmAPService.service");
						} else {
							commandList.add(LinuxServiceUtil.getServiceFilePath("DmAPService"));
							commandList.add("start");
						}

						log.info(Messages.getMessage("install.swt.installpage.service.start_ing", new Object[] { "DmAPService" }));
						processProcessor.reset();
						executorService.submit(new ProcessCallable(commandList, binPath, processProcessor, true));
						while (!processProcessor.isValid()) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e1) {
							}
							if (worked < 88) {
								worked += 2;
							}
						}
						// Success is only logged. A failure shows the same dialog layout as the
						// Windows branch.
						if (processProcessor.isSuccess()) {
							log.info(Messages.getMessage("install.swt.installpage.service.start_success", new Object[] { "DmAPService" }));
						} else {
							if (shell != null) {
								shell.getDisplay().asyncExec(new Runnable() {
									@Override
									public void run() {
										String errorInfo = StringUtil.trimToEmpty(processProcessor.getErrorInfo());
										SimpleMessageDialog.openError(shell, Messages.getMessage("install.swt.installpage.service.start_fail_2", new Object[] { "DmAPService", (StringUtil.isEmpty(errorInfo) ? "" : (SystemUtil.LINE_SEPARATOR + errorInfo)) + SystemUtil.LINE_SEPARATOR, dmHome + SystemUtil.FILE_SEPARATOR + "log" }));
									}
								});
							}
						}
					}
				}
			}

		}
		executorService.shutdown();
	}

	/**
	 * 设置 dm_home
	 */
	public static void installWindowsEnv(String dmHome) {

		if (SystemUtil.getOS() == SystemUtil.WINDOWS) {
			String[] commandArray = null;
			// On Windows XP the machine-wide DM_HOME variable is created through wmic. Other
			// Windows versions use setx with -m, which writes the system environment rather than
			// the user environment.
			if (SystemUtil.isWindowsXP()) {
				commandArray = new String[] { "cmd.exe", "/c", "wmic ENVIRONMENT create name=\"DM_HOME\", username=\"<system>\", VariableValue=\"" + dmHome + "\"" };
			} else {
				commandArray = new String[] { "setx.exe", "DM_HOME", dmHome, "-m" };
			}
			ExecutorService executorService = Executors.newSingleThreadExecutor();
			ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
			// Only the wmic command is given a working directory, the OS temp directory. setx runs
			// with null.
			executorService.submit(new ProcessCallable(commandArray, (SystemUtil.isWindowsXP() ? SystemUtil.CURRENT_OS_TMPDIR : null), processProcessor, true));
			while (!processProcessor.isValid()) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
			// A failure to set DM_HOME is only logged, and installation goes on.
			if (!processProcessor.isSuccess()) {
				log.error(Messages.getMessage("install.swt.installpage.dm_home_env.error"));
			}
			executorService.shutdown();
		}
	}
	
	/**
	 * 替换所有脚本中的硬编码JAVA_HOME
	 * @param dmHome 安装路径
	 */
	public static void replaceDMJavaHome(String dmHome) {
		
		// Nothing is rewritten unless the norrolix.java.home system property is set to a non-blank
		// value.
		String dmJavaHome = StringUtil.trimToEmpty(System.getProperty("norrolix.java.home"));
		
		if(StringUtil.isEmpty(dmJavaHome)) {
			return;
		}
		
		dmJavaHome = StringUtil.removeEndSeparatorOfPath(dmJavaHome, false);
		
		boolean addJre = false;
		String osArch = StringUtil.trimToEmpty(System.getProperty("os.arch")).toLowerCase();
		// On PowerPC architectures /jre is appended to the Java home written into the scripts.
		if(osArch.contains("ppc")) {
			addJre = true;
		}
		
		// 带有JAVA_HOME的安装、管理客户端类脚本如下，对此类脚本的JAVA_HOME硬编码进行替换
		List<File> clientToolScriptFileList = new  ArrayList<File>();
		File analyzerFile = new File(dmHome, "tool/analyzer");
		File consoleFile = new File(dmHome, "tool/console");
		File monitorFile = new File(dmHome, "tool/monitor");
		File managerFile = new File(dmHome, "tool/manager");
		File dtsFile = new File(dmHome, "tool/dts");
		File dbcaFile = new File(dmHome, "tool/dbca.sh");
		File dmserviceFile = new File(dmHome, "tool/dmservice.sh");
		File uninstallFile = new File(dmHome, "uninstall.sh");
		clientToolScriptFileList.add(analyzerFile);
		clientToolScriptFileList.add(consoleFile);
		clientToolScriptFileList.add(monitorFile);
		clientToolScriptFileList.add(managerFile);
		clientToolScriptFileList.add(dtsFile);
		clientToolScriptFileList.add(dbcaFile);
		clientToolScriptFileList.add(dmserviceFile);
		clientToolScriptFileList.add(uninstallFile);
		// A script that cannot be read, for example because its component was not installed, is
		// logged and skipped.
		for(File scriptFile : clientToolScriptFileList) {
			List<String> lineStrList = null;
			try {
				lineStrList = FileUtil.readLines(scriptFile, FileUtil.getFileEncode(scriptFile));
			} catch (IOException e) {
				log.error(Messages.getMessage("install.installutil.failed_read_file", new Object[] { scriptFile.getPath() }), e);
				continue;
			}
			StringBuilder sb = new StringBuilder();
			for(String lineStr : lineStrList) {
				// Every line is trimmed, so the rewritten scripts lose all indentation. Only lines
				// that start with JAVA_HOME= after trimming are replaced. For example, with
				// /usr/java on ppc the new line is JAVA_HOME="/usr/java/jre".
				lineStr = StringUtil.trimToEmpty(lineStr);
				if(lineStr.startsWith("JAVA_HOME=")) {
					lineStr = "JAVA_HOME=\""+dmJavaHome+(addJre ? "/jre" : "")+"\"";
				}
				sb.append(lineStr).append(SystemUtil.LINE_SEPARATOR);
			}
			try {
				// The script is rewritten in the current OS encoding with the platform line
				// separator, whatever encoding was detected on read.
				FileUtil.writeText(scriptFile, sb.toString(), SystemUtil.CURRENT_OS_ENCODING);
			} catch (IOException e) {
				log.error(Messages.getMessage("install.installutil.failed_to_modify_java_home", new Object[] { scriptFile.getPath() }), e);
			}
		}
	}
	
	
	public static final String getInstallTypeName(int installType) {
		return getInstallTypeName(installType, false);
	}
	
	/**
	 * Maps install types 1 to 4 to a fixed code when simplified is true, or to a localized name
	 * otherwise. For example, (2, true) gives "DMRWC". Any other type gives an empty string.
	 */
	public static final String getInstallTypeName(int installType, boolean simplified) {
		String returnStr = "";
		switch(installType) {
			case 1:
				if(simplified) {
					returnStr = "DMDSC";
				} else {
					returnStr = Messages.getMessage("install.installutil.install_type_name_dsc");
				}
				break;
			case 2:
				if(simplified) {
					returnStr = "DMRWC";
				} else {
					returnStr = Messages.getMessage("install.installutil.install_type_name_rwc");
				}
				break;
				case 3:
					if(simplified) {
						returnStr = "DMMPP";
					} else {
						returnStr = Messages.getMessage("install.installutil.install_type_name_mpp");
					}
					break;
			case 4:
				if(simplified) {
					returnStr = "DMDataWacth";
				} else {
					returnStr = Messages.getMessage("install.installutil.install_type_name_datawatch");
				}
				break;
		}
		return returnStr;
	}
	
	public static String getDmBuildPropFilePath() {
		// When getOS() returns 7 the path is fixed under /tmp. Otherwise it is built from the
		// java.io.tmpdir property.
		if (SystemUtil.getOS() == 7) {
			return "/tmp/dm_build.properties";
		} else {
			return new File(System.getProperty("java.io.tmpdir"), "dm_build.properties").getPath();
		}
	}
	
	/**
	 * 创建已安装文件列表
	 * @param dmHome 安装路径
	 * @param pathList 已安装文件路径列表
	 * @return 列表文件的MD5值
	 * @throws Exception 
	 */
	public static String createInstalledFilesRecord(String dmHome, List<String> pathList) throws Exception {
		// 创建文档目录的安装列表
		addExtraFilePaths(dmHome, "doc", pathList, "pdf");
		// 在非Windows平台下，获取安装软件脚本文件//获取安装快捷方式的桌面配置文件
		if (SystemUtil.getOS() != SystemUtil.WINDOWS) {
			// Outside Windows the .sh files under script and the .desktop files under desktop are
			// also recorded. The desktop .directory file is added explicitly.
			addExtraFilePaths(dmHome, "script", pathList, "sh");
			addExtraFilePaths(dmHome, "desktop", pathList, "desktop");
			pathList.add("desktop" + SystemUtil.FILE_SEPARATOR + ".directory");
			// A non-root install also records the root_installer.sh script that it leaves behind.
			if (!SystemUtil.isRoot()) {
				pathList.add("script"+ SystemUtil.FILE_SEPARATOR +"root" + SystemUtil.FILE_SEPARATOR + "root_installer.sh");
			}
		}
		// 添加bin目录的安装列表
		pathList.add("bin");
		// 添加drivers目录的安装列表
		pathList.add("drivers");

		// 添加uninstall目录中lib下的server.zip
		pathList.add("uninstall" + SystemUtil.FILE_SEPARATOR + "lib" + SystemUtil.FILE_SEPARATOR + "server.zip");
		// files.data,有关安装文件的数据文件
		pathList.add("uninstall" + SystemUtil.FILE_SEPARATOR + "files.data");
		// 卸载程序本身
		pathList.add("uninstall" + (SystemUtil.getOS() == SystemUtil.WINDOWS ? ".exe" : ".sh"));

		// Trims every entry and drops duplicates, keeping the first occurrence in order. The
		// caller's list is then refilled in place, so after this call it holds the same entries
		// that are written to the record.
		List<String> pathNewList = new ArrayList<String>();
		for (int i = 0; i < pathList.size(); i++) {
			String str = StringUtil.trimToEmpty(pathList.get(i));
			if (!pathNewList.contains(str)) {
				pathNewList.add(str);
			}
		}
		pathList.clear();
		pathList.addAll(pathNewList);
		
		try {
			// The record lists itself as uninstall/files.data. It is deleted and written again
			// from scratch.
			File installedFilesRecord = new File(dmHome, "uninstall/files.data");
			if (installedFilesRecord.exists()) {
				installedFilesRecord.delete();
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < pathList.size(); i++) {
				sb.append(pathList.get(i)).append(SystemUtil.LINE_SEPARATOR);
			}
			// The newline-joined path list is encrypted before it is written. The returned value
			// is the MD5 digest of the file as written, not of the plain list.
			String encryptStr = StringUtil.encrypt(sb.toString());
			FileUtil.writeText(installedFilesRecord, encryptStr, SystemUtil.CURRENT_OS_ENCODING);
			return DigestUtil.getDigest("MD5", installedFilesRecord);
		} catch (Exception e) {
			// Any failure, including one from encryption or digesting, is rethrown as a single
			// localized Exception with the cause attached.
			throw new Exception(Messages.getMessage("install.installutil.failed_to_write_file_list"), e);
		}
	}
	
	/**
	 * Recursively adds the paths, relative to dmHome, of the files under dmHome/dirName whose
	 * extension matches. Subdirectories are always descended into; the extension filter applies
	 * only to files.
	 */
	private static void addExtraFilePaths(String dmHome, String dirName, List<String> pathList, String fileExtension) {
		File dirFile = new File(dmHome, dirName);
		// A missing directory adds nothing.
		if (!dirFile.exists()) {
			return;
		}
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			File tmpFile = files[i];
			if (tmpFile.isDirectory()) {
				addExtraFilePaths(dmHome, dirName + SystemUtil.FILE_SEPARATOR + tmpFile.getName(), pathList, fileExtension);
			} else {
				// An empty extension accepts every file. Otherwise the comparison ignores case, so
				// "PDF" matches "pdf".
				if(StringUtil.isNotEmpty(fileExtension)) {
					String tmpfileExtension = FileUtil.getFileExtension(tmpFile.getPath());
					if(!fileExtension.equalsIgnoreCase(tmpfileExtension)) {
						continue;
					}
				}
				
				// Cuts off the dmHome prefix. For dmHome /opt/dm, /opt/dm/doc/a.pdf becomes
				// /doc/a.pdf and then doc/a.pdf. For dmHome /opt/dm/ the cut already gives
				// doc/a.pdf, so the leading separator is removed only when present.
				String filePath = tmpFile.getPath().substring(dmHome.length());
				if (filePath.charAt(0) == '/' || filePath.charAt(0) == '\\') {
					filePath = filePath.substring(1);
				}
				if (!pathList.contains(filePath)) {
					pathList.add(filePath);
				}
			}
		}
	}
	
	/**
	 * 获取模块显示名称
	 * @param moduleName
	 */
	public static String getModuleName(String moduleName) {
		// Matching ignores case, and several aliases share a name. For example, "jdk" gives the
		// default module name and "clt" gives the server module name.
		if (moduleName.equalsIgnoreCase("default") ||
			moduleName.equalsIgnoreCase("jdk")
		) {
			return Messages.getMessage("install.installutil.module_default");
		} else if (moduleName.equalsIgnoreCase("server") ||
			moduleName.equalsIgnoreCase("clt")) 
		{
			return Messages.getMessage("install.installutil.module_server");
		} else if (moduleName.equalsIgnoreCase("client") ||
			moduleName.equalsIgnoreCase("gui")) 
		{
			return Messages.getMessage("install.installutil.module_client");
		} else if (moduleName.equalsIgnoreCase("drivers")) {
			return Messages.getMessage("install.installutil.module_drivers");
		} else if (moduleName.equalsIgnoreCase("manual")) {
			return Messages.getMessage("install.installutil.module_manual");
		} else if (moduleName.equalsIgnoreCase("service")) {
			return Messages.getMessage("install.installutil.module_service");
		} else {
			// An unknown module name is shown upper-cased. For example, "odbc" becomes "ODBC".
			return moduleName.toUpperCase();
		}
	}

	
	/**
	 * windows环境下写入注册表
	 * 
	 */
	public static void installDMReg() {

		// 注册表中添加卸载数据库的信息
		if (Globals.SIMPLE_INSTALL) {
			// The Windows uninstall entry is keyed by the lower-cased version string followed by
			// "Uninst". A simple install puts the localized install type name into DisplayName.
			RegistryUtil.addValue(new StringBuilder("HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(Constant.DM_VERSION_STR.toLowerCase()).append("Uninst").toString(), "DisplayName", Messages.getMessage("install.swt.installpage.log.reg.dbms_simple", new Object[] { getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE) }));
		} else {
			RegistryUtil.addValue(new StringBuilder("HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(Constant.DM_VERSION_STR.toLowerCase()).append("Uninst").toString(), "DisplayName", Messages.getMessage("install.swt.installpage.log.reg.dbms"));
		}
		// DisplayVersion is the trimmed show version.
		String majorVersion = StringUtil.trimToEmpty(VersionUtil.getShowVersion());
		RegistryUtil.addValue(new StringBuilder("HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(Constant.DM_VERSION_STR.toLowerCase()).append("Uninst").toString(), "DisplayVersion", majorVersion);
		RegistryUtil.addValue(new StringBuilder("HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(Constant.DM_VERSION_STR.toLowerCase()).append("Uninst").toString(), "Publisher", Messages.getMessage("install.swt.installpage.log.reg.dbmscomp"));
		RegistryUtil.addValue(new StringBuilder("HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(Constant.DM_VERSION_STR.toLowerCase()).append("Uninst").toString(), "URLInfoAbout", "www.dbvendor.example");
		RegistryUtil.addValue(new StringBuilder("HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(Constant.DM_VERSION_STR.toLowerCase()).append("Uninst").toString(), "DisplayIcon", InstallMetaData.desPath + "\\uninstall.exe");
		RegistryUtil.addValue(new StringBuilder("HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(Constant.DM_VERSION_STR.toLowerCase()).append("Uninst").toString(), "UninstallString", InstallMetaData.desPath + "\\uninstall.exe");

		// 禁止用户对程序进行修改和修复
		RegistryUtil.addValue(new StringBuilder("HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(Constant.DM_VERSION_STR.toLowerCase()).append("Uninst").toString(), "NoModify", "REG_DWORD", "00000001");
		RegistryUtil.addValue(new StringBuilder("HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(Constant.DM_VERSION_STR.toLowerCase()).append("Uninst").toString(), "NoRepair", "REG_DWORD", "00000001");
		
		// The product key records the install path, the locale as a string and the shortcut path.
		RegistryUtil.addValue("HKLM\\Software\\Norrolix", "Path", InstallMetaData.desPath);
		RegistryUtil.addValue("HKLM\\Software\\Norrolix", "Language", StringUtil.localeToString(InstallMetaData.locale));
		RegistryUtil.addValue("HKLM\\Software\\Norrolix", "ShortCut", InstallMetaData.shortCutFullPath);
	}
	
	
	
	/**
	 * Registers the ODBC driver name as installed, and points its Driver and Setup values at
	 * bin\dodbc.dll under the install path.
	 */
	public static void installODBCReg() {

		// ODBC注册表设置
		RegistryUtil.addValue("HKLM\\Software\\ODBC\\ODBCINST.INI\\ODBC Drivers", "DM8 ODBC DRIVER", "Installed");
		RegistryUtil.addValue("HKLM\\Software\\ODBC\\ODBCINST.INI\\DM8 ODBC DRIVER", "Driver", InstallMetaData.desPath + "\\bin\\dodbc.dll");
		RegistryUtil.addValue("HKLM\\Software\\ODBC\\ODBCINST.INI\\DM8 ODBC DRIVER", "Setup", InstallMetaData.desPath + "\\bin\\dodbc.dll");
	}

	// 安装XP版本需要的OpenSSL支持
	public static void installXPOpenSSL(File opensslXpDir) throws Exception {
		String osVersion = SystemUtil.getOSVersion();
		// The two OpenSSL DLLs are copied into the install bin only when the OS version string
		// parses as a number below 6 and the source directory exists. Any other version string
		// skips the copy.
		if (StringUtil.isDouble(osVersion) && Double.valueOf(osVersion) < 6 && opensslXpDir.exists()) {
			FileUtil.copy(new File(opensslXpDir, "ssleay32.dll"), new File(InstallMetaData.desPath, "bin"));
			FileUtil.copy(new File(opensslXpDir, "libeay32.dll"), new File(InstallMetaData.desPath, "bin"));
		}
	}
	
	public static String getXPOpenSSLPath(String dmHome) {
		// Builds dmHome/bin/thirdparty/openssl_xp with the platform separator.
		return new File(dmHome, "bin" + SystemUtil.FILE_SEPARATOR +"thirdparty" + SystemUtil.FILE_SEPARATOR + "openssl_xp").getPath();
	}
	
	public static String getLanguageNameForDmSvcConf(Locale locale) {
		// Chinese locales yield CNT_HK when traditional and CN otherwise. Every other locale
		// yields EN. The result fills the %LANGUAGE% placeholder of dm_svc.conf.
		if (SystemUtil.isZH(locale)) {
			if (SystemUtil.isTraditionalChinese(locale)) {
				return "CNT_HK";
			}
			return "CN";
		}
		return "EN";
	}
}
