// Stand-in for the maker's licence library: the fields of a licence. LicReadDll accepts no key, so
// nothing ever fills them: the byte arrays stay empty and the two codes 0.
package com.norrolix.console.lic;

public class LicData
{
    private byte[] lic_version = new byte[0];
    private byte[] series_no = new byte[0];
    private byte[] expiry_date = new byte[0];
    private byte[] ssn = new byte[0];
    private byte[] authorized_customer = new byte[0];
    private byte[] authorized_user_number = new byte[0];
    private byte[] concurrency_user_number = new byte[0];
    private byte server_series;
    private byte server_type;

    public byte[] getLic_version()
    {
        return lic_version;
    }

    public byte[] getSeries_no()
    {
        return series_no;
    }

    public byte[] getExpiry_date()
    {
        return expiry_date;
    }

    public byte[] getSsn()
    {
        return ssn;
    }

    public byte[] getAuthorized_customer()
    {
        return authorized_customer;
    }

    public byte[] getAuthorized_user_number()
    {
        return authorized_user_number;
    }

    public byte[] getConcurrency_user_number()
    {
        return concurrency_user_number;
    }

    public byte getServer_series()
    {
        return server_series;
    }

    public byte getServer_type()
    {
        return server_type;
    }
}
