/*
 * Command-line helper for install scripts that picks an action from its first argument, matched
 * case-insensitively. It can print the current GMT offset as a sign and four digits, print the
 * hour offset plus a conversion value, list timezone names in a given locale, or rewrite a
 * type=value file in Properties format. Results go to standard output. Missing or unknown commands
 * write to standard error and exit with -1. isSupportZH separately reports whether the file-name
 * encoding or the default locale allows Chinese output.
 */
package com.norrolix.install.util;

import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class InstallCLIUtil
{
    /**
     * 获取当前时区与GMT的偏移，格式如 +0800
     */
    private static final String METHOD_NAME_GET_CUR_TIME_ZONE = "get_cur_time_zone";
    private static final String METHOD_NAME_GET_TIME_ZONE = "get_time_zone";//当前时区偏移小时加上换算值，例如 21=13+8
    private static final String METHOD_NAME_GET_TIME_ZONE_INFOS = "get_time_zone_infos";
    private static final String METHOD_NAME_TRANS_PROP = "trans_prop";//将非键值对type=value 的配置文件转化为键值对方式（key=value），用Properties
    
    public static void main(String[] args)
    {   
        // With no arguments there is nothing to dispatch, so the process exits with -1.
        if(null == args || args.length == 0)
        {
            System.err.println("The count of TimeZoneUtil's parameter can not be zero!");
            System.exit(-1);
        }
        String methodName = StringUtil.trimToEmpty(args[0]);
        
        if(methodName.equalsIgnoreCase(METHOD_NAME_GET_CUR_TIME_ZONE))
        {
            int timeZoneOffset = DateUtil.getCurTimeZoneOffset();
            StringBuilder sb = new StringBuilder();
            // Treats the offset as minutes, e.g. 480 gives "+", then hour 8 padded to "08" and
            // minute 0 to "00", so "+0800"; -330 gives "-", hour 5 as "05" and minute 30, so
            // "-0530".
            sb.append(timeZoneOffset >= 0 ? "+" :"-");
            
            int hour = Math.abs(timeZoneOffset / 60);
            // hour is already non-negative after Math.abs, so single-digit hours only get a
            // leading zero.
            sb.append((hour >= 10 ? hour : "0" + (hour > 0 ? hour : (0-hour))));
            
            int minute = Math.abs(timeZoneOffset % 60);
            sb.append((minute >= 10 ? minute : "0" + minute));
            System.out.println(sb.toString());
        }
        else if(methodName.equalsIgnoreCase(METHOD_NAME_GET_TIME_ZONE))
        {
            // Used when args[1] is not an integer; integer division truncates toward zero, so an
            // offset of -330 minutes gives hour -5 and the output 8.
            int dmInstallTimeZoneOffset = 13; //默认的换算值
            String dmInstallTimeZoneOffsetStr = StringUtil.trimToEmpty(args[1]);
            if(StringUtil.isInteger(dmInstallTimeZoneOffsetStr))
            {
                dmInstallTimeZoneOffset = Integer.parseInt(dmInstallTimeZoneOffsetStr);
            }
            int timeZoneOffset = DateUtil.getCurTimeZoneOffset();
            int hour = (timeZoneOffset / 60);
            System.out.println((hour+ dmInstallTimeZoneOffset)+"");
        }
        else if(methodName.equalsIgnoreCase(METHOD_NAME_GET_TIME_ZONE_INFOS))
        {
            // 设置本地化信息
            Messages.setDefaultLocale(SystemUtil.getLocaleFromStr(StringUtil.trimToEmpty(args[1]), false));
            
            // 注册资源
            Messages.registerResource("/com/norrolix/install/resource/i18n/timezone");
            // Prints each name returned by TimeZoneUtil on its own line.
            try
            {
                List<String> timezoneList = TimeZoneUtil.getTimezoneNames();
                for(String str : timezoneList)
                {
                    System.out.println(str);
                }
            }
            catch (Throwable e)
            {
                System.err.println("Failed to get the information of timezone!");
                e.printStackTrace();
                // Any Throwable, including errors, ends the process with -1 after the stack trace.
                System.exit(-1);
            }
        }
        else if(methodName.equalsIgnoreCase(METHOD_NAME_TRANS_PROP))//非键值对type=value 转化为键值对
        {
            Properties properties = new Properties();
            File buildPropFile = new File(args[1]);
            try
            {
                // Reads the lines using the encoding that FileUtil detects for the file.
                List<String> strList = FileUtil.readLines(buildPropFile, FileUtil.getFileEncode(buildPropFile));
                for(int i = 0; i < strList.size(); i++)
                {
                    String str = StringUtil.trimToEmpty(strList.get(i));
                    if(StringUtil.isEmpty(str))
                    {
                        continue;
                    }
                    // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c"; lines
                    // without '=' are dropped.
                    int index = str.indexOf('=');
                    if(index == -1)
                    {
                        continue;
                    }
                    String key = StringUtil.trimToEmpty(str.substring(0, index));
                    String value = StringUtil.trimToEmpty(str.substring(index+1));
                    // A line is skipped only when both sides are empty; "=x" is stored under the
                    // empty key.
                    if(StringUtil.isEmpty(key) && StringUtil.isEmpty(value))
                    {
                        continue;
                    }
                    // For a repeated key the later line replaces the earlier one. Original
                    // comments and line order are lost, because Properties is a hash table.
                    properties.put(key, value);
                }
                // Overwrites the source file in Properties format.
                try (FileOutputStream fos = new FileOutputStream(buildPropFile))
                {
                    // store writes a header comment line and a timestamp line, then the entries
                    // escaped in Properties syntax.
                    properties.store(fos, "");
                }
                // On platforms other than Windows, the rewritten file is made readable and
                // writable by everyone.
                if(SystemUtil.WINDOWS != SystemUtil.getOS())
                {
                    SystemUtil.chmodXXXToFile(buildPropFile, "666", false);
                }
            }
            catch (Exception e)
            {
                System.err.println("Failed to save "+buildPropFile.getPath()+"!");
                e.printStackTrace();
                System.exit(-1);
            }
        }
        else
        {
            // Any first argument other than the four commands lands here.
            System.err.println("TimeZoneUtil's parameter is illegal!");
            System.exit(-1);
        }
    }
    
    /**
     * Returns true when sun.jnu.encoding is GBK, GB2312, GB18030 or UTF-8 (case-insensitive), or
     * when the default locale is Chinese. If reading the property throws, the encoding stays empty
     * and only the locale decides.
     */
    public static boolean isSupportZH()
    {
        String encoding = "";
        try
        {
            encoding = StringUtil.trimToEmpty(System.getProperty("sun.jnu.encoding"));
        }
        catch (Throwable e)
        {
        }
        if(!StringUtil.equalsIgnoreCase(encoding, "GBK")
            && !StringUtil.equalsIgnoreCase(encoding, "GB2312")
            && !StringUtil.equalsIgnoreCase(encoding, "GB18030") 
            && !StringUtil.equalsIgnoreCase(encoding, "UTF-8")  
            && !SystemUtil.isZH(Locale.getDefault()))
        {
            return false;
        }
        return true;
    }
}
