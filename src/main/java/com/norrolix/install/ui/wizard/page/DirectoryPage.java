/*
 * Lets the user choose the install directory in a wizard page and checks it before the wizard
 * moves on. The constructor works out a default path from the OS and user and stores it in the
 * shared InstallMetaData.desPath. lazyCreateControl builds the widgets and fills the path field
 * from that default. afterCurrentPageShow fills in the required and free space. beforeNextPageShow
 * checks the path's form, permissions, contents and disk space, then writes the accepted path back
 * into InstallMetaData, which the rest of the install reads.
 */
package com.norrolix.install.ui.wizard.page;

import com.norrolix.common.gui.dialog.SimpleMessageDialog;
import com.norrolix.common.gui.wizard.AbstractWizardPage;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.DiskUtil;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.RegistryUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.UnitUtil;
import com.norrolix.install.ui.InstallMetaData;
import com.norrolix.install.ui.wizard.InstallWizard;
import com.norrolix.install.util.InstallPathUtil;
import com.norrolix.install.util.InstallUtil;
import com.norrolix.tool.Globals;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class DirectoryPage extends AbstractWizardPage {

    private static final Log log = LogFactory.getLog(DirectoryPage.class);

    /**
     * 安装目录
     */
    private String dirName = "dmdbms";

    /**
     * The browse button.
     */
    private Button directoryButton;

    /**
     * The path text field.
     */
    private Text directoryPathText;

    /**
     * 可用空间
     */
    private Label availableSpaceLabel;

    /**
     * 所需空间
     */
    private Label requestSpaceLabel;

    /**
     * 构造函数
     *
     * @param pageName
     */
    public DirectoryPage(String pageName) {
        // Only sets the default path; widgets are built later in lazyCreateControl, which reads
        // desPath to fill the text field.
        super(pageName);
        setDescription(Messages.getMessage("install.swt.dirpage.title"));
        setImageDescriptor(InstallWizard.getWizardPageImageDescriptor());

        String installPath = "";
        // 1: Windows
        if (SystemUtil.getOS() != SystemUtil.WINDOWS) {
            if (!SystemUtil.isRoot()) {// 非root用户
                if (SystemUtil.getOS() == 7) { // 非root用户 MAC
                    // Taken when getOS returns 7, giving "/Users/<user>/dmdbms"; other non-root
                    // users get "/home/<user>/dmdbms".
                    installPath = "/Users/" + SystemUtil.getCurrentOSUserName() + "/" + dirName;
                } else{ // 非root用户LINUX/UNIX
                    installPath = "/home/" + SystemUtil.getCurrentOSUserName() + "/" + dirName;
                }
            } else { // Linux/Unix
                // Root on a non-Windows system installs under /opt.
                installPath = "/opt/" + dirName;
            }
        } else {
            String rootDirStr = StringUtil.trimToEmpty(SystemUtil.getWinEnv("%SYSTEMDRIVE%"));
            // Falls back to "c:\\" when the system-drive variable is missing or blank.
            if (StringUtil.isEmpty(rootDirStr)) {
                rootDirStr = "c:\\";
            } else {
                // Adds a trailing backslash only when absent, so "C:" becomes "C:\\" and the
                // default is "C:\\dmdbms", never "C:dmdbms".
                if (rootDirStr.charAt(rootDirStr.length() - 1) != '\\') {
                    rootDirStr += "\\";
                }
            }
            installPath = rootDirStr + dirName;
        }
        InstallMetaData.desPath = installPath;
    }

    /**
     * 下一步之前响应
     */
    @Override
    public boolean beforeNextPageShow() {

        // Returning false on any failed check keeps the wizard on this page; checks run in order
        // and stop at the first failure.
        String installPath = StringUtil.trimToEmpty(directoryPathText.getText());
        if (StringUtil.isEmpty(installPath)) {
            SimpleMessageDialog.openError(getShell(), Messages.getMessage("install.swt.dirpage.path.empty"));
            return false;
        }

        // Everything after this works on the value returned here, not on the raw trimmed text.
        installPath = InstallPathUtil.getInstallPath(installPath);
        // 验证安装路径的正确性
        if (SystemUtil.getOS() == SystemUtil.WINDOWS) {
            // 验证有效性
            Pattern pattern = Pattern
                    .compile("^[a-zA-Z]:[\\\\|/](([a-zA-Z0-9_\u4e00-\u9fa5]|[a-zA-Z0-9_\u4e00-\u9fa5][a-zA-Z0-9_\u4e00-\u9fa5 ]*[a-zA-Z0-9_\u4e00-\u9fa5])[\\\\|/]?)*$");
            // A drive letter, colon and separator, then segments of letters, digits, underscore or
            // CJK ideographs; inner spaces are allowed but not at a segment's start or end.
            Matcher matcher = pattern.matcher(installPath);
            if (!matcher.matches()) {
                SimpleMessageDialog.openError(getShell(), Messages.getMessage("install.swt.dirpage.path.errordetail"));
                return false;
            }
        } else {// Linux/Unix
            // Same segment rule as Windows but rooted at "/", e.g. "/opt/dm db" passes while "/opt
            // /x" fails because "opt " ends with a space.
            Pattern pattern = Pattern
                    .compile("^/(([a-zA-Z0-9_\u4e00-\u9fa5]|[a-zA-Z0-9_\u4e00-\u9fa5][a-zA-Z0-9_\u4e00-\u9fa5 ]*[a-zA-Z0-9_\u4e00-\u9fa5])/?)*$");
            Matcher matcher = pattern.matcher(installPath);
            if (!matcher.matches()) {
                SimpleMessageDialog.openError(getShell(), Messages.getMessage("install.swt.dirpage.path.errordetail"));
                return false;
            }
            // Write access is tested only on non-Windows systems, after the form check.
            boolean writable = FileUtil.canWrite(installPath);
            if (!writable) {
                SimpleMessageDialog.openError(getShell(),
                        Messages.getMessage("install.swt.dirpage.path.linux_no_permission"));
                return false;
            }
        }
        // 如果目录存在 判断目录
        File installDirFile = new File(installPath);
        // 文件存在 且是目录
        if (installDirFile.exists() && installDirFile.isDirectory()) {
            // listFiles returns null when the directory cannot be read, so null is treated like a
            // non-empty directory and refused.
            File[] fileArr = installDirFile.listFiles();
            // 如果不为空（无法列出内容时同样视为不为空）
            if (fileArr == null || fileArr.length > 0) { // 需要提示信息
                SimpleMessageDialog.openWarning(getShell(),
                        Messages.getMessage("install.swt.dirpage.path.data_dir_is_not_empty"));
                return false;
            } else {
                // Reached only for an existing empty directory; the user must confirm reusing it,
                // with simple installs naming the install type in the prompt.
                boolean confirmed = false;
                if (Globals.SIMPLE_INSTALL) {
                    confirmed = SimpleMessageDialog.openConfirm(getShell(), Messages.getMessage(
                            "install.swt.dirpage.path.datadirectoryexist_simple",
                            new Object[]{InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE)}));
                } else {
                    confirmed = SimpleMessageDialog.openConfirm(getShell(),
                            Messages.getMessage("install.swt.dirpage.path.datadirectoryexist"));
                }
                if (!confirmed) {
                    return false;
                }
                // For a non-root user on a non-Windows system, the directory's owner must also
                // match the current user.
                if (SystemUtil.getOS() != SystemUtil.WINDOWS && !SystemUtil.isRoot()){
                    // 再检查用户和权限问题
                    String curOSUserName = SystemUtil.getCurrentOSUserName();
                    String[] ownerAndGroupName = SystemUtil.getOwnerGroupPowerOfDirForLinux(installPath);
                    // A null or empty owner lookup is refused, since the owner name at index 0 is
                    // needed for the next check.
                    if (ownerAndGroupName == null || ownerAndGroupName.length == 0) {
                        SimpleMessageDialog
                                .openWarning(getShell(), Messages.getMessage("install.swt.dirpage.user.get_null",
                                        new Object[]{installPath, curOSUserName}));
                        return false;
                    }
                    if (!curOSUserName.equals(ownerAndGroupName[0])) {
                        SimpleMessageDialog
                                .openWarning(getShell(), Messages.getMessage("install.swt.dirpage.user.info",
                                        new Object[]{installPath, ownerAndGroupName[0], curOSUserName}));
                        return false;
                    }
                }
            }
        }

        // availableSpace was last set by afterCurrentPageShow or by the path field's modify
        // listener, so it reflects the most recently typed path.
        if (InstallMetaData.availableSpace < InstallMetaData.requestSpace) {
            SimpleMessageDialog.openError(getShell(), Messages.getMessage("install.swt.dirpage.dirdialog.spacenotenough"));
            return false;
        }

        // desPath is updated only after every check has passed.
        InstallMetaData.desPath = installPath;
        if (SystemUtil.WINDOWS == SystemUtil.getOS()) {
            try {
                // Shortcut setup failures are logged but do not block moving to the next page.
                initWinShortcutPath();
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        }
        return true;
    }

    /**
     * 初始化WIN快捷方式安装目录
     */
    private void initWinShortcutPath() {
        // Reads the all-users Start Menu programs folder from the registry; if this returns null,
        // the File constructor throws NullPointerException, which the caller catches and logs.
        String programPath = RegistryUtil
                .getValue("HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders",
                        "Common Programs");
        File programDir = new File(programPath);
        if (programDir.exists()) {
            // Shortcut path is that folder plus a backslash and the localized shortcut name.
            InstallMetaData.shortCutFullPath = programPath + "\\" + Messages.getMessage("install.swt.shortcutpage.shortcutname");
        } else {
            // Null marks that no Start Menu location was found.
            InstallMetaData.shortCutFullPath = null;
            log.error(Messages.getMessage("install.swt.dirpage.not_exist_shorutcut_path"));
        }
    }

    /**
     * 当前页面显示之后响应
     */
    @Override
    public void afterCurrentPageShow() {
        // Recomputed on every show, so returning to this page refreshes both figures.
        super.afterCurrentPageShow();
        // 所需空间
        InstallMetaData.requestSpace = InstallMetaData.componentSize;
        requestSpaceLabel.setText(
                Messages.getMessage("install.swt.dirpage.rspace") + UnitUtil.format(InstallMetaData.requestSpace, "B"));
        // 可用空间
        InstallMetaData.availableSpace = DiskUtil.getFreeSpaceSize(InstallMetaData.desPath);
        availableSpaceLabel.setText(
                Messages.getMessage("install.swt.dirpage.aspace") + UnitUtil.format(InstallMetaData.availableSpace, "B"));
    }

    /**
     * 创建控件
     */
    public void lazyCreateControl(Composite parent) {
        Composite rightComposite = new Composite(parent, SWT.NONE);
        // Two columns: the path field and Browse button share a row, and the other rows span both
        // columns.
        GridLayout rightLayout = new GridLayout(2, false);
        rightLayout.horizontalSpacing = 10;
        rightLayout.verticalSpacing = 10;
        rightLayout.marginWidth = 10;
        rightLayout.marginHeight = 10;
        rightComposite.setLayout(rightLayout);
        rightComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_BOTH));
        // 设置提示信息
        Label directoryHeadLabel = new Label(rightComposite, 8);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 2;
        if (Globals.SIMPLE_INSTALL) {
            directoryHeadLabel.setText(Messages.getMessage("install.swt.dirpage.info.title_simple"));
        } else {
            directoryHeadLabel.setText(Messages.getMessage("install.swt.dirpage.info.title"));
        }
        directoryHeadLabel.setLayoutData(gridData);
        directoryHeadLabel.setBackground(rightComposite.getBackground());
        // 显示安装路径
        directoryPathText = new Text(rightComposite, SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        directoryPathText.setLayoutData(gridData);
        directoryPathText.setText(InstallMetaData.desPath);
        directoryPathText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent me) {
                // Emptiness is tested on the raw text, so a whitespace-only entry still triggers a
                // lookup with an empty trimmed path.
                if (StringUtil.isNotEmpty(directoryPathText.getText())) {
                    String installPath = StringUtil.trimToEmpty(directoryPathText.getText());
                    // Runs on every edit, including typing and the Browse result, so the
                    // free-space figure follows the current entry.
                    InstallMetaData.availableSpace = DiskUtil
                            .getFreeSpaceSize(installPath);
                    availableSpaceLabel.setText(
                            Messages.getMessage("install.swt.dirpage.aspace") + UnitUtil
                                    .format(InstallMetaData.availableSpace, "B"));
                }
            }
        });

        directoryButton = new Button(rightComposite, SWT.PUSH);
        directoryButton.setText(Messages.getMessage("install.swt.dirpage.path.button.browse"));
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        directoryButton.setLayoutData(gridData);
        directoryButton.setBackground(rightComposite.getBackground());
        directoryButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                DirectoryDialog dlg = new DirectoryDialog(getShell());
                dlg.setFilterPath(directoryPathText.getText()); // 设置初始路径
                dlg.setText(Messages.getMessage("install.swt.dirpage.dirdialog.install"));
                dlg.setMessage(Messages.getMessage("install.swt.dirpage.dirdialog.installmessage"));
                String dir = dlg.open();
                // open returns null when the dialog is cancelled, leaving the current path
                // unchanged.
                if (dir != null) {
                    // Setting the text fires the modify listener, which refreshes the free-space
                    // label.
                    directoryPathText.setText(dir);
                }
            }
        });

        // Empty filler that spans both columns and takes the extra vertical space, pushing the two
        // space labels to the bottom.
        Label kong = new Label(rightComposite, SWT.NONE);
        gridData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_BOTH);
        gridData.horizontalSpan = 2;
        kong.setLayoutData(gridData);
        kong.setBackground(rightComposite.getBackground());

        // 设置所需磁盘空间
        requestSpaceLabel = new Label(rightComposite, 1024);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 2;
        requestSpaceLabel.setLayoutData(gridData);

        // 设置可用磁盘空间
        availableSpaceLabel = new Label(rightComposite, 1024);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 2;
        availableSpaceLabel.setLayoutData(gridData);
    }

    // 测试函数
    public static void main(String[] args) {
        // Segment "opt 阿萨德" begins with "o", ends with "德" and has only an inner space, so the
        // Linux pattern matches and this prints true.
        String str = "/opt 阿萨德/aaa";

            Pattern pattern = Pattern
                    .compile("^/(([a-zA-Z0-9_\u4e00-\u9fa5]|[a-zA-Z0-9_\u4e00-\u9fa5][a-zA-Z0-9_\u4e00-\u9fa5 ]*[a-zA-Z0-9_\u4e00-\u9fa5])/?)*$");

        str = StringUtil.trimToEmpty(str);

        Matcher matcher = pattern.matcher(str);

        System.out.println(matcher.matches());
    }
}
