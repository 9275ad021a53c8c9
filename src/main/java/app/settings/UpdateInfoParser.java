/*
 * Pull-parses an XML string into three results: a map of the children of a values block, a list of
 * URLs split from an element's text, and a list of attribute values from one tag kind. A call with
 * the same string as the previous call returns at once and keeps the earlier results. Otherwise
 * all three are reset before parsing. On a parse error the stack trace is printed and whatever was
 * collected so far is kept. The string is still recorded, so the same input is not parsed again.
 */
package app.settings;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateInfoParser {
    /**
     * Filled by splitting the text of one element kind; cleared at the start of every new parse.
     */
    public final ArrayList<String> urls = new ArrayList<>();
    public final ArrayList<String> tags = new ArrayList<>();
    /**
     * Null until the values start tag is seen and reset to null on each new parse, so readers must
     * handle null.
     */
    public HashMap<String, String> values;
    // Last parsed XML; identical input is not parsed again
    public String lastXml;

    public void parse(String xmlStr) {
        if (lastXml != null && lastXml.equals(xmlStr)) {
            return;
        }
        values = null;
        urls.clear();
        tags.clear();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        ByteArrayInputStream xmlByteArrayInputStream = new ByteArrayInputStream(xmlStr.getBytes());
        try {
            // The second argument names the character encoding the parser reads the bytes with.
            xmlPullParser.setInput(xmlByteArrayInputStream, StringDecoder2.decode(new byte[0], 213));
            int eventType = xmlPullParser.getEventType();
            ArrayList<SessionRegistry> actionList = null;
            boolean isExtValuesFound = false;
            SessionRegistry action = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // Order in this chain matters: the isExtValuesFound branch comes before the
                    // URL and tag branches, so inside a values block those elements are stored as
                    // plain values instead. The earlier list, action and values names are still
                    // handled as usual.
                    case XmlPullParser.START_TAG:
                        String startTag = xmlPullParser.getName();
                        if (StringDecoder2.decode(new byte[0], 248).equals(startTag)) {
                            actionList = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[0], 32).equals(startTag)) {
                            actionList = new ArrayList<>();
                        } else if (StringDecoder.decodeString(new byte[0], 131).equals(startTag)) {
                            actionList = new ArrayList<>();
                        } else if (StringDecoder.decodeString(new byte[0], 32).equals(startTag)) {
                            actionList = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[0], 68).equals(startTag)) {
                            actionList = new ArrayList<>();
                        } else if (StringDecoder.decodeString(new byte[0], 184).equals(startTag)) {
                            // Copies every attribute of the action element into a name-to-value
                            // map.
                            HashMap<String, String> params = new HashMap<>();
                            int attributeCount = xmlPullParser.getAttributeCount();
                            for (int i = 0; i < attributeCount; i++) {
                                params.put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
                            }
                            action = new SessionRegistry(params);
                        } else if (StringDecoder.decodeString(new byte[0], 33).equals(startTag)) {
                            values = new HashMap<>();
                            isExtValuesFound = true;
                        } else if (isExtValuesFound) {
                            // nextText reads the element's text and leaves the parser on its
                            // END_TAG. The next() call at the bottom then skips past it, so the
                            // END_TAG branch never sees this element close.
                            String tagName = xmlPullParser.nextText();
                            values.put(startTag, tagName);
                        } else if (StringDecoder.decodeString(new byte[0], 26).equals(startTag)) {
                            String value = xmlPullParser.nextText();
                            // Empty text adds nothing. The length check after splitting matters
                            // because String.split drops trailing empty strings, so text made only
                            // of separators yields an empty array. Text of two items joined by one
                            // separator adds two URLs.
                            if (value.length() > 0) {
                                String[] urlArr = value.split(StringDecoder.decodeString(new byte[0], 13));
                                if (urlArr.length > 0) {
                                    Collections.addAll(urls, urlArr);
                                }
                            }
                        } else if (StringDecoder.decodeString(new byte[0], 150).equals(startTag)) {
                            // The null namespace looks the attribute up by plain name; an element
                            // without that attribute returns null and adds no tag.
                            String tag = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[0], 91));
                            if (tag != null)
                                tags.add(tag);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = xmlPullParser.getName();
                        // When an action element closes while a list is open, the most recently
                        // built action is appended. This may be null if none was built yet, or the
                        // same object again if a second close arrives with no new start.
                        if (StringDecoder.decodeString(new byte[0], 203).equals(endTag)) {
                            if (actionList != null) {
                                actionList.add(action);
                            }
                        } else if (StringDecoder.decodeString(new byte[0], 43).equals(endTag)) {
                            // Closing the values block ends capture, so later unknown start tags
                            // fall through to the URL and tag checks again.
                            isExtValuesFound = false;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Parsing stops here, but fields filled before the error keep their entries.
            e.printStackTrace();
        }
        // Set after failures too, so an identical malformed string returns early next time instead
        // of being reparsed.
        lastXml = xmlStr;
    }
}
