/*
 * Writes uninstall/lib/server.zip under the install home to record the installed components.
 * Component names are first mapped onto a fixed set, then built into an XML document of component
 * elements, which becomes the server.xml entry. The entries are written in this order:
 * files.data.md5 (only when Globals.UNINSTALL_FILE_LIST is set), VERSION, then server.xml.
 * Exceptions are printed and the method returns normally.
 */
package com.norrolix.install.util;

import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.xml.XMLHandlerFactory;
import com.norrolix.common.xml.XMLWriter;
import com.norrolix.tool.Globals;
import com.norrolix.tool.util.VersionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ServerZipUtil
{
    public static Log log = LogFactory.getLog(ServerZipUtil.class);
    
    private static final String COMP_NAME = "name";
    
    public static void createServerZip(String dmHome, List<String> compsList, String fileRecordMD5)
    {
        compsList = convertCompNames(compsList);
        
        XMLWriter xmlWriter = XMLHandlerFactory.getXMLWriter();
        Object document = xmlWriter.createDocument();
        Object rootElement = xmlWriter.addChildElement(document, "components");
        for(String compName : compsList)
        {
            Object componentElement = xmlWriter.addChildElement(rootElement, "component");
            xmlWriter.addAttribute(componentElement, COMP_NAME, compName);
        }
        
        // An existing server.zip is overwritten. The lib directory must already exist; if it does
        // not, FileOutputStream throws, the exception is printed and no zip is written.
        File zipfile = new File(dmHome + File.separator +"uninstall"+ File.separator +"lib"+ File.separator +"server.zip");
        ZipOutputStream zos = null;
        try
        {
            FileOutputStream fos = new FileOutputStream(zipfile);
            zos = new ZipOutputStream(fos);
            if(Globals.UNINSTALL_FILE_LIST)
            {
                ZipEntry zipe = new ZipEntry("files.data.md5");
                zos.putNextEntry(zipe);
                // Uses the default charset. Each putNextEntry closes the previous entry, so no
                // explicit closeEntry is needed.
                zos.write(fileRecordMD5.getBytes());
            }
            ZipEntry version = new ZipEntry("VERSION");
            zos.putNextEntry(version);
            zos.write(VersionUtil.getVersionFileContentFromServerZip().getBytes());
            ZipEntry zipe = new ZipEntry("server.xml");
            zos.putNextEntry(zipe);
            xmlWriter.write(document, zos);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
        	try
        	{
                if (zos != null)
                {
                	// Closing the zip stream finishes the last entry and closes the underlying
                	// file stream too.
                	zos.close();
                }
            }
            catch ( IOException e )
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Maps the input onto a fixed order: server, client (for "gui" or "client"), doc (for "manual"
     * or "doc"), drivers, and then samples, which is always added. Other names are dropped, so
     * ["doc","gui","manual"] gives ["client","doc","samples"].
     */
    private static List<String> convertCompNames(List<String> compsList)
    {
        List<String> newCompsList = new ArrayList<String>();
        
        //server对应server
        if(compsList.contains("server"))
        {
            newCompsList.add("server");
        }
        
        //client和gui对应client
        if(compsList.contains("gui") || compsList.contains("client"))
        {
            newCompsList.add("client");
        }
        
        //doc和manual对应doc
        if(compsList.contains("manual") || compsList.contains("doc"))
        {
            newCompsList.add("doc");
        }
        
        //驱动
        if(compsList.contains("drivers"))
        {
            newCompsList.add("drivers");
        }
        
        newCompsList.add("samples");
        
        return newCompsList;
    }
    
}
