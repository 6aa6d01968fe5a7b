// Stand-in for the maker's tool library: the build flags of this installer and what the machine runs.
package com.norrolix.tool;

import java.io.File;

public class Globals
{
    // The full product, not a package of one simplified install type (types 1 to 4).
    public static final boolean SIMPLE_INSTALL = false;
    public static final int SIMPLE_INSTALL_TYPE = 0;

    // Traditional Chinese is offered besides simplified Chinese and English.
    public static final boolean ENABLE_CHT = true;

    // The product generation this installer carries.
    public static final boolean DM8 = true;

    // The install records its files (uninstall/files.data) for the uninstaller.
    public static final boolean UNINSTALL_FILE_LIST = true;

    // The install tree keeps 755, not the 700 of the hardened test builds.
    public static final boolean HW_TEST_700 = false;

    // systemd manages this machine: services get systemd units rather than init scripts.
    public static final boolean IS_EL7 = new File("/run/systemd/system").isDirectory();
}
