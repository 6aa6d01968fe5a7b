/*
 * Installs and removes two .NET assemblies, DmProvider and EFDmProvider, in the global assembly
 * cache by running gacutil.exe from the bin folder under a given home directory, and adds or
 * removes their DbProviderFactories entries in up to four machine.config files (v2 and v4, 32- and
 * 64-bit). installEFDmProvider runs gacutil /if for both assemblies and then rewrites each config
 * with entries whose Version and PublicKeyToken are read back through gacutil /l, so the
 * assemblies must be in the cache before the configs are edited. uninstallEFDmProvider runs
 * gacutil /u and removes the same nodes. Both paths end in a verify method that lists the cache
 * again and re-parses every config that exists. The config paths are fixed at class load from the
 * winDir environment value, and createEDFScript separately writes batch files that repeat the
 * gacutil steps.
 */
package com.norrolix.install.util;

import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.xml.XMLException;
import com.norrolix.common.xml.XMLHandlerFactory;
import com.norrolix.common.xml.XMLReader;
import com.norrolix.common.xml.XMLWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *         该类主要用来进行安装和卸载DmProvider和EFDmProvider
 *         
 *         介绍Windows相关的几个概念
 *         WindowsDirectory   c:\windows
 *         %WinDir%一般就是Directory的环境变量
 *         MachineDirectory   c:\windows\microsoft.net\Framework\v2.0.50727\config\machine
 */
public class DmProviderInstallUtil {
    
    //DmProvider相关常量
    private final static String DM_PROVIDER_DLL_NAME = "DmProvider.dll";
    private final static String DM_PROVIDER_NAME = "DmProvider";
    /**
     * Every gacutil call in this class uses this executable from dmHome\bin: /if to install a dll,
     * /u to uninstall by assembly name, /l to list cached assemblies.
     */
    private final static String INSTALL_DM_PROVIDER_EXE_NAME = "gacutil.exe";
    //EDFDMProvider相关常量
    private final static String EDF_DM_PROVIDER_DLL_NAME = "EFDmProvider.dll";
    private final static String EDF_DM_PROVIDER_NAME = "EFDmProvider";
    /**
     * These batch files are written to dmHome\bin by createEDFScript only; the install and
     * uninstall methods run gacutil directly and never execute them.
     */
    private final static String EDF_DM_PROVIDER_INSTALL_SCRIPT_NAME = "EFDmProvider_Install.bat";
    private final static String EDF_DM_PROVIDER_UNINSTALL_SCRIPT_NAME = "EFDmProvider_Uninstall.bat";
    //machine.config相关
    private final static String DM_DATA_PROVIDER_NAME = "DM Data Provider";
    /**
     * These two values are written as the name attribute of the added entries and are also the
     * keys used, trimmed and case-insensitively, to find those entries again.
     */
    private final static String EF_DM_DATA_PROVIDER_NAME = "EF Dm Data Provider";
    /**
     * Both words must appear in a gacutil /l output line for it to count as an assembly line; they
     * are also the map keys looked up by getPublicKeyTokenForAssembly.
     */
    private final static String ASSEMBLY_KEY_NAME_VERSION = "Version";
    private final static String ASSEMBLY_KEY_NAME_PUBLICKEYTOKEN = "PublicKeyToken";
    //machine是有32位和64位
    private final static String MACHINE_CONFIG_V2_FILE_PATH = getWinEnv("winDir") + "\\Microsoft.NET\\Framework\\v2.0.50727\\config\\machine.config" ;   
    private final static String MACHINE_CONFIG_V4_FILE_PATH = getWinEnv("winDir") + "\\Microsoft.NET\\Framework\\v4.0.30319\\config\\machine.config";
    private final static String MACHINE_CONFIG_V2_X64_FILE_PATH = getWinEnv("winDir") + "\\Microsoft.NET\\Framework64\\v2.0.50727\\config\\machine.config";
    private final static String MACHINE_CONFIG_V4_X64_FILE_PATH = getWinEnv("winDir") + "\\Microsoft.NET\\Framework64\\v4.0.30319\\config\\machine.config";

