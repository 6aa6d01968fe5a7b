// Stand-in for the maker's tool library: writes the script a non-root install leaves for root, which
// registers the service scripts left in bin and puts dm_svc.conf into /etc.
package com.norrolix.tool.util.script;

import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.tool.Globals;
import com.norrolix.tool.util.LinuxServiceUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class DmShellScriptUtil
{
    // Writes <dmHome>/script/root/root_installer.sh; a root install registers its services itself.
    public static void createRootServiceShellFiles(String dmHome)
    {
        if (SystemUtil.isRoot())
        {
            return;
        }
        File bin = new File(dmHome, "bin");
        StringBuilder sb = new StringBuilder("#!/bin/sh\n# Run as root after installing into ").append(dmHome)
            .append(":\n# registers the database services and installs dm_svc.conf.\n")
            .append("register() { ").append(LinuxServiceUtil.REGISTER_INITD_SCRIPT).append("; }\n")
            .append("[ -f '").append(bin).append("/dm_svc.conf' ] && cp '").append(bin).append("/dm_svc.conf' /etc/dm_svc.conf\n");
        File scriptFile = new File(dmHome, "script/root/root_installer.sh");
        try
        {
            // The service scripts still in bin: DmAPService, the monitors, DmService<instance>...
            File[] services = bin.listFiles(f -> f.isFile() && f.getName().matches("Dm\\w*Service\\w*"));
            services = services == null ? new File[0] : services;
            Arrays.sort(services);
            for (File service : services)
            {
                String name = service.getName();
                if (Globals.IS_EL7)
                {
                    LinuxServiceUtil.createEL7ServiceFile(dmHome, service, name, "", false);
                    sb.append("cp '").append(service).append(".service' ").append(LinuxServiceUtil.EL7_SERVICE_DIR)
                        .append("/ && systemctl daemon-reload && systemctl enable ").append(name).append(".service\n");
                }
                else
                {
                    String target = LinuxServiceUtil.getServiceFilePath(name);
                    sb.append("cp '").append(service).append("' ").append(target).append(" && chmod 755 ").append(target)
                        .append(" && register ").append(name).append('\n');
                }
            }
            scriptFile.getParentFile().mkdirs();
            Files.writeString(scriptFile.toPath(), sb.toString());
            LinuxServiceUtil.chmod755ToFile(scriptFile);
        }
        catch (IOException e)
        {
            LogFactory.getLog(DmShellScriptUtil.class).error("Cannot write " + scriptFile, e);
        }
    }

    // The scripts root runs after a non-root install (<dmHome>/script/root), sorted; callers pass
    // type 1 and name "".
    public static String[] getScriptPath(int type, String dmHome, String name)
    {
        File[] files = new File(dmHome, "script/root").listFiles(f -> f.getName().endsWith(".sh"));
        if (files == null)
        {
            return new String[0];
        }
        Arrays.sort(files);
        return Arrays.stream(files).map(File::getPath).toArray(String[]::new);
    }
}
