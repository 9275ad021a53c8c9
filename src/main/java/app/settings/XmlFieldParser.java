/*
 * Parses an XML string with DOM and keeps each direct child element of the root as its name mapped
 * to its first child's node value. Lookups then return that value or a caller-supplied default.
 * fromXml returns null for null or empty input or when parsing fails; otherwise it returns the
 * filled instance. A repeated element name overwrites the earlier entry.
 */
package app.settings;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlFieldParser {
    public final HashMap<String, String> values = new HashMap<>();

    public static XmlFieldParser fromXml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        XmlFieldParser configInfo = new XmlFieldParser();
        // A failed parse discards the instance, so callers never see a half-filled parser.
        boolean result = configInfo.parse3(xml);
        if (result) {
            return configInfo;
        }
        return null;
    }

    public final boolean parse3(String xml) {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Reject DOCTYPE declarations so no external entities get resolved; ignored where unsupported
        try {
            // setFeature throws ParserConfigurationException when the parser does not know the
            // feature; that case is swallowed and parsing goes on.
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        documentBuilderFactory.setExpandEntityReferences(false);
        try {
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
            Element docElement = document.getDocumentElement();
            if (docElement != null) {
                NodeList childNodes = docElement.getChildNodes();
                // Only direct children of the root are read. Whitespace text between elements is
                // skipped by the node-type check.
                for (int i = 0; i < childNodes.getLength(); i++) {
                    Node item = childNodes.item(i);
                    if (item == null) {
                        continue;
                    }
                    short nodeType = item.getNodeType();
                    if (nodeType == Node.ELEMENT_NODE) {
                        Element element = (Element) item;
                        // The first child must exist, so an empty element like a self-closed one
                        // adds no key. For text content the value is that text. If the first child
                        // is an element, its node value is null and the key maps to null.
                        if (element.getFirstChild() != null) {
                            values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            // The stack trace is printed and false is returned.
            return false;
        }
        return true;
    }

    public String valueOrDefault(String key, String value) {
        String result = value;
        // containsKey is used rather than a null check, so a key stored with a null value returns
        // null, not the default. For a stored null under "a", a call with "a" and default "d"
        // returns null.
        if (values.containsKey(key)) {
            result = values.get(key);
        }
        return result;
    }

    /** The names the app's readers call valueOrDefault by. */
    public String getString(String key, String defaultValue) {
        return valueOrDefault(key, defaultValue);
    }

    public String getConfigValue(String key, String defaultValue) {
        return valueOrDefault(key, defaultValue);
    }

}