    /**
     * 确认安装的Net的版本号和isNew是否相符合,如isNew为true,version为4,则要求安装的Net的版本号必须大于等于4
     * 如isNew为false,version为2,则要求安装的Net的版本号必须小于等于2
     * @param isNew
     * @param version
     * @return
     */
    public static boolean installedNet(boolean isNew, int version) {
       
        //c:\windows\Microsoft.NET\Framework
        String windowsDirStr = getWinEnv("winDir");
        // Falls back to C:\WINDOWS when the environment lookup fails and getWinEnv returns an
        // empty string.
        if(StringUtil.isEmpty(windowsDirStr)) {
            windowsDirStr = "C:\\WINDOWS";
        }
        // Only the 32-bit Framework folder is scanned; the Framework64 folder is not consulted
        // here.
        String netDirStr = windowsDirStr + SystemUtil.FILE_SEPARATOR +"Microsoft.NET\\Framework";
        //c:\windows\Microsoft.NET\Framework
        File netDirFile = new File(netDirStr);
        
        //NET没有安装
        if(!netDirFile.exists()) {
            return false;
        }
        File[] netDirFiles = netDirFile.listFiles();
        if(netDirFiles == null || netDirFiles.length == 0) {
            return false;
        }
        
        // Returns true at the first folder that satisfies the comparison, so a single matching
        // folder is enough whatever other folders exist.
        for(File oneNetDir : netDirFiles) {
            
            if(!oneNetDir.isDirectory()) {
                continue;
            }
            
            String oneNetDirStr = oneNetDir.getName();

            // Names shorter than four characters are skipped because charAt(3) below would throw
            // for them.
            if(oneNetDirStr.length() < 4) {
                continue;
            }

            // Takes the 2nd and 4th characters of the folder name, so "v2.0.50727" gives "20" and
            // "v4.0.30319" gives "40"; the major version compared is that number divided by ten.
            String netVersionStr = oneNetDirStr.charAt(1) + "" + oneNetDirStr.charAt(3);
            //oneNetDirStr不一定为Net的版本号,需要进一步确定
            if(!StringUtil.isInteger(netVersionStr)) {
                // Folders whose two sampled characters are not digits, such as ones not named like
                // a version, are ignored.
                continue;
            }
    
            int netVersion = Integer.valueOf(netVersionStr) / 10; 
            // With isNew=true and version=4, "v4.0.30319" gives 40/10=4 and 4>=4 returns true.
            // With isNew=false and version=2, "v2.0.50727" gives 2<=2 and returns true, while
            // "v4.0.30319" alone would not.
            if(isNew) {
                //要求是4版本或者是4以上的版本
                if(netVersion >= version) {
                    return true;              
                }
            }else {
                //要求是2版本或者是2以下的版本
                if(netVersion <= version) {
                    return true;
                }
            } 
        }
        
        return false;
        
    }

