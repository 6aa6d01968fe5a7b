// Stand-in for the maker's common library: where OS services live.
package com.norrolix.common.osservice.os;

public class OsServiceConstant
{
    // SysV init scripts (on Red Hat style systems a link to /etc/rc.d/init.d).
    public static final String LINUX_INITD_SERVICE_DIR = "/etc/init.d";
}
