// Stand-in for the maker's tool library: the tool's entry class; the installer only uses its class
// loader, which finds the tool's resources (images under /com/norrolix/tool/resource/image).
package com.norrolix.tool;

public class ToolStartup
{
}
