/*
 * Holds the settings used to initialize a database as one mutable object. Each setting is a
 * private field with a getter and setter, and every field except initParamMap comes right after a
 * public string constant that names its node. Fields start at the defaults in their initializers,
 * so a caller only sets what differs. Setters store values as given, with no range or null checks.
 * Implementing ParamsConstant brings its Y/N and 0/1 constants into scope here.
 */
package com.norrolix.install.auto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 初始化数据库参数
 */
public class InitDBParams implements ParamsConstant{
	/**
	 * 簇大小32
	 */
	public static final int EXTENT_SIZE_32 = 32;

	/**
	 * 簇大小16
	 */
	public static final int EXTENT_SIZE_16 = 16;

	/**
	 * 4K页大小
	 */
	public static final int PAGE_SIZE_4 = 4;

	/**
	 * 8K页大小
	 */
	public static final int PAGE_SIZE_8 = 8;
	/**
	 * 16K页大小
	 */
	public static final int PAGE_SIZE_16 = 16;

	/**
	 * 32K页大小
	 */
	public static final int PAGE_SIZE_32 = 32;

	/**
	 * GB18030字符集
	 */
	public static final int CHARSET_GB18030 = 0;
	
	/**
	 * UTF-8字符集
	 */
	public static final int CHARSET_UTF_8 = 1;
	
	/**
	 * EUC-KR(韩国)字符集
	 */
	public static final int CHARSET_EUC_KR = 2;

	/**
	 * 页检查级别参数——不检查
	 */
	public static final int PAGE_CHECK_NO = 0;
	
	/**
	 * 页检查级别参数——简单检查
	 */
	public static final int PAGE_CHECK_SIMPLE = 1;
	
	/**
	 * 页检查级别参数——完全检查
	 */
	public static final int PAGE_CHECK_ALL = 2;
	
	/**
	 * 存储初始化数据库参数
	 */
	private Map<String, String> initParamMap = new LinkedHashMap<String, String>();
	
	/**
	 * Node name for the database path; path has no initializer, so getPath returns null until
	 * setPath is called.
	 */
	public static final String PATH_NODE_NAME = "PATH";
	/**
	 * 数据库存放路径
	 */
	private String path;
	
	/**
	 * Default database name NORROLIX is used when the input gives none.
	 */
	public static final String DB_NAME_NODE_NAME = "DB_NAME";
	/**
	 * 数据库名（默认：NORROLIX）
	 */
	private String dbName = "NORROLIX";
	
	public static final String INSTANCE_NAME_NODE_NAME = "INSTANCE_NAME";
	/**
	 * 实例名称（默认：DMSERVER）
	 */
	private String instanceName = "DMSERVER";
	
	public static final String PORT_NUM_NODE_NAME = "PORT_NUM";
	/**
	 * 端口号（默认：5236）
	 */
	private int portNum = 5236;
	
	/**
	 * Node name for the control file path, which likewise stays null unless setCtlPath is called.
	 */
	public static final String CTL_PATH_NODE_NAME = "CTL_PATH";
	/**
	 * 控制文件路径
	 */
	private String ctlPath;
	
	/**
	 * Two node names, one plural and one singular, both relate to the single logPathList field
	 * below.
	 */
	public static final String LOG_PATHS_NODE_NAME = "LOG_PATHS";
	
	public static final String LOG_PATH_NODE_NAME = "LOG_PATH";
	/**
	 * 日志文件路径
	 */
	private List<String> logPathList = new ArrayList<String>();
	
	/**
	 * Extent size is a plain int: EXTENT_SIZE_16 and EXTENT_SIZE_32 are the named values, but
	 * setExtentSize accepts any number.
	 */
	public static final String EXTENT_SIZE_NODE_NAME = "EXTENT_SIZE";
	/**
	 * 簇大小，默认为16 
	 */
	private int extentSize = EXTENT_SIZE_16;
	
	/**
	 * Page size is held as an int matching one of PAGE_SIZE_4, 8, 16 or 32; nothing here rejects
	 * other values.
	 */
	public static final String PAGE_SIZE_NODE_NAME = "PAGE_SIZE";
	/**
	 * 页大小，默认为8 
	 */
	private int pageSize = PAGE_SIZE_8;
	
	public static final String LOG_SIZE_NODE_NAME = "LOG_SIZE";
	/**
	 *	日志文件大小，默认为512 
	 */
	private int logSize = 512;
	
	/**
	 * Case sensitivity is kept as the String "Y", the same text as Y_STR, while most other
	 * switches in this class are ints.
	 */
	public static final String CASE_SENSITIVE_NODE_NAME = "CASE_SENSITIVE";
	/**
	 * 大小写敏感（默认大小写敏感）
	 */
	private String caseSensitive = "Y";
	
	/**
	 * Charset is an int code, 0, 1 or 2 per the CHARSET_ constants, not a charset name.
	 */
	public static final String CHARSET_NODE_NAME = "CHARSET";
	/**
	 * 字符集(默认GB18030)
	 */
	private int charset = CHARSET_GB18030;
	
