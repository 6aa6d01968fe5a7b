/*
 * Wizard page where the user picks a license key file and sees what it grants. The browse handler
 * reads the file into LicData through LicReadDll. getKeyInfoList then turns its fields into
 * label/value rows for KeyInfoTableViewer and records productType as a side effect, while reset
 * clears the path, productType and table together. beforeNextPageShow publishes productType and
 * keyPath into the static InstallMetaData only when a usable key is shown. lazyCreateControl must
 * run first, because it creates the widgets the other methods use. main reads a license at a fixed
 * path and prints its raw expiry string.
 */
package com.norrolix.install.ui.wizard.page;

import com.norrolix.common.gui.dialog.SimpleMessageDialog;
import com.norrolix.common.gui.text.HtmlText;
import com.norrolix.common.gui.wizard.AbstractWizardPage;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.console.lic.LicData;
import com.norrolix.console.lic.LicReadDll;
import com.norrolix.install.ui.InstallMetaData;
import com.norrolix.install.ui.wizard.InstallWizard;
import com.norrolix.tool.util.LicUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 安装时选择授权文件页面
 */
public class KeyPage extends AbstractWizardPage {

	/**
	 * Set by getKeyInfoList, cleared by reset, read by beforeNextPageShow.
	 */
	private String productType;
	
	private KeyInfoTableViewer keyInfoTableViewer;
	
	private Text filePathText;
	
	public KeyPage(String pageName) {
		super(pageName);
		setDescription(Messages.getMessage("install.swt.keypage.title"));
		setImageDescriptor(InstallWizard.getWizardPageImageDescriptor());
	}

	@Override
	public boolean beforeNextPageShow() {
		// Fewer than two rows means no usable key. A failed parse or exception gives zero rows and
		// an expired key gives one row, while a valid key gives six, so both failure cases blank
		// the metadata.
		if(keyInfoTableViewer.getElementCount()<2){
			InstallMetaData.productType="";
			InstallMetaData.keyPath = "";
			
		}else{
			InstallMetaData.productType=StringUtil.trimToEmpty(productType);
			InstallMetaData.keyPath = StringUtil.trimToEmpty(filePathText.getText());
			
		}
		return super.beforeNextPageShow();
	}

