// Stand-in for the maker's common library: name checks.
package com.norrolix.common.util;

public class RegexUtil
{
    // Database and instance names: a letter or '_' first, then letters, digits or '_'.
    public static boolean testRegexDBNameAndInstance(String name)
    {
        return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
    }
}
