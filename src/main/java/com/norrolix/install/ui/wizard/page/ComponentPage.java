/*
 * Runs an installer wizard page where the user picks which components to install. The choice is
 * made either with a preset combo (typical, server, client, custom) or by ticking a checkbox tree.
 * Both paths rebuild componentSelect, a vector of component keys, refresh the required-space label
 * through ComponentSizeUtil, and set whether the page is complete; each tree edit also moves the
 * combo to the matching preset. Every handler finds tree items by position, in the order fillTree
 * creates them: 0 server, 1 client tools with six children, 2 drivers, 3 manuals, 4 services with
 * four children. lazyCreateControl must build the widgets before beforeNextPageShow copies the
 * final choice into static fields of InstallMetaData.
 */
package com.norrolix.install.ui.wizard.page;

import com.norrolix.common.gui.dialog.SimpleMessageDialog;
import com.norrolix.common.gui.wizard.AbstractWizardPage;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.StringUtil;
import com.norrolix.install.ui.InstallMetaData;
import com.norrolix.install.ui.wizard.InstallWizard;
import com.norrolix.install.util.ComponentSizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ComponentPage extends AbstractWizardPage {
	/**
	 * Component keys for the current choice, consumed by ComponentSizeUtil and InstallMetaData.
	 * Every change assigns a new Vector instead of editing this one, so the instance handed on in
	 * beforeNextPageShow keeps its contents.
	 */
	private Vector<String> componentSelect = null;
	private Combo componentCombo ;
	private Tree componentTree;
	
	public ComponentPage(String pageName) {
		super(pageName);
		setDescription(Messages.getMessage("install.swt.comppage.title"));
		this.setImageDescriptor(InstallWizard.getWizardPageImageDescriptor());
	}


	@Override
	public boolean beforeNextPageShow() {
		InstallMetaData.componentTypeStr = componentCombo.getText();
		InstallMetaData.componentSize = ComponentSizeUtil.getComponentsSizeToLong(componentSelect);
		InstallMetaData.serviceMap=new HashMap<String, Boolean>();
		InstallMetaData.serviceMap.put("DmAuditMonitorService", false);
		InstallMetaData.serviceMap.put("DmJobMonitorService", false);
		InstallMetaData.serviceMap.put("DmInstanceMonitorService", false);
		InstallMetaData.serviceMap.put("DmAPService", false);
		InstallMetaData.toolNameMap = new HashMap<String, Boolean>();
		InstallMetaData.toolNameMap.put("manager", false);
		InstallMetaData.toolNameMap.put("monitor", false);
		InstallMetaData.toolNameMap.put("dts", false);
		InstallMetaData.toolNameMap.put("console", false);
		InstallMetaData.toolNameMap.put("analyzer", false);
		InstallMetaData.toolNameMap.put("disql", false);
		// Service flags are read only when the server key is selected and the services item is
		// ticked. Unticking server also unticks the services branch, so in that case all four stay
		// false.
		if (componentSelect.contains("server")) {
			InstallMetaData.hasServerComponent = true;
			// Index 4 is the services item; its children are read in fillTree order (amon, jmon,
			// imon, ap), matching the four map keys below.
			TreeItem serviceItem = componentTree.getItems()[4];
			if(serviceItem.getChecked()){
				TreeItem[] items=serviceItem.getItems();
				
				InstallMetaData.serviceMap.put("DmAuditMonitorService", items[0].getChecked());
				InstallMetaData.serviceMap.put("DmJobMonitorService",   items[1].getChecked());
				InstallMetaData.serviceMap.put("DmInstanceMonitorService", items[2].getChecked());
				InstallMetaData.serviceMap.put("DmAPService", items[3].getChecked());
			}
		}else {
			InstallMetaData.hasServerComponent = false;
		}
		// Index 1 is the client item; its six children map in fillTree order to manager, monitor,
		// dts, console, analyzer and disql.
		TreeItem clientItem = componentTree.getItems()[1];
		if(clientItem.getChecked()){
			TreeItem[] items=clientItem.getItems();	
			InstallMetaData.toolNameMap.put("manager", items[0].getChecked());
			InstallMetaData.toolNameMap.put("monitor",   items[1].getChecked());
			InstallMetaData.toolNameMap.put("dts", items[2].getChecked());
			InstallMetaData.toolNameMap.put("console", items[3].getChecked());
			InstallMetaData.toolNameMap.put("analyzer", items[4].getChecked());
			InstallMetaData.toolNameMap.put("disql", items[5].getChecked());
			
		}
		InstallMetaData.componentSelect=this.componentSelect;
    	return super.beforeNextPageShow();
	}


	@Override
	public void lazyCreateControl(Composite parent) {
		Composite rightComposite=new Composite(parent, SWT.NONE);
		GridLayout rightLayout=new GridLayout(2, false);
		rightLayout.horizontalSpacing=10;
		rightLayout.verticalSpacing=10;
		rightLayout.marginWidth=10;
		rightLayout.marginHeight=10;
		rightComposite.setLayout(rightLayout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		rightComposite.setLayoutData(gridData);
		
		Label componentHeadLabel = new Label(rightComposite, SWT.WRAP);
		componentHeadLabel.setText(Messages.getMessage("install.swt.comppage.info.title"));

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		componentHeadLabel.setLayoutData(gridData);
		componentHeadLabel.setBackground(rightComposite.getBackground());
		
		// The positions of these four entries are the indices handled by the combo's switch and
		// chosen by checkCombo, so reordering them breaks both.
		final String[]items={Messages.getMessage("install.swt.comppage.type.typical"),
				             Messages.getMessage("install.swt.comppage.type.server"),
				             Messages.getMessage("install.swt.comppage.type.client"),
				             Messages.getMessage("install.swt.comppage.type.custom")};
		componentCombo = new Combo(rightComposite, SWT.DROP_DOWN|SWT.READ_ONLY);
		componentCombo.setItems(items);

		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.widthHint=200;
		componentCombo.setLayoutData(gridData);
		final Label sizeLabel = new Label(rightComposite, SWT.NONE);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		sizeLabel.setLayoutData(gridData);
		sizeLabel.setBackground(rightComposite.getBackground());
		
		// SWT.CHECK gives each item a checkbox; fillTree must fill it before any getItem(i) call
		// below.
		componentTree = new Tree(rightComposite, SWT.CHECK|SWT.BORDER);
		fillTree(componentTree);
		gridData = new GridData(GridData.FILL_BOTH);
		componentTree.setLayoutData(gridData);

		final Group toolTipGroup = new Group(rightComposite, SWT.NO_RADIO_GROUP);
		toolTipGroup.setText(Messages.getMessage("install.swt.comppage.group.description"));
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.horizontalSpacing=10;
		gridLayout.verticalSpacing=10;
		gridLayout.marginWidth=5;
		gridLayout.marginHeight=5;
		toolTipGroup.setLayout(gridLayout);
		toolTipGroup.setBackground(rightComposite.getBackground());
		
		gridData = new GridData(GridData.FILL_BOTH);
		toolTipGroup.setLayoutData(gridData);
		final Label toolTipLabel = new Label(toolTipGroup, SWT.WRAP);
		toolTipLabel.setText(Messages.getMessage("install.swt.comppage.group.mousedescrip"));
		toolTipLabel.setEnabled(false);
		gridData = new GridData(GridData.FILL_BOTH);
		toolTipLabel.setLayoutData(gridData);
		toolTipLabel.setBackground(rightComposite.getBackground());

		// Select
		componentCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				int selection = componentCombo.getSelectionIndex();
				long componentSize = 0;
				// Each preset ticks the five top-level items, then checkTree copies each state
				// down to the children. Example: client (2) clears server and services, giving
				// default, client, drivers, manual, postinstall. The custom preset ticks
				// everything, as typical does; the default branch covers an index of -1.
				switch (selection) {
				case 0:
					componentTree.getItem(0).setChecked(true);
					componentTree.getItem(1).setChecked(true);
					componentTree.getItem(2).setChecked(true);
					componentTree.getItem(3).setChecked(true);
					componentTree.getItem(4).setChecked(true);
					checkTree(componentTree);
					componentSelect = new Vector<String>();
					componentSelect.add("default");
					componentSelect.add("server");
					componentSelect.add("client");
					componentSelect.add("drivers");
					componentSelect.add("manual");
					componentSelect.add("service");
					componentSelect.add("postinstall");
					componentSize = ComponentSizeUtil.getComponentsSizeToLong(componentSelect);
					sizeLabel.setText(Messages.getMessage("install.swt.comppage.rspace") + StringUtil.getSizeWithUnit(componentSize));
					break;
				case 1:
					componentTree.getItem(0).setChecked(true);
					componentTree.getItem(1).setChecked(false);
					componentTree.getItem(2).setChecked(true);
					componentTree.getItem(3).setChecked(true);
					componentTree.getItem(4).setChecked(true);
					checkTree(componentTree);
					componentSelect = new Vector<String>();
					componentSelect.add("default");
					componentSelect.add("server");
					componentSelect.add("drivers");
					componentSelect.add("manual");
					componentSelect.add("service");
					componentSelect.add("postinstall");
					componentSize = ComponentSizeUtil.getComponentsSizeToLong(componentSelect);
					sizeLabel.setText(Messages.getMessage("install.swt.comppage.rspace") + StringUtil.getSizeWithUnit(componentSize));
					break;
				case 2:
					componentTree.getItem(0).setChecked(false);
					componentTree.getItem(1).setChecked(true);
					componentTree.getItem(2).setChecked(true);
					componentTree.getItem(3).setChecked(true);
					componentTree.getItem(4).setChecked(false);
					checkTree(componentTree);
					componentSelect = new Vector<String>();
					componentSelect.add("default");
					componentSelect.add("client");
					componentSelect.add("drivers");
					componentSelect.add("manual");
					componentSelect.add("postinstall");
					componentSize = ComponentSizeUtil.getComponentsSizeToLong(componentSelect);
					sizeLabel.setText(Messages.getMessage("install.swt.comppage.rspace") + StringUtil.getSizeWithUnit(componentSize));
					break;
				case 3:
					componentTree.getItem(0).setChecked(true);
					componentTree.getItem(1).setChecked(true);
					componentTree.getItem(2).setChecked(true);
					componentTree.getItem(3).setChecked(true);
					componentTree.getItem(4).setChecked(true);
					checkTree(componentTree);
					componentSelect = new Vector<String>();
					componentSelect.add("default");
					componentSelect.add("server");
					componentSelect.add("client");
					componentSelect.add("drivers");
					componentSelect.add("manual");
					componentSelect.add("service");
					componentSelect.add("postinstall");
					componentSize = ComponentSizeUtil.getComponentsSizeToLong(componentSelect);
					sizeLabel.setText(Messages.getMessage("install.swt.comppage.rspace") + StringUtil.getSizeWithUnit(componentSize));
					break;
				default:
					componentTree.getItem(0).setChecked(true);
					componentTree.getItem(1).setChecked(true);
					componentTree.getItem(2).setChecked(true);
					componentTree.getItem(3).setChecked(true);
					componentTree.getItem(4).setChecked(true);
					componentSelect = new Vector<String>();
					componentSelect.add("default");
					componentSelect.add("server");
					componentSelect.add("client");
					componentSelect.add("drivers");
					componentSelect.add("manual");
					componentSelect.add("service");
					componentSelect.add("postinstall");
					componentSize = ComponentSizeUtil.getComponentsSizeToLong(componentSelect);
					sizeLabel.setText(Messages.getMessage("install.swt.comppage.rspace") + StringUtil.getSizeWithUnit(componentSize));
					break;
				}
				// Every branch adds "default", so this test always passes here and a preset always
				// completes the page.
				if (componentSelect.size() > 0) {
					setPageComplete(true);
				}
			}
		});
		// A programmatic select does not fire the selection listener, so the typical preset's
		// ticks and size are applied by hand further down.
		componentCombo.select(0);
		
		// Hovering shows the description stored as item data by fillTree; leaving the tree
		// restores the greyed-out hint. Every item created in fillTree has data set, so getData()
		// is not null there.
		componentTree.addMouseTrackListener(new MouseTrackListener() {
			public void mouseEnter(MouseEvent e) {
			}
			public void mouseExit(MouseEvent e) {
				toolTipLabel.setText(Messages.getMessage("install.swt.comppage.group.mousedescrip"));
				toolTipLabel.setEnabled(false);
			}
			public void mouseHover(MouseEvent me) {
				TreeItem ti = componentTree.getItem(new Point(me.x, me.y));
				if(ti!=null){
					String tip = ti.getData().toString();
					toolTipLabel.setEnabled(true);
					toolTipLabel.setText(tip);
				}

			}
		});

		// Check
		componentTree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {// 当treeItem被选中或者取消选中时调用 
				
				// Only checkbox toggles are handled; clicking a row's text without toggling its
				// box does nothing here.
				if (event.detail == SWT.CHECK) {
					TreeItem treeitem = (TreeItem) event.item;
					// Pushes the new state down to all descendants before any parent is adjusted.
					checkTreeItem(treeitem);
					// A grayed item takes its parent's check state instead of the one just
					// clicked.
					if (treeitem.getGrayed()) {
						TreeItem parentItem = treeitem.getParentItem();
						if (parentItem != null) {
							treeitem.setChecked(parentItem.getChecked());
						}
					}
					
					TreeItem[] treeItems = componentTree.getItems();//第一层级的项目
					// Server and services move together: toggling server sets the services item
					// and all its children to the same state.
					if(treeitem==treeItems[0]){//dmInstance
						treeItems[4].setChecked(treeitem.getChecked());
						checkTreeItem(treeItems[4]);
					}else if((treeitem==treeItems[4])||(treeitem.getParentItem()==treeItems[4])){//dmservice
						if(!treeItems[0].getChecked()){
							SimpleMessageDialog.openWarning(getShell(), Messages.getMessage("install.swt.comppage.tree.service.info"));
							treeitem.setChecked(false);
							checkTreeItem(treeitem);
						}
					}
					
					// Then syncs upward: a ticked child ticks its ancestors, and an unticked child
					// clears its parent only when no sibling is still ticked.
					if (treeitem.getChecked()) {
						setParentCheck(treeitem);
					} else {
						setParentUnCheck(treeitem);
					}
					// Runs after the upward sync, so the combo reflects the final top-level
					// states.
					checkCombo(treeitem.getParent());
					// Rebuilt from top-level items only; which children are ticked is read later
					// by beforeNextPageShow.
					componentSelect = new Vector<String>();
					if (treeItems[0].getChecked()) {// 数据库实例安装
						InstallMetaData.dmInit=true;
						componentSelect.add("server");
					}
					if (treeItems[1].getChecked()) {// 工具组件安装
						componentSelect.add("client");
					} 
					if (treeItems[2].getChecked()) {// 驱动接口安装
						componentSelect.add("drivers");
					}
					if (treeItems[3].getChecked()) {// 文档安装
						componentSelect.add("manual");
					}
					if (treeItems[4].getChecked()) {// 服务安装
						componentSelect.add("service");
					}
					// With nothing ticked the page cannot advance. Otherwise default and
					// postinstall follow the chosen keys; for example, only drivers gives drivers,
					// default, postinstall.
					if (componentSelect.size() <= 0) {// 组件未选择

						sizeLabel.setText(Messages.getMessage("install.swt.comppage.noselect"));
						setPageComplete(false);
					}else{
						componentSelect.add("default");
						componentSelect.add("postinstall");
						long componentSize = ComponentSizeUtil.getComponentsSizeToLong(componentSelect);
						sizeLabel.setText(Messages.getMessage("install.swt.comppage.rspace") + StringUtil.getSizeWithUnit(componentSize));
						setPageComplete(true);
					}
				}
			}
			// Maps the checked top-level items back to a preset by count and by localized label
			// text, as the presets above tick them: all 5 is typical, 4 without client is server,
			// 3 without server (so without services) is client, anything else is custom.
			public void checkCombo(Tree componentTree){
				List<String> strList = new ArrayList<String>();
				for (TreeItem treeItem : componentTree.getItems()) {
					if(treeItem.getChecked())
						strList.add(treeItem.getText());
				}
				if(strList.size()==5){
					componentCombo.select(0);//全部安装
				}else if(strList.size()==4&&!strList.contains(Messages.getMessage("install.swt.comppage.tree.client.name"))){
					componentCombo.select(1);//服务端
				}else if(strList.size()==3&&!strList.contains(Messages.getMessage("install.swt.comppage.tree.server.name"))){
					componentCombo.select(2);//客户端
				}else{
					componentCombo.select(3);
				}
				
			}
		});// end treeAddListener

		// Same state as the typical preset, set directly because the select(0) call above did not
		// run the combo listener.
		componentTree.getItem(0).setChecked(true);
		componentTree.getItem(1).setChecked(true);
		componentTree.getItem(2).setChecked(true);
		componentTree.getItem(3).setChecked(true);
		componentTree.getItem(4).setChecked(true);
		this.checkTree(componentTree);
		this.componentSelect = new Vector<String>();
		componentSelect.add("default");
		componentSelect.add("server");
		componentSelect.add("client");
		componentSelect.add("drivers");
		componentSelect.add("manual");
		componentSelect.add("service");
		componentSelect.add("postinstall");
		// Replaces the end-aligned layout data given to the size label earlier, so the label now
		// fills the row's free width.
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		sizeLabel.setLayoutData(gridData);
		long componentSize = ComponentSizeUtil.getComponentsSizeToLong(componentSelect);
		sizeLabel.setText(Messages.getMessage("install.swt.comppage.rspace") + StringUtil.getSizeWithUnit(componentSize));
		
		//Keyboard event
		componentTree.addKeyListener(new KeyListener(){

			@Override
			public void keyPressed(KeyEvent e) {
				
			}

			@Override
			public void keyReleased(KeyEvent e) {
				System.out.println(e.character);
				// stateMask must equal exactly the modifiers named, so Ctrl+F1 with any other
				// modifier held is ignored. Only the first selected item is expanded or collapsed.
				if(e.stateMask==SWT.CONTROL&&e.keyCode==SWT.F1){//ctrl+F1展开・收缩
					TreeItem[] selItems = componentTree.getSelection();
					if (selItems == null || selItems.length == 0) {
						return;
					} else {
						selItems[0].setExpanded(!selItems[0].getExpanded());
					}
				}else if(e.stateMask==(SWT.CONTROL|SWT.SHIFT)&&e.keyCode==SWT.F1){//ctrl+shift+F1 选中・解选中

					TreeItem[] selItems = componentTree.getSelection();
					if (selItems == null || selItems.length == 0) {
						return;
					} else {
						// Grayed items are not toggled from the keyboard. The toggle then goes
						// through the tree's check listener, as a mouse click does.
						if(selItems[0].getGrayed()){
							return;
						}else{
							selItems[0].setChecked(!selItems[0].getChecked());
							// A synthetic selection event with detail CHECK sends the toggled item
							// through the same check listener a mouse click uses.
							Event event = new Event();
							event.detail = SWT.CHECK;
							event.item = selItems[0];
							componentTree.notifyListeners(SWT.Selection, event);
						}
					}
				}
				
			}

		});
		

	}
	/**
	 * Walks upward and stops at the first ancestor that still has a ticked child. Example:
	 * clearing the last ticked tool under client unticks client, then returns, because client has
	 * no parent.
	 */
	public void setParentUnCheck(TreeItem treeItem) {
		TreeItem parentItem = treeItem.getParentItem();
		if (parentItem == null) {
			return;
		}
		for (TreeItem childItem : parentItem.getItems()) {
			if (childItem.getChecked()) {
				return;
			}
		}
		parentItem.setChecked(false);
		setParentUnCheck(parentItem);
	}

	/**
	 * Ticks each ancestor up to the root, stopping early at one that is already ticked, since its
	 * own ancestors were synced when it was ticked.
	 */
	public void setParentCheck(TreeItem treeItem) {
		TreeItem parentItem = treeItem.getParentItem();
		if (parentItem == null) {
			return;
		}
		if (!parentItem.getChecked()) {
			parentItem.setChecked(true);
			setParentCheck(parentItem);
		}
	}

	/**
	 * Copies this item's check state to every descendant by recursion. A leaf returns at once, so
	 * each child call ends straight away when that child has no items.
	 */
	public void checkTreeItem(TreeItem treeItem) {
		
		if (treeItem.getItemCount() == 0) {
			
			return;
		}
		for (TreeItem item : treeItem.getItems()) {
			item.setChecked(treeItem.getChecked());
			
			if (treeItem.getItemCount() != 0) {
				
				checkTreeItem(item);
			}
		}
	}

	/**
	 * Applies the downward copy to each top-level item; the presets use it after setting only the
	 * five top-level boxes.
	 */
	public void checkTree(Tree tree) {
		if (tree.getItemCount() == 0) {
			return;
		}
		for (TreeItem treeItem : tree.getItems()) {
			checkTreeItem(treeItem);
		}
	}
	
	/**
	 * Creates five top-level items in a fixed order, with six tool children under client and four
	 * service children under services. Each item's text is its localized name, which checkCombo
	 * compares against the same message keys. Its data is the description shown on hover.
	 */
	private void fillTree(Tree tree) {
		TreeItem item0 = new TreeItem(tree, SWT.NONE);
		item0.setText(Messages.getMessage("install.swt.comppage.tree.server.name"));
		item0.setData(Messages.getMessage("install.swt.comppage.tree.server.descrip"));
		TreeItem item1 = new TreeItem(tree, SWT.NONE);
		item1.setText(Messages.getMessage("install.swt.comppage.tree.client.name"));
		item1.setData(Messages.getMessage("install.swt.comppage.tree.client.descrip"));
		
		TreeItem toolItem = new TreeItem(item1, SWT.NONE);
		toolItem.setText(Messages.getMessage("install.swt.comppage.tree.gui.manager.name"));
		toolItem.setData(Messages.getMessage("install.swt.comppage.tree.gui.manager.descrip"));
		toolItem = new TreeItem(item1, SWT.NONE);
		toolItem.setText(Messages.getMessage("install.swt.comppage.tree.gui.monitor.name"));
		toolItem.setData(Messages.getMessage("install.swt.comppage.tree.gui.monitor.descrip"));
		toolItem = new TreeItem(item1, SWT.NONE);
		toolItem.setText(Messages.getMessage("install.swt.comppage.tree.gui.dts.name"));
		toolItem.setData(Messages.getMessage("install.swt.comppage.tree.gui.dts.descrip"));
		toolItem = new TreeItem(item1, SWT.NONE);
		toolItem.setText(Messages.getMessage("install.swt.comppage.tree.gui.console.name"));
		toolItem.setData(Messages.getMessage("install.swt.comppage.tree.gui.console.descrip"));
		toolItem = new TreeItem(item1, SWT.NONE);
		toolItem.setText(Messages.getMessage("install.swt.comppage.tree.gui.analyzer.name"));
		toolItem.setData(Messages.getMessage("install.swt.comppage.tree.gui.analyzer.descrip"));
		toolItem = new TreeItem(item1, SWT.NONE);
		toolItem.setText(Messages.getMessage("install.swt.comppage.tree.gui.disql.name"));
		toolItem.setData(Messages.getMessage("install.swt.comppage.tree.gui.disql.descrip"));
		
		TreeItem item2 = new TreeItem(tree, SWT.NONE);
		item2.setText(Messages.getMessage("install.swt.comppage.tree.driver.name"));
		item2.setData(Messages.getMessage("install.swt.comppage.tree.driver.descrip"));
		TreeItem item3 = new TreeItem(tree, SWT.NONE);
		item3.setText(Messages.getMessage("install.swt.comppage.tree.manual.name"));
		item3.setData(Messages.getMessage("install.swt.comppage.tree.manual.descrip"));
		TreeItem item4 = new TreeItem(tree, SWT.NONE);
		item4.setText(Messages.getMessage("install.swt.comppage.tree.service.name"));
		item4.setData(Messages.getMessage("install.swt.comppage.tree.service.descrip"));
		
		TreeItem serviceItem = new TreeItem(item4, SWT.NONE);
		serviceItem.setText(Messages.getMessage("install.swt.comppage.tree.service.amon.name"));
		serviceItem.setData(Messages.getMessage("install.swt.comppage.tree.service.amon.descrip"));
		serviceItem = new TreeItem(item4, SWT.NONE);
		serviceItem.setText(Messages.getMessage("install.swt.comppage.tree.service.jmon.name"));
		serviceItem.setData(Messages.getMessage("install.swt.comppage.tree.service.jmon.descrip"));
		serviceItem = new TreeItem(item4, SWT.NONE);
		serviceItem.setText(Messages.getMessage("install.swt.comppage.tree.service.imon.name"));
		serviceItem.setData(Messages.getMessage("install.swt.comppage.tree.service.imon.descrip"));
		serviceItem = new TreeItem(item4, SWT.NONE);
		serviceItem.setText(Messages.getMessage("install.swt.comppage.tree.service.ap.name"));
		serviceItem.setData(Messages.getMessage("install.swt.comppage.tree.service.ap.descrip"));

	}
}
