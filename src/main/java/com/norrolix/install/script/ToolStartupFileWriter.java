/*
 * Builds the text of Unix shell scripts that start the client tools and the uninstaller, and
 * writes them into one directory per platform. createToolStartupFileContent appends to the
 * instance buffer sb: it derives DM_HOME from the script's own location, exports the native
 * library path variable for the OS code, and then writes a java command line. That command runs an
 * Equinox launcher for the types isRCPTools accepts, or a Startup class on a plain classpath
 * otherwise. createUninstallFileContent uses its own buffer and leaves the OS choice to uname at
 * run time. The static create*Scripts methods walk OS and arch codes, map each pair to a directory
 * name, skip pairs without one, and write each file with a fresh writer.
 */
package com.norrolix.install.script;

import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.tool.Globals;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 生成工具的启动脚本文件内容
 */
public class ToolStartupFileWriter {

	/**
	 * Always LF, whatever OS runs the generator, because every output is sh script text.
	 */
	public static final String LINE_SEPARATOR = "\n";

	/**
	 * Shared by every append in createToolStartupFileContent and never cleared, so a second call
	 * on the same instance returns both scripts joined together; the generators below create a new
	 * writer for each file.
	 */
	private StringBuilder sb = new StringBuilder();

	/**
	 * True only for manager, dts, console, analyzer and monitor; this choice decides whether the
	 * script starts the Equinox launcher jar or a Startup class found through a wildcard
	 * classpath.
	 */
	public boolean isRCPTools(int toolType) {
		// manager, dts, console, analyzer, monitor
		if(toolType!=ClientToolConstant.TOOL_MANAGER&&toolType!=ClientToolConstant.TOOL_DTS
			&&toolType!=ClientToolConstant.TOOL_CONSOLE&&toolType!=ClientToolConstant.TOOL_ANALYZER&&toolType!=ClientToolConstant.TOOL_MONITOR){
			return false;
		}
		return true;
	}

