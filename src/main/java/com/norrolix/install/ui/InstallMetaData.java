/*
 * Keeps the installer's shared settings in static fields, so the launcher, dialogs and wizard read
 * and write one common state without passing objects around. createInstallProperties writes part
 * of that state (target directory, key path, source directory and language) to the properties file
 * whose path InstallUtil supplies.
 */
package com.norrolix.install.ui;

import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.system.user.OSUser;
import com.norrolix.install.Constant;
import com.norrolix.install.util.InstallUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * 安装过程的公共数据
 */

public class InstallMetaData {

	// 钥匙盘路径
	public static String keyPath;

	// 安装目录
	public static String desPath;

	// 是否初始化（默认初始化）
	public static boolean dmInit = true;

	// 是否覆盖/etc/dm_svc.conf文件
	public static boolean replaceDmSvcConf = true;

	// 基本安装选中的产品类型
	public static String productType;

	// 四种部件：数据库服务器、客户端工具、开发包、驱动程序选中的类型，用逗号分隔
	public static String componentTypeStr;

	// 安装包的实际大小
	public static long componentSize;

	// 是否有DM服务器组件
	public static boolean hasServerComponent;

	// 四种部件：数据库服务器、客户端工具、开发包、驱动程序选中的类型 单个：
	public static List<String> componentSelect;

	// 数据库服务及其选中状态
	public static Map<String, Boolean> serviceMap;

	// 启动选中的工具
	public static Map<String, Boolean> toolNameMap;

	// 安装目录分区剩余空间
	public static long availableSpace;

	// 可用内存
	public static long availableRam;

	// 系统总内存
	public static long systemRam;

	// 时区
	public static int timeZone;

	// 安装所需空间
	public static long requestSpace;

	// 快捷方式完整路径
	public static String shortCutFullPath;

	public static String maxOpenFileSize;

	// 目标OSUser
	public static OSUser targetOSUser;

	// 选择语言
	public static Locale locale;

	// 创建安装设置的配置文件
	public static void createInstallProperties() {
		// Properties is a Hashtable and rejects null values, so desPath and the locale's string
		// must be non-null before this runs; keyPath alone is turned into an empty string when
		// null. Such a failure happens before the try and reaches the caller.
		Properties properties = new Properties();
		properties.put("des.dir", desPath);
		properties.put("key.path", StringUtil.trimToEmpty(keyPath));
		properties.put("src.dir", Constant.SOURCE_DIR);
		properties.put("install.language", StringUtil.localeToString(locale));
		File tempPropertiesFile = new File(InstallUtil.getDmBuildPropFilePath());
		try {
			// Any earlier file is removed, so the file written holds only these four keys.
			if (tempPropertiesFile.exists()) {
				tempPropertiesFile.delete();
			}
			try (FileOutputStream fos = new FileOutputStream(tempPropertiesFile)) {
				// An empty comment still makes store write a bare comment line, then a timestamp
				// line, ahead of the keys.
				properties.store(fos, "");
			}
			// 非windows系统设置配置文件为所有用户可读写
			if (SystemUtil.WINDOWS != SystemUtil.getOS()) {
				SystemUtil.chmodXXXToFile(tempPropertiesFile, "666", false);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
