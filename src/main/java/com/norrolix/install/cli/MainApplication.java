/*
 * Runs a command-line install driven by Ant and a build properties file. installDMDBMS loads the
 * properties, fills the static InstallMetaData fields and picks the OS user. getCompList turns the
 * arguments into Ant target names and service or tool flags. install then runs those targets on a
 * worker thread, and the main thread polls until that worker ends. A listener added in initProject
 * appends every Ant message to install_ant.log and records the files and directories the copy
 * steps created. The worker then registers services, environment settings and shortcuts, writes
 * the file record and server.zip, and prints hints for non-Windows users.
 */
package com.norrolix.install.cli;

import com.norrolix.common.i18n.Messages;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.system.user.OSUserUtil;
import com.norrolix.install.Constant;
import com.norrolix.install.ui.InstallMetaData;
import com.norrolix.install.util.DocUtil;
import com.norrolix.install.util.InstallPathUtil;
import com.norrolix.install.util.InstallUtil;
import com.norrolix.install.util.ServerZipUtil;
import com.norrolix.install.util.ShortcutUtil;
import com.norrolix.tool.Globals;
import com.norrolix.tool.util.script.DmShellScriptUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.types.resources.URLResource;

/**
 *
 * 
 * Ant命令行安装程序
 */
public class MainApplication {
    /**
     * 是否替换dmsvc.conf, 用jvm参数replace.dmsvcconf来指定, 默认替换dmsvc.conf
     */
    private static final String REPLACE_DMSVCCONF_PROPERTY = "replace.dmsvcconf";

    /**
     * Filled by initProperties; installDMDBMS reads the same object through the value that method
     * returns.
     */
    private Properties properties;

    /**
     * Assigned in install before the worker thread starts, so the worker and the start message
     * share one logger.
     */
    private Log log;
    /**
     * Built and parsed by initProject; the worker thread runs each selected target and then
     * "postinstall" on it.
     */
    private Project project;
    /**
     * Opened on desPath/install_ant.log by initProject and written by the listener for every Ant
     * message. The worker closes it after all targets, then moves the file.
     */
    private FileWriter fw;
    /**
     * Polled by installDMDBMS after install returns, so installDMDBMS can wait for the background
     * work to end.
     */
    private Thread installThread;
    /**
     * Set true by the worker only after all its steps, including the final console hints.
     */
    private boolean installEndFlag = false;
    /**
     * 安装时安装文件记录列表
     */
    private List<String> installedFilePathList = new ArrayList<String>();

