// Stand-in for the maker's tool library: a service registered with the operating system.
package com.norrolix.tool.model;

public abstract class OsService
{
}
