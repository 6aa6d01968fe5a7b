// Stand-in for the maker's common library: the Windows registry through reg.exe (nothing elsewhere).
package com.norrolix.common.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegistryUtil
{
    // Data of a value ("" for the key's default value); "" when absent or off Windows.
    public static String getValue(String key, String name)
    {
        String value = getValues(key).get(StringUtil.isEmpty(name) ? "(Default)" : name);
        return value == null ? "" : value;
    }

    // Name to data of every value under the key.
    public static Map<String, String> getValues(String key)
    {
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (String line : query(key))
        {
            // Value lines look like "    Name    REG_SZ    data".
            String[] parts = line.trim().split(" {4}", 3);
            if (line.startsWith("    ") && parts.length >= 2 && parts[1].startsWith("REG_"))
            {
                values.put(parts[0], parts.length > 2 ? parts[2] : "");
            }
        }
        return values;
    }

    // Names of the direct subkeys.
    public static List<String> getSubKeys(String key)
    {
        List<String> subKeys = new ArrayList<String>();
        String prefix = key.substring(key.indexOf('\\') + 1).toLowerCase() + "\\";
        for (String line : query(key))
        {
            // Subkey lines hold the full path, e.g. "HKEY_LOCAL_MACHINE\Software\Vendor\Sub".
            int index = line.toLowerCase().indexOf(prefix);
            if (line.startsWith("HKEY_") && index >= 0)
            {
                subKeys.add(line.substring(index + prefix.length()).trim());
            }
        }
        return subKeys;
    }

    public static boolean addKey(String key)
    {
        return reg(new String[] { "add", key, "/f" });
    }

    public static boolean addValue(String key, String name, String value)
    {
        return addValue(key, name, "REG_SZ", value);
    }

    // type as reg takes it, e.g. "REG_SZ" or "REG_DWORD"; an empty name sets the default value.
    public static boolean addValue(String key, String name, String type, String value)
    {
        String data = value == null ? "" : value;
        if (StringUtil.isEmpty(name))
        {
            return reg(new String[] { "add", key, "/ve", "/t", type, "/d", data, "/f" });
        }
        return reg(new String[] { "add", key, "/v", name, "/t", type, "/d", data, "/f" });
    }

    public static boolean deleteKey(String key)
    {
        return reg(new String[] { "delete", key, "/f" });
    }

    public static boolean deleteValue(String key, String name)
    {
        return reg(new String[] { "delete", key, "/v", name, "/f" });
    }

    private static String[] query(String key)
    {
        ProcessCallable.ProcessProcessor processor = run(new String[] { "query", key });
        return processor.isSuccess() ? processor.getInfo().split("\\R") : new String[0];
    }

    private static boolean reg(String[] args)
    {
        return run(args).isSuccess();
    }

    private static ProcessCallable.ProcessProcessor run(String[] args)
    {
        ProcessCallable.ProcessProcessor processor = new ProcessCallable.ProcessProcessor();
        if (!SystemUtil.isWindows())
        {
            return processor;
        }
        String[] command = new String[args.length + 1];
        command[0] = "reg";
        System.arraycopy(args, 0, command, 1, args.length);
        try
        {
            new ProcessCallable(command, null, processor).call();
        }
        catch (Exception e)
        {
            // The failure is in the processor.
        }
        return processor;
    }
}
