// Stand-in for the maker's common library: builds and writes XML through the JDK DOM.
package com.norrolix.common.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLWriter
{
    public Document createDocument()
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (Exception e)
        {
            throw new XMLException(e);
        }
    }

    // parent is a document (the new element becomes its root) or an element.
    public Element addChildElement(Object parent, String name)
    {
        Node node = (Node) parent;
        Document document = node instanceof Document ? (Document) node : node.getOwnerDocument();
        return (Element) node.appendChild(document.createElement(name));
    }

    public void addAttribute(Object element, String name, String value)
    {
        ((Element) element).setAttribute(name, value);
    }

    public void removeNode(Object node)
    {
        Node n = (Node) node;
        if (n.getParentNode() != null)
        {
            n.getParentNode().removeChild(n);
        }
    }

    // Writes UTF-8; the stream is left open.
    public void write(Object document, OutputStream out)
    {
        write(document, new StreamResult(out));
    }

    public void write(Object document, File file)
    {
        try (OutputStream out = new FileOutputStream(file))
        {
            write(document, new StreamResult(out));
        }
        catch (IOException e)
        {
            throw new XMLException(e);
        }
    }

    private void write(Object document, Result result)
    {
        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            dropBlankText((Node) document);
            transformer.transform(new DOMSource((Node) document), result);
        }
        catch (Exception e)
        {
            throw new XMLException(e);
        }
    }

    // Whitespace-only text between elements goes first: indenting keeps it and adds its own, so a
    // parsed file would gain blank lines each time it is rewritten.
    private static void dropBlankText(Node node)
    {
        for (Node child = node.getFirstChild(), next; child != null; child = next)
        {
            next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().isBlank())
            {
                node.removeChild(child);
            }
            else
            {
                dropBlankText(child);
            }
        }
    }
}
