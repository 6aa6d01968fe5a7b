/*
 * Runs the installation as a series of Ant targets on a background thread while a wizard page
 * shows progress. afterCurrentPageShow loads the Ant project and attaches a BuildListener. The
 * listener turns each Ant log message into a label update and progress-bar growth on the UI
 * thread. It also records installed paths for uninstall and appends the message to
 * install_ant.log. After the targets, the same thread runs the post-install steps in a fixed
 * order, then switches the page to its finished state. pb, titleLabel and ldTipText come from
 * lazyCreateControl, so that method must run before afterCurrentPageShow.
 */
package com.norrolix.install.ui.wizard.page;

import com.norrolix.common.gui.dialog.SimpleMessageDialog;
import com.norrolix.common.gui.text.HtmlText;
import com.norrolix.common.gui.wizard.AbstractWizardPage;
import com.norrolix.common.gui.wizard.CommonWizard;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.install.Constant;
import com.norrolix.install.ui.InstallMetaData;
import com.norrolix.install.ui.wizard.InstallWizard;
import com.norrolix.install.ui.wizard.InstallWizardDialog;
import com.norrolix.install.util.DocUtil;
import com.norrolix.install.util.InstallFileUtil;
import com.norrolix.install.util.InstallPathUtil;
import com.norrolix.install.util.InstallUtil;
import com.norrolix.install.util.ServerZipUtil;
import com.norrolix.install.util.ShortcutUtil;
import com.norrolix.tool.Globals;
import com.norrolix.tool.dialog.RunRootShellDialog;
import com.norrolix.tool.util.script.DmShellScriptUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.types.resources.URLResource;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * <p>
 * 类描述：安装向导ant线程控制页
 * </p>
 */
public class InstallPage extends AbstractWizardPage {
    /**
     * Static and assigned only in afterCurrentPageShow, after DM_HOME is set as a system property;
     * the install thread and the start-of-install log lines rely on that assignment having
     * happened.
     */
    private static Log log;
    // 进度条
    private ProgressBar pb;

    /**
     * Ant project built and parsed in afterCurrentPageShow; the install thread runs targets on it
     * one at a time with executeTarget.
     */
    private Project project;
    /**
     * Ant target names for the selected components, from InstallUtil.getInstallComps; list order
     * is execution order, and its contents also choose ODBC registration, services, shortcuts and
     * the server zip.
     */
    private List<String> vector;
    private Thread installThread;
    /**
     * Checked before each target and before the post-install block; when false those are skipped,
     * but closing and moving the log, environment setup and the finished-state UI update still
     * run.
     */
    private boolean runflag = true;
    /**
     * Writer on install_ant.log that the listener appends to; it stays null if the log could not
     * be opened, and the install thread closes it before moving the file.
     */
    private FileWriter fw;
    private Label titleLabel;
    private String fileName;
    /**
     * Hint about the library path variable; created hidden and made visible only on non-Windows
     * installs that are not run as root.
     */
    private HtmlText ldTipText;
    private Composite rightComposite;

    // 安装成功后记录用户安装的文件路径列表
    private List<String> installedFilePathList = new ArrayList<String>();

    /**
     * Divisor that scales file sizes down before they are added to the progress bar, keeping the
     * int range of the bar; componentSize is scaled the same way.
     */
    private static final int PB_RATIO = 10;
    /**
     * Scaled size above which one file advances the bar in 50 steps instead of one; the bar
     * maximum is also padded by this many scaled units.
     */
    private static final int SHOW_PB_GROW_MIN_VALUE = 1000;

