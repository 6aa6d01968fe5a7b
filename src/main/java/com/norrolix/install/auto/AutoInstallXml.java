/*
 * Reads an auto-install XML file into an InstallParams object. Each node is validated as it is
 * read, and the first invalid value throws an Exception carrying a localized message. The one
 * static method parses through the XMLReader from XMLHandlerFactory and checks the DATABASE root.
 * It then reads the top-level language, time zone, key, install type and install path. When
 * INIT_DB is Y it also fills an InitDBParams from DB_PARAMS and handles the service nodes. Many
 * checks consult the host (files, permissions, ports, existing services), so the outcome depends
 * on the machine at parse time.
 */
package com.norrolix.install.auto;

import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.PathUtil;
import com.norrolix.common.util.RegexUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.xml.XMLHandlerFactory;
import com.norrolix.common.xml.XMLReader;
import com.norrolix.console.lic.LicData;
import com.norrolix.console.lic.LicReadDll;
import com.norrolix.install.util.InstallCLIUtil;
import com.norrolix.install.util.InstallUtil;
import com.norrolix.install.util.TimeZoneUtil;
import com.norrolix.tool.Globals;
import com.norrolix.tool.model.Item;
import com.norrolix.tool.model.OsInstanceService;
import com.norrolix.tool.model.OsService;
import com.norrolix.tool.util.ServiceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * <br>
 * <b>功能：</b>AutoInstall.xml操作工具类<br>
 */
public class AutoInstallXml {

	/**
	 * 配置文件DATABASE根节点
	 */
	private static final String XML_ROOT_NODE_NAME = "DATABASE";

	public AutoInstallXml() {
	}

	public static void main(String[] args) {
	}

