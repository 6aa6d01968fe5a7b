package com.norrolix.install;

/**
 * 常量类
 * 
 */
public class Constant {
	
	/**
	 * Version label kept as a plain string; its lower-case form names the Windows uninstall
	 * registry key.
	 */
	public static final String DM_VERSION_STR = "DM8";

	/**
	 *	默认路径名称
	 */
	public static final String COMPONENT_NAME_DEFAULT = "default";
	
	/**
	 *	服务器安装路径名称
	 */
	public static final String COMPONENT_NAME_SERVER = "server";
	
	/**
	 *	客户端安装路径名称 
	 */
	public static final String COMPONENT_NAME_CLIENT = "client";
	
	/**
	 * 驱动安装路径名称
	 */
	public static final String COMPONENT_NAME_DRIVERS = "drivers";
	
	/**
	 *	手册安装路径名称
	 */
	public static final String COMPONENT_NAME_MANUAL = "manual";
	
	/**
	 *	服务安装名称
	 */
	public static final String COMPONENT_NAME_SERVICE = "service";

    /**
     *	安装后配置名称
     */
	public static final String COMPONENT_NAME_POSTINSTALL = "postinstall";
	
	/**
	 *	密钥key
	 */
	public static final String PROP_KEY_PATH = "key.path";
	
	/**
	 *	目标路径key
	 */
	public static final String PROP_DES_DIR = "des.dir";
	
	/**
	 *	操作系统类型路径key
	 */
	public static final String PROP_OS_TYPE = "osType";
	
	/**
	 *	安装过程中读取语言标签key
	 */
	public static final String PROP_INSTALL_LANGUAGE = "install.language";
	
	/**
	 *	安装包路径key
	 */
	public static final String PROP_SRC_DIR = "src.dir";
	
	/**
	 *	时区key
	 */
	public static final String PROP_TIME_ZONE = "timezone";
	
	/**
	 *	java.home的key值
	 */
	public static final String NORROLIX_JAVA_HOME = "norrolix.java.home";
	
	/**
	 *	license
	 */
	public static final String LICENSE_STR = "license";
	
	/**
	 *	安装路径
	 */
	public static final String INSTALL_DIR = System.getProperty("install.dir");
	
	/**
	 *	安装包路径
	 */
	public static final String SOURCE_DIR = System.getProperty("source.dir");
	
	/**
	 *	所有安装组件
	 */
	public static final String[] ALL_INSTALL_COMP_ARR = new String[] {COMPONENT_NAME_DEFAULT, COMPONENT_NAME_SERVER, COMPONENT_NAME_CLIENT,
		COMPONENT_NAME_DRIVERS, COMPONENT_NAME_MANUAL, COMPONENT_NAME_SERVICE, COMPONENT_NAME_POSTINSTALL};
	
	/**
	 *	是否包含Python驱动包(多驱动包)
	 */
	public static final boolean CONTAIN_PYTHON_DRIVER = false;
	
	/**
	 *	特殊文档名称
	 */
	public static final String DOC_SPECIAL_DIR_NAME = "special";
	
	/**
	 *	build.xml文件路径
	 */
	public static final String BUILD_XML_FILE_PATH = "com/norrolix/install/build.xml";
}