    /**
     * The description mentions the install type name only in simple-install mode.
     */
    public InstallPage(String pageName) {
        super(pageName);
        if (Globals.SIMPLE_INSTALL) {
            setDescription(Messages.getMessage("install.swt.installpage.title_simple",
                    InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE)));
        } else {
            setDescription(Messages.getMessage("install.swt.installpage.title"));
        }
        // 设置该页面的缩略图
        setImageDescriptor(InstallWizard.getWizardPageImageDescriptor());
    }

    @Override
    public void afterCurrentPageShow() {
        // DM_HOME is set to the canonical install path before the log factory is initialised; if
        // canonicalisation throws, the property is left unset and the page carries on.
        try {
            System.setProperty("DM_HOME", new File(InstallMetaData.desPath).getCanonicalPath());
        } catch (IOException e1) {
        }
        // 初始化logfactory
        log = LogFactory.getLog(InstallPage.class);
        super.afterCurrentPageShow();
        Display display = this.getShell().getDisplay();
        final InstallWizardDialog installWizardDialog = (InstallWizardDialog) this.getWizard()
                .getContainer();
        // The log is recreated from scratch: make the directory, delete any old file, create it
        // and open the writer. On IOException fw stays null and the listener skips writing.
        try {
            // 安装ant脚本日志
            File directory = new File(InstallMetaData.desPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File logfile = new File(InstallMetaData.desPath + "/install_ant.log");
            if (logfile.exists()) {
                logfile.delete();
            }
            logfile.createNewFile();
            fw = new FileWriter(logfile);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // 隐藏上一步按钮
        Button backButton = installWizardDialog.getButton(IDialogConstants.BACK_ID);
        // Back and Next are hidden for the whole install; Finish stays disabled until the build
        // listener or the install thread enables it.
        backButton.setVisible(false);
        // 隐藏下一步按钮
        Button nextButton = installWizardDialog.getButton(IDialogConstants.NEXT_ID);
        nextButton.setVisible(false);
        // 完成按钮在安装过程中初始化时不可用
        final Button finishButton = installWizardDialog.getButton(IDialogConstants.FINISH_ID);
        // 设定完成按钮不可用
        finishButton.setEnabled(false);
        // 显示取消按钮
        Button cancelButton = installWizardDialog.getButton(IDialogConstants.CANCEL_ID);
        cancelButton.setVisible(true);

        // 初始化Ant
        project = new Project();
        // Keep-going mode lets Ant carry on with other targets that do not depend on a failed one
        // instead of aborting the build.
        project.setKeepGoingMode(true);
        project.init();
        ProjectHelper helper = ProjectHelper.getProjectHelper();
        // Registering the helper under this reference name lets Ant tasks that parse further build
        // files find the same ProjectHelper.
        project.addReference("ant.projectHelper", helper);
        // A non-blank build.file system property replaces the build.xml bundled on the classpath.
        if (!StringUtil.isEmpty(StringUtil.trimToEmpty(System.getProperty("build.file")))) {
            String buildFilePath = StringUtil.trimToEmpty(System.getProperty("build.file"));
            helper.parse(project, new File(buildFilePath));
        } else {
            URLResource urlResource = new URLResource(InstallPage.class.getClassLoader()
                    .getResource("com/norrolix/install/build.xml"));
            helper.parse(project, urlResource);
        }
        vector = InstallUtil.getInstallComps(InstallMetaData.componentSelect);
        // Worked value for the maximum: a componentSize of 500,000,000 gives (500,000,000 +
        // 10,000) / 10 = 50,001,000.
        pb.setMinimum(0);
        // 进度条的最大值按安装文件的总大小折算，并留有余量。
        pb.setMaximum((int) ((InstallMetaData.componentSize + SHOW_PB_GROW_MIN_VALUE * PB_RATIO) / PB_RATIO));

        // Ant calls these callbacks on the thread that runs the targets, so every widget change
        // here goes through display.syncExec.
        project.addBuildListener(new BuildListener() {
            @Override
            public void buildFinished(BuildEvent be) {
                // Enables Finish if Ant reports a finished build; the install thread enables it
                // again at the end anyway.
                finishButton.setEnabled(true);
                ((CommonWizard) getWizard()).setCanFinish(true);
            }

            @Override
            public void buildStarted(BuildEvent be) {
            }

            @Override
            public void messageLogged(BuildEvent be) {
                // The prefix shown on the label is the localized module name of the current
                // target; targets named default or postinstall get no prefix.
                String message = be.getMessage();
                String targetName = "";
                // 设置当前在进行的是ant中定义的那一个模块
                if (be.getTarget() != null && !be.getTarget().getName().equals("default")
                        && !be.getTarget().getName().equals("postinstall")) {
                    targetName = be.getTarget().getName();
                }
                if (StringUtil.isNotEmpty(targetName)) {
                    targetName = Messages.getMessage("install.swt.installpage.text.installmodule",
                            InstallUtil.getModuleName(targetName));
                }
                final String targetNameStr = targetName;
                // 设置该文件的名字
                if (message.startsWith("Copying")) {
                    if (message.charAt(8) <= '9' && message.charAt(8) >= '0') { // 按数量复制到目录的日志
                        String[] s = message.split(" to ");
                        display.syncExec(new Runnable() {
                            @Override
                            public void run() {
                                titleLabel.setText(targetNameStr
                                        + Messages.getMessage("install.swt.installpage.text.dir")
                                        + s[1]);
                            }
                        });
                    } else { // 单个文件的安装日志
                        // A single-file message is reduced to its path; an empty path or a missing
                        // file returns early, which also skips writing this message to
                        // install_ant.log.
                        final String filePath = InstallPathUtil.getPathFromAntLog(message);
                        if (StringUtil.isEmpty(filePath)) {
                            return;
                        }
                        final File file = new File(filePath);
                        if (!file.exists()) {
                            return;
                        }
                        // 记录已安装的文件，供卸载使用
                        if (Globals.UNINSTALL_FILE_LIST) {
                            String tmpFilePath = file.getPath();
                            // 如果安装文件不是dm安装目录中的文件跳过
                            if (tmpFilePath.length() > Constant.SOURCE_DIR.length()) {
                                tmpFilePath = tmpFilePath.substring(Constant.SOURCE_DIR.length());
                                if (tmpFilePath.charAt(0) == '\\'
                                        || tmpFilePath.charAt(0) == '/') {
                                    tmpFilePath = tmpFilePath.substring(1);
                                }
                                if (!installedFilePathList.contains(tmpFilePath)) {
                                    installedFilePathList.add(tmpFilePath);
                                }
                            }
                        }
                        // Blocks the Ant thread until the label shows the file name and the file's
                        // size has been added to the bar.
                        display.syncExec(new Runnable() {
                            @Override
                            public void run() {
                                titleLabel.setText(targetNameStr
                                        + " "
                                        + Messages
                                                .getMessage("install.swt.installpage.text.file")
                                        + file.getName());
                                long fileSize = InstallFileUtil.getFileSize(file);
                                setPbSelectFromFileSize(pb, fileSize);
                            }
                        });
                    }
                } else if (message.startsWith("Created empty directory")
                        || message.startsWith("Created directory")) {
                    // 记录已创建的目录，供卸载使用
                    if (Globals.UNINSTALL_FILE_LIST) {
                        String tmpDirPath = "";
                        // The path is whatever follows the matching prefix, trimmed; the longer
                        // "Created empty directory" prefix is tested first, so it is not mistaken
                        // for a plain "Created directory" message.
                        if (message.startsWith("Created empty directory")) {
                            tmpDirPath = StringUtil.trimToEmpty(message
                                    .substring("Created empty directory".length()));
                        } else {
                            tmpDirPath = StringUtil.trimToEmpty(message
                                    .substring("Created directory".length()));
                        }

                        // 检查目录是否在dm安装目录中
                        if (tmpDirPath.length() > InstallMetaData.desPath.length()
                                && new File(tmpDirPath).exists()) {
                            tmpDirPath = tmpDirPath.substring(InstallMetaData.desPath.length());
                            if (tmpDirPath.charAt(0) == '\\'
                                    || tmpDirPath.charAt(0) == '/') {
                                tmpDirPath = tmpDirPath.substring(1);
                            }
                            if (!installedFilePathList.contains(tmpDirPath)) {
                                installedFilePathList.add(tmpDirPath);
                            }
                        }
                    }
                }
                try {
                    // Every Ant message is written and flushed to install_ant.log as it arrives,
                    // unless opening the log failed above.
                    if (fw != null) {
                        fw.append(be.getMessage() + "\n");
                        fw.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void targetFinished(BuildEvent be) {
            }

            @Override
            public void targetStarted(BuildEvent be) {
            }

            @Override
            public void taskFinished(BuildEvent be) {
            }

            @Override
            public void taskStarted(BuildEvent be) {
            }
        });
        // 安装
        installThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Waits one second before the first target; an interrupt only ends the wait
                    // early.
                    Thread.sleep(1000);
                } catch (InterruptedException e2) {
                }
                if (vector != null) {
                    // Targets run in list order. postinstall is skipped here because it runs after
                    // shortcuts and registration. A failing target is logged and the loop moves on
                    // to the next one.
                    for (String targetName : vector) {
                        if (runflag) {
                            try {
                                if (!targetName.equalsIgnoreCase("postinstall")) {
                                    log.info(Messages.getMessage(
                                            "install.swt.installpage.text.installmodule.start",
                                            InstallUtil.getModuleName(targetName)));
                                    project.executeTarget(targetName);
                                }
                            } catch (Exception e2) {
                                log.info(Messages.getMessage(
                                        "install.swt.installpage.text.installmodule.fail",
                                        InstallUtil.getModuleName(targetName)));
                                e2.printStackTrace();
                            }
                        }
                    }
                    // 注册ODBC
                    if (runflag && vector.contains("drivers")
                            && (SystemUtil.getOS() == SystemUtil.WINDOWS)
                    ) {
                        InstallUtil.installODBCReg();
                        log.info(Messages.getMessage("install.swt.installpage.log.reg.odbc"));
                    }
                    if (runflag) {
                        display.syncExec(new Runnable() {
                            @Override
                            public void run() {
                                titleLabel.setText(Messages
                                        .getMessage("install.swt.installpage.text.shortcut"));
                            }
                        });
                        // Post-install order: monitoring services, root service scripts off
                        // Windows, doc renaming, shortcuts, Windows registry, then the postinstall
                        // target that cleans up intermediate files.
                        InstallUtil.createMonService(vector, InstallMetaData.desPath, getShell());

                        if (SystemUtil.getOS() != SystemUtil.WINDOWS) {
                            // 生成需要root执行的服务脚本
                            DmShellScriptUtil.createRootServiceShellFiles(InstallMetaData.desPath);
                        }
                        DocUtil.renameDocFile(InstallMetaData.desPath);
                        ShortcutUtil.createShortCut(vector, InstallMetaData.desPath,
                                InstallMetaData.shortCutFullPath);
                        if (SystemUtil.getOS() == SystemUtil.WINDOWS) {
                            InstallUtil.installDMReg();
                            if (Globals.SIMPLE_INSTALL) {
                                log.info(Messages
                                        .getMessage(
                                                "install.swt.installpage.log.reg.dbms.finish_simple",
                                                InstallUtil
                                                        .getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE)));
                            } else {
                                log.info(Messages
                                        .getMessage("install.swt.installpage.log.reg.dbms.finish"));
                            }
                        }
                        // 执行postinstall删除一些中间文件
                        try {
                            project.executeTarget("postinstall");
                            log.info(Messages.getMessage("install.swt.installpage.log.clearfile"));
                        } catch (Exception e2) {
                            log.info(Messages.getMessage(
                                    "install.swt.installpage.text.installmodule.fail",
                                    InstallUtil.getModuleName("postinstall")));
                            e2.printStackTrace();
                        }

                    }
                    // The writer must be closed before the log is moved. Any Throwable is
                    // swallowed, including the NullPointerException when the log never opened.
                    try {
                        fw.close();
                    } catch (Throwable e2) {
                    }
                    // 移动ant日志文件
                    try {
                        // The Ant log ends up at <install>/log/install_ant.log; a failed move is
                        // only printed.
                        File logDir = new File(InstallMetaData.desPath + "/log");
                        if (!logDir.exists()) {
                            logDir.mkdirs();
                        }
                        FileUtil.move(new File(InstallMetaData.desPath + "/install_ant.log"),
                                new File(InstallMetaData.desPath + "/log/install_ant.log"));
                        log.info(Messages.getMessage("install.swt.installpage.log.moveantfile"));
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    if (InstallMetaData.replaceDmSvcConf) {
                        InstallUtil.createDmSvcConf(InstallMetaData.locale,
                                String.valueOf(InstallMetaData.timeZone), InstallMetaData.desPath);
                    }

                    // Stays empty when the uninstall list is off or its creation failed;
                    // createServerZip receives it either way.
                    String fileRecordMD5 = "";
                    if (Globals.UNINSTALL_FILE_LIST) {
                        try {
                            fileRecordMD5 = InstallUtil.createInstalledFilesRecord(
                                    InstallMetaData.desPath, installedFilePathList);
                        } catch (Exception e2) {
                        	// syncExec makes the install thread wait until the error-dialog code
                        	// has returned on the UI thread before building the server zip.
                        	getShell().getDisplay().syncExec(new Runnable() {
        						@Override
        						public void run() {
        							SimpleMessageDialog.openError(getShell(), e2.getMessage(), e2);
        						}
        					});
                        }
                    }

                    // 生成服务器zip包
                    ServerZipUtil.createServerZip(InstallMetaData.desPath, vector, fileRecordMD5);

                    // unix环境变量添加
                    if (SystemUtil.getOS() != SystemUtil.WINDOWS) {
                        // Off Windows, the profile is updated for the target OS user; a failure is
                        // reported with asyncExec, which does not wait, so the Java home
                        // replacement and ownership change still follow.
                        try {
                            InstallUtil.installUnixEnv(InstallMetaData.desPath,
                                    InstallMetaData.targetOSUser);
                        } catch (final Throwable e2) {
                        	getShell().getDisplay().asyncExec(new Runnable() {
        						public void run() {
        							SimpleMessageDialog.openError(getShell(), Messages
        								.getMessage("install.base.failed_to_modify_profile"), e2);
        						}
        					});
                        }
                        InstallUtil.replaceDMJavaHome(InstallMetaData.desPath);
                        // 在安装完成后修改安装目录的所有者
                        InstallUtil.changeDMHomePower(InstallMetaData.desPath,
                                InstallMetaData.targetOSUser);
                    } else {
                        InstallUtil.installWindowsEnv(InstallMetaData.desPath);
                    }

                    // Services are started for every OS code except 7, on Windows as well.
                    if (SystemUtil.getOS() != 7) {
                        // 数据库服务启动
                        InstallUtil.startDMAPService(vector, InstallMetaData.desPath, getShell());
                    }
                                
                    if (SystemUtil.getOS() == SystemUtil.WINDOWS) {
                        File binDirFile = new File(InstallMetaData.desPath, "bin");
                        // On Windows, bin directory permissions and the OpenSSL copy are attempted
                        // independently; each failure gets its own non-blocking error dialog.
                        try {
                            SystemUtil.changeBinDirPowerForWindows(binDirFile.getPath());
                        } catch (final Throwable e2) {
                        	getShell().getDisplay().asyncExec(new Runnable() {
        						public void run() {
        							SimpleMessageDialog.openError(getShell(), Messages
        								.getMessage("install.swt.installpage.text.bin_power_windows_error"), e2);
        						}
        					});
                        }
                        // 把openssl拷贝到DMHOME/bin目录下
                        try {
                            InstallUtil.installXPOpenSSL(new File(InstallUtil
                                    .getXPOpenSSLPath(InstallMetaData.desPath)));
                        } catch (final Exception e2) {
                        	getShell().getDisplay().asyncExec(new Runnable() {
        						public void run() {
        							SimpleMessageDialog.openError(getShell(), Messages
        								.getMessage("install.swt.installpage.text.copy_openssl_error",
        										InstallUtil
                                                .getXPOpenSSLPath(InstallMetaData.desPath),
                                        new File(InstallMetaData.desPath, "bin").getPath()), e2);
        						}
        					});
                        }
                    }
                    // 将界面更新为安装完成状态
                    getShell().getDisplay().syncExec(new Runnable() {
                        @Override
                        public void run() {
                            titleLabel.setText(Messages.getMessage("install.swt.installpage.text.complete"));
                            // The bar may already be disposed if the dialog was closed during the
                            // install.
                            if (!pb.isDisposed()) {
                                pb.setSelection(pb.getMaximum());
                            }
                            if (Globals.SIMPLE_INSTALL) {
                                setDescription(Messages
                                        .getMessage("install.swt.installpage.title.finish_simple", 
                                                InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE)));
                            } else {
                                setDescription(Messages
                                        .getMessage("install.swt.installpage.title.finish"));
                            }
                            finishButton.setEnabled(true);
                            if (InstallMetaData.hasServerComponent) {
                                ((CommonWizard) getWizard()).setCanFinish(true);
                                finishButton.setFocus();
                            } else {
                                // 隐藏上一步和下一步
                                backButton.setVisible(false);
                                nextButton.setVisible(false);
                                finishButton.setEnabled(true);
                                ((CommonWizard) getWizard()).setCanFinish(true);
                                finishButton.setFocus();
                            }
                            // 非Windows、非Mac且非root安装时，提示用户以root执行相应脚本
                            if (SystemUtil.getOS() != SystemUtil.WINDOWS && !SystemUtil.isRoot()
                                    && SystemUtil.getOS() != 7) {
                                String[] rootShellScripts = DmShellScriptUtil.getScriptPath(
                                        1, InstallMetaData.desPath, "");
                                RunRootShellDialog dialog = new RunRootShellDialog(getShell(),
                                        rootShellScripts);
                                dialog.open();
                            }
                        }

                    });
                    // 删除build.prop文件
                    new File(InstallUtil.getDmBuildPropFilePath()).delete();
                    if (Globals.SIMPLE_INSTALL) {
                        log.info(Messages
                                .getMessage("install.swt.installpage.log.end_simple", 
                                        InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE)));
                    } else {
                        log.info(Messages.getMessage("install.swt.installpage.log.end"));
                    }
                }
            }
        };
        // The thread starts before the start message is logged, but its one-second sleep normally
        // lets that message come first.
        installThread.start();

        if (Globals.SIMPLE_INSTALL) {
            log.info(Messages.getMessage("install.swt.installpage.log.start_simple", 
                    InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE)));
        } else {
            log.info(Messages.getMessage("install.swt.installpage.log.start"));
        }

        // 如果是在非Windows和非root安装，要根据提示设置LD_LIBRARY_PATH。
        if (SystemUtil.getOS() != SystemUtil.WINDOWS && !SystemUtil.isRoot()) {
            ldTipText.setVisible(true);
        }
    }

    @Override
    public void lazyCreateControl(Composite parent) {
        rightComposite = new Composite(parent, SWT.NULL);
        // Three columns; every child spans all three, so widgets stack vertically: label, bar,
        // stretching spacer and hint.
        GridLayout rightLayout = new GridLayout(3, false);
        rightLayout.horizontalSpacing = 10;
        rightLayout.verticalSpacing = 10;
        rightLayout.marginWidth = 10;
        rightLayout.marginHeight = 10;
        rightComposite.setLayout(rightLayout);
        rightComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // 创建中间进度条框
        titleLabel = new Label(rightComposite, SWT.READ_ONLY);
        titleLabel.setText(Messages.getMessage("install.swt.installpage.text.file"));
        titleLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        titleLabel.setBackground(rightComposite.getBackground());
        // 初始化文件安装名
        if (fileName == null) {
            fileName = new String();
        }
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = 3;
        pb = new ProgressBar(rightComposite, SWT.HORIZONTAL);
        pb.setLayoutData(data);
        pb.setBackground(rightComposite.getBackground());
        // 中间空格
        Label kong = new Label(rightComposite, SWT.NONE);
        data = new GridData(GridData.FILL_BOTH);
        data.horizontalSpan = 3;
        kong.setLayoutData(data);
        kong.setBackground(rightComposite.getBackground());

        ldTipText = new HtmlText(rightComposite, 1088);
        // The variable named in the hint depends on the OS code: 4 uses LIBPATH, 5 SHLIB_PATH, 7
        // DYLD_LIBRARY_PATH, all others LD_LIBRARY_PATH.
        String pathName = "LD_LIBRARY_PATH"; // 非windows平台
        if (SystemUtil.getOS() == 4) {
            pathName = "LIBPATH";
        } else if (SystemUtil.getOS() == 5) {
            pathName = "SHLIB_PATH";
        } else if (SystemUtil.getOS() == 7) {
            pathName = "DYLD_LIBRARY_PATH";
        }
        if (Globals.SIMPLE_INSTALL) {
            ldTipText.setText("<b>"
                    + Messages.getMessage("install.swt.installpage.librarypath.mess_simple", 
                            pathName, InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE)) + "</b>");
        } else {
            ldTipText.setText("<b>"
                    + Messages.getMessage("install.swt.installpage.librarypath.mess", pathName)
                    + "</b>");
        }
        data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = 3;
        ldTipText.setLayoutData(data);
        ldTipText.setBackground(rightComposite.getBackground());
        ldTipText.setVisible(false);
    }

    /**
     * Must run on the UI thread. A size of 25,049 scales to 2,504, which is over 1,000, so it is
     * added in 50 steps of 50 (2,500, remainder lost to integer division). A size of 9,000 scales
     * to 900 and is added in one step.
     */
    private void setPbSelectFromFileSize(ProgressBar pb, long fileSize) {
        // 文件大小按PB_RATIO缩小后计入进度条，较大的文件分多步增长。
        fileSize /= PB_RATIO;
        if (fileSize > SHOW_PB_GROW_MIN_VALUE) {
            for (int i = 0; i < 50; i++) {
                pb.setSelection(pb.getSelection() + (int) (fileSize / 50));
            }
        } else {
            pb.setSelection(pb.getSelection() + (int) fileSize);
        }
    }

    /**
     * 安装OEM
     */
    private void installOEM() {
        // Creates the listed directories under the install path on a separate thread and advances
        // the bar over 1,000 iterations of 25 ms each, then switches the page to its finished
        // state.
        String[] dirName = { "bin", "bin2", "doc", "include", "jdbc", "jdk", "log", "tool",
                "samples" };
        final int maxNum = pb.getMaximum();
        Thread oemInstallThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 1000; i++) {
                    try {
                        Thread.sleep(25);
                    } catch (InterruptedException e) {
                    }
                    try {
                        final File file = new File(InstallMetaData.desPath + SystemUtil.FILE_SEPARATOR
                                + dirName[i * (dirName.length - 1) / 1000]);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        getShell().getDisplay().syncExec(new Runnable() {
                            @Override
                            public void run() {
                                titleLabel.setText(Messages
                                        .getMessage("install.swt.installpage.text.file")
                                        + file.getName());
                            }
                        });
                    } catch (Exception e) {
                    }
                    getShell().getDisplay().syncExec(new Runnable() {
                        @Override
                        public void run() {
                            // Each iteration passes maxNum/1100, which setPbSelectFromFileSize
                            // divides by 10 again. Over 1,000 iterations that is about maxNum/11,
                            // and the final step then sets the maximum.
                            setPbSelectFromFileSize(pb, maxNum / 1100);
                        }
                    });
                }
                getShell().getDisplay().syncExec(new Runnable() {
                    @Override
                    public void run() {
                        titleLabel.setText(Messages.getMessage("install.swt.installpage.text.complete"));
                        if (!pb.isDisposed()) {
                            pb.setSelection(pb.getMaximum());
                        }
                        InstallWizardDialog installWizardDialog = (InstallWizardDialog) getWizard()
                                .getContainer();
                        // Fetches Finish from the dialog again here, since this thread has no
                        // reference to the button from afterCurrentPageShow.
                        Button finishButton = installWizardDialog.getButton(IDialogConstants.FINISH_ID);
                        finishButton.setEnabled(true);
                        ((CommonWizard) getWizard()).setCanFinish(true);
                        finishButton.setFocus();
                    }
                });
            }
        });
        oemInstallThread.start();
    }

    public static void main(String[] args) {
    }
}
