/*
 * Command-line tool that turns install option codes into target, service and tool names and prints
 * them on one line. main maps each code into three sets and stops with an error on any unknown
 * code. validTargets then rejects services chosen without the server target. The sets are joined
 * with '|' into "targer:... service:... tool:...". Messages must be registered first because both
 * error paths look up localized text.
 */
package com.norrolix.install.util;

import com.norrolix.common.i18n.Messages;

import java.util.HashSet;
import java.util.Set;

public class ComponentInfo {
	public static void main(String[] args) {
		Messages.registerResource("/com/norrolix/install/resource/i18n/messages", ComponentInfo.class); 
		if (args == null || args.length == 0) {
			// With no arguments every top-level code is assumed, and that includes "1", so the
			// server check passes.
			args = new String[] { "1", "2", "3", "4", "5"};
		}
		Set<String> targetNames = new HashSet<String>();
		Set<String> serviceNames = new HashSet<String>();
		Set<String> toolNames = new HashSet<String>();
		// Sets absorb repeats, so "2" together with "2.1" still lists manager once.
		for (String target : args) {
			if (target.equals("1")) {
				targetNames.add("default");
				targetNames.add("server");
			} else if (target.equals("2")) {
				targetNames.add("default");
				targetNames.add("client");
				toolNames.add("manager");
				toolNames.add("monitor");
				toolNames.add("dts");
				toolNames.add("console");
				toolNames.add("analyzer");
				toolNames.add("disql");
			} else if (target.equals("2.1")) {
				targetNames.add("default");
				targetNames.add("client");
				toolNames.add("manager");
			} else if (target.equals("2.2")) {
				targetNames.add("default");
				targetNames.add("client");
				toolNames.add("monitor");
			} else if (target.equals("2.3")) {
				targetNames.add("default");
				targetNames.add("client");
				toolNames.add("dts");
			} else if (target.equals("2.4")) {
				targetNames.add("default");
				targetNames.add("client");
				toolNames.add("console");
			} else if (target.equals("2.5")) {
				targetNames.add("default");
				targetNames.add("client");
				toolNames.add("analyzer");
			} else if (target.equals("2.6")) {
				targetNames.add("default");
				targetNames.add("client");
				toolNames.add("disql");
			} else if (target.equals("3")) {
				targetNames.add("default");
				targetNames.add("drivers");
			} else if (target.equals("4")) {
				targetNames.add("manual");
			} else if (target.equals("5")) {
				targetNames.add("service");
				serviceNames.add("DmAuditMonitorService");
				serviceNames.add("DmJobMonitorService");
				serviceNames.add("DmInstanceMonitorService");
				serviceNames.add("DmAPService");
			} else if (target.equals("5.1")) {
				targetNames.add("service");
				serviceNames.add("DmAuditMonitorService");
			} else if (target.equals("5.2")) {
				targetNames.add("service");
				serviceNames.add("DmJobMonitorService");
			}else if (target.equals("5.3")) {
				targetNames.add("service");
				serviceNames.add("DmInstanceMonitorService");
			}else if (target.equals("5.4")) {
				targetNames.add("service");
				serviceNames.add("DmAPService");
			} else {
				// The plain "error" line comes before the localized text, and nothing else is
				// printed for the run.
				System.out.println("error");
				System.out.println(Messages.getMessage("install.componentinfo.log.componentinfo.error"));
				return;
			}
		}

		if (!validTargets(targetNames,serviceNames,toolNames)) {
			return;
		}

		String[] targetArr = targetNames.toArray(new String[targetNames.size()]);
		StringBuffer targetSB = new StringBuffer();
		// "default" is put first and the other names follow in HashSet order, which is
		// unspecified; without "default", as with args {"4"}, the line starts with a bar:
		// "targer:|manual|postinstall".
		if (targetNames.contains("default")) {
			targetSB.append("default");
		}
		for (String targetName : targetArr) {
			if (!targetName.equals("default")) {
				targetSB.append("|").append(targetName);
			}
		}
		// "postinstall" is always the last target.
		targetSB.append("|").append("postinstall");

		StringBuffer toolSB = new StringBuffer();
		if (toolNames.size() > 0)
		{
			String[] toolArr = toolNames.toArray(new String[toolNames.size()]);
			// Each name gets a trailing bar and the last one is cut off after the final append, so
			// {manager, dts} gives "manager|dts", in HashSet order.
			for(int i = 0; i < toolArr.length; i++)
			{
				toolSB.append(toolArr[i]).append("|");
				if(i == toolArr.length-1)
				{
					toolSB = toolSB.delete(toolSB.length()-1, toolSB.length());
				}
			}
		}
		
		StringBuffer serviceSB = new StringBuffer();
		if (serviceNames.size() > 0)
		{
			String[] serviceArr = serviceNames.toArray(new String[serviceNames.size()]);
			for(int i = 0; i < serviceArr.length; i++)
			{
				serviceSB.append(serviceArr[i]).append("|");
				if(i == serviceArr.length-1)
				{
					serviceSB = serviceSB.delete(serviceSB.length()-1, serviceSB.length());
				}
			}
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("targer:").append(targetSB.toString());
		// The service and tool parts appear only when non-empty, so args {"1","5.1"} give
		// "targer:default|server|service|postinstall service:DmAuditMonitorService", with server
		// and service in set order.
		if (serviceSB.length() != 0) {
			sb.append(" service:").append(serviceSB.toString());
		}
		if (toolSB.length() != 0) {
			sb.append(" tool:").append(toolSB.toString());
		}
		
		System.out.println(sb.toString());
	}

	/**
	 * Returns false after printing "error" and a localized message when any service is selected
	 * but "server" is not; args {"5"} alone fail and {"1","5"} pass. Tools have no such check.
	 */
	public static boolean validTargets(Set<String> targetNames, Set<String> serviceNames, Set<String> toolNames)
	{
		if(serviceNames.size() > 0)
		{
			if(!targetNames.contains("server"))
			{
				System.out.println("error");
				System.out.println(Messages.getMessage("install.swt.comppage.tree.service.info"));
				return false;
			}
		}
		return true;
	}
}
