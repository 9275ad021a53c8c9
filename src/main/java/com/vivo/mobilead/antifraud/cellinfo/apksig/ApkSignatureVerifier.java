/*
 * Locates an APK's v2 signature block and checks its signers. findSignature uses the ZIP
 * end-of-central-directory record to find where the central directory starts. It then reads the
 * signing block footer just before that point and returns the value of the pair carrying the v2
 * id. verify walks that value's length-prefixed signers, so the two must be called in that order
 * on the same file. Every structure is read little-endian.
 */
package com.vivo.mobilead.antifraud.cellinfo.apksig;

import android.util.Pair;

import com.vivo.mobilead.antifraud.cellinfo.zip.ZipEndOfCentralDir;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an APK's v2 signature (the APK Signing Block before the ZIP central directory) and checks each
 * signer's signature over its signed data with the signer's public key; it does not recompute the
 * content digests of the whole file.
 */
public final class ApkSignatureVerifier {
    /**
     * These two longs are the magic that must follow the block size in the footer.
     */
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;
    private static final int V2_BLOCK_ID = 0x7109871a;

    public static final class SignatureInfo {
        final ByteBuffer signatureBlock;

        SignatureInfo(ByteBuffer signatureBlock) {
            this.signatureBlock = signatureBlock;
        }
    }

    public static final class VerifiedSigners {
        public final X509Certificate[][] certs;

        VerifiedSigners(X509Certificate[][] certs) {
            this.certs = certs;
        }
    }

    public static SignatureInfo findSignature(RandomAccessFile apk) throws IOException {
        Pair<ByteBuffer, Long> eocd = ZipEndOfCentralDir.findEndOfCentralDir(apk);
        if (eocd == null) {
            throw new IOException("not a zip file");
        }
        long cdOffset = ZipEndOfCentralDir.getCentralDirectoryOffset(eocd.first);
        // The 24-byte footer is the block size (8 bytes) followed by the 16-byte magic, and it
        // ends exactly where the central directory begins.
        ByteBuffer footer = read(apk, cdOffset - 24, 24);
        long blockSize = footer.getLong();
        // The size counts everything after its own first copy. It must therefore be at least the
        // 24-byte footer and cannot reach before the start of the file; a size of exactly 24
        // leaves no pairs.
        if (footer.getLong() != MAGIC_LO || footer.getLong() != MAGIC_HI || blockSize < 24 || blockSize > cdOffset) {
            throw new IOException("no APK signing block");
        }
        // the block: its size, the id-value pairs, its size again and the magic
        ByteBuffer pairs = read(apk, cdOffset - blockSize, (int) (blockSize - 24));
        // Reading from cdOffset - blockSize skips the leading size copy, and blockSize - 24 drops
        // the footer. For example, blockSize 4120 with cdOffset 100000 reads 4096 bytes from
        // 95880. Each pair is an 8-byte length, a 4-byte id and the value. The length includes the
        // id, hence the minus 4, and fewer than 12 remaining bytes cannot hold another pair
        // header.
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            int id = pairs.getInt();
            int valueLength = (int) (length - 4);
            if (id == V2_BLOCK_ID) {
                // The value is a view into the pairs buffer, not a copy; slice rejects a value
                // longer than what remains.
                return new SignatureInfo(slice(pairs, valueLength));
            }
            pairs.position(pairs.position() + valueLength);
        }
        throw new IOException("no v2 signature");
    }

    public static VerifiedSigners verify(RandomAccessFile apk, SignatureInfo info) throws IOException, GeneralSecurityException {
        // duplicate and slice return big-endian buffers, so the order is set again before any
        // length is read. Duplicating also leaves the stored block's position untouched.
        ByteBuffer signers = prefixed(info.signatureBlock.duplicate().order(ByteOrder.LITTLE_ENDIAN));
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        List<X509Certificate[]> result = new ArrayList<>();
        while (signers.hasRemaining()) {
            ByteBuffer signer = prefixed(signers);
            // A signer holds, in order, its signed data, its signatures and its public key. The
            // signed data begins with the digests, which are skipped, followed by the
            // certificates.
            ByteBuffer signedData = prefixed(signer);
            ByteBuffer signatures = prefixed(signer);
            byte[] publicKey = bytes(prefixed(signer));

            ByteBuffer data = signedData.duplicate().order(ByteOrder.LITTLE_ENDIAN);
            prefixed(data); // digests
            ByteBuffer certificates = prefixed(data);
            List<X509Certificate> certs = new ArrayList<>();
            while (certificates.hasRemaining()) {
                certs.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(bytes(prefixed(certificates)))));
            }
            // The first certificate's encoded public key must equal the signer's stated key byte
            // for byte; an empty certificate list fails too.
            if (certs.isEmpty() || !java.util.Arrays.equals(certs.get(0).getPublicKey().getEncoded(), publicKey)) {
                throw new GeneralSecurityException("signer certificate does not match its key");
            }
            // Only the first entry of the signatures list is checked; its id selects the Java
            // algorithm name through javaAlgorithm.
            ByteBuffer first = prefixed(signatures);
            int algorithm = first.getInt();
            byte[] signature = bytes(prefixed(first));
            Signature check = Signature.getInstance(javaAlgorithm(algorithm));
            check.initVerify(certs.get(0).getPublicKey());
            // Rewound so the signature is checked over the whole signed data as stored, without
            // its length prefix.
            signedData.rewind();
            check.update(bytes(signedData));
            if (!check.verify(signature)) {
                throw new GeneralSecurityException("bad signature");
            }
            result.add(certs.toArray(new X509Certificate[0]));
        }
        if (result.isEmpty()) {
            throw new GeneralSecurityException("no signers");
        }
        // One array per signer, in block order, each holding that signer's certificates with the
        // key holder first.
        return new VerifiedSigners(result.toArray(new X509Certificate[0][]));
    }

    private static String javaAlgorithm(int id) throws GeneralSecurityException {
        switch (id) {
            case 0x0103:
                return "SHA256withRSA";
            case 0x0104:
                return "SHA512withRSA";
            case 0x0201:
                return "SHA256withECDSA";
            case 0x0202:
                return "SHA512withECDSA";
            case 0x0301:
                return "SHA256withDSA";
            default:
                throw new GeneralSecurityException("signature algorithm " + id);
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] buffer = new byte[size];
        file.seek(offset);
        // readFully throws EOFException if the file ends before size bytes are read.
        file.readFully(buffer);
        return ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Returns a view of the next size bytes and moves source past them; a negative or oversized
     * length, as from a corrupt block, throws instead.
     */
    private static ByteBuffer slice(ByteBuffer source, int size) throws IOException {
        if (size < 0 || size > source.remaining()) {
            throw new IOException("truncated signature block");
        }
        ByteBuffer part = source.slice().order(ByteOrder.LITTLE_ENDIAN);
        part.limit(size);
        source.position(source.position() + size);
        return part;
    }

    /**
     * Reads a 4-byte little-endian length, then slices that many bytes.
     */
    private static ByteBuffer prefixed(ByteBuffer source) throws IOException {
        return slice(source, source.getInt());
    }

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] out = new byte[buffer.remaining()];
        buffer.get(out);
        return out;
    }
}
