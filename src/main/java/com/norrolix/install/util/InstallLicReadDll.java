/*
 * Validates a license key file named by the single argument and prints its fields. The path must
 * name an existing non-directory file whose extension is "key". The file is then read through
 * LicReadDll into a LicData. On a failed check it prints "error" and a localized message, then
 * exits with -1. On success it prints, one per line: expiry date, series or serial number, server
 * type, customer, authorized user number and concurrency user number.
 */
package com.norrolix.install.util;

import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.console.lic.LicData;
import com.norrolix.console.lic.LicReadDll;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class InstallLicReadDll
{
    public static void main(String[] args)
    {
        // Registers the message bundle first, because every error path below looks up text through
        // Messages.getMessage.
        Messages.registerResource("/com/norrolix/install/resource/i18n/messages", InstallLicReadDll.class);
        LicData licData = new LicData();

        String licPath = "";

        if (args.length == 1)
        {
            licPath = args[0];
        }
        else
        {
            // A wrong argument count exits with -1 and prints nothing.
            System.exit(-1);
        }

        /** 对特殊字符转码 **/
        String encoding = System.getProperty("sun.jnu.encoding");

        /** 开始进行证书检查 ***/
        File file = new File(licPath);
        if (!file.exists() || file.isDirectory())
        {
            System.out.println("error");
            System.out.println(Messages.getMessage("install.installlicreaddll.file.exist.error", new Object[] {licPath}));
            System.exit(-1);
        }

        // Must equal "key" exactly as FileUtil.getFileExtension returns it.
        if (!FileUtil.getFileExtension(licPath).equals("key"))
        {
            System.out.println("error");
            System.out.println(Messages.getMessage("install.installlicreaddll.file.name.error", new Object[] {licPath}));
            System.exit(-1);
        }

        try
        {
            // Fills licData in place, passing the platform file-name encoding. Both catch branches
            // produce the same output and exit code.
            LicReadDll.getLicInfo(licPath, licData, encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            System.out.println("error");
            System.out.println(Messages.getMessage("install.installlicreaddll.file.verify.error", new Object[] {licPath}));
            System.exit(-1);
        }
        catch (Exception e)
        {
            System.out.println("error");
            System.out.println(Messages.getMessage("install.installlicreaddll.file.verify.error", new Object[] {licPath}));
            System.exit(-1);
        }

        System.out.println(new String(licData.getExpiry_date()));
        // The series is one byte. For "X" in either case, the trimmed GBK serial is printed, or
        // "X" when the serial is empty; any other series is printed upper-cased.
        String serverSeries = new String(new byte[] {licData.getServer_series()});
        if (serverSeries.equalsIgnoreCase("X"))
        {
            String ssn = StringUtil.trimToEmpty(new String(licData.getSsn(), Charset.forName("GBK")));
            if (StringUtil.isEmpty(ssn))
            {
                System.out.println(serverSeries.toUpperCase());
            }
            else
            {
                System.out.println(ssn);
            }
        }
        else
        {
            System.out.println(StringUtil.isEmpty(serverSeries) ? "-" : serverSeries.toUpperCase());
        }
        // The server type byte is printed as a single character.
        System.out.println((char) licData.getServer_type());
        try
        {
            // The customer name is decoded as GBK; if that throws, "-" is printed instead.
            System.out.println(new String(licData.getAuthorized_customer(), "GBK"));
        }
        catch (Exception e)
        {
            System.out.println("-");
        }
        // Both user counts are byte arrays decoded with the default charset.
        System.out.println(new String(licData.getAuthorized_user_number()));
        System.out.println(new String(licData.getConcurrency_user_number()));
    }

}
