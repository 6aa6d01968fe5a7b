// Stand-in for the maker's common library: reads XML through the JDK DOM; nodes travel as Object.
package com.norrolix.common.xml;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class XMLReader
{
    public Document parse(Reader reader)
    {
        try
        {
            return newBuilder().parse(new InputSource(reader));
        }
        catch (Exception e)
        {
            throw new XMLException(e);
        }
    }

    public Document parse(File file)
    {
        try
        {
            return newBuilder().parse(file);
        }
        catch (Exception e)
        {
            throw new XMLException(e);
        }
    }

    // A builder that reports errors only through the exception, not on stderr.
    private static DocumentBuilder newBuilder() throws ParserConfigurationException
    {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        builder.setErrorHandler(new DefaultHandler());
        return builder;
    }

    public Element getRootElement(Object document)
    {
        return document == null ? null : ((Document) document).getDocumentElement();
    }

    public String getElementName(Object element)
    {
        return element == null ? null : ((Node) element).getNodeName();
    }

    // Text content of the element; null for a missing element.
    public String getElementValue(Object element)
    {
        return element == null ? null : ((Node) element).getTextContent();
    }

    // Text content of the first child element with that name; null when there is none.
    public String getElementValue(Object element, String childName)
    {
        return getElementValue(getNode(element, childName));
    }

    // First child element with that name; null when there is none.
    public Element getNode(Object element, String name)
    {
        List<Object> nodes = getNodeList(element, name);
        return nodes.isEmpty() ? null : (Element) nodes.get(0);
    }

    // All elements reached by following the child names of path ("A/B"); empty when none.
    public List<Object> getNodeList(Object element, String path)
    {
        List<Object> current = new ArrayList<Object>();
        if (element != null)
        {
            current.add(element);
        }
        for (String name : path.split("/"))
        {
            List<Object> next = new ArrayList<Object>();
            for (Object parent : current)
            {
                for (Node child = ((Node) parent).getFirstChild(); child != null; child = child.getNextSibling())
                {
                    if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name))
                    {
                        next.add(child);
                    }
                }
            }
            current = next;
        }
        return current;
    }

    // Null for a missing element or attribute.
    public String getAttributeValue(Object element, String name)
    {
        if (element == null || !((Element) element).hasAttribute(name))
        {
            return null;
        }
        return ((Element) element).getAttribute(name);
    }
}