	/**
	 * 生成工具的启动脚本文件内容
	 * 
	 * @param osType
	 * @return 返回脚本内容
	 */
	public String createToolStartupFileContent(int osType, int toolType, int archType) {

		// The header line comes first and depends on osType, so the generated file begins with it.
		sb.append(SystemUtil.getShellScriptHead(osType));
		sb.append(LINE_SEPARATOR);
		sb.append(LINE_SEPARATOR);
		// The next lines resolve DM_HOME at run time as the parent of the script's directory, then
		// return to the caller's directory; a script at /opt/dm/tool/manager gives
		// DM_HOME=/opt/dm.
		sb.append("PRG=\"$0\"").append(LINE_SEPARATOR);
		sb.append("PRGDIR=`dirname \"$PRG\"`").append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		sb.append("CURRENT_DIR=`pwd`").append(LINE_SEPARATOR);
		sb.append("cd \"$PRGDIR/..\"").append(LINE_SEPARATOR);
		sb.append("DM_HOME=`pwd`").append(LINE_SEPARATOR);
		sb.append("cd \"$CURRENT_DIR\"").append(LINE_SEPARATOR);
		sb.append("JAVA_HOME=\"$DM_HOME/jdk");
		sb.append("\"");
		sb.append(LINE_SEPARATOR);
		sb.append("TOOL_HOME=\"$DM_HOME/tool\"").append(LINE_SEPARATOR);
		sb.append("TOOL_WORKSPACE=\"$TOOL_HOME/workspace\"").append(LINE_SEPARATOR);
		// The language is fixed from Locale.SIMPLIFIED_CHINESE, whatever the arguments are, and is
		// passed on later as -Dosgi.nl or -Dnl.
		sb.append("INSTALL_LANGUAGE=").append(StringUtil.localeToString(Locale.SIMPLIFIED_CHINESE)).append(LINE_SEPARATOR);
		
		// feiteng x86 / x64
		if(archType==PlatformConstant.ARCH_FEITENG_32||archType==PlatformConstant.ARCH_FEITENG_64){
			sb.append("export GDK_NATIVE_WINDOWS=1").append(LINE_SEPARATOR);
		}

		sb.append(LINE_SEPARATOR);

		// OS codes used here and in the helpers: 2 Linux, 3 Solaris, 4 AIX, 5 HP-UX, 6 FreeBSD, 7
		// macOS. Each branch prepends $DM_HOME/bin to that platform's library search variable, and
		// any OS code that is not listed falls into LD_LIBRARY_PATH.
		if (osType == 4) { // AIX
			if(archType==PlatformConstant.ARCH_PPC_64){
				sb.append("LIBPATH=\"$DM_HOME/bin:$LIBPATH\"").append(LINE_SEPARATOR);
			}else if (archType == PlatformConstant.ARCH_PPC) { // 32位
				sb.append("LIBPATH=\"$DM_HOME/bin:$LIBPATH\"").append(LINE_SEPARATOR);
			} else {
				// On AIX, any arch other than PPC or PPC_64 stops generation with a
				// RuntimeException instead of writing a script.
				throw new RuntimeException("不支持");
			}
			sb.append("export LIBPATH").append(LINE_SEPARATOR);
		} else if (osType == 5) { // HP-UX
			sb.append("SHLIB_PATH=\"$DM_HOME/bin:$SHLIB_PATH\"").append(LINE_SEPARATOR);
			sb.append("export SHLIB_PATH").append(LINE_SEPARATOR);
		} else if (osType == 7) { // macosx
			sb.append("DYLD_LIBRARY_PATH=\"$DM_HOME/bin:$DYLD_LIBRARY_PATH\"").append(LINE_SEPARATOR);
			sb.append("export DYLD_LIBRARY_PATH").append(LINE_SEPARATOR);
		} else if (osType == 3) { // Solaris
			if (archType == PlatformConstant.ARCH_SPARC_64) {
				sb.append("LD_LIBRARY_PATH=\"$DM_HOME/bin:$LD_LIBRARY_PATH\"").append(LINE_SEPARATOR);
			} else if (archType == PlatformConstant.ARCH_SPARC_32) {
				sb.append("LD_LIBRARY_PATH=\"$DM_HOME/bin:$LD_LIBRARY_PATH\"").append(LINE_SEPARATOR);
			} else if (archType == PlatformConstant.ARCH_X86_64) {
				sb.append("LD_LIBRARY_PATH=\"$DM_HOME/bin:$LD_LIBRARY_PATH\"").append(LINE_SEPARATOR);
			} else if (archType == PlatformConstant.ARCH_X86) {
				sb.append("LD_LIBRARY_PATH=\"$DM_HOME/bin:$LD_LIBRARY_PATH\"").append(LINE_SEPARATOR);
			} else {
				// On Solaris, only the SPARC and x86 arch codes are accepted; any other code
				// throws here.
				throw new RuntimeException("不支持");
			}
			sb.append("export LD_LIBRARY_PATH").append(LINE_SEPARATOR);
		} else {
			sb.append("LD_LIBRARY_PATH=\"$DM_HOME/bin:$LD_LIBRARY_PATH\"").append(LINE_SEPARATOR);
			sb.append("export LD_LIBRARY_PATH").append(LINE_SEPARATOR);
		}
		sb.append(LINE_SEPARATOR);
		// MALLOC_ARENA_MAX is the glibc setting that caps the number of malloc arenas; it is
		// exported for every tool except DTS.
		if(toolType!=ClientToolConstant.TOOL_DTS){
			sb.append("MALLOC_ARENA_MAX=4").append(LINE_SEPARATOR);
			sb.append("export MALLOC_ARENA_MAX").append(LINE_SEPARATOR);
			sb.append(LINE_SEPARATOR);
		}
		sb.append("\"$JAVA_HOME/bin/java\" ");
		if(toolType!=ClientToolConstant.TOOL_DTS){
			// The 256m/2048m heap flags are left out for DTS and for the 32-bit arches X86,
			// FEITENG_32 and PPC, so those JVMs start with the default heap size.
			if (archType != PlatformConstant.ARCH_X86 && archType != PlatformConstant.ARCH_FEITENG_32 && archType != PlatformConstant.ARCH_PPC){
				sb.append("-Xms256m -Xmx2048m ");	
			}
		}
		
		sb.append("-XX:+PerfDisableSharedMem ");

		if (toolType == ClientToolConstant.TOOL_DTS) {
			sb.append("-Djava.net.preferIPv4Stack=true ");
		}
		// SWT on Cocoa must run on the process's first thread, so macOS scripts need this JVM
		// flag.
		if (osType == 7) {
			sb.append("-XstartOnFirstThread ");
		}
		sb.append("-DDM_HOME=\"$DM_HOME\" ");
		sb.append("-Djava.library.path=\"$DM_HOME/bin\" ");
		sb.append("-Ddameng.log.file=\"$TOOL_HOME/log4j.xml\" ");
		sb.append("-Ddameng.tool.workspace=\"$TOOL_WORKSPACE\" ");

		// Launcher branch: adds OSGi and workspace properties, then starts the launcher jar with
		// -os/-ws/-arch values taken from the helpers below.
		if(isRCPTools(toolType)){
			// loongson x64 / x86
			if (archType == PlatformConstant.ARCH_LONGSON_64 || archType == PlatformConstant.ARCH_LONGSON_32) {
				sb.append("-Dosgi.locking=none ");
			}
			sb.append("-Dosgi.nl=\"$INSTALL_LANGUAGE\" ");
			// Reached only for DTS, which is one of the five launcher tools; only DTS gets its
			// config file and JDBC drivers directory.
			if(toolType == ClientToolConstant.TOOL_DTS){
				sb.append("-Ddameng.dts.config.file=\"$TOOL_WORKSPACE/dts.xml\" ");
				sb.append("-Ddameng.dts.drivers.dir=\"$TOOL_HOME/dropins/com.norrolix/plugins/com.norrolix.jdbc.drivers\" ");
			}
			// Both explorer roots are added for every launcher tool, not just DTS.
			sb.append("-Ddameng.dts.explorer.root=\"$TOOL_WORKSPACE/data/local/dts\" ");
			sb.append("-Ddameng.isql.explorer.root=\"$TOOL_WORKSPACE/data/local/isql\" ");
			if(toolType == ClientToolConstant.TOOL_CONSOLE||toolType == ClientToolConstant.TOOL_MANAGER){
				sb.append("-Duse_bak2=true ");
			}
			if(toolType == ClientToolConstant.TOOL_MANAGER){
				sb.append("-Dgrant_vti_role=false ");
			}

			sb.append("-Dapp.name=").append(getToolName(toolType));
			sb.append(" -jar \"$TOOL_HOME/plugins/org.eclipse.equinox.launcher_1.1.1.R36x_v20101122_1400.jar\" ");
			// Example: osType 4 with PPC_64 gives "-os aix -ws gtk -arch ppc64", while PPC gives
			// "-ws motif -arch ppc". getSwtArchName throws for an arch code it does not list.
			sb.append("-os ").append(getSwtOsName(osType)).append(" -ws ").append(getSwtWsName(osType, archType)).append(" -arch ").append(getSwtArchName(osType, archType));
			// The tool name from getToolName also names the splash bitmap, the configuration and
			// data directories, and the product id, so these must all match what is installed
			// under $TOOL_HOME.
			sb.append(" -showsplash \"$TOOL_HOME/").append(getToolName(toolType)).append(".bmp\" ");
			sb.append("-configuration \"$TOOL_WORKSPACE/configuration/").append(getToolName(toolType)).append("\" ");
			sb.append("-data \"$TOOL_WORKSPACE/data/").append(getToolName(toolType)).append("\" ");
			sb.append("-product com.norrolix.").append(getToolName(toolType)).append(".product ");
			sb.append("-name ").append(StringUtil.upperFirstChar(getToolName(toolType)));
			if(osType == 4){
				// On AIX, stderr is merged into stdout and piped through grep so that empty lines
				// and GObject/GLib/Gtk/Gdk warning lines are dropped from the output.
				sb.append(" 2>&1 | (grep -Ev \"^$|-GObject-|GLib-CRITICAL|Gtk-WARNING|Gdk-WARNING\")");
			}
		}else{
			
			// Plain-classpath branch: uses -Dnl instead of -Dosgi.nl, and each known tool type
			// chooses its own Startup class.
			sb.append("-Dnl=\"$INSTALL_LANGUAGE\" ");
			sb.append("-Dapp.name=").append(getToolName(toolType)).append(" ");
			if(toolType==ClientToolConstant.TOOL_DBCA){ // dbca
				sb.append("-cp \"$TOOL_HOME/plugins/*\":\"$TOOL_HOME/dropins/com.norrolix/plugins/*\":\"$TOOL_HOME/dropins/com.norrolix/plugins/com.norrolix.third/*\" ");
				sb.append("com.norrolix.dbca.Startup");
				// For dbca, a narrower filter is added on every OS except AIX. AIX gets the wider
				// filter from the check at the end of this branch, so dbca output is filtered on
				// every platform.
				if(osType == 4){
				}else{
					sb.append(" 2>&1 | (grep -Ev \"^$|-GObject-\")");
				}
			}else if(toolType==ClientToolConstant.TOOL_DMSERVICE){ // dmservice
				sb.append("-cp \"$TOOL_HOME/plugins/*\":\"$TOOL_HOME/dropins/com.norrolix/plugins/*\":\"$TOOL_HOME/dropins/com.norrolix/plugins/com.norrolix.third/*\" ");
				sb.append("com.norrolix.serviceviewer.Startup");
			}else if(toolType==ClientToolConstant.TOOL_NCA){ // nca
				sb.append("-cp \"$TOOL_HOME/plugins/*\":\"$TOOL_HOME/dropins/com.norrolix/plugins/*\":\"$TOOL_HOME/dropins/com.norrolix/plugins/com.norrolix.third/*\" ");
				sb.append("com.norrolix.nca.Startup");
			}
			// dmservice and nca output is filtered only on AIX.
			if(osType == 4){
				sb.append(" 2>&1 | (grep -Ev \"^$|-GObject-|GLib-CRITICAL|Gtk-WARNING|Gdk-WARNING\")");
			}
		}
		// The returned text includes everything appended to sb by earlier calls on this instance.
		return sb.toString();
	}
	
