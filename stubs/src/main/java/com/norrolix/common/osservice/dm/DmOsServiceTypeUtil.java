// Stand-in for the maker's common library: human descriptions of the database's OS service types.
package com.norrolix.common.osservice.dm;

import java.util.Locale;

public class DmOsServiceTypeUtil
{
    // type: "DB" (database instance) or "AP" (auxiliary process); another type is described by itself.
    public static String getDmOsServiceDesc(String type, Locale locale)
    {
        boolean zh = locale != null && "zh".equals(locale.getLanguage());
        switch (type == null ? "" : type.toUpperCase(Locale.US))
        {
            case "DB":
                return zh ? "数据库实例服务" : "Database instance service";
            case "AP":
                return zh ? "数据库辅助进程服务" : "Database auxiliary process service";
            default:
                return type;
        }
    }
}
