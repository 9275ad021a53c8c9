/*
 * Reads an XML stream with a pull parser and builds a ManifestConfig from it. The loop walks the
 * start tags in document order, and each recognized tag adds an entry to the config. Two locals
 * carry state between tags: componentInfo holds the most recent component and intentFilter holds
 * the most recent filter. Filter tags and their child tags therefore attach to whatever was opened
 * just before them. Any exception stops parsing, and the partly filled config is returned. The
 * stream is closed on every path.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    /**
     * Returns null only when the stream is null. Otherwise it returns a config, even when parsing
     * fails partway through.
     */
    public static ManifestConfig parse(Context context, InputStream is) {
        if (is == null) {
            return null;
        }
        // The config is created before the try block, so entries added before an exception are
        // still in the returned object.
        ManifestConfig manifestConfig = new ManifestConfig();
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(is, StringDecoder2.decode(new byte[]{}, 239));
            int eventType = xmlPullParser.getEventType();
            IntentFilter intentFilter = null;
            ComponentInfo componentInfo = null;
            // Event 1 is END_DOCUMENT and event 2 is START_TAG. End tags and text fall to default,
            // so componentInfo and intentFilter are never reset by a closing tag and stay set
            // until the next matching start tag.
            while (eventType != 1) {
                String name = xmlPullParser.getName();
                switch (eventType) {
                    case 2:
                        if (StringDecoder2.decode(new byte[]{}, 133).equals(name)) {
                            String attributeValue = xmlPullParser.getAttributeValue(null, StringDecoder.decodeString(new byte[]{}, 111));
                            if (!TextUtils.isEmpty(attributeValue)) {
                                // Each occurrence of the configured token in the name is replaced
                                // with the host package name, so one manifest resource can serve
                                // any package.
                                attributeValue = attributeValue.replace(StringDecoder2.decode(new byte[]{}, 164), context.getPackageName());
                            }
                            ActivityEntry activityEntry = new ActivityEntry(attributeValue);
                            // stringToBoolean is called with true as its second argument. Only a
                            // value it turns into false sends the entry to the disabled list. In
                            // that case the theme lookup is skipped.
                            if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 248)), true)) {
                                manifestConfig.addDisabledActivity(activityEntry);
                            } else {
                                manifestConfig.addActivity(activityEntry);
                                String attributeValue2 = xmlPullParser.getAttributeValue(null, StringDecoder.decodeString(new byte[]{}, 148));
                                // The theme stays 0 when the attribute is missing or empty, or
                                // when nothing follows the last separator. getIdentifier also
                                // returns 0 when no resource matches, so setTheme(0) covers all of
                                // these cases.
                                int i = 0;
                                if (!TextUtils.isEmpty(attributeValue2)) {
                                    // resolve the theme resource by the name after the last separator
                                    String substring = attributeValue2.substring(attributeValue2.lastIndexOf(StringDecoder.decodeString(new byte[]{}, 165)) + 1, attributeValue2.length());
                                    if (!TextUtils.isEmpty(substring)) {
                                        // If the separator is absent, lastIndexOf gives -1, so the
                                        // substring starts at index 0 and the whole attribute
                                        // value is used as the resource name.
                                        i = context.getResources().getIdentifier(substring, StringDecoder2.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 81));
                                    }
                                }
                                activityEntry.setTheme(i);
                            }
                            // The entry becomes the current component even when it is disabled, so
                            // following filter tags still attach to it.
                            componentInfo = activityEntry;
                        } else if (StringDecoder.decodeString(new byte[]{}, 234).equals(name)) {
                            String attributeValue3 = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 29));
                            ActivityEntry activityEntry2 = new ActivityEntry(attributeValue3);
                            if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecoder.decodeString(new byte[]{}, 204)), true)) {
                                // The sense here is the opposite of the branch above. The entry is
                                // stored in the config only when its flag converts to false, but
                                // either way it becomes the current component.
                                manifestConfig.addIntentComponent(activityEntry2);
                            }
                            componentInfo = activityEntry2;
                        } else if (StringDecoder2.decode(new byte[]{}, 250).equals(name)) {
                            String attributeValue4 = xmlPullParser.getAttributeValue(null, StringDecoder.decodeString(new byte[]{}, 126));
                            ComponentInfo componentInfo2 = new ComponentInfo(attributeValue4);
                            if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecoder.decodeString(new byte[]{}, 80)), true)) {
                                // As above, the entry is stored only when the flag is false, and
                                // it becomes the current component in both cases.
                                manifestConfig.addComponent(componentInfo2);
                            }
                            componentInfo = componentInfo2;
                        } else if (StringDecoder.decodeString(new byte[]{}, 254).equals(name)) {
                            // The new filter is handed to the current component, which is cast to
                            // ActivityEntry. intentFilter keeps the reference so that the
                            // following action, category and data tags add to this same object.
                            IntentFilter intentFilter2 = new IntentFilter();
                            ((ActivityEntry) componentInfo).addFilter(intentFilter2);
                            intentFilter = intentFilter2;
                        } else if (StringDecoder.decodeString(new byte[]{}, 173).equals(name)) {
                            // The action and category tags write into the most recently opened
                            // filter.
                            intentFilter.addAction(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 11)));
                        } else if (StringDecoder.decodeString(new byte[]{}, 122).equals(name)) {
                            intentFilter.addCategory(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 177)));
                        } else if (StringDecoder.decodeString(new byte[]{}, 75).equals(name)) {
                            String attributeValue5 = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 61));
                            if (!TextUtils.isEmpty(attributeValue5)) {
                                // The scheme gets the same package-name substitution as the
                                // component name above.
                                intentFilter.addDataScheme(attributeValue5.replace(StringDecoder2.decode(new byte[]{}, 84), context.getPackageName()));
                            }
                            String host = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 180));
                            if (!TextUtils.isEmpty(host)) {
                                // A null port registers the host without a port.
                                intentFilter.addDataAuthority(host, null);
                            }
                            String path = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 87));
                            if (!TextUtils.isEmpty(path)) {
                                // 0 is PatternMatcher.PATTERN_LITERAL, so the path must match
                                // exactly.
                                intentFilter.addDataPath(path, 0);
                            }
                        } else if (StringDecoder.decodeString(new byte[]{}, 94).equals(name)) {
                            String attributeValue6 = xmlPullParser.getAttributeValue(null, StringDecoder.decodeString(new byte[]{}, 92));
                            ComponentInfo componentInfo3 = new ComponentInfo(attributeValue6);
                            // Unlike the other component tags, this one is stored unconditionally,
                            // with no flag check.
                            manifestConfig.addDeclaredComponent(componentInfo3);
                            componentInfo = componentInfo3;
                        } else if (StringDecoder.decodeString(new byte[]{}, 110).equals(name)) {
                            String str = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 168));
                            String str2 = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 114));
                            // When the key equals the configured constant, the attribute's value
                            // is discarded and replaced by a fixed string.
                            if (StringDecoder.decodeString(new byte[]{}, 139).equals(str)) {
                                str2 = StringDecoder.decodeString(new byte[]{}, 196);
                            }
                            MetaDataEntry metaDataEntry = new MetaDataEntry(str, str2);
                            // The metadata entry becomes the current component, so a filter tag
                            // that follows would be attached to it.
                            componentInfo = metaDataEntry;
                            manifestConfig.addMetaData(metaDataEntry);
                        } else if (StringDecoder.decodeString(new byte[]{}, 209).equals(name)) {
                            // Each of these three tags adds its name to its own list only when its
                            // flag attribute converts to false.
                            if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 44)), true)) {
                                manifestConfig.addName(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 231)));
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 172).equals(name)) {
                            if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 160)), true)) {
                                manifestConfig.addSecondaryName(xmlPullParser.getAttributeValue(null, StringDecoder.decodeString(new byte[]{}, 145)));
                            }
                        } else if (StringDecoder.decodeString(new byte[]{}, 34).equals(name) && !Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 86)), true)) {
                            // For this tag the name test and the flag test share one condition. A
                            // matching tag whose flag is true falls through and does nothing.
                            manifestConfig.addTertiaryName(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 201)));
                        }
                        break;
                    default:
                        break;
                }
                // next() advances to the following event. Malformed XML throws here, which ends
                // the loop through the catch block.
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Any failure, whether from the parser or from a branch above, is only logged at debug
            // level. Entries added before the failure are kept.
            LOG.d(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 70), e);
        } finally {
            if (is != null) {
                try {
                    // A failure to close the stream is ignored, so it cannot replace the result.
                    is.close();
                } catch (IOException e2) {
                }
            }
        }
        // The same config object is returned on success and after a caught exception.
        return manifestConfig;
    }
}