	/**
	 * Builds a fresh buffer on each call, so repeated calls are independent. Which OS branch runs
	 * is decided inside the script by uname, not by the arguments.
	 */
	public String createUninstallFileContent(int osType, int archType) {
		StringBuilder sb = new StringBuilder();
		sb.append("#!/bin/sh").append(LINE_SEPARATOR);
		sb.append(LINE_SEPARATOR);
		sb.append("MALLOC_ARENA_MAX=4").append(LINE_SEPARATOR);
		sb.append("export MALLOC_ARENA_MAX").append(LINE_SEPARATOR);
		sb.append(LINE_SEPARATOR);
		if(archType==PlatformConstant.ARCH_FEITENG_32||archType==PlatformConstant.ARCH_FEITENG_64){
			sb.append("export GDK_NATIVE_WINDOWS=1").append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		}
		// Here DM_HOME is the script's own directory, not its parent: /opt/dm/uninstall.sh gives
		// DM_HOME=/opt/dm.
		sb.append("PRG=\"$0\"").append(LINE_SEPARATOR);
		sb.append("PRGDIR=`dirname \"$PRG\"`").append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		sb.append("CURRENT_DIR=`pwd`").append(LINE_SEPARATOR);
		sb.append("cd \"$PRGDIR\"").append(LINE_SEPARATOR);
		sb.append("DM_HOME=`pwd`").append(LINE_SEPARATOR);
		sb.append("cd \"$CURRENT_DIR\"").append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		sb.append("JAVA_HOME=\"$DM_HOME/jdk\"").append(LINE_SEPARATOR);
		sb.append("INSTALL_LANGUAGE=").append(StringUtil.localeToString(Locale.SIMPLIFIED_CHINESE)).append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		sb.append("UNINSTALL_JAVA_LIBRARY_PATH=\"$DM_HOME/bin\"").append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		sb.append("#").append(LINE_SEPARATOR);
		// JVM_PARAMS stays empty unless the Darwin branch fills it; it is expanded unquoted later,
		// so an empty value adds no argument.
		sb.append("JVM_PARAMS=").append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		sb.append("#os name").append(LINE_SEPARATOR);
		sb.append("DIST_OS=`uname`").append(LINE_SEPARATOR);
		sb.append("if [ \"$DIST_OS\" = \"HP-UX\" -o \"$DIST_OS\" = \"HP-UX64\" ]").append(LINE_SEPARATOR);
		sb.append("then").append(LINE_SEPARATOR);
		sb.append("\t").append("DIST_OS=\"HP-UX\"").append(LINE_SEPARATOR);
		sb.append("\t").append("PATH=$PATH:/sbin:/usr/sbin:/usr/bin:/usr/local/bin").append(LINE_SEPARATOR);
		sb.append("\t").append("SHLIB_PATH=\"$UNINSTALL_JAVA_LIBRARY_PATH:$SHLIB_PATH\"").append(LINE_SEPARATOR);
		sb.append("\t").append("export SHLIB_PATH").append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		sb.append("elif [ \"$DIST_OS\" = \"SunOS\" ]").append(LINE_SEPARATOR);
		sb.append("then").append(LINE_SEPARATOR);
		sb.append("\t").append("DIST_OS=\"Solaris\"").append(LINE_SEPARATOR);
		sb.append("\t").append("LD_LIBRARY_PATH=\"$UNINSTALL_JAVA_LIBRARY_PATH:$LD_LIBRARY_PATH\"").append(LINE_SEPARATOR);
		sb.append("\t").append("export LD_LIBRARY_PATH").append(LINE_SEPARATOR);
		// On AIX, JAVA_HOME is moved to the bundled jre before the java command runs.
		sb.append("elif [ \"$DIST_OS\" = \"AIX\" ]").append(LINE_SEPARATOR);
		sb.append("then").append(LINE_SEPARATOR);
		sb.append("\t").append("JAVA_HOME=\"$DM_HOME/jdk/jre\"").append(LINE_SEPARATOR);
		sb.append("\t").append("LIBPATH=\"$UNINSTALL_JAVA_LIBRARY_PATH:$LIBPATH\"").append(LINE_SEPARATOR);
		sb.append("\t").append("export LIBPATH").append(LINE_SEPARATOR);
		sb.append("elif [ \"$DIST_OS\" = \"Linux\" ]").append(LINE_SEPARATOR);
		sb.append("then").append(LINE_SEPARATOR);
		sb.append("\t").append("LD_LIBRARY_PATH=\"$UNINSTALL_JAVA_LIBRARY_PATH:$LD_LIBRARY_PATH\"").append(LINE_SEPARATOR);
		sb.append("\t").append("export LD_LIBRARY_PATH").append(LINE_SEPARATOR);
		sb.append("elif [ \"$DIST_OS\" = \"Darwin\" ]").append(LINE_SEPARATOR);
		sb.append("then").append(LINE_SEPARATOR);
		sb.append("\t").append("JVM_PARAMS=\"-XstartOnFirstThread\"").append(LINE_SEPARATOR);
		sb.append("\t").append("DYLD_LIBRARY_PATH=\"$UNINSTALL_JAVA_LIBRARY_PATH:$DYLD_LIBRARY_PATH\"").append(LINE_SEPARATOR);
		sb.append("\t").append("export DYLD_LIBRARY_PATH").append(LINE_SEPARATOR);
		sb.append("elif [ \"$DIST_OS\" = \"FreeBSD\" ]").append(LINE_SEPARATOR);
		sb.append("then").append(LINE_SEPARATOR);
		sb.append("\t").append("LD_LIBRARY_PATH=\"$UNINSTALL_JAVA_LIBRARY_PATH:$LD_LIBRARY_PATH\"").append(LINE_SEPARATOR);
		sb.append("\t").append("export LD_LIBRARY_PATH").append(LINE_SEPARATOR);
		sb.append("fi").append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		// Passing -i as the first argument runs the command-line uninstaller class; that command
		// does not include $JVM_PARAMS. Any other argument runs the UI class.
		sb.append("if [ \"$1\" = \"-i\" ]").append(LINE_SEPARATOR);
		sb.append("then").append(LINE_SEPARATOR);
		sb.append("\t")
				.append("\"$JAVA_HOME/bin/java\" -Xms256m -Xmx2048m -XX:+PerfDisableSharedMem -Dnl=\"$INSTALL_LANGUAGE\" -Dfile.encoding=UTF-8 -Djava.library.path=\"$UNINSTALL_JAVA_LIBRARY_PATH\" -Djava.ext.dirs=\"$DM_HOME/jdk/jre/lib/ext\":\"$DM_HOME/uninstall/lib\":\"$DM_HOME/uninstall\" -DDM_HOME=\"$DM_HOME\" -Ddameng.log.file=\"$DM_HOME/uninstall/lib/log4j.xml\" com.norrolix.uninstall.cli.Uninstall \"$DM_HOME\"")
				.append(LINE_SEPARATOR);
		sb.append("else").append(LINE_SEPARATOR);
		sb.append("\t").append("\"$JAVA_HOME/bin/java\"");
		sb.append(" -Xms256m -Xmx2048m $JVM_PARAMS -XX:+PerfDisableSharedMem -Dnl=\"$INSTALL_LANGUAGE\" -Dfile.encoding=UTF-8 -Djava.library.path=\"$UNINSTALL_JAVA_LIBRARY_PATH\" -Djava.ext.dirs=\"$DM_HOME/jdk/jre/lib/ext\":\"$DM_HOME/uninstall/lib\":\"$DM_HOME/uninstall\" -DDM_HOME=\"$DM_HOME\" -Ddameng.log.file=\"$DM_HOME/uninstall/lib/log4j.xml\" com.norrolix.uninstall.ui.MainApplication").append(LINE_SEPARATOR);
		sb.append("fi").append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		// After HP-UX uninstalls, if jdk is still there but bin is gone, jdk is removed as the
		// owner of DM_HOME. The awk reads the third field of ls -ld, which is the owner name.
		sb.append("if [ \"$DIST_OS\" = \"HP-UX\" ]").append(LINE_SEPARATOR);
		sb.append("then").append(LINE_SEPARATOR);
		sb.append("\t").append("if [ -d \"$DM_HOME\" -a -d \"$DM_HOME/jdk\" -a ! -d \"$DM_HOME/bin\" ]").append(LINE_SEPARATOR);
		sb.append("\t").append("then").append(LINE_SEPARATOR);
		sb.append("\t").append("\t").append("dm_user=`ls -ld \"$DM_HOME/.\" 2>/dev/null | awk 'NR==1{print $3}'`").append(LINE_SEPARATOR);
		sb.append("\t").append("\t").append("su - \"$dm_user\" -c \"rm -rf \\\"$DM_HOME/jdk\\\"\" > /dev/null").append(LINE_SEPARATOR);
		sb.append("\t").append("fi").append(LINE_SEPARATOR);
		sb.append("fi").append(LINE_SEPARATOR);
		return sb.toString();
	}

