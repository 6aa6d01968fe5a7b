/*
 * Builds the installer's left sidebar as a two-column grid with an icon label and a text label for
 * each step. The constructor picks the step list for the current OS, then createComposite builds
 * the container and prepare fills in the labels. Later, setStepStatus takes a one-based step
 * number: it marks every earlier step with the OK icon and normal text, and marks the given step
 * with the NEXT_ABLE icon and bold text. It then lays out both the sidebar and its parent again.
 */
package com.norrolix.install.ui.wizard;

import com.norrolix.common.gui.util.ColorFactory;
import com.norrolix.common.gui.util.FontFactory;
import com.norrolix.common.gui.util.ImageFactory;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.install.resource.image.Images;
import com.norrolix.install.ui.InstallMetaData;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * 安装UI左侧步骤显示界面
 */
public class InstallComposite {
	/**
	 * The sidebar background colour; each label copies it from leftComposite.getBackground()
	 * rather than referring to this constant.
	 */
	public static final Color LEFT_BACKGROUND_COLOR = ColorFactory.getColor(205, 227, 241);
	private Composite composite;
	private Composite leftComposite;
	private int style;

	private Label[] imageLabels;
	private Label[] textLabels;
	/**
	 * The Windows list has ten entries including the start-menu step, while the Linux list has
	 * nine, so step positions after the directory step differ by OS.
	 */
	public String[] stepNames_win = { 
			Messages.getMessage("sidebar.label.welcome"), 
			Messages.getMessage("install.swt.sidebar.license"),
			Messages.getMessage("install.swt.sidebar.release"),
			Messages.getMessage("install.swt.sidebar.key"),
			Messages.getMessage("install.swt.sidebar.component"),
			Messages.getMessage("install.swt.sidebar.directory"),
			Messages.getMessage("install.swt.sidebar.startmenu"),
			Messages.getMessage("install.swt.sidebar.summary"),
			Messages.getMessage("install.swt.sidebar.install"),
			Messages.getMessage("install.swt.sidebar.install.end") };
	public String[] stepNames_linux = {
			Messages.getMessage("sidebar.label.welcome"), 
			Messages.getMessage("install.swt.sidebar.license"),
			Messages.getMessage("install.swt.sidebar.release"),
			Messages.getMessage("install.swt.sidebar.key"),
			Messages.getMessage("install.swt.sidebar.component"),
			Messages.getMessage("install.swt.sidebar.directory"),
			Messages.getMessage("install.swt.sidebar.summary"),
			Messages.getMessage("install.swt.sidebar.install"),
			Messages.getMessage("install.swt.sidebar.install.end") };
	/**
	 * Assigned in the constructor before createComposite runs, because prepare sizes both label
	 * arrays from its length.
	 */
	private String[] stepNames = null;

	public InstallComposite(Composite parent, int style) {
		this.composite = parent;
		this.style = style;

		// 1 表示 Windows 系统
		if (SystemUtil.getOS() == SystemUtil.WINDOWS) {
			stepNames = stepNames_win;
		} else {
			stepNames = stepNames_linux;
		}
		// Must come after stepNames is set, otherwise prepare would read the length of a null
		// array.
		createComposite();
	}

	/**
	 * 初始化Composite里的所有内容
	 */
	private void prepare() {
		// The labels are added in pairs, image then text, so the two-column GridLayout puts each
		// step on its own row.
		int len = stepNames.length;
		imageLabels = new Label[len];
		textLabels = new Label[len];
		for (int i = 0; i < len; i++) {
			// 初始化显示图标
			Label imageLabel = new Label(leftComposite, SWT.NONE);
			// Every step starts with the disabled icon until setStepStatus changes it.
			imageLabel.setImage(ImageFactory.getImage(Images.NEXT_DISABLE));
			imageLabel.setBackground(leftComposite.getBackground());
			imageLabels[i] = imageLabel;

			// 初始化显示文字
			Label textLabel = new Label(leftComposite, SWT.NONE);
			textLabel.setText(stepNames[i]);
			textLabel.setBackground(imageLabel.getBackground());

			// 设置字体
			FontData fontData = JFaceResources.getDefaultFont().getFontData()[0];
			fontData.setStyle(SWT.NORMAL);
			Font font = FontFactory.getFont(fontData);
			textLabel.setFont(font);
			textLabels[i] = textLabel;
		}
	}

	/**
	 * 创建整个左侧的容器
	 */
	private void createComposite() {
		// FILL_VERTICAL lets the sidebar stretch to the full height of the parent's grid cell.
		GridData data = new GridData(GridData.FILL_VERTICAL);
		leftComposite = new Composite(composite, style);
		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 10;
		// Row spacing is 12 px on Windows and 15 px elsewhere.
		if (SystemUtil.getOS() == SystemUtil.WINDOWS) {
			layout.verticalSpacing = 12;
		} else {
			layout.verticalSpacing = 15;
		}
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		// The left margin is 10 px for a Chinese locale and 6 px otherwise.
		if (SystemUtil.isZH(InstallMetaData.locale)) {
			layout.marginLeft = 10;
		} else {
			layout.marginLeft = 6;
		}
		leftComposite.setLayout(layout);
		leftComposite.setLayoutData(data);
		leftComposite.setBackground(LEFT_BACKGROUND_COLOR);

		prepare();
	}
	/**
	 * 设置每步的状态
	 */
	public void setStepStatus(int step) {
		// The step number is one-based: step 3 marks indices 0 and 1 as done and index 2 as
		// current. Step must be between 1 and stepNames.length, since step 0 makes step - 1 equal
		// to -1 and the array access below throws.
		for (int i = 0; i < step - 1; i++) {
			Label imageLabel = imageLabels[i];
			imageLabel.setImage(ImageFactory.getImage(Images.OK));
			imageLabel.setBackground(leftComposite.getBackground());

			Label textLabel = textLabels[i];
			FontData fontData = JFaceResources.getDefaultFont().getFontData()[0];
			fontData.setStyle(SWT.NORMAL);
			Font font = FontFactory.getFont(fontData);
			textLabel.setFont(font);
			textLabel.setBackground(leftComposite.getBackground());
		}
		Label imageLabel = imageLabels[step - 1];
		imageLabel.setImage(ImageFactory.getImage(Images.NEXT_ABLE));
		imageLabel.setBackground(leftComposite.getBackground());

		Label textLabel = textLabels[step - 1];
		FontData fontData = JFaceResources.getDefaultFont().getFontData()[0];
		fontData.setStyle(SWT.BOLD);
		Font font = FontFactory.getFont(fontData);
		textLabel.setFont(font);
		textLabel.setBackground(leftComposite.getBackground());

		// Both composites are laid out again because switching to a bold font changes the label
		// widths.
		leftComposite.layout();
		composite.layout();
	}
}