    /**
     * 获取windows的环境信息
     * @param arg
     * @return
     */
    private static String getWinEnv(String arg) {
        
        try {
            // cmd expands %arg% and echo prints the result; only the first output line is read,
            // and it is returned as the value.
            Process process = Runtime.getRuntime().exec("cmd /c echo %" + arg + "%");
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            
            String value = br.readLine();
            
            // On a 64-bit JVM the returned programfiles value gets " (x86)" appended, so the path
            // points at the 32-bit program folder. No other variable is changed.
            if(arg.equalsIgnoreCase("programfiles") && System.getProperty("sun.arch.data.model").equals("64")) {
                value += " (x86)";
            }
            
            return value;
            
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // Reached only on IOException, so callers receive an empty string instead of an exception.
        return "";
    }

    /**
     * 安装DmProvider和EFDmProvider
     * 
     * @param dmHome
     */
    public static boolean installEFDmProvider(String dmHome) {

        String binDirPath = dmHome + SystemUtil.FILE_SEPARATOR + "bin";

        // Arguments are passed as an array, so a dmHome containing spaces stays one argument
        // without extra quoting.
        String[] commandDmProviderArr = new String[] { binDirPath + SystemUtil.FILE_SEPARATOR + INSTALL_DM_PROVIDER_EXE_NAME, "/if", binDirPath + SystemUtil.FILE_SEPARATOR + DM_PROVIDER_DLL_NAME };
        String[] commandEDFDmProviderArr = new String[] { binDirPath + SystemUtil.FILE_SEPARATOR + INSTALL_DM_PROVIDER_EXE_NAME, "/if", binDirPath + SystemUtil.FILE_SEPARATOR + EDF_DM_PROVIDER_DLL_NAME };

        Process process;
        try {
            process = Runtime.getRuntime().exec(commandDmProviderArr);
            // Each install is awaited before the next starts. Exceptions are only printed, so the
            // method still goes on to edit the configs and verify.
            process.waitFor();
            process = Runtime.getRuntime().exec(commandEDFDmProviderArr);
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Must follow the gacutil installs, because the entries it writes take their Version and
        // PublicKeyToken from gacutil /l, which only reports cached assemblies.
        addNetXMLNodeForEFDmProvider(dmHome);
        
        // The result reflects the actual cache and config state rather than the exit codes of the
        // processes above.
        return verifyInstallEFDmProvider(dmHome);

    }
    
    /**
     * 卸载DmProvider和EFDmProvider
     * @param dmHome
     */
    public static boolean uninstallEFDmProvider(String dmHome) {
        
        String binDirPath = dmHome + SystemUtil.FILE_SEPARATOR + "bin";
        
        // Uninstall passes the assembly names without .dll, unlike install, which passes dll
        // paths.
        String[] commandDmProviderArr = new String[] { binDirPath + SystemUtil.FILE_SEPARATOR + INSTALL_DM_PROVIDER_EXE_NAME, "/u", DM_PROVIDER_NAME };
        String[] commandEDFDmProviderArr = new String[] { binDirPath + SystemUtil.FILE_SEPARATOR + INSTALL_DM_PROVIDER_EXE_NAME, "/u", EDF_DM_PROVIDER_NAME };
        
        Process process;
        try {
            process = Runtime.getRuntime().exec(commandDmProviderArr);
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            //先等待返回,然后在去卸载EFDmProvider
            while(br.readLine() != null);
                
            process = Runtime.getRuntime().exec(commandEDFDmProviderArr);
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            //先等待返回,然后在去修改Net等
            while(br.readLine() != null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // Runs even if gacutil could not be started, since the IOException is caught and only
        // printed.
        deleteNetXMLNodeForEFDmProvider();
        
        return verifyUninstallEFDmProvider(dmHome);
    }
    
    /**
     * 在machine的XML节点上添加EF Dm Data Provider
     * 
     * <system.data>
     *     <DbProviderFactories>
     *         <add name="DM Data Provider" invariant="Dm" description="DM .Net Framework Data Provider" type="Dm.DmClientFactory, DmProvider, Version=..., Culture=neutral, PublicKeyToken=..." />
     *         <add name="EF Dm Data Provider" invariant="EFDmProvider" description="EF Provider for Dm Server" type="EFDmProvider.EFDmProviderFactory, EFDmProvider, Version=..., Culture=neutral, PublicKeyToken=..." />
     *     </DbProviderFactories>
     * </system.data>
     * 
     */
    public static void addNetXMLNodeForEFDmProvider(String dmHome) {
        
        addNetXMLNodeForEFDmProvider(dmHome, MACHINE_CONFIG_V2_FILE_PATH);
        addNetXMLNodeForEFDmProvider(dmHome, MACHINE_CONFIG_V4_FILE_PATH);
        addNetXMLNodeForEFDmProvider(dmHome, MACHINE_CONFIG_V2_X64_FILE_PATH);
        addNetXMLNodeForEFDmProvider(dmHome, MACHINE_CONFIG_V4_X64_FILE_PATH);
        
    }
    
    /**
     * Entries are rebuilt on every call: any existing DM and EF entries are removed first, then
     * both are appended fresh, so repeated installs leave one pair per file.
     */
    public static void addNetXMLNodeForEFDmProvider(String dmHome, String configFilePath) {
        
        File file = new File(configFilePath);
        
        // A missing config file, for example the Framework64 ones on a 32-bit system, is skipped
        // without error.
        if(!file.exists() || !file.isFile()) {
            return;
        }
        
        XMLReader xmlReader = XMLHandlerFactory.getXMLReader();
        XMLWriter xmlWriter = XMLHandlerFactory.getXMLWriter();
        Object document;
        Object node;
        try {
            
            document = xmlReader.parse(file);
            
            //如果节点存在,则进行删除.保证不出现重复的节点
            node = getDmProviderNode(document);
            if(node != null) {
                xmlWriter.removeNode(node);
            }
            node = getEFDmProviderNode(document);
            if(node != null) {
                xmlWriter.removeNode(node);
            }
            
            node = xmlReader.getRootElement(document);
            Object systemData = xmlReader.getNode(node, "system.data");
            node = xmlReader.getNode(systemData, "DbProviderFactories");
            
            // Without a system.data/DbProviderFactories element no entries are added, but the
            // document, already stripped of any old entries, is still written back below.
            if(node != null) {
                
                Object dmProviderNode = xmlWriter.addChildElement(node, "add");
                xmlWriter.addAttribute(dmProviderNode, "name", DM_DATA_PROVIDER_NAME);
                xmlWriter.addAttribute(dmProviderNode, "invariant", "Dm");
                xmlWriter.addAttribute(dmProviderNode, "description", "DM .Net Framework Data Provider");
                // Each getPublicKeyTokenForAssembly call starts its own gacutil /l process, so
                // building the two type strings runs gacutil four times per config file.
                xmlWriter.addAttribute(dmProviderNode, "type", "Dm.DmClientFactory, " + DM_PROVIDER_NAME +", Version=" + getPublicKeyTokenForAssembly(dmHome, DM_PROVIDER_NAME, ASSEMBLY_KEY_NAME_VERSION) + ", Culture=neutral, PublicKeyToken=" + getPublicKeyTokenForAssembly(dmHome, DM_PROVIDER_NAME, ASSEMBLY_KEY_NAME_PUBLICKEYTOKEN));
                
                Object efdmProviderNode = xmlWriter.addChildElement(node, "add");
                xmlWriter.addAttribute(efdmProviderNode, "name", EF_DM_DATA_PROVIDER_NAME);
                xmlWriter.addAttribute(efdmProviderNode, "invariant", EDF_DM_PROVIDER_NAME);
                xmlWriter.addAttribute(efdmProviderNode, "description", "EF Provider for Dm Server");
                xmlWriter.addAttribute(efdmProviderNode, "type", EDF_DM_PROVIDER_NAME + ".EFDmProviderFactory, " + EDF_DM_PROVIDER_NAME + ", Version=" + getPublicKeyTokenForAssembly(dmHome, EDF_DM_PROVIDER_NAME, ASSEMBLY_KEY_NAME_VERSION) + ", Culture=neutral, PublicKeyToken=" + getPublicKeyTokenForAssembly(dmHome, EDF_DM_PROVIDER_NAME, ASSEMBLY_KEY_NAME_PUBLICKEYTOKEN));
            
            }
            // Saves the modified document over the original file. If parsing or editing throws an
            // XMLException, this line is skipped and the file is left as it was.
            xmlWriter.write(document, file);
            
        } catch (XMLException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 在machine的XML节点上删除EF Dm Data Provider
     * 
     * <system.data>
     *     <DbProviderFactories>
     *         <add name="DM Data Provider" invariant="Dm" description="DM .Net Framework Data Provider" type="Dm.DmClientFactory, DmProvider, Version=..., Culture=neutral, PublicKeyToken=..." />
     *         <add name="EF Dm Data Provider" invariant="EFDmProvider" description="EF Provider for Dm Server" type="EFDmProvider.EFDmProviderFactory, EFDmProvider, Version=..., Culture=neutral, PublicKeyToken=..." />
     *     </DbProviderFactories>
     * </system.data>
     * 
     */
    public static void deleteNetXMLNodeForEFDmProvider() {
        
        deleteNetXMLNodeForEFDmProvider(MACHINE_CONFIG_V2_FILE_PATH);
        deleteNetXMLNodeForEFDmProvider(MACHINE_CONFIG_V4_FILE_PATH);
        deleteNetXMLNodeForEFDmProvider(MACHINE_CONFIG_V2_X64_FILE_PATH);
        deleteNetXMLNodeForEFDmProvider(MACHINE_CONFIG_V4_X64_FILE_PATH);
        
    }

    /**
     * Removes the DM and EF entries from one config and writes the file back. It has no catch, so
     * any exception from parse, removeNode or write reaches the caller, which here is
     * uninstallEFDmProvider.
     */
    public static void deleteNetXMLNodeForEFDmProvider(String configFilePath) {
        
        File file = new File(configFilePath);
        
        if(!file.exists() || !file.isFile()) {
            return;
        }
        
        XMLReader xmlReader = XMLHandlerFactory.getXMLReader();
        XMLWriter xmlWriter = XMLHandlerFactory.getXMLWriter();
        Object document = xmlReader.parse(file);
        
        // Despite the variable name, this first lookup finds the DM Data Provider entry; the EF
        // entry is found next.
        Object efdmProviderNode = getDmProviderNode(document);
        if(efdmProviderNode != null) {
            xmlWriter.removeNode(efdmProviderNode);
        }
        
        efdmProviderNode = getEFDmProviderNode(document);
        if(efdmProviderNode != null) {
            xmlWriter.removeNode(efdmProviderNode);
        }
        
        xmlWriter.write(document, file);
        
    }
    
    /**
     * Returns null for a null document, which lets the verify methods pass null for configs that
     * do not exist and treat them as having no entry.
     */
    public static Object getEFDmProviderNode(Object document) {
        
        if(document == null) {
            return null;
        }
        
        XMLReader xmlReader = XMLHandlerFactory.getXMLReader();
        
        Object node = xmlReader.getRootElement(document);
        Object systemData = xmlReader.getNode(node, "system.data");
        node = xmlReader.getNode(systemData, "DbProviderFactories");
        
        List<Object> addNodeList = xmlReader.getNodeList(node, "add");
        // Returns the first add element whose trimmed name equals "EF Dm Data Provider" ignoring
        // case, for example " ef dm data provider ", or null if none matches.
        for(Object addNode : addNodeList) {
            String addNameValue = StringUtil.trimToEmpty(xmlReader.getAttributeValue(addNode, "name"));
            //属性name不区分大小写
            if(addNameValue.equalsIgnoreCase(EF_DM_DATA_PROVIDER_NAME)) {
                return addNode;
            }
        }
        
        return null;
        
    }
    
    /**
     * Same walk as getEFDmProviderNode, matching the "DM Data Provider" name instead.
     */
    public static Object getDmProviderNode(Object document) {
        
        if(document == null) {
            return null;
        }
        
        XMLReader xmlReader = XMLHandlerFactory.getXMLReader();
        
        Object node = xmlReader.getRootElement(document);
        Object systemData = xmlReader.getNode(node, "system.data");
        node = xmlReader.getNode(systemData, "DbProviderFactories");
        
        List<Object> addNodeList = xmlReader.getNodeList(node, "add");
        for(Object addNode : addNodeList) {
            String addNameValue = StringUtil.trimToEmpty(xmlReader.getAttributeValue(addNode, "name"));
            //属性name不区分大小写
            if(addNameValue.equalsIgnoreCase(DM_DATA_PROVIDER_NAME)) {
                return addNode;
            }
        }
        
        return null;
        
    }
    
    /**
     * 通过gacutil获取已安装的Assembly信息
     * @param dmHome
     * @return
     */
    public static List<String> getAssemblyList(String dmHome) {
        
        // Lists the whole cache with gacutil /l and keeps only the trimmed lines that contain both
        // Version and PublicKeyToken, which are the assembly display-name lines.
        String binDirPath = dmHome + SystemUtil.FILE_SEPARATOR + "bin";
        
        String[] commandArr = new String[] {binDirPath + SystemUtil.FILE_SEPARATOR + INSTALL_DM_PROVIDER_EXE_NAME, "/l"};
        
        List<String> assemblyList = new ArrayList<String>();
        
        try {
            
            Process process = Runtime.getRuntime().exec(commandArr);
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String value = "";
            while((value = br.readLine()) != null) {
                value = StringUtil.trimToEmpty(value);
                if(!value.contains(ASSEMBLY_KEY_NAME_VERSION) || !value.contains(ASSEMBLY_KEY_NAME_PUBLICKEYTOKEN)) {
                    continue;
                }
                assemblyList.add(value);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // Returns an empty list when gacutil cannot be started, so both verify methods then see
        // neither assembly.
        return assemblyList;
        
    }
    
    /**
     * 通过gacutil获取指定Assembly信息中对应的键值
     * @param dmHome
     * @param name
     * @param key
     * @return
     */
    public static String getPublicKeyTokenForAssembly(String dmHome, String name, String key) {
        
        String binDirPath = dmHome + SystemUtil.FILE_SEPARATOR + "bin";
        
        // Passing the assembly name after /l narrows the listing to that assembly; the first
        // qualifying line is the one parsed.
        String[] commandArr = new String[] {binDirPath + SystemUtil.FILE_SEPARATOR + INSTALL_DM_PROVIDER_EXE_NAME, "/l", name};
        
        String assemblyStr = ""; 
        try {
            
            Process process = Runtime.getRuntime().exec(commandArr);
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String value = "";
            while((value = br.readLine()) != null) {
                value = StringUtil.trimToEmpty(value);
                if(value.contains(ASSEMBLY_KEY_NAME_VERSION) && value.contains(ASSEMBLY_KEY_NAME_PUBLICKEYTOKEN)) {
                    assemblyStr = value;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        String[] strArr = assemblyStr.split(",");
        Map<String, String> map = new HashMap<String, String>();
        for(String strTmp : strArr) {
            strTmp = StringUtil.trimToEmpty(strTmp);
            String[] tmpArr = strTmp.split("=");
            if(tmpArr.length == 2) {
                map.put(StringUtil.trimToEmpty(tmpArr[0]), StringUtil.trimToEmpty(tmpArr[1]));
            }else {
                // Parts without exactly one "=" are stored with their own text as both key and
                // value. If no line matched, the only part is "" and the lookup below returns
                // null.
                map.put(StringUtil.trimToEmpty(tmpArr[0]), StringUtil.trimToEmpty(tmpArr[0]));    
            }
        }
        
        // Any key present in the display name can be looked up, not only PublicKeyToken; the
        // install code also asks for Version.
        return map.get(key);
        
    }
    
    public static boolean verifyInstallEFDmProvider(String dmHome) {
    
        List<String> assemblyList = getAssemblyList(dmHome);
        
        boolean edfDmProviderFlag = false;
        boolean dmProviderFlag = false;
        for(String tmpStr : assemblyList) {
            // startsWith counts any cache line beginning with the name. EFDmProvider lines do not
            // begin with DmProvider, so the two flags stay independent.
            if(tmpStr.startsWith(DM_PROVIDER_NAME)) {
                dmProviderFlag = true;
            }
            if(tmpStr.startsWith(EDF_DM_PROVIDER_NAME)) {
                edfDmProviderFlag = true;
            }
            // Stops scanning once both assemblies have been seen.
            if(dmProviderFlag && edfDmProviderFlag) {
                break;
            }
        }
        
        XMLReader xmlReader = XMLHandlerFactory.getXMLReader();
        Object v2Document = null;
        Object v4Document = null;
        Object v2X64Document = null;
        Object v4X64Document = null;

        File v2File = new File(MACHINE_CONFIG_V2_FILE_PATH);
        File v4File = new File(MACHINE_CONFIG_V4_FILE_PATH);
        File v2X64File = new File(MACHINE_CONFIG_V2_X64_FILE_PATH);
        File v4X64File = new File(MACHINE_CONFIG_V4_X64_FILE_PATH);
        
        try {
            
            if(v2File.exists() && v2File.isFile()) {
                v2Document = xmlReader.parse(v2File);
            }
            if(v4File.exists() && v4File.isFile()) {
                v4Document = xmlReader.parse(v4File);
            }
            if(v2X64File.exists() && v2X64File.isFile()) {
                v2X64Document = xmlReader.parse(v2X64File);
            }
            if(v4X64File.exists() && v4X64File.isFile()) {
                v4X64Document = xmlReader.parse(v4X64File);
            }
            
        }catch (Exception e) {
            e.printStackTrace();
            // A config that exists but fails to parse makes verification fail outright.
            return false;
        }
        
        //不存在的machine.config不参与校验
        if(dmProviderFlag && edfDmProviderFlag) {
            // Each config that exists must hold the EF Dm Data Provider entry; configs that do not
            // exist pass. The DM Data Provider entry is not checked here.
            if((v2Document == null || getEFDmProviderNode(v2Document) != null) && (v4Document == null || getEFDmProviderNode(v4Document) != null) && (v2X64Document == null || getEFDmProviderNode(v2X64Document) != null) && (v4X64Document == null || getEFDmProviderNode(v4X64Document) != null)) {
                return true;
            }
        }
        
        // Also reached when either assembly is missing from the cache, whatever the configs
        // contain.
        return false;
        
    }
    
    public static boolean verifyUninstallEFDmProvider(String dmHome) {
         
        List<String> assemblyList = getAssemblyList(dmHome);
        
        boolean edfDmProviderFlag = false;
        boolean dmProviderFlag = false;
        for(String tmpStr : assemblyList) {
            if(tmpStr.startsWith(DM_PROVIDER_NAME)) {
                dmProviderFlag = true;
            }
            if(tmpStr.startsWith(EDF_DM_PROVIDER_NAME)) {
                edfDmProviderFlag = true;
            }
        }
        //卸载之后,Assembly列表中不应包含DmProvider或EFDmProvider
        if(dmProviderFlag || edfDmProviderFlag) {
            return false;
        }
        
        XMLReader xmlReader = XMLHandlerFactory.getXMLReader();
        Object v2Document = null;
        Object v4Document = null;
        Object v2X64Document = null;
        Object v4X64Document = null;

        File v2File = new File(MACHINE_CONFIG_V2_FILE_PATH);
        File v4File = new File(MACHINE_CONFIG_V4_FILE_PATH);
        File v2X64File = new File(MACHINE_CONFIG_V2_X64_FILE_PATH);
        File v4X64File = new File(MACHINE_CONFIG_V4_X64_FILE_PATH);
        
        try {
            
            if(v2File.exists() && v2File.isFile()) {
                v2Document = xmlReader.parse(v2File);
            }
            if(v4File.exists() && v4File.isFile()) {
                v4Document = xmlReader.parse(v4File);
            }
            if(v2X64File.exists() && v2X64File.isFile()) {
                v2X64Document = xmlReader.parse(v2X64File);
            }
            if(v4X64File.exists() && v4X64File.isFile()) {
                v4X64Document = xmlReader.parse(v4X64File);
            }
            
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
        // getEFDmProviderNode returns null for configs that were not parsed, so missing files
        // count as having no entry. Only the EF entry is checked, not the DM one.
        if(getEFDmProviderNode(v2Document) == null && getEFDmProviderNode(v4Document) == null && getEFDmProviderNode(v2X64Document) == null && getEFDmProviderNode(v4X64Document) == null) {
            return true;
        }else {
            return false;
        }
        
    }
      
    /**
     * 生成安装和卸载脚本
     * @param dmHome
     */
    public static void createEDFScript(String dmHome) {
        
        StringBuffer createSB = new StringBuffer();
        // The gacutil path is quoted so the batch line still works when dmHome contains spaces.
        createSB
            .append("\"")
            .append(dmHome)
            .append(SystemUtil.FILE_SEPARATOR)
            .append("bin")
            .append(SystemUtil.FILE_SEPARATOR)
            .append(INSTALL_DM_PROVIDER_EXE_NAME)
            .append("\"");
        createSB
            .append(" ")
            .append(" /if ")
            .append(DM_PROVIDER_DLL_NAME)
            .append(SystemUtil.LINE_SEPARATOR);
        createSB
            .append("\"")
            .append(dmHome)
            .append(SystemUtil.FILE_SEPARATOR)
            .append("bin")
            .append(SystemUtil.FILE_SEPARATOR)
            .append(INSTALL_DM_PROVIDER_EXE_NAME)
            .append("\"");
        createSB
            .append(" ")
            .append(" /if ")
            .append(EDF_DM_PROVIDER_DLL_NAME)
            .append(SystemUtil.LINE_SEPARATOR);
        // Each script ends with pause, so the console window stays open after the commands run.
        createSB.append("pause");
        
        StringBuffer uninstallSB = new StringBuffer();
        uninstallSB
            .append("\"")
            .append(dmHome)
            .append(SystemUtil.FILE_SEPARATOR)
            .append("bin")
            .append(SystemUtil.FILE_SEPARATOR)
            .append(INSTALL_DM_PROVIDER_EXE_NAME)
            .append("\"");
        uninstallSB
            .append(" ")
            .append(" /u ")
            .append(FileUtil.getFileNameWithoutExtension(DM_PROVIDER_DLL_NAME))
            .append(SystemUtil.LINE_SEPARATOR);
        uninstallSB
            .append("\"")
            .append(dmHome)
            .append(SystemUtil.FILE_SEPARATOR)
            .append("bin")
            .append(SystemUtil.FILE_SEPARATOR)
            .append(INSTALL_DM_PROVIDER_EXE_NAME)
            .append("\"");
        uninstallSB
            .append(" ")
            .append(" /u ")
            .append(FileUtil.getFileNameWithoutExtension(EDF_DM_PROVIDER_DLL_NAME))
            .append(SystemUtil.LINE_SEPARATOR);
        uninstallSB.append("pause");

        String installFilePath = dmHome + SystemUtil.FILE_SEPARATOR + "bin" + SystemUtil.FILE_SEPARATOR + EDF_DM_PROVIDER_INSTALL_SCRIPT_NAME;
        String uninstallFilePath = dmHome + SystemUtil.FILE_SEPARATOR + "bin" + SystemUtil.FILE_SEPARATOR + EDF_DM_PROVIDER_UNINSTALL_SCRIPT_NAME;
        try {
            // Both scripts are written in the platform's current encoding, as the batch
            // interpreter reads them. An IOException is printed and the other script may be left
            // unwritten.
            FileUtil.writeText(new File(installFilePath), createSB.toString(), SystemUtil.CURRENT_OS_ENCODING);
            FileUtil.writeText(new File(uninstallFilePath), uninstallSB.toString(), SystemUtil.CURRENT_OS_ENCODING);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }
        
    /**
     * Runs a full install against a fixed sample path that contains a space, which exercises the
     * argument handling in installEFDmProvider.
     */
    public static void main(String[] args) {

        //安装测试
        DmProviderInstallUtil.installEFDmProvider("c:\\te st\\dmdbms");
        
    }
    
}
