// Stand-in for the maker's common library: an unchecked XML read/write failure.
package com.norrolix.common.xml;

public class XMLException extends RuntimeException
{
    public XMLException(Throwable cause)
    {
        super(cause.getMessage(), cause);
    }
}
