package app.assets.loader;

import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the app's bundled entries. An entry is one XML text whose root element carries a name
 * attribute and holds the entry's content as its text.
 */
public class AssetBundleLoader {
    /** How the entries were stored: 3 = plain text, anything else = encoded by StringCodec. */
    private static int loadMode = 0;

    public static int getLoadMode() {
        return loadMode;
    }

    /**
     * The contents of the entries whose root element has the tag (any tag when it is empty) and
     * whose name attribute is the given name.
     */
    public static List<String> matchEntries(List<String> entries, String tag, String name) {
        List<String> matches = new ArrayList<>();
        if (entries == null) {
            return matches;
        }
        for (String entry : entries) {
            try {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(entry.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
                if ((tag == null || tag.isEmpty() || tag.equals(root.getTagName()))
                        && name != null && name.equals(root.getAttribute("name"))) {
                    matches.add(root.getTextContent());
                }
            } catch (Exception e) {
                Logger.error("AssetBundleLoader", "bad entry", e);
            }
        }
        return matches;
    }
}
