/*
 * Creates shortcuts for installed components once installation ends. On Windows it writes .lnk
 * files through mslinks into a shortcut directory, picking targets from the component list and the
 * true flags in InstallMetaData.toolNameMap. On other systems it first writes the install home
 * into a placeholder found in scripts and service files and runs chmod over the home. Then, only
 * when SystemUtil.getOS() returns 2 and the process is root, it writes freedesktop .desktop
 * entries, a desktop-directory file and an XDG merged menu. The menu refers to the files written
 * by the other two steps by name.
 */
package com.norrolix.install.util;

import com.norrolix.common.i18n.Messages;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.install.ui.InstallMetaData;
import com.norrolix.tool.Globals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import mslinks.ShellLink;
import mslinks.ShellLinkHelper;

/**
 * 快捷方式创建工具类
 */
public class ShortcutUtil {

	private static final Log log = LogFactory.getLog(ShortcutUtil.class);

	/**
	 * Returns without doing anything when shortcutDir is empty or cannot be created; an existing
	 * directory is reused. Paths are joined with backslashes, and each shortcut's file name comes
	 * from a message key, so the name follows the current locale.
	 */
	public static void createShortCutForWindows(List<String> componentList, String shortcutDir, String dmHome) {
		// 创建快捷方式目录
		if (StringUtil.isEmpty(shortcutDir)) {
			return;
		}
		File file = new File(shortcutDir);
		if (file.exists() && file.isDirectory()) {
			log.info(Messages.getMessage("install.shortcututil.log.dmdir.create.exist"));
		} else {
			if (!file.mkdirs()) {
				log.error(Messages.getMessage("install.shortcututil.log.dmdir.create.error"));
				return;
			}
		}

		// 同时安装服务器时创建建库建服、服务查看工具快捷方式
		if (componentList.contains("client")) {
			// The database-creation and service-tool shortcuts need both client and server in the
			// list; server alone adds nothing here.
			if (componentList.contains("server")) {
				/** 数据库建库建服快捷方式 */
				createShortCut(dmHome + "\\tool\\dbca.exe",
						shortcutDir + "\\" + Messages.getMessage("install.shortcututil.client.dbca"));

				/** 数据库服务安装查看工具快捷方式 */
				createShortCut(dmHome + "\\tool\\dmservice.exe",
						shortcutDir + "\\" + Messages.getMessage("install.shortcututil.dm.dmservice"));

			}
			// 客户端工具
			for (String toolName : InstallMetaData.toolNameMap.keySet()) {
				// Only tools whose flag is true get a shortcut. For example, "dts" uses message
				// key "install.shortcututil.client.dts" and target dmHome\tool\dts.exe.
				if (InstallMetaData.toolNameMap.get(toolName)) {
					// disql lives under bin rather than tool and is launched with "/nolog" as its
					// command-line arguments.
					if (toolName.equals("disql")) {
						createShortCut(dmHome + "\\bin\\disql.exe",
								shortcutDir + "\\" + Messages.getMessage("install.shortcututil.client." + toolName), "",
								"/nolog");
					} else {
						createShortCut(dmHome + "\\tool\\" + toolName + ".exe",
								shortcutDir + "\\" + Messages.getMessage("install.shortcututil.client." + toolName));
					}
				}
			}
		}
		// 用户手册
		if (componentList.contains("manual")) {
			// The manual shortcut points at the doc folder itself and is skipped unless that
			// folder exists.
			File docDirFile = new File(dmHome, "doc");
			if (docDirFile.exists() && docDirFile.isDirectory()) {
				createShortCut(docDirFile.getPath(),
						shortcutDir + "\\" + Messages.getMessage("install.shortcututil.manual.dir"));
			}
		}

	}