    /**
     * 初始化属性
     * 
     * @return
     */
    private Properties initProperties() {
        // If the build properties file is missing or unreadable the error is only printed and an
        // empty Properties is returned; installDMDBMS treats an empty result as PROP_PARAM_ERROR.
        properties = new Properties();
        // try-with-resources closes the stream even when load fails partway, so keys read before
        // the failure stay in properties.
        try (FileInputStream fis = new FileInputStream(new File(InstallUtil
                .getDmBuildPropFilePath()))) {
            properties.load(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * 初始化ANT运行环境
     */
    public void initProject() {
        // Keep-going mode lets Ant go on with other independent targets after one target fails,
        // instead of stopping the whole execution.
        project = new Project();
        project.setKeepGoingMode(true);
        // init must come before parsing so the built-in task and type definitions exist when the
        // build file is read.
        project.init();
        // 找到 build.xml文件对象
        ProjectHelper helper = ProjectHelper.getProjectHelper();
        // Ant looks up this reference name to find the helper that parses nested or imported build
        // files.
        project.addReference("ant.projectHelper", helper);
        // 未指定build.file时，使用默认的build.xml文件
        if (!StringUtil.isEmpty(StringUtil.trimToEmpty(System
                .getProperty("build.file")))) {
            // Chosen only when the build.file system property is non-blank after trimming; an
            // empty or whitespace value falls back to the build.xml bundled on the classpath.
            String buildFilePath = StringUtil.trimToEmpty(System
                    .getProperty("build.file"));
            helper.parse(project, new File(buildFilePath));
        } else {
            // The bundled build.xml is read as a URL resource, so it also works when the installer
            // runs from a jar.
            URLResource urlResource = new URLResource(getClass()
                    .getClassLoader().getResource(
                            "com/norrolix/install/build.xml"));
            helper.parse(project, urlResource);
        }

        // The log lives in desPath, so installDMDBMS must set InstallMetaData.desPath before
        // install calls this method.
        File logfile = null;
        try {
            // 创建运行日志文件
            File directory = new File(InstallMetaData.desPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // Any old install_ant.log is deleted and an empty one created, so each run starts its
            // log from nothing. Creating the directories first lets this work before the install
            // tree exists.
            logfile = new File(InstallMetaData.desPath + "/install_ant.log");
            if (logfile.exists()) {
                logfile.delete();
            }
            logfile.createNewFile();
            fw = new FileWriter(logfile);
        } catch (IOException e) {
            // A failure here is only printed; the Ant project is already parsed and the listener
            // is still added below.
            e.printStackTrace();
        }

        /**
         * 
         * DmBuildListener 负责记录运行的过程，将信息写入日志中
         */
        class DmBuildListener implements BuildListener {

            public void buildFinished(BuildEvent be) {
            }

            public void buildStarted(BuildEvent be) {
            }

            /**
             * Called for every Ant message. It records installed paths when
             * Globals.UNINSTALL_FILE_LIST is on, then always appends the message to the log file.
             */
            public void messageLogged(BuildEvent be) {
                // The character at index 8 follows "Copying ". For "Copying 2 files" it is the
                // digit 2, so the count summary is skipped. For "Copying /a to /b" it is '/', so
                // the path is taken from the message.
                String message = be.getMessage();
                // 过滤ANT打印出与安装时安装的文件无关的日志
                if (message.startsWith("Copying")) {
                    // Copying 2 files
                    // 过滤文件数量
                    if (message.charAt(8) > '9' || message.charAt(8) < '0') {
                        // Copying nn to mm 过滤非文件目录
                        String filePath = InstallPathUtil
                                .getPathFromAntLog(message);
                        // Messages from which InstallPathUtil finds no path, and paths that do not
                        // exist on disk, are neither recorded nor stopped from reaching the log.
                        if (StringUtil.isEmpty(filePath)) {
                            return;
                        }
                        File file = new File(filePath);
                        // 过滤不存在的文件
                        if (!file.exists()) {
                            return;
                        }
                        // 记录安装文件目录
                        if (Globals.UNINSTALL_FILE_LIST) {
                            // The path is made relative by dropping as many leading characters as
                            // Constant.SOURCE_DIR has, then one leading slash or backslash. With
                            // SOURCE_DIR "/src", "/src/bin/x" becomes "/bin/x" and then "bin/x".
                            String tmpFilePath = file.getPath();
                            // A path no longer than SOURCE_DIR is not recorded, which also keeps
                            // substring and charAt(0) within the string.
                            if (tmpFilePath.length() > Constant.SOURCE_DIR
                                    .length()) {
                                tmpFilePath = tmpFilePath
                                        .substring(Constant.SOURCE_DIR
                                                .length());
                                if (tmpFilePath.charAt(0) == '\\'
                                        || tmpFilePath.charAt(0) == '/') {
                                    tmpFilePath = tmpFilePath.substring(1);
                                }
                                // contains keeps each relative path once when Ant reports the same
                                // file more than once. The check is a linear search of the list.
                                if (!installedFilePathList
                                        .contains(tmpFilePath)) {
                                    installedFilePathList.add(tmpFilePath);
                                }
                            }
                        }
                    }
                } else if ((message.startsWith("Created empty directory") || message
                        .startsWith("Created directory"))
                        && Globals.UNINSTALL_FILE_LIST) {
                    // Directory messages are made relative to InstallMetaData.desPath rather than
                    // SOURCE_DIR. The directory must exist and be longer than desPath to be
                    // recorded.
                    String tmpDirPath = "";
                    if (message.startsWith("Created empty directory")) {
                        tmpDirPath = StringUtil
                                .trimToEmpty(message
                                        .substring(("Created empty directory")
                                                .length()));
                    } else {
                        tmpDirPath = StringUtil.trimToEmpty(message
                                .substring(("Created directory").length()));
                    }
                    // Example: with desPath "/opt/x", "Created directory /opt/x/log" is trimmed to
                    // "/opt/x/log", cut to "/log" and stored as "log".
                    if (tmpDirPath.length() > InstallMetaData.desPath.length()
                            && new File(tmpDirPath).exists()) {
                        tmpDirPath = tmpDirPath.substring(
                                InstallMetaData.desPath.length());
                        if (tmpDirPath.charAt(0) == '\\'
                                || tmpDirPath.charAt(0) == '/') {
                            tmpDirPath = tmpDirPath.substring(1);
                        }
                        if (!installedFilePathList.contains(tmpDirPath)) {
                            installedFilePathList.add(tmpDirPath);
                        }
                    }
                }

                // Every message is logged, including those skipped for recording above. The flush
                // after each line keeps the log current if the process stops early.
                try {
                    fw.append(be.getMessage() + "\n");
                    fw.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            public void targetFinished(BuildEvent be) {
            }

            public void targetStarted(BuildEvent be) {
            }

            public void taskFinished(BuildEvent be) {
            }

            public void taskStarted(BuildEvent be) {
            }

        };
        // The listener is added after parsing, so only messages from later target runs reach the
        // log file and the recorded list.
        project.addBuildListener(new DmBuildListener());

    }

    /**
     * 程序入口方法
     * 
     * @param args
     */
    public static void main(String[] args) {
        // Runs the whole install on the calling thread; installDMDBMS blocks until the worker
        // ends.
        MainApplication mainApplication = new MainApplication();
        mainApplication.installDMDBMS(args);
    }

    /**
     * 安装
     * 
     * @param args
     * @return
     */
    public int installDMDBMS(String[] args) {
        // Only the argument count is checked here; the format of the arguments is read later by
        // getCompList.
        if (args.length < 1) {
            System.err.println("参数个数不能为0!");
            return InstallErrorCode.ARGS_PARAM_ERROR;
        }

        // 是否替换dmsvc.conf配置
        String replaceDmSvcConfProperty = System.getProperty(
                REPLACE_DMSVCCONF_PROPERTY, "true");
        // The property defaults to "true". parseBoolean returns true only for "true" in any case,
        // so a value such as "yes" turns replacement off.
        InstallMetaData.replaceDmSvcConf = Boolean
                .parseBoolean(replaceDmSvcConfProperty);

        // All message bundles are registered before any Messages.getMessage call, including the
        // OS-user error messages below.
        Messages.registerResource("/com/norrolix/install/resource/i18n/messages",
                MainApplication.class);
        Messages.registerResource("/com/norrolix/install/resource/i18n/timezone",
                MainApplication.class);
        Messages.registerResource(
                "/com/norrolix/tool/resource/i18n/serviceviewer/messages",
                MainApplication.class);
        Messages.registerResource("/com/norrolix/tool/resource/i18n/dbca/messages",
                MainApplication.class);
        Messages.registerResource("/com/norrolix/tool/resource/i18n/base/messages",
                MainApplication.class);
        // 初始化参数
        Properties properties = initProperties();

        // An empty result covers both a missing or unreadable file and a file with no entries.
        if (properties.size() == 0) {
            System.err.println("properties文件参数个数不能为0!");
            return InstallErrorCode.PROP_PARAM_ERROR;
        }

        // The des.dir value is normalised by InstallPathUtil.getInstallPath, then published both
        // as the DM_HOME system property and as InstallMetaData.desPath, which initProject and the
        // worker use for every path.
        String dmHome = properties.get("des.dir").toString();
        dmHome = InstallPathUtil.getInstallPath(dmHome);
        // 设置DM_HOME系统属性
        System.setProperty("DM_HOME", dmHome);

        InstallMetaData.desPath = dmHome;
        // 未指定时区时默认为480分钟
        InstallMetaData.timeZone = StringUtil
                .isEmpty(properties.getProperty("timezone")) ? 480
                : Integer.valueOf((String) properties.get("timezone"));
        // Both maps are reset on each call with every entry false. getCompList only sets existing
        // keys to true, so these keys are the full list of services and tools that can be chosen.
        InstallMetaData.serviceMap = new HashMap<String, Boolean>();
        InstallMetaData.toolNameMap = new HashMap<String, Boolean>();
        InstallMetaData.serviceMap.put("DmAuditMonitorService", false);
        InstallMetaData.serviceMap.put("DmJobMonitorService", false);
        InstallMetaData.serviceMap.put("DmInstanceMonitorService", false);
        InstallMetaData.serviceMap.put("DmAPService", false);

        InstallMetaData.toolNameMap.put("manager", false);
        InstallMetaData.toolNameMap.put("monitor", false);
        InstallMetaData.toolNameMap.put("dts", false);
        InstallMetaData.toolNameMap.put("console", false);
        InstallMetaData.toolNameMap.put("analyzer", false);
        InstallMetaData.toolNameMap.put("disql", false);
        // install.language is trimmed before parsing, so a missing key passes an empty string to
        // getLocaleFromStr.
        InstallMetaData.locale = SystemUtil.getLocaleFromStr(
                StringUtil.trimToEmpty(properties.getProperty("install.language")),
                false);

        // 替换语言
        Messages.setDefaultLocale(InstallMetaData.locale);
        // Both the Messages default and the system default locale are switched before any further
        // text is produced, so later messages use the install language.
        SystemUtil.setDefaultLocale(InstallMetaData.locale);

        // 设置操作系统用户
        if (!SystemUtil.isWindows() && InstallMetaData.targetOSUser == null) {
            try {
                // Run as root, the install targets the existing "dmdba" user and stops if it is
                // missing. Otherwise it targets the current user. This is skipped on Windows or
                // when targetOSUser is already set.
                if (SystemUtil.isRoot()) {
                    boolean dmdbaExists = OSUserUtil.isExistOSUser("dmdba");
                    if (!dmdbaExists) {
                        System.err.println(Messages
                                .getMessage("install.base.no_exist_dmdba"));
                        return InstallErrorCode.CHECK_OS_USER_ERROR;
                    }
                    InstallMetaData.targetOSUser = OSUserUtil
                            .getOSUser("dmdba");
                } else {
                    InstallMetaData.targetOSUser = OSUserUtil.getCurrentOSUser();
                }
                // Any Throwable from the lookups or from this check, including a missing dmdba,
                // ends the install with CHECK_OS_USER_ERROR.
                OSUserUtil.checkOSUserIsNull(InstallMetaData.targetOSUser);
            } catch (Throwable e) {
                System.err.println(Messages
                        .getMessage("install.base.failed_get_os_user_info"));
                e.printStackTrace();
                return InstallErrorCode.CHECK_OS_USER_ERROR;
            }
        }

        // Must run after serviceMap and toolNameMap are created, because getCompList sets flags in
        // them.
        List<String> vector = getCompList(args);
        // 开始安装
        install(vector);
        try {
            // install returns right after starting the worker; this first 5 s wait comes before
            // polling begins.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            ;
        }
        // The install thread sets installEndFlag as its very last step; the flag is not volatile,
        // so the loop also ends when the thread is no longer alive, including when it dies from an
        // uncaught exception before setting the flag.
        while (installThread.isAlive() && !installEndFlag) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                ;
            }
        }

        // Target and post-step failures are only logged by the worker, so once the wait ends the
        // result is always SUCCESS.
        return InstallErrorCode.SUCCESS;
    }

    /**
     * 开始安装
     */
    public void install(List<String> vector) {
        // The logger is set before initProject and before the worker starts, so both the worker
        // and the start message below use it.
        log = LogFactory.getLog(MainApplication.class);
        // 初始化项目
        initProject();
        // 在新线程中执行安装
        installThread = new Thread() {
            public void run() {
                try {
                    // The worker waits 1 s before its first target, which gives the start message
                    // logged after start() time to appear first.
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    ;
                }
                for (String targetName : vector) {
                    try {
                        // postinstall is held back from the loop and run once after the registry,
                        // service, shortcut and script steps. Each other target has its own try,
                        // so one failing target does not stop the rest.
                        if (!targetName.equalsIgnoreCase("postinstall")) {
                            log.info(Messages
                                    .getMessage(
                                            "install.swt.installpage.text.installmodule.start",
                                            new Object[] { InstallUtil
                                                    .getModuleName(targetName) }));
                            project.executeTarget(targetName);
                        }
                    } catch (Exception e) {
                        log.error(
                                Messages.getMessage(
                                        "install.swt.installpage.text.installmodule.fail",
                                        new Object[] { InstallUtil.getModuleName(targetName) }),
                                e);
                    }

                }

                // windows 下

                if (vector.contains("drivers")
                        && SystemUtil.getOS() == SystemUtil.WINDOWS) {
                    // The ODBC registry entries are only added on Windows and only when "drivers"
                    // is among the selected components.
                    InstallUtil.installODBCReg();
                    log.info(Messages
                            .getMessage("install.swt.installpage.log.reg.odbc"));
                }
                // 创建监控服务
                InstallUtil.createMonService(vector, InstallMetaData.desPath,
                        null);
                // 非Windows下创建需root执行的服务脚本
                if (SystemUtil.getOS() != SystemUtil.WINDOWS) {
                    // On non-Windows systems the service shell scripts that need root are
                    // generated under desPath.
                    DmShellScriptUtil
                            .createRootServiceShellFiles(InstallMetaData.desPath);
                }
                // 重命名文档文件
                DocUtil.renameDocFile(InstallMetaData.desPath);
                // 创建DM快捷键
                ShortcutUtil.createShortCut(vector, InstallMetaData.desPath,
                        InstallMetaData.shortCutFullPath);

                // windows 下
                if (SystemUtil.isWindows()) {
                    // 安装DM到注册表
                    InstallUtil.installDMReg();
                    log.info(Messages
                            .getMessage("install.swt.installpage.log.reg.dbms.finish"));

                }
                // 执行postinstall目标
                project.executeTarget("postinstall");

                // 关闭运行日志
                try {
                    // All Ant targets have run by now, so nothing more is written through the
                    // listener. The writer is closed before the file is moved.
                    fw.close();
                } catch (IOException e1) {
                }
                File logDir;
                try {
                    // The log is moved to desPath/log/install_ant.log. Any failure, including a
                    // failed move, is only printed and the remaining steps still run.
                    logDir = new File(InstallMetaData.desPath
                            + SystemUtil.FILE_SEPARATOR + "log");
                    if (!logDir.exists()) {
                        logDir.mkdirs();
                    }
                    // 将运行过程信息move到安装目录/log/install_ant.log文件
                    FileUtil.move(
                            new File(InstallMetaData.desPath
                                    + SystemUtil.FILE_SEPARATOR
                                    + "install_ant.log"),
                            new File(InstallMetaData.desPath
                                    + SystemUtil.FILE_SEPARATOR + "log"
                                    + SystemUtil.FILE_SEPARATOR
                                    + "install_ant.log"));
                    log.info(Messages
                            .getMessage("install.swt.installpage.log.moveantfile"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // 创建dmsvc.conf文件
                if (InstallMetaData.replaceDmSvcConf) {
                    // Runs only when replace.dmsvcconf was not set to false. The timezone minutes
                    // are passed as a string, for example 480 becomes "480".
                    InstallUtil.createDmSvcConf(InstallMetaData.locale,
                            String.valueOf(InstallMetaData.timeZone),
                            InstallMetaData.desPath);
                }
                String fileRecordMD5 = "";
                // 安装文件目录信息
                if (Globals.UNINSTALL_FILE_LIST) {
                    try {
                        // The MD5 string returned for the record is handed to createServerZip; it
                        // stays empty when recording is off or creating the record throws.
                        fileRecordMD5 = InstallUtil.createInstalledFilesRecord(
                                InstallMetaData.desPath,
                                installedFilePathList);
                    } catch (Exception e2) {
                        log.error(e2.getMessage(), e2);
                    }
                }
                // 产生server.zip文件
                ServerZipUtil
                        .createServerZip(InstallMetaData.desPath, vector,
                                fileRecordMD5);

                // Unix下安装
                if (SystemUtil.getOS() != SystemUtil.WINDOWS) {
                    // 设置环境变量
                    try {
                        // An environment-setup failure is logged and the Java home replacement and
                        // ownership change still run. The ownership change uses the OS user chosen
                        // in installDMDBMS.
                        InstallUtil.installUnixEnv(InstallMetaData.desPath,
                                InstallMetaData.targetOSUser);
                    } catch (Throwable e) {
                        log.error(
                                Messages.getMessage("install.base.failed_to_modify_profile"),
                                e);
                    }
                    // 替换DM的Java主目录配置
                    InstallUtil.replaceDMJavaHome(InstallMetaData.desPath);
                    // 更改目标目录文件属组
                    InstallUtil.changeDMHomePower(InstallMetaData.desPath,
                            InstallMetaData.targetOSUser);
                } else {
                    // 设置Windows环境变量
                    InstallUtil.installWindowsEnv(InstallMetaData.desPath);
                }

                if (SystemUtil.getOS() != 7) {
                    // 启动DMAP服务
                    InstallUtil.startDMAPService(vector,
                            InstallMetaData.desPath, null);
                }

                if (SystemUtil.getOS() == SystemUtil.WINDOWS) {
                    // On Windows, changing the bin directory's permissions and copying OpenSSL are
                    // tried separately, so a failure in one does not skip the other.
                    File binDirFile = new File(InstallMetaData.desPath, "bin");
                    try {
                        SystemUtil.changeBinDirPowerForWindows(binDirFile
                                .getPath());
                    } catch (Exception e) {
                        log.error(Messages
                                .getMessage("install.swt.installpage.text.bin_power_windows_error"),
                                e);
                    }

                    try {
                        // The error message repeats the source path from getXPOpenSSLPath and the
                        // target desPath/bin.
                        InstallUtil
                                .installXPOpenSSL(new File(InstallUtil
                                        .getXPOpenSSLPath(
                                                InstallMetaData.desPath)));
                    } catch (Exception e) {
                        log.error(Messages
                                .getMessage(
                                        "install.swt.installpage.text.copy_openssl_error",
                                        new Object[] {
                                        InstallUtil
                                                .getXPOpenSSLPath(
                                                        InstallMetaData.desPath),
                                        new File(InstallMetaData.desPath,
                                                "bin")
                                                .getPath() }), e);
                    }

                }

                // 删除dm.build.properties文件
                new File(InstallUtil.getDmBuildPropFilePath())
                        .delete();
                // 写运行结束信息
                
                if (Globals.SIMPLE_INSTALL) {
                    // The end message names the simple-install type when Globals.SIMPLE_INSTALL is
                    // set, and uses the plain message otherwise, mirroring the start message.
                    log.info(Messages.getMessage(
                            "install.swt.installpage.log.end_simple",
                            new Object[] { InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE) }));
                }else {
                    log.info(Messages
                            .getMessage("install.swt.installpage.log.end"));
                }

                try {
                    // A 2 s pause after the end message, before the console hints below.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    ;
                }

                // The hints are printed on the console, not through the logger. A non-root user
                // gets the dmsvc.conf note and the script paths to run.
                if (!SystemUtil.isWindows()) {
                    if (!SystemUtil.isRoot()
                            && SystemUtil.getOS() != 7) {
                        System.out.println();
                        System.out.println(Messages
                                .getMessage("install.swt.installpage.mv_dmsvc_conf_info"));
                        // Each path returned by getScriptPath for desPath is printed on its own
                        // line.
                        for (String scriptStr : DmShellScriptUtil
                                .getScriptPath(1, InstallMetaData.desPath,
                                        "")) {
                            System.out.println(scriptStr);
                        }
                    }
                    if (SystemUtil.getOS() == 4
                            || SystemUtil.getOS() == 5
                            || SystemUtil.getOS() == 6) {
                        System.out.println();
                        // SHELL is trimmed and lower-cased; if it is unset the result is "", which
                        // selects the default hint. For "/bin/tcsh" the csh hint is printed.
                        String shellName = StringUtil.trimToEmpty(
                                System.getenv("SHELL")).toLowerCase();
                        if (shellName.contains("csh")) {
                            System.out
                                    .println(Messages
                                            .getMessage("install.swt.installpage.evn_take_effect_info_csh"));
                        } else {
                            System.out
                                    .println(Messages
                                            .getMessage("install.swt.installpage.evn_take_effect_info"));
                        }
                    }
                }

                // This is the last step of the worker, so installDMDBMS stops waiting only after
                // the console hints have been printed.
                installEndFlag = true;
            }
        };
        // The thread is started before the start message is logged, so install returns at once and
        // the caller must wait on installThread.
        installThread.start();
        
        if (Globals.SIMPLE_INSTALL) {
            log.info(Messages.getMessage(
                    "install.swt.installpage.log.start_simple",
                    new Object[] { InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE) }));
        }else {
            log.info(Messages
                    .getMessage("install.swt.installpage.log.start"));
        }

    }

    /**
     * 获得安装组件列表
     * 
     * @param args
     * @return
     */
    public List<String> getCompList(String[] args) {
        // 解析参数
        String targetNameStr = StringUtil.trimToEmpty(args[0]);
        // Anything up to the first ':' is dropped, then the rest is split on '|'. Example:
        // "comp:server|client" gives ["server","client"]. With no ':' the whole argument is split.
        int index = targetNameStr.indexOf(':');
        if (index != -1) {
            targetNameStr = targetNameStr.substring(index + 1);
        }
        List<String> targetList = Arrays.asList(targetNameStr.split("\\|"));
        // The returned list of Ant targets comes from InstallUtil.getInstallComps; the raw
        // targetList is still used below for the "service" and "client" checks.
        List<String> vector = InstallUtil.getInstallComps(targetList);
        // 只有一个参数时，按组件启用全部服务或工具
        if (args.length == 1) {

            // With a single argument, naming the service component enables every service and
            // naming client enables every tool.
            if (targetList.contains("service")) {
                for (String serviceName : InstallMetaData.serviceMap.keySet()) {
                    InstallMetaData.serviceMap.put(serviceName, true);
                }
            }

            if (targetList.contains("client")) {
                for (String toolName : InstallMetaData.toolNameMap.keySet()) {
                    InstallMetaData.toolNameMap.put(toolName, true);
                }
            }

        } else if (args.length == 2 || args.length == 3) {
            // A second argument such as "service:DmAPService|DmJobMonitorService" enables only the
            // listed services; "tool:manager|disql" does the same for tools. Unknown names are
            // ignored, and an argument with no ':' changes nothing.
            String str = StringUtil.trimToEmpty(args[1]);
            index = str.indexOf(':');
            if (index != -1) {
                String tmpStr = str.substring(index + 1);
                List<String> strList = Arrays.asList(tmpStr.split("\\|"));
                if (str.startsWith("service")) {
                    for (String serviceName : strList) {
                        if (InstallMetaData.serviceMap
                                .containsKey(serviceName)) {
                            InstallMetaData.serviceMap.put(serviceName, true);
                        }
                    }
                } else if (str.startsWith("tool")) {
                    for (String toolName : strList) {
                        if (InstallMetaData.toolNameMap.containsKey(toolName)) {
                            InstallMetaData.toolNameMap.put(toolName, true);
                        }
                    }
                }
            }

        }
        // A third argument is always read as a tool list, whatever comes before its ':'. With four
        // or more arguments no service or tool flag is set.
        if (args.length == 3) {
            String str = StringUtil.trimToEmpty(args[2]);
            index = str.indexOf(':');
            if (index != -1) {
                String tmpStr = str.substring(index + 1);
                List<String> strList = Arrays.asList(tmpStr.split("\\|"));
                for (String toolName : strList) {
                    if (InstallMetaData.toolNameMap.containsKey(toolName)) {
                        InstallMetaData.toolNameMap.put(toolName, true);
                    }
                }
            }
        }
        // Only the target list is returned; the service and tool choices are left in the static
        // InstallMetaData maps.
        return vector;
    }

}
