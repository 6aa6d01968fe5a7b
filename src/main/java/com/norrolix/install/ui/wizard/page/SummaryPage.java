/*
 * Builds the wizard's summary page, which lists the chosen install settings and host facts and
 * then gates the move to the next step. canFlipToNextPage calls getSystemInfo, which refreshes the
 * free memory and open-file limit in InstallMetaData, and then rebuilds the label/value table from
 * InstallMetaData. beforeNextPageShow reads those same shared static fields, asks the user to
 * confirm low memory or disk space, resolves the OS user and a service config choice, and writes
 * the install properties. The table only exists after lazyCreateControl has run.
 */
package com.norrolix.install.ui.wizard.page;

import com.norrolix.common.gui.dialog.SimpleMessageDialog;
import com.norrolix.common.gui.table.CommonTableViewer;
import com.norrolix.common.gui.wizard.AbstractWizardPage;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.UnitUtil;
import com.norrolix.common.util.system.user.OSUserUtil;
import com.norrolix.install.ui.InstallMetaData;
import com.norrolix.install.ui.wizard.InstallWizard;
import com.norrolix.install.ui.wizard.InstallWizardDialog;
import com.norrolix.install.util.InstallUtil;
import com.norrolix.tool.Globals;
import com.norrolix.tool.util.VersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SummaryPage extends AbstractWizardPage{
	
	/**
	 * Holds the label/value rows; it stays null until lazyCreateControl creates it, and
	 * canFlipToNextPage dereferences it without a check.
	 */
	private CommonTableViewer summaryTableViewer = null;

	public SummaryPage(String pageName) {
		super(pageName);
        setDescription(Messages.getMessage("install.swt.summarypage.title"));
        setImageDescriptor(InstallWizard.getWizardPageImageDescriptor());
	}
	
	@Override
	public boolean beforeNextPageShow() {
		// A zero value skips this check; otherwise anything under 200*1024*1024 = 209,715,200
		// bytes needs the user's confirmation.
		if(InstallMetaData.availableRam!=0 && InstallMetaData.availableRam<200*1024*1024)
		{
			boolean confirmed=SimpleMessageDialog.openConfirm(getShell(),Messages.getMessage("install.swt.summarypage.suremem"));
			if(!confirmed)
			{
				return confirmed;
			}
		}
		
		// 1073741824 = 1024^3 bytes; unlike the memory check, a zero value here still asks for
		// confirmation.
		if(InstallMetaData.availableSpace<1073741824L)//1G
		{
			boolean confirmed=SimpleMessageDialog.openConfirm(getShell(),Messages.getMessage("install.swt.summarypage.surespace"));
			if(!confirmed)
			{
				return confirmed;
			}
		}
		if(SystemUtil.getOS()!=7)
		{
			String sysDmSvcConfFilePath=InstallUtil.getDmSvcConfFilePath();
			File sysDmSvcConfFile = new File(sysDmSvcConfFilePath);
			if(sysDmSvcConfFile.exists())
			{
				// Return code 2 replaces the existing config, 3 keeps it, and any other value
				// cancels, so the page is not left.
				int resultFlag = SimpleMessageDialog.openQuestionConfirm(getShell(), Messages.getMessage("install.swt.summarypage.replace_dmsvcconf", new Object[]{sysDmSvcConfFile.getParent()}));
				if(resultFlag==2)
				{
					InstallMetaData.replaceDmSvcConf=true;
				}
				else if(resultFlag==3)
				{
					InstallMetaData.replaceDmSvcConf=false;
				}
				else
				{
					return false;
				}
			}
		}
		
		//非Windows下确定安装的目标OS用户
		if(!SystemUtil.isWindows())
		{
			try
			{
				// As root, the install targets the existing "dmdba" account and stops if that
				// account is missing; otherwise it targets the user running the installer.
				if(SystemUtil.isRoot())
				{
					boolean dmdbaExists=OSUserUtil.isExistOSUser("dmdba");
					if(!dmdbaExists)
					{
						SimpleMessageDialog.openError(getShell(), Messages.getMessage("install.base.no_exist_dmdba"));
						return false;
					}
					InstallMetaData.targetOSUser=OSUserUtil.getOSUser("dmdba");
				}
				else
				{
					InstallMetaData.targetOSUser=OSUserUtil.getCurrentOSUser();
				}
				
				//再次判断服务器用户如果还是空就提示错误不安装了
				OSUserUtil.checkOSUserIsNull(InstallMetaData.targetOSUser);
			}
			catch (Throwable e1)
			{
				// Any failure, including the null check above, keeps the user on this page.
				SimpleMessageDialog.openError(getShell(), Messages.getMessage("install.base.failed_get_os_user_info"),e1);
				
				return false;
			}
		}
		
		//提前设置DM_HOME系统属性，失败则忽略
		try
		{
			// The canonical path resolves relative segments and links; if that fails, the property
			// is simply left as it was.
			System.setProperty("DM_HOME" ,new File(InstallMetaData.desPath).getCanonicalPath());
		} catch (Throwable e1) 
		{
		}
		
		// This runs only after every check above has passed, so a cancelled dialog never writes
		// the properties.
		try 
		{
			//创建安装配置文件
			InstallMetaData.createInstallProperties();
		} catch (Exception e) 
		{
			SimpleMessageDialog.openError(getShell(), Messages.getMessage("install.swt.summarypage.failed_to_create_install_prop"),e);
			return false;
		}
		
		return super.beforeNextPageShow();
	}
	
	@Override
	public boolean beforePreviousPageShow() {
		// Restores the Next label that canFlipToNextPage changed to Install, because the previous
		// page is an ordinary step.
		InstallWizardDialog installDialog = (InstallWizardDialog)getWizard().getContainer();
		Button nextButton = installDialog.getButton(IDialogConstants.NEXT_ID);
		nextButton.setText(Messages.getMessage("install.swt.common.button.next"));
		return super.beforePreviousPageShow();
	}
	
	@Override
	public boolean canFlipToNextPage()
	{
		// Refreshes availableRam and maxOpenFileSize before they are shown here and before
		// beforeNextPageShow tests them.
		SummaryPage.getSystemInfo();
		// 修改Next按钮中的文字
		InstallWizardDialog installDialog = (InstallWizardDialog)getWizard().getContainer();
		Button nextButton = installDialog.getButton(IDialogConstants.NEXT_ID);
		nextButton.setText(Messages.getMessage("install.swt.common.button.install"));
		// 删除之前所有数据
		summaryTableViewer.remove(summaryTableViewer.getElements());
		// The table is cleared and refilled on every call, so repeated calls never add duplicate
		// rows.
		List<String[]> propArrList = new ArrayList<String[]>();
		String[] propArr = new String[2];
		// 产品名称
		propArr[0] = Messages.getMessage("install.swt.summarypage.productname");
		// An empty version leaves the name followed by a trailing space.
		String majorVersion = StringUtil.trimToEmpty(VersionUtil.getShowVersion());
		if(Globals.SIMPLE_INSTALL)
		{
			propArr[1] = Messages.getMessage("install.swt.summarypage.productname.info_simple",new Object[]{InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE)}) + " " + majorVersion;
		}
		else
		{
			propArr[1] = Messages.getMessage("install.swt.summarypage.productname.info") + " " + majorVersion;
		}
		propArrList.add(propArr);
		//版本信息
		if(StringUtil.isNotEmpty(InstallMetaData.productType))
		{
			// The edition row appears only when productType is non-empty.
			propArrList.add(new String[]{Messages.getMessage("install.swt.summarypage.version"), InstallMetaData.productType});
		}
		//安装类型
		propArrList.add(new String[]{Messages.getMessage("install.swt.summarypage.installtype"), InstallMetaData.componentTypeStr});
		//安装目录
		propArrList.add(new String[]{Messages.getMessage("install.swt.summarypage.installdir"), InstallMetaData.desPath});
		//需求磁盘空间
		propArrList.add(new String[]{Messages.getMessage("install.swt.summarypage.rspace"), UnitUtil.format(InstallMetaData.requestSpace,"B")});
		//可用磁盘空间
		propArrList.add(new String[]{Messages.getMessage("install.swt.summarypage.aspace"), UnitUtil.format(InstallMetaData.availableSpace,"B")});
		//可用内存
		if(InstallMetaData.availableRam >0)
		{
			// Memory is shown only when it was read as a positive number; UnitUtil formats the
			// byte count.
			propArrList.add(new String[]{Messages.getMessage("install.swt.summarypage.amemory"),UnitUtil.format(InstallMetaData.availableRam,"B")});
		}
		// maxOpenFileSize is left out on Windows and on OS code 7.
		if(SystemUtil.getOS()!=SystemUtil.WINDOWS 
				&& SystemUtil.getOS()!=7)
		{
			propArrList.add(new String[]{Messages.getMessage("install.swt.summarypage.openfile"), InstallMetaData.maxOpenFileSize});
		}
		summaryTableViewer.setElements(propArrList.toArray());
		return true;
	}
	
	/**
	 * Always true, so this page never blocks completion of the wizard.
	 */
	public boolean isPageComplete() {
		return true;
	}
	
	public void lazyCreateControl(Composite parent) {
        // control
        Composite rightComposite = new Composite(parent, SWT.NONE);
        GridLayout rightLayout = new GridLayout(1, false);
        rightLayout.horizontalSpacing = 10;
        rightLayout.verticalSpacing = 10;
        rightLayout.marginWidth = 10;
        rightLayout.marginHeight = 10;
        rightComposite.setLayout(rightLayout);
        rightComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
                | GridData.FILL_VERTICAL));

        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        Label summaryHeadLabel = new Label(rightComposite, SWT.NONE);
        summaryHeadLabel.setText(Messages.getMessage("install.swt.summarypage.info.title"));
        summaryHeadLabel.setLayoutData(gridData);
        summaryHeadLabel.setBackground(rightComposite.getBackground());
        
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
        // The anonymous subclass fixes two columns: a 200-pixel label and a 300-pixel value; any
        // other index uses the default width.
        summaryTableViewer = new CommonTableViewer(rightComposite, SWT.H_SCROLL
                | SWT.V_SCROLL | SWT.BORDER) {
            @Override
            protected int getColumnVerticalAlignment(int columnIndex) {
                return SWT.CENTER;
            }

            @Override
            protected Object getColumnText(Object element, int columnIndex) {
                String[] propArr = (String[])element;
                // A row that is not a pair shows empty text in every column, so a bad element
                // cannot index out of range.
                if (propArr != null && propArr.length != 2) {
                    return "";
                }
                return propArr[columnIndex];
            }

            @Override
            protected int getColumnWidth(int columnIndex) {
                switch (columnIndex) {
                case 0:
                    return 200;
                case 1:
                    return 300;
                default:
                    return super.getColumnWidth(columnIndex);
                }
            }
        };

        summaryTableViewer.getTable().setLayoutData(gridData);

        // 表格列名
        String[] columnNames = new String[2];
        // Name
        columnNames[0] = Messages.getMessage("install.swt.keypage.key_param");
        // Value
        columnNames[1] = Messages.getMessage("install.swt.keypage.key_value");

        // Sets the two column headings, with no rows until canFlipToNextPage fills them.
        summaryTableViewer.setElements(columnNames, null);
    }
	
	private static void getSystemInfo(){

       	// 得到系统可用内存大小
		try 
		{
			//读到的是KB，需要转成B
			long size=SystemUtil.getFreePhysicalMemorySize();
			// Converts KB to bytes, e.g. 2048 KB becomes 2,097,152 B; if the read throws, the
			// previous value is kept.
			InstallMetaData.availableRam = size*1024;
		} 
		catch (Throwable e1)
		{
		}

		//Windows下不读取打开文件数上限
		if (SystemUtil.getOS()!=SystemUtil.WINDOWS)
		{
			// The limit is read from the output of a shell command, so it reflects the shell that
			// the installer starts.
			String ulimitOutput = SystemUtil.getFirstAnswer(new String[] { "sh", "-c", "ulimit -n" });
			// Output that does not parse as a long leaves the earlier maxOpenFileSize in place.
			if (StringUtil.isLong(ulimitOutput))
			{
				InstallMetaData.maxOpenFileSize = ulimitOutput;
			}
		}
	}
}
