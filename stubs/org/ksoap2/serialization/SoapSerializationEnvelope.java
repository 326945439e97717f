// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (see
// org.ksoap2.SoapEnvelope).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Writes the request SoapObject as a SOAP 1.1 envelope and reads a reply envelope back into
 * SoapObjects (elements with child elements) and SoapPrimitives (text leaves).
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the request's properties are written in the request's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request as envelope text. */
    public String writeRequest() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"").append(ENV).append("\">");
        sb.append("<soap:Body>");
        if (bodyOut instanceof SoapObject)
            writeObject(sb, (SoapObject) bodyOut, true);
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString();
    }

    private void writeObject(StringBuilder sb, SoapObject object, boolean top) {
        sb.append('<').append(object.getName());
        if (top || dotNet)
            sb.append(" xmlns=\"").append(escape(object.getNamespace())).append('"');
        sb.append('>');
        PropertyInfo info = new PropertyInfo();
        for (int i = 0; i < object.getPropertyCount(); i++) {
            object.getPropertyInfo(i, info);
            if (info.value instanceof SoapObject) {
                writeObject(sb, (SoapObject) info.value, false);
            } else {
                // Each value is written as bare element text with no xsi:type attribute, whereas
                // ksoap2 adds such type attributes unless implicitTypes is set.
                sb.append('<').append(info.name).append('>');
                if (info.value != null)
                    sb.append(escape(info.value.toString()));
                sb.append("</").append(info.name).append('>');
            }
        }
        sb.append("</").append(object.getName()).append('>');
    }

    /** Parses a reply envelope: bodyIn becomes the first element of its Body. A Fault throws. */
    public void parseResponse(String xml) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new IOException("Unparseable SOAP reply: " + e.getMessage());
        }
        NodeList bodies = doc.getElementsByTagNameNS(ENV, "Body");
        if (bodies.getLength() == 0)
            throw new IOException("SOAP reply without Body");
        Element first = firstChildElement(bodies.item(0));
        if (first == null)
            throw new IOException("SOAP reply with an empty Body");
        // A Fault throws a plain IOException carrying the fault's text and leaves bodyIn as it
        // was, whereas ksoap2 parses the fault into a SoapFault.
        if ("Fault".equals(localName(first)))
            throw new IOException("SOAP Fault: " + first.getTextContent());
        bodyIn = read(first);
    }

    private static Object read(Element element) {
        if (firstChildElement(element) == null)
            return new SoapPrimitive(element.getNamespaceURI(), localName(element), element.getTextContent());
        SoapObject object = new SoapObject(element.getNamespaceURI(), localName(element));
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                object.addProperty(localName((Element) n), read((Element) n));
        return object;
    }

    private static Element firstChildElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                return (Element) n;
        return null;
    }

    private static String localName(Element element) {
        return element.getLocalName() != null ? element.getLocalName() : element.getTagName();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
