/*
 * Shows license attributes as a two-column, bordered, scrollable table, one row per attribute.
 * Each element is a String[2] holding a localized label and its value, and column widths are fixed
 * at 200 pixels.
 */
package com.norrolix.install.ui.wizard.page;

import com.norrolix.common.gui.table.CommonTableViewer;
import com.norrolix.common.i18n.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * 授权信息表格显示
 */
class KeyInfoTableViewer extends CommonTableViewer{
	/**
	 * Header order matches row indexes: index 0 is the parameter label and index 1 its value, as
	 * read by getColumnText.
	 */
	private final static String[] columnNames =new String[]{Messages.getMessage("install.swt.keypage.key_param"),
		Messages.getMessage("install.swt.keypage.key_value")};
	public KeyInfoTableViewer(Composite parent){
		super(parent,SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL);
		initTableViewer();
	}
	
	private void initTableViewer(){
		// Only the headers are set here; KeyPage supplies the rows later through setElements.
		setElements(columnNames,null);
	}

	protected Object getColumnText(Object element, int columnIndex) {
		String[] keyInfo=(String[])element;
		// A row that is not exactly two entries long renders as empty text in every column, so a
		// three-element array shows "" in both cells instead of indexing past its end.
		if(keyInfo!=null&&keyInfo.length!=2){
			return "";
		}
		return keyInfo[columnIndex];
	}
	
	protected int getColumnVerticalAlignment(int columnIndex) {
		return SWT.CENTER;
	}

	@Override
	protected int getColumnWidth(int columnIndex) {
		// Both known columns get 200 pixels; any other index falls back to the superclass width.
		switch(columnIndex){
		case 0:
			return 200;
		case 1:
			return 200;
		default:
			return super.getColumnWidth(columnIndex);
		}
	}

}
