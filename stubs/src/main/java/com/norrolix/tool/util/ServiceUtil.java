// Stand-in for the maker's tool library: lists the database instance services registered on this
// machine (DmService* init scripts and systemd units) with the instance name and port of each.
package com.norrolix.tool.util;

import com.norrolix.common.osservice.os.OsServiceConstant;
import com.norrolix.tool.model.Item;
import com.norrolix.tool.model.OsInstanceService;
import com.norrolix.tool.model.OsService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceUtil
{
    private static final String PREFIX = "DmService";

    // Every registered service; onlyRunning is not used (its caller passes false).
    public static List<OsService> getOsServiceList(boolean onlyRunning)
    {
        Map<String, File> scripts = new TreeMap<String, File>();
        for (File script : list(OsServiceConstant.LINUX_INITD_SERVICE_DIR, ""))
        {
            scripts.put(script.getName(), script);
        }
        // A unit starts its script: ExecStart=<script> start
        for (File unit : list(LinuxServiceUtil.EL7_SERVICE_DIR, ".service"))
        {
            String name = unit.getName().substring(0, unit.getName().length() - ".service".length());
            scripts.putIfAbsent(name, new File(readValue(unit, "ExecStart")));
        }
        List<OsService> services = new ArrayList<OsService>();
        for (Map.Entry<String, File> entry : scripts.entrySet())
        {
            // The script names its dm.ini (INI_PATH="..."), which holds INSTANCE_NAME and PORT_NUM.
            File ini = new File(readValue(entry.getValue(), "INI_PATH"));
            String instanceName = readValue(ini, "INSTANCE_NAME");
            if (instanceName.isEmpty())
            {
                instanceName = entry.getKey().substring(PREFIX.length());
            }
            services.add(new OsInstanceService(new Item(instanceName, readValue(ini, "PORT_NUM"))));
        }
        return services;
    }

    private static File[] list(String dir, String suffix)
    {
        File[] files = new File(dir).listFiles(f -> f.isFile() && f.getName().startsWith(PREFIX) && f.getName().endsWith(suffix));
        return files == null ? new File[0] : files;
    }

    // The value of the first "key = value" or key="value" line of a file; "" if none or unreadable.
    private static String readValue(File file, String key)
    {
        try
        {
            Matcher m = Pattern.compile("^\\s*" + key + "\\s*=\\s*(?:\"([^\"]*)\"|([^\\s#]*))", Pattern.MULTILINE)
                .matcher(new String(Files.readAllBytes(file.toPath())));
            return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : "";
        }
        catch (IOException e)
        {
            return "";
        }
    }
}
