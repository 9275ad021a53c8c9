/*
 * Static helpers for hex file digests, stream-to-file copies, recursive deletes and quiet closing.
 * Each I/O method closes what it opened in a finally block through closeQuietly and reports
 * failure by its return value rather than throwing.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/** File digests, copies and deletes. */
public class FileUtils {
    /** The file's digest in hex with the named algorithm, or null if it can't be made. */
    public static String digest(File file, String algorithm) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks, so a large file is never held whole in memory.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return Helpers.toHex(digest.digest());
        } catch (Exception e) {
            LOG.e("FileUtils", "digest of " + file + ": " + e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean copyToFile(InputStream in, File dest, boolean closeInput) {
        OutputStream out = null;
        try {
            File parent = dest.getParentFile();
            if (parent != null) {
                // Missing parent directories are created first; an existing dest is overwritten.
                parent.mkdirs();
            }
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            LOG.e("FileUtils", "copy to " + dest + ": " + e);
            return false;
        } finally {
            closeQuietly(out);
            // The caller chooses whether the input stream is closed; the output is always closed.
            if (closeInput) {
                closeQuietly(in);
            }
        }
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so only directories recurse; children are
        // removed depth-first before the directory itself.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Only this file's own delete decides the result; a child that could not be removed leaves
        // the directory non-empty, so this then returns false.
        return file.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
