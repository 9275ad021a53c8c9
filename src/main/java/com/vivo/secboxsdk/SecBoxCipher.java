/*
 * Wraps AES encryption in a binary packet format, and exposes the result as raw bytes, Base64
 * text, a one-entry map, JSON or a form string. A lazily created singleton is the only entry
 * point. Every encrypt path narrows to encryptBytes, which calls buildPacket, and every decrypt
 * path narrows to decryptBytes, which calls decryptPacket; the native layer does the actual cipher
 * work. Each public method logs a SecBoxCipherException and rethrows it unchanged, and wraps any
 * other Throwable in one with code -1000, so nested calls log the same failure once per level. The
 * class keeps no state besides the singleton reference.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.PacketBuilder;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.protocol.PacketUtils;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.util.Digests;
import com.vivo.secboxsdk.util.SecBoxLog;
import com.vivo.secboxsdk.util.UrlQuery;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class SecBoxCipher {

    /**
     * Shared instance created on the first getInstance call; there are no instance fields, so
     * every method works only on its arguments.
     */
    private static SecBoxCipher mInstance;

    /**
     * The first null test skips the lock once the instance exists; the second test, taken under
     * the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static SecBoxCipher getInstance() {
        if (null == mInstance) {
            synchronized (SecBoxCipher.class) {
                if (null == mInstance) {
                    mInstance = new SecBoxCipher();
                }
            }
        }
        return mInstance;
    }


    /*******************************Public API Begin**********************************/
    /**
     * Decrypt from a string, output string in plain text format
     *
     * @throws SecBoxCipherException
     */
    public String decryptText(String content, byte[] key)
            throws SecBoxCipherException {
        // Same result and exceptions as decryptString; it adds no checks of its own.
        return decryptString(content, key);
    }

    /**
     * Generate key
     *
     * @return Byte array which is randomly generated
     * @throws SecBoxCipherException
     */
    public byte[] generateKey() throws SecBoxCipherException {
        // Sixteen random bytes, a 128-bit value, which buildPacket passes to the native AES call
        // as the key and also RSA-encrypts into the packet.
        return randomBytes(16);
    }

    /**
     * Get random bytes
     *
     * @param size Bytes count
     * @return random bytes
     */
    public byte[] randomBytes(int size) throws SecBoxCipherException {

        // Rejects zero and negative sizes with code -2, with the size appended to the message, so
        // randomBytes(0) throws instead of returning an empty array.
        if (size <= 0) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 106) + String.valueOf(size), -2);
        }
        // Creates a new SecureRandom on each call; no generator is kept between calls.
        SecureRandom random = new SecureRandom();
        byte bytes[] = new byte[size];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * Encrypt from a string, output string in Base64 format
     *
     * @throws SecBoxCipherException
     */
    public String encryptString(String content, byte[] key)
            throws SecBoxCipherException {
        try {
            // getBytes() with no argument uses the platform default charset, and decryptString
            // decodes with new String(bytes), which uses the same default, so text round-trips
            // between the two on one device; the map and form paths name a charset instead.
            byte[] encryptBytes = encryptBytes(content.getBytes(),
                    key);
            // encodeBase64 rejects empty input with code -1 and uses Base64 flags 11, which is
            // URL_SAFE (8) + NO_WRAP (2) + NO_PADDING (1), so the output has no line breaks and no
            // trailing '='.
            String encryptString = encodeBase64(encryptBytes);
            return encryptString;
        } catch (SecBoxCipherException ex) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 123), StringDecoder.decodeString(new byte[]{}, 127) + ex.getMessage());
            throw ex;
        } catch (Throwable ex) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 219), StringDecoder.decodeString(new byte[]{}, 104) + ex.getMessage());
            throw new SecBoxCipherException(ex.getMessage(), ex, -1000);
        }
    }

    /**
     * Decrypt from a string, output string in plain text format
     *
     * @throws SecBoxCipherException
     */
    public String decryptString(String content, byte[] key)
            throws SecBoxCipherException {
        try {
            // The input must be Base64 in the same flag 11 form that encodeBase64 writes;
            // malformed text fails inside decodeBase64 with code -17.
            byte[] decryptBytes = decodeBase64(content);
            byte[] decryptContent = decryptBytes(decryptBytes,
                    key);
            // Decodes with the platform default charset, which matches encryptString's getBytes()
            // call.
            String decryptString = new String(decryptContent);
            return decryptString;
        } catch (SecBoxCipherException ex) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 14) + ex.getMessage());
            throw ex;
        } catch (Throwable ex) {
            SecBoxLog.logError(StringDecoder.decodeString(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 184) + ex.getMessage());
            throw new SecBoxCipherException(ex.getMessage(), ex, -1000);
        }
    }

    /**
     * Encode bytes into a string.
     *
     * @throws SecBoxCipherException
     */
    public String encodeBytes(byte[] content)
            throws SecBoxCipherException {

        try {
            // The result is Digests.bytesDigest of the input, not a reversible encoding; empty
            // input is rejected with code -1 by toEncodedString.
            String md5String = toEncodedString(content);
            return md5String;
        } catch (SecBoxCipherException ex) {
            SecBoxLog.logError(StringDecoder.decodeString(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 106) + ex.getMessage());
            throw ex;
        } catch (Throwable ex) {
            SecBoxLog.logError(StringDecoder.decodeString(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 192) + ex.getMessage());
            throw new SecBoxCipherException(ex.getMessage(), ex, -1000);
        }
    }

    /**
     * Encrypt from a byte
     *
     * @throws SecBoxCipherException
     */
    public byte[] encryptBytes(byte[] content, byte[] key)
            throws SecBoxCipherException {

        // Null or empty content or key fails with code -1 before any random bytes or native calls
        // are used.
        if (Digests.isEmptyBytes(content)
                || Digests.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 141), -1);
        }
        try {
            // Each call makes a new random IV, so encrypting the same content twice gives
            // different packets.
            byte[] packetContent = buildPacket(content, key);
            return packetContent;
        } catch (SecBoxCipherException ex) {
            SecBoxLog.logError(StringDecoder.decodeString(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 202) + ex.getMessage());
            throw ex;
        } catch (Throwable ex) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 243) + ex.getMessage());
            throw new SecBoxCipherException(ex.getMessage(), ex, -1000);
        }
    }

    /**
     * Decrypt from a byte
     *
     * @throws SecBoxCipherException
     */
    public byte[] decryptBytes(byte[] data, byte[] key)
            throws SecBoxCipherException {
        try {
            byte[] decryptData = decryptPacket(data, key);
            return decryptData;
        } catch (SecBoxCipherException ex) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 51) + ex.getMessage());
            throw ex;
        } catch (Throwable ex) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 55), StringDecoder.decodeString(new byte[]{}, 185) + ex.getMessage());
            throw new SecBoxCipherException(ex.getMessage(), ex, -1000);
        }
    }

    /**
     * Encrypt from a form string
     *
     * @param content form content
     * @param key     key
     * @return String of the encrypted form
     * @throws SecBoxCipherException
     */
    public String encryptForm(String content, byte[] key)
            throws SecBoxCipherException {
        return buildEncryptedForm(content, key);
    }

    /**
     * Encrypt from map, output map
     *
     * @throws SecBoxCipherException
     */
    public Map<String, String> encryptMap(Map<String, String> content,
                                          byte[] key) throws SecBoxCipherException {
        return encryptMapInternal(content, key);
    }

    /**
     * Encrypt from a string, serialized output to json
     *
     * @throws SecBoxCipherException
     */
    public String encryptToJson(String content, byte[] key)
            throws SecBoxCipherException {
        Map<String, String> encryptMap = encryptToMap(content, key);
        if (null != encryptMap) {
            String encodeString = mapToJson(encryptMap, false);
            return encodeString;
        } else {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 156),
                    StringDecoder2.decode(new byte[]{}, 61));
            return null;
        }
    }

    /**
     * Encrypt from a map, then join the entries of the encrypted map into bytes
     *
     * @throws SecBoxCipherException
     **/
    public byte[] encodeEncryptedMap(Map<String, String> sortKeyValuePairs,
                                     byte[] key) throws SecBoxCipherException {

        // A null or empty map fails with code -19 here, before encryptMapInternal makes the same
        // check.
        if (null == sortKeyValuePairs || sortKeyValuePairs.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 60), -19);
        }

        try {
            // The map returned holds at most one entry, the Base64 ciphertext under a fixed key,
            // so the loop below normally runs once. A null return fails at keySet and reaches the
            // generic -1000 handler.
            Map<String, String> hashMap = encryptMap(sortKeyValuePairs,
                    key);
            List keyList = new ArrayList<>(hashMap.keySet());
            StringBuilder contentBuilder = new StringBuilder();
            // Entries follow the HashMap's key order. Each entry is appended as key, separator and
            // value, and every entry except the last also gets a trailing string. With one entry
            // the output is just key + separator + value.
            for (int i = 0; i < keyList.size(); i++) {
                String keyString = (String) keyList.get(i);
                String valueString = hashMap.get(keyString);
                // The last entry takes a different separator string and no trailing string, so the
                // joined text does not end in a delimiter.
                if (i == keyList.size() - 1) {
                    contentBuilder.append(keyString);
                    contentBuilder.append(StringDecoder.decodeString(new byte[]{}, 4));
                    contentBuilder.append(valueString);
                } else {
                    contentBuilder.append(keyString);
                    contentBuilder.append(StringDecoder.decodeString(new byte[]{}, 224));
                    contentBuilder.append(valueString);
                    contentBuilder.append(StringDecoder.decodeString(new byte[]{}, 96));
                }
            }
            String encodeString = contentBuilder.toString();
            // The joined text is turned into bytes with the platform default charset.
            return encodeString.getBytes();
        } catch (SecBoxCipherException ex) {
            SecBoxLog.logError(StringDecoder.decodeString(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 87) + ex.getMessage());
            throw ex;
        } catch (Throwable ex) {
            SecBoxLog.logError(StringDecoder.decodeString(new byte[]{}, 74), StringDecoder.decodeString(new byte[]{}, 73) + ex.getMessage());
            throw new SecBoxCipherException(ex.getMessage(), ex, -1000);
        }
    }

    /*******************************Public API End**********************************/

    private Map<String, String> encryptMapInternal(
            Map<String, String> content, byte[] key)
            throws SecBoxCipherException {

        // Empty or null input fails with code -19.
        if (null == content || content.size() == 0) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 108), -19);
        }
        try {
            // The whole map is serialized with UrlQuery.buildQuery, and that query text is what
            // gets encrypted; the caller's keys do not survive into the output map.
            String reportJSON = UrlQuery.buildQuery(content);
            byte[] contentBytes = encryptBytes(
                    reportJSON.getBytes(StringDecoder.decodeString(new byte[]{}, 226)), key);
            if (null != contentBytes
                    && contentBytes.length != 0) {
                Map<String, String> encodeMap = new HashMap<String, String>();
                // Same Base64 flags as encodeBase64 (URL_SAFE, NO_WRAP, NO_PADDING), but called
                // directly, so an empty ciphertext is handled by the null branch and not by an
                // exception.
                String contentString = Base64.encodeToString(contentBytes, 11);
                // The result is a new map with a single entry holding the ciphertext.
                encodeMap.put(StringDecoder2.decode(new byte[]{}, 194), contentString);
                return encodeMap;
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException ex) {
            SecBoxLog.logError(StringDecoder.decodeString(new byte[]{}, 174), StringDecoder.decodeString(new byte[]{}, 73) +
                    ex.getMessage());
            // The charset name given to getBytes is not supported on this runtime; this maps to
            // code -26.
            throw new SecBoxCipherException(ex.getMessage(), ex, -26);
        } catch (SecBoxCipherException ex) {
            SecBoxLog.logError(StringDecoder.decodeString(new byte[]{}, 112), StringDecoder.decodeString(new byte[]{}, 40) +
                    ex.getMessage());
            throw ex;
        } catch (Throwable ex) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 251) +
                    ex.getMessage());
            throw new SecBoxCipherException(ex.getMessage(), ex, -1000);
        }
    }

    private Map<String, String> encryptToMap(String content, byte[] key)
            throws SecBoxCipherException {
        // An empty or null string fails with code -19.
        if (TextUtils.isEmpty(content)) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 59), -19);
        }
        try {
            // Unlike encryptString, this encodes the text with a named charset before encryption.
            byte[] contentBytes = encryptBytes(
                    content.getBytes(StringDecoder2.decode(new byte[]{}, 252)), key);
            if (null != contentBytes
                    && contentBytes.length != 0) {
                Map<String, String> encodeMap = new HashMap<String, String>();
                String contentString = Base64.encodeToString(contentBytes, 11);
                // Single-entry map; encryptToJson turns it into a JSON object with one member.
                encodeMap.put(StringDecoder2.decode(new byte[]{}, 106), contentString);
                return encodeMap;
            } else {
                // Returned only when encryptBytes yields nothing; encryptToJson then logs and
                // returns null.
                return null;
            }
        } catch (UnsupportedEncodingException ex) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 133) +
                    ex.getMessage());
            throw new SecBoxCipherException(ex.getMessage(), ex, -26);
        } catch (SecBoxCipherException ex) {
            SecBoxLog.logError(StringDecoder.decodeString(new byte[]{}, 54), StringDecoder.decodeString(new byte[]{}, 103) +
                    ex.getMessage());
            throw ex;
        } catch (Throwable ex) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decodeString(new byte[]{}, 126) +
                    ex.getMessage());
            throw new SecBoxCipherException(ex.getMessage(), ex, -1000);
        }
    }

    private byte[] buildPacket(byte[] content, byte[] key) throws SecBoxCipherException {
        // Encrypt tag 1 and the value 19 are written into every packet header; decryptPacket reads
        // them back but does not check them.
        int encryptTag = 1;
        // A fresh 16-byte IV is made per packet and stored in it, so decryptPacket can recover it.
        byte[] ivBytes = randomBytes(16);
        // The content is AES-encrypted natively with the caller's key and the new IV.
        byte[] encryptBytes = SecBoxNative.aesEncrypt(content, key, ivBytes);
        // The same key is RSA-encrypted natively and carried in the packet beside the ciphertext.
        byte[] encryptEncryptKey = SecBoxNative.rsaEncrypt(
                key);
        PacketBuilder packetBuilder = new PacketBuilder(
                StringDecoder.decodeString(new byte[]{}, 7), encryptTag,
                19, encryptBytes, ivBytes,
                encryptEncryptKey);
        // The builder serializes algorithm, tag, key size, ciphertext, IV and wrapped key into one
        // byte array; decryptPacket expects the version at offsets 10 and 11 of that array.
        byte[] outputBytes = packetBuilder.toBytes();
        return outputBytes;
    }

    private byte[] decryptPacket(byte[] content, byte[] key) throws SecBoxCipherException {

        // Null or empty input or key fails with code -1.
        if (Digests.isEmptyBytes(content)
                || Digests.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 230), -1);
        }

        String algorithm;
        int tag;
        int keySize;
        byte[] encryptData;
        byte[] iv;
        byte[] encryptKey;

        byte[] magicBytes = new byte[2];
        // Anything shorter than 12 bytes cannot hold the version field at offsets 10 and 11, so it
        // fails with code -20 before the copy.
        if (content.length < 12) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 234), -20);
        }
        // The two bytes at offset 10 hold the packet version
        System.arraycopy(content, 10,
                magicBytes, 0, 2);
        // PacketUtils turns the two copied bytes into an int, and only the value 500 is accepted.
        int version = PacketUtils.bytesToInt(magicBytes);
        if (version == 500) {
            // The parser reads the header and body fields from the raw bytes; a missing header or
            // an empty algorithm name fails with code -20, and missing ciphertext fails with code
            // -23.
            PacketParser packetParser = new PacketParser(
                    content);
            CryptoHeader header = packetParser.getCryptoHeader();
            if (null == header) {
                SecBoxLog.logError(StringDecoder.decodeString(new byte[]{}, 188), StringDecoder.decodeString(new byte[]{}, 106));
                throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 8), -20);
            }
            algorithm = header.getAlgorithm();
            if (TextUtils.isEmpty(algorithm)) {
                SecBoxLog.logError(StringDecoder.decodeString(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 157));
                throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 174), -20);
            }
            tag = header.getEncryptTag();
            keySize = header.getKeySize();
            encryptData = packetParser.getEncryptData();
            if (null == encryptData) {
                SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 61), StringDecoder.decodeString(new byte[]{}, 209));
                throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 43), -23);
            }
            iv = packetParser.getIv();
            encryptKey = packetParser.getEncryptKey();
            // The parsed fields, plus the compression and MAC flags, are loaded into a new
            // builder, and the ciphertext and IV used below are read back from that builder, not
            // straight from the parser.
            PacketBuilder packetBuilder = new PacketBuilder(
                    algorithm, tag, keySize, encryptData, iv,
                    encryptKey);
            int compressFlag = packetParser.getCompressFlag();
            int compressAlgFlag = packetParser.getCompressAlgFlag();
            int macAlgFlag = packetParser.getMacAlgFlag();
            packetBuilder.setCompressFlag(compressFlag);
            packetBuilder.setCompressAlgFlag(compressAlgFlag);
            packetBuilder.setMacAlgFlag(macAlgFlag);
            byte[] realPackEncryptData = packetBuilder.getEncryptData();
            iv = packetBuilder.getIv();
            // Decryption uses the key passed by the caller and the IV from the packet. The
            // RSA-wrapped key in the packet is handed to the builder but not used here, so the
            // caller must already hold the AES key used at encryption.
            byte[] decryptBytes = SecBoxNative.aesDecrypt(realPackEncryptData, key, iv);
            return decryptBytes;
        } else {
            // Any version other than 500 fails with code -21, with the version number placed
            // inside the message.
            throw new SecBoxCipherException(
                    StringDecoder.decodeString(new byte[]{}, 90) + version + StringDecoder2.decode(new byte[]{}, 178), -21);
        }
    }

    private String buildEncryptedForm(String content, byte[] key)
            throws SecBoxCipherException {

        // Empty or null text fails with code -1.
        if (TextUtils.isEmpty(content)) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 97), -1);
        }

        String operator = null;

        // The operator is the text before the first split delimiter. With a limit of 2 the
        // remainder stays whole: splitting "a<d>b<d>c" gives ["a", "b<d>c"], so the operator is
        // "a". Text without the marker leaves the operator null, which fails with code -19.
        if (!TextUtils.isEmpty(content) && content.contains(StringDecoder2.decode(new byte[]{}, 67))) {
            String[] partArray = content.split(StringDecoder.decodeString(new byte[]{}, 90), 2);
            operator = partArray[0];
        }

        if (TextUtils.isEmpty(operator)) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 202), -19);
        }

        // The whole text, operator part included, is also parsed as a query; if no pairs come out,
        // it fails with code -19.
        Map<String, String> formMap = UrlQuery.parseQuery(content);
        if (formMap == null || formMap.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 74), -19);
        }

        String encryptForm = "";
        try {
            // The parsed pairs are rebuilt with UrlQuery.buildQuery before encryption, so the
            // encrypted form is the re-serialized query, not the caller's exact text.
            String reportJSON = UrlQuery.buildQuery(formMap);
            byte[] contentBytes = encryptBytes(reportJSON.getBytes(StringDecoder.decodeString(new byte[]{}, 135)),
                    key);

            if (null != contentBytes
                    && contentBytes.length != 0) {
                String contentString = Base64.encodeToString(contentBytes, 11);
                // The format string joins the operator and the Base64 ciphertext in that order.
                encryptForm = String.format(StringDecoder2.decode(new byte[]{}, 253),
                        operator, contentString);
                return encryptForm;
            } else {
                // Returns the empty string when encryption yields nothing; callers get "" rather
                // than null or an exception.
                return encryptForm;
            }
        } catch (UnsupportedEncodingException ex) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 192) + ex.getMessage());
            throw new SecBoxCipherException(ex.getMessage(), ex, -26);
        } catch (SecBoxCipherException ex) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 142), StringDecoder.decodeString(new byte[]{}, 100) + ex.getMessage());
            throw ex;
        } catch (Throwable ex) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 245), StringDecoder.decodeString(new byte[]{}, 161) + ex.getMessage());
            throw new SecBoxCipherException(ex.getMessage(), ex, -1000);
        }
    }

    private String toEncodedString(byte[] data) throws SecBoxCipherException {
        // Empty or null input fails with code -1 before any digest is computed.
        if (Digests.isEmptyBytes(data)) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 106), -1);
        }
        return Digests.bytesDigest(data);
    }

    public String encodeBase64(byte[] content) throws SecBoxCipherException {
        try {
            // Empty input fails with code -1 and is logged at this level.
            if (Digests.isEmptyBytes(content)) {
                throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 96), -1);
            } else {
                String encodeString = Base64.encodeToString(content,
                        11);
                return encodeString;
            }
        } catch (SecBoxCipherException ex) {
            SecBoxLog.logError(StringDecoder.decodeString(new byte[]{}, 25), StringDecoder.decodeString(new byte[]{}, 51) + ex.getMessage());
            throw ex;
        } catch (Throwable ex) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 64) + ex.getMessage());
            throw new SecBoxCipherException(ex.getMessage(), ex, -1000);
        }
    }

    private String mapToJson(Map<String, String> map, boolean sort) {
        JSONObject jsonObject = null;
        try {
            // Sorting is optional; with sort false, as encryptToJson calls it, the keys follow the
            // HashMap's order.
            List keyList = new ArrayList<String>(map.keySet());
            if (sort) {
                // Raw List sort, which works because every key is a String.
                Collections.sort(keyList);
            }
            jsonObject = new JSONObject();
            for (int i = 0; i < keyList.size(); i++) {
                String key = (String) keyList.get(i);
                String value = map.get(key);
                jsonObject.put(key, value);
            }
            // JSONObject escapes the values, so the Base64 ciphertext is stored as a plain JSON
            // string.
            return jsonObject.toString();
        } catch (JSONException ex) {
            SecBoxLog.logErrorWithThrowable(StringDecoder.decodeString(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 51) + ex.getMessage(), ex);
        }
        // Reached only after a JSONException is logged, so callers get "" and not an exception.
        return "";
    }

    public byte[] decodeBase64(String content) throws SecBoxCipherException {
        try {
            // An empty or null string fails with code -1.
            if (Digests.isEmptyString(content)) {
                throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 190), -1);
            } else {
                // Uses the same flag 11 that encodeBase64 uses; text in another Base64 variant may
                // decode wrongly or throw.
                byte[] decodeBytes = Base64.decode(content,
                        11);
                return decodeBytes;
            }
        } catch (SecBoxCipherException ex) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 77), StringDecoder.decodeString(new byte[]{}, 70) + ex.getMessage());
            throw ex;
        } catch (Throwable ex) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 83) + ex.getMessage());
            // Any decoding failure, such as IllegalArgumentException on bad input, becomes code
            // -17, with no cause attached.
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 227), -17);
        }
    }

    public static String getTag() {
        // The tag text comes from the static decoder on each call; no value is cached.
        return StringDecoder.decodeString(new byte[]{}, 171);
    }

    public static int getVersionCode() {
        // Fixed SDK version number; no instance or configuration changes it.
        return 1;
    }

}
