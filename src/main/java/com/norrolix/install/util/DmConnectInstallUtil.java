/*
 * Registers and unregisters DmConnect.dll as a data provider with Visual Studio 9.0 on Windows,
 * using the SDK's RegPkg.exe and direct registry edits. getRegPkgExePath finds RegPkg from the
 * SDK's InstallDir value, and both public entry points do nothing when it is absent.
 * installDmConnect first runs uninstallDmConnect to clear earlier entries. It then runs RegPkg and
 * writes the data source and data provider keys only if RegPkg reports success. Every key is built
 * from the same HKLM Visual Studio root plus the section names and key-name constants declared
 * here.
 */
package com.norrolix.install.util;

import com.norrolix.common.util.RegistryUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 操作注册表是安装在DmConnect的相关信息
 * 
 */
public class DmConnectInstallUtil {
	/**
	 * The Wow6432Node branch holds the 32-bit view of HKLM\SOFTWARE and is chosen when the JVM is
	 * 64-bit; the leading backslash lets "HKLM" be prefixed directly.
	 */
	public static final String VISUAL_STUDIO_REG_PATH = SystemUtil.isJvm64() ? "\\SOFTWARE\\Wow6432Node\\Microsoft\\VisualStudio\\"
			: "\\SOFTWARE\\Microsoft\\VisualStudio\\";
	public static final String VISUAL_STUDIO_VSIP_PATH = "VSIP\\";
	public static final String VISUAL_STUDIO_VSIP_INSTALLDIR = "InstallDir";
	public static final String VISUAL_STUDIO_VERSION = "9.0";
	public static final String VISUAL_STUDIO_CONNECT_COMP_NAME_DATASOURCES = "\\DataSources\\";
	public static final String VISUAL_STUDIO_CONNECT_COMP_NAME_DATASOURCES_SUPPORTINGPROVIDERS = "\\SupportingProviders\\";
	public static final String VISUAL_STUDIO_CONNECT_COMP_NAME_DATAPROVIDERS = "\\DataProviders\\";
	public static final String VISUAL_STUDIO_CONNECT_COMP_NAME_MENUS = "\\Menus";
	public static final String VISUAL_STUDIO_CONNECT_COMP_NAME_SERVICE = "\\Services\\";
	public static final String VISUAL_STUDIO_CONNECT_COMP_NAME_PACKAGES = "\\Packages\\";
	public static final String VISUAL_STUDIO_CONNECT_COMP_NAME_PACKAGES_SATELLITEDLL = "\\SatelliteDll\\";

	/**
	 * These braced identifiers serve as registry key names for the data source, the data provider,
	 * the provider's factory service and the package; the package one is also a value name under
	 * Menus.
	 */
	public static final String VISUAL_STUDIO_REG_KEY_DATASOURCES = "{82E65F4D-70FF-4408-9232-7C67C7B04868}";
	public static final String VISUAL_STUDIO_REG_KEY_DATAPROVIDERS = "{AD1FDEE0-758F-4a81-93E8-D367ED7A5110}";
	// 注册表中注册dm data provider的Services键
	public static final String VISUAL_STUDIO_REG_KEY_SERVICES = "{18B938B2-E80E-4d67-80A1-1C9A017345B8}";
	public static final String VISUAL_STUDIO_REG_KEY_PACKAGES = "{0F269F69-0C6E-4fab-A3FC-C0BA2D6045DB}";

	public static final String DMCONNECT_DLL_NAME = "DmConnect.dll";

