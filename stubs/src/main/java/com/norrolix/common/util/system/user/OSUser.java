// Stand-in for the maker's common library: an OS account.
package com.norrolix.common.util.system.user;

public class OSUser
{
    private final String name;
    private final String groupName;
    private final String home;

    public OSUser(String name, String groupName, String home)
    {
        this.name = name;
        this.groupName = groupName;
        this.home = home;
    }

    public String getName()
    {
        return name;
    }

    // Name of the primary group.
    public String getGroupName()
    {
        return groupName;
    }

    public String getHome()
    {
        return home;
    }
}
