/*
 * Builds a content URI for the file through AppFileProvider under the authority from authority(),
 * and picks a MIME type from the file's extension. It then starts a view activity that is allowed
 * to read that URI.
 */
package app.assets.loader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.norrero.AppFileProvider;

import java.io.File;

/**
 * Opens a downloaded file with the app that handles its type (an APK with the installer),
 * handing it over through the app's own {@link AppFileProvider}.
 */
public class FileOpener {
    /** The authority of AppFileProvider in the manifest. */
    public static String authority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static boolean openFile(Context context, File file) {
        Uri uri = AppFileProvider.getUriForFile(context, authority(context), file);
        String name = file.getName();
        // The extension is the text after the last dot, lower-cased, so "App.APK" gives "apk". A
        // name with no dot gives "", for which MimeTypeMap usually has no type.
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String type = "apk".equals(extension) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.error("FileOpener", "no app opens " + file, e);
            return false;
        }
    }
}
