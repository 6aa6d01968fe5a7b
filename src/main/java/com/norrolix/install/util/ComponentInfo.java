package com.norrolix.install.util;

import com.norrolix.common.i18n.Messages;

import java.util.HashSet;
import java.util.Set;

/**
 * Maps numeric component codes from the command line to install target, service and tool names and
 * prints them as one line.
 */
public class ComponentInfo {
	public static void main(String[] args) {
		Messages.registerResource("/com/norrolix/install/resource/i18n/messages", ComponentInfo.class); 
		if (args == null || args.length == 0) {
			// With no arguments every top-level code is selected.
			args = new String[] { "1", "2", "3", "4", "5"};
		}
		Set<String> targerNames = new HashSet<String>();
		Set<String> serviceNames = new HashSet<String>();
		Set<String> toolNames = new HashSet<String>();
		for (String targer : args) {
			// Codes build up across arguments; the sets drop duplicates, so "2 2.1" adds manager
			// only once.
			if (targer.equals("1")) {
				targerNames.add("default");
				targerNames.add("server");
			} else if (targer.equals("2")) {
				targerNames.add("default");
				targerNames.add("client");
				toolNames.add("manager");
				toolNames.add("monitor");
				toolNames.add("dts");
				toolNames.add("console");
				toolNames.add("analyzer");
				toolNames.add("disql");
			} else if (targer.equals("2.1")) {
				targerNames.add("default");
				targerNames.add("client");
				toolNames.add("manager");
			} else if (targer.equals("2.2")) {
				targerNames.add("default");
				targerNames.add("client");
				toolNames.add("monitor");
			} else if (targer.equals("2.3")) {
				targerNames.add("default");
				targerNames.add("client");
				toolNames.add("dts");
			} else if (targer.equals("2.4")) {
				targerNames.add("default");
				targerNames.add("client");
				toolNames.add("console");
			} else if (targer.equals("2.5")) {
				targerNames.add("default");
				targerNames.add("client");
				toolNames.add("analyzer");
			} else if (targer.equals("2.6")) {
				targerNames.add("default");
				targerNames.add("client");
				toolNames.add("disql");
			} else if (targer.equals("3")) {
				targerNames.add("default");
				targerNames.add("drivers");
			} else if (targer.equals("4")) {
				targerNames.add("manual");
			} else if (targer.equals("5")) {
				targerNames.add("service");
				serviceNames.add("DmAuditMonitorService");
				serviceNames.add("DmJobMonitorService");
				serviceNames.add("DmInstanceMonitorService");
				serviceNames.add("DmAPService");
			} else if (targer.equals("5.1")) {
				targerNames.add("service");
				serviceNames.add("DmAuditMonitorService");
			} else if (targer.equals("5.2")) {
				targerNames.add("service");
				serviceNames.add("DmJobMonitorService");
			}else if (targer.equals("5.3")) {
				targerNames.add("service");
				serviceNames.add("DmInstanceMonitorService");
			}else if (targer.equals("5.4")) {
				targerNames.add("service");
				serviceNames.add("DmAPService");
			} else {
				System.out.println("error");
				System.out.println(Messages.getMessage("install.componentinfo.log.componentinfo.error"));
				return;
			}
		}

		if (!validTargers(targerNames,serviceNames,toolNames)) {
			return;
		}

		String[] targerArr = targerNames.toArray(new String[targerNames.size()]);
		StringBuffer targerSB = new StringBuffer();
		// "default" is written first; the rest follow in HashSet order, which is not fixed.
		if (targerNames.contains("default")) {
			targerSB.append("default");
		}
		for (String tagerName : targerArr) {
			if (!tagerName.equals("default")) {
				targerSB.append("|").append(tagerName);
			}
		}
		// "postinstall" is always the last target, even when no other target is chosen.
		targerSB.append("|").append("postinstall");

		StringBuffer toolSB = new StringBuffer();
		if (toolNames.size() > 0)
		{
			String[] toolArr = toolNames.toArray(new String[toolNames.size()]);
			for(int i = 0; i < toolArr.length; i++)
			{
				toolSB.append(toolArr[i]).append("|");
				// Drops the trailing separator after the last tool, giving "a|b" rather than
				// "a|b|".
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
		// Output example: "targer:default|server|postinstall service:DmAPService".
		sb.append("targer:").append(targerSB.toString());
		if (serviceSB.length() != 0) {
			sb.append(" service:").append(serviceSB.toString());
		}
		if (toolSB.length() != 0) {
			sb.append(" tool:").append(toolSB.toString());
		}
		
		System.out.println(sb.toString());
	}

	/**
	 * Services may only be chosen together with the server target, since code 5 alone never adds
	 * "server".
	 */
	public static boolean validTargers(Set<String> targerNames, Set<String> serviceNames, Set<String> toolNames)
	{
		if(serviceNames.size() > 0)
		{
			if(!targerNames.contains("server"))
			{
				System.out.println("error");
				System.out.println(Messages.getMessage("install.swt.comppage.tree.service.info"));
				return false;
			}
		}
		return true;
	}
}
