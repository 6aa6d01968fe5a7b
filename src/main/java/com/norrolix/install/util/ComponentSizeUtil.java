/*
 * Estimates the disk space, in bytes, that a set of install components needs. main reads a
 * '|'-separated name list from its first argument and prints the estimate in megabytes.
 * getComponentsSizeToLong maps names to directories under a source folder, sums their sizes on
 * disk and adds fixed allowances. A result of 0 means no source folder was found or an error
 * occurred early.
 */
package com.norrolix.install.util;

import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ComponentSizeUtil {
	public static void main(String[] args) {
		// Text up to the first colon is dropped, so "targer:default|server|postinstall" yields
		// default, server and postinstall; a name with no directory mapping, like postinstall,
		// adds nothing.
		String targetNameStr = StringUtil.trimToEmpty(args[0]);
		int index = targetNameStr.indexOf(':');
		if(index != -1){
			targetNameStr = targetNameStr.substring(index + 1);
		}
		String[] targetNames = targetNameStr.split("\\|");
		Set<String> targetNameSet = new HashSet<String>();
		for (int i = 0; i < targetNames.length; i++) {
			targetNameSet.add(targetNames[i]);
		}
		getComponentsSize(targetNameSet.toArray(new String[0]));
	}

	/**
	 * 获取指定组件列表所需要的空间大小，单位：字节
	 */
	public static long getComponentsSizeToLong(List<String> compNameList) {
		return getComponentsSizeToLong(compNameList.toArray(new String[0]));
	}

	/**
	 * 获取指定组件列表所需要的空间大小，单位：字节
	 */
	public static long getComponentsSizeToLong(String[] compNameArr) {
		long allComponentSize = 0;
		
		try {

			String jarFilePath;
			jarFilePath = ComponentSizeUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
			File jarFile = new File(jarFilePath);
			File sourceDirFile = null;

			// When run from a jar, the folder is "source" beside the jar's parent directory, so
			// /opt/x/lib/a.jar gives /opt/x/source. Otherwise the source.dir property is used; if
			// it is unset, the File constructor throws and the method returns 0.
			if (FileUtil.getFileExtension(jarFile.getPath()).equals("jar")) {
				sourceDirFile = new File(jarFile.getParentFile().getParent(), "source");
				if (!sourceDirFile.exists() || !sourceDirFile.isDirectory()) {
					return allComponentSize;
				}
			} else {
				sourceDirFile = new File(System.getProperty("source.dir"));
				if (!sourceDirFile.exists() || !sourceDirFile.isDirectory()) {
					return allComponentSize;
				}
			}

			// The set keeps a directory shared by several components from being counted twice.
			Set<String> dirNameSet = new HashSet<String>();
			// 循环获取所需目录名称
			for (int i = 0; i < compNameArr.length; i++) {
				String compName = StringUtil.trimToEmpty(compNameArr[i]);

				if (compName.equalsIgnoreCase("default")) {
					dirNameSet.add("jar");
					dirNameSet.add("include");
					dirNameSet.add("jdk");
					dirNameSet.add("samples");
				}
				if (compName.equalsIgnoreCase("server")) {
					dirNameSet.add("bin");
					dirNameSet.add("bin2");
				}
				if (compName.equalsIgnoreCase("client")) {
					dirNameSet.add("tool");
					dirNameSet.add("web");
				}
				if (compName.equalsIgnoreCase("drivers")) {
					dirNameSet.add("drivers");
				}
				if (compName.equalsIgnoreCase("manual")) {
					dirNameSet.add("doc");
				}
			}

			// 根据目录名称获取目录大小并累加
			for (String dirName : dirNameSet.toArray(new String[0])) {
				// For OS code 7 the jdk directory is not measured but counted as a fixed 100 MiB.
				if (SystemUtil.getOS() == 7 && dirName.equalsIgnoreCase("jdk")) {
					allComponentSize = allComponentSize + 100 * 1024 * 1024;// 此系统下jdk按固定100M空间计算
				} else {
					allComponentSize = allComponentSize + FileUtil.getFileSize(new File(sourceDirFile, dirName));
				}
			}
			// 最小化安装额外需要约20M空间大小
			allComponentSize = allComponentSize + 20 * 1024 * 1024;
			
			// tool present without bin means client was chosen without server, which gets 150 MiB
			// extra. For default plus client: jar, include, jdk, samples, tool and web are summed,
			// then 20 MiB and 150 MiB are added.
			if (dirNameSet.contains("tool") && !dirNameSet.contains("bin")) {
				allComponentSize = allComponentSize + 150 * 1024 * 1024;// 额外添加tool所需空间
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return allComponentSize;
	}


	/**
	 * Prints nothing and returns false when the estimate is 0; otherwise prints it with unit M and
	 * no newline.
	 */
	private static boolean getComponentsSize(String[] compNameArr) {
		long allComponentSize = getComponentsSizeToLong(compNameArr);
		if(allComponentSize == 0){
			return false;
		}
		String str = StringUtil.getSizeWithUnit(allComponentSize, "M");
		System.out.print(str);
		return true;
	}
}
