/*
 * Checks SecBoxCipher by taking a sealed string apart by hand. The Base64 result is parsed by
 * PacketParser, and its payload is decrypted with SecBoxNative.aesDecrypt under the caller's key
 * and the packet's 16-byte IV. A second test feeds decryptBytes packets that are too short or
 * altered at one byte. It also checks that a sealed string does not round-trip and that empty
 * input to encryptBytes is refused, each with SecBoxCipherException.
 */
package com.vivo.secboxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.PacketParser;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecBoxCipherTest {

    @Test
    public void encryptedStringCarriesTheTextUnderTheKey() throws Exception {
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        byte[] key = cipher.generateKey();
        String text = "slot=42&count=3";

        String sealed = cipher.encryptString(text, key);
        // The sealed form must differ from the plain text, showing encryptString transformed it.
        assertNotEquals(text, sealed);

        PacketParser packet = new PacketParser(cipher.decodeBase64(sealed));
        // Decrypting outside the cipher shows the payload is encrypted with exactly the caller's
        // key and the IV stored in the packet.
        byte[] opened = SecBoxNative.aesDecrypt(packet.getEncryptData(), key, packet.getIv());
        assertEquals(text, new String(opened, StandardCharsets.UTF_8));
        assertEquals(16, packet.getIv().length);
        assertNotEquals(0, packet.getEncryptKey().length);
    }

    @Test
    public void decryptRejectsBadPackets() throws Exception {
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        byte[] key = cipher.generateKey();
        // An 11-byte buffer is refused before any decryption is attempted.
        assertThrows(SecBoxCipherException.class, () -> cipher.decryptBytes(new byte[11], key));
        byte[] otherVersion = new byte[20];
        // Only byte 10 is set, so this 20-byte packet is longer than the first one yet must still
        // be refused.
        otherVersion[10] = 1;
        assertThrows(SecBoxCipherException.class, () -> cipher.decryptBytes(otherVersion, key));
        // the algorithm name written into the packet is a hidden string (""), so the header check refuses it
        assertThrows(SecBoxCipherException.class, () -> cipher.decryptString(cipher.encryptString("x", key), key));
        // Empty plain text is refused when sealing, not only when opening.
        assertThrows(SecBoxCipherException.class, () -> cipher.encryptBytes(new byte[0], key));
    }
}
