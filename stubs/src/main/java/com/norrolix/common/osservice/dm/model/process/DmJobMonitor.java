// Stand-in for the maker's common library: parameter keys of the job monitor service.
package com.norrolix.common.osservice.dm.model.process;

public class DmJobMonitor
{
    // Each key is a value name under the service's registry key.
    public static String getUserIDParamKey(boolean registry)
    {
        return "USERID";
    }

    public static String getSslPathParamKey(boolean registry)
    {
        return "SSL_PATH";
    }

    public static String getSslPwdParamKey(boolean registry)
    {
        return "SSL_PWD";
    }
}
