/*
 * Masks an account string for display by keeping a few leading characters and the last one, with
 * decoded mask text in between. The StringChecks tests sort input into three cases: the isEmail
 * case, which masks only the part before a decoded separator, a second pattern cut at fixed
 * positions, and a fallback based on length. Empty input yields an empty string, and text of
 * length one comes back unchanged.
 */
package com.vivo.sdkplugin.info;

import android.text.TextUtils;

import app.text.decode.StringDecoder;

public class SensitiveTextMasker {

    private static final int MIN_VISIBLE_LENGTH = 3;
    private static final int EMAIL_MASK_LENGTH = 4;
    private static final int SINGLE_CHAR_LENGTH = 1;
    private static final int DOUBLE_CHAR_LENGTH = 2;

    public static String maskText(String accountName) {

        if (TextUtils.isEmpty(accountName)) {
            return "";
        }

        boolean isEmail = com.vivo.sdkplugin.order.validate.StringChecks.isValidFormat(accountName);

        if (isEmail) {
            // The rebuild below reads parts[1], so it relies on this split giving at least two
            // parts.
            String[] parts = accountName.split(StringDecoder.decode(new byte[]{62}, 126));
            int maskCount = 0;
            int prefixLength = parts[0].length();
            if (prefixLength > SensitiveTextMasker.MIN_VISIBLE_LENGTH) {
                // Keeps min(prefixLength - 3, 4) leading characters plus the last one: a prefix of
                // 5 gives maskCount 2, and one of 10 gives 4; a prefix of 3 or less leaves the
                // whole text unchanged.
                maskCount = prefixLength - SensitiveTextMasker.MIN_VISIBLE_LENGTH < SensitiveTextMasker.EMAIL_MASK_LENGTH ? prefixLength - MIN_VISIBLE_LENGTH : SensitiveTextMasker.EMAIL_MASK_LENGTH;

                // Only parts[0] and parts[1] are joined again, so any text after a second match of
                // the separator does not appear in the result.
                accountName = parts[0].substring(0, maskCount) +  StringDecoder.decode(new byte[]{-45, -7}, 249) + parts[0].substring(parts[0].length() - 1) +  StringDecoder.decode(new byte[]{}, 96) + parts[1];
            }
        } else if (com.vivo.sdkplugin.order.validate.StringChecks.matchesAlternatePattern(accountName)) {
            // Keeps the first three characters and everything from index 7, so the input must have
            // at least seven characters or substring throws.
            accountName = accountName.substring(0, 3) +  StringDecoder.decode(new byte[]{}, 55) + accountName.substring(7);
        } else {
            int textLength = accountName.length();
            int maskCount = 0;
            if (textLength > SensitiveTextMasker.MIN_VISIBLE_LENGTH) {
                // The same rule applied to the whole text: length 4 keeps 1 leading character,
                // length 6 keeps 3, and length 9 or more keeps 4, each followed by the mask and
                // the last character.
                maskCount = textLength - SensitiveTextMasker.MIN_VISIBLE_LENGTH < SensitiveTextMasker.EMAIL_MASK_LENGTH ?    textLength - SensitiveTextMasker.MIN_VISIBLE_LENGTH :    SensitiveTextMasker.EMAIL_MASK_LENGTH;

                accountName = accountName.substring(0, maskCount) +  StringDecoder.decode(new byte[]{-49, -27}, 229) + accountName.substring(accountName.length() - 1);
            } else if (textLength ==    SensitiveTextMasker.MIN_VISIBLE_LENGTH) {
                // Length 3 keeps the first and last characters around the mask, length 2 keeps
                // only the first, and length 1 matches no branch and returns unchanged.
                accountName = accountName.substring(0,    SensitiveTextMasker.SINGLE_CHAR_LENGTH) +  StringDecoder.decode(new byte[]{}, 58) + accountName.substring(accountName.length() - 1);
            } else if (textLength ==    SensitiveTextMasker.DOUBLE_CHAR_LENGTH) {
                accountName = accountName.substring(0,    SensitiveTextMasker.SINGLE_CHAR_LENGTH) +  StringDecoder.decode(new byte[]{-11}, 223);
            }
        }
        return accountName;
    }
}
