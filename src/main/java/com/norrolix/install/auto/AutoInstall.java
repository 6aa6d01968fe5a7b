/*
 * Runs an unattended install driven by an XML file named by the install.file system property. main
 * checks, in order, the config file, admin rights on Windows, the target OS user elsewhere, the
 * install directory and, when a database is to be initialised, that every init directory is
 * writable. It exits with a distinct negative code at the first failure. It then passes the parsed
 * InstallParams and the collected directory list to install, which writes the build properties
 * file, runs the installer, runs dminit, and registers and optionally starts an OS service,
 * stopping at the first non-zero code. The chosen OS user sits in the static
 * InstallMetaData.targetOSUser, read by checkInitPaths and initDB.
 */
package com.norrolix.install.auto;

import com.norrolix.common.i18n.Messages;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.osservice.dm.DmOsServiceTypeUtil;
import com.norrolix.common.osservice.dm.model.process.DmServer;
import com.norrolix.common.osservice.os.OsServiceConstant;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.ProcessCallable;
import com.norrolix.common.util.RegistryUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.system.user.OSUser;
import com.norrolix.common.util.system.user.OSUserUtil;
import com.norrolix.install.cli.MainApplication;
import com.norrolix.install.ui.InstallMetaData;
import com.norrolix.install.util.InstallUtil;
import com.norrolix.tool.Globals;
import com.norrolix.tool.util.LinuxServiceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class AutoInstall {

	/**
	 * Stays null until install assigns it, so static main and checkInitPaths report only to
	 * System.err, and every instance method that logs must run after install has set it.
	 */
	private Log log; //日志记录对象

	/**
	 * Exit codes tell the caller which check failed: -1 empty path, -3 missing file, -12 no admin
	 * rights on Windows, -4 parse error, -13 OS user problem, -9 install directory, -11 init
	 * directories; otherwise the process exits with the result of install.
	 */
	public static void main(String[] args) {
		// Both bundles must be registered before the first Messages.getMessage call, since even
		// the earliest validation errors are printed through them.
		Messages.registerResource("/com/norrolix/install/resource/i18n/messages");
		Messages.registerResource("/com/norrolix/tool/resource/i18n/messages");

		/**
		 * 1. 通过系统属性获取install.xml文件路径，设置系统语言
		 * 2. 系统非windows，需要判断以当前用户运行安装的程序，root用户以dmdba用户运行，判断dmdba用户是否存在，如不存在则提示安装失败；存在继续。
		 *    Windows不判断用户。
		 * 3. 调用安装程序，安装DMDBMS，失败则提示安装失败。
		 * 4. 判断是否需要初始化库，不需要则安装完成；需要则调用/bin/dminit创建数据库文件。成功则提示安装成功；失败则提示安装失败，跳过注册dm服务步骤。
		 * 5. 注册dm服务，并判断是否需要启动dm服务。
		 */

        String configXmlFilePath = StringUtil.trimToEmpty(System.getProperty("install.file"));
		if (StringUtil.isEmpty(configXmlFilePath)) {//读取配置文件路径为空
			System.err.println(Messages.getMessage("install.new_auto_install.auto_install.config_file_is_empty"));
			System.exit(-1);
		}

		//配置文件路径校验
		File configXmlFile = new File(configXmlFilePath);
		// A path that exists but names a directory fails here too, exiting with -3.
		if (!configXmlFile.exists() || !configXmlFile.isFile()) {
			System.err.println(Messages.getMessage("install.new_auto_install.auto_install.config_file_is_not_exist", configXmlFilePath));
			System.exit(-3);
		}

		//windows需要判断管理员权限
		if (SystemUtil.isWindows() && !SystemUtil.isAdminForWindows()) {
			System.err.println(Messages.getMessage("install.new_auto_install.auto_install.need_admin_for_windows"));
			System.exit(-12);
		}

		//解析配置文件
		InstallParams installParams = null;
		try {
			// Catching Throwable means any parse problem, runtime errors included, ends with -4
			// and only the exception message, not a stack trace.
			installParams = AutoInstallXml.parseAutoInstallXml(configXmlFile);
		} catch (Throwable e) {
			System.err.println(Messages.getMessage("install.new_auto_install.auto_install.parse_config_file_fail", configXmlFilePath));
			System.err.println(e.getMessage());
			System.exit(-4);
		}

		// Messages printed before this point use the JVM's default locale; from here on they
		// follow the language chosen in the XML.
		Locale locale = getLocaleByXMLParams(installParams.getLanguage());
		Messages.setDefaultLocale(locale);
		SystemUtil.setDefaultLocale(locale);

		// On non-Windows systems root installs on behalf of the dmdba account, which must already
		// exist, while any other user installs as itself; the chosen user is stored in
		// InstallMetaData.targetOSUser for checkInitPaths and initDB.
		if (!SystemUtil.isWindows()) {
			try {
				if (SystemUtil.isRoot()) { //root用户校验dmdba用户
					boolean dmdbaExists = OSUserUtil.isExistOSUser("dmdba");
					if (!dmdbaExists) {
						System.err.println(Messages.getMessage("install.base.no_exist_dmdba"));
						System.exit(-13);
					}
					InstallMetaData.targetOSUser = OSUserUtil.getOSUser("dmdba");
				} else { //非root用户，校验当前用户
					InstallMetaData.targetOSUser = OSUserUtil.getCurrentOSUser();
				}
				// Any throwable from the lookups above or from this check is reported by the catch
				// below with exit code -13.
				OSUserUtil.checkOSUserIsNull(InstallMetaData.targetOSUser);
			} catch (Throwable e) {
				System.err.println(Messages.getMessage("install.base.failed_get_os_user_info"));
				e.printStackTrace();
				System.exit(-13);
			}
		}

		// Collects directories that must be writable for database initialisation; initDB later
		// prepares the same list, and it stays empty when no database is initialised.
		List<String> pathList = new ArrayList<String>();

		//校验安装目录
		String installPath = installParams.getInstallPath();
		File installDirFile = new File(installPath);
		// An existing directory must be empty, and listFiles returning null also counts as not
		// empty. Windows then needs write access, and a non-root Unix user must own the directory,
		// while root skips the owner check.
		if (installDirFile.exists() && installDirFile.isDirectory()) {
			File[] fileArr = installDirFile.listFiles();
			// listFiles() returns null when the directory cannot be read; it counts as not empty.
			if (fileArr == null || fileArr.length > 0) {
				System.err.println(Messages.getMessage("install.new_auto_install.auto_install.dm_home_is_not_empty", installPath));
				System.exit(-9);
			}

			if (SystemUtil.isWindows()) {
				if (!FileUtil.canWrite(installDirFile)) {
					System.err.println(Messages.getMessage("install.new_auto_install.auto_install.install_path_no_power", installPath));
					System.exit(-9);
				}
			} else {
				String curOSUserName = SystemUtil.getCurrentOSUserName();
				if (!SystemUtil.isRoot()) {
					// Element 0 is compared as the owner name; an empty array means the owner
					// could not be read and exits with -9.
					String[] ownerAndGroupName = SystemUtil.getOwnerGroupPowerForLinux(installPath);
					if (ownerAndGroupName.length == 0) {
						System.err.println(Messages.getMessage("install.new_auto_install.auto_install.failed_to_get_user", installPath));
						System.exit(-9);
					} else if (!curOSUserName.equals(ownerAndGroupName[0])) {
						System.err.println(Messages.getMessage("install.new_auto_install.auto_install.user_is_diff",
								installPath, ownerAndGroupName[0], curOSUserName));
						System.exit(-9);
					}
				}
			}
		} else {
			// Reached when the path does not exist or is not a directory; only write access is
			// checked, and root on Unix skips even that.
			if (SystemUtil.isWindows()) {
				if (!FileUtil.canWrite(installDirFile)) {
					System.err.println(Messages.getMessage("install.new_auto_install.auto_install.install_path_no_power", installPath));
					System.exit(-9);
				}
			} else {
				//不是文件夹，非root用户需要有写入权限
				if (!SystemUtil.isRoot() && !FileUtil.canWrite(installDirFile)) {
					System.err.println(Messages.getMessage("install.new_auto_install.auto_install.install_path_no_power", installPath));
					System.exit(-9);
				}
			}
		}

		//获取初始化路径，用于判断该路径用户是否有写入的权限
		if (installParams.isNeedInitDB()) {
			//数据文件目录
			String dbPath = installParams.getInitDBParams().getPath();
			// The data path is added as it is, but for the control, ELOG, log and mirror settings
			// the parent directory is added, because those are taken as file paths; e.g. a control
			// path /opt/data/ctl/dm.ctl contributes /opt/data/ctl.
			pathList.add(dbPath);
			//控制文件目录
			String ctlPath = installParams.getInitDBParams().getCtlPath();
			if (StringUtil.isNotEmpty(ctlPath)) {
				pathList.add(new File(ctlPath).getParent());
			}
			//ELOG文件目录
			String elogPath = installParams.getInitDBParams().getElogPath();
			if (StringUtil.isNotEmpty(elogPath)) {
				pathList.add(new File(elogPath).getParent());
			}
			//日志目录
			List<String> logPathList = installParams.getInitDBParams().getLogPathList();
			// Blank entries are skipped, so an empty log path adds nothing to the list.
			if (logPathList != null && logPathList.size() > 0) {
				for (int i = 0; i < logPathList.size(); i++) {
					String logPath = logPathList.get(i);
					if (StringUtil.isNotEmpty(logPath)) {
						pathList.add(new File(logPath).getParent());
					}
				}
			}
			//MIRROR_SYS_PATH
			String systemMirrorPath = installParams.getInitDBParams().getSystemMirrorPath();
			if (StringUtil.isNotEmpty(systemMirrorPath)) {
				pathList.add(new File(systemMirrorPath).getParent());
			}
			//ROLL_MIRROR_PATH
			String rollMirrorPath = installParams.getInitDBParams().getRollMirrorPath();
			if (StringUtil.isNotEmpty(rollMirrorPath)) {
				pathList.add(new File(rollMirrorPath).getParent());
			}
			//MAIN_MIRROR_PATH
			String mainMirrorPath = installParams.getInitDBParams().getMainMirrorPath();
			if (StringUtil.isNotEmpty(mainMirrorPath)) {
				pathList.add(new File(mainMirrorPath).getParent());
			}

			//数据库目录、日志目录、控制文件、镜像文件用户是否有写入的权限
			checkInitPaths(pathList, InstallMetaData.targetOSUser);
		}


		// The instance exists so install can set the log field; main then exits with its return
		// code, so 0 means every stage succeeded.
		AutoInstall autoInstall = new AutoInstall();
		int returnCode = autoInstall.install(installParams, pathList);

		System.exit(returnCode);
	}


	/**
	 * 校验初始化路径，用于判断该路径用户是否有写入的权限
	 */
	private static void checkInitPaths(List<String> pathList, OSUser osUser) {
		//数据库目录、日志目录、控制文件、镜像文件用户是否有写入的权限
		for (int i = 0; i < pathList.size(); i++) {
			// Paths are checked in list order, and the first unwritable one ends the process with
			// -11. Windows checks the running process's access. Root on Unix uses
			// canWriteWithChown with the target user and group, matching initDB, which later hands
			// such directories to that user. Other users are checked against their own name and
			// group.
			String path = pathList.get(i);
			boolean writable = false;
			if (SystemUtil.isWindows()) {
				writable = FileUtil.canWrite(path);
				if (!writable) {
					System.err.println(Messages.getMessage("install.new_auto_install.auto_install.init_no_write_power", path));
					System.exit(-11);
				}
			} else {
				//root用户判断dmdba
				if (SystemUtil.isRoot()) {
					writable = SystemUtil.canWriteWithChown(path, osUser.getName(), osUser.getGroupName());
					if (!writable) {
						System.err.println(Messages.getMessage("install.new_auto_install.auto_install.init_no_power_for_root", path));
						System.exit(-11);
					}
				} else {
					writable = SystemUtil.canWrite(path, osUser.getName(), osUser.getGroupName());
					if (!writable) {
						System.err.println(Messages.getMessage("install.new_auto_install.auto_install.init_no_power",
								SystemUtil.getCurrentOSUserName(), path));
						System.exit(-11);
					}
				}
			}
		}
	}

	/**
	 * Runs the stages in order and returns the first non-zero code: -5 from writing dmbuild.prop,
	 * the installer's own code, -6 from dminit, -7 or -8 from the service. A client-only install
	 * stops after the installer, and the service step is reached only after a database was
	 * initialised.
	 */
	private int install(InstallParams installParams, List<String> initDBPathList) {
		try {
			// If getCanonicalPath throws, DM_HOME stays unset and the install carries on; the
			// logger is created only after this step.
			System.setProperty("DM_HOME", new File(installParams.getInstallPath()).getCanonicalPath());
		} catch (IOException e) {
		}
		//重新初始化log对象
		log = LogFactory.getLog(AutoInstall.class);

		//1.安装系统DMDBMS，之前先生成dmbuild.prop安装参数文件
		int returnCode = initDmBuildProp(installParams);
		if (returnCode != 0) {
			return returnCode;
		}

		//2.安装DM DBMS
		returnCode = installDMDBMS(installParams);
		if (returnCode != 0) {
			return returnCode;
		}

		//3.是否需要初始化库,是否创建服务
		if (installParams.getInstallType() == InstallParams.INSTALL_TYPE_ALL
				|| installParams.getInstallType() == InstallParams.INSTALL_TYPE_SERVER) {

			if (installParams.isNeedInitDB()) {
				//初始化库
				returnCode = initDB(installParams, initDBPathList, InstallMetaData.targetOSUser);
				if (returnCode != 0) {
					return returnCode;
				}

				//创建DB服务
				if (installParams.isCreateDBService()) {
					// An IOException from createDBService, such as failing to write the service
					// file, maps to -7; its other failures return their own codes.
					try {
						returnCode = createDBService(installParams);
					} catch (IOException e) {
						log.error(Messages.getMessage("install.new_auto_install.auto_install.create_db_service_fail"), e);
						return -7;
					}
					if (returnCode != 0) {
						return returnCode;
					}
				}
			}
		}

		return 0;
	}

	/**
	 * 1.创建dmbuild.prop
	 * 2.写入参数：timezone、key.path、des.dir、src.dir、install.language，非windows另写入osType=lnx
	 */
	private int initDmBuildProp(InstallParams installParams) {
		// Every failure in this method returns -5, whether deleting an old file, finding the
		// source directory or writing the new properties.
		String dmProperties = InstallUtil.getDmBuildPropFilePath();
		File file = new File(dmProperties);
		if (file.exists() && file.isFile()) {
			boolean deleted = file.delete();
			if (!deleted) {
				log.error(Messages.getMessage("install.new_auto_install.auto_install.init_dmbuild_prop.delete_file_fail", dmProperties));
				return -5;
			}
		}

		Properties properties = new Properties();
		//time zone
		properties.put("timezone", String.valueOf(installParams.getTimeZone()));

		//key file dir
		properties.put("key.path", StringUtil.trimToEmpty(installParams.getKeyPath()));

		//install dir
		properties.put("des.dir", StringUtil.trimToEmpty(installParams.getInstallPath()));

		//source file dir
		if (SystemUtil.isWindows()) {
			// On Windows the source directory comes from the source.dir system property; elsewhere
			// it is derived from the DM_INSTALL_TMPDIR environment variable, and a blank value in
			// either case fails.
			String srcDir = StringUtil.trimToEmpty(System.getProperty("source.dir"));
			if (StringUtil.isEmpty(srcDir)) {//source.dir为空则失败
				log.error(Messages.getMessage("install.new_auto_install.auto_install.init_dmbuild_prop.get_dm_install_tmpdir_fail"));
				return -5;
			}
			properties.put("src.dir", srcDir);
		} else {
			String dmInstallTmpDir = StringUtil.trimToEmpty(System.getenv("DM_INSTALL_TMPDIR"));
			if (StringUtil.isEmpty(dmInstallTmpDir)) {
				log.error(Messages.getMessage("install.new_auto_install.auto_install.init_dmbuild_prop.get_dm_install_tmpdir_fail"));
				return -5;
			}
			// With DM_INSTALL_TMPDIR set to /tmp, src.dir becomes /tmp/DMInstall/source.
			String tempdir = StringUtil.removeEndSeparatorOfPath(dmInstallTmpDir, false) + SystemUtil.FILE_SEPARATOR
					+ "DMInstall" + SystemUtil.FILE_SEPARATOR + "source";
			properties.put("src.dir", tempdir);
		}

		//os language
		properties.put("install.language", getLocaleByXMLParams(installParams.getLanguage()).toString());

		// osType=lnx is written for every non-Windows system, including the AIX, HP-UX and macOS
		// cases handled in initDB.
		if (!SystemUtil.isWindows()) {
			properties.put("osType", "lnx");
		}

		try {
			// A second delete just before writing; its result is ignored, and FileOutputStream
			// truncates any file that remains.
			if (file.exists()) {
				file.delete();
			}
			try (FileOutputStream fos = new FileOutputStream(file)) {
				properties.store(fos, "");
			}
			if (SystemUtil.WINDOWS != SystemUtil.getOS()) {
				SystemUtil.chmodXXXToFile(file, "666", false);
			}
		} catch (Exception e) {
			log.error(Messages.getMessage("install.new_auto_install.auto_install.init_dmbuild_prop.write_params_fail", dmProperties), e);
			return -5;
		}
		return 0;
	}

	/**
	 * 安装DM DBMS
	 */
	private int installDMDBMS(InstallParams installParams) {
		// The target joins the component groups passed to the installer with '|'. Server drops
		// client, and client drops server and service. Any unknown type keeps the full set from
		// the initial value.
		String target = "default|server|client|drivers|manual|service|postinstall";
		switch (installParams.getInstallType()) {
			case InstallParams.INSTALL_TYPE_ALL:
				target = "default|server|client|drivers|manual|service|postinstall";
				break;
			case InstallParams.INSTALL_TYPE_SERVER:
				target = "default|server|drivers|manual|service|postinstall";
				break;
			case InstallParams.INSTALL_TYPE_CLIENT:
				target = "default|client|drivers|manual|postinstall";
				break;
			default:
				break;
		}
		String[] newArgs = {target};//添加args参数，用于传入target值
		MainApplication mainApplication = new MainApplication();
		// The installer's return code is passed back unchanged, so any non-zero value from it
		// stops install.
		return mainApplication.installDMDBMS(newArgs);
	}

	/**
	 * 调用DMINIT：/bin/dminit创建数据库文件
	 */
	private int initDB(InstallParams installParams, List<String> initDBPathList, OSUser osUser) {
		// 非Windows的root用户，需为目标用户准备初始化目录
		if (!SystemUtil.isWindows() && SystemUtil.isRoot()) {
			//需要校验目录
			for (int i = 0; i < initDBPathList.size(); i++) {
				// For root on Unix, each path the target user cannot write is prepared for that
				// user. An existing empty directory is chowned to the user and group, and anything
				// that is not an existing directory is created with mkdirs under that ownership. A
				// non-empty directory is left as it is.
				String path = initDBPathList.get(i);
				File file = new File(path);
				boolean writable = SystemUtil.canWrite(path, osUser.getName(), osUser.getGroupName());
				if (!writable) {
					if (file.exists() && file.isDirectory()) {
						if (file.list().length == 0) {
							//将文件设置为dmdba用户的文件
							SystemUtil.chownToFile(file, new String[]{osUser.getName(), osUser.getGroupName()}, false);
						}
					} else {
						//创建dmdba用户的文件
						FileUtil.mkdirs(file.getPath(), osUser.getName(), osUser.getGroupName());
					}
				}
			}
		}

		log.info(Messages.getMessage("install.new_auto_install.auto_install.init_db.start"));
		//找到dminit
		String bin = StringUtil.removeEndSeparatorOfPath(installParams.getInstallPath(), false) + SystemUtil.FILE_SEPARATOR + "bin";
		// dminit is run from <install path>/bin, e.g. /opt/dm/bin/dminit, or dminit.exe on
		// Windows.
		String initExeName = SystemUtil.CURRENT_OS == SystemUtil.WINDOWS ? "dminit.exe" : "dminit";
		File dmInitFile = new File(bin, initExeName);

		//调用dminit
		List<String> commandList = new ArrayList<String>();
		commandList.add(dmInitFile.getPath());
		InitDBParams initDBParams = installParams.getInitDBParams();
		Map<String, String> initParamMap = initDBParams.getInitParamMap();
		// Each init parameter becomes KEY=value with the key upper-cased, e.g. key page_size with
		// value 16 becomes PAGE_SIZE=16; CTL_PATH and one LOG_PATH per log file are appended after
		// them.
		for (String key : initParamMap.keySet()) {
			commandList.add(key.toUpperCase() + "=" + initParamMap.get(key));
		}
		if (StringUtil.isNotEmpty(initDBParams.getCtlPath())) {
			commandList.add("CTL_PATH=" + initDBParams.getCtlPath());
		}
		List<String> logPathList = initDBParams.getLogPathList();
		for (String logPath : logPathList) {
			commandList.add("LOG_PATH=" + logPath);
		}

		// The bin directory goes into the platform's shared-library search variable so dminit can
		// load the libraries installed beside it; Windows and any other OS code get no extra
		// variable.
		List<String> envList = new ArrayList<String>();
		// 增加库引用目录到LD_LIBRARY_PATH
		if (4 == SystemUtil.getOS()) {  // for AIX
			envList.add("LIBPATH=" + bin);
		} else if (5 == SystemUtil.getOS()) {  // for HPUX
			envList.add("SHLIB_PATH=" + bin);
		} else if (7 == SystemUtil.getOS()) {  // for MAC OS
			envList.add("DYLD_LIBRARY_PATH=" + bin);
		} else if (2 == SystemUtil.getOS()  // for Linux
				|| 3 == SystemUtil.getOS()) { // for Solaris
			envList.add("LD_LIBRARY_PATH=" + bin);
		}
		// The processor records the outcome, and exceptions from call are swallowed, so success is
		// judged only by processProcessor.isSuccess below.
		ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
		ProcessCallable processCallable = new ProcessCallable(commandList, envList, bin, processProcessor);
		try {
			//非windows，root用户，则进行权限修改
			if (!SystemUtil.isWindows() && SystemUtil.isRoot()) {
				// For root, dminit gets its setuid and setgid bits for this run, and the finally
				// block clears them again even when the call throws.
				SystemUtil.chmodXXXToFile(dmInitFile, "ug+s");
			}
			processCallable.call();
		} catch (Throwable e) {
		} finally {
			//非windows，root用户，则修改回权限
			if (!SystemUtil.isWindows() && SystemUtil.isRoot()) {
				SystemUtil.chmodXXXToFile(dmInitFile, "ug-s");
			}
		}

		// Returns -6 after logging the instance name and the collected error output.
		if (!processProcessor.isSuccess()) {
			log.error(Messages.getMessage("install.new_auto_install.auto_install.init_db.init_db_fail", initDBParams.getInstanceName()));
			log.error(processProcessor.getErrorInfo());
			return -6;
		}

		log.info(Messages.getMessage("install.new_auto_install.auto_install.init_db.end"));
		return 0;
	}

	/**
	 * 注册DM服务，并判断是否需要启动dm服务。
	 */
	private int createDBService(InstallParams installParams) throws IOException {
		// Returns 0 on success, -7 when sc create fails on Windows, and -8 when an immediate start
		// fails. On Unix-like systems a failure to write the service file is rethrown as
		// IOException, which install maps to -7.
		log.info(Messages.getMessage("install.new_auto_install.auto_install.create_db_service.start"));
		InitDBParams initDBParams = installParams.getInitDBParams();
		String bin = StringUtil.removeEndSeparatorOfPath(installParams.getInstallPath(), false) + SystemUtil.FILE_SEPARATOR + "bin";
		// The name is DmService followed by the instance name, e.g. instance DMSERVER gives
		// DmServiceDMSERVER; the same name is used for sc, systemctl and the script in bin.
		String serviceName = "DmService" + initDBParams.getInstanceName();
		// The service points at <data path>/<db name>/dm.ini, e.g. data path /opt/data and db name
		// NORROLIX give /opt/data/NORROLIX/dm.ini, which must match where dminit placed the instance.
		String iniFilePath = StringUtil.removeEndSeparatorOfPath(initDBParams.getPath(), false) + SystemUtil.FILE_SEPARATOR
				+ initDBParams.getDbName() + SystemUtil.FILE_SEPARATOR + "dm.ini";

		if (SystemUtil.isWindows()) { //Windows
			//sc create DmService<实例名> binPath= "<bin>\dmsvc.exe database <实例名>" start= auto DisplayName= DmService<实例名>
			String command = "sc create " + serviceName
					+ " binPath= \"" + bin + File.separator + "dmsvc.exe database " + initDBParams.getInstanceName() + "\""
					+ " start= auto DisplayName= " + serviceName;
			String[] commandArray = ProcessCallable.getCmdArray(command);
			ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
			ProcessCallable processCallable = new ProcessCallable(commandArray, bin, processProcessor, true);
			try {
				processCallable.call();
			} catch (Exception e) {
				//do nothing
			}

			// When sc fails, the logged text is the error output, or the normal output if the
			// error output is blank.
			if (!processProcessor.isSuccess()) {
				String errInfo = StringUtil.trimToEmpty(processProcessor.getErrorInfo());
				if (StringUtil.isEmpty(errInfo)) {
					errInfo = StringUtil.trimToEmpty(processProcessor.getInfo());
				}
				log.error(Messages.getMessage("install.new_auto_install.auto_install.enable_systemctl_service_fail", serviceName, errInfo));
				return -7;
			}

			//写入注册表
			RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName, DmServer.getPathParamKey(true), iniFilePath);
			// The registry values under the service's key record the dm.ini path and the mount
			// setting open; they are written only after sc create has succeeded.
			RegistryUtil.addValue("HKLM\\Software\\Dameng\\" + serviceName, DmServer.getMountParamKey(true), "open");

			//sc description DmService"name" "服务描述"
			command = "sc description " + serviceName + " \"" + Messages.getMessage("install.new_auto_install.auto_install.service_name_inst_desc") + "\"";
			commandArray = ProcessCallable.getCmdArray(command);
			// The same processor is reset and reused. The description step's result is not
			// checked, so a failing sc description does not stop the install.
			processProcessor.reset();
			processCallable = new ProcessCallable(commandArray, bin, processProcessor);
			try {
				processCallable.call();
			} catch (Exception e) {
				//do nothing
			}

			log.info(Messages.getMessage("install.new_auto_install.auto_install.create_db_service.end"));
			// Starting uses net start, and a failure returns -8 while the service stays
			// registered.
			if (installParams.isStartupDBService()) { //立即启动服务
				//net start service_name
				command = "net start " + serviceName;
				commandArray = ProcessCallable.getCmdArray(command);
				processProcessor.reset();
				processCallable = new ProcessCallable(commandArray, bin, processProcessor, true);
				try {
					processCallable.call();
				} catch (Exception e) {
					//do nothing
				}

				if (!processProcessor.isSuccess()) {
					String errInfo = StringUtil.trimToEmpty(processProcessor.getErrorInfo());
					if (StringUtil.isEmpty(errInfo)) {
						errInfo = StringUtil.trimToEmpty(processProcessor.getInfo());
					}
					log.error(Messages.getMessage("install.new_auto_install.auto_install.create_db_service.start_service_fail", serviceName, errInfo));
					return -8;
				}
				log.info(Messages.getMessage("install.new_auto_install.auto_install.create_db_service.start_service_success", serviceName));
			}
		} else { //Linux、Aix HpUnix Macos
			try {
				// The service script is first written into bin as bin/<serviceName>; the branches
				// below decide whether it stays there.
				LinuxServiceUtil.createDmServiceFile(bin, iniFilePath, "", serviceName, false);
			} catch (IOException e) {
				throw new IOException(Messages.getMessage("install.new_auto_install.auto_install.failed_to_create_service_file", serviceName), e);
			}
			String binServicePath = bin + SystemUtil.FILE_SEPARATOR + serviceName;
			File binServiceFile = new File(binServicePath);
			// macOS only makes the script executable and runs it from bin. When Globals.IS_EL7 is
			// set, a unit file is created, and for root it is enabled with systemctl, where a
			// failed enable is only logged. Otherwise root moves the script into
			// OsServiceConstant.LINUX_INITD_SERVICE_DIR and registers it, while a non-root user
			// keeps it in bin.
			if (SystemUtil.getOS() == 7) { //macos
				LinuxServiceUtil.chmod755ToFile(binServiceFile);
			} else {
				String systemServicePath = OsServiceConstant.LINUX_INITD_SERVICE_DIR + SystemUtil.FILE_SEPARATOR + serviceName;
				File systemServiceFile = new File(systemServicePath);
				if (Globals.IS_EL7) { //el7
					LinuxServiceUtil.chmod755ToFile(binServiceFile);
					LinuxServiceUtil.createEL7ServiceFile(StringUtil.removeEndSeparatorOfPath(installParams.getInstallPath(), false),
							binServiceFile, DmOsServiceTypeUtil.getDmOsServiceDesc("DB", Locale.US), "", SystemUtil.isRoot());
					if (SystemUtil.isRoot()) {
						ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
						String[] commands = new String[]{"systemctl", "enable", serviceName + ".service"};
						ProcessCallable processCallable = new ProcessCallable(commands, bin, processProcessor);
						try {
							processCallable.call();
						} catch (Exception e) {
							//do nothing
						}

						if (!processProcessor.isSuccess()) {
							//只告警，不取消安装
							log.error(Messages.getMessage("install.new_auto_install.auto_install.enable_systemctl_service_fail", serviceName + ".service", processProcessor.getErrorInfo()));
						}
					}
				} else { //非el7，如El6
					if (SystemUtil.isRoot()) { //移动到系统服务目录
						FileUtil.move(binServiceFile, systemServiceFile);
						LinuxServiceUtil.chmod755ToFile(systemServiceFile);
						LinuxServiceUtil.createLinuxService(serviceName, "DB");
					}
				}
			}

			log.info(Messages.getMessage("install.new_auto_install.auto_install.create_db_service.end"));
			if (installParams.isStartupDBService()) { //立即启动服务
				log.info(Messages.getMessage("install.new_auto_install.auto_install.create_db_service.start_service", serviceName));
				// The start command must match where the script ended up. It is bin/<serviceName>
				// start on macOS, for IS_EL7 without root, and for non-root users. It is systemctl
				// start <serviceName>.service for root with IS_EL7, and the registered service
				// file path plus start for root otherwise.
				List<String> commandList = new ArrayList<String>();
				if (SystemUtil.getOS() == 7) { //macos
					commandList.add(bin + SystemUtil.FILE_SEPARATOR + serviceName);
					commandList.add("start");
				} else if (Globals.IS_EL7 && SystemUtil.isRoot()) { //systemctl管理服务
					commandList.add("systemctl");
					commandList.add("start");
					commandList.add(serviceName + ".service");
				} else {
					commandList = new ArrayList<String>();
					if (Globals.IS_EL7) {
						commandList.add(bin + SystemUtil.FILE_SEPARATOR + serviceName);
					} else { //非el7
						if (SystemUtil.isRoot()) {
							commandList.add(LinuxServiceUtil.getServiceFilePath(serviceName));
						} else {
							commandList.add(bin + SystemUtil.FILE_SEPARATOR + serviceName);
						}
					}
					commandList.add("start");
				}

				ProcessCallable.ProcessProcessor processProcessor = new ProcessCallable.ProcessProcessor();
				ProcessCallable processCallable = new ProcessCallable(commandList, bin, processProcessor);
				try {
					processCallable.call();
				} catch (Exception e) {
					//do nothing
				}

				// Returns -8, logging the error output or, when that is blank, the normal output.
				if (!processProcessor.isSuccess()) {
					String errInfo = StringUtil.trimToEmpty(processProcessor.getErrorInfo());
					if (StringUtil.isEmpty(errInfo)) {
						errInfo = StringUtil.trimToEmpty(processProcessor.getInfo());
					}
					log.error(Messages.getMessage("install.new_auto_install.auto_install.create_db_service.start_service_fail", serviceName, errInfo));
					return -8;
				}
				log.info(Messages.getMessage("install.new_auto_install.auto_install.create_db_service.start_service_success", serviceName));
			}
		}

		return 0;
	}

	/**
	 * Matches chs and cht without regard to case, giving simplified or traditional Chinese; any
	 * other value yields US English.
	 */
	private static Locale getLocaleByXMLParams(String language) {
		Locale locale = Locale.US;
		if (StringUtil.equalsIgnoreCase(language, "chs")) {
			locale = Locale.SIMPLIFIED_CHINESE;
		} else if (StringUtil.equalsIgnoreCase(language, "cht")) {
			locale = Locale.TRADITIONAL_CHINESE;
        }

		// The chosen Locale is turned into a string and back through SystemUtil.getLocaleFromStr,
		// so callers get the object that helper produces rather than the constant itself.
		return SystemUtil.getLocaleFromStr(
				StringUtil.localeToString(locale)
                , false);
	}
}
