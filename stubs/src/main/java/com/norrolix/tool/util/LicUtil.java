// Stand-in for the maker's tool library: turns a licence's series and type bytes into the text shown.
package com.norrolix.tool.util;

import com.norrolix.console.lic.LicData;

import java.nio.charset.Charset;

public class LicUtil
{
    // The series letter in upper case; series X carries its edition name in the ssn field (GBK).
    // "-" when the licence has no series.
    public static String tranServerSeries(LicData licData)
    {
        String series = toText(licData.getServer_series());
        if (series.equals("X"))
        {
            String ssn = new String(licData.getSsn(), Charset.forName("GBK")).trim();
            if (!ssn.isEmpty())
            {
                return ssn;
            }
        }
        return series;
    }

    // The type letter in upper case, "-" when unset.
    public static String tranServerType(byte serverType)
    {
        return toText(serverType);
    }

    private static String toText(byte code)
    {
        String text = String.valueOf((char) code).trim().toUpperCase();
        return text.isEmpty() ? "-" : text;
    }
}