	public void lazyCreateControl(Composite parent) {

		Composite rightComposite = new Composite(parent,SWT.NONE);
		// Four columns: label, path text, browse button, reset button; the table below spans all
		// four.
		GridLayout rightLayout = new GridLayout(4, false);
		rightLayout.horizontalSpacing = 10;
        
        // Vertical spacing depends on the platform: 25 on Windows XP, 20 on other Windows, 15 on
        // Unix, otherwise 20 unless the OS version string contains ".ky3", which gives 15.
        if(SystemUtil.getOS() == SystemUtil.WINDOWS){
            if(SystemUtil.isWindowsXP())
                rightLayout.verticalSpacing = 25;
            else 
                rightLayout.verticalSpacing = 20;
        } else{
        	if(SystemUtil.isUnix()){
        		rightLayout.verticalSpacing = 15;
        	}else{
        		rightLayout.verticalSpacing = 20;
        		if(SystemUtil.getOSVersion().indexOf(".ky3")!=-1){
        			rightLayout.verticalSpacing = 15;
        		}
        	}
        }
        
			
		rightLayout.marginWidth = 10;
		rightLayout.marginHeight = 10;
		rightComposite.setLayout(rightLayout);
		rightComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		Label keyLabel=new Label(rightComposite, SWT.NONE);
		keyLabel.setText(Messages.getMessage("install.swt.keypage.keypath"));
		GridData gridData=new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		keyLabel.setBackground(rightComposite.getBackground());
		
		filePathText= new Text(rightComposite, SWT.BORDER);
		gridData=new GridData(GridData.FILL_HORIZONTAL);
		filePathText.setLayoutData(gridData);
		// Read-only, so the path changes only through the browse dialog or reset.
		filePathText.setEditable(false);
		
		Button keyButton=new Button(rightComposite,SWT.PUSH);
		keyButton.setText(Messages.getMessage("install.swt.keypage.button.browse"));
		keyButton.setBackground(rightComposite.getBackground());
		
		Button resetButton=new Button(rightComposite,SWT.PUSH);
		resetButton.setText(Messages.getMessage("install.swt.keypage.button.reset"));
		resetButton.setBackground(rightComposite.getBackground());
		
		resetButton.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e) {
                productType = "";
                filePathText.setText("");
                // An empty array clears the table, so getElementCount drops to 0 and
                // beforeNextPageShow blanks the metadata.
                keyInfoTableViewer.setElements(new ArrayList<String[]>().toArray());
            }
        });
		
		
		// The first four widgets fill the grid row, so the table lands on a new row and spans all
		// four columns.
		keyInfoTableViewer = new KeyInfoTableViewer(rightComposite);
		keyInfoTableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL,true,true,4,1));
		
		Composite bottomComposite = new Composite(parent,SWT.NONE);
		GridLayout bottomGridLayout = new GridLayout(1, false);
		bottomGridLayout.horizontalSpacing = 10;
		bottomGridLayout.verticalSpacing = 10;
		bottomGridLayout.marginWidth = 10;
		bottomGridLayout.marginHeight = 10;
		bottomComposite.setLayout(rightLayout);
		bottomComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,true,false,4,1));
		
		HtmlText keyTipText = new HtmlText(bottomComposite, 1088);
		keyTipText.setText(Messages.getMessage("install.swt.keypage.keytip"));
		gridData=new GridData(GridData.FILL_HORIZONTAL);
		keyTipText.setLayoutData(gridData);
		keyTipText.setBackground(rightComposite.getBackground());
		
		keyButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// The filter list offers key files first, then all files.
				FileDialog dlg = new FileDialog(getShell(), SWT.OPEN);
				dlg.setText(Messages.getMessage("install.swt.keypage.keydialog.title"));
				String [] filer = { "*.key", "*.*" };
				dlg.setFilterExtensions(filer);
				String filename=dlg.open();
				if(StringUtil.isNotEmpty(filename)){
				    //部分系统下先检查所选文件是否存在
				    if(SystemUtil.getOS() == 4 || 
				            SystemUtil.getOS() == 5){
				        File file = new File(filename);
				        if (!file.exists() || !file.isFile()) {
				            SimpleMessageDialog.openError(getShell(), 
				                    Messages.getMessage("install.swt.keypage.keydialog.invalidkey"));
				            return;
				        }
				    }
					// The path is shown before validation, so on the error returns below the text
					// keeps the new path while the table keeps its earlier rows.
					filePathText.setText(filename);
					LicData licData =   new LicData();
					// sun.jnu.encoding is the JVM's file-name encoding, passed so the native
					// reader can interpret the path.
					String encoding = System.getProperty("sun.jnu.encoding");
					try{
						LicReadDll.getLicInfo(filename, licData, encoding);
						// An empty series number is treated as an invalid key.
						if(licData.getSeries_no().length==0){
							SimpleMessageDialog.openError(getShell(), Messages.getMessage("install.swt.keypage.keydialog.invalidkey"));
							return;
						}
					}catch (UnsupportedEncodingException e) {
						SimpleMessageDialog.openError(getShell(), Messages.getMessage("install.swt.keypage.keydialog.invalidkey"));
						return;
					}


					
					List<String[]> keyInfoList=getKeyInfoList(licData);
					keyInfoTableViewer.setElements(keyInfoList.toArray());
				}
				
			}
		});

	}
	
	/**
	 * Builds rows in this order: expiry, server series, customer, publish type, authorized user
	 * count and concurrent user count. Early returns give zero rows when the date is unparseable
	 * and one row when the key is expired, which beforeNextPageShow relies on.
	 */
	private List<String[]> getKeyInfoList(LicData licData){
		List<String[]> keyInfoList=new ArrayList<String[]>();
		try{
			String[] row=new String[2];
			row[0]= Messages.getMessage("install.swt.keypage.expire");
			String expirtyStr = StringUtil.trimToEmpty(new String(licData.getExpiry_date()));
			// Expiry is trimmed text parsed as yyyy-MM-dd; if it does not parse, a warning is
			// shown and the empty list is returned.
			Date expiryDate =DateUtil.parse(expirtyStr,"yyyy-MM-dd");
			if(expiryDate==null){
				SimpleMessageDialog.openWarning(getShell(), Messages.getMessage("install.swt.keypage.failed_to_get_key_info"));
				return keyInfoList;
			}
			Date currentDate =new Date();
			// The sentinel "0000-00-00" is excluded from the expiry test. For example,
			// "2020-01-01" is not after the current date, so the only row becomes "2020-01-01"
			// plus the expired suffix.
			if(!expiryDate.after(currentDate) && !"0000-00-00".equals(expirtyStr)){
				row[1]=expirtyStr+Messages.getMessage("install.swt.keypage.expired");
				keyInfoList.add(row);
				return keyInfoList;
			}
			// The sentinel date is shown as the localized "no limit" text.
			if("0000-00-00".equals(expirtyStr)){
				expirtyStr= Messages.getMessage("install.swt.keypage.no_limited");
			}
			row[1]=expirtyStr;
			keyInfoList.add(row);
			// Each row needs a fresh array because the list keeps references; reusing one would
			// overwrite rows already added.
			row=new String[2];
			row[0] = Messages.getMessage("install.swt.keypage.servertype");

			// Also stored in the field so beforeNextPageShow can publish it.
			productType = LicUtil.tranServerSeries(licData);
			
			row[1] = productType;
			keyInfoList.add(row);

			row=new String[2];
			row[0] = Messages.getMessage("install.swt.keypage.username");
			try {
				// The customer name is decoded as GBK; if decoding throws, the value stays null
				// and the row is still added.
				row[1] = StringUtil.trimToEmpty(new String(licData.getAuthorized_customer(), "GBK"));
			} catch (Exception e) {
			}
			keyInfoList.add(row);
			
            row=new String[2];
            row[0] = Messages.getMessage("install.swt.keypage.pubtype");
            row[1]=LicUtil.tranServerType(licData.getServer_type());
            keyInfoList.add(row);
            
            row=new String[2];
            row[0] = Messages.getMessage("install.swt.keypage.authornumber");
            String authorized_user_number = StringUtil.trimToEmpty(new String(licData.getAuthorized_user_number()));
            // A count of "0" is shown as no limit; the concurrency count below follows the same
            // rule.
            if("0".equals(authorized_user_number)){
            	authorized_user_number = Messages.getMessage("install.swt.keypage.no_limited");
            }
            row[1]=authorized_user_number;
            keyInfoList.add(row);
            
            row=new String[2];
            row[0] = Messages.getMessage("install.swt.keypage.connumber");
            String concurrency_user_number = StringUtil.trimToEmpty(new String(licData.getConcurrency_user_number()));
            if("0".equals(concurrency_user_number)){
            	concurrency_user_number = Messages.getMessage("install.swt.keypage.no_limited");
            }
            row[1]=concurrency_user_number;
            keyInfoList.add(row);

			return keyInfoList;
		}catch (Exception e) {
			SimpleMessageDialog.openWarning(getShell(), Messages.getMessage("install.swt.keypage.failed_to_get_key_info"));
			return new ArrayList<String[]>();
		}
	}

	
	/**
	 * Reads a license through the same LicReadDll path as the browse handler, using a null shell
	 * for its dialogs, then prints the raw expiry bytes as a string to standard output.
	 */
	public static void main (String[] args){
	  
        
        String filename = "";
       
      
        LicData licData =   new LicData();
        String encoding = System.getProperty("sun.jnu.encoding");
        try {
            LicReadDll.getLicInfo(filename, licData, encoding);
            if(licData.getSeries_no().length==0){
                SimpleMessageDialog.openError(null, Messages.getMessage("install.swt.keypage.keydialog.invalidkey"));
                return;
            }
        } catch (UnsupportedEncodingException e1) {
            SimpleMessageDialog.openError(null, Messages.getMessage("install.swt.keypage.keydialog.invalidkey"));
            return;
        }
        
     
		
        
        String expirtystring=new String(licData.getExpiry_date());
       
        
        System.out.print(expirtystring);

	}
	
	
	
	
	
}
