// Stand-in for the maker's tool library: the service of one database instance.
package com.norrolix.tool.model;

public class OsInstanceService extends OsService
{
    private final Item item;

    public OsInstanceService(Item item)
    {
        this.item = item;
    }

    public Item getItem()
    {
        return item;
    }
}
