// Stand-in for the maker's common library: parameter keys of the database server service.
package com.norrolix.common.osservice.dm.model.process;

public class DmServer
{
    // Key of the dm.ini path: a value name under the service's registry key.
    public static String getPathParamKey(boolean registry)
    {
        return "INI_PATH";
    }

    // Key of the mount mode (e.g. "open").
    public static String getMountParamKey(boolean registry)
    {
        return "MOUNT";
    }
}
