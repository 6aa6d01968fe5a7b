// Stand-in for the maker's tool library: the instance name and port (as text) a database service runs.
package com.norrolix.tool.model;

public class Item
{
    private final String instanceName;
    private final String port;

    public Item(String instanceName, String port)
    {
        this.instanceName = instanceName;
        this.port = port;
    }

    public String getInstanceName()
    {
        return instanceName;
    }

    public String getPort()
    {
        return port;
    }
}
