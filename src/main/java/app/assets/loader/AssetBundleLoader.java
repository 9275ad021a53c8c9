package app.assets.loader;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads the app's bundled text files from its assets. */
public class AssetBundleLoader {
    /**
     * The texts of the files in an asset folder ("" is the assets' top), in name order;
     * sub-folders and what they hold are passed over.
     */
    public static List<String> loadTexts(Context context, String folder) throws IOException {
        List<String> texts = new ArrayList<>();
        String[] names = context.getAssets().list(folder == null ? "" : folder);
        if (names == null) {
            return texts;
        }
        for (String name : names) {
            if (name.contains("/")) {
                continue; // inside a sub-folder (some hosts list those too)
            }
            String path = TextUtils.isEmpty(folder) ? name : folder + "/" + name;
            try {
                texts.add(readAsset(context, path));
            } catch (IOException notAFile) {
                // a folder or an unreadable entry
            }
        }
        return texts;
    }

    /** The text of one asset file, or null when there is none. */
    public static String readTextResource(Context context, String name) {
        try {
            return readAsset(context, name);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readAsset(Context context, String path) throws IOException {
        return readText(context.getAssets().open(path));
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readText(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