	/**
	 * Gives the file name and the launcher's product/config names for each tool type. Any type
	 * that is not listed returns an empty string.
	 */
	private static String getToolName(int type) {
		switch (type) {
			case ClientToolConstant.TOOL_MANAGER: {
				return "manager";
			}
			case ClientToolConstant.TOOL_DTS: {
				return "dts";
			}
			case ClientToolConstant.TOOL_CONSOLE: {
				return "console";
			}
			case ClientToolConstant.TOOL_MONITOR: {
				return "monitor";
			}
			case ClientToolConstant.TOOL_ANALYZER: {
				return "analyzer";
			}
			case ClientToolConstant.TOOL_DBCA: {
				return "dbca";
			}
			case ClientToolConstant.TOOL_DMSERVICE:{
				return "dmservice";
			}
			case ClientToolConstant.TOOL_NCA:{
				return "nca";
			}
			case ClientToolConstant.TOOL_UNINSTALL:{
				return "uninstall";
			}
		}
		return "";
	}

	/**
	 * Used for the launcher's -os value; any OS code not listed, including 0, falls back to linux.
	 */
	private String getSwtOsName(int osType) {
		switch (osType) {
			case 2: {
				return "linux";
			}
			case 3: {
				return "solaris";
			}
			case 4: {
				return "aix";
			}
			case 6: {
				return "freebsd";
			}
			case 5: {
				return "hpux";
			}
			case 7: {
				return "macosx";
			}
		}
		return "linux";
	}

