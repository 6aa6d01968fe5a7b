// Stand-in for the maker's tool library: the tool's entry class; the installer only registers its
// class loader with ImageFactory.
package com.norrolix.tool;

public class ToolStartup
{
}
