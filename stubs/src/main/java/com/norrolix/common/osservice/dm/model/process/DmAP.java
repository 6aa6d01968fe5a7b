// Stand-in for the maker's common library: parameter keys of the auxiliary process (AP) service.
package com.norrolix.common.osservice.dm.model.process;

public class DmAP
{
    // Key of the AP ini path: a value name under the service's registry key.
    public static String getDmapIniPathParamKey(boolean registry)
    {
        return "INI_PATH";
    }
}