	// 检查注册表中是否存在9.0版本的visual studio
	public static boolean hasVisualStudio9() {
		// Any subkey under the 9.0 root counts as an installed Visual Studio 9.0, and an empty
		// list means false.
		List<String> list = RegistryUtil.getSubKeys("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION);
		if (list.size() != 0) {
			return true;
		}
		return false;
	}

	/**
	 * 针对dm driver安装时注册DmConnect
	 * 
	 * @param regPkgExePath Regpkg.exe的路径
	 * @param dmHome
	 * @return 输出中出现SUCCEEDED:时返回true
	 */
	private static boolean regPkgForDmConnect(String regPkgExePath, String dmHome) {
		String dmConnectDllPath = dmHome + "\\bin\\" + DMCONNECT_DLL_NAME;
		// substring(1) drops the leading backslash, so the /root argument reads
		// "SOFTWARE\Microsoft\VisualStudio\9.0" (or the Wow6432Node form) without the hive.
		String regRoot = VISUAL_STUDIO_REG_PATH.substring(1) + VISUAL_STUDIO_VERSION;
		String[] commandArr = { regPkgExePath, "/root:" + regRoot, "/codebase", dmConnectDllPath };
		try {
			Process process = Runtime.getRuntime().exec(commandArr);
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String value = "";
			// Output is read line by line and trimmed; the first line starting with "SUCCEEDED:"
			// returns true at once, while end of output or an IOException gives false.
			do {
				value = br.readLine();
				if (value != null) {
					value = StringUtil.trimToEmpty(value);
					if (value.startsWith("SUCCEEDED:")) {
						return true;
					}
				} else {
					break;
				}
			} while (true);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	private static void unRegPkgForDmConnect(String regPkgExePath, String dmHome) {
		String dmConnectDllPath = dmHome + "\\bin\\" + DMCONNECT_DLL_NAME;
		String regRoot = VISUAL_STUDIO_REG_PATH.substring(1) + VISUAL_STUDIO_VERSION;
		String[] commandArr = { regPkgExePath, "/unregister", "/root:" + regRoot, "/codebase", dmConnectDllPath };
		try {
			Process process = Runtime.getRuntime().exec(commandArr);
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			// The output is drained to its end but not inspected, so a failed unregister step goes
			// unnoticed.
			do {
				if (br.readLine() == null)
					break;
			} while (true);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String getRegPkgExePath() {
		// An empty or missing InstallDir means the SDK is not found; the empty string returned
		// here makes installDmConnect and uninstallDmConnect return without doing anything.
		String sdkDir = RegistryUtil.getValue("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VSIP_PATH + VISUAL_STUDIO_VERSION, VISUAL_STUDIO_VSIP_INSTALLDIR);
		if (StringUtil.isEmpty(sdkDir))
			return "";
		return sdkDir + "\\VisualStudioIntegration\\Tools\\Bin\\RegPkg.exe";
	}

	public static void installDmConnect(String dmHome) {
		String regPkgExePath = getRegPkgExePath();
		if (StringUtil.isEmpty(regPkgExePath)) {
			return;
		}

		// Unregistering first removes keys left by an earlier install, so the keys below are
		// written on a clean base.
		uninstallDmConnect(dmHome);

		// If RegPkg does not report success, no registry keys are written.
		if (!regPkgForDmConnect(regPkgExePath, dmHome)) {
			return;
		}

		String regKey = null;
		// The empty value name addresses the key's default value; the SupportingProviders subkey,
		// named by the provider identifier, links this data source to the provider registered
		// below.
		RegistryUtil.addValue("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATASOURCES + VISUAL_STUDIO_REG_KEY_DATASOURCES, "", "Dm Database");
		regKey = "HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATASOURCES + VISUAL_STUDIO_REG_KEY_DATASOURCES + VISUAL_STUDIO_CONNECT_COMP_NAME_DATASOURCES_SUPPORTINGPROVIDERS + VISUAL_STUDIO_REG_KEY_DATAPROVIDERS;

		RegistryUtil.addKey(regKey);

		RegistryUtil.addValue("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATAPROVIDERS + VISUAL_STUDIO_REG_KEY_DATAPROVIDERS, "",
				"PACKAGE .NET Framework Data Provider for Dm");
		RegistryUtil.addValue("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATAPROVIDERS + VISUAL_STUDIO_REG_KEY_DATAPROVIDERS,
				"DisplayName", "Provider_DisplayName");
		RegistryUtil.addValue("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATAPROVIDERS + VISUAL_STUDIO_REG_KEY_DATAPROVIDERS,
				"ShortDisplayName", "Provider_ShortDisplayName");
		RegistryUtil.addValue("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATAPROVIDERS + VISUAL_STUDIO_REG_KEY_DATAPROVIDERS,
				"Description", "Provider_Description");
		RegistryUtil.addValue("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATAPROVIDERS + VISUAL_STUDIO_REG_KEY_DATAPROVIDERS,
				"InvariantName", "Dm");
		// FactoryService points the provider at the services identifier, the same key
		// uninstallDmConnect deletes under Services.
		RegistryUtil.addValue("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATAPROVIDERS + VISUAL_STUDIO_REG_KEY_DATAPROVIDERS,
				"FactoryService", VISUAL_STUDIO_REG_KEY_SERVICES);
		// The SupportedObjects subkeys are created empty; only their presence is written.
		RegistryUtil.addKey("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATAPROVIDERS + VISUAL_STUDIO_REG_KEY_DATAPROVIDERS
				+ "\\SupportedObjects\\DataConnectionProperties");
		RegistryUtil.addKey("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATAPROVIDERS + VISUAL_STUDIO_REG_KEY_DATAPROVIDERS
				+ "\\SupportedObjects\\DataConnectionSupport");
		RegistryUtil.addKey("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATAPROVIDERS + VISUAL_STUDIO_REG_KEY_DATAPROVIDERS
				+ "\\SupportedObjects\\DataConnectionUIControl");
		RegistryUtil.addKey("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATAPROVIDERS + VISUAL_STUDIO_REG_KEY_DATAPROVIDERS
				+ "\\SupportedObjects\\DataObjectSupport");
		RegistryUtil.addKey("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATAPROVIDERS + VISUAL_STUDIO_REG_KEY_DATAPROVIDERS
				+ "\\SupportedObjects\\DataSourceInformation");
		RegistryUtil.addKey("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATAPROVIDERS + VISUAL_STUDIO_REG_KEY_DATAPROVIDERS
				+ "\\SupportedObjects\\DataViewSupport");
	}

	public static void uninstallDmConnect(String dmHome) {
		String regPkgExePath = getRegPkgExePath();
		if (StringUtil.isEmpty(regPkgExePath)) {
			return;
		}
		unRegPkgForDmConnect(regPkgExePath, dmHome);
		// Besides the two keys installDmConnect writes, this removes the Menus value and the
		// Services and Packages keys, none of which installDmConnect writes itself.
		RegistryUtil.deleteKey("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATASOURCES
				+ VISUAL_STUDIO_REG_KEY_DATASOURCES);
		RegistryUtil.deleteKey("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_DATAPROVIDERS + VISUAL_STUDIO_REG_KEY_DATAPROVIDERS);
		RegistryUtil.deleteValue("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_MENUS, VISUAL_STUDIO_REG_KEY_PACKAGES);
		RegistryUtil.deleteKey("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_SERVICE + VISUAL_STUDIO_REG_KEY_SERVICES);
		RegistryUtil.deleteKey("HKLM" + VISUAL_STUDIO_REG_PATH + VISUAL_STUDIO_VERSION + VISUAL_STUDIO_CONNECT_COMP_NAME_PACKAGES + VISUAL_STUDIO_REG_KEY_PACKAGES);
	}

	public static void main(String[] args) {
		// Runs an install against the fixed home c:\dmdbms, so RegPkg is pointed at
		// c:\dmdbms\bin\DmConnect.dll.
		String dmHome = "c:\\dmdbms";
		installDmConnect(dmHome);
	}
}