	/**
	 * 功能描述: 从auto_install.xml文件获取安装初始化参数<br>
	 * 
	 * @param autoInstallFile
	 * @return 解析得到的安装参数
	 * @throws Exception
	 */
	public static InstallParams parseAutoInstallXml(File autoInstallFile)
			throws Exception {
		// The result is filled step by step. An optional node left blank just skips its setter, so
		// InstallParams keeps its own value for that field.
		InstallParams installParams = new InstallParams();
		// Documents and elements travel as plain Object and mean something only to this XMLReader.
		// Every later lookup must go through the same instance.
		XMLReader xmlReader = XMLHandlerFactory.getXMLReader();
		Object document;
		// The reader decodes with the encoding FileUtil detects for this file, not the platform
		// default. Both streams close as soon as parse returns, before any node is read.
		try {
			try (FileInputStream fis = new FileInputStream(autoInstallFile);
					InputStreamReader isr = new InputStreamReader(fis, FileUtil
							.getFileEncode(autoInstallFile))) {
				document = xmlReader.parse(isr);
			}
		} catch (Exception e) {
			// Any failure while opening, decoding or parsing becomes one localized read-failure
			// message. The underlying exception is kept as the cause for diagnosis.
			throw new Exception(Messages
					.getMessage("install.new_auto_install.auto_install_xml.parse.read_config_xml_fail"), e);
		}
		Object rootElement = xmlReader.getRootElement(document);
		String rootElementName = xmlReader.getElementName(rootElement);
		// The root name is compared ignoring case, so a root named database or Database is
		// accepted as well as DATABASE.
		if (!rootElementName.equalsIgnoreCase(XML_ROOT_NODE_NAME))
			throw new Exception(Messages.getMessage(
					"install.new_auto_install.auto_install_xml.parse.root_node_name_is", new Object[] { XML_ROOT_NODE_NAME }));
		/** 1.语言 -------------------------------- */
		String languageStr = StringUtil.trimToEmpty(xmlReader
				.getElementValue(rootElement, "LANGUAGE"));
		// LANGUAGE is mandatory. An empty value stops parsing before any other node is looked at.
		if (StringUtil.isEmpty(languageStr))
			throw new Exception(Messages.getMessage(
					"install.new_auto_install.auto_install_xml.parse.node_value_is_empty", new Object[] { "LANGUAGE" }));
		// The accepted spellings depend on Globals.ENABLE_CHT. With the flag set, chs, cht and en
		// are allowed. Without it, zh and en are allowed and zh is rewritten to chs. For example,
		// zh with the flag off is stored as chs, while zh with the flag on is rejected.
		if (Globals.ENABLE_CHT) {
			if (!StringUtil.equalsIgnoreCase(languageStr, "chs")
					&& !StringUtil.equalsIgnoreCase(languageStr, "cht")
					&& !StringUtil.equalsIgnoreCase(languageStr, "en"))
				throw new Exception(Messages.getMessage(
						"install.new_auto_install.auto_install_xml.parse.language_node_error", new Object[] { "LANGUAGE" }));
			// The value keeps the case it had in the file, so CHS stays CHS. The check just below
			// compares ignoring case, so either form reaches it.
			installParams.setLanguage(languageStr);
		} else {
			if (!StringUtil.equalsIgnoreCase(languageStr, "zh")
					&& !StringUtil.equalsIgnoreCase(languageStr, "en"))
				throw new Exception(Messages.getMessage(
						"install.new_auto_install.auto_install_xml.parse.language_node_error", new Object[] { "LANGUAGE" }));
			if (StringUtil.equalsIgnoreCase(languageStr, "zh")) {
				languageStr = "chs";
			}
			installParams.setLanguage(languageStr);
		}
		// 英文操作系统下判断语言是否合法
		if (StringUtil.equalsIgnoreCase(installParams.getLanguage(), "chs")
				|| StringUtil.equalsIgnoreCase(installParams.getLanguage(),
						"cht")) {
			// This runs after the zh-to-chs rewrite, so it covers every Chinese choice. If
			// InstallCLIUtil reports no Chinese support, chs or cht is refused even though the
			// spelling was valid.
			if (!InstallCLIUtil.isSupportZH())
				throw new Exception(Messages.getMessage(
						"install.new_auto_install.auto_install_xml.parse.language_node_error_in_en_os",
						new Object[] { "LANGUAGE" }));
		}
		/** 2.时区 -------------------------------- */
		String timeZoneStr = StringUtil.trimToEmpty(xmlReader.getElementValue(
				rootElement, "TIME_ZONE"));
		// TIME_ZONE is optional. When present it must pass TimeZoneUtil.checkTimeZone, and what is
		// stored is the value getTimeZoneValue derives from it, not the raw text.
		if (StringUtil.isNotEmpty(timeZoneStr)) {
			boolean validTimeZone = TimeZoneUtil.checkTimeZone(timeZoneStr);
			if (!validTimeZone)
				throw new Exception(Messages.getMessage(
						"install.new_auto_install.auto_install_xml.parse.time_zone_node_error", new Object[] { "TIME_ZONE" }));
			installParams.setTimeZone(TimeZoneUtil
					.getTimeZoneValue(timeZoneStr));
		}
		// licData stays null unless a KEY path is given. Steps 6.16 and 6.29 test it, so without a
		// key their nodes are never read.
		LicData licData = null;
		/** 3.KEY文件路径 ------------------------- */
		String dmkeyFilePath = StringUtil.trimToEmpty(xmlReader
				.getElementValue(rootElement, "KEY"));
		if (StringUtil.isNotEmpty(dmkeyFilePath)) {
			File keyFile = new File(dmkeyFilePath);
			// The path must name an existing regular file. A directory at that path gets the same
			// not-exist message as a missing file.
			if (!keyFile.exists() || !keyFile.isFile())
				throw new Exception(Messages.getMessage(
						"install.new_auto_install.auto_install_xml.parse.node_value_file_is_not_exist", new Object[] { "KEY",
								dmkeyFilePath }));
			licData = new LicData();
			// LicReadDll fills licData in place. A null or zero-length lic_version afterwards
			// counts as an unusable key, so keyPath is set only for a key that yielded a version.
			LicReadDll.getLicInfo(dmkeyFilePath, licData);
			if (licData.getLic_version() == null
					|| licData.getLic_version().length == 0) {
				throw new Exception(Messages.getMessage(
						"install.new_auto_install.auto_install_xml.parse.key_node_error", new Object[] { "KEY", dmkeyFilePath }));
			}
			installParams.setKeyPath(dmkeyFilePath);
		}
		/** 4.数据库安装类型 -----------------------*/		
		String installTypeStr = StringUtil.trimToEmpty(xmlReader.getElementValue(rootElement, "INSTALL_TYPE"));
		if ( StringUtil.isNotEmpty(installTypeStr) ) {
			// isInteger is checked first so that non-numeric text gets the localized INSTALL_TYPE
			// error instead of reaching parseInt. Every numeric node below follows the same
			// two-step pattern.
			if ( !StringUtil.isInteger(installTypeStr) ) {
				throw new Exception(Messages.getMessage(
						"install.new_auto_install.auto_install_xml.parse.install_type_node_error", new Object[] { "INSTALL_TYPE" }));
			}
			int installType = Integer.parseInt(installTypeStr);
			// Only the three InstallParams type constants are accepted. A blank INSTALL_TYPE skips
			// the whole block and leaves the type as InstallParams holds it.
			if ( installType != InstallParams.INSTALL_TYPE_ALL
					&& installType != InstallParams.INSTALL_TYPE_CLIENT
					&& installType != InstallParams.INSTALL_TYPE_SERVER ) {
				throw new Exception(Messages.getMessage(
						"install.new_auto_install.auto_install_xml.parse.install_type_node_error", new Object[] { "INSTALL_TYPE" }));
			}
			installParams.setInstallType(installType);
		}
		/** 5.安装路径 ------------------ */
		String installPath = StringUtil.trimToEmpty(xmlReader.getElementValue(
				rootElement, "INSTALL_PATH"));
		// INSTALL_PATH is mandatory and checked in order: syntax by PathUtil's regex, then write
		// permission, then the existing-server test below.
		if (StringUtil.isEmpty(installPath))
			throw new Exception(Messages.getMessage(
					"install.new_auto_install.auto_install_xml.parse.node_value_is_empty", new Object[] { "INSTALL_PATH" }));
		if (!PathUtil.checkRealPathByRegex(installPath))
			throw new Exception(Messages.getMessage(
					"install.new_auto_install.auto_install_xml.parse.install_path_node_is_illegal", new Object[] { "INSTALL_PATH" }));
		if (!FileUtil.canWrite(installPath))
			throw new Exception(Messages.getMessage(
					"install.new_auto_install.auto_install_xml.parse.install_path_node_has_no_write_power", new Object[] { "INSTALL_PATH" }));
		// The path is stored after StringUtil removes its end separator. That stored form, not the
		// raw value, is what the server path below is built from.
		installParams.setInstallPath(StringUtil
				.removeEndSeparatorOfPath(installPath, false));
		// Example: an install path of /opt/db on Linux gives /opt/db/bin/dmserver, and C:\db on
		// Windows gives C:\db\bin\dmserver.exe. Only Windows adds the .exe suffix.
		String dmserverFilePath = installParams.getInstallPath()
				+ SystemUtil.FILE_SEPARATOR + "bin" + SystemUtil.FILE_SEPARATOR
				+ "dmserver" + (SystemUtil.getOS() == SystemUtil.WINDOWS ? ".exe" : "");
		File dmserverFile = new File(dmserverFilePath);
		
		// A server binary already in place stops parsing. In simple-install mode the message also
		// names the type from Globals.SIMPLE_INSTALL_TYPE through InstallUtil.
		if (dmserverFile.exists()) {
			if (Globals.SIMPLE_INSTALL) {
				throw new Exception(Messages.getMessage("install.new_auto_install.auto_install_xml.parse.dmserver_is_exist_simple", new Object[] {
						dmserverFilePath,
						InstallUtil.getInstallTypeName(Globals.SIMPLE_INSTALL_TYPE)}));
			} else {
				throw new Exception(Messages.getMessage("install.new_auto_install.auto_install_xml.parse.dmserver_is_exist", new Object[] { dmserverFilePath }));
			}
		}
		/** 6.是否初始化数据库 --------------------- */
		String initDB = StringUtil.trimToEmpty(xmlReader.getElementValue(
				rootElement, "INIT_DB"));
		// INIT_DB is mandatory and must be Y or N in any case. Unlike the optional nodes, an empty
		// value is rejected here.
		if (!initDB.equalsIgnoreCase("Y") && !initDB.equalsIgnoreCase("N"))
			throw new Exception(Messages.getMessage(
					"install.new_auto_install.auto_install_xml.parse.y_n_empty_node_is_illegal", new Object[] { "INIT_DB" }));
		installParams.setNeedInitDB(initDB.equalsIgnoreCase("Y"));
		// Everything from here to the end, service nodes included, is read only when
		// initialisation is requested. With N the method returns right after the install path
		// checks, and any DB_PARAMS in the file is ignored.
		if (installParams.isNeedInitDB()) {
			InitDBParams initDBParams = new InitDBParams();
			Object dbParamsElement = xmlReader.getNode(rootElement,
					"DB_PARAMS");
			// With INIT_DB set to Y, DB_PARAMS must exist. All nodes up to step 6.30 are looked up
			// under it, not under the root.
			if (dbParamsElement == null)
				throw new Exception(Messages.getMessage(
						"install.new_auto_install.auto_install_xml.parse.config_xml_lost_node", new Object[] { "DB_PARAMS" }));
			/** 6.1.初始化目录 ---------------*/
			String dbPath = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "PATH"));
			if (StringUtil.isEmpty(dbPath))
				throw new Exception(Messages.getMessage(
						"install.new_auto_install.auto_install_xml.parse.node_value_is_empty", new Object[] { "PATH" }));
			// PATH must be non-empty, match PathUtil's regex, be at most 256 characters and be
			// writable. The dbf check below reads it back through getPath.
			if (!PathUtil.checkRealPathByRegex(dbPath))
				throw new Exception(Messages.getMessage(
						"install.new_auto_install.auto_install_xml.parse.node_value_path_is_illegal",
						new Object[] { "PATH", dbPath }));
			// The limit counts characters of the trimmed value, so a 256-character path passes and
			// a 257-character one fails.
			if (dbPath.length() > 256)
				throw new Exception(Messages.getMessage(
						"install.new_auto_install.auto_install_xml.parse.node_path_value_256", new Object[] { "PATH" }));
			initDBParams.getInitParamMap().put("PATH", dbPath);
			if (!FileUtil.canWrite(dbPath))
				throw new Exception(Messages.getMessage(
						"install.new_auto_install.auto_install_xml.parse.node_value_has_no_write_power", new Object[] { "PATH" }));
			initDBParams.setPath(dbPath);
			/** 6.2.数据库名 --------------*/
			String dbName = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "DB_NAME"));
			// DB_NAME is optional, limited to 128 characters, and must match the shared
			// database/instance name pattern. When it is empty, "NORROLIX" is assumed for the data
			// directory check.
			if (StringUtil.isNotEmpty(dbName)) {
				if (dbName.length() > 128)
					throw new Exception(Messages.getMessage(
							"install.new_auto_install.auto_install_xml.parse.node_char_value_128", new Object[] { "DB_NAME" }));
				if (!RegexUtil.testRegexDBNameAndInstance(dbName))
					throw new Exception(Messages.getMessage(
							"install.new_auto_install.auto_install_xml.parse.node_value_is_illegal_2", new Object[] { "DB_NAME" }));
				initDBParams.getInitParamMap().put("DB_NAME", dbName);
				initDBParams.setDbName(dbName);
			}
			
			// 数据目录下已存在dbf文件时不允许初始化
			String dataFileDirPath = initDBParams.getPath() 
				+ SystemUtil.FILE_SEPARATOR 
				+ ( StringUtil.isEmpty(initDBParams.getDbName()) ? "NORROLIX" 
							: initDBParams.getDbName() );
			// The directory inspected is PATH joined with DB_NAME, or with NORROLIX when no name
			// was given. For example, PATH /data with DB_NAME SALES inspects /data/SALES, and with
			// no DB_NAME it inspects /data/NORROLIX.
			File file = new File(dataFileDirPath);
			// Only direct children whose extension is dbf, compared ignoring case, block
			// initialisation. Other files, subdirectories, an empty directory or a missing one all
			// pass.
			if ( file.exists() && file.listFiles().length > 0 ) {
				for (File datafile : file.listFiles()) {
					if ( FileUtil.getFileExtension(datafile.getPath()).equalsIgnoreCase("dbf") ) {
						throw new Exception(Messages.getMessage(
								"install.new_auto_install.auto_install_xml.parse.dbf_is_exist", 
								new Object[] {
										( StringUtil.isEmpty(initDBParams.getDbName()) ? "NORROLIX" 
												: initDBParams.getDbName() ), 
										initDBParams.getPath() }));
					}
				}
			}
			/** 6.3.实例名 --------------*/
			String instanceName = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "INSTANCE_NAME"));
			// INSTANCE_NAME follows the same 128-character and shared-pattern rules as DB_NAME.
			// The value set here is later used for the service name and the duplicate-service
			// comparison.
			if (StringUtil.isNotEmpty(instanceName)) {
				if (instanceName.length() > 128)
					throw new Exception(Messages.getMessage(
							"install.new_auto_install.auto_install_xml.parse.node_char_value_128", new Object[] { "INSTANCE_NAME" }));
				if (!RegexUtil.testRegexDBNameAndInstance(instanceName))
					throw new Exception(Messages.getMessage(
							"install.new_auto_install.auto_install_xml.parse.node_value_is_illegal_2", new Object[] { "INSTANCE_NAME" }));
				initDBParams.getInitParamMap().put("INSTANCE_NAME", instanceName);
				initDBParams.setInstanceName(instanceName);
			}
			/** 6.4.端口号 ----------------*/
			String portNumStr = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "PORT_NUM"));
			if (StringUtil.isNotEmpty(portNumStr)) {
				if (!StringUtil.isInteger(portNumStr))
					throw new Exception(Messages.getMessage(
							"install.new_auto_install.auto_install_xml.parse.node_value_is_illegal", new Object[] { "PORT_NUM" }));
				int portNum = Integer.parseInt(portNumStr);
				// The range is 1024 to 65534 inclusive, so 1024 passes and 65535 fails. A port
				// SystemUtil reports as in use is also refused, but only as things stand when
				// parsing runs.
				if (portNum < 1024 || portNum > 65534)
					throw new Exception(Messages.getMessage(
							"install.new_auto_install.auto_install_xml.parse.port_node_range", new Object[] { "PORT_NUM" }));
				if (SystemUtil.isPortUsed(portNum))
					throw new Exception(Messages.getMessage(
							"install.new_auto_install.auto_install_xml.parse.port_is_used", new Object[] { "PORT_NUM" }));
				// The map keeps the trimmed text while the setter receives the parsed int. The
				// service check in step 7 compares the int turned back into a string.
				initDBParams.getInitParamMap().put("PORT_NUM", portNumStr);
				initDBParams.setPortNum(portNum);
			}
			/** 6.5.控制文件路径 -----------*/
			String ctlPath = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "CTL_PATH"));
				// CTL_PATH is stored exactly as trimmed, even when empty. It gets no path or
				// permission check and is not added to the init parameter map.
				initDBParams.setCtlPath(ctlPath);
			/** 6.6.日志文件路径 -----------------*/
			List<Object> logPathElementList = xmlReader.getNodeList(
					dbParamsElement, "LOG_PATHS/LOG_PATH");
			// LOG_PATH elements are taken from under LOG_PATHS. A null or empty list skips the
			// step and leaves the log path list untouched.
			if (logPathElementList != null && logPathElementList.size() > 0) {
				for (Iterator<Object> itr = logPathElementList.iterator();itr.hasNext();) {
					Object logPathElement = itr.next();
					String logPath = StringUtil.trimToEmpty(xmlReader
							.getElementValue(logPathElement));
					if (StringUtil.isNotEmpty(logPath)) {
						// A single non-empty LOG_PATH is refused, so real log paths come in twos
						// or more. For example, nodes /log1 and /log2 are both added, while /log1
						// alone throws the count error.
						if (logPathElementList.size() == 1)
							throw new Exception(
									Messages
											.getMessage("install.new_auto_install.auto_install_xml.parse.log_path_node_num", 
													new Object[] { "LOG_PATH" }));
						// Each non-empty path must be valid, at most 256 characters, writable and
						// not equal to one already accepted. Duplicates are found by exact string
						// match, so /a and /a/ count as different.
						if (!PathUtil.checkRealPath(logPath, true))
							throw new Exception(
									Messages
											.getMessage("install.new_auto_install.auto_install_xml.parse.path_node_is_illegal", 
													new Object[] { "LOG_PATH" }));
						if (logPath.length() > 256)
							throw new Exception(
									Messages
											.getMessage("install.new_auto_install.auto_install_xml.parse.node_path_value_256", 
													new Object[] { "LOG_PATH" }));
						if (!FileUtil.canWrite(logPath))
							throw new Exception(
									Messages
											.getMessage("install.new_auto_install.auto_install_xml.parse.node_value_has_no_write_power", 
													new Object[] { "LOG_PATH" }));
						if (initDBParams.getLogPathList().contains(logPath))
							throw new Exception(
									Messages
											.getMessage("install.new_auto_install.auto_install_xml.parse.log_path_same_value", 
													new Object[] { "LOG_PATH" }));
						initDBParams.getLogPathList().add(logPath);
						// continue skips the blank-entry rule below, which applies only to empty
						// values.
						continue;
					}
					// A blank LOG_PATH is tolerated only as the sole entry, leaving the list
					// empty. With two or more nodes, any blank one is illegal even if the others
					// are valid.
					if (logPathElementList.size() > 1)
						throw new Exception(
								Messages
										.getMessage("install.new_auto_install.auto_install_xml.parse.node_value_is_illegal", 
												new Object[] { "LOG_PATH" }));
				}

			}
			/** 6.7.簇大小(单位为页) -------------*/
			String extentSizeStr = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "EXTENT_SIZE"));
			if (StringUtil.isNotEmpty(extentSizeStr)) {
				if (!StringUtil.isInteger(extentSizeStr))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_value_is_illegal",
											new Object[] { "EXTENT_SIZE" }));
				int extentSize = Integer.parseInt(extentSizeStr);
				// Only the two InitDBParams extent constants are accepted. Any other integer is
				// rejected, even one lying between them.
				if (extentSize != InitDBParams.EXTENT_SIZE_16 && extentSize != InitDBParams.EXTENT_SIZE_32)
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.extent_node_range",
											new Object[] { "EXTENT_SIZE" }));

				initDBParams.getInitParamMap().put("EXTENT_SIZE", extentSizeStr);
				initDBParams.setExtentSize(extentSize);
			}
			/** 6.8.页大小 ------------ */
			String pageSizeStr = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "PAGE_SIZE"));
			if (StringUtil.isNotEmpty(pageSizeStr)) {
				if (!StringUtil.isInteger(pageSizeStr))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_value_is_illegal",
											new Object[] { "PAGE_SIZE" }));
				int pageSize = Integer.parseInt(pageSizeStr);
				// PAGE_SIZE must equal one of four InitDBParams constants. Any other integer,
				// including multiples of them, is rejected.
				if (pageSize != InitDBParams.PAGE_SIZE_4 && pageSize != InitDBParams.PAGE_SIZE_8 && pageSize != InitDBParams.PAGE_SIZE_16
						&& pageSize != InitDBParams.PAGE_SIZE_32)
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.page_size_node_range",
											new Object[] { "PAGE_SIZE" }));
				initDBParams.getInitParamMap().put("PAGE_SIZE", pageSizeStr);
				initDBParams.setPageSize(pageSize);
			}
			/** 6.9.日志大小(单位为M) -------------- */
			String logSizeStr = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "LOG_SIZE"));
			if (StringUtil.isNotEmpty(logSizeStr)) {
				if (!StringUtil.isInteger(logSizeStr))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_value_is_illegal",
											new Object[] { "LOG_SIZE" }));
				int logSize = Integer.parseInt(logSizeStr);
				// LOG_SIZE runs from 256 to 2048 inclusive, so 256 and 2048 pass while 255 and
				// 2049 fail.
				if (logSize < 256 || logSize > 2048)
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.log_size_node_range",
											new Object[] { "LOG_SIZE" }));
				initDBParams.getInitParamMap().put("LOG_SIZE", logSizeStr);
				initDBParams.setLogSize(logSize);
			}
			/** 6.10.大小写是否敏感 ------------- */
			String caseSensitive = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "CASE_SENSITIVE"));
			if (StringUtil.isNotEmpty(caseSensitive)) {
				// Y, N, 1 or 0 are accepted in any case. The trimmed text is stored unconverted,
				// so consumers see whichever form the file used.
				if (!caseSensitive.equalsIgnoreCase("Y")
						&& !caseSensitive.equalsIgnoreCase("N")
						&& !caseSensitive.equalsIgnoreCase("1")
						&& !caseSensitive.equalsIgnoreCase("0"))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.case_sensitive_node_range",
											new Object[] { "CASE_SENSITIVE" }));
				initDBParams.getInitParamMap().put("CASE_SENSITIVE", caseSensitive);
				initDBParams.setCaseSensitive(caseSensitive);
			}
			/** 6.11.字符集 ------------- */
			String charsetStr = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "CHARSET"));
			if (StringUtil.isNotEmpty(charsetStr)) {
				if (!StringUtil.isInteger(charsetStr))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_value_is_illegal",
											new Object[] { "CHARSET" }));
				int charset = Integer.parseInt(charsetStr);
				// CHARSET must be one of the three InitDBParams charset constants. The number, not
				// a charset name, is what the file supplies.
				if (charset != InitDBParams.CHARSET_GB18030 && charset != InitDBParams.CHARSET_UTF_8 && charset != InitDBParams.CHARSET_EUC_KR)
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.charset_node_range",
											new Object[] { "CHARSET" }));
				initDBParams.getInitParamMap().put("CHARSET", charsetStr);
				initDBParams.setCharset(charset);
			}
			/** 6.12.LENGTH_IN_CHAR ------------ */
			String lengthInCharStr = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "LENGTH_IN_CHAR"));
			if (StringUtil.isNotEmpty(lengthInCharStr)) {
				if (!StringUtil.isInteger(lengthInCharStr))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_value_is_illegal",
											new Object[] { "LENGTH_IN_CHAR" }));
				int lengthInChar = Integer.parseInt(lengthInCharStr);
				// Only 0 or 1 is accepted. The map gets the text form and the setter the int.
				if (lengthInChar != 1 && lengthInChar != 0)
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.length_in_char_node_range",
											new Object[] { "LENGTH_IN_CHAR" }));
				initDBParams.getInitParamMap().put("LENGTH_IN_CHAR", lengthInCharStr);
				initDBParams.setLengthInChar(lengthInChar);
			}
			/** 6.13.USE_NEW_HASH */
			String useNewHashStr = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "USE_NEW_HASH"));
			if (StringUtil.isNotEmpty(useNewHashStr)) {
				if (!StringUtil.isInteger(useNewHashStr))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_value_is_illegal",
											new Object[] { "USE_NEW_HASH" }));
				int useNewHash = Integer.parseInt(useNewHashStr);
				// Same 0 or 1 rule as LENGTH_IN_CHAR, stored in both forms.
				if (useNewHash != 1 && useNewHash != 0)
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.use_new_hash_node_range",
											new Object[] { "USE_NEW_HASH" }));
				initDBParams.getInitParamMap().put("USE_NEW_HASH", useNewHashStr);
				initDBParams.setUseNewHash(useNewHash);
			}
			/** 6.14.SYSDBA_PWD */
			String sysdbaPwd = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "SYSDBA_PWD"));
			if (StringUtil.isNotEmpty(sysdbaPwd)) {
				// The length is counted on the value after trimToEmpty, and must be 9 to 48
				// characters inclusive. An 8-character password fails and a 48-character one
				// passes.
				if (sysdbaPwd.length() < 9 || sysdbaPwd.length() > 48)
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.password_node_range",
											new Object[] { "SYSDBA_PWD" }));
				initDBParams.getInitParamMap().put("SYSDBA_PWD", sysdbaPwd);
				initDBParams.setSysdbaPwd(sysdbaPwd);
			}
			/** 6.15.SYSAUDITOR_PWD */
			String sysauditorPwd = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "SYSAUDITOR_PWD"));
			if (StringUtil.isNotEmpty(sysauditorPwd)) {
				if (sysauditorPwd.length() < 9 || sysauditorPwd.length() > 48)
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.password_node_range",
											new Object[] { "SYSAUDITOR_PWD" }));
				initDBParams.getInitParamMap().put("SYSAUDITOR_PWD", sysauditorPwd);
				initDBParams.setSysauditorPwd(sysauditorPwd);
			}
			/** 6.16.SYSSSO_PWD 和 SYSDBO_PWD，仅在KEY文件的server_series为65时读取*/
			if( (licData != null && licData.getServer_series() == 65) ) {
				String sysssoPwd = StringUtil.trimToEmpty(xmlReader
						.getElementValue(dbParamsElement, "SYSSSO_PWD"));
				if ( StringUtil.isNotEmpty(sysssoPwd) ) {
					if (sysssoPwd.length() < 9 || sysssoPwd.length() > 48)
						throw new Exception(
								Messages
										.getMessage("install.new_auto_install.auto_install_xml.parse.password_node_range",
												new Object[] { "SYSSSO_PWD" }));
					initDBParams.getInitParamMap()
							.put("SYSSSO_PWD", sysssoPwd);
					initDBParams.setSysssoPwd(sysssoPwd);
				}
				
				String sysdboPwd = StringUtil.trimToEmpty(xmlReader
						.getElementValue(dbParamsElement, "SYSDBO_PWD"));
				if ( StringUtil.isNotEmpty(sysdboPwd)) {
					if (sysdboPwd.length() < 9 || sysdboPwd.length() > 48)
						throw new Exception(
								Messages
										.getMessage("install.new_auto_install.auto_install_xml.parse.password_node_range",
												new Object[] { "SYSDBO_PWD" }));
					initDBParams.getInitParamMap()
							.put("SYSDBO_PWD", sysdboPwd);
					initDBParams.setSysdboPwd(sysdboPwd);
				}
				
			}
			/**6.17.DB TIME_ZONE 数据库时区*/
			String dbTimeZoneStr = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "TIME_ZONE"));
			if (StringUtil.isNotEmpty(dbTimeZoneStr)) {
				// This TIME_ZONE is the DB_PARAMS child, separate from the root one. It uses the
				// same validity check, but the trimmed text is stored as is instead of going
				// through getTimeZoneValue.
				boolean validTimeZone = TimeZoneUtil.checkTimeZone(dbTimeZoneStr);
				if (!validTimeZone)
					throw new Exception(Messages
							.getMessage("install.new_auto_install.auto_install_xml.parse.db_time_zone_node_value_is_illegal",
									new Object[] { "TIME_ZONE" }));
				initDBParams.getInitParamMap().put("TIME_ZONE",
						dbTimeZoneStr);
				initDBParams.setTimeZone(dbTimeZoneStr);	
			}
			/**6.18.PAGE_CHECK 磁盘错误检测*/
			String pageCheckStr = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "PAGE_CHECK"));
			if (StringUtil.isNotEmpty(pageCheckStr)) {
				if (!StringUtil.isInteger(pageCheckStr))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_value_is_illegal",
											new Object[] { "PAGE_CHECK" }));
				int pageCheck = Integer.parseInt(pageCheckStr);
				// PAGE_CHECK must match one of the three InitDBParams page-check constants.
				// Otherwise the range error names the node.
				if (pageCheck != InitDBParams.PAGE_CHECK_NO && pageCheck != InitDBParams.PAGE_CHECK_SIMPLE && pageCheck != InitDBParams.PAGE_CHECK_ALL)
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.page_check_node_range",
											new Object[] { "PAGE_CHECK" }));
				initDBParams.getInitParamMap().put("PAGE_CHECK", pageCheckStr);
				initDBParams.setPageCheck(pageCheck);
			}
			/**6.19.EXTERNAL_CIPHER_NAME 算法配置*/
			String externalCipherName = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "EXTERNAL_CIPHER_NAME"));
			// The external cipher, hash and crypto names and ENCRYPT_NAME are only limited to 128
			// characters. Their content is passed on without further checks here.
			if ( StringUtil.isNotEmpty(externalCipherName) ) {
				if (externalCipherName.length() > 128)
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_char_value_128",
											new Object[] { "EXTERNAL_CIPHER_NAME" }));
				initDBParams.getInitParamMap().put("EXTERNAL_CIPHER_NAME", externalCipherName);
				initDBParams.setExternalCipherName(externalCipherName);
			}
			/**6.20.EXTERNAL_HASH_NAME hash算法配置*/
			String externalHashName = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "EXTERNAL_HASH_NAME"));
			if ( StringUtil.isNotEmpty(externalHashName) ) {
				if (externalHashName.length() > 128)
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_char_value_128",
											new Object[] { "EXTERNAL_HASH_NAME" }));
				initDBParams.getInitParamMap().put("EXTERNAL_HASH_NAME", externalHashName);
				initDBParams.setExternalHashName(externalHashName);
			}
			/**6.21.EXTERNAL_CRYPTO_NAME 加密机配置*/
			String externalCryptoName = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "EXTERNAL_CRYPTO_NAME"));
			if ( StringUtil.isNotEmpty(externalCryptoName) ) {
				if (externalCryptoName.length() > 128)
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_char_value_128",
											new Object[] { "EXTERNAL_CRYPTO_NAME" }));
				initDBParams.getInitParamMap().put("EXTERNAL_CRYPTO_NAME", externalCryptoName);
				initDBParams.setExternalCryptoName(externalCryptoName);
			}
			/**6.22.ENCRYPT_NAME 加密算法配置*/
			String encryptName = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "ENCRYPT_NAME"));
			if ( StringUtil.isNotEmpty(encryptName) ) {
				if (encryptName.length() > 128)
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_char_value_128",
											new Object[] { "ENCRYPT_NAME" }));
				initDBParams.getInitParamMap().put("ENCRYPT_NAME", encryptName);
				initDBParams.setEncryptName(encryptName);
			}
			/**6.23.RLOG_ENC_FLAG 重做日志加密开关*/
			String rlogEncFlag = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "RLOG_ENC_FLAG"));
			if ( StringUtil.isNotEmpty(rlogEncFlag) ) {
				// RLOG_ENC_FLAG uses the same Y, N, 1 or 0 rule as CASE_SENSITIVE, and is likewise
				// stored as the trimmed text.
				if (!rlogEncFlag.equalsIgnoreCase("Y")
						&& !rlogEncFlag.equalsIgnoreCase("N")
						&& !rlogEncFlag.equalsIgnoreCase("1")
						&& !rlogEncFlag.equalsIgnoreCase("0"))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.rlog_enc_flag_node_range",
											new Object[] { "RLOG_ENC_FLAG" }));
				initDBParams.getInitParamMap().put("RLOG_ENC_FLAG", rlogEncFlag);
				initDBParams.setRlogEncFlag(rlogEncFlag);
			}
			/**6.24.USBKEY_PIN USBKEY口令*/
			String usbkeyPin = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "USBKEY_PIN"));
			if ( StringUtil.isNotEmpty(usbkeyPin) ) {
				// USBKEY_PIN has an upper bound of 48 characters but no lower bound, unlike the
				// account passwords.
				if (usbkeyPin.length() > 48)
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_char_value_48",
											new Object[] { "USBKEY_PIN" }));
				initDBParams.getInitParamMap().put("USBKEY_PIN", usbkeyPin);
				initDBParams.setUsbkeyPin(usbkeyPin);
			}
			/**6.25.BLANK_PAD_MODE 空格填充模式*/
			String blankPadModeStr = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "BLANK_PAD_MODE"));
			if ( StringUtil.isNotEmpty(blankPadModeStr) ) {
				if (!StringUtil.isInteger(blankPadModeStr))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_value_is_illegal",
											new Object[] { "BLANK_PAD_MODE" }));
				int blankPadMode = Integer.parseInt(blankPadModeStr);
				// Only 0 or 1 is accepted, stored as text in the map and as an int through the
				// setter.
				if (blankPadMode != 0 && blankPadMode != 1)
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.blank_pad_mode_node_range",
											new Object[] { "BLANK_PAD_MODE" }));
				initDBParams.getInitParamMap().put("BLANK_PAD_MODE", blankPadModeStr);
				initDBParams.setBlankPadMode(blankPadMode);
			}
			/**6.26.SYSTEM_MIRROR_PATH 镜像路径*/
			String systemMirrorPath = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "SYSTEM_MIRROR_PATH"));
			if (StringUtil.isNotEmpty(systemMirrorPath)) {
				// Mirror paths use checkRealPath with true, as log paths do, rather than the regex
				// check used for INSTALL_PATH and PATH. They have no length cap but must be
				// writable.
				if (!PathUtil.checkRealPath(systemMirrorPath, true))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.path_node_is_illegal",
											new Object[] { "SYSTEM_MIRROR_PATH" }));
				if (!FileUtil.canWrite(systemMirrorPath))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_value_has_no_write_power",
											new Object[] { "SYSTEM_MIRROR_PATH" }));
				initDBParams.getInitParamMap().put("SYSTEM_MIRROR_PATH",
						systemMirrorPath);
				initDBParams.setSystemMirrorPath(systemMirrorPath);
			}
			/**6.27.MAIN_MIRROR_PATH 镜像路径*/
			String mainMirrorPath = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "MAIN_MIRROR_PATH"));
			if (StringUtil.isNotEmpty(mainMirrorPath)) {
				if (!PathUtil.checkRealPath(mainMirrorPath, true))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.path_node_is_illegal",
											new Object[] { "MAIN_MIRROR_PATH" }));
				if (!FileUtil.canWrite(mainMirrorPath))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_value_has_no_write_power",
											new Object[] { "MAIN_MIRROR_PATH" }));
				initDBParams.getInitParamMap().put("MAIN_MIRROR_PATH",
						mainMirrorPath);
				initDBParams.setMainMirrorPath(mainMirrorPath);
			}
			/**6.28.ROLL_MIRROR_PATH 镜像路径*/
			String rollMirrorPath = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "ROLL_MIRROR_PATH"));
			if (StringUtil.isNotEmpty(rollMirrorPath)) {
				if (!PathUtil.checkRealPath(rollMirrorPath, true))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.path_node_is_illegal",
											new Object[] { "ROLL_MIRROR_PATH" }));
				if (!FileUtil.canWrite(rollMirrorPath))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_value_has_no_write_power",
											new Object[] { "ROLL_MIRROR_PATH" }));
				initDBParams.getInitParamMap().put("ROLL_MIRROR_PATH",
						rollMirrorPath);
				initDBParams.setRollMirrorPath(rollMirrorPath);
			}
			/**6.29 PRIV_FLAG，仅在KEY文件的server_series为65时读取*/
			if( (licData != null && licData.getServer_series() == 65) ) {
				// PRIV_FLAG has the same server_series 65 gate as step 6.16. When the gate is
				// closed the node is not read at all.
				String privFlagStr = StringUtil.trimToEmpty(xmlReader.getElementValue(dbParamsElement, "PRIV_FLAG"));
				if ( StringUtil.isNotEmpty(privFlagStr) ) {
					if (!StringUtil.isInteger(privFlagStr)) {
						throw new Exception(
								Messages.getMessage("install.new_auto_install.auto_install_xml.parse.node_value_is_illegal",
												new Object[] { "PRIV_FLAG" }));
					}
					
					int privFlag = Integer.parseInt(privFlagStr);
					if (privFlag != 0 && privFlag != 1) {
						throw new Exception(
								Messages.getMessage("install.new_auto_install.auto_install_xml.parse.priv_flag_node_range",
												new Object[] { "PRIV_FLAG" }));
					}
					initDBParams.getInitParamMap().put("PRIV_FLAG", privFlagStr);
					initDBParams.setPrivFlag(privFlag);
				}
			}
			/**6.30.ELOG_PATH 日志路径*/
			String elogPath = StringUtil.trimToEmpty(xmlReader
					.getElementValue(dbParamsElement, "ELOG_PATH"));
			if (StringUtil.isNotEmpty(elogPath)) {
				// ELOG_PATH follows the mirror path rules: valid via checkRealPath and writable,
				// with no length limit.
				if (!PathUtil.checkRealPath(elogPath, true))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.path_node_is_illegal",
											new Object[] { "ELOG_PATH" }));
				if (!FileUtil.canWrite(elogPath))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.node_value_has_no_write_power",
											new Object[] { "ELOG_PATH" }));
				initDBParams.getInitParamMap().put("ELOG_PATH",
						elogPath);
				initDBParams.setElogPath(elogPath);
			}
			// initDBParams is attached only after every DB_PARAMS child has passed. The service
			// settings read next still use the same object through getInstanceName and getPortNum.
			installParams.setInitDBParams(initDBParams);
			/** 7.是否创建服务 -----------------------------------*/
			String createDBServiceStr = StringUtil.trimToEmpty(xmlReader
					.getElementValue(rootElement, "CREATE_DB_SERVICE"));
			// CREATE_DB_SERVICE sits at the root, not under DB_PARAMS. It is mandatory whenever
			// INIT_DB is Y and must be Y or N.
			if (!createDBServiceStr.equalsIgnoreCase("Y")
					&& !createDBServiceStr.equalsIgnoreCase("N"))
				throw new Exception(
						Messages
								.getMessage("install.new_auto_install.auto_install_xml.parse.create_db_service_node_node_value_is_illegal",
										new Object[] { "CREATE_DB_SERVICE" }));
			installParams.setCreateDBService(createDBServiceStr
					.equalsIgnoreCase("Y"));
			if (installParams.isCreateDBService()) {
				// A service needs administrator rights on Windows and root elsewhere. Lacking them
				// fails here rather than later, each platform with its own message.
				if (SystemUtil.isWindows()) {
					if (!SystemUtil.isAdminForWindows())
						throw new Exception(
								Messages
										.getMessage("install.new_auto_install.auto_install_xml.parse.create_db_service_not_admin_error",
												new Object[] { "CREATE_DB_SERVICE" }));
				} else if (!SystemUtil.isRoot())
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.create_db_service_not_root_error",
											new Object[] { "CREATE_DB_SERVICE" }));
				// For example, instance name PROD gives DmServicePROD. The name is used only in
				// the duplicate-name message below.
				String serviceName = (new StringBuilder("DmService"))
						.append(initDBParams.getInstanceName()).toString();
				// 已有服务的实例名或端口号与配置相同时不允许创建
				List<OsService> osServiceList = ServiceUtil
						.getOsServiceList(false);
				// Every existing OS service is compared against the instance name and port in
				// effect (the defaults when the nodes are omitted). Any match aborts before the
				// service is created, so two services never share a name or port.
				for (Iterator<OsService> iterator = osServiceList.iterator(); iterator
						.hasNext();) {
					// Each listed service is cast to OsInstanceService to reach its Item. The
					// Item's instance name and port are compared as strings.
					OsService osService = iterator.next();
					OsInstanceService osInstanceService = (OsInstanceService) osService;
					Item item = osInstanceService.getItem();
					if (initDBParams.getInstanceName().equals(item.getInstanceName()))
						throw new Exception(
								Messages
										.getMessage("install.new_auto_install.auto_install_xml.parse.exist_same_service_name",
												new Object[] { serviceName }));
					// Example: a configured port of 5236 becomes the text 5236, and it matches a
					// service whose Item reports port 5236.
					if (String.valueOf(initDBParams.getPortNum()).equals(item.getPort()))
						throw new Exception(
								Messages
										.getMessage("install.new_auto_install.auto_install_xml.parse.exist_same_port_num",
												new Object[] { "PORT_NUM" }));
				}

				String startupDBServiceStr = StringUtil
						.trimToEmpty(xmlReader.getElementValue(rootElement,
								"STARTUP_DB_SERVICE"));
				// STARTUP_DB_SERVICE is read only when a service is being created, and then must
				// be Y or N. Its error reuses the CREATE_DB_SERVICE message key, with
				// STARTUP_DB_SERVICE as the argument.
				if (!startupDBServiceStr.equalsIgnoreCase("Y")
						&& !startupDBServiceStr.equalsIgnoreCase("N"))
					throw new Exception(
							Messages
									.getMessage("install.new_auto_install.auto_install_xml.parse.create_db_service_node_node_value_is_illegal",
											new Object[] { "STARTUP_DB_SERVICE" }));
				installParams.setStartupDBService(startupDBServiceStr
						.equalsIgnoreCase("Y"));
			}
		}
		// Reaching here means every node read has passed. With INIT_DB N, the result carries only
		// the top-level settings up to the install path.
		return installParams;
	}

}
