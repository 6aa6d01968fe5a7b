// Stand-in for the maker's native licence reader. It accepts NO key: there is no key format and no
// key file, nothing is ever read into LicData, and nothing lets a key pass. Its fields stay empty,
// which every caller treats as an invalid key (empty series number or licence version).
package com.norrolix.console.lic;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LicReadDll
{
    public static void getLicInfo(String path, LicData licData) throws UnsupportedEncodingException
    {
        getLicInfo(path, licData, Charset.defaultCharset().name());
    }

    // The native reader took the path as bytes in this encoding; an unknown encoding fails as it did.
    // licData is left untouched: no key is accepted.
    public static void getLicInfo(String path, LicData licData, String encoding) throws UnsupportedEncodingException
    {
        path.getBytes(encoding);
    }
}