	/**
	 * Length-in-char is an int flag defaulting to 0, in line with _0_INT from ParamsConstant.
	 */
	public static final String LENGTH_IN_CHAR_NODE_NAME = "LENGTH_IN_CHAR";
	/**
	 * 字符长度计算方式(默认：BYTES)
	 */
	private int lengthInChar = 0;
	
	public static final String USE_NEW_HASH_NODE_NAME = "USE_NEW_HASH";
	/**
	 * 是否使用新HASH口令方式（默认：是）
	 */
	private int useNewHash = 1;
	
	/**
	 * Each of the four account password fields defaults to a String equal to the account named in
	 * its node, for example "SYSDBA" for SYSDBA_PWD, and is used whenever its setter is not
	 * called.
	 */
	public static final String SYSDBA_PWD_NODE_NAME = "SYSDBA_PWD";
	/**
	 * DBA口令（默认：SYSDBA）
	 */
	private String sysdbaPwd = "SYSDBA";
	
	public static final String SYSAUDITOR_PWD_NODE_NAME = "SYSAUDITOR_PWD";
	/**
	 * 审计员口令（默认：SYSAUDITOR）
	 */
	private String sysauditorPwd = "SYSAUDITOR";
	
	public static final String SYSSSO_PWD_NODE_NAME = "SYSSSO_PWD";
	/**
	 * 保密员口令（默认：SYSSSO）
	 */
	private String sysssoPwd = "SYSSSO";
	
	public static final String SYSDBO_PWD_NODE_NAME = "SYSDBO_PWD";
	/**
	 * 系统管理员口令（默认：SYSDBO）
	 */
	private String sysdboPwd = "SYSDBO";
	
	/**
	 * Time zone is the String "+08:00" here, while InstallParams keeps its own time zone as an int
	 * of 480.
	 */
	public static final String TIME_ZONE_NODE_NAME = "TIME_ZONE";
	/**
	 * 时区（默认：+08:00）
	 */
	private String timeZone = "+08:00";
	
	/**
	 * Page check level is an int from 0 to 2 as named by the PAGE_CHECK_ constants; it defaults to
	 * 0.
	 */
	public static final String PAGE_CHECK_NODE_NAME = "PAGE_CHECK";
	/**
	 * 页检查值（默认0）
	 */
	private int pageCheck  = PAGE_CHECK_NO;
	
	/**
	 * The three external library names have no defaults and read as null until set.
	 */
	public static final String EXTERNAL_CIPHER_NAME_NODE_NAME = "EXTERNAL_CIPHER_NAME";
	/**
	 * 外部加密库
	 */
	private String externalCipherName;
	
	public static final String EXTERNAL_HASH_NAME_NODE_NAME = "EXTERNAL_HASH_NAME";
	/**
	 * 外部HASH函数库
	 */
	private String externalHashName;
	
	public static final String EXTERNAL_CRYPTO_NAME_NODE_NAME = "EXTERNAL_CRYPTO_NAME";
	/**
	 * 外部加密库名称
	 */
	private String externalCryptoName;
	
	public static final String ENCRYPT_NAME_NODE_NAME = "ENCRYPT_NAME";
	/**
	 * 透明加密算法（默认：AES256_ECB）
	 */
	private String encryptName = "AES256_ECB";
	
	/**
	 * Redo log encryption flag is the String "N", the same text as N_STR.
	 */
	public static final String RLOG_ENC_FLAG_NODE_NAME = "RLOG_ENC_FLAG";
	/**
	 * 重做日志加密标识（默认无加密）
	 */
	private String rlogEncFlag = "N";
	
	/**
	 * Key pin has no default and is null unless setUsbkeyPin is called.
	 */
	public static final String USBKEY_PIN_NODE_NAME = "USBKEY_PIN";
	/**
	 * 密钥口令
	 */
	private String usbkeyPin;
	
	public static final String BLANK_PAD_MODE_NODE_NAME = "BLANK_PAD_MODE";
	/**
	 *  Blank-pad-mode（默认：0）
	 */
	private int blankPadMode = 0;
	
	/**
	 * The three mirror paths have no defaults and each stays null until its setter runs.
	 */
	public static final String SYSTEM_MIRROR_PATH_NODE_NAME = "SYSTEM_MIRROR_PATH";
	/**
	 *  System表空间镜像路径
	 */
	private String systemMirrorPath;
	
	public static final String MAIN_MIRROR_PATH_NODE_NAME = "MAIN_MIRROR_PATH";
	/**
	 *  Main表空间镜像路径
	 */
	private String mainMirrorPath;
	
	public static final String ROLL_MIRROR_PATH_NODE_NAME = "ROLL_MIRROR_PATH";
	/**
	 *  Roll表空间镜像路径
	 */
	private String rollMirrorPath;
	
	public static final String PRIV_FLAG_NODE_NAME = "PRIV_FLAG";
	/**
	 * 创建初始系统用户时，DBA 用户赋予的权限（默认：0）
	 */
	private int privFlag = 0;
	
