// Stand-in for the maker's common library: human descriptions of the database's OS service types.
package com.norrolix.common.osservice.dm;

import java.util.Locale;

public class DmOsServiceTypeUtil
{
    // type: "DB" (database instance) or "AP" (auxiliary process); another type is described by itself.
    // Callers ask in English (Locale.US).
    public static String getDmOsServiceDesc(String type, Locale locale)
    {
        switch (type == null ? "" : type.toUpperCase(Locale.US))
        {
            case "DB":
                return "Database instance service";
            case "AP":
                return "Database auxiliary process service";
            default:
                return type;
        }
    }
}
