// Stand-in for the maker's common library: OS accounts from /etc/passwd and /etc/group.
package com.norrolix.common.util.system.user;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class OSUserUtil
{
    public static boolean isExistOSUser(String name)
    {
        return getOSUser(name) != null;
    }

    // Null when the account is not in /etc/passwd.
    public static OSUser getOSUser(String name)
    {
        // passwd lines: name:password:uid:gid:comment:home:shell
        String[] user = findLine("/etc/passwd", 0, name);
        if (user == null || user.length < 6)
        {
            return null;
        }
        // group lines: name:password:gid:members; an unlisted gid stays numeric (chown takes it).
        String[] group = findLine("/etc/group", 2, user[3]);
        return new OSUser(user[0], group == null ? user[3] : group[0], user[5]);
    }

    public static OSUser getCurrentOSUser()
    {
        return getOSUser(System.getProperty("user.name"));
    }

    public static void checkOSUserIsNull(OSUser user) throws Exception
    {
        if (user == null || user.getName() == null)
        {
            throw new Exception("The OS user could not be found.");
        }
    }

    private static String[] findLine(String file, int field, String value)
    {
        List<String> lines;
        try
        {
            lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            return null;
        }
        for (String line : lines)
        {
            String[] fields = line.split(":", -1);
            if (fields.length > field && fields[field].equals(value))
            {
                return fields;
            }
        }
        return null;
    }
}
