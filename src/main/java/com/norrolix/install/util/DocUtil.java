/*
 * Renames the documentation files in the install home's doc folder from their English names to
 * Chinese names, but only when the default locale is Chinese. The file names come from a
 * properties resource on the classpath, whose keys share a base name and end in the English,
 * simplified or traditional suffix. Each English key names a file that is renamed to the file
 * named by the matching localized key. The locale flags are static fields that renameDocFile sets
 * on each call.
 */
package com.norrolix.install.util;

import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class DocUtil
{
    public static final String DOC_POSTFIX_EN = "_en";
    public static final String DOC_POSTFIX_CHS = "_chs";
    public static final String DOC_POSTFIX_CHT = "_cht";
    
    /**
     * Static state that renameDocFile sets from Messages' default locale and then reads in the
     * rename loop; isZh starts true.
     */
    private static boolean isZh = true;
    private static boolean isTraCn = false;
    
    public static void renameDocFile(String dmHome)
    {
        Locale locale = Messages.getDefaultLocale();
        if (SystemUtil.isZH(locale))
        {
            if (SystemUtil.isTraditionalChinese(locale))
            {
                isTraCn = true;
            }
        }
        else
        {
            isZh = false;
            isTraCn = false;
        }
        
        /** 仅中文环境下将doc文档名字改为中文 **/
        if(!isZh)
        {
            return;
        }
        
        Properties properties = null;
        // If the resource is absent the stream is null, so Properties.load throws
        // NullPointerException; that is caught, the properties stay empty and the method returns
        // at the size check.
        try (InputStream in = DocUtil.class.getClassLoader().getResourceAsStream("dm8_doc_file_name.properties"))
        {
            properties = new Properties();
            properties.load(in);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if(properties==null || properties.size()<=0)
        {
            return;
        }
        
        for (Object keyObj : properties.keySet())
        {
            String keyStr = StringUtil.trimToEmpty((String)keyObj);
            if(!keyStr.endsWith(DOC_POSTFIX_EN))
            {
                continue;
            }
            // Strips the English suffix to get the base, e.g. key "guide_en" gives "guide", and
            // then looks up "guide_chs" or "guide_cht".
            String docNameKey = keyStr.substring(0, keyStr.length()-DOC_POSTFIX_EN.length());
            
            String oldValue = StringUtil.trimToEmpty(properties.getProperty(keyStr));
            File oldFile = new File(dmHome+SystemUtil.FILE_SEPARATOR+"doc"+SystemUtil.FILE_SEPARATOR+oldValue);
            // Skips entries whose English file is absent or is a directory, for example when a
            // previous run already renamed it.
            if(!oldFile.exists() || !oldFile.isFile())
            {
                continue;
            }
            
            String newValue = oldValue;
            File newFile = oldFile;
            if(isZh)
            {
                String newKey = docNameKey;
                if(!isTraCn)
                {
                    newKey = newKey + DOC_POSTFIX_CHS;
                }
                else
                {
                    newKey = newKey + DOC_POSTFIX_CHT;
                }
                newValue = StringUtil.trimToEmpty(properties.getProperty(newKey));
                // With no localized name for this base, the English file keeps its name.
                if(StringUtil.isEmpty(newValue))
                {
                    continue;
                }
                newFile = new File(dmHome+SystemUtil.FILE_SEPARATOR+"doc"+SystemUtil.FILE_SEPARATOR+newValue);
                oldFile.renameTo(newFile);
            }
        }
    }
}
