/*
 * Checks XmlFieldParser.fromXml and valueOrDefault: a filled element yields its text, and an empty
 * or absent element yields the caller's default. Empty or unclosed XML yields null instead of a
 * parser.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlFieldParserTest {

    @Test
    public void readsEachFilledFieldAndFallsBackForTheRest() {
        XmlFieldParser parser = XmlFieldParser.fromXml("<config><appId>105</appId><empty/></config>");
        assertEquals("105", parser.valueOrDefault("appId", "none"));
        assertEquals("none", parser.valueOrDefault("empty", "none"));
        assertEquals("none", parser.valueOrDefault("missing", "none"));
    }

    @Test
    public void emptyOrBrokenXmlGivesNoParser() {
        assertNull(XmlFieldParser.fromXml(""));
        // The <a> element is never closed, so parsing fails and null comes back rather than a
        // partial parser.
        assertNull(XmlFieldParser.fromXml("<config><a>1</config>"));
    }
}