	/**
	 * On AIX, only PPC_64 uses gtk and every other arch uses motif; HP-UX always gets motif and
	 * macOS cocoa, and other codes fall back to gtk.
	 */
	private String getSwtWsName(int osType, int archType) {
		switch (osType) {
			case 2: {
				return "gtk";
			}
			case 4: {
				if (archType == PlatformConstant.ARCH_PPC_64)
					return "gtk";
				return "motif";
			}
			case 6: {
				return "gtk";
			}
			case 5: {
				return "motif";
			}
			case 7: {
				return "cocoa";
			}
		}
		return "gtk";
	}

	/**
	 * Unlike the two methods above, an unknown arch code throws rather than falling back. X86_64
	 * on Solaris (osType 3) maps to x86, and IA_64 maps to x86_64 only on Linux.
	 */
	private String getSwtArchName(int osType, int archType) {
		switch (archType) {
			case PlatformConstant.ARCH_ARM_64:
			case PlatformConstant.ARCH_LONGSON_64:
			case PlatformConstant.ARCH_SW_64: {
				return "x86_64";
			}
			case PlatformConstant.ARCH_X86:
			case PlatformConstant.ARCH_LONGSON_32: {
				return "x86";
			}
			case PlatformConstant.ARCH_X86_64: {
				// Solaris
				if (osType == 3) {
					return "x86";
				}
				return "x86_64";
			}
			case PlatformConstant.ARCH_PPC_64: {
				return "ppc64";
			}
			case PlatformConstant.ARCH_PPC: {
				return "ppc";
			}
			case PlatformConstant.ARCH_SPARC_32:
			case PlatformConstant.ARCH_FEITENG_64:
			case PlatformConstant.ARCH_FEITENG_32: {
				return "sparc";
			}
			case PlatformConstant.ARCH_SPARC_64: {
				return "sparc";
			}
			case PlatformConstant.ARCH_IA_64: {
				return osType == 2 ? "x86_64" : "ia64_32";
			}
			case PlatformConstant.ARCH_PPC64LE: {
				return "ppc64";
			}
			default: {
				throw new RuntimeException("不支持");
			}
		}
	}

