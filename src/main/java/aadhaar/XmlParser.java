package aadhaar;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * DOM helper for the form templates, saved CAF metadata and scanned QR text. The forms call it
 * shared.XMLParser (getDomElement, getValue, Getxml, Getxml1, getXml); the aadhaar screens call it
 * by the other names (parse, parseXml, parseDocument, getElementText, getChildText, readStream).
 * A text that does not parse gives null; a missing tag gives "".
 */
public class XmlParser {
    protected final Context context;

    public XmlParser(Context context) {
        this.context = context;
    }

    public Document getDomElement(String xml) {
        if (xml == null)
            return null;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            return builder.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            AuditLogger.writeLog("XmlParser", "getDomElement", "Exception", e.toString());
            return null;
        }
    }

    public Document parse(String xml) {
        return getDomElement(xml);
    }

    public Document parse(File file) {
        return getDomElement(Getxml(file));
    }

    public Document parseXml(String xml) {
        return getDomElement(xml);
    }

    public Document parseDocument(String xml) {
        return getDomElement(xml);
    }

    public Element getRootElement(Document doc) {
        return doc == null ? null : doc.getDocumentElement();
    }

    /** Text of the first element named tag below item, or "" when there is none. */
    public String getValue(Element item, String tag) {
        if (item == null)
            return "";
        NodeList nodes = item.getElementsByTagName(tag);
        if (nodes.getLength() == 0 || nodes.item(0).getTextContent() == null)
            return "";
        return nodes.item(0).getTextContent();
    }

    public String getElementText(Element item, String tag) {
        return getValue(item, tag);
    }

    public String getChildText(Element item, String tag) {
        return getValue(item, tag);
    }

    public String Getxml(File file) {
        try {
            return Getxml1(new FileInputStream(file));
        } catch (IOException e) {
            AuditLogger.writeLog("XmlParser", "Getxml", "IOException", e.toString());
            return null;
        }
    }

    public String Getxml1(FileInputStream fis) {
        return readAll(fis);
    }

    public String readStream(FileInputStream fis) {
        return readAll(fis);
    }

    /** Reads an XML file from the app's assets. */
    public String getXml(String assetName) {
        try {
            return readAll(context.getAssets().open(assetName));
        } catch (IOException e) {
            AuditLogger.writeLog("XmlParser", "getXml", assetName, e.toString());
            return null;
        }
    }

    private String readAll(InputStream in) {
        if (in == null)
            return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            AuditLogger.writeLog("XmlParser", "readStream", "IOException", e.toString());
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
