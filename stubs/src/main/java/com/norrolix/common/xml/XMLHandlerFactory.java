// Stand-in for the maker's common library: hands out XML reader and writer (JDK DOM).
package com.norrolix.common.xml;

public class XMLHandlerFactory
{
    public static XMLReader getXMLReader()
    {
        return new XMLReader();
    }

    public static XMLWriter getXMLWriter()
    {
        return new XMLWriter();
    }
}
