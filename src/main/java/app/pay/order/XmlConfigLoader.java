/*
 * loadConfig reads one asset fully into memory, keeps its text as rawXml and parses the same bytes
 * with the platform DOM parser. The root's direct element children are kept in entries, in
 * document order, and the lookups filter those entries by their name and version attributes. Each
 * load clears both fields first: after a read failure both stay empty, and after a parse failure
 * rawXml holds the text while entries stays empty.
 */
package app.pay.order;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import app.assets.loader.Logger;

/**
 * A pay channel's fee info: an XML asset whose root holds one element per fee item, each with a
 * "name" and a "version" attribute. The raw text goes to the game as it is.
 */
public class XmlConfigLoader {
    private static final String TAG = "XmlConfigLoader";

    public String rawXml = "";
    public final List<Element> entries = new ArrayList<>();

    public void loadConfig(Context context, String fileName) {
        rawXml = "";
        entries.clear();
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The kept text is decoded as UTF-8, while the parser reads the raw bytes and follows
            // the encoding given in the XML declaration.
            rawXml = new String(out.toByteArray(), StandardCharsets.UTF_8);
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(out.toByteArray())).getDocumentElement();
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                // Text, comments and whitespace between items are skipped, and nested elements
                // never become entries.
                if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    entries.add((Element) children.item(i));
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "no fee info in " + fileName + ": " + e);
        }
    }

    public int getEntryCount() {
        return entries.size();
    }

    public String getRawXml() {
        return rawXml;
    }

    /** The fee items of this name, null when there is none. */
    public List<Element> findAllEntriesByName(String name) {
        List<Element> found = new ArrayList<>();
        for (Element entry : entries) {
            // Names match exactly and case-sensitively, and several items may share one name.
            if (entry.getAttribute("name").equals(name)) {
                found.add(entry);
            }
        }
        // Callers must test for null; an empty list is never returned.
        return found.isEmpty() ? null : found;
    }

    public Element findEntryByNameAndVersion(String name, int version) {
        List<Element> found = findAllEntriesByName(name);
        if (found != null) {
            for (Element entry : found) {
                // The version attribute is compared as text with the decimal form of version, so
                // "3" matches 3 but "03" does not; the first match in document order is returned.
                if (entry.getAttribute("version").equals(String.valueOf(version))) {
                    return entry;
                }
            }
        }
        return null;
    }
}
