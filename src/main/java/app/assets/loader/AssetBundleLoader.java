/*
 * Reads text from the APK's assets and filters XML entries by root tag and name attribute.
 * loadTexts lists a folder and reads each file through readAsset, which opens the asset and hands
 * the stream to readText. readTextResource reads one file the same way but turns failure into
 * null. matchEntries parses each entry on its own, so a bad entry is logged and skipped without
 * stopping the rest. loadMode starts at 0, and no code in this class changes it.
 */
package app.assets.loader;

import android.content.Context;
import android.text.TextUtils;

import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the app's bundled texts: the files of an asset folder, and entries. An entry is one XML text
 * whose root element carries a name attribute and holds the entry's content as its text.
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
        // A null list gives an empty result, not null.
        if (entries == null) {
            return matches;
        }
        for (String entry : entries) {
            try {
                // A new parser is built for each entry, and the entry's text is handed to it as
                // UTF-8 bytes.
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(entry.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
                // A null or empty tag accepts every root, but a null name never matches.
                if ((tag == null || tag.isEmpty() || tag.equals(root.getTagName()))
                        && name != null && name.equals(root.getAttribute("name"))) {
                    // getTextContent joins all the text beneath the root, including the text of
                    // nested elements.
                    matches.add(root.getTextContent());
                }
            } catch (Exception e) {
                // Any failure, including a null entry in the list, is caught here, so the loop
                // goes on to the next entry.
                Logger.error("AssetBundleLoader", "bad entry", e);
            }
        }
        return matches;
    }

    /**
     * The texts of the files in an asset folder ("" is the assets' top), in name order;
     * sub-folders and what they hold are passed over.
     */
    public static List<String> loadTexts(Context context, String folder) throws IOException {
        List<String> texts = new ArrayList<>();
        // A null folder lists the top of the assets, the same as "".
        String[] names = context.getAssets().list(folder == null ? "" : folder);
        if (names == null) {
            return texts;
        }
        for (String name : names) {
            if (name.contains("/")) {
                continue; // inside a sub-folder (some hosts list those too)
            }
            // With a null or empty folder, "a.txt" stays "a.txt"; with folder "x" it becomes
            // "x/a.txt".
            String path = TextUtils.isEmpty(folder) ? name : folder + "/" + name;
            try {
                // Folders are told apart only by opening failing here, so each folder costs one
                // caught exception.
                texts.add(readAsset(context, path));
            } catch (IOException notAFile) {
                // a folder or an unreadable entry
            }
        }
        return texts;
    }

    /** The text of one asset file, or null when there is none. */
    public static String readTextResource(Context context, String name) {
        try {
            return readAsset(context, name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Shared by loadTexts and readTextResource. It opens the asset and leaves closing the stream
     * to readText.
     */
    private static String readAsset(Context context, String path) throws IOException {
        return readText(context.getAssets().open(path));
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readText(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads on until -1, so a read of 0 bytes does not end the loop. Bytes are collected
            // before decoding, so a character split across two 4096-byte reads is decoded whole.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
