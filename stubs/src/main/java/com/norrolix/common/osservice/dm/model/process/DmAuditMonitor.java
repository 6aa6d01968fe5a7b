// Stand-in for the maker's common library: parameter keys of the audit monitor service.
package com.norrolix.common.osservice.dm.model.process;

public class DmAuditMonitor
{
    // Each key is a value name under the service's registry key, or the start argument key.
    public static String getUserIDParamKey(boolean registry)
    {
        return registry ? "USERID" : "userid";
    }

    public static String getPathParamKey(boolean registry)
    {
        return registry ? "PATH" : "path";
    }

    public static String getSslPathParamKey(boolean registry)
    {
        return registry ? "SSL_PATH" : "ssl_path";
    }

    public static String getSslPwdParamKey(boolean registry)
    {
        return registry ? "SSL_PWD" : "ssl_pwd";
    }
}