	public static final String ELOG_PATH_NODE_NAME = "ELOG_PATH";
	/**
	 *  安全审计文件路径
	 */
	private String elogPath;
	
	/**
	 * Returns the map itself, not a copy, and there is no setter. Callers fill it through this
	 * reference, it starts empty, and iteration follows insertion order because it is a
	 * LinkedHashMap.
	 */
	public Map<String, String> getInitParamMap() {
		return initParamMap;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public int getPortNum() {
		return portNum;
	}

	/**
	 * Any int is stored; no port range is checked.
	 */
	public void setPortNum(int portNum) {
		this.portNum = portNum;
	}

	/**
	 * Returns the live list, so adding to it changes this object. It starts as an empty ArrayList
	 * rather than null, but setLogPathList(null) would make this return null.
	 */
	public List<String> getLogPathList() {
		return logPathList;
	}

	public void setLogPathList(List<String> logPathList) {
		this.logPathList = logPathList;
	}

	public int getExtentSize() {
		return extentSize;
	}

	public void setExtentSize(int extentSize) {
		this.extentSize = extentSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getLogSize() {
		return logSize;
	}

	public void setLogSize(int logSize) {
		this.logSize = logSize;
	}

	public String getCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(String caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public int getCharset() {
		return charset;
	}

	public void setCharset(int charset) {
		this.charset = charset;
	}

	public int getLengthInChar() {
		return lengthInChar;
	}

	public void setLengthInChar(int lengthInChar) {
		this.lengthInChar = lengthInChar;
	}

	public int getUseNewHash() {
		return useNewHash;
	}

	public void setUseNewHash(int useNewHash) {
		this.useNewHash = useNewHash;
	}

	public String getSysdbaPwd() {
		return sysdbaPwd;
	}

	public void setSysdbaPwd(String sysdbaPwd) {
		this.sysdbaPwd = sysdbaPwd;
	}

	public String getSysauditorPwd() {
		return sysauditorPwd;
	}

	public void setSysauditorPwd(String sysauditorPwd) {
		this.sysauditorPwd = sysauditorPwd;
	}

	public String getSysssoPwd() {
		return sysssoPwd;
	}

	public void setSysssoPwd(String sysssoPwd) {
		this.sysssoPwd = sysssoPwd;
	}

	public String getSysdboPwd() {
		return sysdboPwd;
	}

	public void setSysdboPwd(String sysdboPwd) {
		this.sysdboPwd = sysdboPwd;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public int getPageCheck() {
		return pageCheck;
	}

	public void setPageCheck(int pageCheck) {
		this.pageCheck = pageCheck;
	}

	public String getExternalCipherName() {
		return externalCipherName;
	}

	public void setExternalCipherName(String externalCipherName) {
		this.externalCipherName = externalCipherName;
	}

	public String getExternalHashName() {
		return externalHashName;
	}

	public void setExternalHashName(String externalHashName) {
		this.externalHashName = externalHashName;
	}

	public String getExternalCryptoName() {
		return externalCryptoName;
	}

	public void setExternalCryptoName(String externalCryptoName) {
		this.externalCryptoName = externalCryptoName;
	}

	public String getEncryptName() {
		return encryptName;
	}

	public void setEncryptName(String encryptName) {
		this.encryptName = encryptName;
	}

	public String getUsbkeyPin() {
		return usbkeyPin;
	}

	public void setUsbkeyPin(String usbkeyPin) {
		this.usbkeyPin = usbkeyPin;
	}

	public int getBlankPadMode() {
		return blankPadMode;
	}

	public void setBlankPadMode(int blankPadMode) {
		this.blankPadMode = blankPadMode;
	}

	public String getSystemMirrorPath() {
		return systemMirrorPath;
	}

	public void setSystemMirrorPath(String systemMirrorPath) {
		this.systemMirrorPath = systemMirrorPath;
	}

	public String getMainMirrorPath() {
		return mainMirrorPath;
	}

	public void setMainMirrorPath(String mainMirrorPath) {
		this.mainMirrorPath = mainMirrorPath;
	}

	public String getRollMirrorPath() {
		return rollMirrorPath;
	}

	public void setRollMirrorPath(String rollMirrorPath) {
		this.rollMirrorPath = rollMirrorPath;
	}

	public int getPrivFlag() {
		return privFlag;
	}

	public void setPrivFlag(int privFlag) {
		this.privFlag = privFlag;
	}
	
	public String getRlogEncFlag() {
		return rlogEncFlag;
	}

	public void setRlogEncFlag(String rlogEncFlag) {
		this.rlogEncFlag = rlogEncFlag;
	}

	public String getCtlPath() {
		return ctlPath;
	}

	public void setCtlPath(String ctlPath) {
		this.ctlPath = ctlPath;
	}

	public String getElogPath() {
		return elogPath;
	}

	public void setElogPath(String elogPath) {
		this.elogPath = elogPath;
	}

}
