/*
 * Gives each client tool a distinct int code from 1 to 9 so a tool can be selected or compared by
 * number.
 */
package com.norrolix.install.script;

public class ClientToolConstant {
   public static final int TOOL_MANAGER = 1;
   public static final int TOOL_DTS = 2;
   public static final int TOOL_CONSOLE = 3;
   public static final int TOOL_MONITOR = 4;
   public static final int TOOL_ANALYZER = 5;
   public static final int TOOL_DBCA = 6;
   public static final int TOOL_DMSERVICE = 7;
   public static final int TOOL_NCA = 8;
   public static final int TOOL_UNINSTALL = 9;
}
