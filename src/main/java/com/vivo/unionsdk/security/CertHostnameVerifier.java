/*
 * Implements HostnameVerifier by checking a host only against the subject alternative names of the
 * first peer certificate. Hosts that match the IP pattern are compared case-insensitively with
 * iPAddress entries. Other hosts go through dNSName wildcard matching, which is made tighter when
 * strict is set. Any SSLException raised while reading the certificate, and any failure to parse
 * its names, both count as no match.
 */
package com.vivo.unionsdk.security;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public final class CertHostnameVerifier implements HostnameVerifier {
    private static final Pattern ipAddressPattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 223));
    /**
     * When true, a wildcard pattern must have at least one '.' after its first two characters, or
     * it is rejected.
     */
    private final boolean strict;

    public CertHostnameVerifier(boolean strict) {
        this.strict = strict;
    }

    public static boolean isIpAddress(String host) {
        // matches() tests the whole string, so a partial match does not count as an IP address.
        return ipAddressPattern.matcher(host).matches();
    }

    private boolean matchIpAddress(String ipAddress, X509Certificate certificate) {
        // 7 = iPAddress entry of the subject alternative names
        List<String> subjectAltNames = getSubjectAltNames(certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (ipAddress.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHost(String host, X509Certificate certificate) {
        return isIpAddress(host) ? matchIpAddress(host, certificate) : matchDnsName(host, certificate);
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // Only index 0, the peer's own certificate, is checked. An SSLException, including an
            // unverified peer, yields false.
            return verifyHost(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean matchDnsName(String hostname, X509Certificate certificate) {
        // A host with spaces, control characters or non-ASCII letters is rejected before any name
        // is read.
        if (!isAsciiPrintable(hostname)) {
            return false;
        }
        // Locale.US keeps the lowercasing the same on every device locale.
        String lowerCase = hostname.toLowerCase(Locale.US);
        // 2 = dNSName entry of the subject alternative names
        List<String> subjectAltNames = getSubjectAltNames(certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchDomainName(lowerCase, subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        Integer nameType;
        List<String> result = new ArrayList<>();
        try {
            Collection<List<?>> subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> entry : subjectAlternativeNames) {
                // Each entry is a list holding an Integer type and then the value. Short entries,
                // null types, other types and null values are skipped.
                if (entry != null && entry.size() >= 2 && (nameType = (Integer) entry.get(0)) != null && nameType.intValue() == type) {
                    String name = (String) entry.get(1);
                    if (name != null) {
                        result.add(name);
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchDomainName(String hostname, String pattern) {
        // Empty or null inputs are rejected, as are inputs that start or end with certain decoded
        // strings.
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(StringDecoder2.decode(new byte[]{}, 243)) || hostname.endsWith(StringDecoder2.decode(new byte[]{}, 74)) || pattern == null || pattern.length() == 0 || pattern.startsWith(StringDecoder2.decode(new byte[]{}, 24)) || pattern.endsWith(StringDecoder.decodeString(new byte[]{}, 16))) {
            return false;
        }
        // A trailing '.' is appended, unless one of the decoded suffixes is already there, so that
        // both sides end the same way before comparison.
        if (!hostname.endsWith(StringDecoder.decodeString(new byte[]{}, 23))) {
            hostname = hostname + ".";
        }
        if (!pattern.endsWith(StringDecoder2.decode(new byte[]{}, 152))) {
            pattern = pattern + ".";
        }
        if (!isAsciiPrintable(pattern)) {
            return false;
        }
        String lowerCase = pattern.toLowerCase(Locale.US);
        // A pattern without the decoded marker must equal the lowercased host exactly.
        if (!lowerCase.contains(StringDecoder2.decode(new byte[]{}, 10))) {
            return hostname.equals(lowerCase);
        }
        // This rejects three cases: a second '*' after position 0, a host shorter than the
        // pattern, and one decoded pattern.
        if (!lowerCase.startsWith(StringDecoder2.decode(new byte[]{}, 207)) || lowerCase.indexOf(42, 1) != -1 || hostname.length() < lowerCase.length() || StringDecoder2.decode(new byte[]{}, 12).equals(lowerCase)) {
            return false;
        }
        // For example, "*.com." gives "com", which has no '.', and is rejected. "*.a.com." gives
        // "a.com", which passes.
        if (this.strict && lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0) {
            return false;
        }
        // Dropping the first character leaves the part of the pattern that the host must end with.
        String suffix = lowerCase.substring(1);
        if (!hostname.endsWith(suffix)) {
            return false;
        }
        // the wildcard may only stand for the left-most label
        int prefixLength = hostname.length() - suffix.length();
        return prefixLength <= 0 || hostname.lastIndexOf(46, prefixLength - 1) == -1;
    }

    public static boolean isAsciiPrintable(String value) {
        if (value == null) {
            return false;
        }
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            // Rejects everything up to and including space (0x20), and everything from DEL (127)
            // up. For example, "bücher.de" fails.
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
