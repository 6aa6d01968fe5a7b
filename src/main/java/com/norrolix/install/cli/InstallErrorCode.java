package com.norrolix.install.cli;

/**
 * 安装过程中错误码的定义
 * 
 *
 */
public class InstallErrorCode {
	/**
	 * 参数个数为0
	 */
	public static final int ARGS_PARAM_ERROR = -1;
	/**
	 * properties文件参数个数为0
	 */
	public static final int PROP_PARAM_ERROR = -2;
	/**
	 * xml配置文件错误
	 */
	public static final int AUTO_CONFIG_XML_FILE_ERROR = -3;
	/**
	 * xml配置文件参数错误
	 */
	public static final int AUTO_CONFIG_XML_PARAM_ERROR = -4;
	/**
	 * 创建dm.build.properties 文件异常
	 */
	public static final int CREATE_DM_BUILD_PROP_ERROR = -5;
	/**
	 * 初始化数据库异常
	 */
	public static final int INIT_DB_ERROR = -6;
	/**
	 * 创建数据库服务异常
	 */
	public static final int CREATE_DB_SERVICE_ERROR = -7;
	/**
	 * 启动数据库异常
	 */
	public static final int STARTUP_DB_ERROR = -8;
	/**
	 * 检查安装目录异常
	 */
	public static final int CHECK_DM_HOME = -9;
	/**
	 * 获取用户组异常
	 */
	public static final int GET_GROUP = -10;
	/**
	 * 权限不足
	 */
	public static final int INIT_NO_POWER = -11;
	/**
	 * Windows下安装需要管理员权限
	 */
	public static final int NEED_ADMIN_FOR_WINDOWS = -12;
	/**
	 * 检查操作系统用户异常
	 */
	public static final int CHECK_OS_USER_ERROR = -13;
	/**
	 * 安装成功
	 */
	public static final int SUCCESS = 0;
}