	/**
	 * 创建windows快捷方式
	 * 
	 * @param fileOrFolderPath
	 * @param writeShortCutPath
	 * @param description
	 * @param args
	 */
	private static void createShortCut(String fileOrFolderPath, String writeShortCutPath, String description,
			String args) {
		// Builds a ShellLink carrying args, points it at the absolute target split into root and
		// remaining path, and saves it. Every Throwable is caught and logged with the target's
		// file name, so one failed shortcut never stops the rest.
		File srcFile = new File(fileOrFolderPath);
		try {
			ShellLink sl = new ShellLink();
			sl.setCMDArgs(args);
			ShellLinkHelper slh = new ShellLinkHelper(sl);
			Path targetPath = Paths.get(srcFile.getPath()).toAbsolutePath();
			// The check ignores case, so "Tools.LNK" is kept as is while "DM Manager" becomes "DM
			// Manager.lnk".
			if (!writeShortCutPath.toLowerCase().endsWith(".lnk")) {
				writeShortCutPath = writeShortCutPath + ".lnk";
			}
			File lnkFile = new File(writeShortCutPath);
			String root = targetPath.getRoot().toString();
			// subpath over all name elements is the full path without its root. For example,
			// C:\dm\tool\dts.exe gives root "C:\" and "dm\tool\dts.exe".
			String pathWithoutRoot = targetPath.subpath(0, targetPath.getNameCount()).toString();
			// A target that does not exist is not a directory, so it is recorded as a file.
			slh.setLocalTarget(root, pathWithoutRoot,
					srcFile.isDirectory() ? ShellLinkHelper.Options.ForceTypeDirectory
							: ShellLinkHelper.Options.ForceTypeFile);
			slh.saveTo(lnkFile.getPath());
		} catch (Throwable e) {
			log.error(Messages.getMessage("install.shortcututil.log.failed_to_create_lnk",
					new Object[] { StringUtil.trimToEmpty(srcFile.getName()) }), e);
		}
	}

	/**
	 * Overload with empty description and arguments, used for every shortcut except disql.
	 */
	private static void createShortCut(String fileOrFolderPath, String writeShortCutPath) {
		createShortCut(fileOrFolderPath, writeShortCutPath, "", "");
	}

	/**
	 * On Windows only the .lnk files are written. Elsewhere placeholder replacement and chmod
	 * always run, while desktop entries also need OS code 2 and root.
	 * InstallUtil.deleteExeForShortcut runs on every system afterwards.
	 */
	public static void createShortCut(List<String> componentList, String dmHome, String shortcutDir) {
		if (SystemUtil.getOS() == SystemUtil.WINDOWS) {
			createShortCutForWindows(componentList, shortcutDir, dmHome);
		} else {

			// Runs before the desktop entries so the scripts they launch, such as dbca.sh and
			// dmservice.sh, already hold the real home path.
			replaceDmHomeStr(dmHome);

			// 如果Linux非root身份无需创建快捷方式
			if (SystemUtil.getOS() == 2 && SystemUtil.isRoot()) {
				createShortCutForLinux(componentList, dmHome);
			}

		}

		InstallUtil.deleteExeForShortcut(componentList, dmHome);
	}

