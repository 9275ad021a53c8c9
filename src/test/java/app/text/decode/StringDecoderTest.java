package app.text.decode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringDecoderTest {

    @Test
    public void emptyHiddenStringDecodesToEmptyThroughEveryName() {
        assertEquals("", StringDecoder2.decode(new byte[]{}, 7));
        assertEquals("", StringDecoder2.decodeString(new byte[]{}, 7));
        assertEquals("", StringDecoder.decodeString(new byte[]{}, 7));
        assertEquals("", StringDecoder.decode(new byte[]{}, 7));
        assertEquals("", StringDecoder.decrypt(new byte[]{}, 7));
    }
}
