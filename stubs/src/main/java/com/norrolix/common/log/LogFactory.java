// Stand-in for the maker's common library: hands out console/file loggers.
package com.norrolix.common.log;

public class LogFactory
{
    public static Log getLog(Class<?> clazz)
    {
        return new Log(clazz.getSimpleName(), System.getProperty("DM_HOME"));
    }
}