	/**
	 * Returns an empty string for any OS/arch pair that is not listed; the generators use that
	 * empty string to skip pairs that have no platform directory.
	 */
	private static String getPlatformDirName(int osType, int archType) {
		switch (osType) {
			case 2: { // Linux
				switch (archType) {
					case PlatformConstant.ARCH_LONGSON_32: {
						return "loongson_x86";
					}
					case PlatformConstant.ARCH_LONGSON_64: {
						return "loongson_x64";
					}
					case PlatformConstant.ARCH_IA_64: {
						return "linux_ia64";
					}
					case PlatformConstant.ARCH_PPC: {
						return "linux_ppc";
					}
					case PlatformConstant.ARCH_PPC_64: {
						return "linux_ppc64";
					}
					case PlatformConstant.ARCH_X86: {
						return "linux_x86";
					}
					case PlatformConstant.ARCH_X86_64: {
						return "linux";
					}
					case PlatformConstant.ARCH_ARM_64: {
						return "aarch64";
					}
					case PlatformConstant.ARCH_FEITENG_64: {
						return "feiteng_x64";
					}
					case PlatformConstant.ARCH_FEITENG_32: {
						return "feiteng_x86";
					}
					case PlatformConstant.ARCH_PPC64LE: {
						return "linux_ppc64le";
					}
					default: {
						break;
					}
				}
				break;
			}
			case 3: { // Solaris
				switch (archType) {
					case PlatformConstant.ARCH_X86: {
						return "solaris_x86";
					}
					case PlatformConstant.ARCH_X86_64: {
						return "solaris_x64";
					}
					case PlatformConstant.ARCH_SPARC_64: {
						return "solaris_sparc_64";
					}
					case PlatformConstant.ARCH_SPARC_32: {
						return "solaris_sparc_32";
					}
					default: {
						break;
					}
				}
				break;
			}
			case 4: { // AIX
				switch (archType) {
					case PlatformConstant.ARCH_PPC: {
						return "aix_ppc";
					}
					case PlatformConstant.ARCH_PPC_64: {
						return "aix_ppc64";
					}
					default: {
						break;
					}
				}
				break;
			}
			case 6: { // FreeBSD
				switch (archType) {
					case PlatformConstant.ARCH_X86: {
						return "freebsd_x86";
					}
					case PlatformConstant.ARCH_X86_64: {
						return "freebsd_x64";
					}
					default: {
						break;
					}
				}
				break;
			}
			case 5: { // HP-UX
				switch (archType) {
					case PlatformConstant.ARCH_IA_64: {
						return "hpunix_ia64";
					}
					default: {
						break;
					}
				}
				break;
			}
			case 7: { // macosx
				switch (archType) {
					case PlatformConstant.ARCH_X86: {
						return "mac_x86";
					}
					case PlatformConstant.ARCH_X86_64: {
						return "mac_x64";
					}
					default: {
						break;
					}
				}
				break;
			}
			default: {
				break;
			}
		}
		return "";
	}