	private static void replaceDmHomeStr(String dmHome) {
		// Gathers the files under script and tool, the monitor and AP service scripts in bin, the
		// service_template files, the dmservice.sh, dbca.sh and log4j.xml files, and uninstall.sh.
		// Each existing regular file has every placeholder replaced by dmHome, and then the whole
		// home is chmodded.
		File scriptFiles = new File(dmHome + File.separator + "script");
		File toolFiles = new File(dmHome + File.separator + "tool");
		// The literal "/" mixed with File.separator is fine here because this method only runs
		// when the OS is not Windows.
		File dmserverdFile = new File(dmHome + File.separator + "bin/" + "service_template"
				+ SystemUtil.FILE_SEPARATOR + "DmService");
		File dmamondFile = new File(dmHome + File.separator + "bin/" + "DmAuditMonitorService");
		File dmjmondFile = new File(dmHome + File.separator + "bin/" + "DmJobMonitorService");
		File dmimondFile = new File(dmHome + File.separator + "bin/" + "DmInstanceMonitorService");
		File dmapdFile = new File(dmHome + File.separator + "bin/" + "DmAPService");
		File serviceTemplateFile = new File(dmHome + File.separator + "bin", "service_template");
		File dmserviceFile = new File(dmHome + File.separator + "tool/dmservice.sh");
		File dbcaFile = new File(dmHome + File.separator + "tool/dbca.sh");
		File log4jFile = new File(dmHome + File.separator + "tool/log4j.xml");
		File uninstallFile = new File(dmHome + File.separator + "uninstall.sh");

		List<File> fileList = new ArrayList<>();
		fileList.addAll(InstallFileUtil.getAllFileFromDir(scriptFiles));
		fileList.addAll(InstallFileUtil.getFileFromDir(toolFiles));
		fileList.add(dmserverdFile);
		fileList.add(dmamondFile);
		fileList.add(dmjmondFile);
		fileList.add(dmimondFile);
		fileList.add(dmapdFile);
		try {
			// listFiles returns null when service_template is missing, and Arrays.asList then
			// throws. The catch swallows that, so a missing folder just adds nothing.
			fileList.addAll(Arrays.asList(serviceTemplateFile.listFiles()));
		} catch (Throwable e) {
		}
		// service_template/DmService can end up listed twice. The second pass finds no placeholder
		// left and writes the text back unchanged.
		fileList.add(dmserviceFile);
		fileList.add(dbcaFile);
		fileList.add(log4jFile);
		fileList.add(uninstallFile);

		for (File file : fileList) {
			try {
				// Listed files that do not exist are skipped silently. A read or write failure is
				// logged and the loop goes on to the next file.
				if (file.exists() && file.isFile()) {
					String text = FileUtil.readText(file, SystemUtil.CURRENT_OS_ENCODING);
					// dmHome is copied literally, including any '$' or '\'.
					text = text.replace("_REPLACE_SELF_DM_HOME", dmHome);
					FileUtil.writeText(file, text, SystemUtil.CURRENT_OS_ENCODING);
				}
			} catch (IOException e) {
				log.error(Messages.getMessage("install.swt.installpage.log.shortcut.errorinfo"));
				e.printStackTrace();
			}
		}
		// 给安装目录赋权
		try {
			// Globals.HW_TEST_700 selects mode 700 instead of 755, and -R applies it to everything
			// under dmHome, including the scripts just rewritten. The array form of exec passes
			// dmHome as a single argument, so spaces in it need no quoting.
			String[] commandArray = { "chmod", "-R", Globals.HW_TEST_700 ? "700" : "755", dmHome };
			Process p = Runtime.getRuntime().exec(commandArray);
			p.waitFor();// 阻塞直到chmod进程结束
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void createShortCutForLinux(List<String> componentList, String dmHome) {
		// 快捷方式条目
		String iconDirPath = new File(dmHome, "desktop/icons").getPath();
		// Insertion order is kept, and it fixes the order of the desktop files and of the Filename
		// lines in the menu.
		LinkedHashMap<String, LinuxDesktopEntry> desktopEntryMap = new LinkedHashMap<>();
		desktopEntryMap.put("doc",
				new LinuxDesktopEntry("install.shortcututil.manual.dir",
						iconDirPath + SystemUtil.FILE_SEPARATOR + "doc.png",
						getOpenGuiFileSystemCmd() + " \"" + new File(dmHome, "doc") + "\"", "dm-doc.desktop"));
		desktopEntryMap.put("dbca", new LinuxDesktopEntry("install.shortcututil.client.dbca",
				iconDirPath + SystemUtil.FILE_SEPARATOR + "dbca.png", "\"" + new File(dmHome, "tool/dbca.sh").getPath() + "\"",
				"dbca.desktop"));
		desktopEntryMap.put("dmservice", new LinuxDesktopEntry("install.shortcututil.dm.dmservice",
				iconDirPath + SystemUtil.FILE_SEPARATOR + "dmservice.png", "\"" + new File(dmHome, "tool/dmservice.sh").getPath() + "\"",
				"dmservice.desktop"));
		desktopEntryMap.put("manager",
				new LinuxDesktopEntry("install.shortcututil.client.manager",
						iconDirPath + SystemUtil.FILE_SEPARATOR + "manager.png",
						"\"" + new File(dmHome, "tool/manager").getPath() + "\"", "manager.desktop"));
		desktopEntryMap.put("dts", new LinuxDesktopEntry("install.shortcututil.client.dts",
				iconDirPath + SystemUtil.FILE_SEPARATOR + "dts.png", "\"" + new File(dmHome, "tool/dts").getPath() + "\"", "dts.desktop"));
		desktopEntryMap.put("monitor",
				new LinuxDesktopEntry("install.shortcututil.client.monitor",
						iconDirPath + SystemUtil.FILE_SEPARATOR + "monitor.png",
						"\"" + new File(dmHome, "tool/monitor").getPath() + "\"", "monitor.desktop"));
		desktopEntryMap.put("console",
				new LinuxDesktopEntry("install.shortcututil.client.console",
						iconDirPath + SystemUtil.FILE_SEPARATOR + "console.png",
						"\"" + new File(dmHome, "tool/console").getPath() + "\"", "console.desktop"));
		desktopEntryMap.put("analyzer",
				new LinuxDesktopEntry("install.shortcututil.client.analyzer",
						iconDirPath + SystemUtil.FILE_SEPARATOR + "analyzer.png",
						"\"" + new File(dmHome, "tool/analyzer").getPath() + "\"", "analyzer.desktop"));
		// This is the only entry built with terminal true, so its file gets Terminal=true.
		desktopEntryMap.put("disql",
				new LinuxDesktopEntry("install.shortcututil.client.disql",
						iconDirPath + SystemUtil.FILE_SEPARATOR + "disql.png",
						"\"" + new File(dmHome, "tool/disql").getPath() + "\"", "disql.desktop", true));

		List<ShortcutUtil.LinuxDesktopEntry> desktopEntryList = new ArrayList<ShortcutUtil.LinuxDesktopEntry>();
		// 根据已安装的组件内容更新快捷方式列表
		if (!componentList.contains("server")) {
			desktopEntryMap.remove("dmservice");
			desktopEntryMap.remove("dbca");
			desktopEntryMap.remove("disql");
		}
		if (!componentList.contains("client")) {
			desktopEntryMap.remove("manager");
			desktopEntryMap.remove("dts");
			desktopEntryMap.remove("analyzer");
			desktopEntryMap.remove("disql");
			desktopEntryMap.remove("console");
			desktopEntryMap.remove("monitor");
			desktopEntryMap.remove("dbca");
			desktopEntryMap.remove("dmservice");
		}
		if (!componentList.contains("manual")) {
			desktopEntryMap.remove("doc");
		}

		if (componentList.contains("client")) {
			// Each tool flagged false is removed by its name; remove does nothing for a name with
			// no entry here.
			for (String toolName : InstallMetaData.toolNameMap.keySet()) {
				if (!InstallMetaData.toolNameMap.get(toolName)) {
					desktopEntryMap.remove(toolName);
				}
			}

		}

		// 存在dde(UOS)时只创建快捷方式，不创建菜单
		File ddeDesktop = new File("/usr/bin/dde-desktop");
		File ddeOpen = new File("/usr/bin/dde-open");
		// Both dde binaries must exist. Entries then get Categories=Development; and no directory
		// or menu file is written.
		boolean isUOS = ddeDesktop.exists() && ddeOpen.exists();
		desktopEntryList.addAll(desktopEntryMap.values());
		for (int i = 0; i < desktopEntryList.size(); i++) {
			createDesktopEntry(dmHome, desktopEntryList.get(i), SystemUtil.isZH(Messages.getDefaultLocale()),
					SystemUtil.isRoot(), isUOS);
		}
		if (!isUOS) {
			// 创建桌面目录
			createDesktopDir(dmHome, SystemUtil.isZH(Messages.getDefaultLocale()));

			// 创建dm开始菜单
			createDmMenu(dmHome, desktopEntryList);
		}
	}

	private static boolean createDesktopEntry(String dmHome, LinuxDesktopEntry linuxDesktopEntry, boolean isZh,
			boolean createLink, boolean isUOS) {
		// Returns false without writing when /usr/share/applications is absent. Otherwise it
		// overwrites the entry's fixed file name there in UTF-8, and any write exception is logged
		// and gives false.
		File appDirFolder = new File("/usr/share/applications");
		if (!appDirFolder.exists()) {
			return false;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("#DMDBMS").append(SystemUtil.LINE_SEPARATOR);
		sb.append("[Desktop Entry]").append(SystemUtil.LINE_SEPARATOR);
		sb.append("Type=Application").append(SystemUtil.LINE_SEPARATOR);
		if (isUOS) {
			sb.append("Categories=Development;").append(SystemUtil.LINE_SEPARATOR);
		}
		sb.append("Encoding=UTF-8").append(SystemUtil.LINE_SEPARATOR);
		sb.append("Exec=").append(linuxDesktopEntry.getExecPath()).append(SystemUtil.LINE_SEPARATOR);
		sb.append("Icon=").append(linuxDesktopEntry.getIconPath()).append(SystemUtil.LINE_SEPARATOR);
		// Appending a boolean writes "true" or "false".
		sb.append("Terminal=").append(linuxDesktopEntry.isTerminal()).append(SystemUtil.LINE_SEPARATOR);

		List<Locale> localeList = new ArrayList<Locale>();
		localeList.add(Locale.US);// en_us
		localeList.add(Locale.SIMPLIFIED_CHINESE);// zh_CN
		localeList.add(Locale.TAIWAN);
		localeList.add(SystemUtil.LOCALE_HK);
		// Name and Comment both take the same message. The English locale writes bare keys, while
		// the other three locales get a [..] suffix built from StringUtil.localeToString, giving
		// Name[...]= lines.
		for (int i = 0; i < localeList.size(); i++) {
			Locale locale = localeList.get(i);
			String localeStr = StringUtil.localeToString(locale);
			sb.append("Name");
			if (!locale.getLanguage().equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
				sb.append("[").append(localeStr).append("]");
			}
			sb.append("=").append(Messages.getMessage(linuxDesktopEntry.getI18nName(), locale))
					.append(SystemUtil.LINE_SEPARATOR);

			sb.append("Comment");
			if (!locale.getLanguage().equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
				sb.append("[").append(localeStr).append("]");
			}
			sb.append("=").append(Messages.getMessage(linuxDesktopEntry.getI18nName(), locale))
					.append(SystemUtil.LINE_SEPARATOR);
		}
		sb.append("StartupNotify=true").append(SystemUtil.LINE_SEPARATOR);
		File desktopFile = new File("/usr/share/applications/", linuxDesktopEntry.getDesktopFileName());
		try {
			FileUtil.writeText(desktopFile, sb.toString(), "UTF-8");
			return true;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		return false;
	}

	private static boolean createDesktopDir(String dmHome, boolean isZh) {
		// Writes dmdbms.directory, the name createDmMenu refers to in its Directory element, and
		// returns false when the desktop-directories folder is absent.
		File appDirFolder = new File("/usr/share/desktop-directories");
		if (!appDirFolder.exists()) {
			return false;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("#DMDBMS").append(SystemUtil.LINE_SEPARATOR);
		sb.append("[Desktop Entry]").append(SystemUtil.LINE_SEPARATOR);
		sb.append("Type=Directory").append(SystemUtil.LINE_SEPARATOR);
		sb.append("Icon=" + dmHome + "/desktop/icons/dm.png").append(SystemUtil.LINE_SEPARATOR);
		sb.append("Encoding=UTF-8").append(SystemUtil.LINE_SEPARATOR);

		List<Locale> localeList = new ArrayList<Locale>();
		localeList.add(Locale.US);// en_us
		localeList.add(Locale.SIMPLIFIED_CHINESE);// zh_CN
		localeList.add(Locale.TAIWAN);
		localeList.add(SystemUtil.LOCALE_HK);
		for (int i = 0; i < localeList.size(); i++) {
			Locale locale = localeList.get(i);
			String localeStr = StringUtil.localeToString(locale);
			sb.append("Name");
			if (!locale.getLanguage().equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
				sb.append("[").append(localeStr).append("]");
			}
			// The folder label uses the fixed message key install.shortcututil.dmdbms_name in all
			// four locales, with the same bare-or-suffixed key rule as the entries.
			sb.append("=").append(Messages.getMessage("install.shortcututil.dmdbms_name", locale))
					.append(SystemUtil.LINE_SEPARATOR);

			sb.append("Comment");
			if (!locale.getLanguage().equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
				sb.append("[").append(localeStr).append("]");
			}
			sb.append("=").append(Messages.getMessage("install.shortcututil.dmdbms_name", locale))
					.append(SystemUtil.LINE_SEPARATOR);

		}
		File desktopFile = new File("/usr/share/desktop-directories", "dmdbms.directory");
		try {
			FileUtil.writeText(desktopFile, sb.toString(), "UTF-8");
			return true;
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		return false;
	}

	private static boolean createDmMenu(String dmHome, List<LinuxDesktopEntry> desktopEntryList) {
		// mkdir creates only the last folder, so when /etc/xdg/menus itself is missing the second
		// check returns false.
		File mergedDirFile = new File("/etc/xdg/menus/applications-merged");
		if (!mergedDirFile.exists()) {
			mergedDirFile.mkdir();
		}
		if (!mergedDirFile.exists()) {
			return false;
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<!--DMDBMS-->").append(SystemUtil.LINE_SEPARATOR);
		sb.append("<Menu>").append(SystemUtil.LINE_SEPARATOR);
		sb.append("	").append("<Name>Applications</Name>").append(SystemUtil.LINE_SEPARATOR);
		sb.append("	").append("<Menu>").append(SystemUtil.LINE_SEPARATOR);
		sb.append("		").append("<Name>DMDBMS</Name>").append(SystemUtil.LINE_SEPARATOR);
		// 此处Directory=dmdbms.directory 对应桌面目录中的文件dmdbms.directory,若修改则需要同时修改桌面目录中文件名
		sb.append("		").append("<Directory>dmdbms.directory</Directory>").append(SystemUtil.LINE_SEPARATOR);
		sb.append("		").append("<Include>").append(SystemUtil.LINE_SEPARATOR);
		// Lists the same entries, in map order, that createDesktopEntry was called with.
		for (int i = 0; i < desktopEntryList.size(); i++) {
			sb.append("			")
					.append("<Filename>" + desktopEntryList.get(i).getDesktopFileName() + "</Filename>")
					.append(SystemUtil.LINE_SEPARATOR);
		}
		sb.append("		").append("</Include>").append(SystemUtil.LINE_SEPARATOR);
		sb.append("	").append("</Menu>").append(SystemUtil.LINE_SEPARATOR);
		sb.append("</Menu>").append(SystemUtil.LINE_SEPARATOR);
		File menuFile = new File("/etc/xdg/menus/applications-merged", "dmdbms.menu");
		try {
			FileUtil.writeText(menuFile, sb.toString(), "UTF-8");
			return true;
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		return false;
	}

	/**
	 * 获取图形文件管理器命令
	 * 
	 * @return
	 */
	private static String getOpenGuiFileSystemCmd() {
		// Searches /usr/bin, /usr/sbin and then each existing PATH directory, without repeats. The
		// outer loop is over candidate names, so an earlier candidate found anywhere wins over a
		// later one. It returns the bare name, not its path, and an empty string when nothing
		// executable matches.
		String[] binNameArr = SystemUtil.getOpenExplorerCommands();
		String allPathStr = StringUtil.trimToEmpty(System.getenv("PATH"));
		// An empty or unset PATH splits to a single empty string, which the isNotEmpty check
		// drops.
		String[] binPathArr = allPathStr.split(":");
		List<String> binPathList = new ArrayList<>();
		binPathList.add("/usr/bin");
		binPathList.add("/usr/sbin");
		for (String binPath : binPathArr) {
			binPath = StringUtil.trimToEmpty(binPath);
			if (StringUtil.isNotEmpty(binPath)) {
				File binPathFile = new File(binPath);
				if (binPathFile.exists() && binPathFile.isDirectory()) {
					if (!binPathList.contains(binPath)) {
						binPathList.add(binPath);
					}
				}
			}
		}
		for (String binName : binNameArr) {
			for (String binPath : binPathList) {
				File file = new File(binPath, binName);
				if (file.exists() && file.isFile() && file.canExecute()) {
					return binName;
				}
			}

		}
		return "";
	}

	/**
	 * Holds one menu entry. i18nName is a message key, not display text, and is resolved per
	 * locale when the .desktop file is written.
	 */
	static class LinuxDesktopEntry {
		private String i18nName;
		private String iconPath;
		private String execPath;
		private String desktopFileName;
		private boolean terminal;

		/**
		 * This form leaves terminal false.
		 */
		public LinuxDesktopEntry(String i18nName, String iconPath, String execPath, String desktopFileName) {
			this.i18nName = i18nName;
			this.iconPath = iconPath;
			this.execPath = execPath;
			this.desktopFileName = desktopFileName;
		}

		public LinuxDesktopEntry(String i18nName, String iconPath, String execPath, String desktopFileName,
				boolean terminal) {
			this(i18nName, iconPath, execPath, desktopFileName);
			this.terminal = terminal;
		}

		public String getIconPath() {
			return iconPath;
		}

		public void setIconPath(String iconPath) {
			this.iconPath = iconPath;
		}

		public String getExecPath() {
			return execPath;
		}

		public void setExecPath(String execPath) {
			this.execPath = execPath;
		}

		public String getDesktopFileName() {
			return desktopFileName;
		}

		public void setDesktopFileName(String desktopFileName) {
			this.desktopFileName = desktopFileName;
		}

		public boolean isTerminal() {
			return terminal;
		}

		public void setTerminal(boolean terminal) {
			this.terminal = terminal;
		}

		public String getI18nName() {
			return i18nName;
		}

		public void setI18nName(String i18nName) {
			this.i18nName = i18nName;
		}
	}
}