	/**
	 * 生成文件-1
	 * 
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		// The output root is deleted and recreated before each run, so files from earlier runs do
		// not remain.
		File dirFile = new File("k:\\test\\toolqq");

		FileUtil.delete(dirFile);
		dirFile.mkdirs();

		// The three generators write to separate file names, so their order does not matter;
		// uninstall.sh goes to a different directory from the tool scripts.
		createRCPToolScripts(dirFile);

		createShellToolScripts(dirFile);

		createUninstallScripts(dirFile);
	}

	public static void createRCPToolScripts(File dirFile) throws IOException {
		List<Integer> clientToolTypeList = new ArrayList<Integer>();
		// The tool type codes 1 to 5 are the only types generated here.
		for (int i = 1; i <= 5; i++) {
			clientToolTypeList.add(i);
		}
		for (int clientToolType : clientToolTypeList) {
			String dirName = "";
			ToolStartupFileWriter create = null;
			// Walks OS codes 2 to 7, skipping 6, and for each one walks arch codes 1 to 14; the
			// empty-name check below drops pairs with no platform directory.
			for (int m = 2; m <= 7; m++) {
				// 跳过freebsd
				if (m == 6) {
					continue;
				}
				for (int n = 1; n <= 14; n++) {
					// 跳过mac X86_32的
					if (m == 7 && n == PlatformConstant.ARCH_X86) {
						continue;
					}
					// 跳过linux的aarch64
					if (m == 2 && n == PlatformConstant.ARCH_ARM_64) {
						continue;
					}
					dirName = getPlatformDirName(m, n);
					if (StringUtil.isEmpty(dirName)) {
						continue;
					}

					// Example with Globals.DM8 true: Linux ARCH_X86_64 maps to "linux", so the
					// file goes under linux/source_dm8/tool rather than linux/tool/dm8.
					File platformDirFile = new File(dirFile, new StringBuilder(dirName).append("/tool/").append((Globals.DM8 ? "dm8" : "dm7")).toString());
					if (m == 2 && n == PlatformConstant.ARCH_X86_64) {
						platformDirFile = new File(dirFile, new StringBuilder(dirName).append("/source_").append((Globals.DM8 ? "dm8" : "dm7")).append("/tool").toString());
					}
					if (!platformDirFile.exists()) {
						platformDirFile.mkdirs();
					}

					// A new writer is needed for each file because createToolStartupFileContent
					// keeps appending to the instance buffer.
					create = new ToolStartupFileWriter();
					// These scripts get no extension; the shell-tool and uninstall scripts get
					// ".sh".
					String fileName = getToolName(clientToolType);
					FileUtil.writeText(new File(platformDirFile, fileName), create.createToolStartupFileContent(m, clientToolType, n), "UTF-8");
				}
			}
		}
	}

	public static void createShellToolScripts(File dirFile) throws IOException {
		List<Integer> clientToolTypeList = new ArrayList<Integer>();
		clientToolTypeList.add(ClientToolConstant.TOOL_DBCA);
		clientToolTypeList.add(ClientToolConstant.TOOL_DMSERVICE);
		clientToolTypeList.add(ClientToolConstant.TOOL_NCA);
		for (int clientToolType : clientToolTypeList) {
			String dirName = "";
			ToolStartupFileWriter create = null;
			for (int m = 2; m <= 7; m++) {
				// 跳过freebsd
				if (m == 6) {
					continue;
				}
				// Same OS and arch walk as the launcher scripts, except that on Linux only
				// FEITENG_32, FEITENG_64 and X86_64 are written.
				for (int n = 1; n <= 14; n++) {
					// 跳过linux中除x86_64,feiteng_x86,feiteng_x64以外的架构
					if (m == 2 && n != PlatformConstant.ARCH_FEITENG_32 && n != PlatformConstant.ARCH_FEITENG_64 && n != PlatformConstant.ARCH_X86_64) {
						continue;
					}

					// 跳过mac X86_32的
					if (m == 7 && n == PlatformConstant.ARCH_X86) {
						continue;
					}

					dirName = getPlatformDirName(m, n);
					if (StringUtil.isEmpty(dirName)) {
						continue;
					}

					File platformDirFile = new File(dirFile, new StringBuilder(dirName).append("/tool/").append((Globals.DM8 ? "dm8" : "dm7")).toString());
					if (m == 2 && n == PlatformConstant.ARCH_X86_64) {
						platformDirFile = new File(dirFile, new StringBuilder(dirName).append("/source_").append((Globals.DM8 ? "dm8" : "dm7")).append("/tool").toString());
					}
					if (!platformDirFile.exists()) {
						platformDirFile.mkdirs();
					}

					String fileName = getToolName(clientToolType);
					fileName += ".sh";

					create = new ToolStartupFileWriter();
					FileUtil.writeText(new File(platformDirFile, fileName), create.createToolStartupFileContent(m, clientToolType, n), "UTF-8");

				}
			}
		}
	}
	
	public static void createUninstallScripts(File dirFile) throws IOException {
		List<Integer> clientToolTypeList = new ArrayList<Integer>();
		clientToolTypeList.add(ClientToolConstant.TOOL_UNINSTALL);
		for (int clientToolType : clientToolTypeList) {
			String dirName = "";
			ToolStartupFileWriter create = null;
			// The check below skips every OS code except 2, so only Linux uninstall scripts are
			// written, and only for the three arches allowed by the next filter.
			for (int m = 2; m <= 7; m++) {
				// 只生成linux的
				if( m!=2){
					continue;
				}
				// This loop stops at 13, not 14 as in the tool loops.
				for (int n = 1; n <= 13; n++) {
					// 跳过linux中除x86_64,feiteng_x86,feiteng_x64以外的架构
					if (m == 2 && n != PlatformConstant.ARCH_FEITENG_32 && n != PlatformConstant.ARCH_FEITENG_64 && n != PlatformConstant.ARCH_X86_64) {
						continue;
					}
					
					// 跳过mac中除X64以外的架构
					if (m == 7 && n != PlatformConstant.ARCH_X86_64) {
						continue;
					}

					dirName = getPlatformDirName(m, n);
					if (StringUtil.isEmpty(dirName)) {
						continue;
					}

					// Uninstall scripts go to <dir>/exe, except Linux X86_64, which writes
					// straight into its platform directory.
					File platformDirFile = new File(dirFile, new StringBuilder(dirName).append("/exe").toString());
					if (m == 2 && n == PlatformConstant.ARCH_X86_64) {
						platformDirFile = new File(dirFile, dirName);
					}
					if (!platformDirFile.exists()) {
						platformDirFile.mkdirs();
					}

					String fileName = getToolName(clientToolType);
					fileName += ".sh";

					create = new ToolStartupFileWriter();
					// osType and arch are passed in, but the script text itself picks the library
					// variable at run time.
					FileUtil.writeText(new File(platformDirFile, fileName), create.createUninstallFileContent(m, n), "UTF-8");

				}
			}
		}
	}
}
